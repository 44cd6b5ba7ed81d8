/*
 * Shopping cart screen that loads the stored user's cart, lets the user tick items and totals
 * them. It then either deletes the ticked items on the server or passes them to the order screen.
 * Selection lives in adapter.select, an int array where 1 means ticked, which is read by the same
 * index as arrayList, so each reload replaces the list and the adapter together. The total in
 * tv_price carries a "¥ " prefix and is what settlement forwards. Reloads happen after a confirmed
 * delete and when the order screen returns result code 2, and both paths reset the total to ¥
 * 0.00.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.ShoppingCartAdapter;
import com.soldenor.gsjy.model.CarBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends Activity {

    private ListView listView;
    private LinearLayout lin_all;
    public TextView tv_settlement, tv_delete, tv_price;

    private ShoppingCartAdapter adapter;
    private ArrayList<CarBean> arrayList = new ArrayList<CarBean>(); // empty until a load succeeds
    private CarBean carBean;
    /**
     * Rebuilt on every settlement click from the ticked rows and sent to the order screen as a
     * Serializable extra.
     */
    private ArrayList<CarBean> addList;
    public ImageView img_unchecked, img_checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopping_car);

        listView = (ListView) findViewById(R.id.act_shopping_car_lv);

        lin_all = (LinearLayout) findViewById(R.id.act_shopping_car_all);
        tv_price = (TextView) findViewById(R.id.act_shopping_car_all_price);

        tv_settlement = (TextView) findViewById(R.id.act_shopping_car_settlement);
        tv_settlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty cart stops here, before any selection flags are read; the loop below
                // pairs each select index with the arrayList row at that index.
                if (arrayList.size() == 0) {
                    MyUtil.toast(ShoppingCartActivity.this, "购物车中没有商品哦");
                } else {
                    addList = new ArrayList<CarBean>();
                    for (int i = 0; i < adapter.select.length; i++) {
                        if (adapter.select[i] == 1) {
                            addList.add(arrayList.get(i));
                        }
                    }
                    if (addList.size() == 0) {
                        MyUtil.toast(ShoppingCartActivity.this, "您还没选择商品");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ShoppingCartActivity.this, OrderDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("addList", addList);

                        intent.putExtras(bundle);
                        // The price label reads "¥ " plus the amount, so substring(2) drops the
                        // symbol and the space: "¥ 28.00" becomes "28.00". Request code 1 is the
                        // one onActivityResult checks.
                        intent.putExtra("all", tv_price.getText().toString().trim().substring(2));

                        intent.putExtra("type", 1);
                        startActivityForResult(intent, 1);

                    }
                }

            }
        });

        tv_delete = (TextView) findViewById(R.id.act_shopping_car_delete);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayList.size() == 0) {
                    MyUtil.toast(ShoppingCartActivity.this, "购物车中没有商品哦");
                } else {
                    // Each ticked id is appended with a dash, so ids 5 and 9 give "5-9-", and the
                    // last dash is cut before sending, giving "5-9" as idgroup. An empty buffer
                    // means nothing was ticked, and that is checked before any request is made.
                    StringBuffer delIds = new StringBuffer();
                    for (int i = 0; i < adapter.select.length; i++) {
                        if (adapter.select[i] == 1) {
                            delIds.append(arrayList.get(i).getId()).append("-");
                        }
                    }
                    if (delIds.length() == 0) {
                        MyUtil.toast(ShoppingCartActivity.this, "您还没选择商品");
                    } else {
                        // The progress dialog is dismissed on every outcome below: success, a
                        // non-success result, an unparsable reply and a network failure.
                        MyUtil.dialogShow(ShoppingCartActivity.this, false, "正在删除...", null);
                        FinalHttp fh = new FinalHttp();
                        AjaxParams ap = new AjaxParams();
                        ap.put("idgroup", delIds.toString().substring(0, delIds.length() - 1));
                        fh.get(ConstantUtils.CARTDELGROUP, ap, new AjaxCallBack<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                try {
                                    JSONObject object = new JSONObject(o.toString());
                                    if ("success".equals(object.getString("result"))) {
                                        MyUtil.dialogDismiss();
                                        AlertDialog dialog = new AlertDialog.Builder(ShoppingCartActivity.this).setMessage("删除成功").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // The cart is reloaded only once the user confirms
                                                // the dialog, and the total is zeroed because the
                                                // rows it summed may be gone.
                                                initData();
                                                tv_price.setText("¥ 0.00");
                                            }
                                        }).create();

                                        dialog.show();
                                    } else {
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
                }

            }
        });
        img_unchecked = (ImageView) findViewById(R.id.act_shopping_car_all_unchecked);
        img_checked = (ImageView) findViewById(R.id.act_shopping_car_all_checked);

        img_unchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_unchecked.setVisibility(View.GONE);
                img_checked.setVisibility(View.VISIBLE);
                // Ticks every row and sums quantity times unit price. For example, rows of 2 ×
                // 12.5 and 1 × 3 give 28, shown as "¥ 28.00". Quantity is read from adapter.datas
                // and price from arrayList, which are expected to hold the same rows in the same
                // order.
                double all = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    adapter.select[i] = 1;
                    int num = Integer.parseInt(adapter.datas.get(i).getCart_num().toString().trim());
                    double price = Double.parseDouble(arrayList.get(i).getGoods_value().toString().trim());
                    all += (num * price);
                }
                adapter.notifyDataSetChanged();
                // The pattern forces at least one integer digit and exactly two decimals, so 0.5
                // shows as 0.50 and 28 as 28.00.
                DecimalFormat df = new DecimalFormat("######0.00");
                tv_price.setText("¥ " + df.format(all));
            }
        });

        img_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_unchecked.setVisibility(View.VISIBLE);
                img_checked.setVisibility(View.GONE);

                // Unticking everything needs no sum, so the total goes straight to zero.
                for (int i = 0; i < arrayList.size(); i++) {
                    adapter.select[i] = 0;
                }
                adapter.notifyDataSetChanged();
                tv_price.setText("¥ 0.00");
            }
        });


        // Created with the empty list before the first load, so the click handlers above always
        // find an adapter and its select array. It is not attached to the list view; initData
        // attaches the adapters it builds.
        adapter = new ShoppingCartAdapter(this, arrayList, this);
        initData();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from the settlement request reloads the cart and clears the total;
        // any other result leaves the screen as it was.
        if (requestCode == 1 & resultCode == 2) {
            initData();
            tv_price.setText("¥ 0.00");
        }
    }

    /**
     * Fetches the cart for the stored user_id and rebuilds arrayList and the adapter from it. The
     * reply's data is an array of groups, each holding a goods array, and these are flattened in
     * order: [{goods:[a,b]},{goods:[c]}] gives rows a, b, c. An empty data array hides the bottom
     * bar and attaches an empty list, while a non-success result keeps the previous list and
     * adapter.
     */
    private void initData() {
        // The progress dialog shown here is closed on each outcome of the request.
        MyUtil.dialogShow(this, false, "数据加载中...", null);
        FinalHttp fh = new FinalHttp();
        AjaxParams ap = new AjaxParams();
        ap.put("cart_userid", SPUtils.getString(this, "user_id", ""));
        fh.get(ConstantUtils.CARTLIST, ap, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject object = new JSONObject(o.toString());

                    if ("success".equals(object.getString("result"))) {
                        MyUtil.dialogDismiss();
                        JSONArray array = object.getJSONArray("data");

                        if (array.length() == 0) {
                            MyUtil.toast(ShoppingCartActivity.this, "您的购物车是空的 , 快去挑选商品吧");
                            arrayList = new ArrayList<CarBean>();
                            adapter = new ShoppingCartAdapter(ShoppingCartActivity.this, arrayList, ShoppingCartActivity.this);
                            listView.setAdapter(adapter);
                            lin_all.setVisibility(View.GONE);
                        } else {
                            lin_all.setVisibility(View.VISIBLE);
                            // Each non-empty load resets the select-all control to its unchecked
                            // image for the new rows.
                            img_unchecked.setVisibility(View.VISIBLE);
                            img_checked.setVisibility(View.GONE);
                            arrayList = new ArrayList<CarBean>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONArray goodsArray = array.getJSONObject(i).getJSONArray("goods");
                                for (int j = 0; j < goodsArray.length(); j++) {
                                    carBean = JsonUtil.fromJson(goodsArray.getJSONObject(j).toString(), CarBean.class);
                                    arrayList.add(carBean);
                                }
                            }
                            adapter = new ShoppingCartAdapter(ShoppingCartActivity.this, arrayList, ShoppingCartActivity.this);
                            listView.setAdapter(adapter);

                        }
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
    }

    public void onBack(View view) {
        finish();
    }

}
