/*
 * Renders a feed of shared posts: each row shows the author's nickname and avatar, text, time,
 * province plus city, like and comment counts with state icons, a nested comment list, and either
 * one large picture or a picture grid. Taps on the comment count and on the row container are
 * forwarded to the OnCommentButtonClickListener, which has to be set through
 * setOnCommentButtonClickListener before those taps. Tapping like posts to the server and, on
 * success, raises the count locally and redraws; tapping a picture opens ImagePagerActivity with
 * all of the post's picture URLs and the tapped index. addResult appends each parsed page of
 * ShareBean.
 */
package art.jupai.com.jupai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseBaseAdapter;
import art.jupai.com.jupai.bean.ShareBean;
import art.jupai.com.jupai.bean.UploadShareContentImageBean;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.ui.ImagePagerActivity;
import art.jupai.com.jupai.util.DensityUtil;
import art.jupai.com.jupai.util.ImageUtil;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.LayoutWidthUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.ViewUtil;
import art.jupai.com.jupai.widget.MyGridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends BaseBaseAdapter<ShareBean> {

	/**
	 * Overwritten on every bind, so it refers only to the grid adapter of the most recently bound
	 * row.
	 */
	MicroShareGridViewAdapter gridAdapter;

	private OnCommentButtonClickListener onCommentButtonClickListener;
	/**
	 * Also replaced on every bind; each row's comment list gets its own CommentListAdapter built
	 * from that row's item.
	 */
	private CommentListAdapter cla;
	private Context context;

	public ShareListAdapter(Context context, int type) {
		super(context);
		// This context is used for resources, toasts, the Activity cast for single pictures and
		// starting the image pager.
		this.context=context;
	}
	
	public void setOnCommentButtonClickListener(OnCommentButtonClickListener obc){
		this.onCommentButtonClickListener = obc;
	}

	@Override
	public View getView(final int position, View convertView) {
		
		final ShareBean item = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_share, null);
            viewHolder.cotainer = ViewUtil.getLinearLayout(convertView, R.id.cotainer);
            viewHolder.tvName = ViewUtil.getTextView(convertView, R.id.name);
            viewHolder.ivAvatar = ViewUtil.getImageView(convertView, R.id.avatar);
            viewHolder.mGridView = (MyGridView) convertView.findViewById(R.id.mygridView);
            viewHolder.tvContent = ViewUtil.getTextView(convertView, R.id.text_content);
            viewHolder.zanTimes = ViewUtil.getTextView(convertView, R.id.zanTimes);
            viewHolder.tvTime = ViewUtil.getTextView(convertView, R.id.add_time);
            viewHolder.commentTimes = ViewUtil.getTextView(convertView, R.id.commentTimes);
            viewHolder.tvLocation = ViewUtil.getTextView(convertView, R.id.location);
            viewHolder.ivPicture = ViewUtil.getImageView(convertView, R.id.one_picture);
            viewHolder.commentListView = ViewUtil.getListView(convertView, R.id.commentListView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        

        
        // A fresh adapter is built on every bind so the nested list shows the current item's
        // comments, not those of the row the view was recycled from.
        cla = new CommentListAdapter(item, context);
        viewHolder.commentListView.setAdapter(cla);
        viewHolder.cotainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCommentButtonClickListener.onBlankClick();
			}
		});
        // Runs after setAdapter so the nested ListView's height is computed from this item's
        // comments.
        ViewUtil.updateListViewHeight(viewHolder.commentListView);
        
        viewHolder.tvName.setText(item.getT_nickname());
        viewHolder.tvContent.setText(item.getT_desc());
        viewHolder.zanTimes.setText(item.getT_likeTimes());
        viewHolder.tvTime.setText(item.getDisplayTime());
        viewHolder.commentTimes.setText(item.getT_commentTimes());
        // Province and city names are joined with no separator.
        viewHolder.tvLocation.setText(item.getT_provinceName() + item.getT_cityName());
        
        if(item.getT_avatar() == null){
        	item.setT_avatar("");
        }

        ImageUtil.setAvatarToRounderCorner(context, item.getT_avatar().contains("http") ? item.getT_avatar() : "http:"+item.getT_avatar(), viewHolder.ivAvatar, true, R.drawable.default_avatar);
        
        // Default state: the grid is shown with an adapter given null data and the single picture
        // is hidden; the picture switch below overrides this for one to six pictures.
        viewHolder.mGridView.setVisibility(View.VISIBLE);
		viewHolder.ivPicture.setVisibility(View.GONE);
		gridAdapter = new MicroShareGridViewAdapter(null,context);
		viewHolder.mGridView.setAdapter(gridAdapter);
        
        // Both count views carry the item so their click handlers act on the row's current post
        // after recycling.
        viewHolder.zanTimes.setTag(item);
        viewHolder.commentTimes.setTag(item);
        
        Drawable drawableComment = null;
        // An is_comment of 1 selects the commented icon and any other value the plain one; the
        // icon is set on every bind so a recycled row does not keep a stale one.
        if(item.getIs_comment()==1){
        	 drawableComment = context.getResources().getDrawable(R.drawable.pingluned);
        }else{
        	 drawableComment = context.getResources().getDrawable(R.drawable.sb_pinglun);
        }
        viewHolder.commentTimes.setCompoundDrawablePadding(ViewUtil.dip2px(context, 5));
		drawableComment.setBounds(0, 0, drawableComment.getMinimumWidth(), drawableComment.getMinimumHeight());
		viewHolder.commentTimes.setCompoundDrawablesWithIntrinsicBounds(drawableComment, null, null, null);
        
        viewHolder.commentTimes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the comment count only hands the post to the listener; no request is
				// made here.
				ShareBean sb = (ShareBean) v.getTag();
				onCommentButtonClickListener.onCommtentClck(sb);
			}
		});
        
        
        Drawable drawable = null;
		if(item.getIs_like()==1){
			drawable = context.getResources().getDrawable(R.drawable.dianzaned);
		}else{
			drawable = context.getResources().getDrawable(R.drawable.sb_dianzan);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		viewHolder.zanTimes.setCompoundDrawablePadding(ViewUtil.dip2px(context, 5));
		viewHolder.zanTimes.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        viewHolder.zanTimes.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				final ShareBean item = (ShareBean) v.getTag();
				// The request uses the application context, while the toasts below use the
				// adapter's context.
				NetUtil netUtil = new NetUtil(MyApplication.getApplication(), "treasure/treasure/likes");
				netUtil.setParams("t_id", item.getT_id());
				netUtil.postRequest("", new RequestStringListener() {
					
					@Override
					public void onComplete(String result) {
						if(JSONUtil.isSuccess(result)){
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
							// The count is a numeric string, so it is parsed, incremented and
							// stored back, e.g. "12" becomes "13"; is_like becomes 1 and
							// notifyDataSetChanged rebinds the row with the liked icon.
							item.setT_likeTimes(Integer.parseInt(item.getT_likeTimes())+1+"");
							item.setIs_like(1);
							notifyDataSetChanged();
						}else{
							Toast.makeText(context, JSONUtil.getMessage(result), Toast.LENGTH_SHORT).show();
						}
					}
				});
				
			}
		});
        
        // Exceptions from the picture layout, such as a non-numeric size or a context that is not
        // an Activity, are caught and printed so the rest of the bind still finishes and the row
        // is returned.
        try {
        	final List<UploadShareContentImageBean> lps = item.getT_pictures();
		    
		    if (lps != null && lps.size() > 0) {
		    	switch (lps.size()) {
				// One picture uses the separate ImageView sized to fit instead of the grid.
				case 1:
					viewHolder.ivPicture.setVisibility(View.VISIBLE);
					viewHolder.ivPicture.setFocusable(false);
					viewHolder.mGridView.setVisibility(View.GONE);
					// 单图默认按屏幕宽度减去边距、4:3 显示，有图片尺寸时使用图片尺寸
					DisplayMetrics dm = new DisplayMetrics();
			        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			        // The default size is the screen width minus 110dp at 4:3; on a 1080px screen
			        // where 110dp is 330px that gives 750 wide and (int)(750 × 0.75) = 562 high.
			        int sw = dm.widthPixels;   
			        int width = sw-DensityUtil.dip2px(context, 110);
			        int height = (int) (width*0.75);
			        // Any height other than "0" means the picture has stored dimensions, and both
			        // parsed values replace the defaults.
			        if(!"0".equals(lps.get(0).getTi_height())){
			        	width = Integer.parseInt(lps.get(0).getTi_width());
				        height = Integer.parseInt(lps.get(0).getTi_height());
			        }
			    	
					LayoutWidthUtil.setImage((Activity) context, width, height, viewHolder.ivPicture);
					ImageUtil.setImageView(context, R.drawable.xiangjiheng, lps.get(0).getTi_img(),
							viewHolder.ivPicture);
					break;
				// Two pictures and three to six pictures take the same steps: the grid is shown
				// with the post's list and the single picture is hidden.
				case 2:
					viewHolder.mGridView.setVisibility(View.VISIBLE);
					viewHolder.ivPicture.setVisibility(View.GONE);
					gridAdapter = new MicroShareGridViewAdapter(lps,context);
					viewHolder.mGridView.setAdapter(gridAdapter);
					break;
					
				case 3:
				case 4:
				case 5:
				case 6:
					viewHolder.mGridView.setVisibility(View.VISIBLE);
					viewHolder.ivPicture.setVisibility(View.GONE);
					gridAdapter = new MicroShareGridViewAdapter(lps,context);
					viewHolder.mGridView.setAdapter(gridAdapter);
					break;
					
				// Seven or more pictures match no case, so the row keeps the default grid with no
				// data.
				default:
					break;
				}
		        
			} else {
			    // 设置不显示图片
				viewHolder.ivPicture.setVisibility(View.GONE);
				viewHolder.mGridView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // The row position, not the item, is stored so the handler looks the post up with getItem
        // at tap time.
        viewHolder.ivPicture.setTag(position);
        viewHolder.ivPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds an Integer, read back through toString and parseInt; a
				// single-picture tap always opens the pager at index 0.
				int currentPosition = Integer.parseInt(v.getTag().toString());
				ArrayList<String> imageUrls = new ArrayList<String>();
				for(UploadShareContentImageBean s :getItem(currentPosition).getT_pictures()){
					imageUrls.add(s.getTi_img());
				}
				imageBrower(0, imageUrls);
			}
		});
        viewHolder.mGridView.setTag(position);
        viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// The grid's tag gives the row and the tapped cell's index becomes the starting
				// page, so the URL order matches the grid order.
				int currentPosition = Integer.parseInt(parent.getTag().toString());
				ArrayList<String> imageUrls = new ArrayList<String>();
				for(UploadShareContentImageBean s :getItem(currentPosition).getT_pictures()){
					imageUrls.add(s.getTi_img());
				}
				imageBrower(index, imageUrls);
			}
		});
        return convertView;
	}
	
	/**
	 * Passes the URL list under "image_urls" and the starting index under "image_index" to
	 * ImagePagerActivity.
	 */
	protected void imageBrower(int position, ArrayList<String> imageUrls) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	@Override
	public void addResult(int page, String result) {
		// The superclass call comes first, then the inherited array is parsed into ShareBean and
		// appended to the rows already loaded.
		super.addResult(page, result);
		List<ShareBean> list = new Gson().fromJson(array, new TypeToken<List<ShareBean>>() {}.getType());
		addAll(list);
	}
	
	class ViewHolder{
		LinearLayout cotainer;
		TextView tvName;
		ImageView ivAvatar;
		MyGridView mGridView;
		TextView tvContent;
		TextView zanTimes;
		TextView tvTime;
		TextView commentTimes;
		TextView tvLocation;
		ImageView ivPicture;
		ListView commentListView;
	}
	
	/**
	 * onCommtentClck receives the post whose comment count was tapped; onBlankClick is fired by
	 * taps on the row's container view.
	 */
	public interface OnCommentButtonClickListener{
		void onCommtentClck(ShareBean sb);
		void onBlankClick();
	}


}
