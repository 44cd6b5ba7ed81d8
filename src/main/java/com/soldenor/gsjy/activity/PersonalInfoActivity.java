/*
 * Shows the logged-in user's avatar, nickname and sex and lets each be changed. Name and sex are
 * edited on separate screens, and the avatar by camera or gallery through a bottom popup whose
 * buttons call back into this class's onClick. Both image paths leave the picture in one cache
 * file, which upload() posts with the user id. On success the returned file name is stored on
 * MyApplication.user and loaded into this screen, the left menu and the running page.
 * MyApplication.user must be non-null when the screen opens.
 */
package com.soldenor.gsjy.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldenor.gsjy.R;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.fragment.LeftMenuFragment;
import com.soldenor.gsjy.fragment.RunningFragment;
import com.soldenor.gsjy.model.UserBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;
import com.soldenor.gsjy.utils.UpdateImgPopupWindows;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息: 头像, 昵称, 性别
 */
public class PersonalInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Static reference to the live instance, set in onCreate and not cleared in this class.
	 */
	public static PersonalInfoActivity personalInfoActivity;
	public TextView user_name;
	public TextView user_sex;
	private ImageView img;
	/**
	 * Created fresh each time the avatar row is tapped. The camera and photo cases dismiss it, so
	 * they assume that row was tapped first.
	 */
	private UpdateImgPopupWindows popupWindows;
	// 拍照或选取的图片, 存在缓存目录
	private File imgFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_personal_info);
		personalInfoActivity = this;
		img = (ImageView) findViewById(R.id.act_personal_info_img);
		user_name = (TextView) findViewById(R.id.act_personal_info_name);
		user_sex = (TextView) findViewById(R.id.act_personal_info_sex);
		((LinearLayout) findViewById(R.id.act_personal_info_lin_img)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.act_personal_info_lin_name)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.act_personal_info_lin_sex)).setOnClickListener(this);
		// The external cache is preferred, and the internal cache is used when getExternalCacheDir
		// returns null. The name is fixed, so each new picture overwrites the previous file.
		File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
		imgFile = new File(dir, "user_img.jpg");

		UserBean user = MyApplication.user;
		if (user.getUser_img() != null) {
			Picasso.with(this).load(ConstantUtils.UPLOADS + user.getUser_img()).resize(100, 100).centerCrop().into(img);
		}
		// 没有设置的项不显示
		if (user.getUser_nickname() != null) {
			user_name.setText(user.getUser_nickname());
			user_name.setVisibility(View.VISIBLE);
		}
		if (user.getUser_sex() != null) {
			user_sex.setText(user.getUser_sex());
			user_sex.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.act_personal_info_lin_img:
			// This activity is passed as the popup's click listener, which is how the camera and
			// photo cases below are reached.
			popupWindows = new UpdateImgPopupWindows(this, this);
			popupWindows.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.act_personal_info_lin_name:
			startActivity(new Intent(this, UpdateNameActivity.class));
			break;
		case R.id.act_personal_info_lin_sex:
			startActivity(new Intent(this, UpdateSexActivity.class));
			break;
		case R.id.act_update_img_camera:
			// 拍照
			popupWindows.dismiss();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the image straight into imgFile, so the result Intent's data
			// is not used for this request.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
			// Request code 1 marks a camera result and 2 a gallery pick, as checked in
			// onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.act_update_img_photo:
			// 从相册选取
			popupWindows.dismiss();
			intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 2);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture or pick stops here without uploading.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 2 && data != null && data.getData() != null) {
			// 把选取的图片复制到缓存文件
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(imgFile);
				// Copies in 8 KB chunks; read returns -1 at the end of the stream, which ends the
				// loop.
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
				MyUtil.toast(getApplicationContext(), "读取图片失败");
				// After a copy error no upload is attempted.
				return;
			}
			upload();
		} else if (requestCode == 1 && imgFile.exists()) {
			// For the camera the upload runs only when the file exists in the cache directory.
			upload();
		}
	}

	// 上传头像
	private void upload() {
		MyUtil.dialogShow(this, false, "正在上传头像...", null);
		AjaxParams params = new AjaxParams();
		// Sent as "mid"; it is an empty string if no id was stored.
		params.put("mid", SPUtils.getString(getApplicationContext(), "user_id", ""));
		params.put("user_img", imgFile);
		new FinalHttp().post(ConstantUtils.UPDATE_IMG, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				MyUtil.dialogDismiss();
				try {
					JSONObject object = new JSONObject(o.toString());
					if ("success".equals(object.getString("result"))) {
						String name = object.getJSONObject("data").getString("user_img");
						// Keeps the in-memory user in step, so screens opened later show the new
						// avatar.
						MyApplication.user.setUser_img(name);
						String url = ConstantUtils.UPLOADS + name;
						Picasso.with(PersonalInfoActivity.this).load(url).resize(100, 100).centerCrop().into(img);
						// Both fragments are reached through their static fields and must already
						// exist, or these lines throw.
						Picasso.with(PersonalInfoActivity.this).load(url).resize(100, 100).centerCrop().into(LeftMenuFragment.leftMenuFragment.img);
						Picasso.with(PersonalInfoActivity.this).load(url).resize(100, 100).centerCrop().into(RunningFragment.runningFragment.img);
						MyUtil.toast(getApplicationContext(), "头像修改成功");
					} else {
						MyUtil.toast(getApplicationContext(), "头像修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				MyUtil.dialogDismiss();
				MyUtil.toast(getApplicationContext(), "头像上传失败");
			}
		});
	}

	public void onBack(View view) {
		finish();
	}
}
