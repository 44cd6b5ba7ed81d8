/*
 * Binds a list of UserRoad items to rows showing a start address, an end address and a marker view
 * that is visible only for a route whose state matches one literal. Rows are recycled through a
 * ViewHolder kept in each view's tag, so each bind sets every field it shows, including the
 * marker's visibility.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.UserRoad;

import java.util.ArrayList;

public class LogisticsRouteAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<UserRoad> datas;

    public LogisticsRouteAdapter(Context context, ArrayList<UserRoad> datas) {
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
        // Inflating with a null parent means the root element's layout attributes from the XML are
        // not applied; the holder is tagged so that later passes over a recycled row can read it
        // back.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_user_route, null);
            holder = new ViewHolder();
            holder.tv_start = (TextView) convertView.findViewById(R.id.item_user_route_start);
            holder.tv_end = (TextView) convertView.findViewById(R.id.item_user_route_end);
            holder.tv_now = (TextView) convertView.findViewById(R.id.item_user_route_now);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserRoad userRoad = datas.get(position);
        holder.tv_start.setText(userRoad.getUserroad_fadd());
        holder.tv_end.setText(userRoad.getUserroad_tadd());
        // Both branches set visibility because a recycled row may still show the marker from
        // another route; INVISIBLE rather than GONE keeps the marker's space reserved in the
        // layout.
        if ("当前".equals(userRoad.getUserroad_state())){
            holder.tv_now.setVisibility(View.VISIBLE);
        }else {
            holder.tv_now.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder{
        TextView tv_start;
        TextView tv_end;
        TextView tv_now;
    }
}
