/*
 * Renders a chat conversation as a list in which each row shows either the current user's bubble
 * or the other party's bubble. Rows compare each message's sender id with the user id read once at
 * construction. Rows also hide the time header when a message shares its display time with the one
 * above. Paged server results are parsed from the base class's array field and inserted at the
 * front of the list.
 */
package art.jupai.com.jupai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseBaseAdapter;
import art.jupai.com.jupai.bean.ChatMessageBean;
import art.jupai.com.jupai.util.Utils;
import art.jupai.com.jupai.util.ViewUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ChatAdapter extends BaseBaseAdapter<ChatMessageBean> {
	private String uid;

	public ChatAdapter(Context context) {
		super(context);
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnFail(R.drawable.default_avatar)
				.showImageForEmptyUri(R.drawable.default_avatar)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// The user id is captured once, so a different logged-in user later will not change which
		// side messages appear on.
		uid = Utils.getUser().getU_id();
	}

	@Override
	public void add(ChatMessageBean t) {
		list.add(t);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view) {
		ChatMessageBean item = getItem(position);

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item_chat, null);
			holder.chat_group_time = (TextView) view
					.findViewById(R.id.chat_group_time);
			holder.my_chat_content = (TextView) view
					.findViewById(R.id.my_chat_content);
			holder.friend_chat_content = (TextView) view
					.findViewById(R.id.friend_chat_content);
			holder.my_avatar = (ImageView) view.findViewById(R.id.my_avatar);
			holder.friend_avatar = (ImageView) view
					.findViewById(R.id.friend_avatar);
			holder.my_chat_erea = (RelativeLayout) view
					.findViewById(R.id.my_chat_erea);
			holder.friend_chat_erea = (LinearLayout) view
					.findViewById(R.id.friend_chat_erea);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Replaces a null avatar with an empty string so the avatar loader below always receives a
		// string.
		if (item.getAvatar() == null) {
			item.setAvatar("");
		}

		holder.chat_group_time.setText(item.getDisplayTime());
		holder.chat_group_time.setVisibility(View.VISIBLE);

		// The time header is made INVISIBLE rather than GONE, so it keeps its space when two
		// consecutive messages share a display time. The first row always shows it.
		if (position > 0) {
			if (item.getDisplayTime().equals(
					getItem(position - 1).getDisplayTime())) {
				holder.chat_group_time.setVisibility(View.INVISIBLE);
			}
		}

		// Messages whose u_id equals the stored user id go on the "my" side; all others go on the
		// friend side, with the opposite area hidden.
		if (item.getU_id().equals(uid)) {
			holder.my_chat_erea.setVisibility(View.VISIBLE);
			holder.friend_chat_erea.setVisibility(View.GONE);
			ViewUtil.setAvatarToRounderCorner(item.getAvatar(),
					holder.my_avatar, options);
			holder.my_chat_content.setText(item.getMsgdc_content());
		} else {
			holder.my_chat_erea.setVisibility(View.GONE);
			holder.friend_chat_erea.setVisibility(View.VISIBLE);
			holder.friend_chat_content.setText(item.getMsgdc_content());
			ViewUtil.setAvatarToRounderCorner(item.getAvatar(),
					holder.friend_avatar, options);
		}
		return view;
	}

	class ViewHolder {
		public TextView chat_group_time;
		public TextView my_chat_content;
		public TextView friend_chat_content;
		public ImageView my_avatar;
		public ImageView friend_avatar;
		public RelativeLayout my_chat_erea;
		public LinearLayout friend_chat_erea;
	}

	@Override
	public void addResult(int page, String result) {
		super.addResult(page, result);

		List<ChatMessageBean> list = new Gson().fromJson(array,
				new TypeToken<List<ChatMessageBean>>() {
				}.getType());
		addAll(0, list);
	}

}
