/*
 * Lists friends in a paged list. Tapping a row opens FriendDetailActivity for that friend, who is
 * identified by the friend id stored on the row's FriendBean.
 */
package art.jupai.com.jupai.list;

import android.content.Intent;
import android.view.View;

import art.jupai.com.jupai.adapter.FriendsListAdapter;
import art.jupai.com.jupai.base.BaseListFragment;
import art.jupai.com.jupai.bean.FriendBean;
import art.jupai.com.jupai.ui.FriendDetailActivity;
import art.jupai.com.jupai.util.NetUtil;

/**
 * 好友列表
 */
public class FriendsListFragment extends BaseListFragment implements
		View.OnClickListener {

	public static FriendsListFragment newInstance(NetUtil netUtil) {
		FriendsListFragment fragment = new FriendsListFragment();
		fragment.netUtil = netUtil;
		fragment.isPaging = true;
		fragment.listType = 0;
		return fragment;
	}

	@Override
	protected void initView(View view) {

	}

	@Override
	public void setEmptyString() {
		emptyText = "暂时没有好友";
	}

	@Override
	public void setNoData() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Casts the tapped item to FriendBean and passes its fri_friendId under the "uid" extra.
	 * NearbyFriendTeacherListFragment uses the same key, so FriendDetailActivity reads both the
	 * same way.
	 */
	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent();
		intent.putExtra("uid",
				((FriendBean) adapter.getItem(position)).getFri_friendId());
		intent.setClass(getActivity(), FriendDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void initAdapter() {
		adapter = new FriendsListAdapter(getActivity());
		// Unlike the chat, message and nearby lists, which set a divider height of 0, this list
		// keeps a 2-pixel divider between rows.
		getListView().setDividerHeight(2);
	}

}
