/*
 * Checks the bus-schedule list. When the local SQLite table is empty, the list downloads the
 * routes from the test server and stores them along with a schedule version; when rows are stored,
 * a later opening shows those rows. Later openings compare the server's version with the stored
 * one and ask before replacing the table. A failed update, a refused connection and the download
 * menu icon are each covered, as are the search filter and the route detail screen.
 * DBModelHorarios is opened on an activity context so the tests can inspect the stored rows and
 * version directly.
 */
package com.example.hrv2.myapplication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.hrv2.myapplication.Classes.HorariosBusClasse;
import com.example.hrv2.myapplication.OnibusHorarios.HorariosLista;
import com.example.hrv2.myapplication.OnibusHorarios.ReceberHorarios;
import com.example.hrv2.myapplication.sqlite.DBModelHorarios;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HorariosTest extends TesteComServidor {

    /**
     * Extra route whose fields are only markers. Inserting it gives the table one row more than
     * the three the server sends, so a later count of 3 shows the table was rewritten; it also
     * feeds the detail screen directly.
     */
    private static final HorariosBusClasse VELHA = new HorariosBusClasse("Rota Velha", "t1", "s1", "h1", "s2",
            "h2", "t2", "s3", "h3", "s4", "h4");

    private HorariosLista abrir() {
        return Robolectric.buildActivity(HorariosLista.class).setup().get();
    }

    private static ListView lista(HorariosLista tela) {
        return tela.findViewById(R.id.listaHorarios);
    }

    /**
     * True only once the adapter exists and holds exactly that number of rows. It serves as an
     * esperar condition because the rows arrive after a background download.
     */
    private static boolean listaTem(HorariosLista tela, int linhas) {
        return lista(tela).getAdapter() != null && lista(tela).getAdapter().getCount() == linhas;
    }

    private static String rota(HorariosLista tela, int posicao) {
        return ((HorariosBusClasse) lista(tela).getAdapter().getItem(posicao)).getNomeRota();
    }

    @Test
    public void bancoVazioBaixaGuardaEReabertoMostraDoBanco() throws Exception {
        iniciarServidor();
        final HorariosLista primeira = abrir();
        esperar(() -> listaTem(primeira, 3));
        // The table starts empty, so this first opening downloads the three server routes and
        // stores them.
        assertEquals(3, new DBModelHorarios(primeira).getHorariosDB().size());

        pararServidor();
        // With the server stopped, the second opening can only show stored rows. They are asserted
        // without waiting, so the test expects them in the adapter as soon as setup returns.
        HorariosLista segunda = abrir();
        assertEquals("Jardim América", rota(segunda, 0));
        assertEquals(3, lista(segunda).getAdapter().getCount());
    }

    @Test
    public void versaoMaiorPedeAtualizacaoESimGuardaRotasEVersao() throws Exception {
        iniciarServidor();
        esperar(() -> listaTem(abrir(), 3));
        final DBModelHorarios banco = new DBModelHorarios(abrir());
        // The version is waited for separately from the rows. When the server is started without
        // --versao, the stored version is 1.
        esperar(() -> !banco.getVersao().isEmpty());
        assertEquals(1, banco.getVersao().get(0).getVersaoHorarios());

        // The same version asks nothing
        Dialog antes = ShadowDialog.getLatestDialog();
        abrir();
        // A dialog that should not appear cannot be waited for. The test sleeps and calls esperar
        // once more before confirming that the latest dialog is still the same one.
        Thread.sleep(500);
        esperar(() -> true);
        assertEquals(antes, ShadowDialog.getLatestDialog());

        pararServidor();
        iniciarServidor("--versao", "2");
        // The extra row brings the table to 4 rows. The later wait for exactly 3 therefore shows
        // that the accepted update replaced the table, and the version becomes 2.
        banco.insertHorarios(VELHA);
        abrir();
        esperar(() -> ShadowDialog.getLatestDialog() != antes);
        AlertDialog pergunta = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Atualização", shadowOf(pergunta).getTitle().toString());
        pergunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> banco.getHorariosDB().size() == 3);
        assertEquals(2, banco.getVersao().get(0).getVersaoHorarios());
    }

    @Test
    public void atualizacaoComRotaSemChaveGuardaOsHorariosEAVersaoDeAntes() throws Exception {
        iniciarServidor();
        esperar(() -> listaTem(abrir(), 3));
        final DBModelHorarios banco = new DBModelHorarios(abrir());
        esperar(() -> !banco.getVersao().isEmpty());
        final Dialog antes = ShadowDialog.getLatestDialog();

        pararServidor();
        // The server is restarted announcing version 2, with "rotas", 2 and "Horarios4" passed to
        // iniciarServidorSem. The accepted update is expected to fail: retry shows, the dialog is
        // dismissed, and the 3 stored rows and version 1 stay as they were.
        iniciarServidorSem("rotas", 2, "Horarios4", "--versao", "2");
        HorariosLista tela = abrir();
        esperar(() -> ShadowDialog.getLatestDialog() != antes);
        sim();
        final View retry = tela.findViewById(R.id.btnTentarNovamente);
        esperar(() -> retry.getVisibility() == View.VISIBLE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, banco.getHorariosDB().size());
        assertEquals(1, banco.getVersao().get(0).getVersaoHorarios());
    }

    @Test
    public void buscaFiltraPeloNomeEOToqueAbreARota() throws Exception {
        iniciarServidor();
        final HorariosLista tela = abrir();
        esperar(() -> listaTem(tela, 3));
        SearchView busca = tela.findViewById(R.id.searchHorario);

        // Lowercase "centro" still matches "Terminal Centro". The empty query then restores all 3
        // rows, and "NADA" leaves 0.
        busca.setQuery("centro", false);
        assertEquals(1, lista(tela).getAdapter().getCount());
        assertEquals("Terminal Centro", rota(tela, 0));

        // Position 0 of the filtered list opens the filtered row's route, not the first route of
        // the full list (which is "Jardim América").
        lista(tela).performItemClick(null, 0, 0);
        Intent intent = shadowOf(tela).getNextStartedActivity();
        ReceberHorarios detalhe = Robolectric.buildActivity(ReceberHorarios.class, intent).setup().get();
        assertEquals("Terminal Centro", ((TextView) detalhe.findViewById(R.id.txtNomeRota)).getText().toString());
        // For this route, the second title reads "Sábados e domingos" and Horarios4 holds "07:30
        // 12:30 17:30".
        assertEquals("Sábados e domingos", ((TextView) detalhe.findViewById(R.id.txtTitulo2)).getText().toString());
        assertEquals("07:30 12:30 17:30", ((TextView) detalhe.findViewById(R.id.txtHorarios4)).getText().toString());

        busca.setQuery("", false);
        assertEquals(3, lista(tela).getAdapter().getCount());
        busca.setQuery("NADA", false);
        assertEquals(0, lista(tela).getAdapter().getCount());
    }

    @Test
    public void detalheAjustaOTamanhoDoTituloEOUpFecha() {
        // The detail screen is built straight from the VELHA extra under "dados", so no server is
        // involved.
        Intent intent = new Intent().putExtra("dados", VELHA);
        ReceberHorarios detalhe = Robolectric.buildActivity(ReceberHorarios.class, intent).setup().get();
        ((SeekBar) detalhe.findViewById(R.id.seekBarConfig)).setProgress(30);
        TextView titulo = detalhe.findViewById(R.id.txtTitulo1);
        // Seek-bar progress is applied as the title size in sp: 30 becomes 30 × scaledDensity
        // pixels, compared within 0.01.
        assertEquals(30 * detalhe.getResources().getDisplayMetrics().scaledDensity, titulo.getTextSize(), 0.01);
        // Up returns true and finishes the detail screen.
        assertTrue(detalhe.onSupportNavigateUp());
        assertTrue(detalhe.isFinishing());
    }

    @Test
    public void iconeDeDownloadBuscaDeNovoComCancelar() throws Exception {
        iniciarServidor();
        final HorariosLista tela = abrir();
        esperar(() -> listaTem(tela, 3));
        final DBModelHorarios banco = new DBModelHorarios(tela);
        // The extra row makes 4 in total, so the final count of 3 shows that the download icon
        // rewrote the table.
        banco.insertHorarios(VELHA);

        shadowOf(tela).clickMenuItem(R.id.btnDownload);
        // The download item shows a ProgressDialog whose negative button reads "Cancelar". The
        // test lets it run until it is dismissed rather than cancelling it.
        final ProgressDialog dialogo = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancelar", dialogo.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        esperar(() -> !dialogo.isShowing());
        assertEquals(3, banco.getHorariosDB().size());
    }

    @Test
    public void semServidorMostraORetryQueBuscaDeNovo() throws Exception {
        // No server is up, so the first load fails: the retry button shows and the list is hidden.
        final HorariosLista tela = abrir();
        final View retry = tela.findViewById(R.id.btnTentarNovamente);
        esperar(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lista(tela).getVisibility());

        iniciarServidor();
        // Retry fetches again from the server, which is now running, and swaps the visibility of
        // the list and the button back.
        retry.performClick();
        esperar(() -> listaTem(tela, 3));
        assertEquals(View.VISIBLE, lista(tela).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }
}
