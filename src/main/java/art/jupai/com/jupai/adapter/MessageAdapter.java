/*
 * Renders stored push messages in the message centre list, reusing rows through a holder kept in
 * the view tag. Read state drives two things at once: unread rows show the red-dot view and a bold
 * title, while read rows hide the dot and use a normal title. Items come in through the add
 * methods of BaseBaseAdapter, which notify the view; remove changes the shared list without
 * notifying it.
 */
package art.jupai.com.jupai.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseBaseAdapter;
import art.jupai.com.jupai.bean.BaseMessageBean;

/**
 * 消息中心列表，未读消息标题加粗并带红点
 */
public class MessageAdapter extends BaseBaseAdapter<BaseMessageBean> {

	public MessageAdapter(Context context, int type) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView) {
		BaseMessageBean item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_message, null);
			holder.unread = (TextView) convertView.findViewById(R.id.message_unread);
			holder.title = (TextView) convertView.findViewById(R.id.message_title);
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			holder.preview = (TextView) convertView.findViewById(R.id.message_preview);
			// Storing the holder as the tag lets a recycled row skip the four findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(item.getTitle());
		holder.time.setText(item.getTime());
		holder.preview.setText(item.getPreview_content());
		// Visibility and typeface are both set on every bind, because a recycled row may still
		// carry the other read state from its previous message.
		holder.unread.setVisibility(item.isIsread() ? View.GONE : View.VISIBLE);
		holder.title.setTypeface(null, item.isIsread() ? Typeface.NORMAL : Typeface.BOLD);
		return convertView;
	}

	public void remove(BaseMessageBean bean) {
		// Matching uses equals, which BaseMessageBean does not override, so only the same instance
		// is removed; the list view is not told, so notifyDataSetChanged has to follow.
		list.remove(bean);
	}

	/**
	 * Caches the four text views of one row so rebinding needs no lookups.
	 */
	class ViewHolder {
		TextView unread;
		TextView title;
		TextView time;
		TextView preview;
	}
}
