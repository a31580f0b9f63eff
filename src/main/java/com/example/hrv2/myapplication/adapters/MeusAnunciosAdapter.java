/*
 * Lists a user's ads, each row showing the segment name with a status suffix, the ad title, a
 * phone value and an arrow icon. The status comes from getPublicado: "N" marks the ad as under
 * review with a red arrow, and any other value marks it as published with a blue one. Rows are
 * inflated once and reused through the ViewHolder in their tag. Each bind writes a debug log line
 * naming the branch taken.
 */
package com.example.hrv2.myapplication.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hrv2.myapplication.Classes.Anuncios;
import com.example.hrv2.myapplication.R;

import java.util.List;

public class MeusAnunciosAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    List<Anuncios> mAnuncios;
    Context ctx;

    public MeusAnunciosAdapter(Context ctx, List<Anuncios> mAnuncios) {
        this.ctx = ctx;
        this.mAnuncios = mAnuncios;
        this.mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return mAnuncios.size();
    }

    @Override
    public Object getItem(int position) {
        return mAnuncios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Anuncios anuncio = mAnuncios.get(position);
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.meus_anuncios_adapter, null);
            holder.txtSegmento = convertView.findViewById(R.id.txtSegmentoAnuncio);
            holder.txtTitulo = convertView.findViewById(R.id.txtNomeAnuncio);
            holder.txtTelefone = convertView.findViewById(R.id.txtEmailAnuncio);
            holder.imgArrow = convertView.findViewById(R.id.imgArrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the icon and the segment text, so a recycled row that showed a pending
        // ad does not keep its red arrow for a published one. The test is exact and
        // case-sensitive, so "n" counts as published.
        if (anuncio.getPublicado().equals("N")){
            holder.imgArrow.setImageResource(R.drawable.ic_vec_arrow_red);
            holder.txtSegmento.setText(anuncio.getNomeSegmento()+" (Em análise)");
            Log.d("DIFERENTE DE NULLL", "ERA PRA MUDAR PRA VERMELHO");
        } else {
            holder.txtSegmento.setText(anuncio.getNomeSegmento()+"(Publicado)");
            holder.imgArrow.setImageResource(R.drawable.ic_vec_arrow_blue_new);
            Log.d("DIFERENTE DE NULLL", "FICA AZUL MSM");
        }

        holder.txtTitulo.setText(anuncio.getTituloAnuncio());
        // The phone value goes into the view cached as txtTelefone, whose layout id is
        // txtEmailAnuncio.
        holder.txtTelefone.setText(anuncio.getTelefoneAnuncio());

        return convertView;
    }

    static class ViewHolder{
        ImageView imgArrow;
        TextView txtSegmento, txtTitulo, txtTelefone;
    }
}
