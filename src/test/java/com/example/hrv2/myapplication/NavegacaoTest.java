/*
 * Covers navigation that needs no server, so it runs under the plain Robolectric runner instead of
 * the server base class. Entering without login opens the main screen with login extra 0, and each
 * of the first four side-menu rows opens its own screen.
 */
package com.example.hrv2.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.example.hrv2.myapplication.OnibusHorarios.HorariosLista;
import com.example.hrv2.myapplication.admin.MainAdmin;
import com.example.hrv2.myapplication.cadastrar_servico.InfoCadastrar;
import com.example.hrv2.myapplication.login.MainLogin;
import com.example.hrv2.myapplication.perfil.MainPerfil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavegacaoTest {

    @Test
    public void entrarSemLogarAbreATelaPrincipalComLoginZero() {
        MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
        login.findViewById(R.id.btnEntrarSemLog).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainNavigationDrawer.class.getName(), intent.getComponent().getClassName());
        // The login extra 0 marks entry without an account, where a Facebook sign-in passes 1.
        assertEquals(0, intent.getIntExtra("login", -1));
        assertNotNull(Robolectric.buildActivity(MainNavigationDrawer.class, intent).setup().get());
    }

    @Test
    public void menuLateralAbreCadaTela() {
        // Built without an Intent, as the launcher-independent main screen.
        MainNavigationDrawer main = Robolectric.buildActivity(MainNavigationDrawer.class).setup().get();
        ListView menu = main.findViewById(R.id.listMenu);
        Class<?>[] telas = {HorariosLista.class, InfoCadastrar.class, MainPerfil.class, MainAdmin.class};
        for (int i = 0; i < telas.length; i++) {
            // Rows 0 to 3 map to the entries of telas in order. The row view comes from getView so
            // the click carries a real view, and each started Intent is then built to show that
            // the screen starts.
            menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(telas[i].getName(), intent.getComponent().getClassName());
            Activity tela = Robolectric.buildActivity(telas[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals(telas[i], tela.getClass());
        }
    }
}
