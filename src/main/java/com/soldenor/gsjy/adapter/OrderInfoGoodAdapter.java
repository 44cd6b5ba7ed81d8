/*
 * Binds a flat list of GoodBean items to rows, showing price, quantity, name and image for each.
 * It uses the same item layout as the per-good sub-views in OrderInfoAdapter. Rows are recycled
 * through a ViewHolder stored in each view's tag, and all four fields are set again on every bind.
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
import com.soldenor.gsjy.model.GoodBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderInfoGoodAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<GoodBean> data;

    public OrderInfoGoodAdapter(Context context, List<GoodBean> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The item is read before the view is prepared; the position must lie within data's size,
        // or List.get throws IndexOutOfBoundsException.
        GoodBean good = data.get(i);
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_item_order_info, null);
            holder = new ViewHolder();
            holder.tv_goods_value = (TextView) view.findViewById(R.id.tv_goods_value);
            holder.tv_orderinfo_num = (TextView) view.findViewById(R.id.tv_orderinfo_num);
            holder.tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.img_goods_img = (ImageView) view.findViewById(R.id.img_goods_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv_goods_value.setText("¥ " + good.getGoods_value());
        // A null quantity shows as 1, so a good without a recorded count is displayed as a single
        // item.
        if (good.getOrderinfo_num() == null) {
            holder.tv_orderinfo_num.setText("数量 : 1");
        } else {
            holder.tv_orderinfo_num.setText("数量 : " + good.getOrderinfo_num());
        }
        holder.tv_goods_name.setText(good.getGoods_name());
        // Unlike OrderInfoAdapter's sub-views, this image is loaded without resize or centerCrop,
        // which leaves the fit to the ImageView's own scale settings.
        Picasso.with(context).load(ConstantUtils.UPLOADS + good.getGoods_img()).into(holder.img_goods_img);
        return view;
    }

    private class ViewHolder {
        private TextView tv_goods_value;
        private TextView tv_orderinfo_num;
        private TextView tv_goods_name;
        private ImageView img_goods_img;
    }
}
