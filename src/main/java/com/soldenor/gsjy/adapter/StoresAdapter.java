/*
 * Binds a list of stores to rows that show an image, a name and a sales count, reusing rows
 * through a tag-held holder. Each getView call reads the store at that position, loads its image
 * from the uploads base path in a reduced colour format, and fills the two text views.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class StoresAdapter  extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<StoresBean> datas;
	/**
	 * Overwritten on every getView call; it refers only to the store bound last.
	 */
	private StoresBean storesBean;
	
	public StoresAdapter(Context context, ArrayList<StoresBean> datas) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and get their holder as a tag only when nothing is recycled;
		// reused rows read the holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_stores, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.item_stores_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_stores_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.item_stores_count);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		storesBean = datas.get(position);
		// RGB_565 stores each pixel in 2 bytes instead of the 4 used by ARGB_8888, halving bitmap
		// memory but dropping transparency.
		Picasso.with(context).load(ConstantUtils.UPLOADS + storesBean.getMaket_img()).config(Bitmap.Config.RGB_565).into(holder.img);
		holder.tv_name.setText(storesBean.getMaket_name());
		// A store whose count is 12 shows "销量 : 12".
		holder.tv_count.setText("销量 : " + storesBean.getMaket_count());
		
		return convertView;
	}
	
	private static class ViewHolder{
		ImageView img;
		TextView tv_name;
		TextView tv_count;
	}

}
