/*
 * Shows a checkout screen for the cart items passed in the Intent. The user picks a delivery
 * address, optional invoice details and a payment channel, then the screen creates an order on the
 * server and starts payment. On start it loads the user's default address; an address or invoice
 * chosen on another screen arrives through onActivityResult and overwrites the fields that the
 * order request reads later. Each order button acts on its label: "立即下单" creates the order, and
 * after a successful create the label becomes "立即支付", which pays the stored order. Type 3 uses a
 * points-store flow that posts a separate order, deducts points and pays with channel code 2
 * instead of 1.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.OrderDetailsAdapter;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.fragment.LeftMenuFragment;
import com.soldenor.gsjy.fragment.RunningFragment;
import com.soldenor.gsjy.model.AddressOneBean;
import com.soldenor.gsjy.model.CarBean;
import com.soldenor.gsjy.pay.PayUtils;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;
import com.soldenor.gsjy.weixinpay.simcpux.PayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared onClick handles btn_order, btn_order_integrals and ll_address; the payment rows and
 * the invoice row use their own anonymous listeners.
 */
public class OrderDetailsActivity extends Activity implements OnClickListener {
	private TextView useradd_name, useradd_phone, useradd_address, tv_all, btn_order, btn_order_integrals;
	private ImageView ali_img, weixin_img;
	private ListView act_order_details_lv;
	private OrderDetailsAdapter adapter;
	/**
	 * select holds the chosen payment label, and while it is empty both order buttons refuse to
	 * proceed. str_all is the total price string from the Intent, sent unchanged as the order
	 * price and the payment amount. orderNum and orderId are set only after a successful order
	 * creation.
	 */
	private String str_all, orderNum, orderId, select = "";
	private LinearLayout ll_address, lin_ali, lin_weixin, lin_bottom, lin_integrals, act_order_details_invoice;
	private AddressOneBean addressBean;
	/**
	 * Public static handle to the most recently created instance, assigned in onCreate.
	 */
	public static OrderDetailsActivity orderDetailsActivity;
	/**
	 * Read from the "type" extra, defaulting to 0. Type 0 orders a single item by its id, 3
	 * switches to the points layout, and any other value orders every cart line.
	 */
	private int type;
	/**
	 * Becomes true only when the WeChat row is tapped; it chooses PayActivity over PayUtils at
	 * every payment point.
	 */
	private Boolean isWinXin = false;
	/**
	 * Invoice fields default to the literal "空" and are sent as they are unless
	 * InvoiceInfoActivity returns result 222.
	 */
	private String notetype = "空", noteemail = "空", notetitle = "空", notetext = "空";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_details);
		orderDetailsActivity = this;
		// initView must run before initData, because initData's callback writes into the address
		// TextViews that initView looks up.
		initView();
		initData();
	}

	/**
	 * Whatever the "addList" extra holds replaces this initial list in initView.
	 */
	private ArrayList<CarBean> addList = new ArrayList<CarBean>();

	private void initView() {
		addList = (ArrayList<CarBean>) getIntent().getSerializableExtra("addList");
		str_all = getIntent().getStringExtra("all");
		type = getIntent().getIntExtra("type", 0);
		lin_bottom = (LinearLayout) findViewById(R.id.act_order_bottom);
		lin_integrals = (LinearLayout) findViewById(R.id.act_order_integrals);
		lin_ali = (LinearLayout) findViewById(R.id.act_payment_lin_ali);
		lin_weixin = (LinearLayout) findViewById(R.id.act_payment_lin_weixin);
		ali_img = (ImageView) findViewById(R.id.act_payment_ali);
		weixin_img = (ImageView) findViewById(R.id.act_payment_weixin);
		// Type 3 shows the points panel and hides the normal bottom bar. btn_order_integrals is
		// looked up and wired only here, so it stays null for every other type.
		if (type == 3) {
			lin_integrals.setVisibility(View.VISIBLE);
			lin_bottom.setVisibility(View.GONE);
			btn_order_integrals = (TextView) findViewById(R.id.btn_order_integrals);
			btn_order_integrals.setOnClickListener(this);
			TextView tv_integrals = (TextView) findViewById(R.id.act_order_integrals_value_bottom);
			// The "value" extra is the points cost as a string; the deduction step later parses it
			// with Integer.parseInt.
			tv_integrals.setText(getIntent().getStringExtra("value"));
			TextView tv_price = (TextView) findViewById(R.id.act_order_integrals_price);
			tv_price.setText("¥ " + str_all);
		}
		btn_order = (TextView) findViewById(R.id.btn_order);
		tv_all = (TextView) findViewById(R.id.act_order_all_price);
		useradd_name = (TextView) findViewById(R.id.useradd_name);
		useradd_phone = (TextView) findViewById(R.id.useradd_phone);
		useradd_address = (TextView) findViewById(R.id.useradd_address);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		btn_order.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		act_order_details_lv = (ListView) findViewById(R.id.act_order_details_lv);
		adapter = new OrderDetailsAdapter(this, addList);
		act_order_details_lv.setAdapter(adapter);
		tv_all.setText("¥ " + str_all);
		// Tapping a payment row shows only its check image and records the label. Only whether
		// select is empty matters later; its text is not sent to the server.
		lin_ali.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ali_img.setVisibility(View.VISIBLE);
				weixin_img.setVisibility(View.GONE);
				select = "支付宝";
				isWinXin = false;
			}
		});
		lin_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ali_img.setVisibility(View.GONE);
				weixin_img.setVisibility(View.VISIBLE);
				select = "微信";
				isWinXin = true;
			}
		});
		act_order_details_invoice = (LinearLayout) findViewById(R.id.act_order_details_invoice);
		act_order_details_invoice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OrderDetailsActivity.this, InvoiceInfoActivity.class);
				// Request code 111 is matched in onActivityResult together with result code 222.
				startActivityForResult(intent, 111);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_order:
			if (addressBean == null) {
				Toast.makeText(this, "请确认收货地址", Toast.LENGTH_SHORT).show();
			} else {
				if (select.equals("")) {
					Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				} else {

					// The button's trimmed text is the only state that separates creating an order
					// from paying for one already created.
					if ("立即下单".equals(btn_order.getText().toString().trim())) {
						MyUtil.dialogShow(this, false, "订单创建中...", null);
						// Order time is formatted as "yyyy-MM-dd HH:mm:ss" from the device clock.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());
						String time = sdf.format(curDate);
						FinalHttp mFinalHttp = new FinalHttp();
						AjaxParams params = new AjaxParams();
						params.put("order_userid", SPUtils.getString(this, "user_id", ""));
						params.put("order_address", addressBean.getUseradd_address());
						params.put("order_username", addressBean.getUseradd_name());
						params.put("order_phone", addressBean.getUseradd_phone());
						params.put("order_notetype", notetype);
						params.put("order_noteemail", noteemail);
						params.put("order_notetitle", notetitle);
						params.put("order_notetext", notetext);
						// Types 0 and 1 are sent as "普通商品"; any other type is sent as "活动商品".
						if (type == 1 || type == 0) {
							params.put("order_type", "普通商品");
						} else {
							params.put("order_type", "活动商品");
						}
						params.put("order_time", time);
						StringBuffer ids = new StringBuffer();
						StringBuffer nums = new StringBuffer();
						// Declared final because the nested cart-delete callback reads it after
						// this method returns.
						final StringBuffer delIds = new StringBuffer();
						// Type 0 sends the first item's id as the goods id. Other types join the
						// goods ids, counts and cart-entry ids with "-" and drop the trailing
						// dash. For example, goods 5 and 9 with counts 1 and 2 become "5-9" and
						// "1-2".
						if (type == 0) {
							params.put("order_goodsid", addList.get(0).getId());
							params.put("order_num", addList.get(0).getCart_num());
						} else {
							for (int i = 0; i < addList.size(); i++) {
								ids.append(addList.get(i).getCart_goodsid()).append("-");
								delIds.append(addList.get(i).getId()).append("-");
								nums.append(addList.get(i).getCart_num()).append("-");
							}
							params.put("order_goodsid", ids.substring(0, ids.length() - 1));
							params.put("order_num", nums.substring(0, nums.length() - 1));
						}
						params.put("order_price", str_all);
						params.put("order_state", "未付款");
						mFinalHttp.get(ConstantUtils.ORDERADD, params,
								new AjaxCallBack<Object>() {

									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject jsonObject = new JSONObject(t.toString());
											if ("success".equals(jsonObject.getString("result"))) {
												// Saved so a later "立即支付" tap can pay this order
												// without creating a new one.
												orderNum = jsonObject.getString("ordercord");
												orderId = jsonObject.getString("orderid");
												// The label changes before any dialog appears. If
												// the user picks "取消支付", the next tap on btn_order
												// pays the existing order.
												btn_order.setText("立即支付");
												// Type 0 shows the pay dialog at once; other types
												// first delete the ordered lines from the cart
												// through CARTDELGROUP.
												if (type == 0) {
													MyUtil.dialogDismiss();
													// The positive button, labelled "取消支付", only closes
													// the dialog; the negative button, labelled "立即支付",
													// starts payment with channel code 1.
													AlertDialog alertDialog = new AlertDialog.Builder(
															OrderDetailsActivity.this).setTitle("订单创建成功")
																	.setMessage("订单号 : " + orderNum)
																	.setPositiveButton("取消支付", null)
																	.setNegativeButton("立即支付",
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					// For WeChat, a PayActivity is constructed and its
																					// onCreate is called with this screen, the order
																					// number, the amount, code 1 and the order id; any
																					// exception from it is caught here.
																					if (isWinXin) {
																						try {
																							PayActivity pay = new PayActivity();
																							pay.onCreate(
																									OrderDetailsActivity.this,
																									orderNum, str_all,
																									1, orderId);
																						} catch (Exception e) {
																							e.getMessage();
																						}
																					} else {
																						// For Alipay, PayUtils receives btn_order, code 1,
																						// the order id and the amount.
																						PayUtils pay = new PayUtils(
																								OrderDetailsActivity.this);
																						pay.pay(btn_order, 1, orderId,
																								str_all);
																					}
																				}
																			})
															.create();
													alertDialog.show();
												} else {
													// Cart orders: remove the ordered items from the cart
													FinalHttp mFinalHttp = new FinalHttp();
													AjaxParams params = new AjaxParams();
													// idgroup is the "-"-joined list of cart-entry ids,
													// for example "12-15".
													params.put("idgroup", delIds.substring(0, delIds.length() - 1));
													mFinalHttp.get(
															ConstantUtils.CARTDELGROUP,
															params, new AjaxCallBack<Object>() {
																@Override
																public void onSuccess(Object t) {
																	try {
																		JSONObject jsonObject = new JSONObject(
																				t.toString());
																		if ("success"
																				.equals(jsonObject.getString("result"))) {
																			MyUtil.dialogDismiss();
																			AlertDialog alertDialog = new AlertDialog.Builder(
																					OrderDetailsActivity.this)
																							.setTitle("订单创建成功")
																							.setMessage(
																									"订单号 : " + orderNum)
																							.setPositiveButton("取消支付",
																									null)
																							.setNegativeButton("立即支付",
																									new DialogInterface.OnClickListener() {
																										public void onClick(
																												DialogInterface dialog,
																												int which) {
																											if (isWinXin) {
																												try {
																													PayActivity pay = new PayActivity();
																													pay.onCreate(
																															OrderDetailsActivity.this,
																															orderNum,
																															str_all,
																															1,
																															orderId);
																												} catch (Exception e) {
																													e.getMessage();
																												}
																											} else {
																												PayUtils pay = new PayUtils(
																														OrderDetailsActivity.this);
																												pay.pay(btn_order,
																														1, orderId,
																														str_all);
																											}
																										}
																									})
																							.create();
																			alertDialog.show();
																		} else {
																			// The order already exists and the button already
																			// reads "立即支付", so the user can still pay through
																			// the button even though the cart deletion failed.
																			MyUtil.dialogDismiss();
																			MyUtil.toast(getApplicationContext(), "删除失败");
																		}
																	} catch (JSONException e) {
																		e.printStackTrace();
																		MyUtil.dialogDismiss();
																		MyUtil.toast(getApplicationContext(), "删除失败");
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
											} else {
												// On a non-success result the label stays "立即下单", so
												// the next tap tries to create the order again.
												MyUtil.dialogDismiss();
												MyUtil.toast(getApplicationContext(), "订单创建失败");
											}
										} catch (JSONException e) {
											e.printStackTrace();
											MyUtil.dialogDismiss();
											MyUtil.toast(getApplicationContext(), "订单创建失败");
										}
									}

									@Override
									public void onFailure(Throwable t, int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										MyUtil.dialogDismiss();
										MyUtil.toast(getApplicationContext(), "网络连接失败");
									}
								});
					} else if ("立即支付".equals(btn_order.getText().toString().trim())) {
						if (isWinXin) {
							try {
								PayActivity pay = new PayActivity();
								pay.onCreate(OrderDetailsActivity.this, orderNum, str_all, 1, orderId);
							} catch (Exception e) {
								e.getMessage();
							}
						} else {
							PayUtils pay = new PayUtils(OrderDetailsActivity.this);
							pay.pay(btn_order, 1, orderId, str_all);
						}
					}
				}
			}
			break;
		// Points-store flow, reachable only when type is 3.
		case R.id.btn_order_integrals:
			if (addressBean == null) {
				Toast.makeText(this, "请确认收货地址", Toast.LENGTH_SHORT).show();
			} else {
				if (select.equals("")) {
					Toast.makeText(this, "请选择支付方式", Toast.LENGTH_SHORT).show();
				} else {

					if ("立即下单".equals(btn_order_integrals.getText().toString().trim())) {
						MyUtil.dialogShow(this, false, "订单创建中...", null);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());
						String time = sdf.format(curDate);
						FinalHttp mFinalHttp = new FinalHttp();
						AjaxParams params = new AjaxParams();
						params.put("vorder_userid", SPUtils.getString(this, "user_id", ""));
						params.put("vorder_value", getIntent().getStringExtra("value"));
						// Only the first list item is used for the points item id and the
						// quantity.
						params.put("vorder_valueid", addList.get(0).getId());
						params.put("vorder_address", addressBean.getUseradd_address());
						params.put("vorder_username", addressBean.getUseradd_name());
						params.put("vorder_phone", addressBean.getUseradd_phone());
						params.put("vorder_notetype", notetype);
						params.put("vorder_noteemail", noteemail);
						params.put("vorder_notetitle", notetitle);
						params.put("vorder_notetext", notetext);
						params.put("vorder_time", time);
						params.put("vorder_num", addList.get(0).getCart_num());
						params.put("vorder_price", str_all);
						params.put("vorder_state", "未付款");
						mFinalHttp.get(ConstantUtils.VORDERADD, params,
								new AjaxCallBack<Object>() {

									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject jsonObject = new JSONObject(t.toString());
											if ("success".equals(jsonObject.getString("result"))) {
												// The points order response uses its own keys,
												// vorder_cord and vorderid.
												orderNum = jsonObject.getString("vorder_cord");
												orderId = jsonObject.getString("vorderid");
												// The label changes before the deduction request
												// runs, so the "立即支付" path becomes available even if
												// the deduction fails.
												btn_order_integrals.setText("立即支付");
												// Deduct the spent points from the user's balance
												FinalHttp mFinalHttp = new FinalHttp();
												AjaxParams params = new AjaxParams();
												params.put("running_userid",
														SPUtils.getString(OrderDetailsActivity.this, "user_id", ""));
												// running_value is the same "value" extra that was
												// sent as vorder_value.
												params.put("running_value", getIntent().getStringExtra("value"));
												mFinalHttp.get(
														ConstantUtils.UPDATEUSERVALUE,
														params, new AjaxCallBack<Object>() {
															@Override
															public void onSuccess(Object t) {
																super.onSuccess(t);
																try {
																	JSONObject jsonObject = new JSONObject(t.toString());
																	if ("success"
																			.equals(jsonObject.getString("result"))) {
																		// Subtracts the parsed cost from the cached balance.
																		// For example, 500 minus "120" gives 380, which is
																		// then written into the labels of three other
																		// screens through their static instances. These
																		// lines need all three instances to exist.
																		MyApplication.integral = MyApplication.integral
																				- Integer.parseInt(getIntent()
																						.getStringExtra("value"));
																		LeftMenuFragment.leftMenuFragment.integral.setText("积分 : " + MyApplication.integral);
																		RunningFragment.runningFragment.tv_value.setText("积分 : " + MyApplication.integral);
																		IntegralsStoreInfoActivity.integralsStoreInfoActivity.tv_integrals.setText("积分 : " + MyApplication.integral);
																		MyUtil.dialogDismiss();
																		AlertDialog alertDialog = new AlertDialog.Builder(
																				OrderDetailsActivity.this)
																						.setTitle("订单创建成功")
																						.setMessage("订单号 : " + orderNum)
																						.setPositiveButton("取消支付", null)
																						.setNegativeButton("立即支付",
																								new DialogInterface.OnClickListener() {
																									public void onClick(
																											DialogInterface dialog,
																											int which) {
																										if (isWinXin) {
																											try {
																												PayActivity pay = new PayActivity();
																												pay.onCreate(
																														OrderDetailsActivity.this,
																														orderNum,
																														str_all, 2,
																														orderId);
																											} catch (Exception e) {
																												e.getMessage();
																											}
																										} else {
																											PayUtils pay = new PayUtils(
																													OrderDetailsActivity.this);
																											pay.pay(btn_order, 2,
																													orderId,
																													str_all);
																										}
																									}
																								})
																						.create();
																		alertDialog.show();
																	} else {
																		MyUtil.dialogDismiss();
																		// The points order already exists at this point, and
																		// the button reads "立即支付".
																		MyUtil.toast(getApplicationContext(), "积分扣除失败");
																	}
																} catch (JSONException e) {
																	e.printStackTrace();
																	MyUtil.dialogDismiss();
																	MyUtil.toast(getApplicationContext(), "积分扣除失败");
																}
															}

															@Override
															public void onFailure(Throwable t, int errorNo, String strMsg) {
																super.onFailure(t, errorNo, strMsg);
																MyUtil.dialogDismiss();
																MyUtil.toast(getApplicationContext(), "网络连接失败");
															}
														});
											} else {
												MyUtil.dialogDismiss();
												MyUtil.toast(getApplicationContext(), "订单创建失败");
											}
										} catch (JSONException e) {
											e.printStackTrace();
											MyUtil.dialogDismiss();
											MyUtil.toast(getApplicationContext(), "订单创建失败");
										}
									}

									@Override
									public void onFailure(Throwable t, int errorNo, String strMsg) {
										super.onFailure(t, errorNo, strMsg);
										MyUtil.dialogDismiss();
										MyUtil.toast(getApplicationContext(), "网络连接失败");
									}
								});
					} else if ("立即支付".equals(btn_order_integrals.getText().toString().trim())) {
						if (isWinXin) {
							try {
								PayActivity pay = new PayActivity();
								pay.onCreate(OrderDetailsActivity.this, orderNum, str_all, 2, orderId);
							} catch (Exception e) {
								e.getMessage();
							}
						} else {
							PayUtils pay = new PayUtils(OrderDetailsActivity.this);
							pay.pay(btn_order, 2, orderId, str_all);
						}
					}
				}
			}
			break;
		case R.id.ll_address:
			// The address picker is opened with type "address" and request code 1; its result is
			// handled by the non-invoice branch of onActivityResult.
			Intent intent = new Intent(this, ReceiptAddressActivity.class);
			intent.putExtra("type", "address");
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the user's default address. If the result is not "success", addressBean stays null and
	 * both order buttons keep asking the user to confirm an address.
	 */
	private void initData() {
		MyUtil.dialogShow(this, false, "数据加载中...", null);
		FinalHttp mFinalHttp = new FinalHttp();
		AjaxParams params = new AjaxParams();
		params.put("useradd_userid", SPUtils.getString(this, "user_id", ""));
		mFinalHttp.get(ConstantUtils.ADDRESSONE, params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("OrderDetails", "o====" + t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							if ("success".equals(jsonObject.getString("result"))) {
								addressBean = JsonUtil.fromJson(jsonObject.getJSONObject("data").toString(),
										AddressOneBean.class);
								useradd_name.setText(addressBean.getUseradd_name());
								useradd_phone.setText(addressBean.getUseradd_phone());
								useradd_address.setText(addressBean.getUseradd_address());
							}
							// The loading dialog is dismissed on success, on a parse error and on
							// a network failure.
							MyUtil.dialogDismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							MyUtil.dialogDismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Log.e("OrderDetails", "strMsg====" + strMsg);
						MyUtil.dialogDismiss();
					}
				});
	}

	/**
	 * Handler for a back control that takes a View; it goes through the same close path as the
	 * system back key.
	 */
	public void onBack(View v) {
		close();
	}

	@Override
	public void onBackPressed() {
		close();
	}

	/**
	 * 关闭页面
	 */
	public void close() {
		// The caller receives result code 2 on every close, whether or not an order was placed.
		setResult(2);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The invoice result replaces all four invoice fields at once.
		if (requestCode == 111 && resultCode == 222) {
			notetype = data.getStringExtra("notetype");
			noteemail = data.getStringExtra("noteemail");
			notetitle = data.getStringExtra("notetitle");
			notetext = data.getStringExtra("notetext");
		} else if (data != null) {
			addressBean = new AddressOneBean();
			Bundle bunde = data.getExtras();
			addressBean.setId(bunde.getString("add_id"));
			useradd_name.setText(bunde.getString("name"));
			addressBean.setUseradd_name(bunde.getString("name"));
			useradd_phone.setText(bunde.getString("phone"));
			addressBean.setUseradd_phone(bunde.getString("phone"));
			useradd_address.setText(bunde.getString("address"));
			addressBean.setUseradd_address(bunde.getString("address"));
		}
	}
}
