/*
 * Fills a grid of segment buttons from a list of Segmentos, each cell showing the segment's name
 * and an image. It uses the same button layout, ViewHolder caching and scale animation as
 * GridSegmentosAdapter, but binds the icon as well as the text. Item ids are positions.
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

import com.example.hrv2.myapplication.Classes.Segmentos;
import com.example.hrv2.myapplication.R;

import java.util.List;

public class GridSegmentosAdapter2 extends BaseAdapter {

    LayoutInflater mInflater;
    List<Segmentos> segmentosList;
    Context ctx;

    public GridSegmentosAdapter2(Context ctx, List<Segmentos> segmentosList) {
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
        Segmentos segmento = segmentosList.get(position);

        if (convertView == null){
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.padrao_botao_template2, null);
            mViewHolder.text = convertView.findViewById(R.id.txtGrid);
            mViewHolder.icone = convertView.findViewById(R.id.imgGrid);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Both the text and the icon are set each time, so a recycled cell keeps nothing from its
        // previous item.
        mViewHolder.text.setText(segmento.getNome());
        // getIdSegmento is passed as a drawable resource id, so each Segmentos must hold a valid
        // resource id here for setImageResource to load an image.
        mViewHolder.icone.setImageResource(segmento.getIdSegmento());


        // Runs on every call, so reused cells replay the scale animation each time they are bound.
        Animation animation = AnimationUtils.loadAnimation(this.ctx, R.anim.scale);
        convertView.startAnimation(animation);

        return convertView;
    }

    static class ViewHolder{
        TextView text;
        ImageView icone;
    }
}
