/*
 * Shows a running dashboard: the user's points, daily target and today's distance, plus a progress
 * bar and a small runner image placed along a track in proportion to that distance. initView
 * builds the views and click handlers, and initData then stamps today's date, starts the data load
 * and registers a location listener on the client owned by InitActivity. findValueAndTarget
 * fetches points and target and, on a non-empty reply, chains to findTodayValue, which draws the
 * progress. Location fixes are summed into sum, and each time it passes 1000 one unit is posted
 * for today and the whole chain is reloaded. Tapping either target view opens the target editor
 * with request code 1, and a result code of 2 triggers a reload.
 */
package com.soldenor.gsjy.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.HistoryActivity;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.IntegralRuleActivity;
import com.soldenor.gsjy.activity.LoginActivity;
import com.soldenor.gsjy.activity.RankingListActivity;
import com.soldenor.gsjy.activity.UpdateTagetActivity;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;
import com.soldenor.gsjy.view.HorizontalGridView;
import com.soldenor.gsjy.view.ImageMoveLayout;
import com.soldenor.gsjy.view.MySeekBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningFragment extends BaseFragment implements OnClickListener{

	// 今天的距离
	private double todayNum;
	// 每日目标
	private double everydayNum;
	public TextView tv_everyday_target;
	public TextView tv_target;
	public TextView tv_value;
	public TextView tv_walking;
	public ImageView img;
	public TextView tv_name;
	// 自定义的静态fragment
	public static RunningFragment runningFragment;
	// 自定义的seekbar
	private MySeekBar seekbar = null;
	// 布局参数
	private ViewGroup.LayoutParams layoutParams;
	// 小图片
	private ImageView imageView;
	private ImageMoveLayout imageMoveLayout;
	private LinearLayout lin_history;
	private LinearLayout lin_rankinglist;
	private LinearLayout lin_integral;
	// 当前日期
	private String time;
	// 屏幕宽度
	private int screenWidth;
	// 上一次的百度坐标
	private LatLng oldLat;
	// 新的百度坐标
	private LatLng newLat;
	// 是否已获取到起始坐标
	private boolean flag;
	/**
	 * Distance gathered from location fixes since the last report to the server; reset to 0 after
	 * each report.
	 */
	private double sum;
	// 网络
	private FinalHttp finalHttp;
	/**
	 * Shared request parameters reused by every findValueAndTarget call, unlike the fresh
	 * parameter objects the other requests build.
	 */
	private AjaxParams params;
	// initData注册的定位客户端和监听, 界面销毁时注销
	private LocationClient locationClient;
	private BDLocationListener locationListener;
	
	@Override
	public View initView() {
		// Published through the static field so other classes can reach this instance once its
		// view exists.
		runningFragment = this;
		finalHttp = new FinalHttp();
		params = new AjaxParams();
		// 加载布局
		View view = View.inflate(mActivity, R.layout.frag_content_running, null);
		// 初始化控件
		tv_everyday_target = (TextView) view.findViewById(R.id.frag_content_running_everyday_target);
		tv_target = (TextView) view.findViewById(R.id.frag_content_running_target);
		lin_history = (LinearLayout) view.findViewById(R.id.frag_content_lin_history);
		lin_rankinglist = (LinearLayout) view.findViewById(R.id.frag_content_lin_rankinglist);
		lin_integral = (LinearLayout) view.findViewById(R.id.frag_content_lin_integral);
		img = (ImageView) view.findViewById(R.id.frag_content_running_img);
		tv_name = (TextView) view.findViewById(R.id.frag_content_running_name);
		
		// 创建显示小图片的view
		screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		imageView = new ImageView(mActivity);
		imageView.setImageResource(R.drawable.run);
		imageView.setMaxHeight(HorizontalGridView.dip2px(mActivity, 40));
		imageView.setMaxWidth(HorizontalGridView.dip2px(mActivity, 40));
		// The image's parent slot spans the whole screen width, so later layout calls can place
		// the 40dp image anywhere from the left edge to the right edge.
		layoutParams = new ViewGroup.LayoutParams(screenWidth, HorizontalGridView.dip2px(mActivity, 50));

		// 添加imagemovelayout并添加小图片
		imageMoveLayout = (ImageMoveLayout) view.findViewById(R.id.imageLayout);
		imageMoveLayout.addView(imageView, layoutParams);
		// Starts the runner at the left end of the track until today's distance is known.
		imageView.layout(0, 0, HorizontalGridView.dip2px(mActivity, 40), HorizontalGridView.dip2px(mActivity, 40));
		
		seekbar = (MySeekBar) view.findViewById(R.id.seekbar);
		seekbar.setMax(100);
		// 判断是否登录
		if(SPUtils.getString(mActivity, "user_id", "").length()==0){
			tv_name.setClickable(true);
			tv_name.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, LoginActivity.class);
					startActivity(intent);
					mActivity.finish();
				}
			});
		}
		tv_value = (TextView) view.findViewById(R.id.frag_content_running_value);
		tv_walking = (TextView) view.findViewById(R.id.frag_content_running_walking);
		
		// Both target views share onClick, which opens the target editor for logged-in users.
		tv_everyday_target.setOnClickListener(this);
		tv_target.setOnClickListener(this);
		
		/**
		 * 我的走过的路程的查询历史数据
		 */
		lin_history.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SPUtils.getString(mActivity, "user_id", "").length()==0){
					MyUtil.toast(mActivity, "您还没登录,请先登录!");
				}else{
					startActivity(new Intent(mActivity,HistoryActivity.class));
				}
				
			}
		});
		
		lin_rankinglist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,RankingListActivity.class);
				// 传递到排行榜显示
				intent.putExtra("value", tv_value.getText().toString().trim());
				// The ranking screen receives the displayed strings as they are shown, including
				// their "积分 : " and "每日目标 : " prefixes.
				intent.putExtra("target", tv_everyday_target.getText().toString().trim());
				startActivity(intent);
			}
		});
		/**
		 * 积分获取规则
		 */
		lin_integral.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity,IntegralRuleActivity.class));
			}
		});
		return view;
	}

	/**
	 * 数据的初始化
	 */
	@Override
	public void initData() {
		// 获取当前时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The date is fixed once here, so every later report and today's-distance query uses this
		// day even if the fragment stays open past midnight.
		time = dateFormat.format(new Date());
		// 查询每日目标和总的积分
		findValueAndTarget();
		/**
		 * 传入的百度坐标,计算距离
		 */
		locationClient = InitActivity.initActivity.mLocationClient;
		// The listener is kept in a field so onDestroyView can unregister this exact instance from
		// the shared client.
		locationClient.registerLocationListener(locationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// The first fix only sets the starting point; distances are measured from the
				// second fix on.
				if (!flag) {
					oldLat = new LatLng(location.getLatitude(), location.getLongitude());
					flag = true;
				} else {
					// 最新的坐标
					newLat = new LatLng(location.getLatitude(), location.getLongitude());
					double distance = DistanceUtil.getDistance(oldLat, newLat);
					// Steps of 1 or less are dropped, but oldLat still moves forward below, so
					// small jitter never builds up. Example: steps of 0.8, 0.9 and 0.7 add nothing
					// to sum.
					if (distance > 1) {
						// 总的距离累加
						sum += distance;
						// 当总距离大于1000
						if (sum > 1000) {
						
							// Each report sends a fixed amount of 1 for today's date, whatever the
							// exact total was.
							AjaxParams params = new AjaxParams();
							params.put("runninginfo_userid", SPUtils.getString(mActivity, "user_id", ""));
							params.put("runninginfo_date", time);
							params.put("runninginfo_long", ""+1);
							finalHttp.get(ConstantUtils.RUNNING_ADD, params, new AjaxCallBack<Object>() {

								@Override
								public void onSuccess(Object t) {
									super.onSuccess(t);
									try {
										JSONObject object = new JSONObject(t.toString());
										String result = object.getString("result");
										if("success".equals(result)){
											// 重新查询积分、目标和今日的路程
											findValueAndTarget();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
							// 当再次移动时重新从0加
							sum = 0;
						}
					}
					oldLat = newLat;
				}
			}
		});
	}
	/**
	 * 查询每日目标和总的积分
	 */
	private void findValueAndTarget(){
		if(SPUtils.getString(mActivity, "user_id", "").length()!=0){
			MyUtil.dialogShow(mActivity, false, "数据加载中...", null);
			// The user id is read from preferences on each call, so a login that happens later is
			// picked up on the next load.
			params.put("running_userid", SPUtils.getString(mActivity, "user_id", ""));
			finalHttp.get(ConstantUtils.INDEX_VALUE, params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						JSONObject json = new JSONObject(t.toString());
						String result = json.getString("result");
						// 请求成功
						if("success".equals(result)){
							// 获取jsonarray
							JSONArray array = json.getJSONArray("data");
							// With an empty data array nothing is shown and findTodayValue is
							// never called, so today's progress is only drawn after points and
							// target have loaded.
							if(array.length()>0){
								// 获取jsonobject
								JSONObject object = array.getJSONObject(0);
								// 获取积分
								String value = object.getString("running_value");
								if(value!=null){
									// Drops any fractional part by cutting at the decimal point,
									// e.g. "12.5" becomes "12", so Integer.parseInt accepts it.
									if(value.contains(".")){
										int index = value.indexOf(".");
										value = value.substring(0,index);
									}
									LeftMenuFragment.leftMenuFragment.integral.setText("积分 : "+value);
									RunningFragment.this.tv_value.setText("积分 : "+value);
									MyApplication.integral = Integer.parseInt(value);
								}
								/** 获取目标值 */
								String target = object.getString("running_target");
								// The server can send the literal text "null" for an unset target;
								// in that case the previous everydayNum is kept.
								if(!"null".equals(target)){
									RunningFragment.this.tv_everyday_target.setText("每日目标 : "+target+" 公里");
									RunningFragment.this.tv_target.setText(target+" 公里");
									everydayNum = Integer.parseInt(target);
								}
								// 调用查询当天走的距离的方法
								findTodayValue();
							}
							// The dialog is dismissed here right after findTodayValue is started,
							// and findTodayValue dismisses it again when its own reply succeeds.
							MyUtil.dialogDismiss();
						} else {
							MyUtil.dialogDismiss();
							MyUtil.toast(getActivity(), "加载失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						MyUtil.dialogDismiss();
						MyUtil.toast(getActivity(), "加载失败");
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					MyUtil.dialogDismiss();
					MyUtil.toast(getActivity(), "网络连接失败");
				}
			});
		}
	}
	
	/**
	 * 查询今天走过的路程
	 */
	private void findTodayValue(){
		AjaxParams params = new AjaxParams();
		params.put("runninginfo_date", time);
		params.put("running_userid", SPUtils.getString(mActivity, "user_id", ""));
		// Uses a fresh parameter object so the date key does not leak into the shared params used
		// by findValueAndTarget.
		finalHttp.get(ConstantUtils.USERLONGBYDATE, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t.toString());
					String result = object.getString("result");
					if("success".equals(result)){
						JSONArray array = object.getJSONArray("data");
						if(array.length()>0){
							object = array.getJSONObject(0);
							if(!"null".equals(object.getString("longcount"))){
								int longcount = Integer.parseInt(object.getString("longcount"));
								todayNum = longcount;
								tv_walking.setText(""+longcount);
								// 达成目标的百分比
								double value = (todayNum / everydayNum) * 100;
								seekbar.setProgress((int)value);
								// 达到或超过目标时小图片移到最右边
								if(todayNum >= everydayNum){
									imageView.layout(screenWidth - HorizontalGridView.dip2px(mActivity, 40), 0, screenWidth, HorizontalGridView.dip2px(mActivity, 40));
								}else{
									// The left edge moves over the screen width minus the image
									// width, keeping the image fully visible. Example: width
									// 1080px, image 120px, ratio 0.6 gives 0.6 × 960 = 576, so the
									// image spans 576 to 696.
									int viewLeft = (int)((todayNum / everydayNum) * (screenWidth - HorizontalGridView.dip2px(mActivity, 40))); 
									imageView.layout(viewLeft, 0, viewLeft+HorizontalGridView.dip2px(mActivity, 40), HorizontalGridView.dip2px(mActivity, 40));
								}
							}
						}
					}
					// This dismissal is skipped when the reply fails to parse as JSON.
					MyUtil.dialogDismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	

	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the listener added in initData, which must have run first so locationClient
		// is set.
		locationClient.unRegisterLocationListener(locationListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only for the target editor's request code 1 when it returns result code 2.
		if(requestCode==1&&resultCode==2){
			findValueAndTarget();
		}
	}


	@Override
	public void onClick(View v) {
		// Logged-out users only get a toast; the editor opens with request code 1, which
		// onActivityResult matches.
		if(SPUtils.getString(mActivity, "user_id", "").length()==0){
			MyUtil.toast(mActivity, "您还没登录,请先登录!");
		}else{
			Intent intent = new Intent(mActivity, UpdateTagetActivity.class);
			startActivityForResult(intent, 1);
		}
	}
}
