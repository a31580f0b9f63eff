/*
 * Binds a list of TelefonesUteisClasse to rows of lista_item_telefones, putting a name and a phone
 * number into two TextViews and sliding each row in with the slide_left animation. Rows are
 * reused: a ViewHolder holding both TextViews is created with each new row and stored in its tag.
 * When the list hands back an old row, the holder is fetched from that tag, so findViewById runs
 * only once per inflated row.
 */
package com.example.hrv2.myapplication.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.hrv2.myapplication.Classes.TelefonesUteisClasse;
import com.example.hrv2.myapplication.R;

import java.util.List;

public class TelefoneAdapter extends BaseAdapter {

    Context ctx;
    List<TelefonesUteisClasse> mTelefones;
    LayoutInflater mInflater;

    public TelefoneAdapter(Context ctx, List<TelefonesUteisClasse> mTelefones) {
        this.ctx = ctx;
        this.mTelefones = mTelefones;
        this.mInflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return mTelefones.size();
    }

    @Override
    public Object getItem(int i) {
        return mTelefones.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        TelefonesUteisClasse telefone = mTelefones.get(i);
        if(view == null){
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.lista_item_telefones, null);
            mViewHolder.txtNome = view.findViewById(R.id.txtNomeTell);
            mViewHolder.txtNumero = view.findViewById(R.id.txtNumTell);
            view.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder)view.getTag();
        }

        mViewHolder.txtNome.setText(telefone.getNome());
        mViewHolder.txtNumero.setText(telefone.getNumTelefone());

        //interpolação com animação
        Animation sliderAnim = AnimationUtils.loadAnimation(ctx, R.anim.slide_left);
        // The animation is loaded and started on every bind, reused rows included. Rows therefore
        // slide in again each time they scroll back into view.
        view.startAnimation(sliderAnim);
        return view;
    }

    static class ViewHolder{
        TextView txtNome;
        TextView txtNumero;
    }
}
