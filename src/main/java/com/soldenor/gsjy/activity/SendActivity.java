/*
 * Collects a logistics posting form (contact, title, goods, start and end time, start and end
 * place, price and description), checks that every field is non-empty, and sends it to the
 * MOVE_ADD endpoint as a GET request. Each submit press recolors every label, red when its field
 * is empty, so the user sees which fields block posting. The two time fields are filled by a date
 * dialog chained to a time dialog, both built in showTimeSelect and sharing the dateStr buffer.
 * The two place fields are filled from CitySelectActivity results handled in onActivityResult.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息发布
 */
public class SendActivity extends Activity implements View.OnClickListener {

    /** 发布 */
    private TextView tv_send;
    /** 姓名文本框 */
    private TextView tv_name;
    /**
     * Labels for the remaining fields; onClick turns each one red when its input is empty and
     * resets it otherwise.
     */
    private TextView tv_phone;
    private TextView tv_title;
    private TextView tv_goods;
    private TextView tv_stime;
    private TextView tv_etime;
    private TextView tv_sadd;
    private TextView tv_eadd;
    private TextView tv_price;
    private TextView tv_introduce;

    /** 姓名 */
    private EditText et_name;
    private EditText et_phone;
    private EditText et_title;
    private EditText et_goods;
    /**
     * The time and place inputs are plain TextViews, filled by the picker dialogs or by the city
     * screen rather than typed.
     */
    private TextView et_stime;
    private TextView et_etime;
    private TextView et_sadd;
    private TextView et_eadd;
    private EditText et_price;
    private EditText et_introduce;

    /**
     * Both dialogs are rebuilt on every showTimeSelect call; the date dialog's Finish button opens
     * timeDialog next.
     */
    private DatePickerDialog dateDialog;
    private TimePickerDialog timeDialog;
    /**
     * Shared by the two dialogs: the date handler clears it and writes yyyy-MM-dd, then the time
     * listener appends HH:mm:ss and copies the whole string into the target view.
     */
    private StringBuffer dateStr = new StringBuffer();

