/*
 * Signs the user in with Facebook, trades the Facebook token for a Firebase credential, then posts
 * the Firebase user's profile to a server endpoint and opens the main navigation screen when the
 * server answers "true". Control runs from the login button through LoginManager, back through
 * onActivityResult into the registered FacebookCallback, into handleFacebookAccessToken, and from
 * Firebase's auth state listener into postCadastroLogin. While the sign-in and server call run, a
 * Handler loop makes the progress bar blink between two colours; cancelarHandler stops it on
 * pause, on skipping login and on every server outcome. A failure after Facebook has succeeded
 * signs out of both Firebase and Facebook and shows the form again, while a separate button enters
 * the app without an account.
 */
package com.example.hrv2.myapplication.login;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.hrv2.myapplication.MainNavigationDrawer;
import com.example.hrv2.myapplication.R;
import com.example.hrv2.myapplication.api_volley.VolleySingleton;
import com.example.hrv2.myapplication.utilitarios;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MainLogin extends AppCompatActivity {
    private TextView lblEntrar;
    private LinearLayout llConteudo;

    // Firebase
    private FirebaseAuth firebaseAuth;
    /**
     * Registered in onStart and removed in onStop, so auth changes are only acted on while the
     * activity is visible.
     */
    private FirebaseAuth.AuthStateListener firebaseAuthListener;

    // Facebook
    private CallbackManager callbackManager;

    //Botões
    private Button login_button;
    private Button btnEntrarSemLog;

    //Progress Bar
    private ProgressBar progressFace;
    /**
     * Picks the colour for the next blink: true applies colorAccent, false applies branco, and
     * each tick flips it.
     */
    private boolean change = true;
    private Runnable task;
    /**
     * handler and task are replaced on every changeProgressColor call, and cancelarHandler removes
     * only the pair stored last.
     */
    private Handler handler;

    // Volley e Utilitarios
    private RequestQueue mQueue;
    /**
     * Kept for persistSharedLogin after a successful server reply and for the request tag in
     * postCadastroLogin.
     */
    utilitarios util;

    // TESTE
    public static String TAG = "LOGINSTATE";

    /**
     * Stops the blinking loop so it does not keep posting colour changes while the screen is
     * paused.
     */
    protected void onPause() {
        super.onPause();
        cancelarHandler();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before the Facebook CallbackManager and LoginManager are used further down.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        setContentView(R.layout.main_login);
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Inicializando classe de utilitários
        util = new utilitarios(this);

        //Inicializa Botões
        login_button = findViewById(R.id.login_button);

        //Inicializa loading
        progressFace = findViewById(R.id.progressFace);

        // Inicializa lblEntrar
        lblEntrar = findViewById(R.id.lblEntrar);

        //Inicializa botão
        btnEntrarSemLog = findViewById(R.id.btnEntrarSemLog);

        // Inicializa Linear Layout
        llConteudo = findViewById(R.id.llConteudo);


        // Inicializando firebase
        firebaseAuth = FirebaseAuth.getInstance();

        // Criando o callback manager do Facebook
        callbackManager = CallbackManager.Factory.create();

        // Evento para o botão de login do facebook
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This local instance shadows the field and only checks connectivity at click
                // time.
                utilitarios util = new utilitarios(MainLogin.this);

                // Se estiver conectado a internet
                if (util.isConnect()) {

                    // The login result comes back later through onActivityResult, so the callback
                    // registered just below is in place before it fires; every click registers it
                    // again on the same callbackManager.
                    LoginManager.getInstance().logInWithReadPermissions(MainLogin.this,
                            Arrays.asList("email", "public_profile"));

                    LoginManager.getInstance().registerCallback(callbackManager,
                            new FacebookCallback<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult loginResult) {
                                    Log.d("LOGIN:", "facebook:onSucess" + loginResult);
                                    handleFacebookAccessToken(loginResult.getAccessToken());
                                }

                                @Override
                                public void onCancel() {
                                    // No progress was shown yet at this stage, so only a message
                                    // is needed.
                                    Toast.makeText(MainLogin.this, "Login cancelado!", Toast.LENGTH_LONG).show();

                                }

                                @Override
                                public void onError(FacebookException error) {
                                    Toast.makeText(MainLogin.this, "Erro ao fazer login!", Toast.LENGTH_SHORT).show();
                                    // Restores the form in case a previous attempt left the
                                    // progress bar showing.
                                    progressFace.setVisibility(View.GONE);
                                    llConteudo.setVisibility(View.VISIBLE);

                                }
                            });
                } else {
                    Toast.makeText(MainLogin.this, "Você precisa estar conectado à internet" +
                            " para logar.", Toast.LENGTH_LONG).show();
                }

            }

        });

        // Evento para o botaão entrar sem logar
        btnEntrarSemLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any blinking first; the "login" extra of 0 marks an entry without an
                // account.
                cancelarHandler();
                goMainScreenWithValue();
            }
        });


        // Pegando o current user e mudando o status a cada mudança de login
        firebaseAuth = FirebaseAuth.getInstance();

        firebaseAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                // Firebase also calls this once when the listener is added in onStart, so a user
                // who is already signed in goes straight to the server post without pressing the
                // button.
                if (firebaseAuth.getCurrentUser() != null) {
                    Log.println(Log.INFO, TAG, "POSSIU UM USUARIO AUTENTICADO, VAI DIRETO PARA PAGINA INICIAL");
                    postCadastroLogin();
                    Log.e("FEZ LOGIN", "USUARIO AUTENTICADO");
                } else {
                    Log.println(Log.INFO, TAG, "NAO POSSUI UM USUARIO AUTENTICADO!");
                }
            }
        };

    }


    /**
     * Hides the form, shows the progress bar and starts the blinking before the asynchronous
     * Firebase sign-in, which is what the later handlers undo.
     */
    private void handleFacebookAccessToken(AccessToken accessToken) {
        progressFace.setVisibility(View.VISIBLE);
        llConteudo.setVisibility(View.GONE);
        changeProgressColor();


        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
        firebaseAuth
                .signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On failure the form comes back and both Firebase and Facebook are signed
                        // out, so the next attempt starts from a clean state.
                        if (!task.isSuccessful()) {
                            Toast.makeText(MainLogin.this,
                                    "Erro ao logar", Toast.LENGTH_SHORT).show();
                            progressFace.setVisibility(View.GONE);
                            llConteudo.setVisibility(View.VISIBLE);

                            // DESLOGA CASO ERRO
                            FirebaseAuth.getInstance().signOut();
                            LoginManager.getInstance().logOut();
                        } else {
                            // Success only logs here; the flow continues because the auth state
                            // listener sees the new current user and calls postCadastroLogin.
                            Log.println(Log.INFO, TAG, "SUCESSO AO LOGAR");
                        }

                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        firebaseAuth.addAuthStateListener(firebaseAuthListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        firebaseAuth.removeAuthStateListener(firebaseAuthListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only logs whether a login was still in progress; nothing is signed out here.
        if (progressFace.getVisibility() == View.VISIBLE) {
            Log.w("======= onDestroy", "VAI DESLOGAR");
        } else {
            Log.w("======= onDestroy", "NAO VAI DESLOGAR");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.println(Log.INFO, TAG, "Entrou no onActivityResult");

        // Every result is passed to the Facebook callback manager, so a cancelled login reaches
        // the registered FacebookCallback's onCancel too.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    private void goMainScreen() {
        // CLEAR_TASK with NEW_TASK leaves the new screen alone on the back stack, so Back cannot
        // return to login; "login" is 1 for a signed-in entry.
        Intent intent = new Intent(this, MainNavigationDrawer.class);
        //Limpa tudo da pilha e traz para frente a nova tela
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("login", 1);
        startActivity(intent);
    }

    /**
     * Same navigation as goMainScreen but passes "login" as 0 for the no-account path.
     */
    private void goMainScreenWithValue() {
        Intent intent = new Intent(this, MainNavigationDrawer.class);
        //Limpa tudo da pilha e traz para frente a nova tela
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("login", 0);
        startActivity(intent);
    }


    public void changeProgressColor() {

        handler = new Handler();
        // Trace: the first run with change true sets colorAccent and change false; 1000 ms later
        // it sets branco and change true; this alternates until cancelarHandler removes the task.
        task = new Runnable() {
            @Override
            public void run() {
                if (change == true) {
                    Log.d("TESTE", "EXECUTOU TRUE");
                    progressFace.getIndeterminateDrawable().setColorFilter(
                            getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    change = false;
                } else if (change == false) {
                    Log.d("TESTE", "EXECUTOU FALSE");
                    progressFace.getIndeterminateDrawable().setColorFilter(
                            getResources().getColor(R.color.branco), PorterDuff.Mode.MULTIPLY);
                    change = true;
                }
                handler.postDelayed(this, 1000);

            }
        };

        // The first tick runs as soon as the main loop picks it up; later ticks reschedule
        // themselves with postDelayed.
        handler.post(task);

    }

    public void cancelarHandler() {
        // handler stays null until changeProgressColor has run, for example when the user pauses
        // or skips before any login attempt.
        if (handler != null)
            handler.removeCallbacks(task);
    }

    //Método utilizado para enviar o login efetuado para o BD
    public void postCadastroLogin() {

        // VOLLEY
        mQueue = VolleySingleton.getInstance(this).getRequestQueue();

        Log.d("REQUEST", "ENTROU NO POST CADASTRO LOGIN");

        String url = "https://api.example/api/pessoa/login";

        // Sent as a form-encoded POST built from getParams below; the reply is read as plain text.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("======== Response", "RESPOSTA:" + response);

                        // TRUE
                        if (response.equalsIgnoreCase("true")) {

                            cancelarHandler();
                            progressFace.setVisibility(View.GONE);
                            // The login flag is stored before navigating, so it is already saved
                            // when the main screen opens.
                            util.persistSharedLogin();
                            goMainScreen();


                            // RESPOSTA DA API ERRO
                        } else if (response.equalsIgnoreCase("Erro")) {
                            Toast.makeText(MainLogin.this, "Erro ao cadastrar dados, tente novamente ou" +
                                    " entre sem logar.", Toast.LENGTH_LONG).show();
                            cancelarHandler();
                            // DESLOGA CASO ERRO
                            FirebaseAuth.getInstance().signOut();
                            LoginManager.getInstance().logOut();
                            progressFace.setVisibility(View.GONE);
                            llConteudo.setVisibility(View.VISIBLE);
                            // FALSE OU OUTROS
                        } else {
                            Toast.makeText(MainLogin.this, "Erro ao cadastrar dados, tente novamente ou" +
                                    " entre sem logar.", Toast.LENGTH_LONG).show();
                            cancelarHandler();
                            //DESLOGA CASO ERRO
                            FirebaseAuth.getInstance().signOut();
                            LoginManager.getInstance().logOut();
                            progressFace.setVisibility(View.GONE);
                            llConteudo.setVisibility(View.VISIBLE);

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainLogin.this, "Erro ao cadastrar dados, tente novamente ou" +
                        " entre sem logar.", Toast.LENGTH_LONG).show();
                Log.e("ERRO", "Erro ao enviar dados");
                cancelarHandler();
                //DESLOGA CASO ERRO
                FirebaseAuth.getInstance().signOut();
                LoginManager.getInstance().logOut();
                progressFace.setVisibility(View.GONE);
                llConteudo.setVisibility(View.VISIBLE);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                String email = user.getEmail();
                String name = user.getDisplayName();
                String id = user.getUid();

                // Address and document fields go out empty and Numero as "0"; only Email, Nome and
                // ID carry data from the Firebase user.
                params.put("Cpf", "");
                params.put("Endereco", "");
                params.put("Numero", String.valueOf(0));
                params.put("Bairro", "");
                params.put("Telefone", "");
                params.put("Email", email);
                params.put("Nome", name);
                params.put("ID", id);

                return params;
            }
        };

        // Tagging with util.TAG lets the shared queue cancel this request together with others
        // that carry the same tag.
        jsonObjectRequest.setTag(util.TAG);

        // Each attempt waits up to 20000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // Enviando requisição para o request queue
        mQueue.add(jsonObjectRequest);
    }

    /**
     * Only writes a warning log entry; it signs nothing out.
     */
    private void deslogarWhenDialog() {
        Log.w("============= LOG", "deslogarWhenDialog - DESLOGOU DO FACEBOOK");

    }


}
