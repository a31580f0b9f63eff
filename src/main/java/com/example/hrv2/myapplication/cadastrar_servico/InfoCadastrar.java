/*
 * Explains the free ad offer and lets the user start the ad registration steps only when util
 * reports a logged-in user. The button either opens PassosCadastro1 and finishes this screen, or
 * asks whether to go to the login screen. The toolbar menu adds a share action that is handed off
 * to util.compartilharApp.
 */
package com.example.hrv2.myapplication.cadastrar_servico;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.utilitarios;

public class InfoCadastrar extends AppCompatActivity {
    utilitarios util;
    TextView txtCresca;
    Button btnIrCadastrar;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_cadastrar);
        // The subtitle is set straight after setContentView, which requires the theme to supply a
        // support action bar.
        getSupportActionBar().setSubtitle("Como funciona");

        util = new utilitarios(this);
        txtCresca = findViewById(R.id.txtCresca);
        btnIrCadastrar = findViewById(R.id.btnIrCadastrar);

        btnIrCadastrar.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                //Antes de avançar, verificar se usuário está logado

                if(util.verificarUserLogado()){
                    Intent intent = new Intent(InfoCadastrar.this, PassosCadastro1.class);
                    startActivity(intent);
                    // Finishing this screen means that pressing back in PassosCadastro1 skips the
                    // explanation.
                    finish();
                } else {
                    // Shown when util reports no logged-in user: "Sim" hands off to
                    // util.goLoginScreen, and "Não" has no listener, so it only closes the dialog
                    // and the user stays here.
                    AlertDialog.Builder alert = new AlertDialog.Builder(InfoCadastrar.this);
                    alert.setTitle("Você precisa logar com o Facebook");
                    alert.setMessage("Deseja ir para tela de login?");

                    alert.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            util.goLoginScreen();
                        }
                    });

                    alert.setNegativeButton("Não", null);
                    alert.show();
                }
            }
        });

        // The fixed explanatory text is set once on txtCresca; the SuppressLint on onCreate covers
        // setting this hard-coded string.
        String info = "- Anuncie de forma totalmente GRATUITA por tempo indeterminado. \n\n" +
                    "ENTENDA:\n" +
                    "Nosso aplicativo possui quase 4.000 downloads atualmente, só será cobrado algum valor " +
                    "quando alcançarmos uma quantidade maior de usuários.\nNosso intuito é dar oportunidades para pessoas e empresas de pequeno e médio porte, " +
                    "ajudando na divulgação de seus serviços.\n\n" +
                    "NOSSO CRESCIMENTO:\n" +
                    "A utilização do serviço de divulgação será gratuito, porém, queremos que você nos ajude a te ajudar. Divulgue " +
                    "nosso aplicativo para todos seus contatos, e em redes sociais. Dessa maneira, o seu próprio serviço terá um " +
                    "alcance maior de pessoas, podendo assim, aumentar sua renda.\n\n" +
                    "ATENÇÃO:\n" +
                    "Não será cobrado nenhum valor de forma inesperada. Ao chegarmos a uma quantidade maior de usuários, nossa equipe" +
                    " entrará em contato oferecendo o serviço por um valor a ser combinado.";

        txtCresca.setText(info);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the share menu; returning true makes it visible.
        getMenuInflater().inflate(R.menu.icone_compartilhar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only share_info is handled here; any other item goes to the default handling.
        if (item.getItemId() == R.id.share_info){
            util.compartilharApp(InfoCadastrar.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
