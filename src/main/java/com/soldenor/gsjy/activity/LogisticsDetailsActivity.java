/*
 * Shows the fields of a logistics entry passed in as the Serializable extra "move": contact person
 * and phone, title, name, start and end times and places, price and text. Tapping the phone icon
 * opens a dialog with the number, and its confirming button places the call directly. The extra
 * must be present, since every field is read from it without a null check.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.model.MoveBean;

/**
 * 物流信息详情: 显示 "move" (MoveBean) 的内容, 点电话图标拨打联系人电话
 */
public class LogisticsDetailsActivity extends Activity {
	private MoveBean move;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_logistics_details);
		move = (MoveBean) getIntent().getSerializableExtra("move");
		((TextView) findViewById(R.id.act_logistics_details_name)).setText(move.getMove_person());
		((TextView) findViewById(R.id.act_logistics_details_phone)).setText(move.getMove_phone());
		((TextView) findViewById(R.id.act_logistics_details_move_title)).setText(move.getMove_title());
		((TextView) findViewById(R.id.act_logistics_details_move_name)).setText(move.getMove_name());
		((TextView) findViewById(R.id.act_logistics_details_move_stime)).setText(move.getMove_stime());
		((TextView) findViewById(R.id.act_logistics_details_move_etime)).setText(move.getMove_etime());
		((TextView) findViewById(R.id.act_logistics_details_move_sadd)).setText(move.getMove_sadd());
		((TextView) findViewById(R.id.act_logistics_details_move_eadd)).setText(move.getMove_eadd());
		((TextView) findViewById(R.id.act_logistics_details_move_value)).setText("¥ " + move.getMove_value());
		((TextView) findViewById(R.id.act_logistics_details_move_text)).setText(move.getMove_text());

		((ImageView) findViewById(R.id.act_logistics_details_phone_img)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "确定" is set as the negative button and "取消" as the positive one. Only "确定" has a
				// listener; the other just closes the dialog.
				new AlertDialog.Builder(LogisticsDetailsActivity.this)
						.setMessage(move.getMove_phone())
						.setTitle("是否拨打电话?")
						.setPositiveButton("取消", null)
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// ACTION_CALL starts the call without a dialer screen in between,
								// so this dialog is the only step before it. The platform requires
								// call permission for this action.
								Intent dialIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + move.getMove_phone()));//直接拨打电话
								startActivity(dialIntent);
							}
						})
						.create().show();
			}
		});
	}

	public void onBack(View view) {
		finish();
	}
}
