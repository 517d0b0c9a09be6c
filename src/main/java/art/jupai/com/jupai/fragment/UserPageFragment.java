/*
 * Shows the user's profile tab: avatar, nickname with a gender-dependent icon, a balance row, city
 * and area, and two menu lists. Tapping a list row opens a web page in WebViewActivity or a local
 * settings or profile Activity. refreshData redraws everything from Utils.getUser, both once from
 * initView and again on every onResume through refreshUserInfo. getRealNameStatus runs once when
 * the view is first built. For a logged-in user it posts a query and saves the real-name
 * certification fields into SpUtil preferences, without touching any view. The root view is
 * inflated and filled only once and then reused. The "msg_count_update" receiver is registered on
 * the host Activity at most once.
 */
package art.jupai.com.jupai.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseFragment;
import art.jupai.com.jupai.bean.RealNameStatusBean;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.ui.PersonProfileActivity;
import art.jupai.com.jupai.ui.SystemSettingActivity;
import art.jupai.com.jupai.ui.WebViewActivity;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.LogUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.Utils;
import art.jupai.com.jupai.util.ViewUtil;

import com.evdatix.widget.list.CustomListView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONObject;

public class UserPageFragment extends BaseFragment {
	/**
	 * Stays non-null after the first registration, so initBroadCastReceiver registers only once
	 * even though onCreateView repeats.
	 */
	private BroadcastReceiver receiveBroadCast;
	
	private CustomListView clv01;
	private CustomListView clv02;
	private CustomListView clv03;
	
