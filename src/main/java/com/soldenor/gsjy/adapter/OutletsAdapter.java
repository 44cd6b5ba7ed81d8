/*
 * Binds a list of StoresBean items to cells of a horizontal grid layout, each showing an image, a
 * name and a sales count after a fixed label prefix. getView reuses recycled cells through a
 * ViewHolder kept in the view's tag and rebinds every field on each call.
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
import com.soldenor.gsjy.model.StoresBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OutletsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<StoresBean> datas;
    /**
     * Holds the item most recently bound; it is overwritten on every getView call and read only
     * there.
     */
    private StoresBean storesBean;

    public OutletsAdapter(Context context, ArrayList<StoresBean> datas) {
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
        // New cells are inflated without a parent, so the layout attributes of the XML root
        // element are not applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_horizontal_gridview, null);
            viewHolder = new ViewHolder();
            viewHolder.img = (ImageView) convertView.findViewById(R.id.item_horizontal_gridview_img);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_horizontal_gridview_name);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.item_horizontal_gridview_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        storesBean = datas.get(position);
        // The image path is ConstantUtils.UPLOADS plus the store's image name. It is loaded
        // without resize, so the ImageView's scale settings decide the fit.
        Picasso.with(context).load(ConstantUtils.UPLOADS + storesBean.getMaket_img()).into(viewHolder.img);
        viewHolder.tv_name.setText(storesBean.getMaket_name());
        // String concatenation turns a null count into the text "null" after the prefix.
        viewHolder.tv_count.setText("销量 : "+storesBean.getMaket_count());
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView tv_name;
        TextView tv_count;
    }
}
