/*
 * Downloads the list of segments from the backend, shows it alphabetically in a ListView, and
 * passes the tapped Segmentos to PassosAux4 as the "segmento" extra. mSegmentos keeps the full
 * fetched list. The search box builds a new adapter over a separate filtered list on each change,
 * so the full list stays intact for later queries. getSegmentosLista runs once in onCreate and
 * again from the refresh menu item, each time behind a progress dialog whose Cancel button drops
 * the request and closes the screen.
 */
package com.example.hrv2.myapplication.cadastrar_servico;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.hrv2.myapplication.Classes.Segmentos;
import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.adapters.SegmentosAdapter;
import com.example.hrv2.myapplication.api_volley.VolleySingleton;
import com.example.hrv2.myapplication.utilitarios;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaSegmentos3 extends AppCompatActivity {
    SearchView searchSegmentos;
    ListView listaSegmentos;
    ProgressDialog mProgressDialog;
    SegmentosAdapter adapter;
    /**
     * Holds the full list from the last successful fetch, sorted by name; filtering never removes
     * items from it.
     */
    public List<Segmentos> mSegmentos;
    utilitarios util;
    /**
     * Shown when loading fails and hidden again on the next successful response.
     */
    TextView lblProblemasRede;

    private RequestQueue mQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_segmentos);
        getSupportActionBar().setSubtitle("Escolha seu segmento");

        searchSegmentos = findViewById(R.id.searchSegmentos);
        listaSegmentos = findViewById(R.id.listaSegmentos);
        lblProblemasRede = findViewById(R.id.lblProblemasRede);

        util = new utilitarios(this);
        mSegmentos = new ArrayList<>();

        getSegmentosLista(listaSegmentos);

        listaSegmentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ListaSegmentos3.this, PassosAux4.class);

                // The item is read through the adapter currently set, which after a search is the
                // one over the filtered list, so the tapped row and the passed segment match.
                Segmentos seg = (Segmentos) parent.getAdapter().getItem(position);
                intent.putExtra("segmento", seg);
                startActivity(intent);
            }
        });

        searchSegmentos.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String legenda) {
                //Recebe o tamanho da lista atual
                int sizeList = mSegmentos.size();
                //Lista auxiliar para receber resultado da filtragem
                List<Segmentos> lista = new ArrayList<Segmentos>();
                //Se editText estiver vazio, preencher com o lista normal
                if (legenda.isEmpty()) {
                    // An empty query restores an adapter over the full list.
                    listaSegmentos.setAdapter(null);
                    adapter = new SegmentosAdapter(ListaSegmentos3.this, mSegmentos);
                    listaSegmentos.setAdapter(adapter);
                } else {
                    // The match ignores case and looks for the query anywhere in the name. For the
                    // query "aca" and the name "Academia", both are uppercased, and "ACA" is
                    // contained in "ACADEMIA", so the item is kept. Because the loop walks
                    // mSegmentos, the matches keep its alphabetical order.
                    for (int i = 0; i < sizeList; i++) {
                        if (mSegmentos.get(i).getNome().toUpperCase().contains(legenda.toUpperCase())) {
                            lista.add(mSegmentos.get(i));
                        }
                    }
                    adapter = new SegmentosAdapter(ListaSegmentos3.this, lista);
                    listaSegmentos.setAdapter(adapter);
                }
                // Returning false leaves the SearchView's default handling of the change in place.
                return false;
            }
        });
    }

    public List<Segmentos> getSegmentos(){
        List<Segmentos> list = new ArrayList<Segmentos>();
        String[] nomes =  {"Açouque", "Academia", "Costureira", "Confeiteira", "Pintor", "Pedreiro", "Sorveteria"};

        for(int i = 0; i < nomes.length; i++){
            list.add(new Segmentos(nomes[i]));
        }
        return list;
    }

    /**
     * Each call shows a new non-cancelable spinner and queues a GET; on success, the listView
     * argument receives the new adapter.
     */
    public void getSegmentosLista(final ListView listView) {

        mQueue = VolleySingleton.getInstance(this).getRequestQueue();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Aguarde");
        mProgressDialog.setMessage("Carregando...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancelAll drops every request in the queue tagged util.TAG, so a late response
                // does not reach this finishing screen.
                mQueue.cancelAll(util.TAG);
                finish();
                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.show();

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "http://backend.example/api/segmento", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray segmentoJson) {

                System.out.println("===================== Response: ================== " + segmentoJson.toString());
                lblProblemasRede.setVisibility(View.GONE);

                // Clearing first keeps a refresh from appending duplicates to the previous fetch.
                mSegmentos.clear();
                try {
                    for (int i = 0; i < segmentoJson.length(); i++) {
                        JSONObject segmentoJsonObj = (JSONObject) segmentoJson.get(i);

                        // Each array element must be an object with an int "ID" and a string
                        // "Nome"; a missing or mistyped key throws JSONException and jumps to the
                        // catch.
                        Segmentos segmento = new Segmentos(segmentoJsonObj.getInt("ID"), segmentoJsonObj.getString("Nome"));

                        mSegmentos.add(segmento);
                    }
                    //Organizar items em ordem alfabetica
                    Collections.sort(mSegmentos, new Comparator<Segmentos>() {
                        @Override
                        public int compare(Segmentos segmentos, Segmentos t1) {
                            // String.compareTo orders by character code, so the sort is
                            // case-sensitive: "Zebra" comes before "academia" because 'Z' (90) is
                            // lower than 'a' (97).
                            return segmentos.getNome().compareTo(t1.getNome());
                        }
                    });
                    // A fresh adapter over the full list replaces any filtered view; text left in
                    // the search box is not applied again until it changes.
                    adapter = new SegmentosAdapter(ListaSegmentos3.this, mSegmentos);
                    listView.setAdapter(adapter);
                    System.out.println("=======SETOU O VALOR DO ADAPTER DENTRO DO GETJSON");
                    mProgressDialog.dismiss();
                } catch (JSONException e) {
                    // Because mSegmentos was cleared first, the items parsed before the failing
                    // element stay in it. The existing adapter, if there is one, is told to
                    // redraw, and the error label is shown.
                    e.printStackTrace();
                    if (adapter != null) adapter.notifyDataSetChanged();
                    mProgressDialog.dismiss();
                    lblProblemasRede.setVisibility(View.VISIBLE);
                    Toast.makeText(ListaSegmentos3.this, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end here, including a timeout under util's GET policy.
                error.printStackTrace();
                mProgressDialog.dismiss();
                lblProblemasRede.setVisibility(View.VISIBLE);
                Toast.makeText(ListaSegmentos3.this, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
            }
        });
        //Tag para cancelar requisição quando acionar o botao "Cancelar"
        request.setTag(util.TAG);
        //Politica de espera de resposta - Timeout
        util.politicaParaGetJson(request);

        mQueue.add(request);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.atualizar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.refresh_menu){
            // Refresh repeats the whole fetch, and a successful response replaces mSegmentos.
            getSegmentosLista(listaSegmentos);
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
