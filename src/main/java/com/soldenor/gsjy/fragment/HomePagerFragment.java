/*
 * Home page of the tabbed content. It shows a banner gallery filled from a server JSON list, four
 * tiles that switch the shared pager to other tabs, and a button that opens or closes the side
 * menu. initView wires the views and listeners, then initData fetches the banner list. On success
 * it fills two parallel arrays, image URLs and store ids, at the same indices. A banner tap uses
 * its index to look up the id and opens StoreActivity with it.
 */
package com.soldenor.gsjy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.InitActivity;
import com.soldenor.gsjy.activity.StoreActivity;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.view.MyAdGallery;
import com.soldenor.gsjy.view.ScrollViewPager;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because of the non-default constructor; a fragment restored by the
 * system uses the empty one and finds the pager in its host on the first tile tap.
 */
@SuppressLint("ValidFragment")
public class HomePagerFragment extends BaseFragment implements View.OnClickListener {
	private View view;
	private ImageView img_rescue, img_logistics, img_shopping, img_running;
	private ImageButton left_menu;
	private MyAdGallery gallery;
	private String[] imgs;
	/**
	 * Parallel to imgs: ids[i] is the store id for the banner whose image is imgs[i].
	 */
	String[] ids;
	private LinearLayout ovalLayout; // "底部小圆圈"的容器
	
	private ScrollViewPager scrollViewPager;// 滑动ViewPager
	
	/**
	 * Used by the system when it restores the fragment; leaves scrollViewPager null until onClick
	 * finds it.
	 */
	public HomePagerFragment(){}
	/**
	 * Used by ContentFragment, which passes the pager it owns so tile taps need no lookup.
	 */
	public HomePagerFragment(ScrollViewPager scrollViewPager){
		this.scrollViewPager  =  scrollViewPager;
	}

	@Override
	public View initView() {
		view = View.inflate(mActivity, R.layout.frag_content_home, null);
		img_rescue = (ImageView) view.findViewById(R.id.frag_home_rescue);
		img_logistics = (ImageView) view.findViewById(R.id.frag_home_logistics);
		img_shopping = (ImageView) view.findViewById(R.id.frag_home_shop);
		img_running = (ImageView) view.findViewById(R.id.frag_home_running);
		left_menu = (ImageButton) view.findViewById(R.id.frag_home_left_menu);
		gallery = (MyAdGallery) view.findViewById(R.id.adgallery);
		ovalLayout = (LinearLayout) view.findViewById(R.id.ovalLayout);
		
		img_rescue.setOnClickListener(this);
		img_logistics.setOnClickListener(this);
		img_shopping.setOnClickListener(this);
		img_running.setOnClickListener(this);
		
		// The host must be InitActivity; toggle closes the side menu if it is open and opens it
		// otherwise.
		left_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//在这里可以控制侧边栏的打开和关闭
				InitActivity mainUI = (InitActivity) mActivity;
				//拿到侧边栏对象
				SlidingMenu slidingMenu = mainUI.getSlidingMenu();
				slidingMenu.toggle();	
			}
		});
		
		return view;
	}

	@Override
	public void initData() {
		FinalHttp fn = new FinalHttp();
		// The callback fills the gallery only on success; a failed request leaves the banner
		// empty.
		fn.get(ConstantUtils.HOME_INDEX, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					// The response text must be a JSON array. A parse failure, or an element
					// missing home_img or home_maketid, throws JSONException, which is printed,
					// and the gallery is not started.
					JSONArray jsonArray = new JSONArray(t.toString());
					imgs = new String[jsonArray.length()];
					ids = new String[jsonArray.length()];
					
					// For a two-element array, imgs[1] becomes the uploads prefix plus the second
					// element's home_img, and ids[1] becomes that element's home_maketid.
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						imgs[i] = ConstantUtils.UPLOADS + jsonObject.getString("home_img");
						ids[i] = jsonObject.getString("home_maketid");
					}
					
					//展示图片
					gallery.start(mActivity, imgs,null, 3000, ovalLayout, R.drawable.dot_focused, R.drawable.dot_nofocuse);
					gallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
						
						@Override
						public void onItemClick(int curIndex) {
							Intent intent = new Intent(getActivity(), StoreActivity.class);
							intent.putExtra("type","gallery");
							// curIndex indexes ids directly, so it must be within the array filled
							// above.
							intent.putExtra("id", ids[curIndex]);
							startActivity(intent);
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Each tile maps to the pager index of its tab in ContentFragment: rescue 1, shop 2, logistics
	 * 3, running 4.
	 */
	@Override
	public void onClick(View v) {
		// When the no-argument constructor was used, the pager is found by id in the host activity
		// on the first tap and then kept.
		if (scrollViewPager == null) {
			scrollViewPager = (ScrollViewPager) mActivity.findViewById(R.id.frag_content_svp);
		}
		switch (v.getId()) {
		case R.id.frag_home_rescue:
			scrollViewPager.setCurrentItem(1);
			break;
		case R.id.frag_home_logistics:
			scrollViewPager.setCurrentItem(3);
			break;
		case R.id.frag_home_shop:
			scrollViewPager.setCurrentItem(2);
			break;
		case R.id.frag_home_running:
			scrollViewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}
}
