package com.example.hrv2.myapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.hrv2.myapplication.api_volley.VolleySingleton;
import com.example.hrv2.myapplication.login.MainLogin;
import com.facebook.FacebookActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the backend stand-in of stubs/backend on 127.0.0.1 and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteComServidor {

    protected int porta;
    private Process servidor;

    @Before
    public void apontarParaOServidor() throws Exception {
        FirebaseAuth.getInstance().signOut();
        try (ServerSocket livre = new ServerSocket(0)) {
            porta = livre.getLocalPort();
        }
        System.setProperty("backend.url", "http://127.0.0.1:" + porta);
        // The queue outlives each test here, as it would not outlive a fresh install: its cache is emptied.
        VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().getCache().clear();
    }

    /** Starts the server on this test's port, with servidor.py's options. */
    protected void iniciarServidor(String... opcoes) throws Exception {
        String[] comando = new String[4 + opcoes.length];
        comando[0] = "python3";
        comando[1] = new File("stubs/backend/servidor.py").getAbsolutePath();
        comando[2] = "--porta";
        comando[3] = String.valueOf(porta);
        System.arraycopy(opcoes, 0, comando, 4, opcoes.length);
        servidor = new ProcessBuilder(comando).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(servidor.getInputStream())).readLine();
    }

    /** Starts the server on dados.json with one key taken out of one item of one of its lists. */
    protected void iniciarServidorSem(String lista, int item, String chave, String... opcoes) throws Exception {
        File original = new File("stubs/backend/dados.json");
        JSONObject dados = new JSONObject(new String(Files.readAllBytes(original.toPath()), StandardCharsets.UTF_8));
        dados.getJSONArray(lista).getJSONObject(item).remove(chave);
        File semChave = File.createTempFile("dados", ".json");
        Files.write(semChave.toPath(), dados.toString().getBytes(StandardCharsets.UTF_8));
        String[] todas = new String[2 + opcoes.length];
        todas[0] = "--dados";
        todas[1] = semChave.getAbsolutePath();
        System.arraycopy(opcoes, 0, todas, 2, opcoes.length);
        iniciarServidor(todas);
    }

    @After
    public void pararServidor() throws Exception {
        if (servidor != null) {
            servidor.destroy();
            servidor.waitFor();
        }
    }

    /** Lets the main looper run the app's Volley answers until the condition holds. */
    protected static void esperar(Callable<Boolean> condicao) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("a resposta do servidor não chegou");
    }

    /** What the server answers a GET on this path, read beside the app. */
    protected String get(String caminho) throws Exception {
        HttpURLConnection conexao = (HttpURLConnection) new URL("http://127.0.0.1:" + porta + caminho).openConnection();
        try (Scanner leitor = new Scanner(conexao.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return leitor.hasNext() ? leitor.next() : "";
        }
    }

    /**
     * Signs in as the app does: MainLogin's Facebook button, the login screen of the Facebook
     * stand-in filled in, and its result handed back to MainLogin.
     */
    protected MainLogin entrarComFacebook(String nome, String email) {
        MainLogin login = Robolectric.buildActivity(MainLogin.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        Intent pedido = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();
        FacebookActivity facebook = Robolectric.buildActivity(FacebookActivity.class, pedido).setup().get();
        facebook.etNome.setText(nome);
        facebook.etEmail.setText(email);
        facebook.etTelefone.setText("(11) 99999-0000");
        ViewGroup tela = (ViewGroup) ((ViewGroup) facebook.findViewById(android.R.id.content)).getChildAt(0);
        tela.getChildAt(tela.getChildCount() - 1).performClick();
        shadowOf(login).receiveResult(pedido, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        return login;
    }

    /** "Sim" on the dialog on screen; its answer runs on the main looper. */
    protected static void sim() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String proximaTela(Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
