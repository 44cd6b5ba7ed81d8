/*
 * Backs a ListView of running history, each row showing a RunningInfoBean's count and date in two
 * TextViews. Rows are inflated once, their views cached in a ViewHolder kept as the row's tag, and
 * recycled rows only get their text rebound.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.RunningInfoBean;

import java.util.ArrayList;

/**
 * 跑步历史记录
 */
public class RunningInfoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<RunningInfoBean> datas;
	/**
	 * Overwritten by getView for the row being bound; holds no state between calls.
	 */
	private RunningInfoBean runningInfoBean;

	public RunningInfoAdapter(Context context, ArrayList<RunningInfoBean> datas) {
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
		// A null convertView means no recycled row is available, so a new one is inflated without
		// a parent and its holder attached as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_running_info, null);
			holder = new ViewHolder();
			holder.tv_num = (TextView) convertView.findViewById(R.id.item_running_num);
			holder.tv_date = (TextView) convertView.findViewById(R.id.item_running_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		runningInfoBean = datas.get(position);
		// Values from the bean are shown as given, with no formatting or unit added.
		holder.tv_num.setText(runningInfoBean.getLongcount());
		holder.tv_date.setText(runningInfoBean.getRunninginfo_date());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_num;
		TextView tv_date;
	}
}
