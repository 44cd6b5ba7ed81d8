/*
 * Lists the exchangeable activities in a grid, loading them from ConstantUtils.ACTIVE_LIST on
 * start and again on pull-to-refresh, and lets the user search by name through
 * ConstantUtils.activelistsearch. Refresh goes through mHandler: the swipe listener posts
 * REFRESH_COMPLETE, which runs initData, and initData posts REFRESH_END on every outcome to stop
 * the spinner. Both the full load and a non-empty search replace activitiesList and set a new
 * adapter over it, so the list that a tap indexes matches what the grid shows. Tapping a cell
 * opens StoreActivity for that activity's id.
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
import android.widget.GridView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.ActivitiesListAdapter;
import com.soldenor.gsjy.model.ActivitiesBean;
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
 * 积分兑换活动列表
 */
public class ActivitiesListActivity extends Activity implements AdapterView.OnItemClickListener {

    private GridView grid_integrals;
    private EditText et;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Message codes for mHandler; they only need to differ from each other.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private static final int REFRESH_END = 0X111;
    private ActivitiesListAdapter adapter;
    private ActivitiesBean activitiesBean;
    /**
     * Backs the current adapter and is indexed by onItemClick; it stays null until a load or
     * search first succeeds.
     */
    private ArrayList<ActivitiesBean> activitiesList;
    /**
     * Created as a field, so it is bound to the thread that builds the activity, the main thread,
     * and handles its messages there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    //重新加载数据
                    initData();
                    break;
                case REFRESH_END:
                    //停止刷新
                    mSwipeLayout.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Fetches the full list and rebuilds the grid from it; used for the first load and for each
     * pull-to-refresh. It shows no dialog itself, so the caller shows one when needed.
     */
    private void initData() {

        FinalHttp http = new FinalHttp();
        http.get(ConstantUtils.ACTIVE_LIST, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // Dismissed before the result is checked, so the dialog from onCreate closes
                    // on any parsed reply.
                    MyUtil.dialogDismiss();
                    String result = object.getString("result");
                    if ("success".equals(result)) {
                        JSONArray array = object.getJSONArray("data");
                        // A fresh list each time, so a refresh replaces the items rather than
                        // appending to them; three elements in data give a three-cell grid.
                        // activitiesBean is only a scratch field for each parsed element.
                        activitiesList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            activitiesBean = JsonUtil.fromJson(array.get(i).toString(), ActivitiesBean.class);
                            activitiesList.add(activitiesBean);

                        }

                        // A new adapter is set instead of updating the old one, which also
                        // discards any search results shown before.
                        adapter = new ActivitiesListAdapter(ActivitiesListActivity.this, activitiesList);
                        grid_integrals.setAdapter(adapter);
                    }
                    // Sent whether or not the result was success, and also from the catch and
                    // onFailure paths, so the refresh spinner stops on every outcome.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activities_list);
        grid_integrals = (GridView) findViewById(R.id.act_activities_gridview);

        //下拉刷新
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        // Each pull posts REFRESH_COMPLETE rather than loading directly; the reload then reports
        // back with REFRESH_END.
        mSwipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    public void onRefresh() {
                        mHandler.sendEmptyMessage(REFRESH_COMPLETE);
                        MyUtil.toast(ActivitiesListActivity.this, "数据刷新中...");
                        // Clears the search box because the grid is about to show the unfiltered
                        // list again.
                        if (et.getText().toString().length() > 0) {
                            et.setText("");
                        }
                    }
                }
        );
        mSwipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light
        );

        //搜索活动名称
        et = (EditText) findViewById(R.id.act_activities_et);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled and consumed by returning true; any
                // other action returns false and keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    final String name = et.getText().toString().trim();
                    // A blank or whitespace-only entry sends no request and only asks for input.
                    if (!name.isEmpty()) {
                        MyUtil.dialogShow(ActivitiesListActivity.this, false, "数据加载中...", null);
                        FinalHttp http = new FinalHttp();
                        AjaxParams params = new AjaxParams();
                        params.put("sword", name);
                        // The trimmed text is sent as the sword parameter, so typing " run " sends
                        // sword with the value run.
                        http.get(ConstantUtils.activelistsearch, params, new AjaxCallBack<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                super.onSuccess(o);

                                try {
                                    JSONObject object = new JSONObject(o.toString());
                                    MyUtil.dialogDismiss();
                                    String result = object.getString("result");
                                    if ("success".equals(result)) {
                                        JSONArray array = object.getJSONArray("data");
                                        // An empty match leaves the grid and activitiesList as
                                        // they were, so taps still open the previously shown
                                        // items.
                                        if (array.length() == 0)
                                            MyUtil.toast(ActivitiesListActivity.this, "未找到符合条件的数据");
                                        else {
                                            ArrayList<ActivitiesBean> activitiesList = new ArrayList<>();
                                            for (int i = 0; i < array.length(); i++) {
                                                activitiesBean = JsonUtil.fromJson(array.get(i).toString(), ActivitiesBean.class);
                                                activitiesList.add(activitiesBean);

                                            }
                                            // 点击条目时按当前显示的搜索结果取 id
                                            ActivitiesListActivity.this.activitiesList = activitiesList;
                                            adapter = new ActivitiesListAdapter(ActivitiesListActivity.this, activitiesList);
                                            grid_integrals.setAdapter(adapter);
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
                    } else
                        MyUtil.toast(ActivitiesListActivity.this, "请输入搜索内容");

                    return true;
                }
                return false;
            }
        });


        // The dialog shown here is closed by initData's callbacks; pull-to-refresh reloads run
        // without one.
        MyUtil.dialogShow(this, false, "数据加载中...", null);
        initData();

        grid_integrals.setOnItemClickListener(this);
    }

    /**
     * position comes from the adapter built over activitiesList, so the same index gives the
     * tapped item's id. StoreActivity receives that id together with type "activities".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(ActivitiesListActivity.this, StoreActivity.class);
        intent.putExtra("type", "activities");
        intent.putExtra("id", activitiesList.get(position).getId());
        startActivity(intent);
    }

    public void onBack(View view) {
        finish();
    }
}
