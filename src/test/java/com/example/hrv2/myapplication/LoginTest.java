/*
 * Exercises the login screen against the test server. A Facebook sign-in registers the person on
 * the server, signs the Firebase user in and opens the main screen with login extra 1; a later
 * start then goes straight on. When the server refuses the person or is down, the user ends up
 * signed out and the buttons return. A cancelled Facebook flow and a missing network each give
 * their own toast.
 */
package com.example.hrv2.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.example.hrv2.myapplication.login.MainLogin;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends TesteComServidor {

    /**
     * Toast expected both when the server refuses the registration and when the server cannot be
     * reached.
     */
    private static final String ERRO = "Erro ao cadastrar dados, tente novamente ou entre sem logar.";

    @Test
    public void loginComFacebookRegistraAPessoaEAbreAPrincipalComLoginUm() throws Exception {
        iniciarServidor();
        final MainLogin login = entrarComFacebook("Ana Dias", "ana@exemplo.com");
        esperar(() -> proximaTela(login) != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(MainNavigationDrawer.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("login", -1));
        assertEquals("Ana Dias", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        // The person id that utilitarios keeps locally equals the Firebase uid.
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), new utilitarios(login).retornarIDPessoa());

        // Already signed in: the next start goes straight on
        final MainLogin deNovo = Robolectric.buildActivity(MainLogin.class).setup().get();
        esperar(() -> MainNavigationDrawer.class.getName().equals(proximaTela(deNovo)));
    }

    /**
     * Shared checks for a failed registration: the spinner is gone, the error toast was shown, no
     * Firebase user remains, the buttons' layout is visible and no activity was started.
     */
    private void assertDesconectadoComOsBotoes(final MainLogin login) throws Exception {
        esperar(() -> login.findViewById(R.id.progressFace).getVisibility() == View.GONE);
        assertEquals(ERRO, ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.VISIBLE, login.findViewById(R.id.llConteudo).getVisibility());
        assertNull(proximaTela(login));
    }

    @Test
    public void servidorQueRecusaOuForaDoArDesconectaEMostraOsBotoes() throws Exception {
        iniciarServidor();
        // The server refuses a person without e-mail with "Erro"
        assertDesconectadoComOsBotoes(entrarComFacebook("Sem Email", ""));

        pararServidor();
        // Clears the first attempt's toast, which has the same text, so the second check can only
        // pass on a new toast.
        ShadowToast.reset();
        assertDesconectadoComOsBotoes(entrarComFacebook("Ana Dias", "ana@exemplo.com"));
    }

    @Test
    public void loginCanceladoESemConexaoAvisam() {
        MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        // The login button starts the Facebook flow for a result. The extra getNextStartedActivity
        // removes that same start from the plain started queue, so the final assertNull sees only
        // what the offline click starts.
        Intent pedido = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(pedido, Activity.RESULT_CANCELED, null);
        assertEquals("Login cancelado!", ShadowToast.getTextOfLatestToast());

        ConnectivityManager rede = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the button refuses with a toast and starts nothing.
        shadowOf(rede).setActiveNetworkInfo(null);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Você precisa estar conectado à internet para logar.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
