/*
 * Covers the profile area: the how-it-works screen, the profile screen while logged out and logged
 * in, and the signed-in user's list of ads with its edit and delete screen. Sign-in goes through
 * the inherited Facebook helper and the test server, which in meusAnuncios serves two ads for
 * Maria. The list opens EditarDeletarAnuncio for a result. voltar hands that screen's result back
 * to the list, after which the tests wait for the refreshed rows.
 */
package com.example.hrv2.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.hrv2.myapplication.cadastrar_servico.InfoCadastrar;
import com.example.hrv2.myapplication.cadastrar_servico.ListaSegmentos3;
import com.example.hrv2.myapplication.cadastrar_servico.PassosCadastro1;
import com.example.hrv2.myapplication.login.MainLogin;
import com.example.hrv2.myapplication.perfil.EditarDeletarAnuncio;
import com.example.hrv2.myapplication.perfil.MainPerfil;
import com.example.hrv2.myapplication.perfil.MeusAnunciosLista;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PerfilTest extends TesteComServidor {

    private void entrarComoMaria() throws Exception {
        final MainLogin login = entrarComFacebook("Maria Souza", "maria@exemplo.com");
        esperar(() -> proximaTela(login) != null);
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /**
     * Builds a fresh row view for the position through the adapter and reads one TextView from it,
     * so the value follows the adapter's current data.
     */
    private static String linha(ListView lista, int posicao, int id) {
        return ((TextView) lista.getAdapter().getView(posicao, null, lista).findViewById(id)).getText().toString();
    }

    /**
     * Clicks without a row view, passing the position as the row id too.
     */
    private static void clicar(ListView lista, int posicao) {
        lista.performItemClick(null, posicao, posicao);
    }

    @Test
    public void comoFuncionaPedeLoginOuAbreOsPassosECompartilha() throws Exception {
        // Logged out, the button asks first, and accepting with sim() opens MainLogin.
        InfoCadastrar info = Robolectric.buildActivity(InfoCadastrar.class).setup().get();
        info.findViewById(R.id.btnIrCadastrar).performClick();
        sim();
        assertEquals(MainLogin.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        shadowOf(info).clickMenuItem(R.id.share_info);
        // Sharing goes through a chooser, and the share text is carried by the wrapped
        // EXTRA_INTENT.
        Intent compartilhar = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(compartilhar.getStringExtra(Intent.EXTRA_TEXT).contains("Horários e Serviços"));

        iniciarServidor();
        entrarComoMaria();
        // Once signed in, the same button goes to PassosCadastro1, whose continue button leads to
        // ListaSegmentos3.
        info.findViewById(R.id.btnIrCadastrar).performClick();
        assertEquals(PassosCadastro1.class.getName(), proximaTela(info));
        PassosCadastro1 passos = Robolectric.buildActivity(PassosCadastro1.class).setup().get();
        passos.findViewById(R.id.btnContinuar).performClick();
        assertEquals(ListaSegmentos3.class.getName(), proximaTela(passos));
    }

    @Test
    public void perfilMostraQuemEntrouSeusAnunciosESair() throws Exception {
        MainPerfil desconectado = Robolectric.buildActivity(MainPerfil.class).setup().get();
        // Logged out, the header reads "NÃO CONECTADO" and row 1 offers "LOGIN"; row 0 only shows
        // a toast and starts nothing.
        assertEquals("NÃO CONECTADO", texto(desconectado, R.id.txtNomeLogin));
        ListView topicos = desconectado.findViewById(R.id.listPerfil);
        assertEquals("LOGIN", linha(topicos, 1, R.id.txtPerfilTopicos));
        clicar(topicos, 0);
        assertEquals("Faça login para poder ver seus anúncios!", ShadowToast.getTextOfLatestToast());
        assertNull(proximaTela(desconectado));

        iniciarServidor();
        entrarComoMaria();
        MainPerfil perfil = Robolectric.buildActivity(MainPerfil.class).setup().get();
        assertEquals("Maria Souza", texto(perfil, R.id.txtNomeLogin));
        assertEquals("maria@exemplo.com", texto(perfil, R.id.txtEmailLogin));
        topicos = perfil.findViewById(R.id.listPerfil);
        // Logged in, row 0 opens the user's ads, and row 1 becomes "SAIR DA CONTA", which signs
        // out and returns to MainLogin.
        clicar(topicos, 0);
        assertEquals(MeusAnunciosLista.class.getName(), shadowOf(perfil).getNextStartedActivity().getComponent().getClassName());
        assertEquals("SAIR DA CONTA", linha(topicos, 1, R.id.txtPerfilTopicos));
        clicar(topicos, 1);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(MainLogin.class.getName(), proximaTela(perfil));
    }

    /**
     * Starts the server, signs Maria in and waits for her two ads to load, so every test using it
     * starts from the same list.
     */
    private MeusAnunciosLista meusAnuncios() throws Exception {
        iniciarServidor();
        entrarComoMaria();
        MeusAnunciosLista tela = Robolectric.buildActivity(MeusAnunciosLista.class).setup().get();
        final ListView lista = tela.findViewById(R.id.listDesc);
        esperar(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 2);
        return tela;
    }

    private EditarDeletarAnuncio abrir(MeusAnunciosLista tela, int posicao) {
        clicar((ListView) tela.findViewById(R.id.listDesc), posicao);
        // Peeks instead of taking the started-for-result entry, so voltar can still take it later
        // and answer that request.
        Intent intent = shadowOf(tela).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EditarDeletarAnuncio.class, intent).setup().get();
    }

    /**
     * The editor must have finished with RESULT_OK. Its result code and Intent are delivered to
     * the list as the answer to the pending request.
     */
    private static void voltar(MeusAnunciosLista tela, EditarDeletarAnuncio editar) {
        assertEquals(Activity.RESULT_OK, shadowOf(editar).getResultCode());
        shadowOf(tela).receiveResult(shadowOf(tela).getNextStartedActivityForResult().intent,
                shadowOf(editar).getResultCode(), shadowOf(editar).getResultIntent());
    }

    @Test
    public void meusAnunciosMostramOEstadoEEditarAtualizaALista() throws Exception {
        MeusAnunciosLista tela = meusAnuncios();
        final ListView lista = tela.findViewById(R.id.listDesc);
        // The status in parentheses and the arrow's colour follow the ad's state: row 0 is under
        // analysis with the red arrow, and row 1 is published with the blue one. Row 1's label has
        // no space before the parenthesis.
        assertEquals("Pedreiro (Em análise)", linha(lista, 0, R.id.txtSegmentoAnuncio));
        ImageView seta = lista.getAdapter().getView(0, null, lista).findViewById(R.id.imgArrow);
        assertEquals(R.drawable.ic_vec_arrow_red, shadowOf(seta.getDrawable()).getCreatedFromResId());
        assertEquals("Costureira(Publicado)", linha(lista, 1, R.id.txtSegmentoAnuncio));
        seta = lista.getAdapter().getView(1, null, lista).findViewById(R.id.imgArrow);
        assertEquals(R.drawable.ic_vec_arrow_blue_new, shadowOf(seta.getDrawable()).getCreatedFromResId());

        final EditarDeletarAnuncio editar = abrir(tela, 1);
        EditText nome = editar.findViewById(R.id.etNomeCad);
        assertEquals("Ajustes da Maria", nome.getText().toString());
        // Fields start read-only; the edit menu item enables them.
        assertFalse(nome.isEnabled());
        shadowOf(editar).clickMenuItem(R.id.editar_menu);
        assertTrue(nome.isEnabled());
        nome.setText("Costura da Maria");
        editar.findViewById(R.id.btnSalvarCad).performClick();
        // sim() confirms the save. The editor then finishes and shows the success toast.
        sim();
        esperar(editar::isFinishing);
        assertEquals("Atualizado com sucesso!", ShadowToast.getTextOfLatestToast());

        voltar(tela, editar);
        esperar(() -> "Costura da Maria".equals(linha(lista, 1, R.id.txtNomeAnuncio)));
        // After the edit, the previously published ad is listed as under analysis again.
        assertEquals("Costureira (Em análise)", linha(lista, 1, R.id.txtSegmentoAnuncio));
    }

    @Test
    public void deletarMeuAnuncioOTiraDaLista() throws Exception {
        MeusAnunciosLista tela = meusAnuncios();
        final ListView lista = tela.findViewById(R.id.listDesc);
        final EditarDeletarAnuncio editar = abrir(tela, 0);
        // Deleting row 0 leaves a single row, "Ajustes da Maria".
        shadowOf(editar).clickMenuItem(R.id.delete_menu);
        sim();
        esperar(editar::isFinishing);
        voltar(tela, editar);
        esperar(() -> lista.getAdapter().getCount() == 1);
        assertEquals("Ajustes da Maria", linha(lista, 0, R.id.txtNomeAnuncio));
    }

    @Test
    public void salvarOuDeletarUmAnuncioQueOServidorNaoTemAvisa() throws Exception {
        // While the editor is open, the server's delete endpoint is called directly. The save and
        // the delete that follow therefore target an ad the server no longer has.
        final EditarDeletarAnuncio editar = abrir(meusAnuncios(), 0);
        get("/api/anuncio/deletar/1");
        editar.findViewById(R.id.btnSalvarCad).performClick();
        sim();
        // Each failure only shows a toast, and the editor stays open.
        esperar(() -> "Houve um problema ao atualizar!".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(editar).clickMenuItem(R.id.delete_menu);
        sim();
        esperar(() -> "Houve um problema ao deletar!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editar.isFinishing());
    }
}
