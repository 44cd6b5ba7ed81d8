/*
 * Binds a list of IntegralsBean items to rows of an Android list or grid, each row showing an
 * image, a name and a value followed by a fixed suffix. getView inflates the row layout only for a
 * new view and caches its children in a ViewHolder stored as the view's tag, so recycled views
 * skip findViewById. The constructor keeps the caller's list by reference and reads it on every
 * call.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.IntegralsBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class IntegralsStoreAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<IntegralsBean> datas;
    /**
     * Holds the item most recently bound in getView; it is overwritten on each call and read only
     * there.
     */
    private IntegralsBean integralsBean;

    public IntegralsStoreAdapter(Context context, ArrayList<IntegralsBean> datas) {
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
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // holder attached as the tag that the else branch reads back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_integrals_store, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.item_integrals_store_img);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_integrals_store_name);
            viewHolder.tv_value = (TextView) convertView.findViewById(R.id.item_integrals_store_value);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        integralsBean = datas.get(position);
        // The image path is ConstantUtils.UPLOADS followed by the item's image name; centerCrop
        // needs the preceding resize, and it fills the 100 by 100 pixel target by cutting off
        // whatever overflows.
        Picasso.with(context).load(ConstantUtils.UPLOADS + integralsBean.getValue_img()).resize(100, 100).centerCrop().into(viewHolder.img);
        viewHolder.tv_name.setText(integralsBean.getValue_name());
        viewHolder.tv_value.setText(integralsBean.getValue_value() + "积分");
        return convertView;
    }

    private static class ViewHolder{
        ImageView img;
        TextView tv_name;
        TextView tv_value;
    }
}