	private TextView nickName;
	private ImageView avatar;
	private TextView proCity;
	private PullToRefreshScrollView pull_refresh_scrollview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuse the cached root view, detaching it from its previous parent
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// Built only once, because initView appends list rows and sends the certification
			// request. Running it again would duplicate both.
			rootView = inflater.inflate(R.layout.fragment_user, null);
			initView(rootView);
		}
		initBroadCastReceiver();
		return rootView;
	}
	
	private void getRealNameStatus() {
		if(Utils.isLogined()) {
			// When nobody is logged in, no request is sent and the stored certification values
			// stay as they were.
			NetUtil netUtil = new NetUtil(MyApplication.getApplication(), "user/certification/query");
			netUtil.postRequest("", new RequestStringListener() {
				@Override
				public void onComplete(String result) {
					// On a response that is not a success, nothing is written, so earlier
					// preference values remain.
					if(JSONUtil.isSuccess(result)) {
						
						try {
							// The data part must be a JSON object with an int "exists" and an
							// "info" field. Gson parses info from its string form into
							// RealNameStatusBean.
							JSONObject js = new JSONObject(JSONUtil.getData(result));
							
							RealNameStatusBean rsb = new Gson().fromJson(js.getString("info"), RealNameStatusBean.class);
							
							// Order matters on failure. If uce_status is not numeric, parseInt
							// throws after uce_is_upload has already been saved. The catch then
							// overwrites uce_is_upload with 0, while uce_realname and uce_idcard
							// keep their previous values.
							SpUtil.getInstance().saveInteger("uce_is_upload", js.getInt("exists"));
							SpUtil.getInstance().saveInteger("uce_status", Integer.parseInt(rsb.getUce_status()));
							SpUtil.getInstance().saveString("uce_realname", rsb.getUce_realName());
							SpUtil.getInstance().saveString("uce_idcard", rsb.getUce_IDNo());
						
						} catch (Exception e) {
							
							// Any exception here, whether a missing key, bad JSON or a failed
							// number parse, marks the record as not uploaded. Keys not yet written
							// keep their older values.
							SpUtil.getInstance().saveInteger("uce_is_upload", 0);
							LogUtil.showLog("JSONException " + e.toString());
						}
					}
				}
			});
		}
	}

	private void initProCity() {
		UserBean ub = Utils.getUser();
		if(ub != null) {
			// Stores the city name, a space, then the area name, so city "A" and area "B" give "A
			// B". The label is then read back from the same preference key.
			SpUtil.getInstance().saveString("fullcitypro", ub.getU_cityName() + " " + ub.getU_areaName());
			// With no stored user the label is not touched and keeps whatever text it had.
			proCity.setText(SpUtil.getInstance().getString("fullcitypro"));
		}
	}
	
	private void refreshData() {
		UserBean ub = Utils.getUser();

		if (ub != null) {
			// Images are scaled with EXACTLY and cached in memory and on disk. The default avatar
			// shows for a failed load or an empty URI. With no user the avatar view keeps its
			// previous image.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.showImageOnFail(R.drawable.default_avatar)
					.showImageForEmptyUri(R.drawable.default_avatar)
					.cacheInMemory(true).cacheOnDisc(true).build();
			ViewUtil.setAvatarToRounderCorner(ub.getU_avatar(),
					avatar, options);
		}
		
		// "--" stands in for the nickname when no user is stored.
		String nickNameString = "--";
		if (ub != null) {
			nickNameString = ub.getU_nickname();
		}
		nickName.setText(nickNameString);
		
		if (ub != null) {
			Drawable drawableGender = null;
			// Only gender codes "1" and "2" pick a drawable. Any other value leaves drawableGender
			// null, and the call below then clears the right-hand icon.
			if("1".equals(ub.getUe_gender())) {
				drawableGender = getActivity().getResources().getDrawable(R.drawable.women_icon);
			} else if ("2".equals(ub.getUe_gender())) {
				drawableGender = getActivity().getResources().getDrawable(R.drawable.womenicon);
			}
			// Sets a 5dp gap between the text and the icon, converted to pixels for the current
			// screen.
			nickName.setCompoundDrawablePadding(ViewUtil.dip2px(getActivity(), 5));// 设置padding
			if(drawableGender != null) {
				drawableGender.setBounds(0, 0, drawableGender.getMinimumWidth(),
						drawableGender.getMinimumHeight());
			}
			nickName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableGender, null);
		}
		
		String daomi ="--";
		if (ub != null) {
			daomi = ub.getU_integral();
		}
		// Clearing before adding rebuilds the single balance row, so repeated refreshes keep one
		// row instead of appending more. For example, an integral of "12" shows as "12升", and with
		// no user it shows "--升".
		clv01.clearData();
		clv01.put("icon", R.drawable.wodedaomi)
				.put("title", "我的稻米").put("extTitle", daomi + "升").add();

		updateListView01();
		
		initProCity();
	}
	
	@Override
	protected void initView(View view) {
		pull_refresh_scrollview = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		
		
		clv01 = (CustomListView) view.findViewById(R.id.first_listView);
		
		clv02 = (CustomListView) view.findViewById(R.id.second_listView);
		clv03 = (CustomListView) view.findViewById(R.id.third_listView);
		
		avatar = getImageView(view, R.id.avatar);
		proCity = getTextView(view, R.id.procity);
		
		// clv02 gets four rows (positions 0 to 3) and clv03 three (positions 0 to 2). The switch
		// statements below depend on that add order.
		clv02.put("icon", R.drawable.gerenxinxi).put("title", "个人信息")
				.put("setAvator", R.drawable.sb_rightarrow).add();
		clv02.put("icon", R.drawable.wodepaipin).put("title", "我的拍品")
				.put("setAvator", R.drawable.sb_rightarrow).add();
		clv02.put("icon", R.drawable.wodedingdan).put("title", "我的订单")
				.put("setAvator", R.drawable.sb_rightarrow).add();
		clv02.put("icon", R.drawable.wodeshoucang).put("title", "我的收藏")
				.put("setAvator", R.drawable.sb_rightarrow).add();

		clv03.put("icon", R.drawable.yaoqing).put("title", "邀请有礼")
				.put("setAvator", R.drawable.sb_rightarrow).add();
		clv03.put("icon", R.drawable.yijianfankui).put("title", "意见反馈")
				.put("setAvator", R.drawable.sb_rightarrow).add();
		clv03.put("icon", R.drawable.xitongshezhi).put("title", "系统设置")
				.put("setAvator", R.drawable.sb_rightarrow).add();
		
		clv02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 opens PersonProfileActivity. Positions 1 to 3 each open a different
				// page in WebViewActivity. Any other position does nothing.
				switch (position) {
				
				case 0: {
					openActivity(PersonProfileActivity.class);
				}
					break;
					
				case 1: {
					Intent intentSCPP = new Intent();
					intentSCPP.setClass(getActivity(), WebViewActivity.class);
					intentSCPP.putExtra("url", "http://app.auction.example/html/manage.html");
					startActivity(intentSCPP);
				}
				break;

			case 2: {
					Intent intentWDDD = new Intent();
					intentWDDD.setClass(getActivity(), WebViewActivity.class);
					intentWDDD.putExtra("url","http://auction.example/html/my.html");
					startActivity(intentWDDD);
					}
				break;
				
			case 3: {
					Intent intentWDSC = new Intent();
					intentWDSC.setClass(getActivity(), WebViewActivity.class);
					intentWDSC.putExtra("url","http://auction.example/html/collection.html");
					startActivity(intentWDSC);
				}
				break;
				
			default:
				break;
			}
		}
		});
		

		clv03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 open web pages, and 2 opens SystemSettingActivity. The default
				// branch ignores anything else.
				switch (position) {
				
				case 0: {
						Intent intent = new Intent();
						intent.setClass(getActivity(), WebViewActivity.class);
						intent.putExtra("url","http://auction.example/html/invitation.html");
						startActivity(intent);
					}
					break;
					
				case 1: {
					Intent intentYJFK = new Intent();
					intentYJFK.setClass(getActivity(), WebViewActivity.class);
					intentYJFK.putExtra("url","http://auction.example/html/opinion.html");
					startActivity(intentYJFK);
				}
				break;

			case 2:
					openActivity(SystemSettingActivity.class);
				break;
				
			default:
				break;
			}
			}
		});
		
		// Must be looked up before refreshData runs below, because refreshData sets this view's
		// text and icon.
		nickName = getTextView(view, R.id.nickName);
		Utils.setListViewHeightBasedOnChildren(clv02);
		Utils.setListViewHeightBasedOnChildren(clv03);
		pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {}
		});
		// refreshData needs every view found above. getRealNameStatus is called only here, so
		// certification status is fetched once per view creation, not on each resume.
		refreshData();
		getRealNameStatus();
	}

	/**
	 * Redraws the header and balance row from Utils.getUser each time the tab comes back into
	 * view.
	 */
	public void onResume() {
		super.onResume();
		
		refreshUserInfo();
	};
	
	public void onPause() {
		super.onPause();
	};
	
	private void updateListView01() {
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
		
	}
	
	private void refreshUserInfo() {
		refreshData();
	}
	
	private void initBroadCastReceiver() {
		// onCreateView calls this on every reattach. The early return keeps the receiver to one
		// registration.
		if (receiveBroadCast != null) {
			return;
		}
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("msg_count_update");
		this.getActivity().registerReceiver(this.receiveBroadCast,
				filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters on the same Activity that initBroadCastReceiver registered with. It relies
		// on the fragment still having its Activity here.
		this.getActivity().unregisterReceiver(receiveBroadCast);
	}
	
}
