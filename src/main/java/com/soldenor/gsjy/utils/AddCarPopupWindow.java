/*
 * Builds a popup window from one inflated layout and exposes its image and text views as public
 * fields, so the caller fills in the name, price, count and number after construction. Clicks on
 * the delete, add and commit views all go to the single listener passed in, so that listener must
 * tell them apart, for example by view id or by comparing with these fields. The window spans the
 * full screen width, wraps its content's height, takes focus and uses a translucent dark
 * background.
 */
package com.soldenor.gsjy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldenor.gsjy.R;

/**
 * 添加到购物车界面
 *
 */
public class AddCarPopupWindow extends PopupWindow {

    private  View mView;

    public ImageView img;
    public ImageView delete;
    public ImageView add;
    public TextView tv_name;
    public TextView tv_price;
    public TextView tv_count;
    public TextView tv_commit;
    public TextView tv_num;
    public TextView add_car_popup_count;
    public AddCarPopupWindow(Activity context, android.view.View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.add_car_popup, null);

        img = (ImageView) mView.findViewById(R.id.add_car_popup_img);
        delete = (ImageView) mView.findViewById(R.id.add_car_popup_delete);
        add = (ImageView) mView.findViewById(R.id.add_car_popup_add);
        tv_name = (TextView) mView.findViewById(R.id.add_car_popup_name);
        tv_price = (TextView) mView.findViewById(R.id.add_car_popup_price);
        // tv_count and add_car_popup_count are looked up with the same id, so both fields refer to
        // one view and setting text through either changes the same widget.
        tv_count = (TextView) mView.findViewById(R.id.add_car_popup_count);
        tv_commit = (TextView) mView.findViewById(R.id.add_car_popup_commit);
        tv_num = (TextView) mView.findViewById(R.id.add_car_popup_num);
        add_car_popup_count = (TextView)mView.findViewById(R.id.add_car_popup_count);
        // One listener serves three controls; the window itself does not react to these clicks or
        // close itself, so any count change or dismissal has to happen in the caller's listener.
        delete.setOnClickListener(itemsOnClick);
        add.setOnClickListener(itemsOnClick);
        tv_commit.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(mView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.Animation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }
}
