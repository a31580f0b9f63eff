/*
 * Downloads bus schedules as JSON with Volley, replaces the local database copy inside one
 * transaction and shows the rows in a ListView through ListaHorariosAdapterMain.
 * verificarVersaoDoBanco first fetches the server's schedule version. When that version is higher
 * than the stored one and the user agrees, it calls getHorarios and leaves the version in
 * versaoNova so the download saves it together with the data. getHorariosWithCancel runs the same
 * download behind a cancelable dialog but never stores a version. deuErro and deuCerto switch the
 * screen between the list and a retry button, and the request methods recreate banco, util and
 * mQueue on each call while sharing mProgressDialog.
 */
package com.example.hrv2.myapplication.api_volley;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.hrv2.myapplication.Classes.HorarioVersaoClasse;
import com.example.hrv2.myapplication.Classes.HorariosBusClasse;
import com.example.hrv2.myapplication.adapters.ListaHorariosAdapterMain;
import com.example.hrv2.myapplication.sqlite.DBModelHorarios;
import com.example.hrv2.myapplication.utilitarios;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetJsonHorarios {

    public List<HorariosBusClasse> mHorarios;
    public ListaHorariosAdapterMain adapter;
    private RequestQueue mQueue;
    DBModelHorarios banco;
    utilitarios util;
    /**
     * Shared by abreDialog, fechaDialog and getHorariosWithCancel. fechaDialog needs one of the
     * others to have assigned it first, otherwise it throws NullPointerException.
     */
    ProgressDialog mProgressDialog;
    // The server's version that the user accepted; getHorarios stores it once the download is saved.
    HorarioVersaoClasse versaoNova;

    /**
     * Error state: hides the list and its search box and shows the retry layout. Both download
     * methods call it on a parse failure and on a network failure.
     */
    public void deuErro(LinearLayout btnTryAgain, SearchView searchView, ListView listHorarios) {
        listHorarios.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        btnTryAgain.setVisibility(View.VISIBLE);
    }
    /**
     * Opposite of deuErro. It runs before each download so an earlier error screen is cleared
     * while loading.
     */
    public void deuCerto(LinearLayout btnTryAgain, SearchView searchView, ListView listHorarios) {
        listHorarios.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        btnTryAgain.setVisibility(View.GONE);
    }


    /**
     * Replaces the stored schedules with the server's list. The method returns as soon as the
     * request is queued. The progress dialog stays open until one of the two listeners below runs
     * and closes it.
     */
    public void getHorarios(final Context ctx, final ListView listHorarios, final LinearLayout btnTryAgain, final SearchView searchView){
        util = new utilitarios(ctx);
        mHorarios = new ArrayList<>();
        banco = new DBModelHorarios(ctx);
        mQueue = VolleySingleton.getInstance(ctx).getRequestQueue();
        // The views are shown before the result is known; a failure switches them back through
        // deuErro.
        deuCerto(btnTryAgain, searchView, listHorarios);
        // Opens a non-cancelable spinner that only fechaDialog in the listeners below closes.
        abreDialog(ctx);

        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                "http://horarios-api.example/api/horariosonibus",
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        System.out.println("===================== Response: ================== " + response.toString());
                        // The table is emptied before the loop, so each insert below replaces the
                        // previous data instead of appending to it. The transaction brings the old
                        // rows back if the response can't be read.
                        banco.data.beginTransaction();
                        banco.deleteAll();

                        try {
                            for (int i = 0; i < response.length(); i++) {
                                // getJSONObject and getString throw JSONException when an element is
                                // not an object or one of the eleven keys is missing, which ends
                                // the loop.
                                JSONObject horarios = response.getJSONObject( i );
                                HorariosBusClasse horarioBus = new HorariosBusClasse(
                                        horarios.getString( "Rota" ),
                                        horarios.getString( "Titulo1" ),
                                        horarios.getString( "SubTitulo1" ),
                                        horarios.getString( "Horarios1" ),
                                        horarios.getString( "SubTitulo2" ),
                                        horarios.getString( "Horarios2" ),
                                        horarios.getString( "Titulo2" ),
                                        horarios.getString( "SubTitulo3" ),
                                        horarios.getString( "Horarios3" ),
                                        horarios.getString( "SubTitulo4" ),
                                        horarios.getString( "Horarios4" )
                                );
                                banco.insertHorarios( horarioBus );
                                mHorarios.add( horarioBus );

                            }

                            // Set only when the user accepted an update in verificarVersaoDoBanco,
                            // so a plain call leaves the stored version as it is. Example: stored
                            // 3, server 4, user taps Sim, and 4 is saved here in the same
                            // transaction as the new rows, so both are committed or neither is.
                            if (versaoNova != null) banco.atualizarVersao( versaoNova );
                            // Marks the delete, the inserts and the version update for commit. A
                            // JSONException skips this line, so endTransaction then rolls
                            // everything back.
                            banco.data.setTransactionSuccessful();

                            // PASSA PARA DENTRO DO ADAPTER
                            adapter = new ListaHorariosAdapterMain(ctx, mHorarios);
                            // mHorarios holds the same objects that were just inserted, so the
                            // list shows the stored data without reading the database again.
                            listHorarios.setAdapter(adapter);
                            System.out.println("=======SETOU O VALOR DO ADAPTER DENTRO DO GETJSON");
                            fechaDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            deuErro(btnTryAgain, searchView, listHorarios);
                            fechaDialog();
                            Toast.makeText(ctx, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
                        }
                        // Sits outside the try so the transaction ends on both the success path
                        // and the JSONException path. It commits only if setTransactionSuccessful
                        // ran.
                        banco.data.endTransaction();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: no transaction was opened, so the database
                        // keeps its old schedules and only the screen changes to the retry state.
                        error.printStackTrace();
                        deuErro(btnTryAgain, searchView, listHorarios);
                        fechaDialog();
                        Toast.makeText(ctx, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Passes the request to utilitarios before it is queued; every request built in this class
        // goes through the same call.
        util.politicaParaGetJson( request );
        mQueue.add(request);
    }

    /**
     * Same download and storage as getHorarios, but its dialog has a Cancelar button and the
     * request carries util.TAG so that button can cancel it. It never calls atualizarVersao, so
     * versaoNova is not saved on this path.
     */
    public void getHorariosWithCancel(final Context ctx, final ListView listHorarios, final LinearLayout btnTryAgain, final SearchView searchView){
        util = new utilitarios(ctx);
        mHorarios = new ArrayList<>();
        banco = new DBModelHorarios(ctx);
        mQueue = VolleySingleton.getInstance(ctx).getRequestQueue();

        mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setTitle("Aguarde");
        mProgressDialog.setMessage("Carregando...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        // cancelAll cancels every queued request tagged util.TAG. A cancelled request calls
        // neither listener, so the dialog is dismissed here and the views stay as deuCerto left
        // them.
        mProgressDialog.setButton(Dialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mQueue.cancelAll( util.TAG );
                mProgressDialog.dismiss();
            }
        });
        mProgressDialog.show();

        deuCerto(btnTryAgain, searchView, listHorarios);

        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                "http://horarios-api.example/api/horariosonibus",
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        System.out.println("===================== Response: ================== " + response.toString());
                        banco.data.beginTransaction();
                        banco.deleteAll();

                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject horarios = response.getJSONObject( i );
                                HorariosBusClasse horarioBus = new HorariosBusClasse(
                                        horarios.getString( "Rota" ),
                                        horarios.getString( "Titulo1" ),
                                        horarios.getString( "SubTitulo1" ),
                                        horarios.getString( "Horarios1" ),
                                        horarios.getString( "SubTitulo2" ),
                                        horarios.getString( "Horarios2" ),
                                        horarios.getString( "Titulo2" ),
                                        horarios.getString( "SubTitulo3" ),
                                        horarios.getString( "Horarios3" ),
                                        horarios.getString( "SubTitulo4" ),
                                        horarios.getString( "Horarios4" )
                                );
                                banco.insertHorarios( horarioBus );
                                mHorarios.add( horarioBus );

                            }
                            // Commits without a version update, unlike getHorarios.
                            banco.data.setTransactionSuccessful();
                            // PASSA PARA DENTRO DO ADAPTER
                            adapter = new ListaHorariosAdapterMain(ctx, mHorarios);
                            listHorarios.setAdapter(adapter);
                            System.out.println("=======SETOU O VALOR DO ADAPTER DENTRO DO GETJSON");
                            mProgressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            deuErro(btnTryAgain, searchView, listHorarios);
                            mProgressDialog.dismiss();
                            Toast.makeText(ctx, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
                        }
                        banco.data.endTransaction();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        deuErro(btnTryAgain, searchView, listHorarios);
                        mProgressDialog.dismiss();
                        Toast.makeText(ctx, "Houve um problema ao trazer as informações", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Without this tag, the cancelAll in the Cancelar button would not reach this request.
        request.setTag(util.TAG );
        util.politicaParaGetJson( request );
        mQueue.add(request);
    }

    /**
     * Writes the version row directly, with no transaction and no schedule download. It is used
     * when the database holds no version yet.
     */
    public void salvarVersaoDoBanco(Context ctx, HorarioVersaoClasse versao){
        banco = new DBModelHorarios( ctx );
        banco.insertVersao( versao );
        System.out.println("===================== SALVOU VERSAO NO BANCO: ================== " );
    }

    /**
     * Compares the server's schedule version with the first stored version and, when the server's
     * is higher, asks the user whether to download now. It changes no views itself, and network
     * and parse errors are only printed.
     */
    public void verificarVersaoDoBanco(final Context ctx, final ListView listHorarios, final LinearLayout btnTryAgain, final SearchView searchView){
        util = new utilitarios(ctx);
        banco = new DBModelHorarios(ctx);
        mQueue = VolleySingleton.getInstance(ctx).getRequestQueue();
        JsonArrayRequest request = new JsonArrayRequest(
                Request.Method.GET,
                "http://horarios-api.example/versao_app.html",
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        System.out.println("===================== Response: ================== " + response.toString());

                        try {
                            // Expects an array whose first element holds an integer "versao". An
                            // empty array or a missing key throws JSONException, which the catch
                            // only prints.
                            JSONObject versaoApi = (JSONObject) response.get(0);
                            final HorarioVersaoClasse versao = new HorarioVersaoClasse(
                                   versaoApi.getInt( "versao" )
                            );
                            int version = versao.getVersaoHorarios();
                            // First run: the server's version is saved as current without
                            // downloading schedules, so later checks prompt only once the server
                            // number goes up.
                            if(banco.getVersao().isEmpty()){
                                salvarVersaoDoBanco(ctx, versao);
                                System.out.println("===================== NAO TEM VERSAO NO BANCO DA VERSAO: ================== " );
                            } else{
                                // Only a strictly higher number prompts. With 5 stored, a server
                                // value of 6 shows the dialog, while 5 or 4 falls to the else
                                // branch and does nothing.
                                if(version > banco.getVersao().get( 0 ).getVersaoHorarios()){
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
                                    dialog.setTitle("Atualização");
                                    dialog.setMessage("Os horários dos onibus mudaram, deseja atualizar agora?");
                                    dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getHorarios( ctx, listHorarios, btnTryAgain, searchView);
                                            System.out.println("===================== ATUALIZOU BANCO DA VERSAO ================== " );
                                            // getHorarios only queues its request; it stores this
                                            // version with the schedules, so a failed download
                                            // offers the update again.
                                            versaoNova = versao;
                                        }
                                    });
                                    // A null listener only closes the dialog. The stored version
                                    // stays the same, so the next check asks again.
                                    dialog.setNegativeButton("Não", null);
                                    // The back button and taps outside can't dismiss the dialog,
                                    // so the user must choose Sim or Não.
                                    dialog.setCancelable(false);
                                    dialog.show();
                                } else{
                                    System.out.println("===================== ELSE DA VERIFICAÇÂO DE VERSAO ================== " );
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed version check is silent: no toast, no view change and no stored
                        // data touched.
                        error.printStackTrace();

                    }
                }
        );
        util.politicaParaGetJson( request );
        mQueue.add(request);
    }

    /**
     * Builds the spinner that getHorarios uses. It replaces any previous dialog reference without
     * dismissing that dialog.
     */
    public void abreDialog(Context ctx){
        mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setMessage("Carregando...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
    /**
     * Dismisses whichever dialog mProgressDialog last referenced.
     */
    public void fechaDialog(){
        mProgressDialog.dismiss();
    }
}
