/*
 * Shows the list of bus routes and lets the user open one route's schedule. On creation it reads
 * the routes from the local database through DBModelHorarios. If none are stored, it asks
 * GetJsonHorarios to download them. Otherwise it shows the stored routes and hands the same list,
 * retry button and search view to verificarVersaoDoBanco. Each change in the search text rebuilds
 * the list from the database, and tapping a row sends that route's object to ReceberHorarios; the
 * download menu item and the retry button both go back to GetJsonHorarios with the same three
 * views.
 */
package com.example.hrv2.myapplication.OnibusHorarios;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.example.hrv2.myapplication.Classes.HorariosBusClasse;
import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.adapters.ListaHorariosAdapterMain;
import com.example.hrv2.myapplication.api_volley.GetJsonHorarios;
import com.example.hrv2.myapplication.sqlite.DBModelHorarios;

import java.util.ArrayList;
import java.util.List;

public class HorariosLista extends AppCompatActivity {

    ListView listaHorarios;
    DBModelHorarios banco;
    /**
     * Replaced by a new adapter on each search change, so it always wraps the list currently on
     * screen.
     */
    ListaHorariosAdapterMain adapter;
    LinearLayout btnTentarNovamente;
    GetJsonHorarios jsonHorarios;
    SearchView searchHorario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lista);

        getSupportActionBar().setSubtitle("Horários dos ônibus");

        banco = new DBModelHorarios(this);

        listaHorarios = findViewById(R.id.listaHorarios);
        btnTentarNovamente = findViewById(R.id.btnTentarNovamente);
        searchHorario = findViewById(R.id.searchHorario);

        jsonHorarios = new GetJsonHorarios();

        // Keeps the search view from taking focus when the screen opens.
        searchHorario.setFocusable(false);

        // An empty database means there is nothing to show yet, so the routes must come from the
        // network before the list can be filled.
        if (banco.getHorariosDB().isEmpty()){
            jsonHorarios.getHorarios(this, listaHorarios, btnTentarNovamente, searchHorario);
        } else {
            adapter = new ListaHorariosAdapterMain(this, banco.getHorariosDB());
            listaHorarios.setAdapter(adapter);

            jsonHorarios.verificarVersaoDoBanco(this, listaHorarios, btnTentarNovamente, searchHorario);
        }

        btnTentarNovamente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button runs the same full download as the empty-database path in
                // onCreate.
                jsonHorarios.getHorarios(HorariosLista.this, listaHorarios, btnTentarNovamente, searchHorario);
            }
        });

        listaHorarios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HorariosLista.this, ReceberHorarios.class);
                // The item is read from the adapter on screen, not from the database, so after
                // filtering position 0 is the first match rather than the first stored route.
                HorariosBusClasse objHorario = (HorariosBusClasse) parent.getAdapter().getItem(position);
                // ReceberHorarios reads this object back under the same "dados" key.
                intent.putExtra("dados", objHorario);
                startActivity(intent);
            }
        });

        searchHorario.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Any typing hides the retry button.
                btnTentarNovamente.setVisibility(View.GONE);

                int tamanhoBanco = banco.getHorariosDB().size(); // pega o tamanho do banco de dados e coloca na var
                List<HorariosBusClasse> listaTemporaria = new ArrayList<>(); // cria um novo arraylist

                // Matching is a case-insensitive substring test on the route name: typing "cen"
                // keeps a route named "Centro" because "CENTRO" contains "CEN".
                if (!newText.isEmpty()){
                    for (int i = 0; i < tamanhoBanco; i++) {

                        String pesquisa = banco.getHorariosDB().get(i).getNomeRota().toUpperCase();
                        if (pesquisa.contains(newText.toUpperCase())) {

                            listaTemporaria.add(banco.getHorariosDB().get(i));
                        }
                    }
                    adapter = new ListaHorariosAdapterMain(HorariosLista.this, listaTemporaria);
                    listaHorarios.setAdapter(adapter);
                } else {
                    // Clearing the query puts every stored route back in the list.
                    listaHorarios.setAdapter(null);
                    adapter = new ListaHorariosAdapterMain(HorariosLista.this, banco.getHorariosDB());
                    listaHorarios.setAdapter(adapter);
                }

                // Returning false leaves the default handling of the change to the SearchView.
                return false;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.download_icon_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btnDownload){

            // Unlike onCreate, this goes through getHorariosWithCancel whether or not routes are
            // already stored.
            jsonHorarios.getHorariosWithCancel(this, listaHorarios, btnTentarNovamente, searchHorario);

            // Returning true marks the download item as handled; any other item goes to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
