/*
 * Builds the shop home screen: initView inflates the layout, links the four section headers and
 * the call, cart and search icons to their screens, and sets up pull-to-refresh, while initData
 * sends two independent GET requests whose callbacks fill the ad gallery and the four grids. Each
 * response is parsed as JSON and used only when its "result" field is "success". The lists, the
 * ids array and the adapters are fields rebuilt on each successful load, and the click listeners
 * read those fields at tap time. A pull reruns initData and ends its spinner through a delayed
 * handler message, which the main-list failure path cancels.
 */
package com.soldenor.gsjy.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.ActivitiesListActivity;
import com.soldenor.gsjy.activity.GaoShanListActivity;
import com.soldenor.gsjy.activity.IntegralsStoreActivity;
import com.soldenor.gsjy.activity.IntegralsStoreInfoActivity;
import com.soldenor.gsjy.activity.SearchGoodActivity;
import com.soldenor.gsjy.activity.ShoppingCartActivity;
import com.soldenor.gsjy.activity.StoreActivity;
import com.soldenor.gsjy.activity.StoresListActivity;
import com.soldenor.gsjy.adapter.ActivitiesAdapter;
import com.soldenor.gsjy.adapter.IntegralsAdapter;
import com.soldenor.gsjy.adapter.OutletsAdapter;
import com.soldenor.gsjy.adapter.StoresAdapter;
import com.soldenor.gsjy.model.ActivitiesBean;
import com.soldenor.gsjy.model.IntegralsBean;
import com.soldenor.gsjy.model.StoresBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;
import com.soldenor.gsjy.view.MyAdGallery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
public class ShopFragment extends BaseFragment {
	// 下拉刷新
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Used only as the what-code matched in mHandler to end a pull-to-refresh.
	 */
	private static final int REFRESH_COMPLETE = 0X110;
	/** 所有控件声明 **/
	private LinearLayout lin_stores, lin_activities, lin_outlets,
			lin_integrals;
	private GridView grid_stores, grid_activities, grid_outlets,
			grid_integrals;
	private MyAdGallery gallery;
	private LinearLayout ovalLayout;

	/**
	 * Market ids of the gallery images, index-aligned with the image URLs given to the gallery;
	 * written by the image-list callback and read by the gallery click listener, so a tap on image
	 * k opens the store for ids[k].
	 */
	private String[] ids;

	/**
	 * 实体类
	 */
	private StoresBean storesBean,outletsBean;
	/**
	 * Like storesBean and outletsBean, these only hold the item being parsed inside the initData
	 * loops; the lists below are what the grids and click handlers use.
	 */
	private ActivitiesBean activitiesBean;
	private IntegralsBean integralsBean;

	/**
	 * 集合
	 */
	private ArrayList<StoresBean> storesList,outletsList;
	/**
	 * Each list is replaced by a new instance on every successful main-list response, in the same
	 * step as its adapter, so a grid position i indexes the list that grid is showing.
	 */
	private ArrayList<ActivitiesBean> activitiesList;
	private ArrayList<IntegralsBean> integralsList;

	/**
	 * 适配器
	 */
	private StoresAdapter storesAdapter;
	private ActivitiesAdapter activitiesAdapter;
	private OutletsAdapter outletsAdapter;
	private IntegralsAdapter integralsAdapter;

	private ImageView img_call,img_car,img_search;


