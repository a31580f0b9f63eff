/*
 * Supplies the rows of a profile topic list, one per PerfilTopicos, each showing the topic text
 * and its icon. A row is inflated only when no view is offered for reuse, with both views cached
 * in a ViewHolder tag. Item ids are positions, and getItem returns the PerfilTopicos at that
 * index.
 */
package com.example.hrv2.myapplication.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hrv2.myapplication.Classes.PerfilTopicos;
import com.example.hrv2.myapplication.R;

import java.util.List;

public class PerfilAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    List<PerfilTopicos> mPerfil;
    Context ctx;

    public PerfilAdapter(Context ctx, List<PerfilTopicos> mPerfil) {
        this.ctx = ctx;
        this.mPerfil = mPerfil;
        this.mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return mPerfil.size();
    }

    @Override
    public Object getItem(int position) {
        return mPerfil.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        PerfilTopicos perfilTopicos = mPerfil.get(position);
        if (convertView == null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_simples_list_arrow, null);
            holder.txtPerfilTopicos = convertView.findViewById(R.id.txtPerfilTopicos);
            holder.iconPerfilTopicos = convertView.findViewById(R.id.iconPerfilTopicos);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text and icon are both set on each call so recycled rows never show a previous topic.
        holder.txtPerfilTopicos.setText(perfilTopicos.getTopico());
        // getIconTopico is used as a drawable resource id.
        holder.iconPerfilTopicos.setImageResource(perfilTopicos.getIconTopico());

        return convertView;
    }

    static class ViewHolder{
        TextView txtPerfilTopicos;
        ImageView iconPerfilTopicos;
    }
}
