/*
 * Binds a list of MoveBean entries to rows showing route, times and a price, plus an action text
 * whose content and click behaviour depend on the entry's state. For the state checked first, a
 * click sends an HTTP GET through FinalHttp to ConstantUtils.UPDATE_STATE with that entry's id and
 * the state literal matched by the second check. A success result removes the entry from the list
 * and refreshes the rows. One FinalHttp client and one AjaxParams object are created in the
 * constructor and shared by the clicks on every row.
 */
package com.soldenor.gsjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.MoveBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MoveBean> datas;
    /**
     * Overwritten on every bind and read only within getView.
     */
    private MoveBean moveBean;
    private FinalHttp http;
    /**
     * A single parameter set reused for every request; each click puts the same two keys,
     * move_state and mid, before sending.
     */
    private AjaxParams params;

    public ReleaseInfoAdapter(Context context, ArrayList<MoveBean> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        http = new FinalHttp();
        params = new AjaxParams();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_release_info, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.item_release_info_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.item_release_info_name);
            holder.tv_stime = (TextView) convertView.findViewById(R.id.item_release_info_stime);
            holder.tv_etime = (TextView) convertView.findViewById(R.id.item_release_info_etime);
            holder.tv_sadd = (TextView) convertView.findViewById(R.id.item_release_info_sadd);
            holder.tv_eadd = (TextView) convertView.findViewById(R.id.item_release_info_eadd);
            holder.tv_value = (TextView) convertView.findViewById(R.id.item_release_info_value);
            holder.tv_close = (TextView) convertView.findViewById(R.id.item_release_info_close);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        moveBean = datas.get(position);
        holder.tv_title.setText(moveBean.getMove_title());
        holder.tv_name.setText(moveBean.getMove_name());
        holder.tv_stime.setText(moveBean.getMove_stime());
        holder.tv_etime.setText(moveBean.getMove_etime());
        holder.tv_sadd.setText(moveBean.getMove_sadd());
        holder.tv_eadd.setText(moveBean.getMove_eadd());
        // Unlike RecommendAdapter, the value gets a currency prefix here.
        holder.tv_value.setText("¥ "+moveBean.getMove_value());
        // reset first, so a recycled row keeps no other row's text or listener
        holder.tv_close.setText(null);
        holder.tv_close.setOnClickListener(null);
        // There are three cases. The first state literal gets a clickable action. The second gets
        // a completed label. Any other state keeps the cleared text and has no listener.
        if ("发布".equals(moveBean.getMove_state())){
            holder.tv_close.setText("找到司机");
            // Copied into a final local so that the anonymous listener can capture this row's
            // position.
            final int i = position;
            holder.tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog call comes before the request so it is up while the request runs;
                    // each outcome handled below dismisses it.
                    MyUtil.dialogShow(context, false, "提交中...", null);
                    // This is the same literal the else-if branch matches, but a successful update
                    // removes the entry rather than relabelling it.
                    params.put("move_state", "结束");
                    // use the clicked row's item, not the last one bound
                    params.put("mid", datas.get(i).getId());
                    // The callback runs once the request ends. The response body's result field
                    // must equal "success". A non-JSON body or a missing result field throws
                    // JSONException, which is handled the same way as a rejected result.
                    http.get(ConstantUtils.UPDATE_STATE, params, new AjaxCallBack<Object>() {
                        @Override
                        public void onSuccess(Object o) {
                            super.onSuccess(o);
                            try {
                                JSONObject jsonObject = new JSONObject(o.toString());
                                String result = jsonObject.getString("result");
                                if ("success".equals(result)){
                                    MyUtil.dialogDismiss();
                                    // The entry is removed at the captured position, and
                                    // notifyDataSetChanged makes the list rebind, so later rows
                                    // shift up by one.
                                    datas.remove(i);
                                    notifyDataSetChanged();
                                } else {
                                    MyUtil.dialogDismiss();
                                    MyUtil.toast(context, "提交失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyUtil.dialogDismiss();
                                MyUtil.toast(context, "提交失败");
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
            });
        }else if ("结束".equals(moveBean.getMove_state())){
            holder.tv_close.setText("已完成");
        }
        return convertView;
    }

    private static class ViewHolder{
        TextView tv_title;
        TextView tv_name;
        TextView tv_stime;
        TextView tv_etime;
        TextView tv_sadd;
        TextView tv_eadd;
        TextView tv_value;
        TextView tv_close;
    }
}
