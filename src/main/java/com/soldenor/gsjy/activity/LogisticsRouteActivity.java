/*
 * Loads the current user's saved logistics routes from USER_ROAD, using the user id from
 * MyApplication.user, and shows them in a list. Tapping a route opens NewRouteActivity in "edit"
 * mode with that route's id and start and end cities. The add button opens it in "add" mode. Both
 * paths finish this screen after launching the editor.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.LogisticsRouteAdapter;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.UserRoad;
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

public class LogisticsRouteActivity extends Activity {
    //首页——物流路线
    private ListView listView;
    /**
     * Holds the most recently parsed route while the response loop runs.
     */
    private UserRoad userRoad;//路线对象
    private LogisticsRouteAdapter adapter;
    /**
     * Filled once, from the onCreate response only. Entries are appended and the list is never
     * cleared.
     */
    private ArrayList<UserRoad> road_list = new ArrayList<UserRoad>();//路线对象list

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_logistics_route);
        //初始化内容
        listView = (ListView) findViewById(R.id.act_logistics_route_lv);
        //获取用户路线列表
        MyUtil.dialogShow(this, false, "正在刷新数据中...", null);
        FinalHttp fh = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // MyApplication.user is dereferenced here, so a logged-in user must be set before this
        // screen opens.
        params.put("userroad_userid", MyApplication.user.getId());
        fh.get(ConstantUtils.USER_ROAD, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        // 路线列表
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            userRoad = JsonUtil.fromJson(array.getString(i), UserRoad.class);
                            road_list.add(userRoad);
                        }
                        // An empty array shows a toast, but the adapter is still set, with an
                        // empty list.
                        if (array.length() == 0) {
                            MyUtil.toast(LogisticsRouteActivity.this, "您还没添加过物流路线");
                        }
                        MyUtil.dialogDismiss();
                        adapter = new LogisticsRouteAdapter(LogisticsRouteActivity.this, road_list);
                        listView.setAdapter(adapter);
                        // The row click listener is attached only after a successful load, so rows
                        // cannot be tapped before the data exists.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //点击item，进入路线编辑模式
                                Intent intent = new Intent(LogisticsRouteActivity.this, NewRouteActivity.class);
                                Bundle bundle = new Bundle();
                                // init_type "edit" plus route_id, city_start and city_end are the
                                // extras passed to the editor. city_start and city_end come from
                                // the route's fadd and tadd fields.
                                bundle.putString("init_type", "edit");
                                bundle.putString("route_id", road_list.get(position).getId());
                                bundle.putString("city_start", road_list.get(position).getUserroad_fadd());
                                bundle.putString("city_end", road_list.get(position).getUserroad_tadd());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // Finishing after startActivity closes this list once the editor
                                // is launched.
                                finish();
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

    }

    /**
     * Opens the route editor with only init_type "add", then closes this list. It has the
     * View-parameter signature used by layout onClick handlers.
     */
    public void onAdd(View view) {
        //添加路线
        Intent intent = new Intent(this, NewRouteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("init_type", "add");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Closes the screen; it has the View-parameter signature used by layout onClick handlers.
     */
    public void onBack(View view) {
        finish();
    }
}
