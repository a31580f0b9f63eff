/*
 * Supplies the rows of the bus route list in HorariosLista, one row per HorariosBusClasse showing
 * its route name. HorariosLista builds a new instance for each search result, and the adapter only
 * reads the list it is given. Rows are inflated once and reused through the ViewHolder kept in
 * their tag.
 */
package com.example.hrv2.myapplication.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hrv2.myapplication.Classes.HorariosBusClasse;
import com.example.hrv2.myapplication.R;

import java.util.List;

public class ListaHorariosAdapterMain extends BaseAdapter {

    LayoutInflater mInflater;
    List<HorariosBusClasse> mHorarios;
    Context ctx;

    public ListaHorariosAdapterMain(Context ctx, List<HorariosBusClasse> mHorarios) {
        this.ctx = ctx;
        this.mHorarios = mHorarios;
        this.mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return mHorarios.size();
    }

    @Override
    public Object getItem(int position) {
        // HorariosLista casts this result back to HorariosBusClasse when a row is tapped and
        // passes it on to ReceberHorarios.
        return mHorarios.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        HorariosBusClasse horariosBusClasse = mHorarios.get(position);

        if (convertView == null){
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lista_item_rotas, null);
            mViewHolder.txtRota = convertView.findViewById(R.id.txtRotaListItem);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every call so a recycled row shows the route for its new position.
        mViewHolder.txtRota.setText(horariosBusClasse.getNomeRota());

        return convertView;
    }

    static class ViewHolder{
        TextView txtRota;
    }
}
