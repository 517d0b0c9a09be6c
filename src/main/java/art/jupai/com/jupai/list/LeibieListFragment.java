/*
 * Lets the user drill down through a category tree inside one non-paged list. The chosen final
 * entry goes back to the calling activity through setResult.
 */
package art.jupai.com.jupai.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import art.jupai.com.jupai.adapter.LeibieChooseAdapter;
import art.jupai.com.jupai.base.BaseListFragment;
import art.jupai.com.jupai.bean.LeibieBean;
import art.jupai.com.jupai.util.NetUtil;

/**
 * 列表-选择类别
 */
public class LeibieListFragment extends BaseListFragment {
	public static LeibieListFragment newInstance(NetUtil netUtil) {
		LeibieListFragment fragment = new LeibieListFragment();
		fragment.netUtil = netUtil;
		fragment.isPaging = false;
		fragment.listType = 6;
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
		final LeibieBean bean = (LeibieBean) adapter.getItem(position);
		// A c_isEnd of "0" is treated as a non-final level: the request is pointed at
		// mall/goods/category/lists with this id, and the list is cleared, reset and refetched in
		// place. Any other value, including null, ends the choice.
		if ("0".equals(bean.getC_isEnd())) {
			netUtil = new NetUtil(getActivity(),
					"mall/goods/category/lists");
			netUtil.setParams("id", bean.getC_id());
			adapter.clear();
			restdata();
			getData();
		}else{
			Intent intent = new Intent();
			// The whole LeibieBean is returned under "datafromchoose" with RESULT_OK.
			intent.putExtra("datafromchoose", bean);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}

	@Override
	public void initAdapter() {
		adapter = new LeibieChooseAdapter(getActivity());
	}

}
