/*
 * Finds the repair garage nearest the current position and shows its picture, contact details,
 * distance, capability rows and comments, with buttons to open all comments or send a rescue
 * request. onCreate sends the stored longitude and latitude to the nearest-garage endpoint. On
 * success it parses the garage and its value list and calls showGarage, which fills the views and
 * then starts a second request for comments keyed by the garage id. The click listeners are
 * attached only inside showGarage, so neither button reacts before the first request succeeds.
 * MyApplication.location is read without a null check and must already hold a position.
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
import com.soldenor.gsjy.adapter.AllCommentAdapter;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.CommentBean;
import com.soldenor.gsjy.model.GarageBean;
import com.soldenor.gsjy.model.GarageValueBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键救援: 离当前位置最近的修理厂, 显示方式同GarageInfoActivity
 */
public class KeyRescueActivity extends Activity {
    private ImageView img;
    private TextView tv_name, tv_phone, tv_address, tv_distance, tv_send;
    private TextView view_name, view_num;
    private LinearLayout lin_value, lin_comment_all, lin_comment;
    /**
     * Capability entries parsed from "garagevalue", shown as rows and also handed whole to the
     * rescue screen.
     */
    private ArrayList<GarageValueBean> valuesDatas;
    /**
     * Reused for each inflated capability row; after the loop it refers only to the last one.
     */
    private View view;
    private GarageBean garageBean;
    /**
     * Stays null until the comment request succeeds, and the all-comments screen is then given
     * null.
     */
    private ArrayList<CommentBean> commentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_key_rescue);
        img = (ImageView) findViewById(R.id.act_key_img);
        tv_name = (TextView) findViewById(R.id.act_key_name);
        tv_phone = (TextView) findViewById(R.id.act_key_phone);
        tv_address = (TextView) findViewById(R.id.act_key_address);
        tv_distance = (TextView) findViewById(R.id.act_key_rescue_distance);
        lin_value = (LinearLayout) findViewById(R.id.act_key_rescue_value);
        lin_comment_all = (LinearLayout) findViewById(R.id.act_key_rescue_lin_comment_all);
        lin_comment = (LinearLayout) findViewById(R.id.act_key_rescue_lin_comment);
        tv_send = (TextView) findViewById(R.id.act_key_send);

        MyUtil.dialogShow(this, false, "正在查找最近的修理厂...", null);
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // Longitude goes under "garage_ol" and latitude under "garage_al", the same pairing
        // showGarage uses when it builds the garage's LatLng.
        params.put("garage_ol", MyApplication.location.getLongitude() + "");
        params.put("garage_al", MyApplication.location.getLatitude() + "");
        //最近的修理厂
        http.get(ConstantUtils.GARAGENEAR, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                MyUtil.dialogDismiss();
                try {
                    JSONObject object = new JSONObject(o.toString());
                    // Any other result, such as no garage nearby, only shows a toast and leaves
                    // the screen's fields empty.
                    if ("success".equals(object.getString("result"))) {
                        JSONObject data = object.getJSONObject("data");
                        garageBean = JsonUtil.fromJson(data.getJSONObject("garage").toString(), GarageBean.class);
                        JSONArray garagevalue = data.getJSONArray("garagevalue");
                        valuesDatas = new ArrayList<GarageValueBean>();
                        for (int i = 0; i < garagevalue.length(); i++) {
                            valuesDatas.add(JsonUtil.fromJson(garagevalue.get(i).toString(), GarageValueBean.class));
                        }
                        showGarage();
                    } else {
                        MyUtil.toast(KeyRescueActivity.this, "附近没有修理厂");
                    }
                } catch (JSONException e) {
                    // A malformed response is logged and nothing is shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On network failure only the dialog is closed, with no message.
                MyUtil.dialogDismiss();
            }
        });
    }

    private void showGarage() {
        if (garageBean.getGarage_img() != null) {
            Picasso.with(this).load(ConstantUtils.UPLOADS + garageBean.getGarage_img()).resize(100, 100).centerCrop().into(img);
        }
        tv_name.setText(garageBean.getGarage_name());
        tv_phone.setText(garageBean.getGarage_phone());
        tv_address.setText(garageBean.getGarage_address());

        // 与当前位置的距离
        LatLng p1 = new LatLng(MyApplication.location.getLatitude(), MyApplication.location.getLongitude());
        LatLng p2 = new LatLng(garageBean.getGarage_al(), garageBean.getGarage_ol());
        // Straight-line distance in metres between the current position and the garage.
        double dis = DistanceUtil.getDistance(p1, p2);
        // Formatting by range: 650.7 becomes "650m", and 2345.6 becomes "2.35km" with two
        // decimals. From 99999 up the value is shown in whole kilometres. A value of exactly
        // 1000.0 passes neither of the first two tests and also ends in the last branch, showing
        // "1km".
        if (dis < 1000.0) {
            int distance = (int) dis;
            tv_distance.setText(distance + "m");
        } else if (dis > 1000.0 && dis < 99999.0) {
            DecimalFormat df = new DecimalFormat("#.00");
            tv_distance.setText(df.format(dis / 1000) + "km");
        } else {
            // The cast binds before the division, so the metres are truncated first and the result
            // is whole kilometres, e.g. 123456.9 becomes 123456 and then 123.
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
        // The garage id is sent under the key "mid".
        params.put("mid", garageBean.getId());
        //根据mid查留言
        http.get(ConstantUtils.MESSAGEBYGID, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    if ("success".equals(jsonObject.getString("result"))) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        commentList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            commentList.add(JsonUtil.fromJson(array.get(i).toString(), CommentBean.class));
                        }
                        // 评论行与"全部评论"页相同
                        AllCommentAdapter rows = new AllCommentAdapter(KeyRescueActivity.this, commentList);
                        // Rows come from the adapter's getView and go straight into a
                        // LinearLayout, so every comment is inflated at once. Passing null as
                        // convertView forces a new row each time.
                        for (int i = 0; i < rows.getCount(); i++) {
                            lin_comment.addView(rows.getView(i, null, lin_comment));
                        }
                        // The link to the full list appears only when at least one comment exists.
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
                intent.setClass(KeyRescueActivity.this, AllCommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("commentList", commentList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 发出救援
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(KeyRescueActivity.this, SendHelpActivity.class);
                Bundle bundle = new Bundle();
                // The rescue screen receives the capability list under "value" and the garage bean
                // under "garage".
                bundle.putSerializable("value", valuesDatas);
                bundle.putSerializable("garage", garageBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    public void onBack(View view) {
        finish();
    }
}
