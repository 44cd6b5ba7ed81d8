/*
 * Binds a list of ActivitiesBean items to grid cells showing a remote image, a name, a new price
 * and an old price. getView reuses recycled cells through a ViewHolder stored as the view's tag,
 * so findViewById runs only when a cell is first inflated. Every field is rebound on each call, so
 * nothing from the previous item survives reuse.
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

public class ActivitiesAdapter extends BaseAdapter
{
	private Context						context;
	private LayoutInflater				inflater;
	/**
	 * Scratch field that each getView call overwrites with the item being bound; it carries
	 * nothing between calls.
	 */
	private ActivitiesBean				activitiesBean;
	/**
	 * Kept by reference, so changes the owner makes to the list show once notifyDataSetChanged
	 * runs.
	 */
	private ArrayList<ActivitiesBean>	datas;
	
	public ActivitiesAdapter(Context context, ArrayList<ActivitiesBean> datas)
	{
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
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
		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			// Inflated with a null parent, so the root layout parameters of the item layout are
			// not resolved against the grid.
			convertView = inflater.inflate(R.layout.item_activities_horizontal_gridview, null);
			viewHolder = new ViewHolder();
			
			viewHolder.img = (ImageView) convertView.findViewById(R.id.item_activities_horizontal_gridview_img);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_activities_horizontal_gridview_name);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.item_activities_horizontal_gridview_price);
			viewHolder.tv_price_old = (TextView) convertView
					.findViewById(R.id.item_activities_horizontal_gridview_price_old);
			
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		activitiesBean = datas.get(position);
		
		// The URL is the UPLOADS prefix joined with the item's image path. Picasso loads it
		// asynchronously, and on a reused cell it replaces any pending load for the same
		// ImageView.
		Picasso.with(context).load(ConstantUtils.UPLOADS + activitiesBean.getGoods_img()).into(viewHolder.img);
		viewHolder.tv_name.setText(activitiesBean.getGoods_name());
		// A new value of 99 shows as ¥99, with no space after the symbol, and the old value uses
		// the same format.
		viewHolder.tv_price.setText("¥" + activitiesBean.getActive_newvalue());
		viewHolder.tv_price_old.setText("¥" + activitiesBean.getGoods_value());
		return convertView;
	}
	
	private static class ViewHolder
	{
		ImageView	img;
		TextView	tv_name;
		TextView	tv_price;
		TextView	tv_price_old;
	}
	
}
