/*
 * Covers the personal-data screens: nickname, sex, avatar from camera or gallery, and delivery
 * addresses, checked both on screen and on the test server. Each test starts from loggedIn, which
 * waits until the left menu shows the new user's default name. Screens are opened with open,
 * filled in, and saved through their handler methods called directly. Confirmations are answered
 * through the latest alert dialog. Failures are produced by changing data behind the app's back
 * with serve or by taking the server down.
 */
package com.soldenor.gsjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldenor.gsjy.activity.AddAddressActivity;
import com.soldenor.gsjy.activity.EditAddressActivity;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.PersonalInfoActivity;
import com.soldenor.gsjy.activity.ReceiptAddressActivity;
import com.soldenor.gsjy.activity.UpdateNameActivity;
import com.soldenor.gsjy.activity.UpdateSexActivity;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.fragment.RunningFragment;
import com.soldenor.gsjy.model.UserBean;

public class PersonalTest extends AppTest {

	@Test
	public void changesNicknameAndSex() throws Exception {
		InitActivity init = loggedIn();
		PersonalInfoActivity info = open(init, R.id.frag_left_menu_personal_info, PersonalInfoActivity.class);
		UpdateNameActivity name = nickname(info, "小明");
		// The name screen finishes only after the server accepts the change. By then the new
		// nickname is already on the personal-info screen, the left menu and the running fragment.
		waitFor("nickname stored", name::isFinishing);
		assertEquals("小明", shown(info, R.id.act_personal_info_name));
		assertEquals("小明", shown(init, R.id.frag_left_menu_name));
		assertEquals("小明", RunningFragment.runningFragment.tv_name.getText().toString());

		UpdateSexActivity sex = open(info, R.id.act_personal_info_lin_sex, UpdateSexActivity.class);
		sex.findViewById(R.id.act_update_sex_lin_lady).performClick();
		sex.onSubmit(null);
		waitFor("sex stored", sex::isFinishing);
		assertEquals("女士", shown(info, R.id.act_personal_info_sex));

		// a later start reads both back from user/show
		MyApplication.user = new UserBean();
		Activity again = launch();
		waitFor("user/show", () -> "小明".equals(shown(again, R.id.frag_left_menu_name)));
		PersonalInfoActivity shown = open(again, R.id.frag_left_menu_personal_info, PersonalInfoActivity.class);
		assertEquals("小明", shown(shown, R.id.act_personal_info_name));
		assertEquals("女士", shown(shown, R.id.act_personal_info_sex));
	}

