/*
 * Filters list item clicks: onItemClick forwards to the overridable onMyItemClick only when more
 * than MIN_CLICK_DELAY_TIME milliseconds have passed since the last forwarded click.
 */
package art.jupai.com.jupai.listener;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

/**
 * 防止多次点击listview
 */
public class InsureOnItemClickListener implements AdapterView.OnItemClickListener {
	private long lastClickTime = 0;
	public static final int MIN_CLICK_DELAY_TIME = 1000;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// The test is strict, so a click exactly 1000 ms later is dropped and one at 1001 ms
		// passes.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onMyItemClick(parent, view, position, id);
		}
	}

	/**
	 * 和正常listview中请求item单击事件的方法一样，只有在listview，1秒钟才会触发一次
	 */
	public void onMyItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
