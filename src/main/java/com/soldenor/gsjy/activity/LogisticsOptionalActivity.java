/*
 * Shows a list of logistics entries and lets the user narrow it by start city, end city, start
 * time and arrival time, or search it by name. The four filter values live in the str_ fields, and
 * every filter change calls getData with all four of them. getData requests SEARCH_LIST and
 * replaces moveList and the list adapter with the result. The keyword search in the edit box uses
 * a separate endpoint (SEARCH_LIST_NAME) and refills the same moveList. Time filters are built in
 * two steps: the date dialog writes the date into the shared dateStr, then the time dialog appends
 * the time to it. Tapping a row sends the MoveBean at that position to LogisticsDetailsActivity.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.RecommendAdapter;
import com.soldenor.gsjy.model.MoveBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;

import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流页面筛选页面
 */
public class LogisticsOptionalActivity extends Activity {
    /**
     * These labels show the chosen filters: the two city labels open CitySelectActivity, and the
     * two time labels open the date and time dialogs.
     */
    private TextView tv_sadd;
    private TextView tv_eadd;
    private TextView tv_stime;
    private TextView tv_etime;
    private EditText et_content;
    private TimePickerDialog timeDialog;
    private DatePickerDialog dateDialog;
    /**
     * Shared buffer for the time string being built. The "完成" handler clears it and writes the
     * date as yyyy-MM-dd, and onTimeSet then appends " HH:mm:ss".
     */
    private StringBuffer dateStr = new StringBuffer();
    /**
     * Filter values passed to getData. Each is null until first set and "" after a reset, so the
     * initial load in onCreate passes "" explicitly.
     */
    private String str_sadd;
    private String str_eadd;
    private String str_stime;
    private String str_etime;

