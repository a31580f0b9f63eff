/*
 * Shows one ad, received in the "dados" extra, as a form of read-only EditTexts, and lets the user
 * unlock the fields from the options menu. From there it sends either an update or a delete to the
 * remote API through the shared Volley queue. onCreate copies the Anuncios into the fields and
 * turns the literal text "null" into empty fields. The save button checks three required fields,
 * builds a new Anuncios that keeps the original ids, and asks for confirmation before sendCadastro
 * posts it. Both network calls show a progress dialog from utilitarios and close it on either
 * outcome; on success they finish with RESULT_OK.
 */
package com.example.hrv2.myapplication.admin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.hrv2.myapplication.Classes.Anuncios;
import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.api_volley.VolleySingleton;
import com.example.hrv2.myapplication.utilitarios;

import java.util.HashMap;
import java.util.Map;

public class DetalheAnuncioNaoPublicado extends AppCompatActivity {

    /**
     * dados is the ad as received and supplies the ids kept on update and delete. mAnuncios is the
     * edited copy built on save and read later by the confirmation callback.
     */
    Anuncios mAnuncios, dados;
    Button btnSalvarCad;
    EditText etNomeCad, etFuncionamentoAbre, etFuncionamentoFecha, etHorarioAbre, etHorarioFecha,
            etTelefoneCad, etEmailCad, etSobreCad, etRuaCad, etNumeroCad, etBairroCad, etObsCad, etInstaCad;
    utilitarios util;
    int id;
    String segmento;

    /**
     * Taken from VolleySingleton so requests share one queue; sendCadastro and deleteCadastro
     * fetch it again before use.
     */
    private RequestQueue mQueue;

