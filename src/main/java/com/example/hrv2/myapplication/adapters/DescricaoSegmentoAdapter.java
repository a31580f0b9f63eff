/*
 * Feeds a list view from a list of DadosSegmento, one row per item showing its segment name. A row
 * is inflated only when the list passes no view to reuse. Its text view is then cached in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookup. Item ids are the positions
 * themselves.
 */
package com.example.hrv2.myapplication.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hrv2.myapplication.Classes.DadosSegmento;
import com.example.hrv2.myapplication.R;

import java.util.List;

public class DescricaoSegmentoAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    List<DadosSegmento> mDadosSegmento;
    Context ctx;

    public DescricaoSegmentoAdapter(Context ctx, List<DadosSegmento> mDadosSegmento) {
        this.ctx = ctx;
        this.mDadosSegmento = mDadosSegmento;
        this.mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return mDadosSegmento.size();
    }

    @Override
    public Object getItem(int position) {
        return mDadosSegmento.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DadosSegmento dadosSegmento = mDadosSegmento.get(position);
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.desc_segmento_adapter, null);
            holder.text = convertView.findViewById(R.id.txtDescSeg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every call, so a recycled row always shows its new item's name.
        holder.text.setText(dadosSegmento.getSegmentoNome());

        return convertView;
    }

    static class ViewHolder{
        ImageView img;
        TextView text;
    }
}
