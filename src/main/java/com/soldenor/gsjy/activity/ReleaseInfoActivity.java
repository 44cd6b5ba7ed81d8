/*
 * Shows the logged-in user's own move records in one list under two tabs: current (state 发布) and
 * history (state 结束). Tapping a record opens LogisticsDetailsActivity. getData is the single
 * loading path: each tab tap recolours the two tab labels and calls it with that tab's state, and
 * onCreate calls it once with 发布. Every successful load builds a fresh moveList and adapter, and
 * the click listener reads that list by position, so a tap refers to the most recently loaded tab.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.ReleaseInfoAdapter;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.MoveBean;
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
 * 发布信息
 */
public class ReleaseInfoActivity extends Activity {

    private ListView              listView;
    private ReleaseInfoAdapter    adapter;
    /**
     * Replaced whole on each successful load. The click listener indexes it, so it has to stay the
     * list the current adapter was built from.
     */
    private ArrayList<MoveBean>   moveList;
    private MoveBean              moveBean;
    private TextView              tv_now, tv_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_release_info);
        listView = (ListView) findViewById(R.id.act_release_info_lv);
        tv_now = (TextView) findViewById(R.id.act_release_info_now);
        tv_history = (TextView) findViewById(R.id.act_release_info_history);

        tv_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab label turns blue and the other black; no field records which
                // tab is active.
                tv_now.setTextColor(getResources().getColor(R.color.text_blue));
                tv_history.setTextColor(getResources().getColor(R.color.text_black));
                getData("发布");
            }
        });

        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_now.setTextColor(getResources().getColor(R.color.text_black));
                tv_history.setTextColor(getResources().getColor(R.color.text_blue));
                getData("结束");
            }
        });

        // The first load matches the default tab, the same request a tap on tv_now makes.
        getData("发布");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ReleaseInfoActivity.this, LogisticsDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("move", moveList.get(position));
                intent.putExtras(bundle);
                // This screen passes type 0 for the detail screen, where RecommendActivity passes
                // 1.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });

    }

    private void getData(String state) {
        // The non-cancelable dialog stays up until one of the callbacks below dismisses it.
        MyUtil.dialogShow(this, false, "数据加载中...", null);
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("move_state", state);
        // mid is the id from MyApplication.user, so that user has to be set before this screen
        // loads any data.
        ajaxParams.put("mid", MyApplication.user.getId());
        // FinalHttp sends move_state and mid as query parameters of a GET to LIST_PART.
        finalHttp.get(ConstantUtils.LIST_PART, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // Only a "success" result reads "data". Any other result, or malformed JSON,
                    // shows 加载失败 and keeps the previous tab's list and adapter on screen.
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        moveList = new ArrayList<>();
                        for (int i = 0; i< array.length(); i++) {
                            moveBean = JsonUtil.fromJson(array.get(i).toString(), MoveBean.class);
                            moveList.add(moveBean);
                        }
                        // The adapter is built once, after the loop, so an empty "data" array
                        // still replaces the list with an empty one.
                        adapter = new ReleaseInfoAdapter(ReleaseInfoActivity.this, moveList);
                        listView.setAdapter(adapter);
                        MyUtil.dialogDismiss();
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
     * Finishes the activity and returns to whichever screen opened it.
     */
    public void onBack(View view) {
        finish();
    }

}
