/*
 * Binds a list of goods to rows that show an image, a name and a price, reusing row views through
 * a tag-held holder so each row's child views are looked up only once. getView reads the item at a
 * position, loads its image from the uploads base path, and picks one of two price layouts
 * depending on whether a promotional price is set.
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

import java.util.ArrayList;

public class StoreInfoAdapter  extends BaseAdapter{
	private Context context;
	private ArrayList<GoodBean> datas;
	/**
	 * Holds only the item most recently bound in getView; it is overwritten on every call.
	 */
	private GoodBean goodBean;
	private LayoutInflater inflater;
	
	public StoreInfoAdapter(Context context, ArrayList<GoodBean> datas) {
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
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
		// The id is just the position, so ids change when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is attached as the tag; otherwise the existing holder is read back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_store_info, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_store_info_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_store_info_name);
			holder.tv_value = (TextView) convertView.findViewById(R.id.item_store_info_value);
			holder.tv_value_old = (TextView) convertView.findViewById(R.id.item_store_info_value_old);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		goodBean = datas.get(position);
		// The image URL is the uploads prefix followed by the stored image path, decoded at
		// 100x100 and center-cropped to fill the view.
		Picasso.with(context).load(ConstantUtils.UPLOADS + goodBean.getGoods_img()).resize(100, 100).centerCrop().into(holder.img);
		holder.tv_name.setText(goodBean.getGoods_name());
		
		// With no promotional value, the normal price is shown and the old-price line is hidden;
		// GONE must be set explicitly because a recycled row may still show it from an earlier
		// promotional item.
		if (goodBean.getGoods_activevalue() == null) {
			holder.tv_value.setText("¥ " + goodBean.getGoods_value());
			holder.tv_value_old.setVisibility(View.GONE);
		} else {
			// For a promotional item, for example active value 80 and value 100, the rows read "¥
			// 80" and "原价 ¥ 100".
			holder.tv_value.setText("¥ " + goodBean.getGoods_activevalue());
			holder.tv_value_old.setVisibility(View.VISIBLE);
			holder.tv_value_old.setText("原价 ¥ " + goodBean.getGoods_value());
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView img;
		TextView tv_name;
		TextView tv_value;
		TextView tv_value_old;
	}
}
