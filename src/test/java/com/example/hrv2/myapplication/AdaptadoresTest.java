/*
 * Robolectric tests that build each list adapter over a two-item list, inflate a row for a
 * position, and read its text views by id to check the bound values. One more test checks that
 * SendGetJson's progress dialog is showing after abreDialog and no longer showing after
 * fechaDialog.
 */
package com.example.hrv2.myapplication;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hrv2.myapplication.Classes.DadosSegmento;
import com.example.hrv2.myapplication.Classes.Segmentos;
import com.example.hrv2.myapplication.Classes.TelefonesUteisClasse;
import com.example.hrv2.myapplication.adapters.DescricaoSegmentoAdapter;
import com.example.hrv2.myapplication.adapters.GridSegmentosAdapter;
import com.example.hrv2.myapplication.adapters.GridSegmentosAdapter2;
import com.example.hrv2.myapplication.adapters.TelefoneAdapter;
import com.example.hrv2.myapplication.api_volley.SendGetJson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The adapters that no screen shows yet, each binding a list of two items. */
@RunWith(RobolectricTestRunner.class)
public class AdaptadoresTest {

    Activity activity;

    @Before
    public void setUp() {
        // A plain Activity brought through setup gives the adapters a Context that can inflate
        // their layouts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Passes null for both convertView and parent, so every call makes the adapter inflate a fresh
     * row instead of reusing one.
     */
    private String texto(BaseAdapter adapter, int posicao, int id) {
        return ((TextView) adapter.getView(posicao, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void gridSegmentosMostraONomeDeCadaSegmento() {
        GridSegmentosAdapter adapter = new GridSegmentosAdapter(activity,
                Arrays.asList(new DadosSegmento(1, "Pedreiro"), new DadosSegmento(2, "Pintor")));
        // getCount must equal the size of the list, two here.
        assertEquals(2, adapter.getCount());
        assertEquals("Pedreiro", texto(adapter, 0, R.id.txtGrid));
        assertEquals("Pintor", texto(adapter, 1, R.id.txtGrid));
    }

    @Test
    public void gridSegmentos2MostraNomeEIcone() {
        // The drawable ids go into the idSegmento slot of Segmentos, and the test then expects the
        // row's ImageView to hold a drawable.
        GridSegmentosAdapter2 adapter = new GridSegmentosAdapter2(activity, Arrays.asList(
                new Segmentos(R.drawable.ic_vec_person_new, "Academia"),
                new Segmentos(R.drawable.ic_vec_folder_anuncio_new, "Costureira")));
        View linha = adapter.getView(1, null, null);
        assertEquals("Costureira", ((TextView) linha.findViewById(R.id.txtGrid)).getText().toString());
        assertNotNull(((ImageView) linha.findViewById(R.id.imgGrid)).getDrawable());
        // Row 0 is read after row 1, so each row must be bound from its own position and not from
        // the order of the calls.
        assertEquals("Academia", texto(adapter, 0, R.id.txtGrid));
    }

    @Test
    public void descricaoSegmentoMostraONome() {
        DescricaoSegmentoAdapter adapter = new DescricaoSegmentoAdapter(activity,
                Arrays.asList(new DadosSegmento(1, "Pedreiro"), new DadosSegmento(2, "Pintor")));
        assertEquals("Pedreiro", texto(adapter, 0, R.id.txtDescSeg));
        assertEquals("Pintor", texto(adapter, 1, R.id.txtDescSeg));
    }

    @Test
    public void telefoneMostraNomeENumero() {
        TelefoneAdapter adapter = new TelefoneAdapter(activity, Arrays.asList(
                new TelefonesUteisClasse("Bombeiros", "193"), new TelefonesUteisClasse("SAMU", "192")));
        // The phone number is held as a String, so 192 is compared as text.
        assertEquals("SAMU", texto(adapter, 1, R.id.txtNomeTell));
        assertEquals("192", texto(adapter, 1, R.id.txtNumTell));
        assertEquals("Bombeiros", texto(adapter, 0, R.id.txtNomeTell));
    }

    @Test
    public void sendGetJsonAbreEFechaODialogo() {
        SendGetJson sendGetJson = new SendGetJson();
        sendGetJson.abreDialog(activity);
        // getLatestDialog returns the most recent progress dialog created, which here is the one
        // abreDialog made.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        sendGetJson.fechaDialog();
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
    }
}
