/*
 * Backs a ListView of the goods being ordered, each row showing one CarBean's image, name, price
 * and quantity. getView inflates the row layout only when no recycled view is given, caches its
 * four child views in a ViewHolder stored as the view's tag, and on every call rebinds them from
 * the bean at that position.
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
import com.soldenor.gsjy.model.CarBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 确认订单界面的商品列表
 */
public class OrderDetailsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CarBean> datas;
	/**
	 * Scratch field that getView overwrites for the row being bound; it carries nothing from one
	 * call to the next.
	 */
	private CarBean carBean;

	public OrderDetailsAdapter(Context context, ArrayList<CarBean> datas) {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_details_lv, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.iv_order);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		carBean = datas.get(position);
		// The bean's image path is appended to the ConstantUtils.UPLOADS prefix, then resized to
		// 100x100 pixels with a center crop before it fills the recycled ImageView.
		Picasso.with(context).load(ConstantUtils.UPLOADS + carBean.getGoods_img()).resize(100, 100).centerCrop().into(holder.img);
		holder.tv_name.setText(carBean.getGoods_name());
		holder.tv_value.setText("¥ " + carBean.getGoods_value());
		// The quantity is a String, so setText shows it as text rather than treating it as a
		// resource id.
		holder.tv_num.setText(carBean.getCart_num());
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView tv_name;
		TextView tv_value;
		TextView tv_num;
	}
}
