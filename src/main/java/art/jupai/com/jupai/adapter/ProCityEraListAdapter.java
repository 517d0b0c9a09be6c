/*
 * Lists region names for a province, city or district picker, one TextView per PlaceBean row with
 * a reused ViewHolder. addResult appends each parsed page and, when the adapter is still empty
 * afterwards, tells the registered OnNoChoiceListener that there is nothing to choose.
 */
package art.jupai.com.jupai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.base.BaseBaseAdapter;
import art.jupai.com.jupai.bean.PlaceBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ProCityEraListAdapter extends BaseBaseAdapter<PlaceBean> {
	
	private OnNoChoiceListener onNoChoiceListener ;
	public ProCityEraListAdapter(Context context) {
		super(context);
	}
	
	public OnNoChoiceListener getOnNoChoiceListener() {
		return onNoChoiceListener;
	}

	public void setOnNoChoiceListener(OnNoChoiceListener onNoChoiceListener) {
		this.onNoChoiceListener = onNoChoiceListener;
	}

	@Override
	public View getView(int position, View convertView) {

		final PlaceBean item = getItem(position);
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_province, null);
			viewHolder.eraName = (TextView) convertView.findViewById(R.id.cityorprovince);
			
			convertView.setTag(viewHolder);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the region name is bound, so a recycled row needs nothing but this text replaced.
		viewHolder.eraName.setText(item.getRegion_name());
		
		return convertView;
	}
	
	@Override
	public void addResult(int page, String result) {
		super.addResult(page, result);
		List<PlaceBean> list = new Gson().fromJson(array, new TypeToken<List<PlaceBean>>() {}.getType());
		addAll(list);
		// getCount covers all loaded rows, so the callback fires only while no page has produced
		// any item; an empty later page after earlier rows does not trigger it, and nothing
		// happens if no listener is set.
		if(getCount()==0&&onNoChoiceListener!=null){
			onNoChoiceListener.onNoChoice();
		}
	}
	
	class ViewHolder {
		public TextView eraName;
	}
	/**
	 * 加载后没有可选择的省市区时调用此接口的方法
	 */
	public interface OnNoChoiceListener{
		void onNoChoice();
	}
}
