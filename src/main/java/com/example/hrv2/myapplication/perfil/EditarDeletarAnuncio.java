/*
 * Shows one existing ad in the registration form with every field locked, and lets the owner
 * unlock the fields from the options menu, save changes or delete the ad. The ad arrives in the
 * launching intent under "anuncio". onCreate copies the ad into the fields and wires the
 * listeners. The save button validates the form, builds a new Anuncios that keeps the original ad
 * and segment ids, asks for confirmation and calls sendCadastro. sendCadastro and deleteCadastro
 * each queue a Volley request on the shared queue, wrap it in a progress dialog from utilitarios,
 * and on a "true" reply close the screen with RESULT_OK through intentResult.
 */
package com.example.hrv2.myapplication.perfil;

import android.app.Activity;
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
import com.example.hrv2.myapplication.Classes.DadosSegmento;
import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.api_volley.VolleySingleton;
import com.example.hrv2.myapplication.utilitarios;

import java.util.HashMap;
import java.util.Map;

public class EditarDeletarAnuncio extends AppCompatActivity {
    Button btnSalvarCad;

    EditText etNomeCad, etRuaCad, etNumeroCad, etBairroCad, etFuncionamentoAbre,
            etFuncionamentoFecha, etHorarioAbre, etHorarioFecha,
            etTelefoneCad, etEmailCad, etSobreCad, etObsCad, etInstaCad;

    ImageView iconHelp, iconVerificar;

    /**
     * mAnuncios holds the edited copy built when saving; dados is the ad received from the intent
     * and supplies the ids used for update and delete.
     */
    Anuncios mAnuncios;
    Anuncios dados;

    int id;

    private RequestQueue mQueue;

