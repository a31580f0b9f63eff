/*
 * Introductory screen for posting an ad. It lists the three steps in the shared passos_cadastro
 * layout, and Continuar opens ListaSegmentos3.
 */
package com.example.hrv2.myapplication.cadastrar_servico;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hrv2.myapplication.R;

/**
 * First step of posting an ad: tells the steps, then goes on to the segment list.
 */
public class PassosCadastro1 extends AppCompatActivity {
    TextView txtPassos;
    Button btnContinuar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passos_cadastro);
        getSupportActionBar().setSubtitle("Passo a passo");

        txtPassos = findViewById(R.id.txtPassos);
        btnContinuar = findViewById(R.id.btnContinuar);

        txtPassos.setText("1. Escolha o segmento do seu serviço.\n\n" +
                "2. Preencha os dados do anúncio.\n\n" +
                "3. Envie: o anúncio passa por uma avaliação antes de ficar visível a todos.");

        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, because nothing has been chosen yet at this point.
                startActivity(new Intent(PassosCadastro1.this, ListaSegmentos3.class));
            }
        });
    }
}
