/*
 * Shows one garage's details. The GarageBean and its list of GarageValueBean abilities arrive as
 * serializable intent extras under "garage" and "value". They fill the header views and one
 * inflated row per ability, and the distance from MyApplication.location to the garage's
 * coordinates is shown in m or km. A FinalHttp GET then fetches the garage's messages by its id,
 * inflates one row per comment into lin_comment and keeps the parsed list in commentList. Tapping
 * the comment box opens AllCommentActivity with that list, and tapping tv_send opens
 * SendHelpActivity with the same two extras this screen received.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.CommentBean;
import com.soldenor.gsjy.model.GarageBean;
import com.soldenor.gsjy.model.GarageValueBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GarageInfoActivity extends Activity {
    private ImageView img, comm_img;
    private TextView tv_name, tv_phone, tv_address, tv_distance, tv_send, tv_text;
    private TextView view_name, view_num, comm_name, comm_content, comm_time;
    private LinearLayout lin_value, lin_comment_all, lin_comment;
    /**
     * Ability rows read from the "value" extra, also forwarded unchanged to SendHelpActivity.
     */
    private ArrayList<GarageValueBean> valuesDatas;
    /**
     * Holds the row most recently inflated; both the ability loop and the comment callback reuse
     * it.
     */
    private View view;
    private GarageBean garageBean;
    /**
     * Assigned only inside a successful server response, so it stays null until then; it is what
     * gets handed to AllCommentActivity on tap.
     */
    private ArrayList<CommentBean> commentList;
    private CommentBean commentBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_garage_info);
        img = (ImageView) findViewById(R.id.act_garage_info_img);
        tv_name = (TextView) findViewById(R.id.act_garage_info_name);
        tv_phone = (TextView) findViewById(R.id.act_garage_info_phone);
        tv_address = (TextView) findViewById(R.id.act_garage_info_address);
        tv_distance = (TextView) findViewById(R.id.act_garage_distance);
        lin_value = (LinearLayout) findViewById(R.id.act_garage_info_value);
        lin_comment_all = (LinearLayout) findViewById(R.id.act_garage_info_lin_comment_all);
        lin_comment = (LinearLayout) findViewById(R.id.act_garage_info_lin_comment);
        tv_send = (TextView) findViewById(R.id.act_garage_info_send);
        tv_text = (TextView) findViewById(R.id.act_garage_info_tv);
        // Both extras are read without a null check and are dereferenced just below, so callers
        // must put "value" and "garage" in the intent.
        valuesDatas = (ArrayList<GarageValueBean>) getIntent().getSerializableExtra("value");
        garageBean = (GarageBean) getIntent().getSerializableExtra("garage");
        if (garageBean.getGarage_img() != null) {
            Picasso.with(this).load(ConstantUtils.UPLOADS + garageBean.getGarage_img()).resize(100, 100).centerCrop().into(img);
        }
        tv_name.setText(garageBean.getGarage_name());
        tv_phone.setText(garageBean.getGarage_phone());
        tv_address.setText(garageBean.getGarage_address());
        // With no abilities the loop below adds no rows, so the heading text is hidden.
        if (valuesDatas.size() == 0) {
            tv_text.setVisibility(View.GONE);
        }

        LatLng p1 = new LatLng(MyApplication.location.getLatitude(), MyApplication.location.getLongitude());
        LatLng p2 = new LatLng(garageBean.getGarage_al(), garageBean.getGarage_ol());
        double dis = DistanceUtil.getDistance(p1, p2);
        // Under 1000 m the meters are truncated, e.g. 856.9 shows 856m. Between 1000 and 99999 m
        // it shows km with two decimals, e.g. 12345.6 gives 12.35km. Anything else, including
        // exactly 1000.0, takes the last branch, where the int cast happens before the division,
        // so 150000.7 becomes 150000 / 1000 = 150km.
        if (dis < 1000.0) {
            int distance = (int) dis;
            tv_distance.setText(distance + "m");
        } else if (dis > 1000.0 && dis < 99999.0) {
            DecimalFormat df = new DecimalFormat("#.00");
            tv_distance.setText(df.format(dis / 1000) + "km");
        } else {
            int distance = (int) dis / 1000;
            tv_distance.setText(distance + "km");
        }

        //修理厂能力
        for (int i = 0; i < valuesDatas.size(); i++) {
            view = LayoutInflater.from(this).inflate(R.layout.item_garage_value, null);
            view_name = (TextView) view.findViewById(R.id.item_garage_value_name);
            view_num = (TextView) view.findViewById(R.id.item_garage_value_num);
            view_name.setText(valuesDatas.get(i).getGaragevalue_type());
            view_num.setText(valuesDatas.get(i).getGaragevalue_value());
            lin_value.addView(view);
        }


        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // The garage id is sent as the mid parameter.
        params.put("mid", garageBean.getId());
        //根据mid查留言
        http.get(ConstantUtils.MESSAGEBYGID, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    // Expects an object whose result is "success" and whose data is an array of
                    // comment objects. Any other result adds no comments, and a malformed body is
                    // only logged.
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // A new list on each success, so commentList holds only the latest
                        // response.
                        commentList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            commentBean = JsonUtil.fromJson(array.get(i).toString(), CommentBean.class);
                            commentList.add(commentBean);
                            view = LayoutInflater.from(GarageInfoActivity.this).inflate(R.layout.item_comment, null);
                            comm_img = (ImageView) view.findViewById(R.id.item_comment_img);
                            comm_name = (TextView) view.findViewById(R.id.item_comment_name);
                            comm_content = (TextView) view.findViewById(R.id.item_comment_content);
                            comm_time = (TextView) view.findViewById(R.id.item_comment_time);

                            Picasso.with(GarageInfoActivity.this).load(ConstantUtils.UPLOADS + commentBean.getUser_img()).resize(100, 100).centerCrop().into(comm_img);
                            comm_name.setText(commentBean.getUser_nickname());
                            comm_content.setText(commentBean.getGaragemessage_text());
                            comm_time.setText(commentBean.getGaragemessage_time());

                            lin_comment.addView(view);
                        }
                        // The comment box is made visible only after at least one comment parsed,
                        // so through this path a tap on it sends a non-empty list.
                        if (commentList.size() > 0) {
                            lin_comment_all.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        lin_comment_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GarageInfoActivity.this, AllCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("commentList", commentList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GarageInfoActivity.this, SendHelpActivity.class);
                Bundle bundle = new Bundle();
                // Passed on under the same keys this activity read them from.
                bundle.putSerializable("value", valuesDatas);
                bundle.putSerializable("garage", garageBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    /**
     * Its public (View) signature matches what a layout's android:onClick attribute requires; it
     * just closes the screen.
     */
    public void onBack(View view){
        finish();
    }
}
