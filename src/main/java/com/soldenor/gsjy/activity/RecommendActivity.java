/*
 * Loads a list of move records from the search endpoint once, when the screen is created, and
 * shows them in a list. Tapping a row opens LogisticsDetailsActivity with that record. The request
 * goes through FinalHttp behind a non-cancelable progress dialog, which the success, error-result,
 * parse-error and network-failure branches each dismiss. The success callback parses the reply
 * into moveList, and the click listener later reads moveList by position, so rows and list entries
 * share one order.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.RecommendAdapter;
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
 * 推荐
 */
public class RecommendActivity extends Activity {

    private ListView listView;
    private RecommendAdapter adapter;
    /**
     * move holds only the record parsed most recently. moveList is rebuilt on each successful
     * reply and is what the click listener indexes.
     */
    private MoveBean          move;
    private ArrayList<MoveBean> moveList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recommend);
        listView = (ListView) findViewById(R.id.act_recommend_lv);

        MyUtil.dialogShow(this, false, "正在加载数据...", null);
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        // All four filters are sent as fixed values on every load, so this screen's query never
        // depends on user input.
        ajaxParams.put("move_sadd", "2");
        ajaxParams.put("move_eadd", "2");
        ajaxParams.put("move_stime", "1900-10-10 10:10:10");
        ajaxParams.put("move_etime", "1900-10-10 10:10:10");
        finalHttp.get(ConstantUtils.SEARCH_LIST, ajaxParams, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        try {
                            // The reply must be a JSON object with a string "result". Only the
                            // exact value "success" leads to reading the "data" array; any other
                            // value shows the 加载失败 toast.
                            JSONObject jsonObject = new JSONObject(o.toString());
                            String result = jsonObject.getString("result");
                            if ("success".equals(result)) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                moveList = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    // Each array element is turned back into JSON text and mapped
                                    // onto a MoveBean through JsonUtil, in array order.
                                    move = JsonUtil.fromJson(array.get(i).toString(), MoveBean.class);
                                    moveList.add(move);
                                    adapter = new RecommendAdapter(RecommendActivity.this, moveList);
                                    listView.setAdapter(adapter);
                                }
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
                }
        );

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(RecommendActivity.this, LogisticsDetailsActivity.class);
                Bundle bundle = new Bundle();
                // position indexes moveList directly, which lines up because the adapter was built
                // from that same list. This screen passes type 1, where ReleaseInfoActivity passes
                // 0 for the same detail screen.
                bundle.putSerializable("move", moveList.get(position));
                intent.putExtras(bundle);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

    }

    /**
     * Public and taking a View, the signature a layout onClick attribute needs. It only finishes
     * this activity.
     */
    public void onBack(View view) {
        finish();
    }

}
