/*
 * Shows one friend's profile, loaded from the server when the screen opens. onCreate reads the
 * "uid" and "phone" extras, binds the views and builds the thumbnail image options. It then posts
 * a detail request. On success the parsed bean is stored in fdb and updateUi fills every view from
 * it. On failure, or when the data parses to nothing, the screen shows a toast and closes. Tapping
 * the send-message row reads fdb to open ChatActivity.
 */
package art.jupai.com.jupai.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseActivity;
import art.jupai.com.jupai.bean.FriendDetailBean;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.ImageUtil;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.ViewUtil;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FriendDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView friend_acount;
	private TextView friend_name;
	private TextView friend_nickname;
	private TextView friend_extra;
	private TextView friend_erea;
	private TextView friend_comefrom;
	private ImageView thing_first, thing_second, thing_third, friend_avatar;

	private LinearLayout sendMessage;
	private FriendDetailBean fdb;

	private DisplayImageOptions options;
	private String uid, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);
		// Either extra may be absent; getFriendsDetailData sends phone when it is non-empty and
		// falls back to uid otherwise.
		uid = getIntent().getStringExtra("uid");
		phone = getIntent().getStringExtra("phone");
		initView();
		// Used for the picture thumbnails: an empty URI and a failed load both show the same
		// placeholder, results are cached in memory and on disc, and bitmaps decode as RGB_565 (2
		// bytes per pixel).
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.v8_pyq_default)
				.showImageOnFail(R.drawable.v8_pyq_default).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Must follow initView and the options build, because the request callback's updateUi
		// writes to those views and passes options to the loader.
		getFriendsDetailData();
	}

	/**
	 * Reached only from the request callback, right after fdb has been assigned.
	 */
	private void updateUi() {
		friend_acount.setText("账号:" + fdb.getU_id());
		// The remark takes priority over the nickname; when both are empty, friend_name keeps
		// whatever text the layout gave it.
		if (!"".equals(fdb.getRemark())) {
			friend_name.setText(fdb.getRemark());
		} else if (!"".equals(fdb.getU_nickname())) {
			friend_name.setText(fdb.getU_nickname());
		}
		if (fdb != null) {
			Drawable drawableGender = null;
			// A gender code of "1" or "2" picks one of two icons; any other value leaves
			// drawableGender null, which clears the right-hand drawable below.
			if ("1".equals(fdb.getUe_gender())) {
				drawableGender = getResources().getDrawable(R.drawable.women_icon);
			} else if ("2".equals(fdb.getUe_gender())) {
				drawableGender = getResources().getDrawable(R.drawable.womenicon);
			}
			friend_name.setCompoundDrawablePadding(ViewUtil.dip2px(this, 5));
			if (drawableGender != null)
				drawableGender.setBounds(0, 0, drawableGender.getMinimumWidth(), drawableGender.getMinimumHeight());
			friend_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableGender, null);
		}
		friend_nickname.setText("昵称:" + fdb.getU_nickname());
		friend_extra.setText(fdb.getRemark());
		// Province and city are joined with no separator.
		friend_erea.setText(fdb.getU_provinceName() + fdb.getU_cityName());
		friend_comefrom.setText(fdb.getSourceFrom());
		if (fdb.getU_avatar() == null) {
			fdb.setU_avatar("");
		}
		ImageUtil.setAvatarToRounderCorner(this, fdb.getU_avatar().contains("http") ? fdb.getU_avatar() : "http:"
				+ fdb.getU_avatar(), friend_avatar, true, R.drawable.default_avatar);

		// Shows one thumbnail per picture, up to three, and hides the unused slots: two pictures
		// show thing_first and thing_second and hide thing_third. A list of more than three
		// matches no branch, so visibility stays unchanged.
		if (fdb.getLast_treasure_pictures() == null || fdb.getLast_treasure_pictures().size() == 0) {
			thing_first.setVisibility(View.GONE);
			thing_second.setVisibility(View.GONE);
			thing_third.setVisibility(View.GONE);
		} else if (fdb.getLast_treasure_pictures().size() == 1) {
			thing_second.setVisibility(View.GONE);
			thing_third.setVisibility(View.GONE);
			thing_first.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(fdb.getLast_treasure_pictures().get(0), thing_first, options);
		} else if (fdb.getLast_treasure_pictures().size() == 2) {
			thing_third.setVisibility(View.GONE);
			thing_first.setVisibility(View.VISIBLE);
			thing_second.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(fdb.getLast_treasure_pictures().get(0), thing_first, options);
			ImageLoader.getInstance().displayImage(fdb.getLast_treasure_pictures().get(1), thing_second, options);
		} else if (fdb.getLast_treasure_pictures().size() == 3) {
			thing_first.setVisibility(View.VISIBLE);
			thing_second.setVisibility(View.VISIBLE);
			thing_third.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(fdb.getLast_treasure_pictures().get(0), thing_first, options);
			ImageLoader.getInstance().displayImage(fdb.getLast_treasure_pictures().get(1), thing_second, options);
			ImageLoader.getInstance().displayImage(fdb.getLast_treasure_pictures().get(2), thing_third, options);
		}
	}

	/** 获取好友的详细信息 */
	private void getFriendsDetailData() {
		// Only one lookup key is sent, phone or uid, never both.
		NetUtil netUtil = new NetUtil(this, "user/common/detail");
		if (phone != null && phone.length() > 0) {
			netUtil.setParams("phone", phone);
		} else {
			netUtil.setParams("uid", uid);
		}
		netUtil.postRequest("正在请求用户信息", new RequestStringListener() {

			@Override
			public void onComplete(String result) {
				// A failed response, or data that Gson parses to null, ends the screen with a
				// toast, so this callback never calls updateUi with a null bean.
				if (JSONUtil.isSuccess(result)) {
					FriendDetailBean fdb_temp = new Gson().fromJson(JSONUtil.getData(result), FriendDetailBean.class);
					if (fdb_temp != null) {
						fdb = fdb_temp;
						updateUi();
					} else {
						showToast("用户不存在");
						finish();
					}

				} else {
					showToast(JSONUtil.getMessage(result));
					finish();
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendMessageLayout:

			// Passes the friend's id and nickname, then finishes so this detail screen does not
			// stay on the back stack under the chat.
			Intent intent = new Intent();
			intent.setClass(this, ChatActivity.class);
			intent.putExtra("friend_id", fdb.getU_id());
			intent.putExtra("friend_name", fdb.getU_nickname());
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void setPageTitle() {
		setMyTitle("详细信息");
	}

	/**
	 * The avatar view's id is friends_avatar. This activity registers itself as click listener
	 * only on the send-message row.
	 */
	private void initView() {
		friend_acount = (TextView) findViewById(R.id.friend_acount);
		friend_name = (TextView) findViewById(R.id.friend_name);
		friend_nickname = (TextView) findViewById(R.id.friend_nickname);
		friend_extra = (TextView) findViewById(R.id.friend_extra);
		friend_erea = (TextView) findViewById(R.id.friend_erea);
		friend_comefrom = (TextView) findViewById(R.id.friend_comefrom);

		friend_avatar = (ImageView) findViewById(R.id.friends_avatar);
		thing_first = (ImageView) findViewById(R.id.thing_first);
		thing_second = (ImageView) findViewById(R.id.thing_second);
		thing_third = (ImageView) findViewById(R.id.thing_third);
		sendMessage = (LinearLayout) findViewById(R.id.sendMessageLayout);

		sendMessage.setOnClickListener(this);
	}

}
