/*
 * Lists category beans in the province row layout, showing only each bean's C_name. Paged results
 * are parsed from the base class's array field as LeibieBean objects and appended in order.
 */
package art.jupai.com.jupai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseBaseAdapter;
import art.jupai.com.jupai.bean.LeibieBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LeibieChooseAdapter extends BaseBaseAdapter<LeibieBean> {

	public LeibieChooseAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view) {
		LeibieBean item = getItem(position);

		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.list_item_province, null);
			holder.eraName = (TextView) view.findViewById(R.id.cityorprovince);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.eraName.setText(item.getC_name());
		return view;
	}

	class ViewHolder {
		public TextView eraName;
	}

	@Override
	public void addResult(int page, String result) {
		super.addResult(page, result);

		List<LeibieBean> list = new Gson().fromJson(array,
				new TypeToken<List<LeibieBean>>() {
				}.getType());
		addAll(list);
	}
}
