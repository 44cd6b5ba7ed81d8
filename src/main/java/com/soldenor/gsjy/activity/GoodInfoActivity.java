/*
 * Shows one goods item's details and lets a logged-in user add it to the cart or buy it at once.
 * onCreate binds the views, then initData fills goodBean in one of two ways: from a network lookup
 * when the intent's type is 1, or from a serialized bean when it is 2. In both cases it then
 * requests the carousel images. The add-to-cart and buy buttons open the same quantity popup, and
 * isAddCar records which one opened it. On commit, the shared itemsOnClick listener reads that
 * flag and either posts to the cart endpoint or starts the order screen with a one-item list and a
 * computed total.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.CarBean;
import com.soldenor.gsjy.model.GoodBean;
import com.soldenor.gsjy.utils.AddCarPopupWindow;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;
import com.soldenor.gsjy.view.MyAdGallery;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodInfoActivity extends Activity implements View.OnClickListener {

    private MyAdGallery gallery;// 轮播图
    private LinearLayout ovalLayout;// 轮播图的点
    /**
     * Full image URLs for the carousel, built in initData by prefixing each server path with
     * ConstantUtils.UPLOADS; stays null when the server returns no images.
     */
    private String[] imgs;
    private TextView tv_name, tv_value, tv_value_old, tv_text, tv_size, tv_back;
    private TextView tv_content;// 图文详情，尺寸说明，售后说明
    /**
     * Discounted price text. For type 1 it comes from the server's active_newvalue, and for type 2
     * from goods_activevalue. It stays null for a type-2 bean with no active value. The popup
     * shows it whenever goods_activevalue is non-null.
     */
    private String value_new;
    /**
     * Source of the goods, read from the intent: 1 loads by id from the server, 2 takes a GoodBean
     * passed in the intent, and any other value loads nothing and leaves goodBean null.
     */
    private int type;

    private LinearLayout lin_dp, lin_car;
    private TextView tv_add_car, tv_qg;

    private TextView tv_count, tv_sell, tv_cart;// 库存、销量、型号

    /**
     * Null until initData sets it, which for type 1 happens only after the network reply, so the
     * click handlers check it before use.
     */
    private GoodBean goodBean;

    /**
     * Rebuilt on every add-to-cart or buy click; itemsOnClick reads its views, so it must exist
     * before that listener fires.
     */
    private AddCarPopupWindow addCarPopupWindow;//加入购物车弹出窗口

    /**
     * Set just before the popup is shown; the commit branch of itemsOnClick reads it to choose
     * between posting to the cart and opening the order screen.
     */
    private boolean isAddCar = false;//标志为加入购物车还是直接购买

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_good_info);

        // initView must run before initData because the data callbacks write into the views it
        // looks up.
        initView();
        initData();
    }

    private String maket;

    // 初始化view
    private void initView() {
        maket = getIntent().getStringExtra("maket");

        gallery = (MyAdGallery) findViewById(R.id.act_good_info_adgallery);
        ovalLayout = (LinearLayout) findViewById(R.id.act_good_info_ovalLayout);
        tv_name = (TextView) findViewById(R.id.act_good_info_name);
        tv_value = (TextView) findViewById(R.id.act_good_info_value);
        tv_value_old = (TextView) findViewById(R.id.act_good_info_value_old);
        tv_text = (TextView) findViewById(R.id.act_good_info_text);
        tv_size = (TextView) findViewById(R.id.act_good_info_size);
        tv_back = (TextView) findViewById(R.id.act_good_info_back);
        tv_content = (TextView) findViewById(R.id.act_good_info_content);

        lin_dp = (LinearLayout) findViewById(R.id.act_good_info_dp);
        lin_car = (LinearLayout) findViewById(R.id.act_good_info_car);
        tv_add_car = (TextView) findViewById(R.id.act_good_info_add_car);
        tv_qg = (TextView) findViewById(R.id.act_good_info_qg);

        tv_count = (TextView) findViewById(R.id.act_good_info_count);
        tv_sell = (TextView) findViewById(R.id.act_good_info_sell);
        tv_cart = (TextView) findViewById(R.id.act_good_info_cart);

        // The three tab labels, the shop and cart links and both action buttons all route to
        // onClick below.
        tv_text.setOnClickListener(this);
        tv_size.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        lin_dp.setOnClickListener(this);
        lin_car.setOnClickListener(this);
        tv_add_car.setOnClickListener(this);
        tv_qg.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_good_info_dp: // 返回店铺
                finish();
                break;
            case R.id.act_good_info_car: // 购物车
                // An empty stored user_id is treated as not logged in; the same check guards the
                // add and buy buttons.
                if (SPUtils.getString(GoodInfoActivity.this, "user_id", "").length() == 0) {
                    MyUtil.toast(GoodInfoActivity.this, "您还没登录,请先登录!");
                } else {
                    startActivity(new Intent(this, ShoppingCartActivity.class));
                }
                break;
            case R.id.act_good_info_add_car: // 加入购物车
                if (SPUtils.getString(GoodInfoActivity.this, "user_id", "").length() == 0) {
                    MyUtil.toast(GoodInfoActivity.this, "您还没登录,请先登录!");
                } else if (goodBean != null) { // null while a type-1 goods has not loaded
                    // Marks this popup as an add-to-cart popup, so its commit posts to the cart.
                    isAddCar = true;

                    // Dims the window to half opacity behind the popup; the dismiss listener below
                    // restores it to 1, so any way of closing the popup undoes the dimming.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);

                    // A new popup is created on each click, wired to itemsOnClick, and replaces
                    // the previous reference.
                    addCarPopupWindow = new AddCarPopupWindow(GoodInfoActivity.this, itemsOnClick);
                    addCarPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    // Both buttons anchor their popup to the add-to-cart view, at bottom centre.
                    addCarPopupWindow.showAtLocation((View) GoodInfoActivity.this.findViewById(R.id.act_good_info_add_car),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    // Fills the popup after it is shown: a thumbnail from UPLOADS plus the goods
                    // image path, scaled to 100 by 100 and center-cropped, then name and stock.
                    Picasso.with(GoodInfoActivity.this)
                            .load(ConstantUtils.UPLOADS + goodBean.getGoods_img())
                            .resize(100, 100)
                            .centerCrop()
                            .into(addCarPopupWindow.img);
                    addCarPopupWindow.tv_name.setText(goodBean.getGoods_name());
                    addCarPopupWindow.tv_num.setText("库存 : " + goodBean.getGoods_count());
                    // The price choice hinges on goods_activevalue, not on type. For example, a
                    // type-1 bean whose goods_activevalue is null shows goods_value here, although
                    // the page shows value_new.
                    if (goodBean.getGoods_activevalue() == null) {
                        addCarPopupWindow.tv_price.setText("¥ " + goodBean.getGoods_value());
                    } else {
                        addCarPopupWindow.tv_price.setText("¥ " + value_new);
                    }

                    // Stock is compared as the string "0". In that case the count shows 0, and
                    // commit, plus and minus are set non-clickable, with commit greyed out and
                    // relabelled.
                    if ("0".equals(goodBean.getGoods_count())) { //库存为0,点击不生效
                        addCarPopupWindow.tv_count.setText("0");

                        addCarPopupWindow.tv_commit.setClickable(false);
                        addCarPopupWindow.tv_commit.setText("库存已空");
                        addCarPopupWindow.tv_commit.setTextColor(getResources().getColor(R.color.text_gray_dark));
                        addCarPopupWindow.tv_commit.setBackgroundColor(getResources().getColor(R.color.text_gray_light));

                        addCarPopupWindow.add.setClickable(false);
                        addCarPopupWindow.delete.setClickable(false);
                    }
                }
                break;
            case R.id.act_good_info_qg: // 立即购买
                if (SPUtils.getString(GoodInfoActivity.this, "user_id", "").length() == 0) {
                    MyUtil.toast(GoodInfoActivity.this, "您还没登录,请先登录!");
                } else if (goodBean != null) { // null while a type-1 goods has not loaded
                    // Same popup flow as add-to-cart; only this flag differs, and it sends the
                    // commit to the order screen.
                    isAddCar = false;

                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);

                    addCarPopupWindow = new AddCarPopupWindow(GoodInfoActivity.this, itemsOnClick);
                    addCarPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.alpha = 1f;
                            getWindow().setAttributes(lp);
                        }
                    });
                    addCarPopupWindow.showAtLocation((View) GoodInfoActivity.this.findViewById(R.id.act_good_info_add_car),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                    Picasso.with(GoodInfoActivity.this)
                            .load(ConstantUtils.UPLOADS + goodBean.getGoods_img())
                            .resize(100, 100)
                            .centerCrop()
                            .into(addCarPopupWindow.img);
                    addCarPopupWindow.tv_name.setText(goodBean.getGoods_name());
                    addCarPopupWindow.tv_num.setText("库存 : " + goodBean.getGoods_count());
                    if (goodBean.getGoods_activevalue() == null) {
                        addCarPopupWindow.tv_price.setText("¥ " + goodBean.getGoods_value());
                    } else {
                        addCarPopupWindow.tv_price.setText("¥ " + value_new);
                    }

                    // Same empty-stock lockdown as in the add-to-cart case.
                    if ("0".equals(goodBean.getGoods_count())) { //库存为0,点击不生效
                        addCarPopupWindow.tv_count.setText("0");

                        addCarPopupWindow.tv_commit.setClickable(false);
                        addCarPopupWindow.tv_commit.setText("库存已空");
                        addCarPopupWindow.tv_commit.setTextColor(getResources().getColor(R.color.text_gray_dark));
                        addCarPopupWindow.tv_commit.setBackgroundColor(getResources().getColor(R.color.text_gray_light));

                        addCarPopupWindow.add.setClickable(false);
                        addCarPopupWindow.delete.setClickable(false);
                    }
                }
                break;
            case R.id.act_good_info_text: // 图文详情
                // Highlights the chosen tab in bg_yellow and greys the other two; the three tab
                // cases differ only in which label is highlighted and which goodBean text fills
                // tv_content.
                tv_text.setTextColor(getResources().getColor(R.color.bg_yellow));
                tv_size.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tv_back.setTextColor(getResources().getColor(R.color.text_gray_dark));

                // Before goodBean is loaded, the colours still change but the content text stays
                // as it was.
                if (goodBean != null) tv_content.setText(goodBean.getGoods_text());
                break;
            case R.id.act_good_info_size: // 尺寸说明
                tv_text.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tv_size.setTextColor(getResources().getColor(R.color.bg_yellow));
                tv_back.setTextColor(getResources().getColor(R.color.text_gray_dark));

                if (goodBean != null) tv_content.setText(goodBean.getGoods_size());
                break;
            case R.id.act_good_info_back: // 售后说明
                tv_text.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tv_size.setTextColor(getResources().getColor(R.color.text_gray_dark));
                tv_back.setTextColor(getResources().getColor(R.color.bg_yellow));

                if (goodBean != null) tv_content.setText(goodBean.getGoods_back());
                break;
        }
    }


    //为弹出窗口实现监听类
    private int count;
    /**
     * Shared listener for the popup's minus, plus and commit views; the count field and isAddCar
     * carry its state.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Re-reads the quantity text on every click, so the view, not the field, holds the
            // current quantity; the text must parse as an integer.
            count = Integer.parseInt(addCarPopupWindow.tv_count.getText().toString().trim());
            switch (view.getId()) {
                case R.id.add_car_popup_delete:
                    // Minus stops at 1: from 3 it goes to 2, then to 1, and the next press shows a
                    // toast instead of reaching 0.
                    if (count == 1) {
                        MyUtil.toast(GoodInfoActivity.this, "数量最少为1个");
                    } else {
                        count--;
                        addCarPopupWindow.tv_count.setText(count + "");
                    }
                    break;
                case R.id.add_car_popup_add:
                    // Plus stops when the count equals the stock parsed as an int; with stock "5"
                    // the count climbs to 5 and no further.
                    if (count == Integer.parseInt(goodBean.getGoods_count())) {
                        MyUtil.toast(GoodInfoActivity.this, "数量已达到库存数上限");
                    } else {
                        count++;
                        addCarPopupWindow.tv_count.setText(count + "");
                    }
                    break;
                case R.id.add_car_popup_commit:
                    if (isAddCar) {
                        MyUtil.dialogShow(GoodInfoActivity.this, false, "添加中...", null);
                        // The cart record's time is the device clock formatted as year-month-day
                        // hour:minute:second.
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                        String time = df.format(new Date());// new Date()为获取当前系统时间
                        FinalHttp http = new FinalHttp();
                        AjaxParams params = new AjaxParams();
                        params.put("cart_userid", SPUtils.getString(GoodInfoActivity.this, "user_id", ""));
                        params.put("cart_goodsid", goodBean.getId());
                        params.put("cart_num", count + "");
                        // Type 1 marks an activity item with activeid 1, and type 2 a normal item;
                        // for any other type no cart_type is sent.
                        if (type == 1) {
                            params.put("cart_type", "活动商品");
                            params.put("cart_activeid", "1");
                        } else if (type == 2) {
                            params.put("cart_type", "普通商品");
                        }
                        params.put("cart_time", time);
                        // The request runs asynchronously; its callbacks close the loading dialog
                        // and show the result toast.
                        http.get(ConstantUtils.CARTADD, params, new AjaxCallBack<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                super.onSuccess(o);
                                try {
                                    JSONObject jsonObject = new JSONObject(o.toString());
                                    // A result other than success, or a reply that is not JSON
                                    // with a result key, closes the dialog and shows the failure
                                    // toast.
                                    if ("success".equals(jsonObject.getString("result"))) {
                                        MyUtil.dialogDismiss();
                                        MyUtil.toast(GoodInfoActivity.this, "购物车加入成功");
                                    } else {
                                        MyUtil.dialogDismiss();
                                        MyUtil.toast(GoodInfoActivity.this, "购物车加入失败");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    MyUtil.dialogDismiss();
                                    MyUtil.toast(GoodInfoActivity.this, "购物车加入失败");
                                }

                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                MyUtil.dialogDismiss();
                                MyUtil.toast(getApplicationContext(), "网络连接失败");
                            }
                        });
                        // The popup closes right after the request is queued, without waiting for
                        // the reply; its dismiss listener restores the window opacity.
                        addCarPopupWindow.dismiss();
                    } else {
                        // Buy-now branch: hands a single CarBean to OrderDetailsActivity under
                        // "addList" as a serializable ArrayList, plus the total under "all".
                        Intent intent = new Intent();
                        intent.setClass(GoodInfoActivity.this, OrderDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        CarBean carBean = new CarBean();
                        carBean.setId(goodBean.getId());
                        carBean.setGoods_name(goodBean.getGoods_name());
                        carBean.setGoods_img(goodBean.getGoods_img());
                        // The bean carries goods_value; a discounted price reaches the order
                        // screen only through the "all" total, which is computed from the popup's
                        // price text.
                        carBean.setGoods_value(goodBean.getGoods_value());
                        // The quantity here is read from the popup's add_car_popup_count view,
                        // while the plus and minus handling above uses tv_count.
                        carBean.setCart_num(addCarPopupWindow.add_car_popup_count.getText().toString());
                        ArrayList<CarBean> arrayList = new ArrayList<>();
                        arrayList.add(carBean);
                        bundle.putSerializable("addList", arrayList);
                        intent.putExtras(bundle);
                        // This local count shadows the field of the same name.
                        int count = Integer.parseInt(addCarPopupWindow.add_car_popup_count.getText().toString().trim());
                        // substring(2) drops the two-character "¥ " prefix written to tv_price
                        // above, so "¥ 12.5" parses to 12.5.
                        double value = Double.parseDouble(addCarPopupWindow.tv_price.getText().toString().trim().substring(2));
                        // The pattern gives at least one integer digit and exactly two decimals: 3
                        // × 12.5 = 37.5 becomes "37.50", and 0.5 becomes "0.50".
                        DecimalFormat df = new DecimalFormat("######0.00");
                        intent.putExtra("all", df.format(count * value));
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        addCarPopupWindow.dismiss(); //关闭pop框
                    }
                    break;
            }
        }
    };

    // 初始化数据
    private void initData() {
        // A missing type extra defaults to 0, which matches neither branch below.
        type = getIntent().getIntExtra("type", 0);
        // Type 1 fetches the goods and its activity price from ACTIVESHOW using the "id" extra,
        // then chains the image request.
        if (type == 1) {
            String id = getIntent().getStringExtra("id");
            MyUtil.dialogShow(GoodInfoActivity.this, false, "数据加载中...", null);
            FinalHttp finalHttp = new FinalHttp();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("mid", id);
            finalHttp.get(ConstantUtils.ACTIVESHOW, ajaxParams, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    try {
                        JSONObject json = new JSONObject(o.toString());
                        if ("success".equals(json.getString("result"))) {
                            // The reply carries the goods under datagoods and the activity under
                            // data; the page shows active_newvalue as the price and goods_value as
                            // the original price.
                            JSONObject gJson = json.getJSONObject("datagoods");
                            goodBean = JsonUtil.fromJson(gJson.toString(), GoodBean.class);
                            JSONObject aJson = json.getJSONObject("data");
                            value_new = aJson.getString("active_newvalue");
                            tv_name.setText(goodBean.getGoods_name());
                            tv_value.setText("¥ " + value_new);
                            tv_value_old.setText("原价 ¥ " + goodBean.getGoods_value());

                            tv_count.setText("库存 : " + goodBean.getGoods_count());
                            tv_sell.setText("销量 : " + goodBean.getGoods_sell());
                            tv_cart.setText("型号 : " + goodBean.getGoods_cart());

                            tv_content.setText(goodBean.getGoods_text());
                            // 轮播图集合
                            FinalHttp finalHttp = new FinalHttp();
                            // The image list is requested only after goodBean exists, since the
                            // request needs the goods id.
                            AjaxParams ajaxParams = new AjaxParams();
                            ajaxParams.put("goodsimg_goodsid", goodBean.getId());
                            ajaxParams.put("goodsimg_goodstype", "商品");
                            finalHttp.get(ConstantUtils.IMG_LIST, ajaxParams, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    super.onSuccess(o);
                                    try {
                                        JSONObject json = new JSONObject(o.toString());
                                        if ("success".equals(json.getString("result"))) {
                                            JSONArray jsonArray = json.getJSONArray("data");
                                            // An empty image list leaves imgs null and the
                                            // carousel unstarted.
                                            if (jsonArray.length() > 0) {
                                                imgs = new String[jsonArray.length()];
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jo = jsonArray.getJSONObject(i);
                                                    // Each stored path gets the UPLOADS prefix to form a
                                                    // full URL.
                                                    imgs[i] = ConstantUtils.UPLOADS + jo.getString("goodsimg_img");
                                                }
                                                // 开启轮播图
                                                gallery.start(GoodInfoActivity.this, imgs, null, 3000,
                                                        ovalLayout, R.drawable.dot_focused, R.drawable.dot_nofocuse);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // The loading dialog closes once the details are shown, before the
                            // image reply arrives; errors in that reply are only logged.
                            MyUtil.dialogDismiss();
                        } else {
                            MyUtil.dialogDismiss();
                            MyUtil.toast(GoodInfoActivity.this, "加载失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyUtil.dialogDismiss();
                        MyUtil.toast(GoodInfoActivity.this, "加载失败");
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    MyUtil.dialogDismiss();
                    MyUtil.toast(getApplicationContext(), "网络连接失败");
                }
            });
        } else if (type == 2) {
            // Type 2 takes the goods from the serialized "good" extra, so no detail request is
            // made and goodBean is set before any click.
            goodBean = (GoodBean) getIntent().getSerializableExtra("good");

            tv_name.setText(goodBean.getGoods_name());
            if (goodBean.getGoods_activevalue() == null) { //如果为null的话,现价就是原价
                tv_value.setText("¥ " + goodBean.getGoods_value());
                // With no discount, the original-price line is hidden.
                tv_value_old.setVisibility(View.GONE);
            } else {
                tv_value.setText("¥ " + goodBean.getGoods_activevalue());
                // value_new is kept so the popup shows the same discounted price as the page.
                value_new = goodBean.getGoods_activevalue();
                tv_value_old.setText("原价 ¥ " + goodBean.getGoods_value());
            }
            //显示库存、销量、型号
            tv_count.setText("库存 : " + goodBean.getGoods_count());
            tv_sell.setText("销量 : " + goodBean.getGoods_sell());
            tv_cart.setText("型号 : " + goodBean.getGoods_cart());

            tv_content.setText(goodBean.getGoods_text());
            // 轮播图集合
            FinalHttp finalHttp = new FinalHttp();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("goodsimg_goodsid", goodBean.getId());
            ajaxParams.put("goodsimg_goodstype", "商品");
            // Same image request and carousel start as the type-1 path, but without a loading
            // dialog.
            finalHttp.get(ConstantUtils.IMG_LIST, ajaxParams, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    super.onSuccess(o);
                    try {
                        JSONObject json = new JSONObject(o.toString());
                        if ("success".equals(json.getString("result"))) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            if (jsonArray.length() > 0) {
                                imgs = new String[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    imgs[i] = ConstantUtils.UPLOADS + jo.getString("goodsimg_img");
                                }
                                // 开启轮播图
                                gallery.start(GoodInfoActivity.this, imgs, null, 3000,
                                        ovalLayout, R.drawable.dot_focused, R.drawable.dot_nofocuse);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Public, with a View parameter, so it can be bound as a click handler; it closes the screen
     * like the shop link does.
     */
    public void onBack(View view) {
        finish();
    }
}
