/*
 * Explanatory step shown after a segment is chosen. It puts the segment's name in the subtitle,
 * explains the form's rules, and starts CadastrarServico5 when Continuar is tapped.
 */
package com.example.hrv2.myapplication.cadastrar_servico;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.hrv2.myapplication.Classes.Segmentos;
import com.example.hrv2.myapplication.R;

/**
 * Step between the chosen segment and the form: it hands the same "segmento" on to
 * CadastrarServico5.
 */
public class PassosAux4 extends AppCompatActivity {
    TextView txtPassos;
    Button btnContinuar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same passos_cadastro layout as PassosCadastro1; only the text and the subtitle
        // differ.
        setContentView(R.layout.passos_cadastro);

        // The caller must supply a Segmentos under the segmento key; without it, getNome throws a
        // NullPointerException. The variable is final so the click listener below can forward it.
        final Segmentos seg = (Segmentos) getIntent().getSerializableExtra("segmento");
        getSupportActionBar().setSubtitle(seg.getNome());

        txtPassos = findViewById(R.id.txtPassos);
        btnContinuar = findViewById(R.id.btnContinuar);

        txtPassos.setText("Preencha os dados do anúncio. Os campos com * são obrigatórios.\n\n" +
                "Os dias e as horas de funcionamento podem ficar em branco.");

        btnContinuar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PassosAux4.this, CadastrarServico5.class);
                intent.putExtra("segmento", seg);
                startActivity(intent);
            }
        });
    }
}
