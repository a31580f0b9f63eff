/*
 * Fills a grid of segment buttons from a list of DadosSegmento, showing each segment's name. The
 * button layout is inflated only when no view is offered for reuse, and its text and image views
 * are kept in a ViewHolder stored as the tag. Each call also plays the scale animation on the
 * returned view.
 */
package com.example.hrv2.myapplication.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hrv2.myapplication.Classes.DadosSegmento;
import com.example.hrv2.myapplication.R;

import java.util.List;

public class GridSegmentosAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    List<DadosSegmento> segmentosList;
    Context ctx;

    public GridSegmentosAdapter(Context ctx, List<DadosSegmento> segmentosList) {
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

        if (convertView == null){
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.padrao_botao_template2, null);
            mViewHolder.text = convertView.findViewById(R.id.txtGrid);
            mViewHolder.icone = convertView.findViewById(R.id.imgGrid);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the name is set from the item, and it is set on every call so a recycled cell shows
        // its current segment.
        mViewHolder.text.setText(dadosSegmento.getSegmentoNome());


        // The animation is loaded and started on each call, including for recycled views, so a
        // cell animates again every time the grid asks for it, such as when it scrolls back into
        // sight.
        Animation animation = AnimationUtils.loadAnimation(this.ctx, R.anim.scale);
        convertView.startAnimation(animation);

        return convertView;
    }

    static class ViewHolder{
        TextView text;
        ImageView icone;
    }
}
