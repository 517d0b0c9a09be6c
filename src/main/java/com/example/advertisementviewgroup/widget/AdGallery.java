package com.example.advertisementviewgroup.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.example.advertisementviewgroup.Advertisement;
import com.example.advertisementviewgroup.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 广告画廊：按切换时间自动滚动，点击时报告广告的位置
 */
@SuppressWarnings("deprecation")
public class AdGallery extends Gallery {

	private Advertisement[] ads;
	private int switchTime;
	private boolean clickable;
	private boolean autoScroll;
	private OnAdItemClickListener adItemClickListener;
	private Handler handler = new Handler();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.defaultpic)
			.showImageOnFail(R.drawable.defaultpic)
			.cacheInMemory(true).cacheOnDisk(true).build();

	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			setSelection((getSelectedItemPosition() + 1) % getCount());
			handler.postDelayed(this, switchTime);
		}
	};

	public AdGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void init(Advertisement[] advertisements, int switchMillis, boolean isClickable) {
		this.ads = advertisements;
		this.switchTime = switchMillis;
		this.clickable = isClickable;
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return ads.length;
			}

			@Override
			public Object getItem(int position) {
				return ads[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.adgallery_image, parent, false);
				}
				ImageView image = (ImageView) convertView.findViewById(R.id.gallery_image);
				if (ads[position].isLocal()) {
					image.setImageResource(R.drawable.wenwen_binner_1);
				} else {
					ImageLoader.getInstance().displayImage(ads[position].getImage(), image, options);
				}
				return convertView;
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (clickable && adItemClickListener != null) {
					adItemClickListener.setItemClick(position);
				}
			}
		});
	}

	public void setAdOnItemClickListener(OnAdItemClickListener listener) {
		this.adItemClickListener = listener;
	}

	/** 开始自动滚动，每隔切换时间换到下一条广告 */
	public void startAutoScroll() {
		autoScroll = true;
		handler.removeCallbacks(scrollTask);
		if (ads.length > 1) {
			handler.postDelayed(scrollTask, switchTime);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			startAutoScroll();
		}
	}

	/** 离开窗口时停止自动滚动，回到窗口时再开始 */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}

	public interface OnAdItemClickListener {
		void setItemClick(int position);
	}
}
