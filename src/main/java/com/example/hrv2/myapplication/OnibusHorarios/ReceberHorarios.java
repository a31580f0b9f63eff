/*
 * Shows one route's schedule, received from HorariosLista as the "dados" extra. The route name,
 * two titles, four subtitles and four schedule texts come from the HorariosBusClasse fields and go
 * into their text views, and a short toast appears when the extras bundle is empty. A seek bar
 * sets the text size of the first title, and the up button closes the screen.
 */
package com.example.hrv2.myapplication.OnibusHorarios;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.hrv2.myapplication.Classes.HorariosBusClasse;
import com.example.hrv2.myapplication.R;

public class ReceberHorarios extends AppCompatActivity {

    /**
     * Each view matches one field of HorariosBusClasse and is filled once in onCreate.
     */
    TextView txtNomeRota, txtTitulo1, txtTitulo2, txtSubTitulo1,
            txtSubTitulo2, txtSubTitulo3, txtSubTitulo4, txtHorarios1,
            txtHorarios2, txtHorarios3, txtHorarios4;

    LinearLayout llConfig;

    SeekBar seekBarConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receber_horarios);



        txtNomeRota = findViewById(R.id.txtNomeRota);
        txtTitulo1 = findViewById(R.id.txtTitulo1);
        txtTitulo2 = findViewById(R.id.txtTitulo2);
        txtSubTitulo1 = findViewById(R.id.txtSubTitulo1);
        txtSubTitulo2 = findViewById(R.id.txtSubTitulo2);
        txtSubTitulo3 = findViewById(R.id.txtSubTitulo3);
        txtSubTitulo4 = findViewById(R.id.txtSubTitulo4);
        txtHorarios1 = findViewById(R.id.txtHorarios1);
        txtHorarios2 = findViewById(R.id.txtHorarios2);
        txtHorarios3 = findViewById(R.id.txtHorarios3);
        txtHorarios4 = findViewById(R.id.txtHorarios4);
        seekBarConfig = findViewById(R.id.seekBarConfig);
        llConfig = findViewById(R.id.llConfig);



        Bundle dados = getIntent().getExtras();

        // An empty bundle means no route was passed, so a toast is shown and the text views keep
        // what the layout gives them.
        if (!dados.isEmpty()){

            // The cast relies on HorariosLista having put a HorariosBusClasse under this key.
            HorariosBusClasse horariosBusClasse = (HorariosBusClasse) dados.get("dados");

            txtNomeRota.setText(horariosBusClasse.nomeRota);
            txtTitulo1.setText(horariosBusClasse.titulo1);
            txtTitulo2.setText(horariosBusClasse.titulo2);
            txtSubTitulo1.setText(horariosBusClasse.subTituloHorario1);
            txtSubTitulo2.setText(horariosBusClasse.subTituloHorario2);
            txtSubTitulo3.setText(horariosBusClasse.subTituloHorario3);
            txtSubTitulo4.setText(horariosBusClasse.subTituloHorario4);
            txtHorarios1.setText(horariosBusClasse.horario1);
            txtHorarios2.setText(horariosBusClasse.horario2);
            txtHorarios3.setText(horariosBusClasse.horario3);
            txtHorarios4.setText(horariosBusClasse.horario4);

        } else {
            Toast.makeText(this, "Não foi possível trazer as informações", Toast.LENGTH_SHORT).show();
        }

        seekBarConfig.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is used directly as the size in scaled pixels, so a progress of 20
                // gives 20sp. Only txtTitulo1 is resized.
                txtTitulo1.setTextSize(seekBarConfig.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing returns to the previous screen, and returning true tells the toolbar the
        // navigation was handled.
        finish();
        return true;
    }
}