    /**
     * Trimmed copies of the inputs taken at the start of each submit; they feed both the empty
     * checks and the request parameters.
     */
    private String name;
    private String phone;
    private String title;
    private String goods;
    private String stime;
    private String etime;
    private String sadd;
    private String eadd;
    private String price;
    private String introduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send);
        // initView must run after setContentView, since it looks up every view from the act_send
        // layout.
        initView();
    }

    /**
     * Serves only the publish view tv_send, which is the one view initView registers with this
     * listener. It reads all inputs, validates them, and posts only when all are filled.
     */
    @Override
    public void onClick(View view) {
        name = et_name.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        title = et_title.getText().toString().trim();
        goods = et_goods.getText().toString().trim();
        stime = et_stime.getText().toString().trim();
        etime = et_etime.getText().toString().trim();
        sadd = et_sadd.getText().toString().trim();
        eadd = et_eadd.getText().toString().trim();
        price = et_price.getText().toString().trim();
        introduce = et_introduce.getText().toString().trim();
        // One flag per field; all start true and each empty input clears its own flag, so posting
        // needs all ten to stay true.
        boolean flag_name = true,flag_phone = true,flag_title = true,flag_goods = true,flag_stime = true,flag_etime = true,flag_sadd = true,
        flag_eadd = true,flag_price = true,flag_introduce = true;
        // Each check sets its label color on both branches, so a label turned red by an earlier
        // failed press returns to normal once the field is filled.
        if (name.isEmpty()){
            flag_name = false;
            tv_name.setTextColor(getResources().getColor(R.color.text_red1));
        }
        else {
            tv_name.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (phone.isEmpty()){
            flag_phone = false;
            tv_phone.setTextColor(getResources().getColor(R.color.text_red1));
        }
        else {
            tv_phone.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (title.isEmpty()){
            flag_title = false;
            tv_title.setTextColor(getResources().getColor(R.color.text_red1));
        }
        else {
            tv_title.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (goods.isEmpty()){
            flag_goods = false;
            tv_goods.setTextColor(getResources().getColor(R.color.text_red1));
        }
        else {
            tv_goods.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (stime.isEmpty()){
            flag_stime = false;
            tv_stime.setTextColor(getResources().getColor(R.color.text_red1));
        }
        else {
            tv_stime.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (etime.isEmpty()){
            flag_etime = false;
            tv_etime.setTextColor(getResources().getColor(R.color.text_red1));
        }
        else {
            tv_etime.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (sadd.isEmpty()){
            flag_sadd = false;
            tv_sadd.setTextColor(getResources().getColor(R.color.text_red1));
        }
        else {
            tv_sadd.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (eadd.isEmpty()){
            flag_eadd = false;
            tv_eadd.setTextColor(getResources().getColor(R.color.text_red1));
        }
        else {
            tv_eadd.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (price.isEmpty()){
            flag_price = false;
            tv_price.setTextColor(getResources().getColor(R.color.text_red1));
        }
        else {
            tv_price.setTextColor(getResources().getColor(R.color.text_black));
        }
        if (introduce.isEmpty()){
            flag_introduce = false;
            tv_introduce.setTextColor(getResources().getColor(R.color.text_red1));
        }
        else {
            // Unlike the other labels, the description label goes to the blue title color when
            // filled.
            tv_introduce.setTextColor(getResources().getColor(R.color.text_blue_title));
        }
        if (flag_name && flag_phone && flag_title && flag_goods && flag_stime && flag_etime && flag_sadd && flag_eadd && flag_price && flag_introduce){
            // The progress dialog shown here is dismissed in every callback branch below.
            MyUtil.dialogShow(SendActivity.this,false,"正在发布...",null);
            // The send time comes from the device clock in local time with a 24-hour hour field.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = format.format(new Date());
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            // The user id is read from the MyApplication.user static, so a user object must be
            // loaded before this screen posts.
            params.put("move_userid", MyApplication.user.getId());
            params.put("move_person",name);
            params.put("move_phone",phone);
            params.put("move_title",title);
            // The goods text is sent as move_name and the price as move_value; the server-side
            // names differ from the local ones.
            params.put("move_name",goods);
            params.put("move_stime",stime);
            params.put("move_etime",etime);
            params.put("move_sadd",sadd);
            params.put("move_eadd",eadd);
            params.put("move_value",price);
            params.put("move_text",introduce);
            params.put("move_time",time);

            // The form goes out as query parameters of a GET request; the callbacks run once a
            // response or an error arrives.
            http.get(ConstantUtils.MOVE_ADD,params,new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        String result = jsonObject.getString("result");
                        // Only a result of exactly "success" counts. Any other value shows the
                        // failure toast, and a body without a result key also shows it, through
                        // the JSONException branch.
                        if ("success".equals(result)){
                            MyUtil.dialogDismiss();
                            // The success dialog's only button finishes the activity and returns
                            // to the previous screen.
                            AlertDialog alertDialog = new AlertDialog.Builder(SendActivity.this)
                                    .setMessage("物流发布成功")
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    })
                                    .create();
                            alertDialog.show();
                        } else {
                            MyUtil.dialogDismiss();
                            MyUtil.toast(getApplicationContext(), "发布失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyUtil.dialogDismiss();
                        MyUtil.toast(getApplicationContext(), "发布失败");
                    }
                }

                // This path covers requests that got no usable response, so it shows a network
                // error toast rather than the publish-failed one.
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    MyUtil.dialogDismiss();
                    MyUtil.toast(getApplicationContext(), "网络连接失败");
                }
            });
        }
        else {
            // Validation failed; the red labels already mark the missing fields, and nothing is
            // sent.
            MyUtil.toast(this,"请正确填写内容");
        }
    }

    /**
     * Binds the layout views and wires their clicks. The publish text triggers onClick, and the
     * two time fields open the pickers. The two place fields start CitySelectActivity with request
     * code 1 for start and 2 for end; onActivityResult uses that code to pick the target view.
     */
    private void initView() {
        tv_send = (TextView) findViewById(R.id.act_send_text);
        tv_send.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.act_send_name_tv);
        tv_phone = (TextView) findViewById(R.id.act_send_phone_tv);
        tv_title = (TextView) findViewById(R.id.act_send_title_tv);
        tv_goods = (TextView) findViewById(R.id.act_send_goods_tv);
        tv_stime = (TextView) findViewById(R.id.act_send_stime_tv);
        tv_etime = (TextView) findViewById(R.id.act_send_etime_tv);
        tv_sadd = (TextView) findViewById(R.id.act_send_sadd_tv);
        tv_eadd = (TextView) findViewById(R.id.act_send_eadd_tv);
        tv_price = (TextView) findViewById(R.id.act_send_price_tv);
        tv_introduce = (TextView) findViewById(R.id.act_send_introduce_tv);

        et_name = (EditText) findViewById(R.id.act_send_name_et);
        et_phone = (EditText) findViewById(R.id.act_send_phone_et);
        et_title = (EditText) findViewById(R.id.act_send_title_et);
        et_goods = (EditText) findViewById(R.id.act_send_goods_et);

        et_stime = (TextView) findViewById(R.id.act_send_stime_et);
        et_stime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect(et_stime);
            }
        });
        et_etime = (TextView) findViewById(R.id.act_send_etime_et);
        et_etime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeSelect(et_etime);
            }
        });
        et_sadd = (TextView) findViewById(R.id.act_send_sadd_et);
        et_sadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendActivity.this,CitySelectActivity.class);
                startActivityForResult(intent,1);
            }
        });
        et_eadd = (TextView) findViewById(R.id.act_send_eadd_et);
        et_eadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendActivity.this,CitySelectActivity.class);
                startActivityForResult(intent,2);
            }
        });

        et_price = (EditText) findViewById(R.id.act_send_price_et);
        et_introduce = (EditText) findViewById(R.id.act_send_introduce_et);
    }

    /**
     * Opens a date dialog set to today. Its Finish button stores the chosen date in dateStr and
     * opens a time dialog set to the current hour and minute, whose result completes the text in
     * tv. For example, day 7 of month index 2 with 9:05 chosen gives year-03-07 09:05:ss.
     */
    private void showTimeSelect(final TextView tv){
        Calendar calendar = Calendar.getInstance();
        final int iYear = calendar.get(Calendar.YEAR);
        final int iMonth = calendar.get(Calendar.MONTH);
        final int iDay = calendar.get(Calendar.DAY_OF_MONTH);
        final int iHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int iMinute = calendar.get(Calendar.MINUTE);
        // The time picker has no seconds, so the second captured here when the dialogs are built
        // is reused as ss in the text.
        final int iSecond = calendar.get(Calendar.SECOND);

        // No date-set listener is passed; the chosen date is read from the picker inside the
        // Finish button handler instead.
        dateDialog = new DatePickerDialog(this, null, iYear, iMonth, iDay);
        timeDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                String sHour = null;
                String sMinutes = null;
                String sSecond = null ;
                // Zero padding keeps each part two digits wide to match HH:mm:ss, e.g. hour 9
                // becomes 09 and minute 5 becomes 05.
                if (hour < 10){
                    sHour = ("0" + hour);
                }
                else {
                    sHour = ("" + hour);
                }
                if (minute < 10){
                    sMinutes = ("0" + minute);
                }
                else {
                    sMinutes = ("" + minute);
                }
                if (iSecond < 10){
                    sSecond = ("0" + iSecond);
                }
                else {
                    sSecond = ("" + iSecond);
                }
                // Appends to the date string that the Finish handler left in dateStr, then shows
                // the combined value.
                dateStr.append(" ").append(sHour).append(":").append(sMinutes).append(":").append(sSecond);
                tv.setText(dateStr.toString());
            }
        }, iHour, iMinute, true);
        // Cancel only closes the time dialog, leaving tv as it was.
        timeDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dateDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = dateDialog.getDatePicker();
                String smonthOfYear = null;
                // getMonth is zero-based, so 1 is added before padding: index 0 becomes 01 and
                // index 11 becomes 12.
                if ((datePicker.getMonth() + 1) < 10){
                    smonthOfYear = ("0" + (datePicker.getMonth() + 1));
                }
                else {
                    smonthOfYear = ("" + (datePicker.getMonth() + 1));
                }
                String sDay = null;
                if (datePicker.getDayOfMonth() < 10){
                    sDay = ("0" + datePicker.getDayOfMonth());
                }
                else {
                    sDay = ("" +  datePicker.getDayOfMonth());
                }
                // Clearing first makes each date pick start a fresh string.
                dateStr.setLength(0);
                dateStr.append(datePicker.getYear()).append("-").append(smonthOfYear).append("-").append(sDay);
                if (timeDialog != null) {
                    timeDialog.show();
                }
            }
        });
        // Reset empties the field, so the next submit marks it as missing.
        dateDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "重置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tv.setText(null);
            }
        });
        dateDialog.show();
    }

    /**
     * Handles results from CitySelectActivity: request code 1 fills the start place and 2 fills
     * the end place. Data is used only when it is non-null and the result code is RESULT_CANCELED.
     * A result extra of "reset" clears the field; any other value is shown as given.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            if (requestCode == 1 && resultCode == RESULT_CANCELED) {
                if ("reset".equals(data.getStringExtra("result"))){
                    et_sadd.setText("");
                }
                else {
                    et_sadd.setText(data.getStringExtra("result"));
                }
            }
            if (requestCode == 2 && resultCode == RESULT_CANCELED) {
                if ("reset".equals(data.getStringExtra("result"))){
                    et_eadd.setText("");
                }
                else {
                    et_eadd.setText(data.getStringExtra("result"));
                }
            }
        }
    }

    /**
     * Takes a View so it can act as a click handler; closes the screen without posting anything.
     */
    public void onBack(View view) {
        finish();
    }
}
