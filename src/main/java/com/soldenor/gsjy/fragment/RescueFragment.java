/*
 * Shows a Baidu map centered on the user, the current address and a list of nearby garages.
 * initView registers a location listener on the client owned by InitActivity. Each fix stores the
 * location in MyApplication.location, shows its address, adds a marker and centers the map at zoom
 * 17. initData sends the stored coordinates to the garage list service. It builds the garages list
 * and the values SparseArray keyed by the same index, then binds them to the list, and a tap
 * passes both entries for that row to the detail screen. The lifecycle methods forward to the
 * MapView, and onDestroy unregisters the listener.
 */
package com.soldenor.gsjy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.GarageInfoActivity;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.KeyRescueActivity;
import com.soldenor.gsjy.adapter.RepairDepotAdapter;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.GarageBean;
import com.soldenor.gsjy.model.GarageValueBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 救援片段
 */
public class RescueFragment extends BaseFragment {
    private ListView repair_depot_lv;
    private TextView tv_address;
    private TextView tv_key_rescue;
    /**
     * The MapView must receive onResume, onPause and onDestroy from this fragment, which the
     * overrides below provide.
     */
    private MapView mMapView = null;
    // 百度地图对象
    private BaiduMap mBaiduMap;

    /**
     * Filled in server order, so index i here matches key i in values.
     */
    private List<GarageBean> garages;
    private GarageBean garage;
    private RepairDepotAdapter adapter;
    private GarageValueBean gvalue;
    private ArrayList<GarageValueBean> valueList;
    /**
     * Maps each garage's index in the response to its list of value entries, the same index used
     * in garages and by the list rows.
     */
    private SparseArray<ArrayList<GarageValueBean>> values;
    // 本页注册的定位监听, 销毁时注销
    private BDLocationListener locationListener;

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.frag_content_rescue, null);

        repair_depot_lv = (ListView) view.findViewById(R.id.frag_rescue_list);
        mMapView = (MapView) view.findViewById(R.id.frag_content_rescue_map);
        tv_address = (TextView) view.findViewById(R.id.frag_content_rescue_address);
        mBaiduMap = mMapView.getMap();
        tv_key_rescue= (TextView) view.findViewById(R.id.frag_rescue_title2);

        // The assignment inside the call keeps this exact listener so onDestroy can unregister the
        // same object from the shared client.
        InitActivity.initActivity.mLocationClient.registerLocationListener(locationListener = new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        // Overwrites the app-wide location that initData later reads for the
                        // garage query.
                        MyApplication.location = location;
                        tv_address.setText(location.getAddrStr());

                        // The marker and camera both use this fix's latitude and longitude.
                        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                        //用户位置
                        //构建Marker图标
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.location_point);
                        //构建MarkerOption，用于在地图上添加Marker
                        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                        //在地图上添加Marker，并显示
                        mBaiduMap.addOverlay(option);

                        //地图显示位置
                        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(17).build();
                        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                        // 改变地图状态
                        mBaiduMap.setMapStatus(mMapStatusUpdate);

                    }
                }
        );
        return view;
    }

    @Override
    public void initData() {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // Requires MyApplication.location to be set before initData runs; longitude goes as
        // garage_ol and latitude as garage_al, each turned into a string by concatenating an empty
        // string.
        params.put("garage_ol", MyApplication.location.getLongitude() + "");
        params.put("garage_al", MyApplication.location.getLatitude() + "");
        // An asynchronous GET; the list is only filled once onSuccess runs.
        http.get(ConstantUtils.GARAGE_LIST, params, new AjaxCallBack<Object>() {

            private JSONArray data;
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String result = object.getString("result");

                    //将数据显示到ListView
                    if ("success".equals(result)) {
                        //初始化存储维修点的集合
                        garages = new ArrayList<GarageBean>();
                        // Both collections are rebuilt on each successful response, so a repeat
                        // response replaces the earlier data rather than appending to it.
                        values=new SparseArray<ArrayList<GarageValueBean>>();
                        //获取data数组
                         data = object.getJSONArray("data");
                        //遍历数组中的json对象
                        for (int i = 0; i < data.length(); i++) {
                            //获取每一个json对象
                            JSONObject jsonObject = data.getJSONObject(i).getJSONObject("garage");
                            //将json字符串转换为GarageBean
                            garage = JsonUtil.fromJson(jsonObject.toString(), GarageBean.class);
                            //将GarageBean添加到list中
                            garages.add(garage);

                            // Each element of data must hold a garage object and a garagevalue
                            // array; a missing key throws and stops the loop.
                            JSONArray garagevalue = data.getJSONObject(i).getJSONArray("garagevalue");
                            // A fresh list per garage, so the entries of one garage never leak
                            // into another.
                            valueList = new ArrayList<GarageValueBean>();
                            for (int j = 0; j < garagevalue.length(); j++) {
                                gvalue = JsonUtil.fromJson(garagevalue.get(j).toString(), GarageValueBean.class);
                                valueList.add(gvalue);
                            }
                            // The key is the loop index; the third garage has i = 2 and its values
                            // are stored under key 2.
                            values.put(i, valueList);
                        }
                        //存储维修点的Adapter
                        adapter = new RepairDepotAdapter(mActivity, garages,values);
                        //注册适配器
                        repair_depot_lv.setAdapter(adapter);

                        // Set only after a successful parse, so the rows have no click handler
                        // until data has arrived.
                        repair_depot_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.setClass(mActivity, GarageInfoActivity.class);
                                Bundle b = new Bundle();
                                // The clicked position is used as the key into both collections,
                                // which works because both were filled with the same index.
                                b.putSerializable("value", values.get(position));
                                b.putSerializable("garage", garages.get(position));
                                intent.putExtras(b);
                                mActivity.startActivity(intent);
                            }

                        });
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the list keeps any earlier adapter or stays
                    // empty.
                    e.printStackTrace();
                }
            }
        });

        // The key-rescue button is wired regardless of how the garage request turns out.
        tv_key_rescue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, KeyRescueActivity.class);
                mActivity.startActivity(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //在fragment执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在fragment执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //在fragment执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Unregistering stops the shared client from calling a listener that updates this
        // fragment's destroyed views.
        InitActivity.initActivity.mLocationClient.unRegisterLocationListener(locationListener);
    }


}