    String segmento;
    utilitarios util;
    DadosSegmento mDadosSegmento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_servico);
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

        util = new utilitarios(this);


        mQueue = VolleySingleton.getInstance(this).getRequestQueue();//req api

        // Fields start read-only; the editar_menu item toggles them through enableCampos.
        enableCampos(false);

        Bundle bundle = getIntent().getExtras();
        // When the extras bundle holds entries, the "anuncio" extra is cast to Anuncios and copied
        // into the form; otherwise the form stays empty and only a toast is shown.
        if (!bundle.isEmpty()) {

            dados = (Anuncios) bundle.get("anuncio");
            getSupportActionBar().setSubtitle(dados.getNomeSegmento());
            etNomeCad.setText(dados.getTituloAnuncio());

            // The address fields are filled only together: if the number, district or street reads
            // as the text "null" (case ignored), all three are cleared so no field shows that
            // word.
            if (String.valueOf(dados.getNumeroEnd()).equalsIgnoreCase("null") || dados.getBairroAnuncio().equalsIgnoreCase("null") || dados.getEnderecoAnuncio().equalsIgnoreCase("null")) {
                etRuaCad.setText("");
                etNumeroCad.setText("");
                etBairroCad.setText("");
            } else {
                etRuaCad.setText(dados.getEnderecoAnuncio());
                etNumeroCad.setText(String.valueOf(dados.getNumeroEnd()));
                etBairroCad.setText(dados.getBairroAnuncio());
            }

            // Only the opening hour is tested for "null"; the closing hour follows that result.
            if (dados.getHorarioAbre().equalsIgnoreCase("null")) {
                etHorarioAbre.setText("");
                etHorarioFecha.setText("");

            } else {
                try {
                    // Stored hours are cut to their first five characters, so "08:30:00" becomes
                    // "08:30". Both substrings are taken before any setText, so a value shorter
                    // than five characters throws IndexOutOfBoundsException before either field
                    // changes, and the exception is only logged.
                    String setHoraI = dados.getHorarioAbre().substring(0, 5);
                    String setHoraF = dados.getHorarioFecha().substring(0, 5);
                    etHorarioAbre.setText(setHoraI);
                    etHorarioFecha.setText(setHoraF);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("EXCEPTION", e.toString());
                }
            }

            // Only the opening day is tested for "null"; the closing day follows that result.
            if (dados.getDiaAbre().equalsIgnoreCase("null")) {
                etFuncionamentoAbre.setText("");
                etFuncionamentoFecha.setText("");

            } else {
                etFuncionamentoAbre.setText(dados.getDiaAbre());
                etFuncionamentoFecha.setText(dados.getDiaFecha());

            }

            etTelefoneCad.setText(dados.getTelefoneAnuncio());


            if (dados.getEmail().equalsIgnoreCase("null")) {
                etEmailCad.setText("");

            } else {
                etEmailCad.setText(dados.getEmail());

            }

            etSobreCad.setText(dados.getSobre());

            if (dados.getObsAnuncio().equalsIgnoreCase("null")) {
                etObsCad.setText("");

            } else {
                etObsCad.setText(dados.getObsAnuncio());

            }

            if (dados.getRedeSocial().equalsIgnoreCase("null")) {
                etInstaCad.setText("");
            } else {
                etInstaCad.setText(dados.getRedeSocial());

            }
        } else {
            Toast.makeText(this, "Não foi possível trazer as informações", Toast.LENGTH_SHORT).show();

        }

        // When a day field gains focus, the day picker from utilitarios opens and also receives
        // the matching hour field.
        etFuncionamentoAbre.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    util.abrirDialogDias(etFuncionamentoAbre, EditarDeletarAnuncio.this, etHorarioAbre);
                }
            }
        });

        etFuncionamentoFecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    util.abrirDialogDias(etFuncionamentoFecha, EditarDeletarAnuncio.this,  etHorarioFecha);
                }
            }
        });

        btnSalvarCad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String nome = etNomeCad.getText().toString();
                String funcionamentoAbre = etFuncionamentoAbre.getText().toString();
                String funcionamentoFecha = etFuncionamentoFecha.getText().toString();
                String horarioAbre = etHorarioAbre.getText().toString();
                String horarioFecha = etHorarioFecha.getText().toString();
                String telefone = etTelefoneCad.getText().toString();
                String sobre = etSobreCad.getText().toString();

                // Only name, phone and description are required. If any is empty, nothing is sent
                // and every listed field hint, including the optional address ones, changes to a
                // required-field message.
                if (nome.isEmpty() || telefone.isEmpty() || sobre.isEmpty()) {
                    Toast.makeText(EditarDeletarAnuncio.this, "Favor preencher os campos obrigatorios", Toast.LENGTH_SHORT).show();
                    etNomeCad.setHint("Campo obrigatório");
                    etRuaCad.setHint("Campo obrigatório");
                    etNumeroCad.setHint("Obrigatório");
                    etBairroCad.setHint("Campo obrigatório");
                    etTelefoneCad.setHint("Campo obrigatório");
                    etSobreCad.setHint("Campo obrigatório");

                } else {
                    String email = etEmailCad.getText().toString();
                    String instagram = etInstaCad.getText().toString();
                    String ruaAnuncio = etRuaCad.getText().toString();
                    // An empty number becomes 0, so "" gives 0 and "42" gives 42.
                    int numeroEnd = etNumeroCad.getText().toString().isEmpty() ? 0 : Integer.parseInt(etNumeroCad.getText().toString());
                    String bairroAnuncio = etBairroCad.getText().toString();
                    String obsAnuncio = etObsCad.getText().toString();


                    // The new Anuncios keeps the ad id and segment id from dados and passes 0 as
                    // the seventh argument; every other value comes from the form.
                    mAnuncios = new Anuncios(dados.getIdAnuncio(), nome, ruaAnuncio, numeroEnd, bairroAnuncio, telefone, 0, funcionamentoAbre, funcionamentoFecha, horarioAbre, horarioFecha, email, sobre, dados.getIdSegmento(), instagram, obsAnuncio);


                    // The hours pass only when both are at least five characters or both are
                    // empty. "08:00"/"18:00" and ""/"" go on, while "08:00"/"" or "8:00"/"18:00"
                    // shows the invalid-hour message.
                    if ((horarioAbre.length() >= 5 && horarioFecha.length() >= 5) || (horarioAbre.length() <= 0 && horarioFecha.length() <= 0)) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(EditarDeletarAnuncio.this);
                        builder.setTitle("Atenção");
                        builder.setMessage("Ao atualizar seu cadastro, ele passará por uma nova aprovação para poder ficar visível a todos. \nDeseja continuar?");
                        // The update starts only after the user confirms, because the dialog warns
                        // that the ad will need approval again.
                        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendCadastro(mAnuncios);
                            }
                        });
                        builder.setNegativeButton("Não", null);
                        builder.show();
                    } else {
                        util.mensagemComumPadraoButtonOk("Atenção", "A hora informada não é válida");
                    }


                }
            }
        });

        iconVerificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String instagram = etInstaCad.getText().toString();
                // An empty username is rejected before util.entrarInsta is called.
                if (instagram.isEmpty()) {
                    Toast.makeText(EditarDeletarAnuncio.this, "Usuário vazio", Toast.LENGTH_SHORT).show();
                } else {
                    util.entrarInsta(instagram);
                }
            }
        });
        iconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                util.mensagemComumPadrao("Atenção", "Para adicionar sua conta do instagram, você precisa colocar o nome de USUÁRIO exatamente igual ao que está vinculado à sua conta.\n" +
                        "\n" +
                        "Caso queira confirmar se fez da forma correta, ao terminar de digitar, aperte no ícone ao lado do campo. Se você fez corretamente, irá te direcionar para seu instagram, caso tenha feito errado, concerte. \n" +
                        "Apos ter verificado sua conta, volte e termine e cadastro.");
            }
        });

    }

    /**
     * Sends RESULT_OK with an empty Intent to the activity that started this one and closes the
     * screen; called after a successful update or delete.
     */
    public void intentResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Posts dadoAnuncio to the update endpoint as the form parameters built in getParams. The
     * reply body is compared as text: only "true" counts as success, while "false" and any other
     * body show the same failure toast. A Volley error shows a network message instead. Every path
     * closes the progress dialog.
     */
    public void sendCadastro(final Anuncios dadoAnuncio) {

        mQueue = VolleySingleton.getInstance(this).getRequestQueue();
        util.abreDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/anuncio/atualizar", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("======== Response", response + " " + response.length());
                util.fechaDialog();
                if (response.equalsIgnoreCase("false")) {
                    Toast.makeText(EditarDeletarAnuncio.this, "Houve um problema ao atualizar!", Toast.LENGTH_SHORT).show();

                } else if (response.equalsIgnoreCase("true")) {
                    Toast.makeText(EditarDeletarAnuncio.this, "Atualizado com sucesso!", Toast.LENGTH_SHORT).show();
                    intentResult();
                } else {
                    Toast.makeText(EditarDeletarAnuncio.this, "Houve um problema ao atualizar!", Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                util.fechaDialog();
                Toast.makeText(EditarDeletarAnuncio.this, "Problemas com a rede, não foi possível enviar!", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Numeric values are sent as decimal text, so an empty street number goes out as
                // Numero "0".
                params.put("Id", String.valueOf(dadoAnuncio.getIdAnuncio()));
                params.put("Titulo", dadoAnuncio.getTituloAnuncio());
                params.put("Endereco", dadoAnuncio.getEnderecoAnuncio());
                params.put("Numero", String.valueOf(dadoAnuncio.getNumeroEnd()));
                params.put("Bairro", dadoAnuncio.getBairroAnuncio());
                params.put("DiaAbre", dadoAnuncio.getDiaAbre());
                params.put("DiaFecha", dadoAnuncio.getDiaFecha());
                params.put("HoraAbre", dadoAnuncio.getHorarioAbre());
                params.put("HoraFecha", dadoAnuncio.getHorarioFecha());
                params.put("Telefone", dadoAnuncio.getTelefoneAnuncio());
                params.put("Email", dadoAnuncio.getEmail());
                params.put("Sobre", dadoAnuncio.getSobre());
                params.put("Obs", dadoAnuncio.getObsAnuncio());
                params.put("RedeSocial", dadoAnuncio.getRedeSocial());

                params.put("SegmentoID", String.valueOf(dadoAnuncio.getIdSegmento()));

                // PessoaID comes from utilitarios, not from the ad. Publicado is always "N", which
                // matches the warning that an updated ad needs approval again, and Valor is always
                // "0".
                params.put("PessoaID", util.retornarIDPessoa());
                params.put("Publicado", "N");
                params.put("Valor", String.valueOf(0));
                return params;
            }
        };
        // Both update and delete pass the request to util.politicaParaPostJson before adding it to
        // the queue.
        util.politicaParaPostJson(stringRequest);
        mQueue.add(stringRequest);
    }

    /**
     * Deletes the ad by sending a GET to the delete endpoint with the id added to the path, so id
     * 17 gives .../deletar/17. A "true" body closes the screen with RESULT_OK and shows no toast;
     * "false" or any other body shows the failure toast.
     */
    public void deleteCadastro(int id) {
        mQueue = VolleySingleton.getInstance(EditarDeletarAnuncio.this).getRequestQueue();
        String url = "https://api.example/api/anuncio/deletar/" + id;
        util.abreDialog();
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("======== Response", response);
                util.fechaDialog();
                if (response.equalsIgnoreCase("false")) {
                    Toast.makeText(EditarDeletarAnuncio.this, "Houve um problema ao deletar!", Toast.LENGTH_SHORT).show();
                } else if (response.equalsIgnoreCase("true")) {
                    intentResult();
                } else {
                    Toast.makeText(EditarDeletarAnuncio.this, "Houve um problema ao deletar!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                util.fechaDialog();
                Toast.makeText(EditarDeletarAnuncio.this, "Problemas com a rede, não foi possível enviar!", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        util.politicaParaPostJson(stringRequest);
        mQueue.add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.anuncios_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.editar_menu:
                // The enabled state of the name field stands for the whole form, so each tap flips
                // all fields together.
                if(etNomeCad.isEnabled()){
                    enableCampos(false);
                }else{
                    enableCampos(true);
                }


                break;
            case R.id.delete_menu:
                // Deleting needs an explicit Sim: the dialog cannot be dismissed with back or an
                // outside touch, and Não just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(EditarDeletarAnuncio.this);
                builder.setTitle("Atenção");
                builder.setMessage("Deseja deletar anúncio ?");
                builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCadastro(dados.getIdAnuncio());
                    }
                });
                builder.setNegativeButton("Não", null);
                builder.setCancelable(false);
                builder.show();
                break;

            default:
                break;
        }

        // Handled items still reach the superclass, and its return value is passed on.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the enabled state of every EditText in the form; the button and the icons keep their
     * current state.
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

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
