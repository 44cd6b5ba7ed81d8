/*
 * Shows one store's page: a header with image, name and sales count, and below it a list of either
 * activity entries or goods loaded from the server. The intent's "type" extra picks the source.
 * "activities" calls ACTIVEMAKETLIST with the "id" extra, "gallery" calls MAKET_SHOW with the "id"
 * extra, and any other value reads a serialized StoresBean from the "store" extra and calls
 * MAKET_SHOW with its id. The same three-way branch is repeated for the first load and
 * pull-to-refresh (initData), the sort tabs (setXLData) and keyboard search, each differing in the
 * "mcheck" and "sword" parameters it sends. A successful reply builds a fresh list and adapter,
 * then resizes the ListView to fit every row, and item taps open GoodInfoActivity with data taken
 * from whichever list is filled.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.adapter.ActivitiesInfoAdapter;
import com.soldenor.gsjy.adapter.StoreInfoAdapter;
import com.soldenor.gsjy.model.ActivitiesBean;
import com.soldenor.gsjy.model.GoodBean;
import com.soldenor.gsjy.model.StoresBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
    /**
     * Activity entries parsed from the "list" array of an ACTIVEMAKETLIST reply; onItemClick
     * indexes into it when goodList is still null.
     */
    private ArrayList<ActivitiesBean> arrayList;
    /**
     * Holds each parsed activity entry in turn while the parsing loops fill arrayList.
     */
    private ActivitiesBean activitiesBean;
    private ImageView img;
    private ListView listView;
    /**
     * tv_xl, tv_jg and tv_tj are the sort tabs; onClick maps each of them to an "mcheck" value for
     * setXLData.
     */
    private TextView tv_name,tv_count,tv_xl,tv_jg,tv_tj;
    private StoreInfoAdapter adapter;
    /**
     * Filled from the "store" intent extra in the default branch, or from the reply's "datamaket"
     * object in activities mode; in gallery mode nothing here sets it, so it stays null unless the
     * activity changes type.
     */
    private StoresBean store;
    /**
     * Null until a goods reply has been parsed; onItemClick uses its nullness to decide between
     * the goods list and the activity list.
     */
    private ArrayList<GoodBean> goodList;
    private GoodBean goodBean;
    /**
     * type comes from the intent once in onCreate; maket_name is set only by gallery-mode replies
     * and is read by onItemClick when store is null.
     */
    private String type,maket_name;
    private EditText et;
    private ActivitiesInfoAdapter activitiesInfoAdapter;
    /**
     * Starts false; the first price tap asks for ascending order and sets it true, the next tap
     * asks for descending and sets it false again.
     */
    private boolean falg;//价格升序降序
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Message codes for mHandler: REFRESH_COMPLETE starts a reload and REFRESH_END stops the
     * refresh spinner.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private static final int REFRESH_END = 0X111;
    /**
     * Pull-to-refresh runs through this handler. REFRESH_COMPLETE starts a reload, and each
     * initData callback posts REFRESH_END once the response or the failure is in, whatever
     * "result" says, which hides the spinner.
     */
    private  Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    initData();
                    break;
                case REFRESH_END:
                    mSwipeLayout.setRefreshing(false);
                default:
                    break;
            }
        };
    };
    /**
     * Binds the views and wires the refresh, search, sort-tab and item-click listeners, then shows
     * the loading dialog and calls initData for the first load; initData's callbacks close that
     * dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store);
        // A null "type" is only safe for the first comparison, which calls equals on the literal;
        // the later branches call equals on type itself.
        type = getIntent().getStringExtra("type");
        img = (ImageView) findViewById(R.id.act_store_img);
        tv_name = (TextView) findViewById(R.id.act_store_name);
        tv_count = (TextView) findViewById(R.id.act_store_count);
        listView = (ListView) findViewById(R.id.act_store_lv);
        tv_xl = (TextView) findViewById(R.id.tv_xl);
        tv_jg = (TextView) findViewById(R.id.tv_jg);
        tv_tj = (TextView) findViewById(R.id.tv_tj);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_ly);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is handed to mHandler as REFRESH_COMPLETE instead of calling initData
                // directly, so it runs when the main looper handles the message.
                mHandler.sendEmptyMessage(REFRESH_COMPLETE);
                MyUtil.toast(StoreActivity.this,"数据刷新中...");
                // et is assigned further down in onCreate, which works because this listener only
                // fires on a user gesture after onCreate has returned. Clearing the text matters
                // because initData sends no "sword", so the refreshed list is unfiltered and the
                // box should match it.
                if(et.getText().toString().length()>0){
                    et.setText("");
                }
            }
        });
        // 设置下拉刷新的按钮的颜色
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        et = (EditText) findViewById(R.id.act_store_et);
        // Runs a filtered load when the keyboard's search key is pressed. It repeats the three
        // branches of initData but adds "sword" and always sends mcheck "推荐", whichever sort tab
        // was chosen before.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only IME_ACTION_SEARCH is handled; for any other action flag stays false, so the
                // editor's default handling still runs.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // 得到InputMethodManager的实例
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // 关闭软键盘，开启方法相同，这个方法是切换开启与关闭状态的
                    String content = et.getText().toString().trim();
                    // Text that is empty after trimming sends no request and only shows the "enter
                    // search text" toast.
                    if(!content.isEmpty()){
                        if ("activities".equals(type)) {
                            String id = getIntent().getStringExtra("id");
                            MyUtil.dialogShow(StoreActivity.this, false, "数据加载中...", null);
                            FinalHttp http = new FinalHttp();
                            AjaxParams params = new AjaxParams();
                            params.put("mid",id);
                            params.put("mcheck","推荐");
                            params.put("sword",content);
                            // An ACTIVEMAKETLIST reply is read as a "result" string, a "datamaket"
                            // object describing the store and a "list" array of activity entries.
                            http.get(ConstantUtils.ACTIVEMAKETLIST, params, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    super.onSuccess(o);
                                    Log.e("devlog", "o=====" + o);
                                    try {
                                        JSONObject jsonObject = new JSONObject(o.toString());
                                        // The dialog is closed before "result" is checked, so a
                                        // non-success reply also clears it. A reply that is not
                                        // valid JSON throws before this line; the catch closes it.
                                        MyUtil.dialogDismiss();
                                        // If "result" is not "success", the dialog has already
                                        // been closed and nothing else happens: no toast, and the
                                        // previous list stays on screen.
                                        if ("success".equals(jsonObject.getString("result"))) {
                                            JSONObject obj = jsonObject.getJSONObject("datamaket");
                                            // store is replaced by the store in the reply, so a
                                            // later item tap passes this name as "maket".
                                            store = JsonUtil.fromJson(obj.toString(),StoresBean.class);
                                            // The image URL is the UPLOADS prefix with the
                                            // returned "maket_img" path appended.
                                            Picasso.with(StoreActivity.this).load(ConstantUtils.UPLOADS+store.getMaket_img()).into(img);
                                            tv_name.setText(store.getMaket_name());
                                            tv_count.setText("销量 : " + store.getMaket_count());
                                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                                            // With zero matches only a toast is shown and the old
                                            // adapter is kept, so the list still shows the rows
                                            // from before the search.
                                            if(jsonArray.length()==0){
                                                MyUtil.toast(StoreActivity.this, "未找到符合条件的数据");
                                            }else{
                                                // A new list and adapter are built rather than
                                                // refilling the old ones, so arrayList always
                                                // matches what the adapter was built from, and
                                                // onItemClick can index it by row position.
                                                arrayList = new ArrayList<ActivitiesBean>();
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    activitiesBean = JsonUtil.fromJson(jsonArray.getJSONObject(i).toString(), ActivitiesBean.class);
                                                    arrayList.add(activitiesBean);
                                                }
                                                activitiesInfoAdapter = new ActivitiesInfoAdapter(StoreActivity.this, arrayList);
                                                listView.setAdapter(activitiesInfoAdapter);
                                                // The height has to be recomputed after setAdapter,
                                                // because it is measured from the new adapter's
                                                // rows.
                                                setListViewHeightBasedOnChildren(listView);
                                            }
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
                        } else if (type.equals("gallery")) {
                            MyUtil.dialogShow(StoreActivity.this, false, "数据加载中...", null);
                            String id = getIntent().getStringExtra("id");
                            FinalHttp http = new FinalHttp();
                            AjaxParams params = new AjaxParams();
                            params.put("mid", id);
                            params.put("mcheck", "推荐");
                            params.put("sword",content);
                            // A MAKET_SHOW reply is read as a "result" string, a "goods" array and
                            // a "data" object carrying maket_img, maket_name and maket_count.
                            http.get(ConstantUtils.MAKET_SHOW, params, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    super.onSuccess(o);
                                    try {
                                        JSONObject jsonObject = new JSONObject(o.toString());
                                        // As in the activities branch, the dialog is closed before
                                        // "result" is checked, so a non-success reply also clears
                                        // it.
                                        MyUtil.dialogDismiss();
                                        if ("success".equals(jsonObject.getString("result"))) {
                                            // Both "goods" and "data" are read before anything is
                                            // shown, so if either key is missing the catch runs
                                            // and the header and list are left untouched.
                                            JSONArray jsonArray = jsonObject.getJSONArray("goods");
                                            JSONObject maketObject = jsonObject.getJSONObject("data");
                                            Picasso.with(StoreActivity.this).load(ConstantUtils.UPLOADS+maketObject.getString("maket_img")).into(img);
                                            // Kept for onItemClick, because store stays null in
                                            // gallery mode.
                                            maket_name=maketObject.getString("maket_name");
                                            tv_name.setText(maketObject.getString("maket_name"));
                                            tv_count.setText("销量 : " + maketObject.getString("maket_count"));
                                            // An empty "goods" array keeps the previous adapter
                                            // and its rows, as in the activities branch, though
                                            // the header is still refreshed.
                                            if(jsonArray.length()==0){
                                                MyUtil.toast(StoreActivity.this, "未找到符合条件的数据");
                                            }else{
                                                goodList = new ArrayList<GoodBean>();
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    goodBean = JsonUtil.fromJson(jsonArray.get(i).toString(), GoodBean.class);
                                                    goodList.add(goodBean);
                                                }
                                                adapter = new StoreInfoAdapter(StoreActivity.this, goodList);
                                                listView.setAdapter(adapter);
                                                setListViewHeightBasedOnChildren(listView);
                                            }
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
                        } else {
                            // Any other type takes its header from the intent's "store" extra. The
                            // header is set before the request is sent, so it shows even if the
                            // request fails.
                            store = (StoresBean) getIntent().getSerializableExtra("store");
                            Picasso.with(StoreActivity.this).load(ConstantUtils.UPLOADS+store.getMaket_img()).into(img);
                            tv_name.setText(store.getMaket_name());
                            tv_count.setText("销量 : " + store.getMaket_count());
                            MyUtil.dialogShow(StoreActivity.this, false, "数据加载中...", null);
                            FinalHttp http = new FinalHttp();
                            AjaxParams params = new AjaxParams();
                            // mid is the id of the store object passed in, not an "id" string
                            // extra as in the other two branches.
                            params.put("mid", store.getId());
                            params.put("mcheck", "推荐");
                            params.put("sword",content);
                            http.get(ConstantUtils.MAKET_SHOW, params, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    super.onSuccess(o);
                                    try {
                                        JSONObject jsonObject = new JSONObject(o.toString());
                                        MyUtil.dialogDismiss();
                                        if ("success".equals(jsonObject.getString("result"))) {
                                            // Only "goods" is read in this branch; the header came
                                            // from the intent, not from the reply.
                                            JSONArray jsonArray = jsonObject.getJSONArray("goods");
                                            // Zero matches keep the earlier rows on screen and
                                            // show a toast.
                                            if(jsonArray.length()==0){
                                                MyUtil.toast(StoreActivity.this, "未找到符合条件的数据");
                                            }else{
                                                goodList = new ArrayList<GoodBean>();
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    goodBean = JsonUtil.fromJson(jsonArray.get(i).toString(), GoodBean.class);
                                                    goodList.add(goodBean);
                                                }
                                                adapter = new StoreInfoAdapter(StoreActivity.this, goodList);
                                                listView.setAdapter(adapter);
                                                setListViewHeightBasedOnChildren(listView);
                                            }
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
                    }else{
                        // The empty-text case still falls through to set flag, so the search key
                        // is consumed and the editor does nothing more with it.
                        MyUtil.toast(StoreActivity.this,"请输入搜索内容");
                    }
                    // True for every search-key press, including the empty-text case, which tells
                    // the editor the action was handled.
                    flag =  true;
                }
                return flag;
            }
        });
        // The activity itself handles item taps and the three sort tabs, through onItemClick and
        // onClick.
        listView.setOnItemClickListener(this);
        tv_jg.setOnClickListener(this);
        tv_xl.setOnClickListener(this);
        tv_tj.setOnClickListener(this);
        // The dialog is shown only for this first load; a pull-to-refresh reload shows the swipe
        // spinner instead, and initData's dismiss calls then have no dialog of its own to close.
        MyUtil.dialogShow(this, false, "数据加载中...", null);
        initData();
    }

    /**
     * Reloads the list in the order named by status (the mcheck value from onClick), keeping the
     * current search text as "sword". Unlike a search, an empty reply replaces the list with an
     * empty one. Unlike initData, it never posts REFRESH_END. Each success, non-success,
     * parse-error and network-failure path closes the dialog.
     */
    private void setXLData(String status){
        if ("activities".equals(type)) {
            String id = getIntent().getStringExtra("id");
            MyUtil.dialogShow(StoreActivity.this, false, "数据加载中...", null);
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("mid",id);
            params.put("mcheck",status);
            // Sending the trimmed box text keeps the sort applied to the current filter; an empty
            // box sends an empty "sword".
            params.put("sword",et.getText().toString().trim());
            http.get(ConstantUtils.ACTIVEMAKETLIST, params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    Log.e("devlog", "o=====" + o);
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        // A non-success "result" closes the dialog and shows "加载失败", whereas the
                        // search path shows nothing in that case.
                        if ("success".equals(jsonObject.getString("result"))) {
                            JSONObject obj = jsonObject.getJSONObject("datamaket");
                            store = JsonUtil.fromJson(obj.toString(),StoresBean.class);
                            Picasso.with(StoreActivity.this).load(ConstantUtils.UPLOADS+store.getMaket_img()).into(img);
                            tv_name.setText(store.getMaket_name());
                            tv_count.setText("销量 : " + store.getMaket_count());
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            // The list is rebuilt even when "list" is empty, so zero entries give
                            // an empty adapter and the old rows disappear.
                            arrayList = new ArrayList<ActivitiesBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                activitiesBean = JsonUtil.fromJson(jsonArray.getJSONObject(i).toString(), ActivitiesBean.class);
                                arrayList.add(activitiesBean);
                            }
                            activitiesInfoAdapter = new ActivitiesInfoAdapter(StoreActivity.this, arrayList);
                            listView.setAdapter(activitiesInfoAdapter);
                            setListViewHeightBasedOnChildren(listView);
                            // On success the dialog is dismissed only after the adapter and height
                            // are set, so it stays up while the rows are measured.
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
        } else if (type.equals("gallery")) {
            MyUtil.dialogShow(StoreActivity.this, false, "数据加载中...", null);
            String id = getIntent().getStringExtra("id");
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("mid", id);
            params.put("mcheck", status);
            params.put("sword",et.getText().toString().trim());
            http.get(ConstantUtils.MAKET_SHOW, params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        if ("success".equals(jsonObject.getString("result"))) {
                            // The goods adapter is set before "data" is parsed. If "data" or one
                            // of its keys is missing, the JSONException comes after the list has
                            // already changed, so the new rows show together with the failure
                            // toast and the old header.
                            JSONArray jsonArray = jsonObject.getJSONArray("goods");
                            goodList = new ArrayList<GoodBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                goodBean = JsonUtil.fromJson(jsonArray.get(i).toString(), GoodBean.class);
                                goodList.add(goodBean);
                            }
                            adapter = new StoreInfoAdapter(StoreActivity.this, goodList);
                            listView.setAdapter(adapter);
                            setListViewHeightBasedOnChildren(listView);
                            JSONObject maketObject = jsonObject.getJSONObject("data");
                            Picasso.with(StoreActivity.this).load(ConstantUtils.UPLOADS+maketObject.getString("maket_img")).into(img);
                            // Kept for onItemClick, because store is not set in gallery mode.
                            maket_name=maketObject.getString("maket_name");
                            tv_name.setText(maketObject.getString("maket_name"));
                            tv_count.setText("销量 : " + maketObject.getString("maket_count"));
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
        } else {
            // The header is reloaded from the intent on each call, which also resets store to the
            // intent's object.
            store = (StoresBean) getIntent().getSerializableExtra("store");
            Picasso.with(StoreActivity.this).load(ConstantUtils.UPLOADS+store.getMaket_img()).into(img);
            tv_name.setText(store.getMaket_name());
            tv_count.setText("销量 : " + store.getMaket_count());
            MyUtil.dialogShow(StoreActivity.this, false, "数据加载中...", null);
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            // mid comes from the intent's store, as in the search and initData default branches.
            params.put("mid", store.getId());
            params.put("mcheck", status);
            params.put("sword",et.getText().toString().trim());
            http.get(ConstantUtils.MAKET_SHOW, params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        // Only "goods" is read here; an empty array gives an empty adapter, which
                        // clears the list.
                        if ("success".equals(jsonObject.getString("result"))) {
                            JSONArray jsonArray = jsonObject.getJSONArray("goods");
                            goodList = new ArrayList<GoodBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                goodBean = JsonUtil.fromJson(jsonArray.get(i).toString(), GoodBean.class);
                                goodList.add(goodBean);
                            }
                            adapter = new StoreInfoAdapter(StoreActivity.this, goodList);
                            listView.setAdapter(adapter);
                            setListViewHeightBasedOnChildren(listView);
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
    }

    /**
     * Loads the unfiltered list in recommended order. It runs from onCreate and again each time
     * mHandler receives REFRESH_COMPLETE. It shows no dialog itself. Every callback path,
     * including a non-success result, a parse error and a network failure, posts REFRESH_END so a
     * pull-to-refresh spinner always stops.
     */
    private void initData() {
        if ("activities".equals(type)) {
            String id = getIntent().getStringExtra("id");
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("mid",id);
            // A refresh always returns to "推荐" order, even after a sort tab was chosen; falg is
            // not reset, so the next price tap continues its alternation from where it was.
            params.put("mcheck","推荐");
            http.get(ConstantUtils.ACTIVEMAKETLIST, params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    Log.e("devlog", "o=====" + o);
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        // A non-success result closes the dialog with a "加载失败" toast and leaves
                        // the previous list on screen.
                        if ("success".equals(jsonObject.getString("result"))) {
                            JSONObject obj = jsonObject.getJSONObject("datamaket");
                            store = JsonUtil.fromJson(obj.toString(),StoresBean.class);
                            Picasso.with(StoreActivity.this).load(ConstantUtils.UPLOADS+store.getMaket_img()).into(img);
                            tv_name.setText(store.getMaket_name());
                            tv_count.setText("销量 : " + store.getMaket_count());
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            // The list is rebuilt even when empty, so a refresh that returns no
                            // entries clears the rows.
                            arrayList = new ArrayList<ActivitiesBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                activitiesBean = JsonUtil.fromJson(jsonArray.getJSONObject(i).toString(), ActivitiesBean.class);
                                arrayList.add(activitiesBean);
                            }
                            activitiesInfoAdapter = new ActivitiesInfoAdapter(StoreActivity.this, arrayList);
                            listView.setAdapter(activitiesInfoAdapter);
                            setListViewHeightBasedOnChildren(listView);
                            MyUtil.dialogDismiss();
                        } else {
                            MyUtil.dialogDismiss();
                            MyUtil.toast(getApplicationContext(), "加载失败");
                        }
                        // This is sent after the success check so the spinner stops even when
                        // "result" is not "success". The catch and onFailure send it too.
                        mHandler.sendEmptyMessage(REFRESH_END);//下拉刷新不管成功失败关闭提示
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyUtil.dialogDismiss();
                        MyUtil.toast(getApplicationContext(), "加载失败");
                        // The spinner is stopped on a parse error too, or the refresh indicator
                        // would keep spinning.
                        mHandler.sendEmptyMessage(REFRESH_END);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    MyUtil.dialogDismiss();
                    MyUtil.toast(getApplicationContext(), "网络连接失败");
                    // A network failure also ends the refresh, so the user can pull again.
                    mHandler.sendEmptyMessage(REFRESH_END);
                }
            });
        } else if (type.equals("gallery")) {
            String id = getIntent().getStringExtra("id");
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            params.put("mid", id);
            params.put("mcheck", "推荐");
            http.get(ConstantUtils.MAKET_SHOW, params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        // A MAKET_SHOW reply carries "goods" plus a "data" header object; "goods"
                        // is applied to the list first.
                        if ("success".equals(jsonObject.getString("result"))) {
                            JSONArray jsonArray = jsonObject.getJSONArray("goods");
                            goodList = new ArrayList<GoodBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                goodBean = JsonUtil.fromJson(jsonArray.get(i).toString(), GoodBean.class);
                                goodList.add(goodBean);
                            }
                            adapter = new StoreInfoAdapter(StoreActivity.this, goodList);
                            listView.setAdapter(adapter);
                            setListViewHeightBasedOnChildren(listView);
                            // "data" is parsed after the list is set, so a reply without it still
                            // updates the list, then reaches the catch, which shows the failure
                            // toast and posts REFRESH_END.
                            JSONObject maketObject = jsonObject.getJSONObject("data");
                            Picasso.with(StoreActivity.this).load(ConstantUtils.UPLOADS+maketObject.getString("maket_img")).into(img);
                            // This is the only place during a plain load that sets maket_name for
                            // gallery-mode item taps.
                            maket_name=maketObject.getString("maket_name");
                            tv_name.setText(maketObject.getString("maket_name"));
                            tv_count.setText("销量 : " + maketObject.getString("maket_count"));
                            MyUtil.dialogDismiss();
                        } else {
                            MyUtil.dialogDismiss();
                            MyUtil.toast(getApplicationContext(), "加载失败");
                        }
                        mHandler.sendEmptyMessage(REFRESH_END);//下拉刷新不管成功失败关闭提示
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyUtil.dialogDismiss();
                        MyUtil.toast(getApplicationContext(), "加载失败");
                        mHandler.sendEmptyMessage(REFRESH_END);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    MyUtil.dialogDismiss();
                    MyUtil.toast(getApplicationContext(), "网络连接失败");
                    mHandler.sendEmptyMessage(REFRESH_END);
                }
            });
        } else {
            // In the default branch the header comes from the intent on every load, so a refresh
            // does not change it.
            store = (StoresBean) getIntent().getSerializableExtra("store");
            Picasso.with(StoreActivity.this).load(ConstantUtils.UPLOADS+store.getMaket_img()).into(img);
            tv_name.setText(store.getMaket_name());
            tv_count.setText("销量 : " + store.getMaket_count());
            FinalHttp http = new FinalHttp();
            AjaxParams params = new AjaxParams();
            // mid is the id of the store passed in through the intent.
            params.put("mid", store.getId());
            params.put("mcheck", "推荐");
            http.get(ConstantUtils.MAKET_SHOW, params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        // Only "goods" is read from the reply in this branch.
                        if ("success".equals(jsonObject.getString("result"))) {
                            JSONArray jsonArray = jsonObject.getJSONArray("goods");
                            goodList = new ArrayList<GoodBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                goodBean = JsonUtil.fromJson(jsonArray.get(i).toString(), GoodBean.class);
                                goodList.add(goodBean);
                            }
                            adapter = new StoreInfoAdapter(StoreActivity.this, goodList);
                            listView.setAdapter(adapter);
                            setListViewHeightBasedOnChildren(listView);
                            MyUtil.dialogDismiss();
                        } else {
                            MyUtil.dialogDismiss();
                            MyUtil.toast(getApplicationContext(), "加载失败");
                        }
                        // Posted after either outcome of the success check, so the spinner stops
                        // whether or not "result" was "success".
                        mHandler.sendEmptyMessage(REFRESH_END);//下拉刷新不管成功失败关闭提示
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyUtil.dialogDismiss();
                        MyUtil.toast(getApplicationContext(), "加载失败");
                        mHandler.sendEmptyMessage(REFRESH_END);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    MyUtil.dialogDismiss();
                    MyUtil.toast(getApplicationContext(), "网络连接失败");
                    mHandler.sendEmptyMessage(REFRESH_END);
                }
            });
        }
    }

    /**
     * Opens GoodInfoActivity for the tapped row. pos is used as an index into whichever list the
     * current adapter was built from. "maket" comes from store when it is set, otherwise from
     * maket_name, which is the gallery case.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Intent intent = new Intent();
        intent.setClass(this, GoodInfoActivity.class);
        Bundle bundle = new Bundle();
        // In gallery mode store stays null, so the name saved from the "data" object is used; if
        // no gallery reply has arrived yet, maket_name is null and a null "maket" is sent.
        if(store==null){
            bundle.putString("maket", maket_name);
        }else{
            bundle.putString("maket", store.getMaket_name());
        }
        // A null goodList means the rows are activity entries: type 1 with the entry's id.
        // Otherwise the whole GoodBean is passed as a Serializable with type 2, so the next screen
        // needs no extra lookup.
        if (goodList == null) {
            intent.putExtra("type", 1);
            intent.putExtra("id", arrayList.get(pos).getId());
        } else {
            bundle.putSerializable("good", goodList.get(pos));
            intent.putExtra("type", 2);
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Sets the ListView's height to the sum of its rows and dividers, so the list shows every row
     * at full size instead of scrolling inside its own bounds. Example: 3 rows measured at 120 px
     * each with a 2 px divider give 360 + 2 × 2 = 364 px.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, and the current height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is inflated fresh with a null convertView, only to be measured; it is never
            // attached to the list.
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 means UNSPECIFIED with size 0, so each row reports the size it
            // wants with no limit from the parent.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count - 1 gaps between count rows, which is why the divider height is
        // multiplied by count minus one.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
	/**
	 * Takes a View so it can act as a click handler, and closes the screen with finish().
	 */
	public void onBack(View v) {
		finish();
	}
    /**
     * Maps the tapped sort tab to the mcheck string passed to setXLData: "推荐" for tv_tj and "销量"
     * for tv_xl, while tv_jg alternates between the two price orders. Taps on any other id do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tj:
                setXLData("推荐");
                break;
            case R.id.tv_xl:
                setXLData("销量");
                break;
            case R.id.tv_jg://价格升降序
                // Trace: falg starts false, so the first price tap sends "价格升序" and sets falg to
                // true; the second tap sends "价格降序" and sets it back to false.
                if (falg) {//降序
                    setXLData("价格降序");
                    falg = false;
                } else {
                    setXLData("价格升序");
                    falg = true;
                }
                break;
        }
    }
}
