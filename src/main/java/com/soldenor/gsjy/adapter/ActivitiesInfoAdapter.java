/*
 * Binds ActivitiesBean items to the store info row layout: a thumbnail, the goods name, the
 * discounted value and the original value. Rows are recycled through a ViewHolder kept in each
 * view's tag, so view lookups happen only when a row is first inflated. The list is held by
 * reference and read on every call, so getCount and getView reflect its current contents.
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
import com.soldenor.gsjy.model.ActivitiesBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ActivitiesInfoAdapter extends BaseAdapter
{
	
	private Context						context;
	private LayoutInflater				inflater;
	/**
	 * Scratch field that each getView call overwrites; no state lives in it between calls.
	 */
	private ActivitiesBean				activitiesBean;
	private ArrayList<ActivitiesBean>	datas;
	
	public ActivitiesInfoAdapter(Context context, ArrayList<ActivitiesBean> datas)
	{
		this.context = context;
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		return datas.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return datas.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids follow the list order and are not tied to an item.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			// Inflated without a parent, so the row root's layout parameters are not applied
			// against the list.
			convertView = inflater.inflate(R.layout.item_store_info, null);
			viewHolder = new ViewHolder();
			
			viewHolder.img = (ImageView) convertView.findViewById(R.id.item_store_info_img);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_store_info_name);
			viewHolder.tv_value = (TextView) convertView.findViewById(R.id.item_store_info_value);
			viewHolder.tv_value_old = (TextView) convertView.findViewById(R.id.item_store_info_value_old);
			
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		activitiesBean = datas.get(position);
		
		// The thumbnail is scaled to 100 by 100 pixels and center-cropped, so an image of any
		// aspect ratio fills the square and its overflowing edges are trimmed.
		Picasso.with(context).load(ConstantUtils.UPLOADS + activitiesBean.getGoods_img()).resize(100, 100)
				.centerCrop().into(viewHolder.img);
		
		viewHolder.tv_name.setText(activitiesBean.getGoods_name());
		viewHolder.tv_value.setText("¥ " + activitiesBean.getActive_newvalue());
		// A goods value of 120 renders as "原价 ¥ 120", while the line above renders the new value
		// as "¥ " followed by the number.
		viewHolder.tv_value_old.setText("原价 ¥ " + activitiesBean.getGoods_value());
		
		return convertView;
	}
	
	private static class ViewHolder
	{
		ImageView	img;
		TextView	tv_name;
		TextView	tv_value;
		TextView	tv_value_old;
	}
	
}
