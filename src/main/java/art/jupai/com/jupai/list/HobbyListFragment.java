/*
 * Shows selectable hobby entries. Tapping one posts it as JSON to the user/setting/set endpoint.
 * On success the same value is recorded on the locally stored user and the hosting activity
 * closes; on failure the server's message is shown.
 */
package art.jupai.com.jupai.list;

import android.view.View;

import art.jupai.com.jupai.adapter.HobbyListAdapter;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseListFragment;
import art.jupai.com.jupai.bean.HobbySetBean;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.Utils;

import com.google.gson.Gson;

/**
 * 喜欢列表
 */
public class HobbyListFragment extends BaseListFragment{

	public static HobbyListFragment newInstance(NetUtil netUtil) {
		HobbyListFragment fragment = new HobbyListFragment();
		fragment.netUtil = netUtil;
		fragment.isPaging = true;
		fragment.listType = 4;
		return fragment;
	}

	@Override
	protected void initView(View view) {

	}

	@Override
	public void setEmptyString() {

	}

	@Override
	public void setNoData() {

	}

	/**
	 * position is final because the request callback reads the same adapter item again after the
	 * response arrives.
	 */
	@Override
	public void onItemClick(final int position) {
		NetUtil netUtil = new NetUtil(getActivity(), "user/setting/set");
		HobbySetBean bean = new HobbySetBean();
		// Whatever the item's toString() returns is sent as the hobby value, wrapped in a
		// HobbySetBean and serialised with Gson under the "data" parameter.
		bean.setHobby(adapter.getItem(position).toString());
		netUtil.setParams("data", new Gson().toJson(bean));
		netUtil.postRequest("数据上传中...", new RequestStringListener() {

			@Override
			public void onComplete(String results) {
				// Only a successful response touches the local user record. Otherwise the screen
				// stays open and shows the server message.
				if(JSONUtil.isSuccess(results)){
					UserBean user = Utils.getUser();
					user.setUser_setting_hobby(adapter.getItem(position).toString());
					// Saves the modified user through DBHelper so the stored copy carries the new
					// hobby.
					DBHelper.getInstance(MyApplication.getApplication()).insertUserInfo(user);
					getActivity().finish();
				}else{
					showToast(JSONUtil.getMessage(results));
				}
			}
		});
	}

	@Override
	public void initAdapter() {
		adapter = new HobbyListAdapter(getActivity());
	}

}
