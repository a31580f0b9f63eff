/*
 * Lists the segments that have unpublished ads in a grid sorted by name, and opens
 * ListaAnunciosAct for the one tapped. getSegmentosWeb is the single fetch path, called from
 * onCreate, the retry button and the refresh menu item; it shows a blocking progress dialog and
 * queues a Volley request tagged with util.TAG. A parsed response fills mSegmentosDesc and either
 * sets the grid adapter or shows the empty-state view, while any error swaps the grid for the
 * retry button. onDestroy cancels tagged requests and dismisses the dialog.
 */
package com.example.hrv2.myapplication.admin;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.hrv2.myapplication.Classes.DadosSegmento;
import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.adapters.GridSegmentosAdapterNoAnim;
import com.example.hrv2.myapplication.api_volley.VolleySingleton;
import com.example.hrv2.myapplication.utilitarios;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainAdmin extends AppCompatActivity {

    GridSegmentosAdapterNoAnim adapterNoAnim;
    ProgressDialog mProgressDialog;
    private RequestQueue mQueue;
    GridView griView;
    utilitarios util;
    /**
     * llNaoTemServico is the empty-state view, shown when the server returns no segments.
     */
    LinearLayout btnTentarNovamente, llNaoTemServico;
    public List<DadosSegmento> mSegmentosDesc;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_admin);

        griView = findViewById(R.id.griView);
        searchView = findViewById(R.id.searchView);
        btnTentarNovamente = findViewById(R.id.btnTentarNovamente);
        llNaoTemServico = findViewById(R.id.llNaoTemServico);
        util = new utilitarios(this);
        getSupportActionBar().setSubtitle("Serviços");
        mSegmentosDesc = new ArrayList<>();

        getSegmentosWeb(griView);

        btnTentarNovamente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSegmentosWeb(griView);
            }
        });

        griView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // ListaAnunciosAct reads this DadosSegmento back under "dados" to build its
                // request URL and subtitle.
                Intent intent = new Intent(MainAdmin.this, ListaAnunciosAct.class);
                DadosSegmento item = (DadosSegmento) adapterView.getAdapter().getItem(i);
                intent.putExtra("dados", item);
                startActivity(intent);

            }
        });

    }

    /**
     * Each call builds a new dialog and request; results arrive asynchronously in the listeners,
     * which change visibility through the fields rather than the parameter.
     */
    public void getSegmentosWeb(final GridView listView) {

        mQueue = VolleySingleton.getInstance(this).getRequestQueue();
        String URL_Segmentos = "http://backend.example/api/anuncio/porsegmento/naopublicado";

        btnTentarNovamente.setVisibility(View.GONE);
        griView.setVisibility(View.VISIBLE);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Aguarde");
        mProgressDialog.setMessage("Carregando...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelar always closes this screen, even when an earlier load already
                        // filled the grid.
                        mQueue.cancelAll(util.TAG);
                        MainAdmin.this.finish();
                        mProgressDialog.dismiss();
                    }
                });

        mProgressDialog.show();

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, URL_Segmentos, null, new Response.Listener<JSONArray>() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public void onResponse(JSONArray response) {
                System.out.println("===================== Response: ================== " + response.toString());
                mSegmentosDesc.clear();

                try {

                    for (int i = 0; i < response.length(); i++) {

                        JSONObject jsonObject = (JSONObject) response.get(i);
                        // get throws JSONException on a missing key, which the catch below turns
                        // into the retry state; the casts take the values as an Integer and a
                        // String.
                        int id = (int) jsonObject.get("ID");
                        String nomeSegmento = (String) jsonObject.get("Nome");
                        DadosSegmento segmento = new DadosSegmento(id, nomeSegmento);
                        mSegmentosDesc.add(segmento);

                    }

                    // Case-sensitive through String.compareTo, so "Zumba" sorts before "academia".
                    Collections.sort(mSegmentosDesc, new Comparator<DadosSegmento>() {
                        @Override
                        public int compare(DadosSegmento segmento, DadosSegmento segmento2) {
                            return segmento.getSegmentoNome().compareTo(segmento2.getSegmentoNome());
                        }
                    });

                    // A valid empty array is not an error: the grid stays visible, the empty-state
                    // view appears, and no new adapter is set.
                    if (mSegmentosDesc.isEmpty()){
                        llNaoTemServico.setVisibility(View.VISIBLE);
                    } else {
                        llNaoTemServico.setVisibility(View.GONE);
                        adapterNoAnim = new GridSegmentosAdapterNoAnim(MainAdmin.this, mSegmentosDesc);
                        listView.setAdapter(adapterNoAnim);

                    }

                    System.out.println("=======SETOU O VALOR DO ADAPTER DENTRO DO GETJSON");
                    mProgressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // mSegmentosDesc may hold only the segments parsed before the failing entry.
                    if (adapterNoAnim != null) adapterNoAnim.notifyDataSetChanged();
                    mProgressDialog.dismiss();
                    btnTentarNovamente.setVisibility(View.VISIBLE);
                    griView.setVisibility(View.GONE);
                    Toast.makeText(MainAdmin.this, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // On failure, the grid is swapped for the retry button, which fetches again.
                mProgressDialog.dismiss();
                btnTentarNovamente.setVisibility(View.VISIBLE);
                griView.setVisibility(View.GONE);
                Toast.makeText(MainAdmin.this, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
            }
        });
        request.setTag(util.TAG);

        util.politicaParaGetJson(request);
        mQueue.add(request);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The refresh item reloads the grid; super is still called and its result returned, so
        // other items get the default handling.
        if (item.getItemId() == R.id.atualizar_menu)
            getSegmentosWeb(griView);

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A request still pending would answer a closed screen and its dialog.
        mQueue.cancelAll(util.TAG);
        // mProgressDialog is always set by the getSegmentosWeb call in onCreate, so it is non-null
        // here.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

}
