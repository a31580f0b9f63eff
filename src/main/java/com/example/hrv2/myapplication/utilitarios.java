/*
 * Helper built around one Context, which the screens use for network retry policies, a blocking
 * progress dialog, simple alert dialogs, the Firebase sign-in check and the signed-in person's ID.
 * persistSharedLogin writes that ID to the login preferences and retornarIDPessoa reads it back,
 * so the first must run before any screen that builds URLs from the second. abreDialog and
 * fechaDialog share the mProgressDialog field and must be called in that order on the same
 * instance.
 */
package com.example.hrv2.myapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.example.hrv2.myapplication.login.MainLogin;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Helpers the screens share: Volley's retry policies, dialogs, the signed-in person and sharing.
 */
public class utilitarios {

    // Tag of the requests that a screen's Cancelar button drops from the shared queue
    public String TAG = "VOLLEY";

    private static final String PREFS_LOGIN = "login";
    /**
     * The order matters: the index the picker returns reads the label back from this array,
     * Domingo at 0 through Sábado at 6.
     */
    private static final String[] DIAS = {"Domingo", "Segunda", "Terça", "Quarta", "Quinta", "Sexta", "Sábado"};

    private Context ctx;
    private ProgressDialog mProgressDialog;

    public utilitarios(Context ctx) {
        this.ctx = ctx;
    }

    public void politicaParaGetJson(Request<?> request) {
        // With 20000 ms, Volley's single default retry and a backoff of 1, the request waits 20 s.
        // It then retries with a 40 s timeout (20000 + 20000 × 1) before reporting an error.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    // A POST is never sent twice, so a slow answer does not store the same ad again
    public void politicaParaPostJson(Request<?> request) {
        // With zero retries, a request that gets no answer reports a timeout after the single 20 s
        // wait.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public void abreDialog() {
        mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setMessage("Enviando...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so Back cannot hide it; only fechaDialog closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void fechaDialog() {
        // mProgressDialog is null until abreDialog has run on this instance, so calling this first
        // throws a NullPointerException.
        mProgressDialog.dismiss();
    }

    // Lets the user pick a week day for the field, then moves the focus on to the next field
    public void abrirDialogDias(final EditText campo, Context context, final EditText proximo) {
        // Built on the context argument, not ctx, so the caller decides which activity hosts the
        // list.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Escolha o dia");
        dialog.setItems(DIAS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                campo.setText(DIAS[which]);
                proximo.requestFocus();
            }
        });
        dialog.show();
    }

    public void mensagemComumPadrao(String titulo, String texto) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        dialog.setTitle(titulo);
        dialog.setMessage(texto);
        dialog.show();
    }

    public void mensagemComumPadraoButtonOk(String titulo, String texto) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        dialog.setTitle(titulo);
        dialog.setMessage(texto);
        // A positive button with a null listener just dismisses the dialog; mensagemComumPadrao
        // adds no button at all.
        dialog.setPositiveButton("OK", null);
        dialog.show();
    }

    public void entrarInsta(String usuario) {
        // usuario is appended to the profile address as given, without encoding.
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/" + usuario)));
    }

    public boolean verificarUserLogado() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }

    public void goLoginScreen() {
        Intent intent = new Intent(ctx, MainLogin.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so Back from the login screen cannot
        // return to the screens left behind. NEW_TASK also allows ctx to be a non-activity
        // Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    public void compartilharApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Horários dos ônibus e serviços da cidade num só lugar: baixe o "
                + context.getString(R.string.app_name) + "!");
        context.startActivity(Intent.createChooser(intent, "Compartilhar"));
    }

    public boolean isConnect() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        return info != null && info.isConnected();
    }

    // Keeps the signed-in person, whom the backend now knows, for the screens that send their ID
    public void persistSharedLogin() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Requires a signed-in Firebase user, because getUid on a null user throws. apply writes
        // the ID in the background.
        ctx.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).edit().putString("ID", user.getUid()).apply();
    }

    public String retornarIDPessoa() {
        // Reads the key that persistSharedLogin wrote; before that call it returns the default
        // given here.
        return ctx.getSharedPreferences(PREFS_LOGIN, Context.MODE_PRIVATE).getString("ID", "");
    }
}
