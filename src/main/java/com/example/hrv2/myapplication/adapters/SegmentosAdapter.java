/*
 * Feeds a list widget from a list of Segmentos, showing each item's name in the single TextView of
 * the item_simples_list layout. Row views are inflated once and then reused through a ViewHolder
 * kept in each view's tag.
 */
package com.example.hrv2.myapplication.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hrv2.myapplication.Classes.Segmentos;
import com.example.hrv2.myapplication.R;

import java.util.List;

public class SegmentosAdapter extends BaseAdapter {

    Context ctx;
    List<Segmentos> mSegmentos;
    LayoutInflater mInflater;

    public SegmentosAdapter(Context ctx, List<Segmentos> mSegmentos) {
        this.ctx = ctx;
        this.mSegmentos = mSegmentos;
        this.mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return mSegmentos.size();
    }

    @Override
    public Object getItem(int i) {
        return mSegmentos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is returned as the id; no field of Segmentos is used.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        Segmentos segmento = mSegmentos.get(i);
        // A null view means there is no old row to reuse, so one is inflated and its TextView is
        // cached in a holder stored as the tag. Otherwise the tag is read back, which works
        // because every row this adapter hands out was built in this branch.
        if(view == null){
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_simples_list, null);
            mViewHolder.txtNome = view.findViewById(R.id.txtItemList);
            view.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder)view.getTag();
        }
        mViewHolder.txtNome.setText(segmento.getNome());
        return view;
    }

    static class ViewHolder{
        TextView txtNome;
    }
}