    ImageView iconHelp, iconVerificar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_anuncio_nao_publicado);

        btnSalvarCad = findViewById(R.id.btnSalvarCad);
        etNomeCad = findViewById(R.id.etNomeCad);
        etRuaCad = findViewById(R.id.etRuaCad);
        etNumeroCad = findViewById(R.id.etNumeroCad);
        etBairroCad = findViewById(R.id.etBairroCad);
        etFuncionamentoAbre = findViewById(R.id.etFuncionamentoAbre);
        etFuncionamentoFecha = findViewById(R.id.etFuncionamentoFecha);
        etHorarioAbre = findViewById(R.id.etHorarioAbre);
        etHorarioFecha = findViewById(R.id.etHorarioFecha);
        etTelefoneCad = findViewById(R.id.etTelefoneCad);
        etEmailCad = findViewById(R.id.etEmailCad);
        etSobreCad = findViewById(R.id.etSobreCad);
        etObsCad = findViewById(R.id.etObsCad);
        etInstaCad = findViewById(R.id.etInstaCad);

        iconHelp = findViewById(R.id.iconHelp);
        iconVerificar = findViewById(R.id.iconVerificar);

        util = new utilitarios(DetalheAnuncioNaoPublicado.this);
        mQueue = VolleySingleton.getInstance(DetalheAnuncioNaoPublicado.this).getRequestQueue();

        // The fields start read-only, and only the editar_menu item enables them.
        enableCampos(false);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // With no extras the form stays blank, dados stays null, and only a toast is shown.
        if(bundle != null && !bundle.isEmpty()){
            dados = (Anuncios) bundle.get("dados");
            etNomeCad.setText(dados.getTituloAnuncio());
            // The address block is filled only when the number, street and district are all
            // present. If any of the three reads as the text "null" in any case, all three are
            // cleared, so a partial address is never shown.
            if(String.valueOf(dados.getNumeroEnd()).equalsIgnoreCase("null") ||
                    dados.getBairroAnuncio().equalsIgnoreCase("null") ||
                    dados.getEnderecoAnuncio().equalsIgnoreCase("null")){
                etRuaCad.setText("");
                etNumeroCad.setText("");
                etBairroCad.setText("");
            }else{
                etRuaCad.setText(dados.getEnderecoAnuncio());
                etNumeroCad.setText(String.valueOf(dados.getNumeroEnd()));
                etBairroCad.setText(dados.getBairroAnuncio());
            }

            etTelefoneCad.setText(dados.getTelefoneAnuncio());

            try{
                // Times are cut to their first five characters, so "08:30:00" becomes "08:30". If
                // either string is shorter than five characters, substring throws and the
                // exception is logged. Neither time field is set in that case, because both
                // setText calls come after both cuts.
                String subA = dados.getHorarioAbre().substring(0,5);
                String subB = dados.getHorarioFecha().substring(0,5);

                etHorarioAbre.setText(subA);
                etHorarioFecha.setText(subB);

            }catch (IndexOutOfBoundsException ex){
                Log.e("EXCEPTION", ex.toString());
            }

            // The opening and closing days are shown together or not at all, the same way as the
            // address.
            if(dados.getDiaAbre().equalsIgnoreCase("null") || dados.getDiaFecha().equalsIgnoreCase("null")) {
                etFuncionamentoAbre.setText("");
                etFuncionamentoFecha.setText("");
            }else{
                etFuncionamentoAbre.setText(dados.getDiaAbre());
                etFuncionamentoFecha.setText(dados.getDiaFecha());
            }

            // Email, notes and social network each fall back to empty on their own when they hold
            // "null".
            if(dados.getEmail().equalsIgnoreCase("null")){
                etEmailCad.setText("");
            }else{
                etEmailCad.setText(dados.getEmail());
            }

            etSobreCad.setText(dados.getSobre());

            if(dados.getObsAnuncio().equalsIgnoreCase("null")){
                etObsCad.setText("");
            }else{
                etObsCad.setText(dados.getObsAnuncio());
            }

            if(dados.getRedeSocial().equalsIgnoreCase("null")){
                etInstaCad.setText("");
            }else{
                etInstaCad.setText(dados.getRedeSocial());
            }

        }else{
            Toast.makeText(DetalheAnuncioNaoPublicado.this, "Não foi possível trazer as informações", Toast.LENGTH_SHORT).show();
        }

        btnSalvarCad.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                String nomeAnuncio = etNomeCad.getText().toString();
                String diaAbre = etFuncionamentoAbre.getText().toString();
                String diaFecha = etFuncionamentoFecha.getText().toString();
                String horaAbre = etHorarioAbre.getText().toString();
                String horaFecha = etHorarioFecha.getText().toString();
                String telefone = etTelefoneCad.getText().toString();
                String sobre = etSobreCad.getText().toString();

                // Only name, phone and about block the save. Hints are then set on ten fields, but
                // a hint shows only in an empty field, so filled fields look unchanged.
                if(nomeAnuncio.isEmpty() || telefone.isEmpty() || sobre.isEmpty()){
                    Toast.makeText(DetalheAnuncioNaoPublicado.this, "Favor preencher os campos obrigatorios", Toast.LENGTH_SHORT).show();
                    etNomeCad.setHint("Campo obrigatório");
                    etRuaCad.setHint("Campo obrigatório");
                    etNumeroCad.setHint("Obrigatório");
                    etBairroCad.setHint("Campo obrigatório");
                    etFuncionamentoAbre.setHint("Campo obrigatório");
                    etFuncionamentoFecha.setHint("Campo obrigatório");
                    etHorarioAbre.setHint("Campo obrigatório");
                    etHorarioFecha.setHint("Campo obrigatório");
                    etTelefoneCad.setHint("Campo obrigatório");
                    etSobreCad.setHint("Campo obrigatório");
                }else {
                    String emailA = etEmailCad.getText().toString();
                    String instaA = etInstaCad.getText().toString();
                    String ruaA = etRuaCad.getText().toString();

                    // An empty number becomes 0, so "" gives 0 and "25" gives 25; any other text
                    // goes to Integer.parseInt as it is.
                    Integer numeroA = etNumeroCad.getText().toString().isEmpty() ? 0 : Integer.parseInt(etNumeroCad.getText().toString());

                    String bairroA = etBairroCad.getText().toString();
                    String obsA = etObsCad.getText().toString();

                    // The new Anuncios takes the ad id, segment id and person id from dados, so
                    // the update targets the same record and owner. The seventh argument is fixed
                    // at 0.
                    mAnuncios = new Anuncios(dados.getIdAnuncio(), nomeAnuncio, ruaA, numeroA, bairroA, telefone, 0, diaAbre, diaFecha, horaAbre,
                            horaFecha, emailA, sobre, dados.getIdSegmento(), instaA, obsA, dados.getIdPessoa());

                    // Nothing is sent until the user confirms. "Não" just closes the dialog and
                    // keeps the edits on screen.
                    AlertDialog.Builder atualizar = new AlertDialog.Builder(DetalheAnuncioNaoPublicado.this);
                    atualizar.setTitle("Atenção");
                    atualizar.setMessage("Ao atualizar seu cadastro, ele passará por uma nova aprovação para poder ficar visível a todos. \nDeseja continuar?");
                    atualizar.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendCadastro(mAnuncios);

                        }
                    });
                    atualizar.setNegativeButton("Não", null);
                    atualizar.show();
                }
            }
        });
    }

    /**
     * Posts the ad as form fields to the update endpoint. The progress dialog opened here is
     * closed in both listeners. On success the raw response is only logged and the activity
     * finishes with RESULT_OK. On failure a toast is shown and the screen stays open for another
     * try.
     */
    public void sendCadastro(Anuncios dadosAn){
        mQueue = VolleySingleton.getInstance(DetalheAnuncioNaoPublicado.this).getRequestQueue();
        String url = "https://api.example/api/anuncio/atualizar";
        util.abreDialog();
        StringRequest jsonObReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String string){
                        Log.d("======== Response", string + " " + string.length());
                        util.fechaDialog();
                        intentResult();
                    }
                }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError){
                util.fechaDialog();

                    Toast.makeText(DetalheAnuncioNaoPublicado.this, "Problemas com a rede, não foi possível enviar!", Toast.LENGTH_SHORT).show();

            }
        }){
            // StringRequest sends these pairs as the POST body. Numbers go as decimal text, and
            // Publicado is always "S" and Valor always "0", whatever the form holds.
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("Id", String.valueOf(dadosAn.getIdAnuncio()));
                params.put("Titulo", dadosAn.getTituloAnuncio());
                params.put("Endereco", dadosAn.getEnderecoAnuncio());
                params.put("Numero", String.valueOf(dadosAn.getNumeroEnd()));
                params.put("Bairro", dadosAn.getBairroAnuncio());
                params.put("DiaAbre", dadosAn.getDiaAbre());
                params.put("DiaFecha", dadosAn.getDiaFecha());
                params.put("HoraAbre", dadosAn.getHorarioAbre());
                params.put("HoraFecha", dadosAn.getHorarioFecha());
                params.put("Telefone", dadosAn.getTelefoneAnuncio());
                params.put("Email", dadosAn.getEmail());

                params.put("Sobre", dadosAn.getSobre());
                params.put("Obs", dadosAn.getObsAnuncio());
                params.put("RedeSocial", dadosAn.getRedeSocial());

                params.put("SegmentoID", String.valueOf(dadosAn.getIdSegmento()));
                params.put("PessoaID", dadosAn.getIdPessoa());
                params.put("Publicado", "S");
                params.put("Valor", String.valueOf(0));
                return params;
            }
        };
        // The request is handed to utilitarios before it is queued. Volley then runs it and calls
        // one of the two listeners on the main thread.
        util.politicaParaPostJson(jsonObReq);
        // Adding request to request queue
        mQueue.add(jsonObReq);

    }

    /**
     * Switches every editable field of the form at once. onOptionsItemSelected reads etNomeCad
     * alone as the state of all of them, so the fields must stay in step.
     */
    public void enableCampos(boolean editar){
        etNomeCad.setEnabled(editar);
        etRuaCad.setEnabled(editar);
        etNumeroCad.setEnabled(editar);
        etBairroCad.setEnabled(editar);
        etFuncionamentoAbre.setEnabled(editar);
        etFuncionamentoFecha.setEnabled(editar);
        etHorarioAbre.setEnabled(editar);
        etHorarioFecha.setEnabled(editar);
        etTelefoneCad.setEnabled(editar);
        etSobreCad.setEnabled(editar);
        etEmailCad.setEnabled(editar);
        etObsCad.setEnabled(editar);
        etInstaCad.setEnabled(editar);
    }

    /**
     * Returns an empty result Intent with RESULT_OK and closes the screen. Both the update and the
     * delete success paths end here.
     */
    public void intentResult(){
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Deletes by putting the ad id in the URL path of a GET request, so id 42 ends the path in
     * "/deletar/42". The parameter shadows the id field. Success and failure are handled the same
     * way as in sendCadastro.
     */
    public void deleteCadastro(int id){
        mQueue = VolleySingleton.getInstance(DetalheAnuncioNaoPublicado.this).getRequestQueue();
        String url = "https://api.example/api/anuncio/deletar/"+id;
        util.abreDialog();
        StringRequest jsonObReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String string){
                        Log.d("======== Response", string);
                        util.fechaDialog();
                        intentResult();
                    }
                }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError volleyError){
                util.fechaDialog();
                Toast.makeText(DetalheAnuncioNaoPublicado.this, "Problemas com a rede, não foi possível enviar!", Toast.LENGTH_SHORT).show();

            }
        }){};
        util.politicaParaPostJson(jsonObReq);
        // Adding request to request queue
        mQueue.add(jsonObReq);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.anuncios_menu, menu);
        return true;
    }

    /**
     * editar_menu flips the fields between read-only and editable, and delete_menu asks for
     * confirmation before deleting. Both fall through to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if(id == R.id.editar_menu){
            if(etNomeCad.isEnabled()){
                enableCampos(false);
            }else{
                enableCampos(true);

            }
        }else if(id == R.id.delete_menu){
            AlertDialog.Builder deletar = new AlertDialog.Builder(DetalheAnuncioNaoPublicado.this);
            deletar.setTitle("Atenção");
            deletar.setMessage("Deseja deletar anúncio ?");
            deletar.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the id from dados, the ad as received, not anything from the edits.
                    deleteCadastro(dados.getIdAnuncio());
                }
            });
            deletar.setNegativeButton("Não", null);
            // The dialog can't be dismissed with back or an outside tap, so the user must pick Sim
            // or Não.
            deletar.setCancelable(false);
            deletar.show();
        }

        return super.onOptionsItemSelected(item);
    }
}
