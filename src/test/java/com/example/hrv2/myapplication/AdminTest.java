/*
 * Robolectric tests of the admin flow against the server started through iniciarServidor. Three of
 * the four tests open MainAdmin, check the segment grid, and tap Pedreiro to reach
 * ListaAnunciosAct. Robolectric only records started activities, so each recorded intent is used
 * to build the next screen by hand, and results are handed back through receiveResult. Outcomes
 * are checked both on screen and by a GET to the server.
 */
package com.example.hrv2.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.hrv2.myapplication.Classes.Anuncios;
import com.example.hrv2.myapplication.Classes.DadosSegmento;
import com.example.hrv2.myapplication.admin.DetalheAnuncioNaoPublicado;
import com.example.hrv2.myapplication.admin.ListaAnunciosAct;
import com.example.hrv2.myapplication.admin.MainAdmin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdminTest extends TesteComServidor {

    private static String segmento(GridView grid, int posicao) {
        return ((DadosSegmento) grid.getAdapter().getItem(posicao)).getSegmentoNome();
    }

    private static String titulo(ListView lista, int posicao) {
        return ((Anuncios) lista.getAdapter().getItem(posicao)).getTituloAnuncio();
    }

    /**
     * Returns false while the adapter is still null, so a wait on it continues until the first
     * response has been bound.
     */
    private static boolean temLinhas(android.widget.AdapterView<?> lista, int linhas) {
        return lista.getAdapter() != null && lista.getAdapter().getCount() == linhas;
    }

    /** MainAdmin's first segment (Academia sorts before Pedreiro) and the list of its ads. */
    private ListaAnunciosAct abrirListaDoPedreiro() throws Exception {
        ListaAnunciosAct lista = abrirPedreiro();
        final ListView anuncios = lista.findViewById(R.id.listDesc);
        esperar(() -> temLinhas(anuncios, 2));
        return lista;
    }

    private ListaAnunciosAct abrirPedreiro() throws Exception {
        MainAdmin admin = Robolectric.buildActivity(MainAdmin.class).setup().get();
        final GridView grid = admin.findViewById(R.id.griView);
        esperar(() -> temLinhas(grid, 2));
        assertEquals("Academia", segmento(grid, 0));
        assertEquals("Pedreiro", segmento(grid, 1));
        // Position 1 is Pedreiro, as the asserts above confirm; no real row view is needed, so
        // null is passed.
        grid.performItemClick(null, 1, 1);
        // Robolectric records the started intent instead of launching the activity, so the next
        // screen is built from that intent.
        Intent intent = shadowOf(admin).getNextStartedActivity();
        return Robolectric.buildActivity(ListaAnunciosAct.class, intent).setup().get();
    }

    private DetalheAnuncioNaoPublicado abrirPrimeiro(ListaAnunciosAct lista) {
        ListView anuncios = lista.findViewById(R.id.listDesc);
        anuncios.performItemClick(null, 0, 0);
        // Peeking leaves the recorded intent in place, so the approval test can still take it
        // later with getNextStartedActivityForResult when it returns the result.
        Intent intent = shadowOf(lista).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DetalheAnuncioNaoPublicado.class, intent).setup().get();
    }

    @Test
    public void aprovarUmAnuncioTiraODaListaQuandoVolta() throws Exception {
        iniciarServidor();
        ListaAnunciosAct lista = abrirListaDoPedreiro();
        final ListView anuncios = lista.findViewById(R.id.listDesc);
        assertEquals("Acabamentos Lima", titulo(anuncios, 0));
        assertEquals("Reformas Souza", titulo(anuncios, 1));

        final DetalheAnuncioNaoPublicado detalhe = abrirPrimeiro(lista);
        EditText nome = detalhe.findViewById(R.id.etNomeCad);
        assertEquals("Acabamentos Lima", nome.getText().toString());
        assertEquals("08:00", ((EditText) detalhe.findViewById(R.id.etHorarioAbre)).getText().toString());
        // The fields start disabled, and only the editar_menu item enables them.
        assertFalse(nome.isEnabled());
        shadowOf(detalhe).clickMenuItem(R.id.editar_menu);
        assertTrue(nome.isEnabled());

        detalhe.findViewById(R.id.btnSalvarCad).performClick();
        sim();
        // The screen finishes once the server has answered; its result code is then read from the
        // shadow.
        esperar(detalhe::isFinishing);
        ShadowActivity sombra = shadowOf(detalhe);
        assertEquals(Activity.RESULT_OK, sombra.getResultCode());

        // ListaAnunciosAct serves its cached list for 0.6 s before it asks the server again
        Thread.sleep(700);
        // Hands DetalheAnuncioNaoPublicado's result back to the list as Android would, after which
        // the test expects the list to load again.
        shadowOf(lista).receiveResult(shadowOf(lista).getNextStartedActivityForResult().intent,
                sombra.getResultCode(), sombra.getResultIntent());
        // The approved ad leaves the list of unpublished ads, so only one row remains.
        esperar(() -> temLinhas(anuncios, 1));
        assertEquals("Reformas Souza", titulo(anuncios, 0));
        // The server's list by person must now contain a Publicado value of S.
        assertTrue(get("/api/anuncio/pessoa/39a1f0e2-6441-3ee8-b113-23f56fd47d2a").contains("\"Publicado\": \"S\""));
    }

    @Test
    public void deletarUmAnuncioORemoveDoServidor() throws Exception {
        iniciarServidor();
        final DetalheAnuncioNaoPublicado detalhe = abrirPrimeiro(abrirListaDoPedreiro());
        shadowOf(detalhe).clickMenuItem(R.id.delete_menu);
        sim();
        esperar(detalhe::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detalhe).getResultCode());
        // The deleted title must no longer appear in the server's unpublished list for segment 1.
        assertFalse(get("/api/anuncio/porsegmento/naopublicado/1").contains("Acabamentos Lima"));
    }

    @Test
    public void anuncioSemUmaChaveMostraORetryEFechaODialogo() throws Exception {
        iniciarServidorSem("anuncios", 2, "Obs");
        ListaAnunciosAct lista = abrirPedreiro();
        final View retry = lista.findViewById(R.id.btnTentarNovamente);
        // The retry button appears once parsing fails; by then the sending dialog must be closed
        // and the list hidden.
        esperar(() -> retry.getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, lista.findViewById(R.id.listDesc).getVisibility());
    }

    @Test
    public void semAnunciosPendentesMostraOAvisoESemServidorORetry() throws Exception {
        MainAdmin admin = Robolectric.buildActivity(MainAdmin.class).setup().get();
        final View retry = admin.findViewById(R.id.btnTentarNovamente);
        // No server is running yet, so MainAdmin's first request fails and shows the retry button.
        esperar(() -> retry.getVisibility() == View.VISIBLE);

        File vazio = File.createTempFile("dados", ".json");
        // Empty arrays for every collection give the server valid data with no segments, so the
        // admin screen has nothing to list.
        Files.write(vazio.toPath(), "{\"versao\":1,\"segmentos\":[],\"rotas\":[],\"pessoas\":[],\"anuncios\":[]}".getBytes());
        iniciarServidor("--dados", vazio.getAbsolutePath());
        // The retry now reaches the server, which answers with no segments, so the no-services
        // notice appears and the retry button hides again.
        retry.performClick();
        final View aviso = admin.findViewById(R.id.llNaoTemServico);
        esperar(() -> aviso.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, retry.getVisibility());
    }
}
