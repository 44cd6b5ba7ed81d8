/*
 * Binds each garage in a list to a row showing its name, phone, address and straight-line distance
 * from the device's stored location. getView inflates a row only once and keeps its views in a
 * ViewHolder stored as the view's tag, so a recycled row only gets new text and listeners. The
 * values array is looked up by row position and passed on under the Bundle key "value". The
 * details link sends it to GarageValueActivity, and the row button sends it with the GarageBean to
 * SendHelpActivity.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.GarageValueActivity;
import com.soldenor.gsjy.activity.SendHelpActivity;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.GarageBean;
import com.soldenor.gsjy.model.GarageValueBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 维修车库适配器
 */
public class RepairDepotAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<GarageBean> datas;
    /**
     * Keyed by row position, the same index as datas; SparseArray.get returns null for a position
     * with no entry, and that null is then what the click handlers put in the Bundle.
     */
    private SparseArray<ArrayList<GarageValueBean>> values;

    public RepairDepotAdapter(Context context, List<GarageBean> datas, SparseArray<ArrayList<GarageValueBean>> values) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.values = values;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_garagelist, null);
            viewHolder = new ViewHolder();
            viewHolder.garage_name = view.findViewById(R.id.item_garagelist_name);
            viewHolder.garage_phone = view.findViewById(R.id.item_garagelist_phone);
            viewHolder.garage_address = view.findViewById(R.id.item_garagelist_address);
            viewHolder.but = view.findViewById(R.id.item_garagelist_but);
            viewHolder.tv = view.findViewById(R.id.item_garagelist_tv);
            viewHolder.tv_distance = view.findViewById(R.id.item_garagelist_distance);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final GarageBean garageBean = datas.get(i);

        viewHolder.garage_name.setText(garageBean.getGarage_name());
        viewHolder.garage_phone.setText("  " + garageBean.getGarage_phone());
        viewHolder.garage_address.setText("  " + garageBean.getGarage_address());

        // MyApplication.location is dereferenced on every bind, so it has to hold a location
        // before the list draws any row.
        LatLng mylatlng = new LatLng(MyApplication.location.getLatitude(), MyApplication.location.getLongitude());
        LatLng geoLat = new LatLng(garageBean.getGarage_al(), garageBean.getGarage_ol());

        // The distance in metres picks one of three formats: under 1000 shows whole metres (456.7
        // gives "456 m"), below 99999 shows kilometres with two decimals (2345.6 gives "2.35 km"),
        // and larger values show whole kilometres.
        double distance = DistanceUtil.getDistance(mylatlng, geoLat);
        if (distance < 1000) {
            int meters = (int) distance;
            viewHolder.tv_distance.setText(meters + " m");
        } else if (distance > 1000 && distance < 99999) {
            DecimalFormat df = new DecimalFormat("#.00");
            viewHolder.tv_distance.setText(df.format(distance / 1000.0) + " km");
        } else {
            // The cast applies before the division, so this is integer division: 123456.7 becomes
            // 123456, which gives 123 km.
            int kilometers = (int) distance / 1000;
            viewHolder.tv_distance.setText(kilometers + " km");
        }


        // Listeners are set again on every bind because a recycled view still carries those of its
        // former row; the captured final i and garageBean tie each click to this row.
        viewHolder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, GarageValueActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", values.get(i));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        viewHolder.but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, SendHelpActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value", values.get(i));
                bundle.putSerializable("garage", garageBean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView garage_name;
        TextView garage_phone;
        TextView garage_address;
        TextView but;
        TextView tv;
        TextView tv_distance;
    }
}
