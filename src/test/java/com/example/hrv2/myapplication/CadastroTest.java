/*
 * Drives the service-ad sign-up screens under Robolectric against the test server that the
 * inherited helpers start. A signed-in user picks a segment from the list, passes the steps
 * screen, fills the form and sends it, and the server's ad endpoints are then read back to check
 * what was stored. The other tests check the form's required-field and hour checks, the weekday
 * dialog and the Instagram link without sending anything. The last test checks the segment list's
 * network warning when no server was started. Each screen is built with
 * buildActivity(...).setup(), either from the Intent its predecessor started or from one made by
 * hand.
 */
package com.example.hrv2.myapplication;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.example.hrv2.myapplication.Classes.Segmentos;
import com.example.hrv2.myapplication.cadastrar_servico.CadastrarServico5;
import com.example.hrv2.myapplication.cadastrar_servico.ListaSegmentos3;
import com.example.hrv2.myapplication.cadastrar_servico.PassosAux4;
import com.example.hrv2.myapplication.login.MainLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CadastroTest extends TesteComServidor {

    /**
     * Server path whose text the tests read after signing in as João, to find the ad he sent or to
     * confirm that nothing changed.
     */
    private static final String JOAO = "/api/anuncio/pessoa/39a1f0e2-6441-3ee8-b113-23f56fd47d2a";

    /**
     * Signs in through the Facebook helper, then waits until the login screen has started its next
     * activity; the tests treat that as the point where the session is ready.
     */
    private void entrarComoJoao() throws Exception {
        final MainLogin login = entrarComFacebook("João Lima", "joao@exemplo.com");
        esperar(() -> proximaTela(login) != null);
    }

    /**
     * Reads the segment's name from the adapter's data at that position, not from a drawn row.
     */
    private static String segmento(ListView lista, int posicao) {
        return ((Segmentos) lista.getAdapter().getItem(posicao)).getNome();
    }

    private static void preencher(CadastrarServico5 tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    /**
     * Opens the form directly with the "segmento" extra that the earlier screens would pass,
     * skipping the segment list and the steps screen.
     */
    private CadastrarServico5 formularioDoPintor() {
        Intent intent = new Intent().putExtra("segmento", new Segmentos(4, "Pintor"));
        return Robolectric.buildActivity(CadastrarServico5.class, intent).setup().get();
    }

    @Test
    public void escolherSegmentoPassarPelosPassosEEnviarOAnuncio() throws Exception {
        iniciarServidor();
        entrarComoJoao();
        ListaSegmentos3 segmentos = Robolectric.buildActivity(ListaSegmentos3.class).setup().get();
        final ListView lista = segmentos.findViewById(R.id.listaSegmentos);
        // The segments arrive from the server in the background, so the test waits for the adapter
        // to hold all four before it reads rows 0 and 3.
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 4);
        assertEquals("Academia", segmento(lista, 0));
        assertEquals("Pintor", segmento(lista, 3));

        ((SearchView) segmentos.findViewById(R.id.searchSegmentos)).setQuery("pint", false);
        assertEquals(1, lista.getAdapter().getCount());
        lista.performItemClick(null, 0, 0);
        // The chosen segment travels in the started Intents, through PassosAux4 and into the form,
        // which is why the form's subtitle reads "Pintor".
        Intent passo = shadowOf(segmentos).getNextStartedActivity();
        PassosAux4 aux = Robolectric.buildActivity(PassosAux4.class, passo).setup().get();
        aux.findViewById(R.id.btnContinuar).performClick();
        Intent form = shadowOf(aux).getNextStartedActivity();
        assertEquals(CadastrarServico5.class.getName(), form.getComponent().getClassName());

        CadastrarServico5 tela = Robolectric.buildActivity(CadastrarServico5.class, form).setup().get();
        assertEquals("Pintor", tela.getSupportActionBar().getSubtitle());
        preencher(tela, R.id.etNomeCad, "Pinturas Lima");
        // Eleven digits are typed here, while the check after sending expects Numero to be stored
        // as 123456789.
        preencher(tela, R.id.etNumeroCad, "12345678901");
        preencher(tela, R.id.etTelefoneCad, "(11) 3333-4444");
        preencher(tela, R.id.etSobreCad, "Pintura de casas");
        preencher(tela, R.id.etHorarioAbre, "08:00");
        preencher(tela, R.id.etHorarioFecha, "17:00");
        tela.findViewById(R.id.btnSalvarCad).performClick();

        // Sending is asynchronous. Success shows up as an AlertDialog titled "Enviado com
        // sucesso", and its positive button leads to MainNavigationDrawer.
        esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Enviado com sucesso".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainNavigationDrawer.class.getName(), proximaTela(tela));
        assertTrue(get(JOAO).contains("Pinturas Lima"));
        assertTrue(get(JOAO).contains("\"Numero\": 123456789,"));
        // The new ad also appears in the not-yet-published listing by segment.
        assertTrue(get("/api/anuncio/porsegmento/naopublicado").contains("Pintor"));
    }

    @Test
    public void formularioExigeOsCamposEUmaHoraValidaAntesDeEnviar() throws Exception {
        iniciarServidor();
        entrarComoJoao();
        // Snapshot of João's ads taken before any click, so the final assertion shows that neither
        // rejected attempt reached the server.
        String antes = get(JOAO);
        CadastrarServico5 tela = formularioDoPintor();
        // With every field empty, saving shows the required-fields toast and gives empty fields
        // the hint "Campo obrigatório".
        tela.findViewById(R.id.btnSalvarCad).performClick();
        assertEquals("Favor preencher os campos obrigatorios", ShadowToast.getTextOfLatestToast());
        assertEquals("Campo obrigatório", ((EditText) tela.findViewById(R.id.etSobreCad)).getHint().toString());

        // The required fields are now filled, but etHorarioAbre gets "8" instead of a form like
        // "08:00". This save is therefore stopped by the invalid-hour dialog rather than the
        // toast.
        preencher(tela, R.id.etNomeCad, "Pinturas Lima");
        preencher(tela, R.id.etTelefoneCad, "(11) 3333-4444");
        preencher(tela, R.id.etSobreCad, "Pintura de casas");
        preencher(tela, R.id.etHorarioAbre, "8");
        tela.findViewById(R.id.btnSalvarCad).performClick();
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("A hora informada não é válida", shadowOf(aviso).getMessage().toString());
        assertEquals(antes, get(JOAO));
    }

    @Test
    public void diasEscolhidosNoDialogoEInstagramVerificado() {
        CadastrarServico5 tela = formularioDoPintor();
        EditText abre = tela.findViewById(R.id.etFuncionamentoAbre);
        // Focusing the opening-day field is what opens the weekday dialog. Picking item 1 writes
        // "Segunda" and moves focus to the opening hour.
        abre.requestFocus();
        AlertDialog dias = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dias).clickOnItem(1);
        assertEquals("Segunda", abre.getText().toString());
        assertTrue(tela.findViewById(R.id.etHorarioAbre).hasFocus());

        // The verify icon refuses an empty Instagram user with a toast. With a user filled in, it
        // starts a view of the profile URL built from that name.
        tela.findViewById(R.id.iconVerificar).performClick();
        assertEquals("Usuário vazio", ShadowToast.getTextOfLatestToast());
        preencher(tela, R.id.etInstaCad, "pinturaslima");
        tela.findViewById(R.id.iconVerificar).performClick();
        assertEquals("https://www.instagram.com/pinturaslima", shadowOf(tela).getNextStartedActivity().getDataString());
    }

    @Test
    public void segmentosSemServidorMostramOAvisoDeRede() throws Exception {
        // No server is started in this test, so the segment request fails. The network warning
        // turns visible, and the last dialog shown is no longer showing.
        ListaSegmentos3 segmentos = Robolectric.buildActivity(ListaSegmentos3.class).setup().get();
        final View aviso = segmentos.findViewById(R.id.lblProblemasRede);
        esperar(() -> aviso.getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
