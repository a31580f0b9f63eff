/*
 * Holds public fields for schedule data, a request queue and an adapter, plus a pair of
 * progress-dialog methods. abreDialog shows a non-cancelable "Carregando..." spinner and
 * fechaDialog dismisses it.
 */
package com.example.hrv2.myapplication.api_volley;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.example.hrv2.myapplication.Classes.HorariosBusClasse;
import com.example.hrv2.myapplication.adapters.ListaHorariosAdapterMain;
import com.example.hrv2.myapplication.utilitarios;

import java.util.ArrayList;
import java.util.List;

public class SendGetJson {
    public String TAG = "SQLITEJSON";
    public HorariosBusClasse eventos;
    public List<HorariosBusClasse> mEvento = new ArrayList<>();
    public int retorno;
    private RequestQueue mQueue;
    public ListaHorariosAdapterMain adapter2;
    utilitarios util;
    private ProgressDialog mProgressDialog;

    public void abreDialog(Context ctx){
        mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setMessage("Carregando...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
    /**
     * Needs abreDialog to have run first, since mProgressDialog starts out null.
     */
    public void fechaDialog(){
        mProgressDialog.dismiss();
    }

}