	/**
	 * Stops the spinner three seconds after a pull and reports the current time, e.g. at 14:05 it
	 * toasts "最近更新 : 今天 14:05". The message is queued whether or not the data loads; only the
	 * main-list failure path removes it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_COMPLETE:
				mSwipeLayout.setRefreshing(false);
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				Date nowTime = new Date();
				String time = format.format(nowTime);
				MyUtil.toast(mActivity, "最近更新 : 今天 "+time);
				break;
			}
		}

	};

	@Override
	public View initView() {
		// Every view field below is looked up in this inflated view, so the fields are usable only
		// after initView has run.
		View view = View.inflate(mActivity, R.layout.frag_content_shop, null);
		lin_stores = (LinearLayout) view.findViewById(R.id.frag_shop_lin_stores);
		lin_stores.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, StoresListActivity.class));
			}
		});

		lin_activities = (LinearLayout) view.findViewById(R.id.frag_shop_lin_activities);
		lin_activities.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, ActivitiesListActivity.class));
			}
		});

		lin_outlets = (LinearLayout) view.findViewById(R.id.frag_shop_lin_outlets);
		lin_outlets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, GaoShanListActivity.class));
			}
		});

		lin_integrals = (LinearLayout) view.findViewById(R.id.frag_shop_lin_integrals);
		lin_integrals.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, IntegralsStoreActivity.class));
			}
		});

		grid_stores = (GridView) view.findViewById(R.id.frag_shop_stores_gridview);
		grid_activities = (GridView) view.findViewById(R.id.frag_shop_activities_gridview);
		grid_outlets = (GridView) view.findViewById(R.id.frag_shop_outlets_gridview);
		grid_integrals = (GridView) view.findViewById(R.id.frag_shop_integrals_gridview);

		gallery = (MyAdGallery) view.findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);

		/** 打电话 **/
		img_call = (ImageView) view.findViewById(R.id.frag_content_shop_call);
		img_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The progress dialog opens before the request and is closed on each outcome:
				// success, a non-success result, a JSON error and a network failure each call
				// dialogDismiss.
				MyUtil.dialogShow(mActivity,false,"请稍后...",null);
				FinalHttp fh = new FinalHttp();
				fh.get(ConstantUtils.PHONE_NUM, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						try {
							JSONObject jo = new JSONObject(o.toString());
							String result = jo.getString("result");
							// The number is read from data.phonenum_phone; a response lacking
							// either key throws JSONException and ends in the same "加载失败" toast as
							// a non-success result.
							if("success".equals(result)){
								JSONObject data = jo.getJSONObject("data");
								final String num = data.getString("phonenum_phone");
								MyUtil.dialogDismiss();
								// The button labelled 确定 is set as the negative button and is the
								// one that dials; the positive button, labelled 取消, has no
								// listener and only closes the dialog.
								AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
										.setMessage(num)
										.setTitle("是否拨打电话?")
										.setPositiveButton("取消", null)
										.setNegativeButton("确定",new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												// The number is appended as-is after "tel:", e.g.
												// 4001234567 becomes tel:4001234567, and ACTION_CALL
												// places the call without opening the dialer.
												Intent dialIntent =  new Intent("android.intent.action.CALL", Uri.parse("tel:"+num));//直接拨打电话
												startActivity(dialIntent);
											}
										})
										.create();
								alertDialog.show();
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
		});

		/** 购物车 **/
		img_car = (ImageView) view.findViewById(R.id.frag_content_shop_car);
		// Login is judged only by the stored user_id: an empty string, which is also the default
		// when none is saved, keeps the user out of the cart.
		img_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//判断有没有登录,登录了可以进入购物车，没登录不能进去.
				if(SPUtils.getString(mActivity, "user_id", "").length() == 0){
					MyUtil.toast(mActivity, "您还没登录,请先登录!");
				}else{
					startActivity(new Intent(mActivity, ShoppingCartActivity.class));
				}
			}
		});

		/** 搜索 **/
		img_search = (ImageView) view.findViewById(R.id.frag_content_shop_search);
		img_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(mActivity, SearchGoodActivity.class));
			}
		});

		//下拉刷新
		mSwipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The completion message is queued before loading starts, so the spinner stops
				// after 3000 ms whether or not the requests have returned; a successful response
				// does not stop it sooner.
				mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE,3000);
				initData();
				//更新界面
				grid_stores.invalidate();
				grid_activities.invalidate();
				grid_outlets.invalidate();
				grid_integrals.invalidate();
				// initData is asynchronous, so the invalidate calls above redraw the current
				// grids; new data appears only when the callbacks set fresh adapters.
				MyUtil.toast(mActivity, "正在刷新数据中...");
			}
		});
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);



		return view;
	}

	@Override
	public void initData() {
		// One FinalHttp client sends both requests, and their callbacks are independent, so either
		// section can update without the other; only the main-list request overrides onFailure.
		FinalHttp fh = new FinalHttp();
		/** 首页图片 **/
		fh.get(ConstantUtils.IMGINFO_LIST, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				try {
					JSONObject jo = new JSONObject(o.toString());
					String result = jo.getString("result");
					if("success".equals(result)) {
						JSONArray data = jo.getJSONArray("data");
						// Both arrays are sized from data.length(), so imgurls[k] and ids[k]
						// describe the same entry; an empty data array gives zero-length arrays.
						String[] imgurls = new String[data.length()];
						ids = new String[data.length()];
						for (int i = 0; i < data.length(); i++) {
							// jo is reused for each element, since the outer response object is no
							// longer needed once data has been taken from it.
							jo = data.getJSONObject(i);
							// Image paths in the response are relative and get the UPLOADS prefix.
							imgurls[i] = ConstantUtils.UPLOADS + jo.getString("imginfo_img");
							ids[i] = jo.getString("imginfo_maketid");
						}
						gallery.start(mActivity, imgurls, null, 3000, ovalLayout,
								R.drawable.dot_focused, R.drawable.dot_nofocuse);
						// The listener is set again on each load and reads the ids field when
						// tapped, so it uses the array from the latest successful response.
						gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
							@Override
							public void onItemClick(int curIndex) {
								Intent intent = new Intent(getActivity(), StoreActivity.class);
								intent.putExtra("type", "gallery");
								intent.putExtra("id", ids[curIndex]);
								startActivity(intent);
							}
						});
					}
				} catch (JSONException e) {
					// A JSON error leaves the gallery and ids as they were, and this request
					// overrides no failure callback, so a network error here shows no message.
					e.printStackTrace();
				}
			}
		});

		/** 其他数据 **/
		fh.get(ConstantUtils.HOME_LIST,new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						try {
							JSONObject jo = new JSONObject(o.toString());
							String result = jo.getString("result");
							// Sections are parsed in the order stores, activities, outlets,
							// integralsStore, and a missing key throws and skips the rest: without
							// "outlets", the stores and activities grids update while the outlets
							// and integrals grids keep their previous adapters.
							if("success".equals(result)){
								/** 商品列表 **/
								JSONArray stores = jo.getJSONArray("stores");
								storesList = new ArrayList<StoresBean>();
								for (int i = 0; i < stores.length(); i++) {
									// Each element is taken as its JSON text and mapped to the
									// bean by JsonUtil.
									storesBean = JsonUtil.fromJson(stores.getString(i),
											StoresBean.class);
									storesList.add(storesBean);
								}
								storesAdapter = new StoresAdapter(mActivity, storesList);
								grid_stores.setAdapter(storesAdapter);
								grid_stores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
										Intent intent = new Intent();
										intent.setClass(mActivity, StoreActivity.class);
										Bundle bundle = new Bundle();
										// Stores and outlets pass the whole bean as a Serializable
										// "store" extra with type "shop", while activities pass
										// only the id with type "activities" and gallery images
										// pass the id with type "gallery".
										intent.putExtra("type", "shop");
										bundle.putSerializable("store", storesList.get(i));
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});

								/** 活动列表 **/
								JSONArray activities = jo.getJSONArray("activities");
								activitiesList = new ArrayList<ActivitiesBean>();
								for (int i = 0; i < activities.length(); i++) {
									activitiesBean = JsonUtil.fromJson(activities.getString(i), ActivitiesBean.class);
									activitiesList.add(activitiesBean);
								}
								activitiesAdapter = new ActivitiesAdapter(mActivity, activitiesList);
								grid_activities.setAdapter(activitiesAdapter);
								grid_activities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
										Intent intent = new Intent();
										intent.setClass(mActivity, StoreActivity.class);
										intent.putExtra("type", "activities");
										intent.putExtra("id", activitiesList.get(i).getId());
										startActivity(intent);
									}
								});

								/** 高山列表 **/
								JSONArray outlets = jo.getJSONArray("outlets");
								outletsList = new ArrayList<StoresBean>();
								for (int i = 0; i < outlets.length(); i++) {
									// Outlets reuse StoresBean and open StoreActivity in the same
									// way as stores; only the adapter that draws them differs.
									outletsBean = JsonUtil.fromJson(outlets.getString(i),
											StoresBean.class);
									outletsList.add(outletsBean);
								}
								outletsAdapter = new OutletsAdapter(mActivity, outletsList);
								grid_outlets.setAdapter(outletsAdapter);
								grid_outlets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
										Intent intent = new Intent();
										intent.setClass(mActivity, StoreActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("store", outletsList.get(i));
										intent.putExtras(bundle);
										intent.putExtra("type", "shop");
										startActivity(intent);
									}
								});

								/** 积分商城列表 **/
								JSONArray integralsStore = jo.getJSONArray("integralsStore");
								integralsList = new ArrayList<IntegralsBean>();
								for (int i = 0; i < integralsStore.length(); i++) {
									integralsBean = JsonUtil.fromJson(integralsStore.getString(i), IntegralsBean.class);
									integralsList.add(integralsBean);
								}
								integralsAdapter = new IntegralsAdapter(mActivity, integralsList);
								grid_integrals.setAdapter(integralsAdapter);
								grid_integrals.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
										Intent intent = new Intent();
										intent.setClass(mActivity, IntegralsStoreInfoActivity.class);
										Bundle bundle = new Bundle();
										// Integral items go to IntegralsStoreInfoActivity under
										// the key "integralsstore" and, unlike the other grids,
										// carry no "type" extra.
										bundle.putSerializable("integralsstore",integralsList.get(i));
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// the data was not updated: no "最近更新" message
						mHandler.removeMessages(REFRESH_COMPLETE);
						// The spinner must be stopped here because the message that would have
						// stopped it was just removed.
						mSwipeLayout.setRefreshing(false);
						MyUtil.toast(getActivity(), "网络连接失败");
					}
				});
	}
}
