/*
 * Builds a full-width, focusable popup from one inflated layout holding three buttons with a
 * translucent dark background. The cancel button closes the window itself, while the camera and
 * photo buttons forward their clicks to the listener the caller passes in. That listener must tell
 * the two apart, for example by comparing the clicked view with the public btn_camera or btn_photo
 * fields.
 */
package com.soldenor.gsjy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.soldenor.gsjy.R;

/**
 * 拍照界面
 *
 */
public class UpdateImgPopupWindows extends PopupWindow {

    public Button btn_camera, btn_photo, btn_cancel;
    private  View mView;
    public UpdateImgPopupWindows(Activity context, android.view.View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.act_update_img, null);

        btn_camera = (Button) mView.findViewById(R.id.act_update_img_camera);
        btn_photo = (Button) mView.findViewById(R.id.act_update_img_photo);
        btn_cancel = (Button) mView.findViewById(R.id.act_update_img_cancel);
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });

        // 设置按钮监听
        btn_camera.setOnClickListener(itemsOnClick);
        // Clicks on these two buttons do not close the window here; if the popup should disappear
        // after a choice, the shared listener has to call dismiss itself.
        btn_photo.setOnClickListener(itemsOnClick);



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
