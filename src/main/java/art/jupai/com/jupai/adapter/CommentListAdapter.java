/*
 * Feeds a list view with the comments of one ShareBean, one text row per comment showing the
 * nickname and the content joined by a full-width colon. The comment list is read once in the
 * constructor, and rows show whatever that list holds when the view asks for them.
 */
package art.jupai.com.jupai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.bean.CommentBean;
import art.jupai.com.jupai.bean.ShareBean;

import java.util.List;

/**
 * 一条晒宝下的评论列表
 */
public class CommentListAdapter extends BaseAdapter {

	/**
	 * Null when the bean carries no comments; getCount then reports 0, so the list view never asks
	 * getItem or getView for a row.
	 */
	private List<CommentBean> comments;
	private LayoutInflater inflater;

	public CommentListAdapter(ShareBean shareBean, Context context) {
		this.comments = shareBean.getCommentInfos();
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout's root must itself be a TextView, because the whole recycled view is
			// cast to one below.
			convertView = inflater.inflate(R.layout.list_item_comment, parent, false);
		}
		// Example: nickname A and content hi show as "A：hi"; a null field is printed as the word
		// null by string concatenation.
		CommentBean item = comments.get(position);
		((TextView) convertView).setText(item.getTc_nickname() + "：" + item.getTc_content());
		return convertView;
	}
}
