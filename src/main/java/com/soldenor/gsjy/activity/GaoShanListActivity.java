/*
 * Shows a pull-to-refresh list of stores loaded from the server, with a keyword search that
 * replaces the list contents. Loading, refreshing and searching each turn the reply's data array
 * into StoresBean items in outletsList, which is rebuilt together with a new adapter. Because of
 * that, positions clicked later match the list shown. Pull-to-refresh goes through mHandler:
 * REFRESH_COMPLETE starts initData, and initData posts REFRESH_END on every outcome to stop the
 * spinner. Tapping an item opens StoreActivity with that store and type shop.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.GaoshanListAdapter;
import com.soldenor.gsjy.model.StoresBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高山列表
 */
public class GaoShanListActivity extends Activity {
    /**
     * Message codes for mHandler; the two values only need to differ from each other.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private static final int REFRESH_END = 0X111;
    private EditText et;
    private ListView listView;
    private GaoshanListAdapter adapter;
    private StoresBean storesBean;
    /**
     * Backs both the adapter on screen and the item-click lookup; it is replaced, never appended
     * to, on each successful load or non-empty search.
     */
    private ArrayList<StoresBean> outletsList;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Created during field initialisation, so its messages, including the initData call and the
     * spinner stop, are handled on the thread that built the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    //数据刷新
                    initData();
                    break;
                case REFRESH_END:
                    mSwipeLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gaoshan_list);
        listView = (ListView) findViewById(R.id.act_gaoshan_list_lv);
        //下拉刷新
        mSwipeLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_ly);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is routed through the handler rather than calling initData directly. Any
                // search text is cleared because the reload shows the full list again.
                mHandler.sendEmptyMessage(REFRESH_COMPLETE);
                MyUtil.toast(GaoShanListActivity.this, "数据刷新中...");
                if (et.getText().toString().length() > 0) {
                    et.setText("");
                }
            }

        });
        // 设置下拉刷新的按钮的颜色
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        //搜索
        et = (EditText) findViewById(R.id.act_gaoshan_et);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled and consumed by returning true; other
                // actions return false so default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(
                            0, InputMethodManager.HIDE_NOT_ALWAYS);
                    // The query is trimmed after the keyboard is toggled away, and empty or
                    // whitespace-only input only shows a prompt, sending nothing.
                    final String content = et.getText().toString().trim();
                    if (!content.isEmpty()) {
                        MyUtil.dialogShow(GaoShanListActivity.this, false, "数据加载中...", null);
                        FinalHttp http = new FinalHttp();
                        AjaxParams params = new AjaxParams();
                        // The keyword is sent as the sword parameter of a GET request.
                        params.put("sword", content);
                        http.get(ConstantUtils.maketlistsearcht, params, new AjaxCallBack<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                super.onSuccess(o);
                                try {
                                    JSONObject object = new JSONObject(o.toString());
                                    // The dialog is closed before the result is inspected, so
                                    // every parseable reply closes it.
                                    MyUtil.dialogDismiss();
                                    if ("success".equals(object.getString("result"))) {
                                        JSONArray array = object.getJSONArray("data");
                                        // An empty match keeps the previous list and adapter on
                                        // screen and only shows a toast.
                                        if (array.length() == 0) {
                                            MyUtil.toast(GaoShanListActivity.this, "未找到符合条件的数据");
                                        } else {
                                            // A new list and a new adapter replace the old ones
                                            // together, keeping outletsList in step with what the
                                            // ListView shows.
                                            outletsList = new ArrayList<>();
                                            for (int i = 0; i < array.length(); i++) {
                                                storesBean = JsonUtil.fromJson(array.get(i).toString(), StoresBean.class);
                                                outletsList.add(storesBean);
                                            }
                                            adapter = new GaoshanListAdapter(GaoShanListActivity.this, outletsList);
                                            listView.setAdapter(adapter);
                                        }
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
                    } else {
                        MyUtil.toast(GaoShanListActivity.this, "请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });
        // First load at startup; the dialog opened here is closed in initData's callbacks.
        MyUtil.dialogShow(this, false, "数据加载中...", null);
        initData();
        //条目点击事件，要进入高山详情界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(GaoShanListActivity.this, StoreActivity.class);
                Bundle bundle = new Bundle();
                // position indexes outletsList directly, which holds because each adapter set on
                // the list is built from the outletsList current at that time.
                bundle.putSerializable("store", outletsList.get(position));
                intent.putExtras(bundle);
                intent.putExtra("type", "shop");
                startActivity(intent);
            }
        });
    }

    private void initData() {
        FinalHttp http = new FinalHttp();
        // Requests the full list with no parameters; the same method serves both the first load
        // and each pull-to-refresh.
        http.get(ConstantUtils.DISCOUNT_LIST, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject object = new JSONObject(o.toString());
                    MyUtil.dialogDismiss();
                    // A result other than success leaves the current list untouched but still
                    // stops the refresh spinner below.
                    if ("success".equals(object.getString("result"))) {
                        JSONArray array = object.getJSONArray("data");

                        outletsList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            storesBean = JsonUtil.fromJson(array.get(i).toString(), StoresBean.class);
                            outletsList.add(storesBean);
                        }
                        adapter = new GaoshanListAdapter(GaoShanListActivity.this, outletsList);
                        listView.setAdapter(adapter);
                    }
                    // REFRESH_END is sent on success, parse error and network failure alike, so
                    // the spinner started by a pull is turned off whichever way the request ends.
                    mHandler.sendEmptyMessage(REFRESH_END);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyUtil.dialogDismiss();
                    MyUtil.toast(getApplicationContext(), "加载失败");
                    mHandler.sendEmptyMessage(REFRESH_END);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                MyUtil.dialogDismiss();
                MyUtil.toast(getApplicationContext(), "网络连接失败");
                mHandler.sendEmptyMessage(REFRESH_END);
            }
        });
    }

    public void onBack(View view) {
        finish();
    }
}
