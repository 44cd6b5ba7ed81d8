/*
 * Lets the user create a route between a start and an end city, or edit an existing one. The
 * "init_type" extra picks the mode. In edit mode the screen also reads the route id and city
 * names, and shows a title, a delete control and a button that sets the route's state. The city
 * labels are filled from CitySelectActivity results. onConfirm then sends an update or an insert
 * request through FinalHttp. Successful requests and every back action end in close(), and each
 * request shows a MyUtil progress dialog that is dismissed on every outcome.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRouteActivity extends Activity {
	/**
	 * One FinalHttp and one AjaxParams are shared by the delete action and by onConfirm, so keys
	 * put in params for one request are still present when a later request is sent.
	 */
	private FinalHttp fh;
	/**
	 * Only the value "edit" turns on edit mode; any other value, null included, makes the screen
	 * add a new route.
	 */
	private String init_type;
	private String start_city;
	private String end_city;
	private String route_id;
	private TextView tv_start,tv_end,tv_title,tv_delete;
	private Button but_moren;
	private AjaxParams params;
	/**
	 * Built on the first successful request and reused after that; it is not cancelable, so the
	 * only way to dismiss it is its button, which calls close().
	 */
	private AlertDialog alertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_route);
		
		tv_start = (TextView) findViewById(R.id.act_new_route_start);
		tv_end = (TextView) findViewById(R.id.act_new_route_end);
		
		fh = new FinalHttp();
		params = new AjaxParams();
				
		// The route id and both city names are read only in edit mode; in add mode they stay null.
		Bundle bundle = getIntent().getExtras();
		init_type = bundle.getString("init_type");
		if("edit".equals(init_type)){
			route_id = bundle.getString("route_id");
			start_city = bundle.getString("city_start");
			end_city = bundle.getString("city_end");
		}
		
		// Request code 1 marks a start-city pick and 2 an end-city pick; onActivityResult uses the
		// code to decide which label to update.
		tv_start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewRouteActivity.this,CitySelectActivity.class);
				startActivityForResult(intent,1);
			}
		});
		tv_end.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewRouteActivity.this,CitySelectActivity.class);
				startActivityForResult(intent,2);
			}
		});
		
		//edit
		if("edit".equals(init_type)){
			tv_title = (TextView) findViewById(R.id.act_new_route_title);
			tv_delete = (TextView) findViewById(R.id.act_new_route_delete);
			but_moren = (Button) findViewById(R.id.act_new_route_moren);
			but_moren.setVisibility(View.VISIBLE);
			// Marks this route as the user's current route
			but_moren.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String city_start = tv_start.getText().toString().trim();
					// The label keeps its placeholder text until a city is chosen, so a match here
					// means no start city was picked.
					if("起点城市".equals(city_start)){
						MyUtil.toast(getApplicationContext(), "未选择起点城市");
						return;
					}
					String city_end = tv_end.getText().toString().trim();
					if("终点城市".equals(city_end)){
						MyUtil.toast(getApplicationContext(), "未选择终点城市");
						return;
					}
					
					MyUtil.dialogShow(NewRouteActivity.this,false,"路线编辑中...",null);
					// These locals shadow the fields, so this request carries only the three keys
					// below and leaves the shared params unchanged.
					FinalHttp fh = new FinalHttp();
					AjaxParams params = new AjaxParams();
					params.put("mid", route_id);
					params.put("userroad_state", "当前");
					// The user id comes from MyApplication.user here, while the add branch of
					// onConfirm reads it from SPUtils.
					params.put("userroad_userid", MyApplication.user.getId());
					fh.get(ConstantUtils.UPDATE_USE_ROAD,params, new AjaxCallBack<Object>() {

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							try {
								JSONObject tmpJSON = new JSONObject(t.toString());
								String result = tmpJSON.getString("result");
								if("success".equals(result)){
									MyUtil.dialogDismiss();
									// The dialog is created once and shared with onConfirm's edit
									// success path, which shows the same message.
									if(alertDialog == null){
										alertDialog = new AlertDialog.Builder(NewRouteActivity.this).setMessage("路线编辑成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												close();
											}
										}).setCancelable(false).create();
									}
									alertDialog.show();
								} else {
									MyUtil.dialogDismiss();
									MyUtil.toast(getApplicationContext(), "路线编辑失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								MyUtil.dialogDismiss();
								MyUtil.toast(getApplicationContext(), "路线编辑失败");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							MyUtil.dialogDismiss();
							MyUtil.toast(getApplicationContext(), "网络连接失败");
						}
					});
				}
			});
			// Filling the labels from the extras replaces the placeholders, so the empty-city
			// checks pass unless the user resets a city.
			tv_title.setText("编辑路线");
			tv_delete.setVisibility(View.VISIBLE);
			tv_start.setText(start_city);
			tv_end.setText(end_city);
			tv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting needs confirmation; the negative button has a null listener, so it
					// only dismisses the dialog.
					AlertDialog alertDialog = new AlertDialog.Builder(NewRouteActivity.this).setMessage("确定删除该路线？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MyUtil.dialogShow(NewRouteActivity.this,false,"路线删除中...",null);
							// Adds "mid" to the shared params, so the key stays there for any
							// later onConfirm request.
							params.put("mid", route_id);
							fh.get(ConstantUtils.ROAD_DELETE,params, new AjaxCallBack<Object>() {
								@Override
								public void onSuccess(Object t) {
									super.onSuccess(t);
									try {
										JSONObject tmpJSON = new JSONObject(t.toString());
										String result = tmpJSON.getString("result");
										// A successful delete calls close() at once, without the
										// confirmation dialog that the edit and add paths show.
										if("success".equals(result)){
											MyUtil.dialogDismiss();
											close();
										} else {
											MyUtil.dialogDismiss();
											MyUtil.toast(getApplicationContext(), "路线删除失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
										MyUtil.dialogDismiss();
										MyUtil.toast(getApplicationContext(), "路线删除失败");
									}
								}

								@Override
								public void onFailure(Throwable t, int errorNo, String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									MyUtil.dialogDismiss();
									MyUtil.toast(getApplicationContext(), "网络连接失败");
								}
							});
						}
					}).setNegativeButton("取消", null).create();
					alertDialog.show();
				}
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored. City picks are accepted only with
		// RESULT_CANCELED, not RESULT_OK.
		if (data != null) {
			if(requestCode == 1 && resultCode == RESULT_CANCELED){
				// A "reset" result restores the placeholder, which makes onConfirm reject the form
				// again; any other string is shown as the chosen city.
				if("reset".equals(data.getStringExtra("result"))){
					tv_start.setText("起点城市");
				}else{
					tv_start.setText(data.getStringExtra("result"));
				}
			}
			if(requestCode == 2 && resultCode == RESULT_CANCELED){
				if("reset".equals(data.getStringExtra("result"))){
					tv_end.setText("终点城市");
				}else{
					tv_end.setText(data.getStringExtra("result"));
				}
			}
		}
	}
	
	/**
	 * Checks both labels against their placeholders, then puts the two cities into the shared
	 * params and branches on the mode. For example, start "A" and end "B" in edit mode send
	 * userroad_fadd=A, userroad_tadd=B and mid=route_id to UPDATE_ROAD.
	 */
	public void onConfirm(View v){
		String city_start = tv_start.getText().toString().trim();
		if("起点城市".equals(city_start)){
			MyUtil.toast(getApplicationContext(), "请选择起点城市");
			return;
		}
		String city_end = tv_end.getText().toString().trim();
		if("终点城市".equals(city_end)){
			MyUtil.toast(getApplicationContext(), "请选择终点城市");
			return;
		}
		params.put("userroad_fadd", city_start);
		params.put("userroad_tadd", city_end);
		// Edit mode updates the route named by route_id; add mode inserts a new route tied to the
		// stored user id.
		if("edit".equals(init_type)){
			MyUtil.dialogShow(this,false,"路线编辑中...",null);
			params.put("mid", route_id);
			fh.get(ConstantUtils.UPDATE_ROAD,params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						JSONObject tmpJSON = new JSONObject(t.toString());
						String result = tmpJSON.getString("result");
						if("success".equals(result)){
							MyUtil.dialogDismiss();
							// The same lazily built dialog as the set-current path, so whichever
							// request succeeds first creates it.
							if(alertDialog == null){
								alertDialog = new AlertDialog.Builder(NewRouteActivity.this).setMessage("路线编辑成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										close();
									}
								}).setCancelable(false).create();
							}
							alertDialog.show();
						} else {
							MyUtil.dialogDismiss();
							MyUtil.toast(getApplicationContext(), "路线编辑失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						MyUtil.dialogDismiss();
						MyUtil.toast(getApplicationContext(), "路线编辑失败");
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					MyUtil.dialogDismiss();
					MyUtil.toast(getApplicationContext(), "网络连接失败");
				}
			});
		}else{
			// If no user id is stored, the default empty string is sent as userroad_userid.
			String user_id = SPUtils.getString(getApplicationContext(),"user_id", "");
			MyUtil.dialogShow(this,false,"正在添加...",null);
			params.put("userroad_userid", user_id);
			fh.get(ConstantUtils.INSER_TROAD,params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					try {
						JSONObject tmpJSON = new JSONObject(t.toString());
						String result = tmpJSON.getString("result");
						if("success".equals(result)){
							MyUtil.dialogDismiss();
							// In add mode this is the first place that creates the shared dialog,
							// so it carries the add message.
							if(alertDialog == null){
								alertDialog = new AlertDialog.Builder(NewRouteActivity.this).setMessage("路线添加成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										close();
									}
								}).setCancelable(false).create();
							}
							alertDialog.show();
						} else {
							MyUtil.dialogDismiss();
							MyUtil.toast(getApplicationContext(), "路线添加失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						MyUtil.dialogDismiss();
						MyUtil.toast(getApplicationContext(), "路线添加失败");
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					MyUtil.dialogDismiss();
					MyUtil.toast(getApplicationContext(), "网络连接失败");
				}
			});
		}
	}
	
	/**
	 * The layout's back control and the system back key both go through close(), so leaving always
	 * starts LogisticsRouteActivity instead of just popping this screen.
	 */
	public void onBack(View v){
		close();
	}
	
	@Override
	public void onBackPressed() {
		close();
	}
	
	/**
	 * Starts a new LogisticsRouteActivity, then finishes this one. It is called from back
	 * navigation, after a delete succeeds, and from the success dialog's button.
	 */
	private void close() {
		Intent intent = new Intent(getApplicationContext(),LogisticsRouteActivity.class); 
		startActivity(intent);
		finish();
	}
}
