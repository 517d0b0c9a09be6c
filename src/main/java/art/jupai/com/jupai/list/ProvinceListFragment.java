/*
 * Walks the user through a region choice of province, city and area in one non-paged list.
 * chooseLevel tracks the current level. A tap at levels 0 and 1 stores the code, rebuilds the
 * common/region/get request for it and reloads the list. A tap at level 2, or the adapter's
 * onNoChoice callback, finishes the choice. Finishing either returns the codes to the caller or
 * posts them to user/common/updateInfo as the user's home region.
 */
package art.jupai.com.jupai.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import art.jupai.com.jupai.adapter.ProCityEraListAdapter;
import art.jupai.com.jupai.app.MyApplication;
import art.jupai.com.jupai.base.BaseListFragment;
import art.jupai.com.jupai.bean.PlaceBean;
import art.jupai.com.jupai.bean.UserBean;
import art.jupai.com.jupai.db.DBHelper;
import art.jupai.com.jupai.listener.RequestStringListener;
import art.jupai.com.jupai.util.JSONUtil;
import art.jupai.com.jupai.util.NetUtil;
import art.jupai.com.jupai.util.SpUtil;
import art.jupai.com.jupai.util.Utils;

/**
 * 省、市、地区fragment
 */
public class ProvinceListFragment extends BaseListFragment implements ProCityEraListAdapter.OnNoChoiceListener{
	
	/**
	 * 0 is province, 1 is city and 2 is area. It starts at 0 and onItemClick only moves it
	 * forward.
	 */
	private int chooseLevel ;
	private String provinceCode;
	/**
	 * Defaults to "0", so finishing through onNoChoice before an area is tapped still sends an
	 * area code.
	 */
	private String eraCode = "0";
	private String cityCode; 
	/**
	 * Full name of the most recently tapped region. It is returned to the caller or saved for
	 * display.
	 */
	private String temFullNme;
	/**
	 * Name fields default to empty strings, so the stored user gets "" when a level was never
	 * tapped.
	 */
	private String cityName = "";
	private String ereaName = "";
	boolean isChoosePublishErea;
	
	public static ProvinceListFragment newInstance(NetUtil netUtil,boolean isChoosePublishErea) {
		ProvinceListFragment fragment = new ProvinceListFragment();
		fragment.netUtil = netUtil;
		fragment.isPaging = false;
		fragment.isChoosePublishErea = isChoosePublishErea;
		fragment.listType = 3;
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

	@Override
	public void onItemClick(int position) {
		switch (chooseLevel) {
		case 0:{ //省级分类
			//获取城市
			provinceCode = ((PlaceBean)adapter.getItem(position)).getRegion_code();
			netUtil = new NetUtil(getActivity(), "common/region/get");
			// with_keys 0 and is_query_sub 1 are sent with the tapped province code, and the
			// results replace the current list. The adapter is cleared and base state reset before
			// the new fetch.
			netUtil.setParams("with_keys", 0);
			netUtil.setParams("is_query_sub", 1);
			netUtil.setParams("region_code", provinceCode);
			temFullNme =  ((PlaceBean)adapter.getItem(position)).getRegion_fullname();
			adapter.clear();
			restdata();
			// The level is advanced before getData, so the next tap is read as a city even if the
			// response is still pending.
			chooseLevel = 1;
			getData();
			break;
		}
		case 1:{ //城市分类
			cityCode =  ((PlaceBean)adapter.getItem(position)).getRegion_code();
			cityName =  ((PlaceBean)adapter.getItem(position)).getRegion_name();
			netUtil = new NetUtil(getActivity(), "common/region/get");
			netUtil.setParams("with_keys", 0);
			netUtil.setParams("is_query_sub", 1);
			netUtil.setParams("region_code", cityCode);
			temFullNme =  ((PlaceBean)adapter.getItem(position)).getRegion_fullname();
			adapter.clear();
			chooseLevel = 2;
			restdata();
			getData();
			break;
		}
		case 2:{ //地区分类
			eraCode = ((PlaceBean)adapter.getItem(position)).getRegion_code();
			temFullNme =  ((PlaceBean)adapter.getItem(position)).getRegion_fullname();
			ereaName = ((PlaceBean)adapter.getItem(position)).getRegion_name();
			doSendPlace();
			break;
		}
		default:
			break;
		}
	}
	
	private void doSendPlace(){
		// isChoosePublishErea picks the outcome. true returns the province, city and area codes
		// plus the full name as RESULT_OK extras. false saves them on the server as the user's
		// region.
		if(isChoosePublishErea){
			Intent intent = new Intent();
			intent.putExtra("province", provinceCode);
			intent.putExtra("city", cityCode);
			intent.putExtra("erea", eraCode);
			intent.putExtra("fullname", temFullNme);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}else{
			doRequestCityChanged(temFullNme);
		}
	}
	
	//切换居住地
	private void doRequestCityChanged(final String fullName){
		NetUtil netUtil = new NetUtil(getActivity(), "user/common/updateInfo");
		netUtil.setParams("provinceCode", provinceCode);
		netUtil.setParams("cityCode", cityCode);
		netUtil.setParams("areaCode", eraCode);
		netUtil.postRequest("数据上传中...", new RequestStringListener() {
			@Override
			public void onComplete(String results) {
				// On success the codes and names are copied onto the stored user and saved through
				// DBHelper, and the full name is kept in SpUtil under "fullcitypro". On failure,
				// region keys in SpUtil are blanked and "fullcitypro" is set to a not-set text.
				if(JSONUtil.isSuccess(results)){
					//保存用户信息
					UserBean ub = Utils.getUser();
					ub.setU_provinceCode(provinceCode);
					ub.setU_cityCode(cityCode);
					ub.setU_areaCode(eraCode);
					SpUtil.getInstance().saveString("fullcitypro", fullName);
					ub.setU_cityName(cityName);
					ub.setU_areaName(ereaName);
					DBHelper.getInstance(MyApplication.getApplication()).insertUserInfo(ub);
					showToast("居住地成功设置为 "+SpUtil.getInstance().getString("fullcitypro"));
					getActivity().finish();
				}else{
					showToast(JSONUtil.getMessage(results));
					SpUtil.getInstance().saveString("myereacode", "");
					SpUtil.getInstance().saveString("mycitycode", "");
					SpUtil.getInstance().saveString("myereacode", "");
					SpUtil.getInstance().saveString("fullcitypro", "地区未设置");
				}
			}
		});
	}

	@Override
	public void initAdapter() {
		adapter = new ProCityEraListAdapter(getActivity());
		((ProCityEraListAdapter)adapter).setOnNoChoiceListener(this);
	}

	@Override
	public void onNoChoice() {
		//无下级操作
		doSendPlace();
	}
}
