/*
 * Shows the unpublished ads of one segment, received as a DadosSegmento under the "dados" extra,
 * in a list sorted by title, and opens a detail screen for the one tapped. onCreate reads the
 * segment id and name, then getSegmentosDescWeb fetches the ads as a JSON array over Volley while
 * a modal progress dialog blocks the screen. A successful parse fills mAnuncios and sets a fresh
 * adapter, while any failure hides the list and shows a retry button that runs the same fetch.
 * Returning from the detail screen triggers another fetch, so changes made there reach the list.
 */
package com.example.hrv2.myapplication.admin;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.hrv2.myapplication.Classes.Anuncios;
import com.example.hrv2.myapplication.Classes.DadosSegmento;
import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.adapters.DescricaoSegmentoAdapterADM;
import com.example.hrv2.myapplication.api_volley.VolleySingleton;
import com.example.hrv2.myapplication.utilitarios;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaAnunciosAct extends AppCompatActivity {

    DescricaoSegmentoAdapterADM adapter;
    ProgressDialog mProgressDialog;
    /**
     * Taken from VolleySingleton on every fetch; the dialog's Cancelar button uses it to drop
     * requests tagged with util.TAG.
     */
    private RequestQueue mQueue;
    String id, categoria;
    ListView listDesc;
    utilitarios util;
    LinearLayout btnTentarNovamente;

    /**
     * Reused across fetches and cleared only when a response arrives, so during a reload it still
     * holds the previous result, which Cancelar checks before deciding to close the screen.
     */
    public List<Anuncios> mAnuncios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_anuncios);
        listDesc = findViewById(R.id.listDesc);
        mAnuncios = new ArrayList<>();
        util = new utilitarios(this);
        btnTentarNovamente = findViewById(R.id.btnTentarNovamente);

        // Without extras only a toast is shown: no fetch runs and no retry listener is set, though
        // the screen stays open.
        Bundle mBundle = getIntent().getExtras();

        if (mBundle != null && !mBundle.isEmpty()) {
            DadosSegmento dados = (DadosSegmento) mBundle.get("dados");

            // Kept as a string because it is appended to the request URL and reused by the retry
            // button and onActivityResult.
            id = String.valueOf(dados.getIdSegmento());
            categoria = dados.getSegmentoNome();
            getSupportActionBar().setSubtitle(categoria);
            getSegmentosDescWeb(listDesc, id);

            btnTentarNovamente.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSegmentosDescWeb(listDesc, id);
                }
            });

        }
        else
        {
            Toast.makeText(ListaAnunciosAct.this, "Não foi possível trazer as informações", Toast.LENGTH_SHORT).show();
        }

        // Request code 1 marks the detail screen so onActivityResult can recognise its return; the
        // tapped Anuncios travels under the same "dados" key used for the segment.
        listDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(ListaAnunciosAct.this, DetalheAnuncioNaoPublicado.class);
                Anuncios item = (Anuncios) adapterView.getAdapter().getItem(i);
                intent.putExtra("dados", item);
                startActivityForResult(intent, 1);

            }
        });

    }

    /**
     * Starts one asynchronous fetch; results arrive later on the main thread through the listeners
     * below. The adapter is set on listView, while visibility changes go to the listDesc field,
     * which is the same view in every call shown here.
     */
    public void getSegmentosDescWeb(final ListView listView, String id) {

        mQueue = VolleySingleton.getInstance(this).getRequestQueue();
        String URL = "http://backend.example/api/anuncio/porsegmento/naopublicado/" + id;

        btnTentarNovamente.setVisibility(View.GONE);
        listDesc.setVisibility(View.VISIBLE);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Aguarde");
        mProgressDialog.setMessage("Carregando...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back and outside touches can't close it, so it goes away only on a response, an error,
        // or Cancelar.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If nothing has loaded yet the screen is closed, as it would be left
                        // empty; on a reload the previous list stays visible.
                        mQueue.cancelAll(util.TAG);
                        mProgressDialog.dismiss();
                        if (mAnuncios.isEmpty())
                            ListaAnunciosAct.this.finish();
                    }
                });

        mProgressDialog.show();

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, URL, null, new Response.Listener<JSONArray>() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onResponse(JSONArray response) {
                System.out.println("===================== Response: ================== " + response.toString());
                mAnuncios.clear();

                try {
                    for (int i = 0; i < response.length(); i++) {

                        JSONObject jsonObjectAnuncio = (JSONObject) response.get(i);

                        // If any key is missing or has the wrong type, a JSONException ends the
                        // loop, and the retry button is shown instead of the list.
                        Anuncios anuncios = new Anuncios(
                                jsonObjectAnuncio.getInt("Id"),
                                jsonObjectAnuncio.getString("Titulo"),
                                jsonObjectAnuncio.getString("Endereco"),
                                jsonObjectAnuncio.getInt("Numero"),
                                jsonObjectAnuncio.getString("Bairro"),
                                jsonObjectAnuncio.getString("Telefone"),
                                jsonObjectAnuncio.getInt("Valor"),
                                jsonObjectAnuncio.getString("DiaAbre"),
                                jsonObjectAnuncio.getString("DiaFecha"),
                                jsonObjectAnuncio.getString("HoraAbre"),
                                jsonObjectAnuncio.getString("HoraFecha"),
                                jsonObjectAnuncio.getString("Email"),
                                jsonObjectAnuncio.getString("Sobre"),
                                jsonObjectAnuncio.getString("NomePessoa"),
                                jsonObjectAnuncio.getString("IdPessoa"),
                                jsonObjectAnuncio.getString("RedeSocial"),
                                jsonObjectAnuncio.getString("Obs"),
                                jsonObjectAnuncio.getString("NomeSegmento"),
                                jsonObjectAnuncio.getInt("IdSegmento")
                        );

                        mAnuncios.add(anuncios);
                    }

                    // String.compareTo compares UTF-16 code units, so the order is case-sensitive:
                    // "Zeta" sorts before "alpha".
                    Collections.sort(mAnuncios, new Comparator<Anuncios>() {
                        @Override
                        public int compare(Anuncios anuncios, Anuncios anuncios1) {
                            return anuncios.getTituloAnuncio().compareTo(anuncios1.getTituloAnuncio());
                        }
                    });

                    adapter = new DescricaoSegmentoAdapterADM(ListaAnunciosAct.this, mAnuncios);
                    listView.setAdapter(adapter);
                    System.out.println("=======SETOU O VALOR DO ADAPTER DENTRO DO GETJSON");
                    mProgressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // mAnuncios may hold only the entries parsed before the failing one, or none.
                    if (adapter != null) adapter.notifyDataSetChanged();
                    btnTentarNovamente.setVisibility(View.VISIBLE);
                    listDesc.setVisibility(View.GONE);
                    mProgressDialog.dismiss();
                    Toast.makeText(ListaAnunciosAct.this, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                btnTentarNovamente.setVisibility(View.VISIBLE);
                listDesc.setVisibility(View.GONE);

                mProgressDialog.dismiss();
                Toast.makeText(ListaAnunciosAct.this, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
            }
        }) {

            // Caches the response with fixed expiry times, whatever the server headers say
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

                try {

                    // Starts from the server's cache headers, or an empty entry when
                    // parseCacheHeaders returns null, and then overrides the expiry fields below.
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);

                    if (cacheEntry == null) {

                        cacheEntry = new Cache.Entry();
                        Log.i("Cache", "cacheEntry == null");
                    }

                    final long now = System.currentTimeMillis();
                    // Ten days in milliseconds: 1000 × 60 × 60 × 24 × 10 = 864,000,000, which fits
                    // in an int before widening to long.
                    final long cacheHitDuration = 1000 * 60 * 60 * 24 * 10;
                    // softTtl is 600 ms after now and ttl ten days after now; within the ten days
                    // Volley can serve the cached copy, and once past the soft limit it may also
                    // refresh from the network, so onResponse can run twice for one request.
                    final long softExpire = now + 600;
                    final long ttl = now + cacheHitDuration;

                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;

                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                        Log.e("Cache", "headerValue != null - Date");
                    }

                    // Last-Modified is what Volley sends back as If-Modified-Since when it
                    // revalidates the entry; both headers are optional.
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                        Log.e("Cache", "headerValue != null - Last-Modified");
                    }

                    cacheEntry.responseHeaders = response.headers;

                    // Decodes with the charset from the Content-Type header, or Volley's default
                    // when none is given.
                    final String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));

                    return Response.success(new JSONArray(jsonString), cacheEntry);

                } catch (UnsupportedEncodingException | JSONException e) {
                    // Bad encoding or invalid JSON becomes a ParseError, which reaches
                    // onErrorResponse and shows the retry button.
                    return Response.error(new ParseError(e));
                }

            }

            @Override
            protected void deliverResponse(JSONArray response) {
                super.deliverResponse(response);
                Log.i("deliverResponse", response.toString());
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                Log.i("parseNetworkError", volleyError.toString());
                return super.parseNetworkError(volleyError);
            }
        };
        // The tag ties this request to the cancelAll call in Cancelar.
        request.setTag(util.TAG);

        // The request is handed to util.politicaParaGetJson before it is queued.
        util.politicaParaGetJson(request);
        mQueue.add(request);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list is fetched again whatever result code the detail screen returns, including when
        // the user simply backs out.
        if (requestCode == 1){
            getSegmentosDescWeb(listDesc, id);
        }

    }
}
