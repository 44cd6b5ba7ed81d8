/*
 * Shows the current user's points and target, taken from the starting Intent, and today's mileage
 * ranking fetched from the server. The ranking arrives as a JSON array that is kept as is and read
 * directly by the inner adapter, one object per row, in the order the server returns. The personal
 * block is hidden when no "user_id" is stored; otherwise MyApplication.user is read and must be
 * set.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.SPUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜: 我的积分和目标, 当天所有用户的里程(多的在前)
 */
public class RankingListActivity extends Activity {
	// 前三名的颜色
	private static final int[] TOP_COLORS = { 0xffffc107, 0xffb0bec5, 0xffcd7f32 };
	private ListView listView;
	/**
	 * Starts empty and is replaced by the server's "data" array before the adapter is attached.
	 * The adapter reads this field on each call.
	 */
	private JSONArray array = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ranking_list);
		LinearLayout lin_my = (LinearLayout) findViewById(R.id.act_ranking_list_my);
		ImageView img = (ImageView) findViewById(R.id.act_ranking_list_img);
		TextView tv_name = (TextView) findViewById(R.id.act_ranking_list_name);
		TextView tv_value = (TextView) findViewById(R.id.act_ranking_list_value);
		TextView tv_target = (TextView) findViewById(R.id.act_ranking_list_target);
		listView = (ListView) findViewById(R.id.act_ranking_list_list);

		// 我的信息, 未登录不显示
		if (SPUtils.getString(this, "user_id", "").length() == 0) {
			lin_my.setVisibility(View.GONE);
		} else {
			if (MyApplication.user.getUser_img() != null) {
				Picasso.with(this).load(ConstantUtils.UPLOADS + MyApplication.user.getUser_img()).resize(100, 100).centerCrop().into(img);
			}
			if (MyApplication.user.getUser_nickname() != null) {
				tv_name.setText(MyApplication.user.getUser_nickname());
			}
			// "value" and "target" are String extras; a missing one shows as empty text.
			tv_value.setText(getIntent().getStringExtra("value"));
			tv_target.setText(getIntent().getStringExtra("target"));
		}

		// 当天的排行
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		// Today's date as a four-digit year, month and day joined by hyphens, in the device's time
		// zone.
		params.put("runninginfo_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		http.get(ConstantUtils.CHECKLONG, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				try {
					JSONObject object = new JSONObject(o.toString());
					if ("success".equals(object.getString("result"))) {
						array = object.getJSONArray("data");
						// A non-success or failed response leaves the list without an adapter and
						// shows no message.
						listView.setAdapter(new RankingAdapter());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void onBack(View view) {
		finish();
	}

	private class RankingAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return array.length();
		}

		@Override
		public Object getItem(int position) {
			return array.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is set on each call, including hiding the
			// badge and clearing the avatar. Otherwise a row could show a previous row's values.
			if (convertView == null) {
				convertView = LayoutInflater.from(RankingListActivity.this).inflate(R.layout.item_ranking_list, null);
			}
			ImageView num_img = (ImageView) convertView.findViewById(R.id.item_ranking_num_img);
			TextView num_tv = (TextView) convertView.findViewById(R.id.item_ranking_num_tv);
			ImageView user_img = (ImageView) convertView.findViewById(R.id.item_ranking_user_img);
			TextView user_name = (TextView) convertView.findViewById(R.id.item_ranking_user_name);
			TextView user_distance = (TextView) convertView.findViewById(R.id.item_ranking_user_distance);

			JSONObject item = array.optJSONObject(position);
			// Ranks are 1-based from list order, e.g. position 0 shows "1".
			num_tv.setText(String.valueOf(position + 1));
			// Positions 0, 1 and 2 get the three badge colours in order. From position 3 on the
			// badge is INVISIBLE, so it still keeps its space in the row.
			if (position < TOP_COLORS.length) {
				num_img.setBackgroundColor(TOP_COLORS[position]);
				num_img.setVisibility(View.VISIBLE);
			} else {
				num_img.setVisibility(View.INVISIBLE);
			}
			// A missing key gives null, and the literal text "null" is also treated as no image.
			String img = item.optString("user_img", null);
			if (img != null && !"null".equals(img)) {
				Picasso.with(RankingListActivity.this).load(ConstantUtils.UPLOADS + img).resize(100, 100).centerCrop().into(user_img);
			} else {
				// Cancelling stops an image load started for this view's earlier row from landing
				// in it later.
				Picasso.with(RankingListActivity.this).cancelRequest(user_img);
				user_img.setImageDrawable(null);
			}
			String name = item.optString("user_nickname", null);
			// A missing or "null" nickname shows "新用户".
			user_name.setText(name == null || "null".equals(name) ? "新用户" : name);
			// optString without a fallback gives an empty string when "longcount" is missing.
			user_distance.setText(item.optString("longcount") + " 公里");
			return convertView;
		}
	}
}
