/*
 * Binds stores to rows of the store-list layout, showing image, name and sales count, with rows
 * reused through a holder kept in each view's tag. Unlike the other store adapter, it loads images
 * with Picasso's default bitmap settings and no resizing.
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

public class StoresListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<StoresBean> datas;
	/**
	 * Replaced on every getView call; only the last bound store is held.
	 */
	private StoresBean storesBean;
	
	public StoresListAdapter(Context context, ArrayList<StoresBean> datas) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datas  = datas;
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
		// Row ids equal positions, so they follow list order rather than store identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and holder lookup happen only when no recycled row is passed in.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_store_list, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_store_list_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_store_list_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.item_store_list_count);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		storesBean = datas.get(position);
		// The image URL is the uploads prefix joined with the store's image path.
		Picasso.with(context).load(ConstantUtils.UPLOADS + storesBean.getMaket_img()).into(holder.img);
		holder.tv_name.setText(storesBean.getMaket_name());
		holder.tv_count.setText("销量 : " + storesBean.getMaket_count());
		
		
		return convertView;
	}
	
	/**
	 * As a non-static inner class, each holder also keeps a reference to its adapter.
	 */
	private class ViewHolder{
		ImageView img;
		TextView tv_name,tv_count;
	}

}