    private ListView listView;
    private RecommendAdapter adapter;
    private FinalHttp http;
    private AjaxParams params;
    private MoveBean move;
    /**
     * Backs the list adapter, and the item click reads rows from it by position. getData swaps in
     * a new list instance, while the keyword search clears and refills this one in place.
     */
    private ArrayList<MoveBean> moveList = new ArrayList<MoveBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_logistics_optional);
        listView = (ListView) findViewById(R.id.act_logistics_optional_lv);
        et_content = (EditText) findViewById(R.id.act_logistics_optional_et);
        // Keyword search runs when the soft keyboard's search action fires. It ignores the city
        // and time filters and sends only the text.
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed. Any other action returns false, so the
                // system's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's current state rather than strictly
                    // hiding it.
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 关闭软件盘

                    final String content = tv.getText().toString().trim();
                    // An empty or whitespace-only query sends no request but still reports the
                    // action as handled, so the current list stays as it is.
                    if (!content.isEmpty()) {
                        MyUtil.dialogShow(LogisticsOptionalActivity.this, false, "正在加载数据...", null);
                        http = new FinalHttp();
                        params = new AjaxParams();
                        params.put("move_name", content);
                        http.get(ConstantUtils.SEARCH_LIST_NAME, params, new AjaxCallBack<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                super.onSuccess(o);
                                try {
                                    JSONObject jsonObject = new JSONObject(o.toString());
                                    String result = jsonObject.getString("result");
                                    if ("success".equals(result)) {
                                        JSONArray array = jsonObject.getJSONArray("data");
                                        // A successful search with no matches keeps the previous
                                        // rows on screen and only shows a toast naming the query.
                                        if (array.length() == 0) {
                                            MyUtil.toast(LogisticsOptionalActivity.this, "没有与\"" + content +
                                                    "\"有关的货物");
                                        } else {
                                            // Clearing in place before adding keeps only the new
                                            // matches in moveList, which the row click handler
                                            // indexes into.
                                            moveList.clear();//先清空list，再放入新的
                                            for (int i = 0; i < array.length(); i++) {
                                                move = JsonUtil.fromJson(array.get(i).toString(), MoveBean.class);
                                                moveList.add(move);
                                                adapter = new RecommendAdapter(LogisticsOptionalActivity.this,
                                                        moveList);
                                                listView.setAdapter(adapter);
                                            }
                                        }
                                        // The loading dialog is dismissed on every path: success,
                                        // a non-success result, a JSON parse error and a network
                                        // failure. Otherwise the dialog would stay up.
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

                    handled = true;
                }
                return handled;
            }
        });
        tv_sadd = (TextView) findViewById(R.id.act_logistics_optional_sadd);
        //始发地
        tv_sadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogisticsOptionalActivity.this, CitySelectActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        tv_eadd = (TextView) findViewById(R.id.act_logistics_optional_eadd);
        //终点
        tv_eadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LogisticsOptionalActivity.this, CitySelectActivity.class);
                startActivityForResult(intent, 2);
            }
        });
        tv_stime = (TextView) findViewById(R.id.act_logistics_optional_stime);
        tv_stime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 writes the chosen time into str_stime, and type 2 (below) writes it into
                // str_etime.
                showTimeSelect(tv_stime, "起始时间", 1);
            }
        });
        tv_etime = (TextView) findViewById(R.id.act_logistics_optional_etime);
        tv_etime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelect(tv_etime, "到达时间", 2);
            }
        });
        //初始化，显示全部物流
        getData("", "", "", "");
        // The position is looked up in moveList at click time, so it refers to whichever load,
        // filter or search, last filled the list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击listview中的item，进入详情页
                Intent intent = new Intent();
                intent.setClass(LogisticsOptionalActivity.this, LogisticsDetailsActivity
                        .class);
                Bundle bundle = new Bundle();
                // putSerializable requires MoveBean to be Serializable. The detail screen also
                // receives "type" = 1.
                bundle.putSerializable("move", moveList.get(position));
                intent.putExtras(bundle);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * 显示时间选择器的弹出框
     *
     * @param tv     要显示时间的控件
     * @param title  重置后显示的文字
     * @param type   1为起始时间，2为到达时间
     */
    private void showTimeSelect(final TextView tv, final String title, final int type) {
        // The dialogs open at the current date and time.
        Calendar c = Calendar.getInstance();
        int iYear = c.get(Calendar.YEAR);
        int iMonth = c.get(Calendar.MONTH);
        int iDay = c.get(Calendar.DAY_OF_MONTH);
        final int iHour = c.get(Calendar.HOUR_OF_DAY);
        final int iMinute = c.get(Calendar.MINUTE);
        // The seconds are taken when the dialog opens, because TimePicker has no seconds field.
        // They are reused unchanged in the time string.
        final int iSecond = c.get(Calendar.SECOND);
        // No date-set listener is given. The chosen date is read from the DatePicker inside the
        // "完成" button handler instead.
        dateDialog = new DatePickerDialog(this, null, iYear, iMonth, iDay);
        timeDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String sHour;
                String sMinutes;
                String sSecond;
                // Values below 10 are zero-padded to two digits: hour 9 and minute 5 become "09"
                // and "05".
                if (hourOfDay < 10) {
                    sHour = "0" + hourOfDay;
                } else {
                    sHour = "" + hourOfDay;
                }
                if (minute < 10) {
                    sMinutes = "0" + minute;
                } else {
                    sMinutes = "" + minute;
                }
                if (iSecond < 10) {
                    sSecond = "0" + iSecond;
                } else {
                    sSecond = "" + iSecond;
                }
                // This appends to the date already written by "完成". For example, "...-03-07" plus
                // hour 9, minute 5 and second 30 gives "...-03-07 09:05:30".
                dateStr.append(" ").append(sHour).append(":").append(sMinutes).append(":").append(sSecond);
                tv.setText(dateStr.toString());
                // type selects which filter takes the new string, then the list reloads with all
                // four filters.
                if (type == 1) {
                    str_stime = dateStr.toString();
                } else if (type == 2) {
                    str_etime = dateStr.toString();
                }
                getData(str_sadd, str_eadd, str_stime, str_etime);
            }
        }, iHour, iMinute, true);
        // Cancelling the time dialog only closes it: the label, the filters and the list stay
        // unchanged.
        timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The month from getMonth is zero-based, so 1 is added: month index 2 becomes "03". The
        // day is padded the same way.
        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker datePicker = dateDialog.getDatePicker();
                String smonthOfYear;
                String sDay;
                if ((datePicker.getMonth() + 1) < 10) {
                    smonthOfYear = "0" + (datePicker.getMonth() + 1);
                } else {
                    smonthOfYear = "" + (datePicker.getMonth() + 1);
                }
                if (datePicker.getDayOfMonth() < 10) {
                    sDay = "0" + datePicker.getDayOfMonth();
                } else {
                    sDay = "" + datePicker.getDayOfMonth();
                }
                // Clearing the buffer drops any earlier selection, so each pick starts from a date
                // alone.
                dateStr.setLength(0);
                dateStr.append(datePicker.getYear()).append("-").append(smonthOfYear).append("-").append(sDay);
                // Confirming the date chains straight into the time picker. The filter is only set
                // once a time is chosen.
                if (timeDialog != null) {
                    timeDialog.show();
                }
            }
        });
        // "重置" puts the label back to its placeholder title, empties this filter to "" and reloads
        // with the remaining filters.
        dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "重置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv.setText(title);
                if (type == 1) {
                    str_stime = "";
                } else if (type == 2) {
                    str_etime = "";
                }
                getData(str_sadd, str_eadd, str_stime, str_etime);
            }
        });
        // Only the date dialog is shown here; the time dialog opens from its "完成" button.
        dateDialog.show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // City results arrive with RESULT_CANCELED and a "result" extra. The value "reset" clears
        // the filter, and any other value is taken as the chosen city name. Results with no Intent
        // are ignored entirely.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    if (resultCode == RESULT_CANCELED) {
                        if ("reset".equals(data.getStringExtra("result"))) {
                            str_sadd = "";
                            tv_sadd.setText("起点");
                        } else {
                            tv_sadd.setText(data.getStringExtra("result"));
                            str_sadd = data.getStringExtra("result");
                            // Choosing a city empties the search box, since the list now shows
                            // filter results rather than search matches.
                            et_content.setText(null);
                        }
                    }
                    break;
                case 2:
                    if (resultCode == RESULT_CANCELED) {
                        if ("reset".equals(data.getStringExtra("result"))) {
                            str_eadd = "";
                            tv_eadd.setText("终点");
                        } else {
                            tv_eadd.setText(data.getStringExtra("result"));
                            str_eadd = data.getStringExtra("result");
                            et_content.setText(null);
                        }
                    }
                    break;
                default:
                    break;
            }
            // This reload runs for every returned Intent, whatever the request or result code,
            // using the current values of all four filters.
            getData(str_sadd, str_eadd, str_stime, str_etime);
        }
    }


    /**
     * 获取条件数据
     *
     * @param sadd  起点
     * @param eadd  终点
     * @param stime 起始时间
     * @param etime 到达时间
     */
    private void getData(String sadd, String eadd, String stime, String etime) {
        // All four parameters are sent on every call; a new FinalHttp and AjaxParams are built
        // each time.
        MyUtil.dialogShow(this, false, "正在加载数据...", null);
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("move_sadd", sadd);
        ajaxParams.put("move_eadd", eadd);
        ajaxParams.put("move_stime", stime);
        ajaxParams.put("move_etime", etime);
        finalHttp.get(ConstantUtils.SEARCH_LIST, ajaxParams, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // A fresh list replaces the old one, so an empty data array shows an empty
                        // list with no toast, unlike the keyword search.
                        moveList = new ArrayList<MoveBean>();
                        for (int i = 0; i < array.length(); i++) {
                            move = JsonUtil.fromJson(array.get(i).toString(), MoveBean.class);
                            moveList.add(move);
                        }
                        adapter = new RecommendAdapter(LogisticsOptionalActivity.this,
                                moveList);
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
     * Public with a single View parameter, which is the signature an android:onClick layout
     * attribute needs. It closes the screen.
     */
    public void onBack(View view) {
        finish();
    }
}
