/*
 * Shows one rescue order: the garage's name, phone and address, its straight-line distance from
 * the device's last known location, and a marker for it on a Baidu map, together with the garage's
 * comment area. initData reads the RescueBean passed in the "rescue" extra and then chains two
 * requests. The first loads the order details into saveInfoBean, which supplies the garage id, and
 * the second uses that id to fetch the garage's comments. The order status and the comment count
 * decide whether the screen shows the state line, a rating form or the first comment. Submitting
 * the form posts a comment for the same garage and then reloads the comment list. The map view is
 * kept in step with the activity lifecycle.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.RescueBean;
import com.soldenor.gsjy.model.SaveInfoBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RescueDetailsActivity extends Activity{

	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_address;
	private TextView tv_distance;
	private TextView tv_state;
	private MapView mMapView = null;
	private EditText act_rescue_details_content;
	private TextView act_rescue_details_submit;
	/**
	 * Rating form, a text box with a submit button; it is made visible only for a completed order
	 * whose garage has no comments yet.
	 */
	private LinearLayout act_rescue_details_pj;
	/**
	 * Container that inflated item_comment views are appended to, both on first load and after a
	 * submission.
	 */
	private LinearLayout add;
	
	/**
	 * Order handed over by the list screen; its id keys the detail request and is also passed to
	 * the complaint screen.
	 */
	private RescueBean bean;
	/**
	 * Order details from the server; it stays null until the first request succeeds, and its
	 * garage id is used by both comment requests and by submission.
	 */
	private SaveInfoBean saveInfoBean;
	
	/**
	 * 百度地图
	 */
	private BaiduMap mBaiduMap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData writes into the views and the map
		// that initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_rescue_details);
		initView();
		initData();
	}

	private void initData() {
		// Expects the bean under "rescue", as RescueInfoActivity puts it; the request parameters,
		// the text and the map below all need it to be non-null.
		bean = (RescueBean) getIntent().getSerializableExtra("rescue");
		
		// The loading dialog is closed on every path: by the inner callbacks once the second
		// request finishes, or by the outer callbacks when the first request fails or returns a
		// non-success result.
		MyUtil.dialogShow(RescueDetailsActivity.this, false, "数据加载中...", null);
		FinalHttp http = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("mid", bean.getId());
		http.get(ConstantUtils.SAVE_SHOW, params, new AjaxCallBack<Object>() {
			public void onSuccess(Object o) {
				super.onSuccess(o);
				try {
					JSONObject object = new JSONObject(o.toString());
					String re = object.getString("result");
					if("success".equals(re)){
						saveInfoBean = JsonUtil.fromJson(object.getJSONObject("data").toString(), SaveInfoBean.class);
						FinalHttp http = new FinalHttp();
						AjaxParams params = new AjaxParams();
						// Second request: the comments for the garage this order was handled by.
						params.put("mid", saveInfoBean.getSave_garageid());
						http.get(ConstantUtils.MESSAGEBYGID,params,new AjaxCallBack<Object>(){
							public void onSuccess(Object o) {
								super.onSuccess(o);
								// Dismissed before parsing so that a malformed or non-success
								// reply still leaves no dialog open.
								MyUtil.dialogDismiss();
								try {
									JSONObject object = new JSONObject(o.toString());
									String re = object.getString("result");
									if("success".equals(re)){
										JSONArray array = object.getJSONArray("data");
										// Three cases: a completed order with no comments shows
										// the rating form; a completed order with comments shows
										// the first one; any other status leaves the state line
										// visible.
										if("已完成".equals(saveInfoBean.getSave_ask())&&array.length()==0){
											act_rescue_details_pj.setVisibility(View.VISIBLE);
											tv_state.setVisibility(View.GONE);
										}else if("已完成".equals(saveInfoBean.getSave_ask())&&array.length()>0){
											tv_state.setVisibility(View.GONE);
											View view = LayoutInflater.from(RescueDetailsActivity.this).inflate(R.layout.item_comment, null);
											ImageView img = (ImageView) view.findViewById(R.id.item_comment_img);
											TextView name = (TextView) view.findViewById(R.id.item_comment_name);
											TextView content = (TextView) view.findViewById(R.id.item_comment_content);
											TextView time = (TextView) view.findViewById(R.id.item_comment_time);
											
											// Only the entry at index 0 is rendered, even when the
											// array holds more than one.
											JSONObject jsonObject = array.getJSONObject(0);
											// user_img is a relative path that is joined onto the
											// UPLOADS base before loading.
											Picasso.with(RescueDetailsActivity.this).load(ConstantUtils.UPLOADS+jsonObject.getString("user_img")).into(img);
											name.setText(jsonObject.getString("user_nickname"));
											content.setText(jsonObject.getString("garagemessage_text"));
											time.setText(jsonObject.getString("garagemessage_time"));
											
											add.addView(view);
										}else{
											tv_state.setVisibility(View.VISIBLE);	
										}
										
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							};

							@Override
							public void onFailure(Throwable t, int errorNo, String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								MyUtil.dialogDismiss();
								MyUtil.toast(getApplicationContext(), "网络连接失败");
							}
						});
					} else {
						MyUtil.dialogDismiss();
						MyUtil.toast(getApplicationContext(), "加载失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					MyUtil.dialogDismiss();
					MyUtil.toast(getApplicationContext(), "加载失败");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				MyUtil.dialogDismiss();
				MyUtil.toast(getApplicationContext(), "网络连接失败");
			}
		});
		
		// These lines use only the passed-in bean, so they run without waiting for the requests
		// above to return.
		tv_name.setText(bean.getGarage_name());
		tv_phone.setText(bean.getGarage_phone());
		tv_address.setText(bean.getGarage_address());
		
		// MyApplication.location must already hold a fix; its latitude and longitude form the
		// start point.
		LatLng lastPoint = new LatLng(MyApplication.location.getLatitude(),MyApplication.location.getLongitude());
		// Garage_al is used as the latitude and Garage_ol as the longitude, matching the LatLng
		// argument order.
		LatLng nextPoint = new LatLng(bean.getGarage_al(),bean.getGarage_ol());
		
		// DistanceUtil returns metres.
		double distance = DistanceUtil.getDistance(lastPoint, nextPoint);
		
		// Examples: 734.6 shows "734m"; 2345.6 becomes 2.3456, which formats as "2.35km"; 150000.7
		// shows "150km". A value of exactly 1000 fails both the first test and the strict > 1000
		// test, so it lands in the last branch and shows "1km".
		if(distance<1000){
			int i = (int) distance;
			tv_distance.setText(i+"m");
		}else if(distance>1000&&distance<99999){
			DecimalFormat df = new DecimalFormat("#.00");
			tv_distance.setText(df.format(distance/1000)+"km");
		}else{
			// The cast binds before the division, so whole metres are divided with integer
			// division and any fraction of a kilometre is dropped.
			int i = (int) distance/1000;
			tv_distance.setText(i+"km");
		}
		
		// The status text comes from the passed-in bean, not from saveInfoBean; whether it stays
		// visible is decided later in the comment callback.
		tv_state.setText("订单状态 : "+bean.getSave_ask());
		
		//百度地图 
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.location_point);
		// The marker sits on the garage, and the camera is centred there at zoom 16.
		OverlayOptions option = new MarkerOptions().position(nextPoint).icon(bitmap);
		mBaiduMap.addOverlay(option);
		
		MapStatus mMapStatus=new MapStatus.Builder().target(nextPoint).zoom(16).build();
		MapStatusUpdate mMapStatusUpdate=MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.act_rescue_details_name);
		tv_phone = (TextView) findViewById(R.id.act_rescue_details_phone);
		tv_address = (TextView) findViewById(R.id.act_rescue_details_address);
		tv_distance = (TextView) findViewById(R.id.act_rescue_details_distance);
		tv_state = (TextView) findViewById(R.id.act_rescue_details_state);
		mMapView = (MapView) findViewById(R.id.act_rescue_details_bmapView);
		// mBaiduMap must be assigned here because initData adds the marker to it.
		mBaiduMap = mMapView.getMap();
		act_rescue_details_content = (EditText) findViewById(R.id.act_rescue_details_content);
		act_rescue_details_pj = (LinearLayout) findViewById(R.id.act_rescue_details_pj);
		act_rescue_details_submit = (TextView) findViewById(R.id.act_rescue_details_submit);
		add = (LinearLayout) findViewById(R.id.add);
		//提交评论
		act_rescue_details_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed, so input made only of whitespace counts as empty and only
				// triggers a prompt.
				String content = act_rescue_details_content.getText().toString().trim();
				if(content.isEmpty()){
					MyUtil.toast(RescueDetailsActivity.this, "请输入评价内容");
				}else{

					MyUtil.dialogShow(RescueDetailsActivity.this, false, "数据提交中...", null);
					// Local device time, sent as the comment timestamp in the "yyyy-MM-dd
					// HH:mm:ss" format.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String time = simpleDateFormat.format(new Date());
					FinalHttp http = new FinalHttp();
					AjaxParams params = new AjaxParams();
					// Relies on saveInfoBean from initData's first request; the form only becomes
					// visible after that request has loaded it.
					params.put("garagemessage_garageid", saveInfoBean.getSave_garageid());
					// If nothing is stored under "user_id", an empty string is sent as the user
					// id.
					params.put("garagemessage_userid", SPUtils.getString(RescueDetailsActivity.this, "user_id",""));
					params.put("garagemessage_text", content);
					params.put("garagemessage_time", time);
					http.get(ConstantUtils.addmessage,params,new AjaxCallBack<Object>(){
						public void onSuccess(Object o) {
							super.onSuccess(o);
							try {
								JSONObject json = new JSONObject(o.toString());
								String re = json.getString("result");
								if("success".equals(re)){
									MyUtil.dialogDismiss();
									// The comment list is only refreshed after the user confirms
									// this dialog.
									AlertDialog alertDialog = new AlertDialog.Builder(RescueDetailsActivity.this).setMessage("评论提交成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// Hiding the form removes the submit button until the
											// screen is opened again.
											act_rescue_details_pj.setVisibility(View.GONE);
											tv_state.setVisibility(View.GONE);
											//获取最新评论
											MyUtil.dialogShow(RescueDetailsActivity.this, false, "数据加载中...", null);
											FinalHttp http = new FinalHttp();
											AjaxParams p1 = new AjaxParams();
											p1.put("mid", saveInfoBean.getSave_garageid());
											http.get(ConstantUtils.MESSAGEBYGID,p1,new AjaxCallBack<Object>(){
												public void onSuccess(Object o) {
													super.onSuccess(o);
													MyUtil.dialogDismiss();
													try {
														JSONObject object = new JSONObject(o.toString());
														String re = object.getString("result");
														if("success".equals(re)){
															JSONArray array = object.getJSONArray("data");
															//添加评论
															View view = LayoutInflater.from(RescueDetailsActivity.this).inflate(R.layout.item_comment, null);
															ImageView img = (ImageView) view.findViewById(R.id.item_comment_img);
															TextView name = (TextView) view.findViewById(R.id.item_comment_name);
															TextView content = (TextView) view.findViewById(R.id.item_comment_content);
															TextView time = (TextView) view.findViewById(R.id.item_comment_time);
															
															// Appends the entry at index 0 below any comment
															// already shown; an empty array makes getJSONObject
															// throw JSONException, which is only logged.
															JSONObject jsonObject = array.getJSONObject(0);
															Picasso.with(RescueDetailsActivity.this).load(ConstantUtils.UPLOADS+jsonObject.getString("user_img")).into(img);
															name.setText(jsonObject.getString("user_nickname"));
															content.setText(jsonObject.getString("garagemessage_text"));
															time.setText(jsonObject.getString("garagemessage_time"));
															
															add.addView(view);
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
												};

												@Override
												public void onFailure(Throwable t, int errorNo, String strMsg) {
													super.onFailure(t, errorNo, strMsg);
													MyUtil.dialogDismiss();
													MyUtil.toast(getApplicationContext(), "网络连接失败");
												}
											});
										}
									}).create();
									alertDialog.show();
									
								} else {
									// A non-success result closes the dialog and leaves the form
									// in place for another attempt.
									MyUtil.dialogDismiss();
									MyUtil.toast(getApplicationContext(), "提交失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								MyUtil.dialogDismiss();
								MyUtil.toast(getApplicationContext(), "提交失败");
							}
						};

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							MyUtil.dialogDismiss();
							MyUtil.toast(getApplicationContext(), "网络连接失败");
						}
					});
				}
			}
		});
		
	}

	/**
	 * 投诉救援店
	 * @param view
	 */
	public void onComplaint(View view){
		Intent intent = new Intent();
		intent.setClass(this, ComplaintActivity.class);
		// The complaint screen receives the same order id that was used as "mid" for the detail
		// request.
		intent.putExtra("saveid", bean.getId());
		startActivity(intent);
	}
	
	public void onBack(View view){
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Baidu MapView needs the activity's resume, pause and destroy events forwarded to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
