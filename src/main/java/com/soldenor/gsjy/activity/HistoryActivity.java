/*
 * Loads the logged-in user's RunningInfoBean records and shows them in a list. onCreate shows a
 * loading dialog and requests RUNNING_INDEX with the stored user_id. On a success reply, it maps
 * each element of the data array to a RunningInfoBean and gives the list to a RunningInfoAdapter
 * on the list view. A non-success result, an unparsable reply or a network failure closes the
 * dialog and shows a toast instead.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.RunningInfoAdapter;
import com.soldenor.gsjy.model.RunningInfoBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史记录
 */
public class HistoryActivity extends Activity{

    private ListView lv;
    private RunningInfoAdapter adapter;
    private ArrayList<RunningInfoBean> list;
    private RunningInfoBean runningInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history);

        lv = (ListView) findViewById(R.id.act_history_lv);

        MyUtil.dialogShow(HistoryActivity.this, false, "加载中...", null);
        FinalHttp http = new FinalHttp();
        AjaxParams param = new AjaxParams();
        // An empty string is sent when no user_id is stored.
        param.put("runninginfo_userid", SPUtils.getString(HistoryActivity.this, "user_id", ""));
        http.get(ConstantUtils.RUNNING_INDEX, param, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject json = new JSONObject(o.toString());
                    if ("success".equals(json.getString("result"))) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        // The list is rebuilt from scratch for the reply; an empty data array
                        // yields an adapter with no rows.
                        list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into JSON text and mapped by JsonUtil.
                            runningInfoBean = JsonUtil.fromJson(jsonArray.get(i).toString(), RunningInfoBean.class);
                            list.add(runningInfoBean);
                        }
                        adapter = new RunningInfoAdapter(HistoryActivity.this, list);
                        lv.setAdapter(adapter);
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
     * Public, with a View parameter, so it can be bound as a click handler; it closes the screen.
     */
    public void onBack(View view){
        finish();
    }
}
