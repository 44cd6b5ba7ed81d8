/*
 * Binds a list of MoveBean entries to rows showing a title, a name, start and end times, start and
 * end addresses and a value. Each field is copied from the bean as text with no formatting.
 * getView reuses recycled rows through a ViewHolder stored in the view's tag. No listeners are
 * set, so binding only fills text.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.MoveBean;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MoveBean> datas;
    /**
     * Holds the entry bound most recently; getView overwrites it before each use and nothing else
     * reads it.
     */
    private MoveBean moveBean;

    public RecommendAdapter(Context context, ArrayList<MoveBean> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The seven text views are looked up once per inflated row; later binds of a recycled row
        // reach them through the tag instead.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_recommend_lv, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_recommend_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_recommend_name);
            holder.tv_stime = (TextView) convertView.findViewById(R.id.item_recommend_stime);
            holder.tv_etime = (TextView) convertView.findViewById(R.id.item_recommend_etime);
            holder.tv_sadd = (TextView) convertView.findViewById(R.id.item_recommend_sadd);
            holder.tv_eadd = (TextView) convertView.findViewById(R.id.item_recommend_eadd);
            holder.tv_value = (TextView) convertView.findViewById(R.id.item_recommend_value);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        moveBean = datas.get(position);
        holder.tv_title.setText(moveBean.getMove_title());
        holder.tv_name.setText(moveBean.getMove_name());
        holder.tv_stime.setText(moveBean.getMove_stime());
        holder.tv_etime.setText(moveBean.getMove_etime());
        holder.tv_sadd.setText(moveBean.getMove_sadd());
        holder.tv_eadd.setText(moveBean.getMove_eadd());
        // The value is shown as it comes from the bean, with no currency prefix, unlike
        // ReleaseInfoAdapter, which prepends one.
        holder.tv_value.setText(moveBean.getMove_value());
        return convertView;
    }

    private class ViewHolder{
        TextView tv_title;
        TextView tv_name;
        TextView tv_stime;
        TextView tv_etime;
        TextView tv_sadd;
        TextView tv_eadd;
        TextView tv_value;
    }
}
