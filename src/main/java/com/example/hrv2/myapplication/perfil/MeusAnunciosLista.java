/*
 * Loads the signed-in person's ads from the server, using the ID that utilitarios stored. Each
 * JSON object becomes an Anuncios with its Publicado state and is shown through
 * MeusAnunciosAdapter. A failed request or a malformed object hides the list and shows the retry
 * button, whose tap calls getMeusAnuncios again. Tapping a row starts EditarDeletarAnuncio for a
 * result with request code 1, and any return with that code triggers a fresh load.
 */
package com.example.hrv2.myapplication.perfil;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.hrv2.myapplication.Classes.Anuncios;
import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.adapters.MeusAnunciosAdapter;
import com.example.hrv2.myapplication.api_volley.VolleySingleton;
import com.example.hrv2.myapplication.utilitarios;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in person's ads with their state. A tap opens the ad to edit or delete it, and the
 * list reloads when that screen comes back.
 */
public class MeusAnunciosLista extends AppCompatActivity {

    ListView listDesc;
    LinearLayout btnTentarNovamente;
    MeusAnunciosAdapter adapter;
    utilitarios util;
    private RequestQueue mQueue;
    /**
     * Reused across loads: each successful response clears and refills it before a new adapter is
     * built over it.
     */
    public List<Anuncios> mAnuncios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_anuncios);
        getSupportActionBar().setSubtitle("Meus anúncios");

        listDesc = findViewById(R.id.listDesc);
        btnTentarNovamente = findViewById(R.id.btnTentarNovamente);
        util = new utilitarios(this);
        mAnuncios = new ArrayList<>();

        getMeusAnuncios();

        btnTentarNovamente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMeusAnuncios();
            }
        });

        listDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MeusAnunciosLista.this, EditarDeletarAnuncio.class);
                intent.putExtra("anuncio", (Anuncios) adapterView.getAdapter().getItem(i));
                startActivityForResult(intent, 1);
            }
        });
    }

    public void getMeusAnuncios() {
        // VolleySingleton returns the same queue on every call, so fetching it again for each load
        // does not create a new queue.
        mQueue = VolleySingleton.getInstance(this).getRequestQueue();
        // Resets the views to the list before the request, so a retry after a failure starts from
        // the normal state.
        btnTentarNovamente.setVisibility(View.GONE);
        listDesc.setVisibility(View.VISIBLE);

        String url = "https://api.example/api/anuncio/pessoa/" + util.retornarIDPessoa();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Cleared first so that a reload does not append duplicates of the ads already
                // held.
                mAnuncios.clear();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject json = response.getJSONObject(i);
                        // Every key must be present, and Id, Numero, Valor and IdSegmento must be
                        // numbers. One missing or mistyped key throws JSONException and the whole
                        // load fails, not only that ad.
                        Anuncios anuncio = new Anuncios(json.getInt("Id"), json.getString("Titulo"),
                                json.getString("Endereco"), json.getInt("Numero"), json.getString("Bairro"),
                                json.getString("Telefone"), json.getInt("Valor"), json.getString("DiaAbre"),
                                json.getString("DiaFecha"), json.getString("HoraAbre"), json.getString("HoraFecha"),
                                json.getString("Email"), json.getString("Sobre"), json.getString("NomePessoa"),
                                json.getString("IdPessoa"), json.getString("RedeSocial"), json.getString("Obs"),
                                json.getString("NomeSegmento"), json.getInt("IdSegmento"));
                        anuncio.setPublicado(json.getString("Publicado"));
                        mAnuncios.add(anuncio);
                    }
                    // A new adapter is set after each success, even for an empty array, which
                    // shows an empty list with no message.
                    adapter = new MeusAnunciosAdapter(MeusAnunciosLista.this, mAnuncios);
                    listDesc.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only an adapter from an earlier load is notified, because mAnuncios has by
                    // now been cleared and perhaps partly refilled.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    btnTentarNovamente.setVisibility(View.VISIBLE);
                    listDesc.setVisibility(View.GONE);
                    Toast.makeText(MeusAnunciosLista.this, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                btnTentarNovamente.setVisibility(View.VISIBLE);
                listDesc.setVisibility(View.GONE);
                Toast.makeText(MeusAnunciosLista.this, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
            }
        });
        // Applies a 20 s timeout with Volley's default retry count; it is set before queueing so
        // it covers the first attempt.
        util.politicaParaGetJson(request);
        mQueue.add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, so coming back with Back also refreshes the list.
        if (requestCode == 1) {
            getMeusAnuncios();
        }
    }
}
