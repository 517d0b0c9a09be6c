/*
 * Presents chat messages in a paged list built on BaseListFragment. Messages pushed in through
 * addMessage are appended to the ChatAdapter, and the list then scrolls to the bottom.
 */
package art.jupai.com.jupai.list;

import android.view.View;

import art.jupai.com.jupai.adapter.ChatAdapter;
import art.jupai.com.jupai.base.BaseListFragment;
import art.jupai.com.jupai.bean.ChatMessageBean;
import art.jupai.com.jupai.util.NetUtil;

public class ChatListFragment extends BaseListFragment {

	public static ChatListFragment newInstance(NetUtil netUtil) {
		ChatListFragment fragment = new ChatListFragment();
		fragment.netUtil = netUtil;
		fragment.isPaging = true;
		fragment.listType = 7;
		return fragment;
	}

	@Override
	protected void initView(View view) {

	}

	@Override
	public void setEmptyString() {
		emptyText = "暂时没有聊天记录";
	}

	@Override
	public void setNoData() {

	}

	@Override
	public void onItemClick(int position) {

	}

	/**
	 * Casts adapter to ChatAdapter, so initAdapter must have run before any message is added.
	 * resetNoData is called only after the new item is in the adapter.
	 */
	public void addMessage(ChatMessageBean message) {
		((ChatAdapter) adapter).add(message);
		scrollToBottom();
		resetNoData();
	}

	@Override
	public void initAdapter() {
		adapter = new ChatAdapter(getActivity());
		// A divider height of 0 joins message rows with no separating line.
		getListView().setDividerHeight(0);
	}

}
