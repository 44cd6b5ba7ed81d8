/*
 * Lists the user's rescue records, each row showing the garage's image, name, phone, address and
 * distance from the stored device location, plus a state label. Rows are recycled through a
 * ViewHolder kept as the view's tag. For an unpaid record the label becomes a pay button whose
 * MyAdapterListener first fetches a price from ConstantUtils.SHOW_THREE. On a "success" result it
 * opens MenuActivity with that price and the record's order number and id, while other records
 * show their save_ask text and take no clicks.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.MenuActivity;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.RescueBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的救援 ---- 适配器
 */
public class RescueInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RescueBean> datas;
    /**
     * Holds only the record of the most recent bind; click handling reads datas by index instead,
     * so it does not depend on this field.
     */
    private RescueBean bean;

    public RescueInfoAdapter(Context context, ArrayList<RescueBean> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.datas = datas;

    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every bind resets text, colour, background, distance and the state's listener, because the
     * view may come from another row.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_rescue_info, null);
            holder = new ViewHolder();

            holder.img = view.findViewById(R.id.item_rescue_info_img);
            holder.tv_name = view.findViewById(R.id.item_rescue_info_name);
            holder.tv_phone = view.findViewById(R.id.item_rescue_info_phone);
            holder.tv_address = view.findViewById(R.id.item_rescue_info_address);
            holder.tv_distance = view.findViewById(R.id.item_rescue_info_distance);
            holder.tv_state = view.findViewById(R.id.item_rescue_info_state);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bean = datas.get(i);
        if (bean.getGarage_img() != null) {
            // The image URL is the ConstantUtils.UPLOADS prefix plus the stored file name, scaled
            // and cropped to 100 by 100 pixels; with a null name no load starts.
            Picasso.with(context).load(ConstantUtils.UPLOADS + bean.getGarage_img()).resize(100, 100).centerCrop().into(holder.img);
        }

        holder.tv_name.setText(bean.getGarage_name());
        holder.tv_phone.setText(bean.getGarage_phone());
        holder.tv_address.setText(bean.getGarage_address());

        // MyApplication.location is read on every bind, so it has to be set before any row is
        // drawn.
        LatLng mylatlng = new LatLng(MyApplication.location.getLatitude(), MyApplication.location.getLongitude());
        LatLng geoLat = new LatLng(bean.getGarage_al(), bean.getGarage_ol());

        // Uses the same three bands as the garage list, with no space before the unit: 456.7 gives
        // "456m", 2345.6 gives "2.35km", and 123456.7 gives "123km" through integer division after
        // the cast.
        double distance = DistanceUtil.getDistance(mylatlng, geoLat);
        if (distance < 1000) {
            int meters = (int) distance;
            holder.tv_distance.setText(meters + "m");
        } else if (distance > 1000 && distance < 99999) {
            DecimalFormat df = new DecimalFormat("#.00");
            holder.tv_distance.setText(df.format(distance / 1000.0) + "km");
        } else {
            int kilometers = (int) distance / 1000;
            holder.tv_distance.setText(kilometers + "km");
        }

        // Only the unpaid state gets a pay button with a listener; other states show the save_ask
        // text and drop the listener a recycled view may carry.
        if ("未支付".equals(bean.getSave_state())) {
            holder.tv_state.setText("立即支付");
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.text_red1));
            holder.tv_state.setBackground(context.getResources().getDrawable(R.drawable.border_red_1));
            holder.tv_state.setOnClickListener(new MyAdapterListener(i));
        } else {
            holder.tv_state.setTextColor(context.getResources().getColor(R.color.border_blue));
            holder.tv_state.setBackground(context.getResources().getDrawable(R.drawable.border_blue_1));
            holder.tv_state.setText(bean.getSave_ask());
            holder.tv_state.setOnClickListener(null);
        }

        return view;
    }

    /**
     * 立即支付 ---- 点击监听
     */
    class MyAdapterListener implements View.OnClickListener {
        /**
         * Row position captured at bind time; the record itself is looked up in datas only when
         * the click happens.
         */
        private int i;

        public MyAdapterListener(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            // The loading dialog is shown before the request and dismissed in both callbacks, so
            // it closes whether the request succeeds or fails.
            MyUtil.dialogShow(context, false, "数据加载中...", null);
            FinalHttp http = new FinalHttp();
            http.get(ConstantUtils.SHOW_THREE, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    MyUtil.dialogDismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        // Any result other than "success" only closes the dialog; a missing key or
                        // malformed body throws JSONException, which is printed and ends the
                        // handler.
                        String result = jsonObject.getString("result");
                        if ("success".equals(result)) {
                            // The amount offered for payment is the server's data.baseinfo_text,
                            // not a value taken from the record itself.
                            String str_money = jsonObject.getJSONObject("data").getString("baseinfo_text");
                            Intent intent = new Intent(context, MenuActivity.class);
                            intent.putExtra("price", str_money);
                            intent.putExtra("orderNum", datas.get(i).getSave_num());
                            // MenuActivity gets type 11 here, while the points orders in
                            // ScoreInfoAdapter use 3.
                            intent.putExtra("type", 11);
                            intent.putExtra("orderId", datas.get(i).getId());
                            context.startActivity(intent);
                        }
                        MyUtil.dialogDismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    MyUtil.dialogDismiss();
                    MyUtil.toast(context, "网络连接失败");
                }
            });
        }
    }

    private class ViewHolder {
        ImageView img;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
        TextView tv_distance;
        TextView tv_state;
    }
}
