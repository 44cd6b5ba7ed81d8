/*
 * Feeds a grid of ActivitiesBean items where each cell shows a cropped image with the new and old
 * values but no name. getView inflates a cell and caches its views in a ViewHolder tag only when
 * no recycled view is passed in. It then rebinds the image and both values from the item at that
 * position.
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

public class ActivitiesListAdapter extends BaseAdapter
{
	private Context						context;
	private LayoutInflater				inflater;
	private ActivitiesBean				activitiesBean;
	/**
	 * Held by reference, so getCount and getView always read the caller's current list.
	 */
	private ArrayList<ActivitiesBean>	datas;

	public ActivitiesListAdapter(Context context, ArrayList<ActivitiesBean> datas)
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
		// The position is the id, so it shifts when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			// Inflated with a null parent, so the cell root's layout parameters are not applied
			// against the grid.
			convertView = inflater.inflate(R.layout.item_activities_gridview, null);
			holder = new ViewHolder();

			holder.img = (ImageView) convertView.findViewById(R.id.item_activities_gridview_img);
			holder.tv_value = (TextView) convertView.findViewById(R.id.item_activities_gridview_value);
			holder.tv_value_old = (TextView) convertView.findViewById(R.id.item_activities_gridview_value_old);

			convertView.setTag(holder);
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		activitiesBean = datas.get(position);
		// The image is forced to 100 by 100 pixels with a center crop. Both values are shown as "¥
		// " plus the number; for example, 50 becomes "¥ 50".
		Picasso.with(context).load(ConstantUtils.UPLOADS + activitiesBean.getGoods_img()).resize(100, 100).centerCrop().into(holder.img);
		holder.tv_value.setText("¥ " + activitiesBean.getActive_newvalue());
		holder.tv_value_old.setText("¥ " + activitiesBean.getGoods_value());
		
		return convertView;
	}

	/**
	 * A non-static inner class, so each holder keeps a reference to the adapter; it only caches
	 * the three views found at inflation.
	 */
	private class ViewHolder
	{
		ImageView	img;
		TextView	tv_value;
		TextView	tv_value_old;
	}

}