	@Test
	public void changesAvatarFromCameraAndGallery() throws Exception {
		InitActivity init = loggedIn();
		String id = MyApplication.user.getId();
		PersonalInfoActivity info = open(init, R.id.frag_left_menu_personal_info, PersonalInfoActivity.class);
		ImageView img = (ImageView) info.findViewById(R.id.act_personal_info_img);

		Intent camera = choose(info, R.id.act_update_img_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is faked by copying a picture to the file the capture intent named as its
		// output. The result then comes back with no data intent.
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		// The camera's picture name is kept, so the gallery step can check that the server names a
		// different picture afterwards.
		String taken = newAvatar(id, null, img);

		Intent gallery = choose(info, R.id.act_update_img_photo);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = new File(info.getFilesDir(), "picked.png");
		picture(picked);
		// A gallery pick returns its picture as the result's data Uri.
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		newAvatar(id, taken, img);
	}

	@Test
	public void addsEditsAndDeletesAddresses() throws Exception {
		InitActivity init = loggedIn();
		ReceiptAddressActivity list = open(init, R.id.frag_left_menu_delivery_address, ReceiptAddressActivity.class);
		// A new user has no addresses, so the list loads empty and shows the no-address toast.
		assertEquals(0, rows(list).getCount());
		assertEquals("您还没添加过收货地址", ShadowToast.getTextOfLatestToast());

		list.onAdd(null);
		EditAddressActivity add = next(list, EditAddressActivity.class);
		fill(add, "张三", "13912345678", "北京市海淀区1号");
		add.onSave(null);
		list = answer(add, "收货地址添加成功");
		// The only address is marked 常用.
		assertRow(list, "张三", "13912345678", "北京市海淀区1号", "常用");

		EditAddressActivity edit = openRow(list);
		fill(edit, "李四", "13912345679", "上海市浦东新区2号");
		edit.onSave(null);
		list = answer(edit, "收货地址编辑成功");
		// Editing keeps the single row, now with the new details, and it stays marked 常用.
		assertRow(list, "李四", "13912345679", "上海市浦东新区2号", "常用");

		EditAddressActivity del = openRow(list);
		del.findViewById(R.id.act_address_delete).performClick();
		// Deleting asks for confirmation first. Answering it returns to a list with no rows.
		list = answer(del, "确定删除该地址？");
		assertEquals(0, rows(list).getCount());
	}

	@Test
	public void refusesEmptyInput() throws Exception {
		InitActivity init = loggedIn();
		PersonalInfoActivity info = open(init, R.id.frag_left_menu_personal_info, PersonalInfoActivity.class);
		// Two spaces are refused just like an empty nickname.
		UpdateNameActivity name = nickname(info, "  ");
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		UpdateSexActivity sex = open(info, R.id.act_personal_info_lin_sex, UpdateSexActivity.class);
		sex.onSubmit(null);
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		assertFalse(name.isFinishing() || sex.isFinishing());

		ReceiptAddressActivity list = open(init, R.id.frag_left_menu_delivery_address, ReceiptAddressActivity.class);
		rows(list);
		list.onAdd(null);
		EditAddressActivity add = next(list, EditAddressActivity.class);
		String[][] cases = { { "", "13912345678", "北京", "请输入收货人姓名" }, { "张三", "", "北京", "请输入手机号" },
				{ "张三", "13912345678", "", "请输入收货地址" } };
		// The same add screen is reused, and each case leaves exactly one field empty, checked in
		// the order name, phone, address.
		for (String[] c : cases) {
			fill(add, c[0], c[1], c[2]);
			add.onSave(null);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No refused save may close the screen.
		assertFalse(add.isFinishing());
	}

	@Test
	public void nicknameAndAddressesShowFailures() throws Exception {
		InitActivity init = loggedIn();
		// The address is created directly on the server, so the list opens with one row to edit.
		serve("user/insertaddress?useradd_userid=" + MyApplication.user.getId()
				+ "&useradd_name=Zhang&useradd_phone=13912345678&useradd_address=Beijing&useradd_state=x");
		EditAddressActivity edit = openRow(open(init, R.id.frag_left_menu_delivery_address, ReceiptAddressActivity.class));
		ReceiptAddressActivity list = open(init, R.id.frag_left_menu_delivery_address, ReceiptAddressActivity.class);
		rows(list);
		list.onAdd(null);
		EditAddressActivity add = next(list, EditAddressActivity.class);
		fill(add, "张三", "13912345678", "北京市海淀区1号");
		PersonalInfoActivity info = open(init, R.id.frag_left_menu_personal_info, PersonalInfoActivity.class);

		// the address is deleted meanwhile, from another device
		serve("user/addressdel?useradd_userid=" + edit.getIntent().getStringExtra("add_id"));
		edit.onSave(null);
		failed("收货地址编辑失败");
		delete(edit);
		failed("删除失败");

		// From here every request fails, so each of the four actions ends with the network-failure
		// toast and no screen closes.
		serverDown();
		nickname(info, "小明");
		failed("网络连接失败");
		add.onSave(null);
		failed("网络连接失败");
		edit.onSave(null);
		failed("网络连接失败");
		delete(edit);
		failed("网络连接失败");
		assertFalse(edit.isFinishing() || add.isFinishing());
	}

	@Test
	public void addAddressScreenShowsTheUsersAddress() throws Exception {
		loggedIn();
		Robolectric.buildActivity(AddAddressActivity.class).setup(); // nothing in the app starts it
		// The screen is built straight from Robolectric. With no address on the server yet, it
		// ends with 加载失败.
		failed("加载失败"); // no address yet
		serve("user/insertaddress?useradd_userid=" + MyApplication.user.getId()
				+ "&useradd_name=Wang&useradd_phone=13912345678&useradd_address=Beijing");
		AddAddressActivity a = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		waitFor("address", () -> "Wang".equals(shown(a, R.id.useradd_name)));
		assertEquals("13912345678", shown(a, R.id.useradd_phone));
		assertEquals("Beijing", shown(a, R.id.useradd_address));
	}

	/** Taps 删除 and confirms. */
	private static boolean delete(EditAddressActivity a) {
		a.findViewById(R.id.act_address_delete).performClick();
		// It returns the result of performClick on the dialog's positive button.
		return ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A new user, logged in, once the left menu has read them from user/show. */
	private static InitActivity loggedIn() throws Exception {
		InitActivity init = loginNewUser();
		// The left menu shows the default name 新用户 once user/show has answered.
		waitFor("user/show", () -> "新用户".equals(shown(init, R.id.frag_left_menu_name)));
		return init;
	}

	private static <T extends Activity> T open(Activity from, int row, Class<T> screen) throws Exception {
		from.findViewById(row).performClick();
		// Clicking the row starts the screen, and next returns the activity that was started.
		return next(from, screen);
	}

	/** Opens the nickname screen from personal info and confirms this nickname. */
	private static UpdateNameActivity nickname(PersonalInfoActivity info, String nickname) throws Exception {
		UpdateNameActivity name = open(info, R.id.act_personal_info_lin_name, UpdateNameActivity.class);
		((EditText) name.findViewById(R.id.act_updatename_name)).setText(nickname);
		// onConfirm is called directly, so both the accept and refuse paths run without the
		// screen's button.
		name.onConfirm(null);
		return name;
	}

	private static String shown(Activity a, int id) {
		TextView v = (TextView) a.findViewById(id);
		// A hidden view yields null, so waits comparing against text fail until the view is shown.
		return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
	}

	/** Opens the avatar popup, taps one of its buttons, returns the intent the screen started for its result. */
	private static Intent choose(PersonalInfoActivity info, int button) {
		info.findViewById(R.id.act_personal_info_lin_img).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(button).performClick();
		// Tapping a choice must close the popup before the screen starts its picker.
		assertFalse(popup.isShowing());
		return shadowOf(info).peekNextStartedActivityForResult().intent;
	}

	private static void picture(File to) throws Exception {
		// The picture file is read relative to the working directory and replaces any file already
		// at the target.
		Files.copy(new File("stubs/server/uploads/avatar1.png").toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Waits until user/show names a picture other than before and the avatar shows a newly loaded one. */
	private static String newAvatar(String id, String before, ImageView img) throws Exception {
		Drawable old = img.getDrawable();
		// A one-element array lets the wait's lambda hand the picture name back out.
		String[] name = new String[1];
		waitFor("user/show names the new avatar", () -> {
			name[0] = userShow(id).optString("user_img", null);
			// The new name has to differ from the one before, so an avatar left over from an
			// earlier upload does not count.
			return name[0] != null && !name[0].equals(before);
		});
		waitFor("the app's reply", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor("avatar loaded", () -> {
			// Picasso hands finished images over after a 200 ms batch delay on Robolectric's clock
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// A drawable other than the one held before the change proves a new image was loaded.
			return img.getDrawable() != null && img.getDrawable() != old;
		});
		return name[0];
	}

	private static JSONObject userShow(String id) throws Exception {
		// Only the "data" object of the user/show reply is returned.
		return new JSONObject(serve("user/show?mid=" + id)).getJSONObject("data");
	}

	private static ListView rows(ReceiptAddressActivity list) {
		ListView lv = (ListView) list.findViewById(R.id.act_receipt_address_lv);
		// An empty list still gets an adapter, so this wait also covers a user with no addresses.
		waitFor("address list", () -> lv.getAdapter() != null);
		return lv;
	}

	private static void assertRow(ReceiptAddressActivity list, String... texts) {
		ListView lv = rows(list);
		// Exactly one row is expected. The texts are checked in the order name, phone, address,
		// state.
		assertEquals(1, lv.getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		int[] ids = { R.id.item_receipt_name, R.id.item_receipt_phone, R.id.item_receipt_address, R.id.item_receipt_state };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
		}
	}

	private static EditAddressActivity openRow(ReceiptAddressActivity list) throws Exception {
		ListView lv = rows(list);
		// The first row is clicked with position 0 and id 0, which opens the edit screen for that
		// address.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		return next(list, EditAddressActivity.class);
	}

	private static void fill(EditAddressActivity a, String name, String phone, String address) {
		((EditText) a.findViewById(R.id.act_address_name)).setText(name);
		((EditText) a.findViewById(R.id.act_address_phone)).setText(phone);
		((EditText) a.findViewById(R.id.act_address_address)).setText(address);
	}

	/** Waits for the dialog with this message, confirms it and returns the address list the screen goes back to. */
	private static ReceiptAddressActivity answer(EditAddressActivity a, String message) throws Exception {
		// The wait reads the latest dialog's message, so it also matches the delete confirmation,
		// which is a question rather than a result.
		waitFor(message, () -> message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The list is taken only after the edit screen finishes, once the save or delete is
		// complete.
		waitFor("back to the list", a::isFinishing);
		return next(a, ReceiptAddressActivity.class);
	}
}
