/*
 * Lists GarageValueBean entries as text-only rows that pair a type with its value. Unlike the
 * image adapters it keeps no Context, only the inflater built from it. Rows are recycled through a
 * ViewHolder stored in the view's tag.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.GarageValueBean;

import java.util.ArrayList;

public class GarageValueAdapter extends BaseAdapter
{
	
	private ArrayList<GarageValueBean>	valuesDatas;
	private LayoutInflater				inflater;
	/**
	 * Scratch field that each getView call overwrites; it holds nothing between calls.
	 */
	private GarageValueBean				bean;
	
	public GarageValueAdapter(Context context, ArrayList<GarageValueBean> valuesDatas)
	{
		this.valuesDatas = valuesDatas;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		return valuesDatas.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return valuesDatas.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids follow list order.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			// Inflated with a null parent, so the root layout parameters of the item layout are
			// not applied.
			convertView = inflater.inflate(R.layout.item_garage_value, null);
			viewHolder = new ViewHolder();
			
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_garage_value_name);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.item_garage_value_num);
			
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		bean = valuesDatas.get(position);
		viewHolder.tv_name.setText(bean.getGaragevalue_type());
		// The value goes straight to setText, with no currency prefix or other formatting, unlike
		// the price adapters.
		viewHolder.tv_num.setText(bean.getGaragevalue_value());
		
		return convertView;
	}
	
	private static class ViewHolder
	{
		TextView	tv_name;
		TextView	tv_num;
	}
	
}
