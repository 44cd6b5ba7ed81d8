/*
 * Shows a chosen garage, the distance to it from the stored device location, and a help fee, then
 * sends a help request for that garage and moves on to payment. onCreate reads the garage and its
 * value list from the intent, centers the map on the device, and fetches the fee from SHOW_THREE
 * into str_money. onConfirm needs a stored user id and a phone number before it sends the request
 * to SAVE_ADD. It then passes the returned ids and str_money to PaymentActivity. The map view
 * receives the matching resume, pause and destroy calls.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.GarageBean;
import com.soldenor.gsjy.model.GarageValueBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发出求助
 */
public class SendHelpActivity extends Activity {

    /** 百度地图 */
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;

    /**
     * One field reused for both requests; the fee fetch and onConfirm each assign a new instance.
     */
    private FinalHttp http;
    private GarageBean garageBean;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_value;
    private TextView tv_money;
    private TextView tv_distance;

    private EditText et_phone;
    private EditText et_content;
    /**
     * Fee text from the SHOW_THREE response, shown with a yuan sign and later passed to the
     * payment screen as money.
     */
    private String str_money;

    /**
     * The caller's value list, forwarded unchanged to GarageValueActivity when the value label is
     * tapped.
     */
    private ArrayList<GarageValueBean> valuesDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_help);
        // This empty list is replaced on the next line by the intent extra, which is null if the
        // extra is absent.
        valuesDatas = new ArrayList<>();
        valuesDatas = (ArrayList<GarageValueBean>) getIntent().getSerializableExtra("value");
        garageBean = (GarageBean) getIntent().getSerializableExtra("garage");
        mMapView = (MapView)findViewById(R.id.act_send_help_map);
        tv_name = (TextView) findViewById(R.id.act_send_help_name);
        tv_phone = (TextView) findViewById(R.id.act_send_help_phone);
        tv_address = (TextView) findViewById(R.id.act_send_help_address);
        tv_money = (TextView) findViewById(R.id.act_send_help_money);
        tv_distance = (TextView) findViewById(R.id.act_send_help_distance);
        et_phone = (EditText) findViewById(R.id.act_send_help_et_phone);
        et_content = (EditText) findViewById(R.id.act_send_help_et_content);
        tv_name.setText(garageBean.getGarage_name());
        tv_phone.setText(garageBean.getGarage_phone());
        tv_address.setText(garageBean.getGarage_address());
        mBaiduMap = mMapView.getMap();

        // Reads MyApplication.location, so a location fix must already be stored before this
        // screen opens.
        LatLng myPoint = new LatLng(MyApplication.location.getLatitude(),MyApplication.location.getLongitude());
        // garage_al is used as latitude and garage_ol as longitude.
        LatLng geoPoint = new LatLng(garageBean.getGarage_al(),garageBean.getGarage_ol());
        // The distance is in meters, as the m and km suffixes below read it.
        double dis  = DistanceUtil.getDistance(myPoint, geoPoint);
        // Below 1000 the value is truncated to whole meters, e.g. 999.7 shows 999m.
        if (dis < 1000){
            int distance = (int) dis;
            tv_distance.setText(distance+"m");
        }
        else if (dis > 1000 && dis < 99999){
            // Between 1000 and 99999 the kilometers get two decimals, e.g. 2345.6 m gives 2.35km.
            DecimalFormat df = new DecimalFormat("#.00");
            tv_distance.setText(df.format(dis/1000)+"km");
        }
        else {
            // The cast applies to dis before the division, so integer division truncates, e.g.
            // 150000 m shows 150km.
            int distance = (int) dis/1000;
            tv_distance.setText(distance+"km");
        }

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_point);
        // The marker is placed at the device position, not at the garage.
        OverlayOptions option = new MarkerOptions().position(myPoint).icon(bitmap);
        mBaiduMap.addOverlay(option);
        // The map is centered on the device at zoom level 16.
        MapStatus mMapStatus = new MapStatus.Builder().target(myPoint).zoom(16).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        tv_value = (TextView) findViewById(R.id.act_send_help_tv);
        tv_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SendHelpActivity.this,GarageValueActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("value",valuesDatas);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The loading dialog is dismissed in every callback branch below.
        MyUtil.dialogShow(this,false,"加载中...",null);
        http = new FinalHttp();
        http.get(ConstantUtils.SHOW_THREE, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String result = jsonObject.getString("result");
                    // On a non-success result the fee label is not updated and str_money stays
                    // unset.
                    if ("success".equals(result)){
                        jsonObject = jsonObject.getJSONObject("data");
                        str_money = jsonObject.getString("baseinfo_text");
                        tv_money.setText("¥ "+str_money);
                    }
                    MyUtil.dialogDismiss();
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
     * 确认求助
     */
    public void onConfirm(View view){
        // An empty stored user_id counts as not logged in, and nothing is sent.
        if (SPUtils.getString(this,"user_id","").length() == 0){
            MyUtil.toast(this,"您还没登录,请先登录!");
        }
        else {
            String phone = et_phone.getText().toString().trim();
            if (phone.isEmpty()){
                MyUtil.toast(this,"请输入手机号");
            }
            else {
                // The description may be empty; only the phone number is required.
                String content = et_content.getText().toString().trim();

                http = new FinalHttp();
                AjaxParams params = new AjaxParams();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = format.format(new Date());
                // The user id and the location are read again at send time rather than taken from
                // onCreate.
                params.put("save_userid", SPUtils.getString(this,"user_id",""));
                params.put("save_garageid",garageBean.getId());
                params.put("save_address",MyApplication.location.getAddrStr());
                params.put("save_al",MyApplication.location.getLatitude()+"");
                params.put("save_ol",MyApplication.location.getLongitude()+"");
                params.put("save_phone",phone);
                params.put("save_hisstate","当前");
                params.put("save_time",time);
                params.put("save_text",content);

                http.get(ConstantUtils.SAVE_ADD,params, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            String result = jsonObject.getString("result");
                            // On success, the returned saveid, save_state and save_num go to
                            // PaymentActivity together with the garage name and the fee. This
                            // screen then finishes, so going back skips it.
                            if ("success".equals(result)){
                                jsonObject = jsonObject.getJSONObject("data");
                                Intent intent = new Intent();
                                intent.setClass(SendHelpActivity.this,PaymentActivity.class);
                                intent.putExtra("saveId",jsonObject.getString("saveid"));
                                intent.putExtra("order",garageBean.getGarage_name());
                                intent.putExtra("save_state",jsonObject.getString("save_state"));
                                intent.putExtra("save_num",jsonObject.getString("save_num"));
                                intent.putExtra("money",str_money);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle override forwards the matching call to the map view after the superclass
        // call.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
