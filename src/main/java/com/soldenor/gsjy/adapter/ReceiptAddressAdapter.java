/*
 * Binds a list of UserAddBean entries to rows showing name, phone, address and a state text, all
 * taken from the bean as given with no formatting. Recycled rows reuse the ViewHolder kept in
 * their tag. Every field is set again on each bind, so no text carries over from another address.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.UserAddBean;

import java.util.ArrayList;

public class ReceiptAddressAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<UserAddBean> datas;

    public ReceiptAddressAdapter(Context context, ArrayList<UserAddBean> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * Returns the bean itself, while getItemId returns the position, so a click handler can get
     * the selected address from either one.
     */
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
        // Only a brand-new view is inflated and tagged with its holder; a recycled view must
        // already carry the holder that this branch set.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_receipt_address, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_receipt_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.item_receipt_phone);
            holder.tv_address = (TextView) convertView.findViewById(R.id.item_receipt_address);
            holder.tv_state = (TextView) convertView.findViewById(R.id.item_receipt_state);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserAddBean addBean = datas.get(position);
        holder.tv_name.setText(addBean.getUseradd_name());
        holder.tv_phone.setText(addBean.getUseradd_phone());
        holder.tv_address.setText(addBean.getUseradd_address());
        holder.tv_state.setText(addBean.getUseradd_state());
        return convertView;
    }

    private class ViewHolder{
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
        TextView tv_state;
    }
}
