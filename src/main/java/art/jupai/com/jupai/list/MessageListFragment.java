/*
 * Lists messages kept in the local database, on top of BaseDBListFragment. A tap marks the message
 * read, saves it, broadcasts msg_count_update and opens a web page or chat depending on its type.
 * A long press offers deletion through a menu followed by a confirmation dialog. The fragment
 * registers its own receiver for msg_count_update from onActivityCreated to onDestroy and redraws
 * the list on every such broadcast, including the one it sends after marking a message read.
 */
package art.jupai.com.jupai.list;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.adapter.MessageAdapter;
import art.jupai.com.jupai.base.BaseDBListFragment;
import art.jupai.com.jupai.bean.BaseMessageBean;
import art.jupai.com.jupai.bean.ChatMessageBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.ui.ChatActivity;
import art.jupai.com.jupai.ui.WebViewActivity;
import art.jupai.com.jupai.widget.InsureHelperDialog;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 信息列表
 */
public class MessageListFragment extends BaseDBListFragment {

	/**
	 * Handed to MessageAdapter in initAdapter; it is set only by newInstance.
	 */
	private int type;
	private ReceiveBroadCast receiveBroadCast;

	public static MessageListFragment newInstance(int type) {
		MessageListFragment fragment = new MessageListFragment();
		fragment.type = type;
		return fragment;
	}

	@Override
	protected void initView(View view) {

	}

	@Override
	public void setEmptyString() {

	}

	@Override
	public void onDbDataFreshed() {

	}

	@Override
	public void onItemClick(int position) {
		// Marks the item read before navigating, so the read flag is saved even when the type
		// matches neither case.
		BaseMessageBean bmb = adapter.getItem(position);
		setIsNoReadDate(bmb);
		Intent intent = new Intent();
		switch (bmb.getType()) {
		// Type "1" opens the message url in WebViewActivity. Type "2" parses the content JSON as
		// ChatMessageBean to get the sender's u_id and nickname for ChatActivity. Any other type
		// is only marked read.
		case "1": // webview
			intent.setClass(getActivity(), WebViewActivity.class);
			intent.putExtra("url", bmb.getUrl());
			startActivity(intent);
			break;
		case "2": // 聊天消息
			intent.setClass(getActivity(), ChatActivity.class);
			ChatMessageBean cmb = new Gson().fromJson(bmb.getContent(),
					ChatMessageBean.class);
			intent.putExtra("friend_id", cmb.getU_id());
			intent.putExtra("friend_name", cmb.getNickname());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private void showOperationList(final int position) {
		// There is only one action, so any selection leads to the confirmation dialog for the same
		// position.
		String[] datas = { "删除消息" };
		new AlertDialog.Builder(getActivity()).setTitle("请选择您的操作")
				.setIcon(R.drawable.ic_launcher)
				.setItems(datas, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showSureDialog(position);
					}
				}).show();
	}

	private void showSureDialog(final int position) {
		final InsureHelperDialog dialog = new InsureHelperDialog(getActivity(),
				"删除信息", "您确定要删除本条消息吗？", "确定", "取消");
		dialog.setCostumClick(new InsureHelperDialog.CostumWidgetClickListener() {

			@Override
			public void onSecondButtonClick() {

			}

			// Deletes the row from the database by msgId first, then removes that same bean object
			// from the adapter and redraws the list.
			@Override
			public void onFirstButtonClick() {
				// 删除操作
				BaseMessageBean bmb = adapter
						.getItem(position);
				DBHelper.getInstance(getActivity()).deleteBaseMessageBeanById(
						bmb.getMsgId());
				Toast.makeText(getActivity(), "消息删除成功", Toast.LENGTH_SHORT)
						.show();
				// 从UI中删除
				((MessageAdapter) adapter).remove(bmb);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onCancelButtonClick() {

			}
		});
		dialog.show();
	}

	@Override
	public void onItemLongClick(int position) {
		showOperationList(position);
	}

	/**
	 * 初始化显示列表
	 */
	@Override
	public void initAdapter() {
		adapter = new MessageAdapter(getActivity(), type);
		getListView().setDividerHeight(0);
	}

	public void reLoadData() {
		adapter.clear();
	}

	/**
	 * createOrUpdate writes the read flag back through the ORMLite DAO. A SQLException is only
	 * printed, and in that case no broadcast is sent.
	 */
	public void setIsNoReadDate(BaseMessageBean bmb) {
		try {
			Dao<BaseMessageBean, ?> dao = DBHelper
					.getInstance(getActivity()).getDao(BaseMessageBean.class);
			bmb.setIsread(true);
			dao.createOrUpdate(bmb);
			refreshNotify();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 刷新消息列表
	public void refreshNotify() {
		getActivity().sendBroadcast(new Intent("msg_count_update"));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initReceivers();
	}

	/**
	 * The receiver is registered on the host activity, so it must stay paired with the unregister
	 * call in onDestroy.
	 */
	private void initReceivers() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("msg_count_update");
		getActivity().registerReceiver(receiveBroadCast, filter);
	}

	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only notifies the adapter to redraw; nothing is reloaded from the database here.
			if("msg_count_update".equals(intent.getAction())){
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiveBroadCast);
	}

}
