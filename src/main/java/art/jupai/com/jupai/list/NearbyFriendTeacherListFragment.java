/*
 * Shows a paged list of nearby users. Tapping a row opens FriendDetailActivity with that user's
 * u_id.
 */
package art.jupai.com.jupai.list;

import android.content.Intent;
import android.view.View;

import art.jupai.com.jupai.adapter.NearbyFriendTeacherListAdapter;
import art.jupai.com.jupai.base.BaseListFragment;
import art.jupai.com.jupai.bean.NearbyFriends;
import art.jupai.com.jupai.ui.FriendDetailActivity;
import art.jupai.com.jupai.util.NetUtil;

public class NearbyFriendTeacherListFragment extends BaseListFragment implements View.OnClickListener{

	public static NearbyFriendTeacherListFragment newInstance(NetUtil netUtil) {
		NearbyFriendTeacherListFragment fragment = new NearbyFriendTeacherListFragment();
		fragment.netUtil = netUtil;
		fragment.isPaging = true;
		fragment.listType = 1;
		return fragment;
	}
	
	@Override
	protected void initView(View view) {
		
	}

	@Override
	public void setEmptyString() {
		emptyText = "您还没有数据";
	}

	@Override
	public void setNoData() {

	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent();
		// Items are cast to NearbyFriends. The id goes under "uid", the same key
		// FriendsListFragment uses, so the detail screen handles both lists alike.
		intent.putExtra("uid", ((NearbyFriends)adapter.getItem(position)).getU_id());
		intent.setClass(getActivity(), FriendDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void initAdapter() {
		adapter = new NearbyFriendTeacherListAdapter(getActivity());
		// A divider height of 0 leaves rows without a separating line, as in the chat and message
		// lists.
		getListView().setDividerHeight(0);
	}

}
