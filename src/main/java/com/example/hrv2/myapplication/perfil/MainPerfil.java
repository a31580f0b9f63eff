/*
 * Profile screen that shows the signed-in Firebase user's name, e-mail and phone, or a
 * not-connected label, above a two-row list whose entries depend on whether someone is signed in.
 * The user is read once in onCreate, and getTopicos must run after that because it builds the list
 * from it. Tapping row 0 opens MeusAnunciosLista only for a signed-in user. Row 1 signs out of
 * Firebase and the Facebook LoginManager when a user is present, and in both cases then opens the
 * login screen through utilitarios.
 */
package com.example.hrv2.myapplication.perfil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hrv2.myapplication.Classes.PerfilTopicos;
import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.adapters.PerfilAdapter;
import com.example.hrv2.myapplication.utilitarios;
import com.facebook.login.LoginManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.List;

public class MainPerfil extends AppCompatActivity {

    ListView listPerfil;
    PerfilAdapter adapter;
    TextView txtNomeLogin, txtEmailLogin, txtTelefoneLogin;
    ImageView imgPerfil;
    utilitarios util;
    FirebaseUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perfil_main);
        FirebaseApp.initializeApp(this);
        // FirebaseApp is initialised before getInstance so the current user can be read; the value
        // stays in user and is not refreshed while this activity lives.
        user = FirebaseAuth.getInstance().getCurrentUser();

        listPerfil = findViewById(R.id.listPerfil);
        imgPerfil = findViewById(R.id.imgPerfil);
        txtNomeLogin = findViewById(R.id.txtNomeLogin);
        txtEmailLogin = findViewById(R.id.txtEmailLogin);
        txtTelefoneLogin = findViewById(R.id.txtTelefoneLogin);
// ==========================================================================================
//        Dados do perfil

        adapter = new PerfilAdapter(this, getTopicos());
        listPerfil.setAdapter(adapter);


        util = new utilitarios(this);
        getSupportActionBar().setSubtitle("Perfil");
        if (user != null) {
            txtNomeLogin.setText(user.getDisplayName());
            txtEmailLogin.setText(user.getEmail());
            txtTelefoneLogin.setText(user.getPhoneNumber());

        } else {
            txtNomeLogin.setText("NÃO CONECTADO");
            txtEmailLogin.setText("");
            txtTelefoneLogin.setText("");

        }


// ==========================================================================================
//          Listagem de itens
        listPerfil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order built in getTopicos: 0 is the ads row and 1 is
                // sign-out or login.
                switch (position) {
                    case 0:
                        if (user != null) {
                            Intent meusAnuncios = new Intent(getApplicationContext(), MeusAnunciosLista.class);
                            startActivity(meusAnuncios);
                        } else {
                            Toast.makeText(MainPerfil.this, "Faça login para poder ver seus anúncios!", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        // Unlike case 0, this checks the live current user rather than the cached
                        // one.
                        if(FirebaseAuth.getInstance().getCurrentUser() != null){
                            FirebaseAuth.getInstance().signOut();
                            LoginManager.getInstance().logOut();
                            util.goLoginScreen();
                        }else{
                            util.goLoginScreen();
                        }
                        break;

                    default:
                        break;
                }
            }
        });

    }

    /**
     * Builds the two rows from parallel title and icon arrays of equal length, so topico[i] pairs
     * with icone[i]. Only the second row changes: sign-out when a user is signed in, login
     * otherwise.
     */
    public List<PerfilTopicos> getTopicos() {
        List<PerfilTopicos> topicos = new ArrayList<PerfilTopicos>();
        if (user != null) {
            String[] topico = {"MEUS ANÚNCIOS", "SAIR DA CONTA"};
            int[] icone = {R.drawable.ic_vec_folder_anuncio_new, R.drawable.ic_vec_exit_to_app_new};
            for (int i = 0; i < topico.length; i++) {
                PerfilTopicos perfilTopicos = new PerfilTopicos(topico[i], icone[i]);
                topicos.add(perfilTopicos);
            }
        } else {
            String[] topico = {"MEUS ANÚNCIOS", "LOGIN"};
            int[] icone = {R.drawable.ic_vec_folder_anuncio_new, R.drawable.ic_vec_person_new};
            for (int i = 0; i < topico.length; i++) {
                PerfilTopicos perfilTopicos = new PerfilTopicos(topico[i], icone[i]);
                topicos.add(perfilTopicos);
            }
        }
        return topicos;
    }


}
