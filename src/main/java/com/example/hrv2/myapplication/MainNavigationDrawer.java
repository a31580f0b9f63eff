/*
 * Main activity that wires the side menu to the other screens. onCreate binds the drawer toggle to
 * the action bar. Each menu tap, by its position, starts the activity class at that index of
 * TELAS. onOptionsItemSelected lets the toggle handle the action bar's home button, so that button
 * opens and closes the drawer.
 */
package com.example.hrv2.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.hrv2.myapplication.OnibusHorarios.HorariosLista;
import com.example.hrv2.myapplication.admin.MainAdmin;
import com.example.hrv2.myapplication.cadastrar_servico.InfoCadastrar;
import com.example.hrv2.myapplication.perfil.MainPerfil;

/**
 * Main screen. Its side menu opens, in the order of the menu_lateral array, the bus timetables,
 * how to post an ad, the profile ("Meus Dados") and the admin part.
 */
public class MainNavigationDrawer extends AppCompatActivity {

    /**
     * Indexed directly by the tapped menu position, so its order must match the menu entries one
     * to one; a fifth entry would throw ArrayIndexOutOfBoundsException.
     */
    private static final Class<?>[] TELAS = {HorariosLista.class, InfoCadastrar.class, MainPerfil.class, MainAdmin.class};

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle toggle;
    ListView listMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_navigation_drawer);

        drawerLayout = findViewById(R.id.drawerLayout);
        listMenu = findViewById(R.id.listMenu);

        toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after the listener is added, so the home icon shows the drawer's current open or
        // closed state.
        toggle.syncState();

        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the drawer first, so it is not still open when the user comes back to
                // this screen.
                drawerLayout.closeDrawers();
                startActivity(new Intent(MainNavigationDrawer.this, TELAS[position]));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes a home-button tap and returns true; every other item falls through
        // to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
