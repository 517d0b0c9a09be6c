/*
 * Builds the discovery tab from three fixed menu lists. Tapping a row opens either a web page in
 * WebViewActivity or NearbyFriendTeacherActivity. The root view is inflated and filled by initView
 * only once, then detached from its old parent and returned again on later onCreateView calls, so
 * list rows are never added twice. A receiver for the "msg_count_update" action is registered on
 * the host Activity from onCreateView at most once, and unregistered in onDestroy.
 */
package art.jupai.com.jupai.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseFragment;
import art.jupai.com.jupai.ui.NearbyFriendTeacherActivity;
import art.jupai.com.jupai.ui.WebViewActivity;
import art.jupai.com.jupai.util.Utils;

import com.evdatix.widget.list.CustomListView;

public class DiscoveryFragment extends BaseFragment {
	/**
	 * Stays non-null after the first registration, which is what lets initBroadCastReceiver skip
	 * every later call.
	 */
	private BroadcastReceiver receiveBroadCast;
	
	private CustomListView clv01;
	
	private CustomListView clv02;
	private CustomListView clv03;
	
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
			// Reached only when no cached view exists. initView appends list rows, so calling it
			// again on the same view would duplicate them.
			rootView = inflater.inflate(R.layout.fragment_discovery, null);
			initView(rootView);
		}
		initBroadCastReceiver();
		return rootView;
	}

	@Override
	protected void initView(View view) {
		clv01 = (CustomListView) view.findViewById(R.id.first_listView);
		
		clv02 = (CustomListView) view.findViewById(R.id.second_listView);
		clv03 = (CustomListView) view.findViewById(R.id.third_listView);
		
		// Each put chain ending in add creates one row. clv01 gets one row here, clv02 gets two
		// and clv03 one further down. That add order fixes the positions the click listeners
		// receive.
		clv01
		.put("icon", R.drawable.nearby)
		.put("title", "附近的宝贝").add();
		
		clv01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActivity.class);
				// When a stored user exists, the search page gets that user's province code as the
				// provinceCode query parameter. Otherwise the page opens without it.
				if(Utils.getUser() != null) {
					String extrea = "?provinceCode=" + Utils.getUser().getU_provinceCode();
					intent.putExtra("url","http://auction.example/html/search.html" + extrea);
				} else {
					intent.putExtra("url","http://auction.example/html/search.html");
				}
				
				startActivity(intent);
			}
			
		});

		updateListView01();
		
		clv02
		.put("icon", R.drawable.nearbyfriends)
		.put("title", "附近的藏友").add();

		clv02.put("icon", R.drawable.nearbymingjia)
		.put("title", "附近的名家").add();

		clv03.put("icon", R.drawable.nearbymarket)
		.put("title", "附近的市场").add();
		
		clv02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions follow add order. Both rows open the same Activity and differ only in
				// the "from" extra, 0 for the first row and 1 for the second. Any other position
				// does nothing.
				switch (position) {
				case 0: {
					Intent intent = new Intent();
					intent.setClass(getActivity(), NearbyFriendTeacherActivity.class);
					intent.putExtra("from", 0);
					startActivity(intent);
				
				}
					break;
					
				case 1: {
					Intent intentForMingjia = new Intent();
					intentForMingjia.setClass(getActivity(), NearbyFriendTeacherActivity.class);
					intentForMingjia.putExtra("from", 1);
					startActivity(intentForMingjia);
				}
				break;
					
				default:
					break;
				}
			}
			
		});
		

		// clv03 has a single row, so this handler ignores position and always opens the nearby
		// page.
		clv03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActivity.class);
				intent.putExtra("url","http://auction.example/html/nearby.html");
				startActivity(intent);
			}
		});
		
		// Runs after every row has been added, so each list's height is set with all of its rows
		// present.
		Utils.setListViewHeightBasedOnChildren(clv01);
		Utils.setListViewHeightBasedOnChildren(clv02);
		Utils.setListViewHeightBasedOnChildren(clv03);
	}
	
	/**
	 * refreshUserInfo itself calls updateListView01, so one resume runs updateListView01 twice.
	 */
	public void onResume() {
		super.onResume();
		
		refreshUserInfo();
		updateListView01();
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
		updateListView01();
	}
	
	/**
	 * onCreateView runs again whenever the view is reattached. The early return keeps the receiver
	 * to a single registration.
	 */
	private void initBroadCastReceiver() {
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
		// on the fragment still having its Activity at this point.
		this.getActivity().unregisterReceiver(receiveBroadCast);
	}
	
}
