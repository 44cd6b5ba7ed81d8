/*
 * Binds a list of orders to rows, each OrderDataBean pairing an OrderBean with its GoodBean list.
 * Each row shows the order code, the state, the goods as stacked sub-views, a total item count and
 * the price. On each bind getView clears the row's inner LinearLayout and refills it with one
 * inflated sub-view per good, with divider views between them. A click on the row's order button
 * starts MenuActivity with the order's price, code and id and a type of 4.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.MenuActivity;
import com.soldenor.gsjy.model.GoodBean;
import com.soldenor.gsjy.model.OrderBean;
import com.soldenor.gsjy.model.OrderDataBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OrderDataBean> data;
    /**
     * Holds the order of the row bound most recently; getView reassigns it before use, and the
     * click listener reads from data instead.
     */
    private OrderBean order;


    public OrderInfoAdapter(Context context, List<OrderDataBean> data) {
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
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_order_info, null);
            holder = new ViewHolder();
            holder.tv_order_cord = (TextView) view.findViewById(R.id.tv_order_cord);
            holder.tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
            holder.item_lin = (LinearLayout) view.findViewById(R.id.item_lin);
            holder.tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
            holder.tv_money4 = (TextView) view.findViewById(R.id.tv_money4);
            holder.tv_order = (TextView) view.findViewById(R.id.tv_order);
            holder.item_order_info_lin = (LinearLayout) view.findViewById(R.id.item_order_info_lin);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        order = data.get(i).getOrder();
        List<GoodBean> goods = data.get(i).getGoods();
        // A recycled row still holds the previous order's goods and dividers, so these are removed
        // before the new ones are added.
        holder.item_lin.removeAllViews();
        TextView tv_goods_value;
        TextView tv_orderinfo_num;
        TextView tv_goods_name;
        ImageView img_goods_img;
        // Each good gets a freshly inflated sub-view, and nothing caches these sub-views between
        // binds.
        for (int j = 0; j < goods.size(); j++) {
            View v = inflater.inflate(R.layout.item_item_order_info, null);
            tv_goods_value = (TextView) v.findViewById(R.id.tv_goods_value);
            tv_orderinfo_num = (TextView) v.findViewById(R.id.tv_orderinfo_num);
            tv_goods_name = (TextView) v.findViewById(R.id.tv_goods_name);
            img_goods_img = (ImageView) v.findViewById(R.id.img_goods_img);
            tv_goods_value.setText("¥ " + goods.get(j).getGoods_value());
            // A missing quantity is shown as 1.
            if (goods.get(j).getOrderinfo_num() == null) {
                tv_orderinfo_num.setText("数量 : 1");
            } else {
                tv_orderinfo_num.setText("数量 : " + goods.get(j).getOrderinfo_num());
            }
            tv_goods_name.setText(goods.get(j).getGoods_name());
            Picasso.with(context).load(ConstantUtils.UPLOADS + goods.get(j).getGoods_img()).resize(100, 100).centerCrop().into(img_goods_img);
            holder.item_lin.addView(v);
            // A divider that is 2 pixels high and spans the full width goes only between goods;
            // for 3 goods the layout gets good, line, good, line, good.
            if (j + 1 < goods.size()) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                holder.item_lin.addView(line, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            }
        }
        holder.tv_order_cord.setText("订单号 : " + order.getOrder_cord());
        holder.tv_order_state.setText(order.getOrder_state());
        // The panel is shown only when the state equals this literal, and GONE removes its space
        // otherwise; both branches run so that a recycled row drops an earlier row's setting.
        if ("未付款".equals(order.getOrder_state())){
            holder.item_order_info_lin.setVisibility(View.VISIBLE);
        }else {
            holder.item_order_info_lin.setVisibility(View.GONE);
        }
        // An order number containing dashes is split and its parts summed, so "2-3-1" shows 6.
        // getOrder_num must not be null. A part that is not an integer, such as the empty part in
        // "2--1", makes Integer.parseInt throw NumberFormatException. Without a dash the string is
        // shown as given.
        int count = 0;
        if (order.getOrder_num().contains("-")){
            String[] nums = order.getOrder_num().split("-");
            for (int j = 0; j < nums.length; j++) {
                count = count + Integer.parseInt(nums[j]);
            }
            holder.tv_order_num.setText("共 "+count+" 件");
        }else {
            holder.tv_order_num.setText("共 "+order.getOrder_num()+" 件");
        }
        holder.tv_money4.setText("¥ " + order.getOrder_price());
        // A new listener replaces the old one on each bind, so a recycled row's button uses this
        // row's index.
        holder.tv_order.setOnClickListener(new MyAdapterListener(i));

        return view;
    }

    private class ViewHolder {
        private TextView tv_order_cord;
        private TextView tv_order_state;
        private LinearLayout item_lin;
        private TextView tv_order_num;
        private TextView tv_money4;
        private TextView tv_order;
        private LinearLayout item_order_info_lin;
    }

    /**
     * Holds the row index rather than the order, so onClick reads data at click time; the extras
     * carry the price, the order code as orderNum, type 4 and the order id.
     */
    class MyAdapterListener implements View.OnClickListener {
        private int i;

        public MyAdapterListener(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, MenuActivity.class);
            intent.putExtra("price" ,data.get(i).getOrder().getOrder_price());
            intent.putExtra("orderNum", data.get(i).getOrder().getOrder_cord());
            intent.putExtra("type", 4);
            intent.putExtra("orderId", data.get(i).getOrder().getId());
            context.startActivity(intent);
        }
    }
}
