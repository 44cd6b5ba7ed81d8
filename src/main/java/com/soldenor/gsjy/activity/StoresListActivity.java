/*
 * Lists stores fetched from the server, supports keyword search and pull-to-refresh, and opens a
 * store's page when a row is tapped. storesList is the list behind the current adapter; both the
 * full load and a non-empty search replace them together, so tapped positions match what is shown.
 * Pull-to-refresh goes through mHandler: REFRESH_COMPLETE triggers initData, and each outcome of
 * initData posts REFRESH_END, which stops the spinner. The loading dialog is shown before the
 * first load and before each search, and their callbacks dismiss it.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Context;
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
import com.soldenor.gsjy.adapter.StoresListAdapter;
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

public class StoresListActivity extends Activity {
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Message codes for mHandler; the only requirement is that the two differ.
     */
    private static final int REFRESH_COMPLETE = 0X0110;
    private static final int REFRESH_END = 0X0111;

    private ListView listView;
    private StoresListAdapter adapter;
    /**
     * Holder reused while parsing each JSON row; the parsed rows themselves are kept in the lists.
     */
    private StoresBean storesBean;
    private ArrayList<StoresBean> storesList;
    private EditText et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_list);


        listView = (ListView) findViewById(R.id.act_store_list_lv);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the full list, so any search text is cleared to match what
                // will be shown.
                mHandler.sendEmptyMessage(REFRESH_COMPLETE);
                MyUtil.toast(StoresListActivity.this, "数据刷新中...");
                if (et.getText().toString().length() > 0) {
                    et.setText("");
                }
            }
        });

        mSwipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        et = (EditText) findViewById(R.id.act_store_list_et);

        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a query. Returning true marks that
                // action as handled, while any other action returns false and gets default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    String con = et.getText().toString().trim();
                    // An empty or whitespace-only query shows a prompt and sends no request.
                    if (!con.isEmpty()) {
                        MyUtil.dialogShow(StoresListActivity.this, false, "数据加载中...", null);
                        FinalHttp fh = new FinalHttp();
                        AjaxParams ap = new AjaxParams();
                        ap.put("sword", con);
                        fh.get(ConstantUtils.maketlistsearchp, ap,
                                new AjaxCallBack<Object>() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        super.onSuccess(o);

                                        try {
                                            JSONObject obj = new JSONObject(o.toString());
                                            MyUtil.dialogDismiss();
                                            // A non-success result only closes the dialog. An
                                            // empty result array keeps the current list on screen
                                            // and just shows a toast.
                                            if ("success".equals(obj.getString("result"))) {
                                                JSONArray array = obj.getJSONArray("data");
                                                if (array.length() == 0) {
                                                    MyUtil.toast(StoresListActivity.this, "未找到符合条件的数据");
                                                } else {
                                                    ArrayList<StoresBean> mList = new ArrayList<>();
                                                    for (int i = 0; i < array.length(); i++) {
                                                        // Each element is turned back into JSON text so
                                                        // JsonUtil can map it onto StoresBean.
                                                        storesBean = JsonUtil.fromJson(array.get(i).toString(), StoresBean.class);
                                                        mList.add(storesBean);
                                                    }
                                                    // item clicks must resolve against the shown results
                                                    storesList = mList;
                                                    adapter = new StoresListAdapter(StoresListActivity.this, mList);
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
                        MyUtil.toast(StoresListActivity.this, "请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });

        // Only the first load shows the dialog here, while pull-to-refresh reloads call initData
        // without one; the dismiss calls in initData run in both cases.
        MyUtil.dialogShow(StoresListActivity.this, false, "数据加载中...", null);
        initData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(StoresListActivity.this, StoreActivity.class);
                Bundle bundle = new Bundle();
                // position indexes storesList, and StoreActivity receives that row as a
                // Serializable extra along with type "shop".
                bundle.putSerializable("store", storesList.get(position));
                intent.putExtras(bundle);
                intent.putExtra("type", "shop");
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the full store list with no parameters and, on success, replaces storesList and the
     * adapter. Every outcome, including a non-success result, posts REFRESH_END so that a running
     * pull-to-refresh spinner is stopped; on the first load that message simply sets refreshing to
     * false.
     */
    private void initData() {
        FinalHttp fh = new FinalHttp();

        fh.get(ConstantUtils.MAKET_LIST, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    MyUtil.dialogDismiss();
                    if ("success".equals(obj.getString("result"))) {
                        JSONArray array = obj.getJSONArray("data");

                        storesList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            storesBean = JsonUtil.fromJson(array.get(i).toString(), StoresBean.class);
                            storesList.add(storesBean);
                        }
                        // The same list object backs both the adapter and the item click handler.
                        adapter = new StoresListAdapter(StoresListActivity.this, storesList);
                        listView.setAdapter(adapter);
                    }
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

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, the main
     * thread, so handleMessage runs on the UI thread and may touch views. Posting REFRESH_COMPLETE
     * instead of calling initData directly defers the reload to a later pass of the message loop.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    initData();
                    break;
                case REFRESH_END:
                    mSwipeLayout.setRefreshing(false);
                    break;
            }
        }
    };

    public void onBack(View view) {
        finish();
    }
}
