/*
 * Builds the side menu: a profile picture, a name, a points text and a set of rows that open other
 * screens. Login state is read once from stored preferences as user_id, and an empty value means
 * logged out. When logged out, tapping the name opens the login screen, and every row except setup
 * shows a toast instead of navigating. When logged in, initData fetches the user's details by id.
 * It stores the parsed user in MyApplication.user and writes the avatar and nickname into both
 * this menu and RunningFragment's views. initData reads user_id and the views found in initView,
 * so it relies on initView having run first.
 */
package com.soldenor.gsjy.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.ViewUtils;
import com.soldenor.gsjy.R;
import com.soldenor.gsjy.activity.LoginActivity;
import com.soldenor.gsjy.activity.LogisticsRouteActivity;
import com.soldenor.gsjy.activity.OrderInfoActivity;
import com.soldenor.gsjy.activity.PersonalInfoActivity;
import com.soldenor.gsjy.activity.ReceiptAddressActivity;
import com.soldenor.gsjy.activity.ReleaseInfoActivity;
import com.soldenor.gsjy.activity.RescueInfoActivity;
import com.soldenor.gsjy.activity.SetUpActivity;
import com.soldenor.gsjy.application.MyApplication;
import com.soldenor.gsjy.model.UserBean;
import com.soldenor.gsjy.utils.ConstantUtils;
import com.soldenor.gsjy.utils.JsonUtil;
import com.soldenor.gsjy.utils.MyUtil;
import com.soldenor.gsjy.utils.SPUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 菜单页面
 */
