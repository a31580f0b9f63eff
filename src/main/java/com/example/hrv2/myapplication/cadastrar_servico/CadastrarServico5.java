/*
 * Collects the details of a service ad for a segment chosen on an earlier screen and posts them to
 * the backend as a form request. onCreate binds the fields, reads the Segmentos extra into
 * idSegmento and segmento, and wires the listeners. The save button checks the required fields and
 * the pair of opening times, then builds an Anuncios with the current Firebase user's uid and
 * hands it to sendCadastro. sendCadastro shows a blocking spinner and sends the POST through the
 * Volley queue. On success a dialog restarts the app at MainNavigationDrawer; on failure the
 * spinner closes and a toast appears, leaving the form filled.
 */
package com.example.hrv2.myapplication.cadastrar_servico;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.example.hrv2.myapplication.Classes.Segmentos;
import com.example.hrv2.myapplication.MainNavigationDrawer;
import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.api_volley.VolleySingleton;
import com.example.hrv2.myapplication.utilitarios;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.HashMap;
import java.util.Map;

public class CadastrarServico5 extends AppCompatActivity {
    /**
     * Form inputs; when saving, only name, phone and description are checked, and all the others
     * may be left blank.
     */
    EditText etNomeCad, etRuaCad,
            etNumeroCad, etBairroCad,
            etFuncionamentoAbre, etFuncionamentoFecha,
            etHorarioAbre, etHorarioFecha,
            etTelefoneCad, etEmailCad, etSobreCad,
            etObsCad, etInstaCad;
    Button btnSalvarCad;
    /**
     * Holds the last ad built by the save button; sendCadastro receives that ad as a parameter
     * rather than reading this field.
     */
    Anuncios mAnuncios;
    utilitarios util;
    /**
     * segmento holds the chosen segment's name, and idSegmento holds its id, which is sent as
     * SegmentoID; idSegmento stays 0 when the extras bundle is empty.
     */
    String segmento;
    int idSegmento;
    /**
     * Spinner created by sendCadastro and dismissed in both the success and the error callback.
     */
    ProgressDialog mProgressDialog;
    private RequestQueue mQueue;
    ImageView iconVerificar, iconHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_servico);

        //Iniciando components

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

        // The queue is fetched from VolleySingleton here and fetched again in sendCadastro before
        // each send.
        mQueue = VolleySingleton.getInstance(this).getRequestQueue();

        //Pegando o objeto segmento
        Bundle bundle = getIntent().getExtras();

        // The "segmento" extra holds a Segmentos object; its name also becomes the action bar
        // subtitle.
        if(!bundle.isEmpty()){

            Segmentos seg = (Segmentos) bundle.get("segmento");
            idSegmento = seg.getIdSegmento();
            getSupportActionBar().setSubtitle(seg.getNome());
            segmento = seg.getNome();

        } else {
            Toast.makeText(this, "Não foi possível trazer as informações", Toast.LENGTH_SHORT).show();
        }
        // Both day fields open util's day dialog when they gain focus, each passing itself and
        // etHorarioAbre. Reacting to focus rather than to clicks means that moving into the field
        // with the keyboard also opens the dialog.
        etFuncionamentoFecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    util.abrirDialogDias(etFuncionamentoFecha, CadastrarServico5.this, etHorarioAbre);
                }
            }
        });
        etFuncionamentoAbre.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    util.abrirDialogDias(etFuncionamentoAbre, CadastrarServico5.this, etHorarioAbre);
                }
            }
        });

        btnSalvarCad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nome = etNomeCad.getText().toString();
                String telefone = etTelefoneCad.getText().toString();
                String sobre = etSobreCad.getText().toString();

                // When any of these three is empty, all three get the "Campo obrigatório" hint and
                // nothing is sent.
                if ((nome.isEmpty()) || (telefone.isEmpty()) || (sobre.isEmpty())) {
                    Toast.makeText(CadastrarServico5.this, "Favor preencher os campos obrigatorios", Toast.LENGTH_SHORT).show();
                    etNomeCad.setHint("Campo obrigatório");
                    etTelefoneCad.setHint("Campo obrigatório");
                    etSobreCad.setHint("Campo obrigatório");

                } else {
                    //Pega o usuario do Firebase
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    FirebaseUser user = auth.getCurrentUser();

                    String diaAbre = etFuncionamentoAbre.getText().toString();
                    String diaFecha = etFuncionamentoFecha.getText().toString();
                    String horarioAbre = etHorarioAbre.getText().toString();
                    String horarioFecha = etHorarioFecha.getText().toString();
                    String emailAnuncio = etEmailCad.getText().toString();
                    String instaAnuncio = etInstaCad.getText().toString();

                    String ruaAnuncio = etRuaCad.getText().toString();
                    // An empty number field becomes 0, which getParams later sends as "0".
                    int numAnuncio = etNumeroCad.getText().toString().isEmpty() ? 0 : Integer.parseInt(etNumeroCad.getText().toString());
                    String bairroAnuncio = etBairroCad.getText().toString();
                    String obsAnuncio = etObsCad.getText().toString();
                    // The uid of the signed-in Firebase user becomes the ad's owner id, sent as
                    // PessoaID.
                    String idPessoa = user.getUid();

                    //Validar horario
                    if((horarioAbre.length() >= 5 && horarioFecha.length() >=5) || (horarioAbre.length() <= 0 && horarioFecha.length() <= 0)){

                        // Reached only when both times have at least 5 characters, such as "08:00"
                        // and "18:00", or when both are empty. "8:00" paired with "18:00", or one
                        // time left blank, goes to the warning instead. The final argument "N" is
                        // the same for every new ad.
                        mAnuncios = new Anuncios(nome, ruaAnuncio, numAnuncio, bairroAnuncio, telefone, diaAbre, diaFecha,
                                horarioAbre, horarioFecha, emailAnuncio, sobre, idPessoa, instaAnuncio, obsAnuncio, idSegmento, "N");

                        sendCadastro(mAnuncios);

                    } else {
                        util.mensagemComumPadraoButtonOk("Atenção","A hora informada não é válida");
                    }
                }
            }
        });

        iconVerificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed Instagram user name is handed to util.entrarInsta as is; an empty
                // field only shows a toast.
                String user = etInstaCad.getText().toString();

                if(!user.isEmpty()){
                    util.entrarInsta(user);
                } else
                    Toast.makeText(CadastrarServico5.this, "Usuário vazio", Toast.LENGTH_SHORT).show();
            }
        });
        iconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                util.mensagemComumPadraoButtonOk("Atenção", "Para adicionar sua conta do instagram, você precisa colocar o nome de USUÁRIO exatamente igual ao que está vinculado à sua conta." +
                        "\n\nCaso queira confirmar se fez da forma correta, ao terminar de digitar, aperte no ícone ao lado do campo. Se você fez corretamente, irá te direcionar para seu instagram, caso tenha feito errado, concerte. " +
                        "\nApos ter verificado sua conta, volte e termine e cadastro.");
            }
        });
    }

    /**
     * Sends one ad as a POST and drives the UI from the reply. The spinner is not cancelable, so
     * the screen stays blocked until Volley calls one of the two listeners. The success branch
     * runs for whatever body the server returns, and that body is only logged.
     */
    public void sendCadastro(final Anuncios dadoAnuncio) {

        mQueue = VolleySingleton.getInstance(this).getRequestQueue();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("Aguarde");
        mProgressDialog.setMessage("Enviando...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/api/anuncio", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("======== Response", response);
                mProgressDialog.dismiss();

                AlertDialog.Builder alert = new AlertDialog.Builder(CadastrarServico5.this);
                alert.setTitle("Enviado com sucesso");
                // With setCancelable(false), the OK button is the only way out of this dialog.
                alert.setCancelable(false);
                alert.setMessage("Seu anúncio foi enviado para avaliação, e em breve estará online para todos. \nPara alterar ou deletar seu anúncio, vá no menu lateral e escolha: Meus Dados > Meus Anúncios.");

                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CadastrarServico5.this, MainNavigationDrawer.class);
                        // NEW_TASK together with CLEAR_TASK empties the task's back stack, so
                        // MainNavigationDrawer becomes its only activity and back does not lead to
                        // this form or the steps before it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });

                alert.show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the spinner closes and the form keeps its contents,
                // so the user can press save again.
                mProgressDialog.dismiss();
                Toast.makeText(CadastrarServico5.this, "Problemas com a rede, não foi possível enviar!", Toast.LENGTH_SHORT).show();
            }
        }){
            // Volley calls getParams to build the form-encoded POST body, and the keys are the
            // backend's field names. The int fields are turned into strings, so a number of 0
            // becomes "0".
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("Titulo", dadoAnuncio.getTituloAnuncio());
                map.put("Endereco", dadoAnuncio.getEnderecoAnuncio());
                map.put("Numero", String.valueOf(dadoAnuncio.getNumeroEnd()));
                map.put("Bairro", dadoAnuncio.getBairroAnuncio());
                map.put("DiaAbre", dadoAnuncio.getDiaAbre());
                map.put("DiaFecha", dadoAnuncio.getDiaFecha());
                map.put("HoraAbre", dadoAnuncio.getHorarioAbre());
                map.put("HoraFecha", dadoAnuncio.getHorarioFecha());
                map.put("Telefone", dadoAnuncio.getTelefoneAnuncio());
                map.put("Email", dadoAnuncio.getEmail());
                map.put("Sobre", dadoAnuncio.getSobre());
                map.put("Obs", dadoAnuncio.getObsAnuncio());
                map.put("RedeSocial", dadoAnuncio.getRedeSocial());
                map.put("SegmentoID", String.valueOf(dadoAnuncio.getIdSegmento()));
                map.put("PessoaID", dadoAnuncio.getIdPessoa());
                // Publicado is written as the literal "N" here, not read from the Anuncios object.
                map.put("Publicado", "N");
                return map;
            }
        };

        //Tag para cancelar requisição quando acionar o botao "Cancelar"
        request.setTag(util.TAG);
        //Politica de espera de resposta - Timeout
        util.politicaParaPostJson(request);
        // Adding the request to the queue starts it asynchronously; sendCadastro returns before
        // either listener runs.
        mQueue.add(request);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and returns to whichever activity is below it in the back stack.
        finish();
        return true;
    }
}
