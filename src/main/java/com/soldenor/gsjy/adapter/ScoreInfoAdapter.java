/*
 * Lists points-shop orders, one row per ScoreBean, with order number, state, item count, total,
 * and the item's name, price, quantity and image. The pay panel item_order_info1_lin is shown only
 * for orders in the "未付款" state. Tapping tv_order opens MenuActivity with the order's price, order
 * code, id and type 3.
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
import com.soldenor.gsjy.model.ScoreBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的积分 ---- 适配器
 */
public class ScoreInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ScoreBean> data;
    /**
     * Reassigned on each bind to that row's bean; the click listener does not use it and reads
     * data by index instead.
     */
    private ScoreBean bean;

    public ScoreInfoAdapter(Context context, List<ScoreBean> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem gives null and getItemId gives 0 for every row, so neither identifies a row; the
        // bound bean always comes from data.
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
            view = inflater.inflate(R.layout.item_order_info1, null);
            holder = new ViewHolder();
            holder.tv_order_cord = view.findViewById(R.id.tv_order_cord); //  订单号
            holder.tv_order_state = view.findViewById(R.id.tv_order_state); //  订单状态
            holder.item_order_info1_lin = view.findViewById(R.id.item_order_info1_lin);
            holder.tv_order_num = view.findViewById(R.id.tv_order_num); //  订单数量
            holder.tv_money_all = view.findViewById(R.id.tv_money_all); // 总金额
            holder.tv_order = view.findViewById(R.id.tv_order);
            holder.tv_goods_value = view.findViewById(R.id.tv_goods_value); //  商品积分
            holder.tv_orderinfo_num = view.findViewById(R.id.tv_orderinfo_num); // 商品数量
            holder.tv_goods_name = view.findViewById(R.id.tv_goods_name); // 商品名字
            holder.img_goods_img = view.findViewById(R.id.img_goods_img); // 商品图片
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bean = data.get(i);

        holder.tv_order_cord.setText("订单号 : " + bean.getVorder_cord());
        holder.tv_order_state.setText(bean.getVorder_state());

        // Both branches set visibility, so a recycled row never keeps the panel of an unpaid order
        // it showed before.
        if ("未付款".equals(bean.getVorder_state())) {
            holder.item_order_info1_lin.setVisibility(View.VISIBLE);
        } else {
            holder.item_order_info1_lin.setVisibility(View.GONE);
        }
        holder.tv_order_num.setText("共 " + bean.getVorder_num() + " 件");
        holder.tv_money_all.setText("¥ " + bean.getVorder_price());

        holder.tv_goods_value.setText("¥ " + bean.getValue_price());
        holder.tv_orderinfo_num.setText("数量 : " + bean.getVorder_num());
        holder.tv_goods_name.setText(bean.getValue_name());
        // Loaded on every bind, which also replaces any image a recycled view still shows.
        Picasso.with(context).load(ConstantUtils.UPLOADS + bean.getValue_img()).resize(100, 100).centerCrop().into(holder.img_goods_img);

        // A new listener per bind replaces the one from the row this view showed before, keeping
        // the index current.
        holder.tv_order.setOnClickListener(new MyAdapterListener(i));
        return view;
    }

    class MyAdapterListener implements View.OnClickListener {

        private int i;

        public MyAdapterListener(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            // Values are read from data at click time, so they reflect the list as it is then, not
            // as it was at bind.
            Intent intent = new Intent(context, MenuActivity.class);
            intent.putExtra("price", data.get(i).getVorder_price());
            intent.putExtra("orderNum", data.get(i).getVorder_cord());
            intent.putExtra("type", 3); // 3 是积分
            intent.putExtra("orderId", data.get(i).getId());
            context.startActivity(intent);
        }

    }

    private class ViewHolder {
        private TextView tv_order_cord;
        private TextView tv_order_state;
        private LinearLayout item_order_info1_lin;
        private TextView tv_order_num;
        private TextView tv_money_all;
        private TextView tv_order;
        private TextView tv_goods_value;
        private TextView tv_orderinfo_num;
        private TextView tv_goods_name;
        private ImageView img_goods_img;
    }
}
