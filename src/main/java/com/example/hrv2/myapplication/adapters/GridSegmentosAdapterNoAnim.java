/*
 * Fills a grid from a list of DadosSegmento, showing each segment's name in the button layout also
 * used by GridSegmentosAdapter, but without starting any animation. A cell is inflated only when
 * the grid hands over no view to reuse. Its text and image views are then cached in a ViewHolder
 * tag. Item ids are the positions.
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

public class GridSegmentosAdapterNoAnim extends BaseAdapter {

    LayoutInflater mInflater;
    List<DadosSegmento> segmentosList;
    Context ctx;

    public GridSegmentosAdapterNoAnim(Context ctx, List<DadosSegmento> segmentosList) {
        this.ctx = ctx;
        this.segmentosList = segmentosList;
        this.mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return segmentosList.size();
    }

    @Override
    public Object getItem(int position) {
        return segmentosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        DadosSegmento dadosSegmento = segmentosList.get(position);

        // A null convertView means a fresh cell must be inflated; otherwise the cached holder is
        // reused.
        if (convertView == null){
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.padrao_botao_template2, null);
            mViewHolder.text = convertView.findViewById(R.id.txtGrid);
            mViewHolder.icone = convertView.findViewById(R.id.imgGrid);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The name is rebound on each call so reused cells show the current item, and the view is
        // returned without any animation.
        mViewHolder.text.setText(dadosSegmento.getSegmentoNome());

        return convertView;
    }

    static class ViewHolder{
        TextView text;
        ImageView icone;
    }
}