public class LeftMenuFragment extends BaseFragment {
    /**
     * Public, like name and integral, so other classes can reach these views through the static
     * leftMenuFragment reference.
     */
    public ImageView img;
    public TextView name;
    private LinearLayout personal_info;
    private LinearLayout logistics_route;
    private LinearLayout rescue_info;
    private LinearLayout release_info;
    private LinearLayout delivery_address;
    private LinearLayout orders_info;
    private LinearLayout menu_setup;
    public TextView integral;
    private RequestQueue requestQueue;
    /**
     * Set once in initView, so each click check below sees the login state from when the view was
     * built, not the current one.
     */
    private String user_id;
    /**
     * Holds the most recent instance whose initView has run; each new instance overwrites it.
     */
    public static LeftMenuFragment  leftMenuFragment;
    @Override
    public View initView() {
    	// Assigned before any view work, so the static reference is set as soon as initView
    	// starts.
    	leftMenuFragment=this;
        View view = View.inflate(mActivity, R.layout.frag_left_menu, null);

        personal_info = (LinearLayout) view.findViewById(R.id.frag_left_menu_personal_info);
        logistics_route = (LinearLayout) view.findViewById(R.id.frag_left_menu_logistics_route);
        rescue_info = (LinearLayout) view.findViewById(R.id.frag_left_menu_rescue_info);
        release_info = (LinearLayout) view.findViewById(R.id.frag_left_menu_release_info);
        delivery_address = (LinearLayout) view.findViewById(R.id.frag_left_menu_delivery_address);
        orders_info = (LinearLayout) view.findViewById(R.id.frag_left_menu_orders_info);
        menu_setup = (LinearLayout) view.findViewById(R.id.frag_left_menu_setup);
        img=(ImageView) view.findViewById(R.id.frag_left_menu_img);
        name=(TextView) view.findViewById(R.id.frag_left_menu_name);
        // The empty default makes a missing key read as logged out; every gate below only tests
        // for length 0.
        user_id=SPUtils.getString(mActivity,"user_id","");
        // The name becomes a login shortcut only in the logged-out case; when logged in it stays
        // as the layout defines it.
        if(user_id.length()==0){
        	name.setClickable(true);
        	name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mActivity,LoginActivity.class));
					// Finishing the host after starting login means pressing back from the login
					// screen does not return to it.
					mActivity.finish();	
				}
			});
        }
        integral=(TextView) view.findViewById(R.id.frag_left_menu_integral);
        personal_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same length-0 gate guards every row except setup; a logged-out tap only
                // shows a toast.
                if (user_id.length() == 0) {

                    MyUtil.toast(mActivity, "您还没登录,请先登录!");
                } else {

                    mActivity.startActivity(new Intent(mActivity, PersonalInfoActivity.class));
                }
            }
        });
        logistics_route.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_id.length() == 0) {

                    MyUtil.toast(mActivity, "您还没登录,请先登录!");
                } else {
                    mActivity.startActivity(new Intent(mActivity, LogisticsRouteActivity.class));
                }
            }
        });
        rescue_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (user_id.length() == 0) {

                    MyUtil.toast(mActivity, "您还没登录,请先登录!");
                } else {
                    mActivity.startActivity(new Intent(mActivity, RescueInfoActivity.class));
                }
            }
        });
        release_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (user_id.length() == 0) {

                    MyUtil.toast(mActivity, "您还没登录,请先登录!");
                } else {
                    mActivity.startActivity(new Intent(mActivity, ReleaseInfoActivity.class));
                }
            }
        });

        delivery_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_id.length() == 0) {

                    MyUtil.toast(mActivity, "您还没登录,请先登录!");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ReceiptAddressActivity.class);
                    // Unlike the other rows, this launch carries a type extra set to leftmenu.
                    intent.putExtra("type", "leftmenu");
                    mActivity.startActivity(intent);
                }
            }
        });
        orders_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_id.length() == 0) {

                    MyUtil.toast(mActivity, "您还没登录,请先登录!");
                } else {
                    mActivity.startActivity(new Intent(mActivity, OrderInfoActivity.class));
                }
            }
        });

        // Setup is the only row with no login check.
        menu_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, SetUpActivity.class);
                mActivity.startActivity(i);
            }
        });

        // Runs xUtils view injection for this fragment against the inflated view, after the manual
        // lookups above.
        ViewUtils.inject(this, view);

        return view;
    }

    @Override
    public void initData() {
        // A new Volley queue is created on each initData call.
        requestQueue = Volley.newRequestQueue(mActivity);
        // No request is made when logged out, so the name and picture keep whatever the layout
        // shows.
        if(user_id.length() != 0) {
            // The URL is USER_INFO with the id appended directly; for id 42 it is USER_INFO
            // followed by 42. With no body this is a GET, and no error listener is given.
            JsonObjectRequest objectRequest = new JsonObjectRequest(ConstantUtils.USER_INFO + user_id, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("用户详情链接成功: " + response);
                    try {
                        String result = response.getString("result");
                        // Only a result of success updates anything; any other result leaves the
                        // views unchanged.
                        if ("success".equals(result)) {
                            JSONObject jsonObject = response.getJSONObject("data");
                            // Replaces the app-wide user object with the freshly parsed one.
                            MyApplication.user = JsonUtil.fromJson(jsonObject.toString(), UserBean.class);
                            String userImg = MyApplication.user.getUser_img();
                            // The avatar path is appended to UPLOADS and loaded twice, each time
                            // resized to 100x100 and center-cropped: once into this menu and once
                            // into RunningFragment's image.
                            if(userImg!=null){
	                            Picasso.with(mActivity)
	                            .load(ConstantUtils.UPLOADS+userImg).resize(100, 100)
	    		                .centerCrop().into(img);
	                            Picasso.with(mActivity)
	                            .load(ConstantUtils.UPLOADS+userImg).resize(100, 100)
	    		                .centerCrop().into(RunningFragment.runningFragment.img);
                            }
                            // A null nickname falls back to the fixed default text, which is
                            // written to both fragments just as a real nickname is.
                            if(MyApplication.user.getUser_nickname()!=null){
                            	name.setText(MyApplication.user.getUser_nickname());
                            	RunningFragment.runningFragment.tv_name.setText(MyApplication.user.getUser_nickname());
                            }
                            else{
                            	name.setText("新用户");
                            	RunningFragment.runningFragment.tv_name.setText("新用户");
                            }
                   
                        }
                    } catch (JSONException e) {
                        // A missing result or data key is only logged, and the views keep their
                        // previous content.
                        e.printStackTrace();
                    }
                }
            }, null);

            requestQueue.add(objectRequest);
        }

    }
    @Override
    public void onStop(){
		super.onStop();
		// Cancels queued requests tagged with this fragment when it stops.
		requestQueue.cancelAll(this);
	}

}
