/*
 * Lists friend entries and their pending requests, switching the row's buttons by the string apply
 * status. Accept, ignore and cancel each post to user/friends/dealApply with the friend's id and a
 * state of 1, 2 or 3. On success the row changes in place: accept marks the entry as a friend,
 * while ignore and cancel remove it. On failure the server's message is shown as a toast. Paged
 * results are parsed from the base class's array field and appended.
 */
package art.jupai.com.jupai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseBaseAdapter;
import art.jupai.com.jupai.bean.FriendBean;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.ImageUtil;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.ViewUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FriendsListAdapter extends BaseBaseAdapter<FriendBean> {

	public FriendsListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view) {
		final FriendBean item = getItem(position);
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item_friend, null);
			holder.tvFriendName = ViewUtil.getTextView(view, R.id.tvFriendName);
			holder.tvLastMsg = ViewUtil.getTextView(view, R.id.tvLastMsg);
			holder.ignore = ViewUtil.getTextView(view, R.id.ignore);
			holder.accept = ViewUtil.getTextView(view, R.id.accept);
			holder.cancel = ViewUtil.getTextView(view, R.id.cancel);
			holder.lastTime = ViewUtil.getTextView(view, R.id.lastTime);
			holder.avatar = ViewUtil.getImageView(view, R.id.friendImage);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tvFriendName.setText(item.getFri_nickname());
		holder.lastTime.setText(item.getDisplayTime());
		holder.lastTime.setVisibility(View.VISIBLE);
		// "0" shows only the cancel action. "1" shows ignore and accept and hides the time. "2"
		// shows the last message text. Any other value leaves the visibility from a recycled row
		// unchanged.
		switch (item.getFri_applyStatus()) {
		case "0":
			holder.ignore.setVisibility(View.GONE);
			holder.accept.setVisibility(View.GONE);
			holder.cancel.setVisibility(View.VISIBLE);
			holder.tvLastMsg.setVisibility(View.GONE);
			break;
		case "1":
			holder.lastTime.setVisibility(View.GONE);
			holder.ignore.setVisibility(View.VISIBLE);
			holder.accept.setVisibility(View.VISIBLE);
			holder.cancel.setVisibility(View.GONE);
			holder.tvLastMsg.setVisibility(View.GONE);

			break;
		case "2":
			holder.ignore.setVisibility(View.GONE);
			holder.accept.setVisibility(View.GONE);
			holder.cancel.setVisibility(View.GONE);
			holder.tvLastMsg.setVisibility(View.VISIBLE);
			// When there is no last dialog, the fallback text is shown, which says the two users
			// are now friends.
			holder.tvLastMsg
					.setText(item.getLast_dialog_content_info() != null ? item
							.getLast_dialog_content_info().getMsgdc_content()
							: "你们已经成为好友了");
			break;
		}
		// Each action view carries the bound FriendBean as its tag, so a click acts on the entry
		// this row shows even after the view is recycled.
		holder.accept.setTag(item);
		holder.accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final FriendBean fb = (FriendBean) v.getTag();
				NetUtil netUtil = new NetUtil(context,
						"user/friends/dealApply");
				// State 1 accepts the request.
				netUtil.setParams("targetFriendUid", fb.getFri_friendId());
				netUtil.setParams("state", 1);
				netUtil.postRequest("正在请求数据", new RequestStringListener() {
					@Override
					public void onComplete(String result) {
						if (JSONUtil.isSuccess(result)) {
							// On success only the local status is switched to "2", so the row
							// redraws as a friend without a reload.
							fb.setFri_applyStatus("2");
							notifyDataSetChanged();
						} else {
							Toast.makeText(context,
									JSONUtil.getMessage(result),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});

		holder.ignore.setTag(item);
		holder.ignore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final FriendBean fb = (FriendBean) v.getTag();
				NetUtil netUtil = new NetUtil(context,
						"user/friends/dealApply");
				netUtil.setParams("targetFriendUid", fb.getFri_friendId());
				// State 2 ignores the request; a successful response drops the entry from the
				// list.
				netUtil.setParams("state", 2);
				netUtil.postRequest("正在请求数据", new RequestStringListener() {
					@Override
					public void onComplete(String result) {
						if (JSONUtil.isSuccess(result)) {
							// The entry is removed by object identity or equals, not by position,
							// so shifts from earlier removals do not matter.
							list.remove(fb);
							notifyDataSetChanged();
						} else {
							Toast.makeText(context,
									JSONUtil.getMessage(result),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});

		holder.cancel.setTag(item);
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final FriendBean fb = (FriendBean) v.getTag();
				NetUtil netUtil = new NetUtil(context,
						"user/friends/dealApply");
				netUtil.setParams("targetFriendUid", fb.getFri_friendId());
				// State 3 cancels a request the user sent; a successful response removes the entry
				// as well.
				netUtil.setParams("state", 3);
				netUtil.postRequest("正在请求数据", new RequestStringListener() {
					@Override
					public void onComplete(String result) {
						if (JSONUtil.isSuccess(result)) {
							list.remove(fb);
							notifyDataSetChanged();
						} else {
							Toast.makeText(context,
									JSONUtil.getMessage(result),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});

		ImageUtil.setAvatarToRounderCorner(
				context,
				item.getFri_avatar().contains("http") ? item.getFri_avatar()
						: "http:" + item.getFri_avatar(), holder.avatar, true,
				R.drawable.default_avatar);

		return view;
	}

	class ViewHolder {
		public TextView tvFriendName;
		public TextView tvLastMsg;
		public ImageView avatar;

		public TextView ignore;
		public TextView accept;
		public TextView cancel;
		public TextView lastTime;
	}

	@Override
	public void addResult(int page, String result) {
		// After the base call, this parses the base class's array field as FriendBean objects and
		// appends them to the end of the list.
		super.addResult(page, result);
		List<FriendBean> list = new Gson().fromJson(array,
				new TypeToken<List<FriendBean>>() {
				}.getType());
		addAll(list);
	}

}
