/*
 * Binds nearby users into list rows, showing hobby, nickname with a verification badge, account
 * id, published-work count, popularity and a rounded avatar, and lets the viewer send a friend
 * request from a row. Rows are recycled through a ViewHolder kept in the row's tag, so every bind
 * sets each field again instead of relying on earlier values. Pages of results arrive through
 * addResult, which parses them into NearbyFriends and appends them, and the add-friend button
 * posts an apply request and reports the outcome in a toast.
 */
package art.jupai.com.jupai.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseBaseAdapter;
import art.jupai.com.jupai.bean.NearbyFriends;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.ImageUtil;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.ViewUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NearbyFriendTeacherListAdapter extends BaseBaseAdapter<NearbyFriends> {

	public NearbyFriendTeacherListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView) {

		final NearbyFriends item = getItem(position);
		ViewHolder viewHolder = null;
		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// stored in its tag and skips the findViewById calls.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_nearby_friend, null);
			viewHolder.hobby = (TextView) convertView.findViewById(R.id.hobby);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.acount = (TextView) convertView.findViewById(R.id.acount);
			viewHolder.publishCount = (TextView) convertView.findViewById(R.id.publishcount);
			viewHolder.peapleLike = (TextView) convertView.findViewById(R.id.peaplelike);
			viewHolder.addFriend = (ImageView) convertView.findViewById(R.id.addFriend);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			viewHolder.faburenqi = (LinearLayout) convertView.findViewById(R.id.faburenqi);
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The works/popularity block is hidden when the stored "fmingjia" integer is 0 and shown
		// for any other value; both branches set visibility, so a recycled row never keeps the
		// previous state.
		if(SpUtil.getInstance().getInteger("fmingjia")==0){
			viewHolder.faburenqi.setVisibility(View.GONE);
		}else{
			viewHolder.faburenqi.setVisibility(View.VISIBLE);
		}
		
		viewHolder.hobby.setText("兴趣爱好:"+item.getHobby());
		viewHolder.name.setText(item.getU_nickname());
		// Only a status of exactly "1" draws the badge to the right of the nickname; the else
		// branch clears it so a recycled row loses a stale badge.
		if("1".equals(item.getUce_status())){
			Drawable drawableRealname = context.getResources().getDrawable(R.drawable.realname);
	        viewHolder.name.setCompoundDrawablePadding(ViewUtil.dip2px(context, 5));
			drawableRealname.setBounds(0, 0, drawableRealname.getMinimumWidth(), drawableRealname.getMinimumHeight());
			viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRealname, null);
		}else{
			viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		
		
		// INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not the
		// user is already a friend.
		viewHolder.addFriend.setVisibility(item.getIsFriends() == 0 ? View.VISIBLE : View.INVISIBLE);
		viewHolder.acount.setText("账号:"+item.getU_id());
		viewHolder.publishCount.setText("发布作品:"+item.getTreasuresTotal()+"个");
		viewHolder.peapleLike.setText("人气指数:"+item.getTreasuresLikesTotal());
		
		// A null avatar becomes "" so the contains check below cannot throw; that empty value is
		// then passed on as "http:" with default_avatar as the placeholder.
		if(item.getU_avatar() == null){
			item.setU_avatar("");
		}
		
		ImageUtil.setAvatarToRounderCorner(context, item.getU_avatar().contains("http") ? item.getU_avatar() : "http:"+item.getU_avatar(), viewHolder.avatar, true, R.drawable.default_avatar);
		
		
		// The click handler reads the item back from this tag, so after recycling it acts on the
		// row's current user.
		viewHolder.addFriend.setTag(item);
		
		viewHolder.addFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final NearbyFriends nf = (NearbyFriends) v.getTag();
				NetUtil netUtil = new NetUtil(context, "user/friends/apply");
				// Sends the target's u_id; success shows a waiting-for-approval toast, and any
				// other result shows the message taken from the response by JSONUtil.getMessage.
				netUtil.setParams("targetFriendUid", nf.getU_id());
				netUtil.postRequest("正在申请添加...", new RequestStringListener() {
					
					@Override
					public void onComplete(String result) {
						if(JSONUtil.isSuccess(result)){
							Toast.makeText(context, "申请成功,正在等待对方同意", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, JSONUtil.getMessage(result), Toast.LENGTH_SHORT).show();
						}
					}
				});
				
			}
		});
		
		return convertView;
	}
	
	@Override
	public void addResult(int page, String result) {
		// The superclass call comes first, then the inherited array is parsed by Gson into
		// NearbyFriends and appended, so each page adds to the rows already loaded.
		super.addResult(page, result);
		List<NearbyFriends> list = new Gson().fromJson(array, new TypeToken<List<NearbyFriends>>() {}.getType());
		addAll(list);
	}
	
	class ViewHolder {
		public TextView hobby;
		public TextView name;
		public TextView acount;
		public TextView publishCount;
		public TextView peapleLike;
		public ImageView addFriend;
		public ImageView avatar;
		public LinearLayout faburenqi;
	}
}
