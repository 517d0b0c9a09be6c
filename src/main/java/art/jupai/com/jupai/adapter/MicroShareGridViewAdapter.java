/*
 * Shows the images of a shared post as a grid of square cells sized to fit three across the screen
 * width. Each cell loads its image's Ti_img address through the shared ImageLoader with RGB_565
 * bitmaps and a placeholder. The context must be an Activity, because the screen width is read
 * from its window manager.
 */
package art.jupai.com.jupai.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import art.jupai.com.jupai.R;
import art.jupai.com.jupai.bean.UploadShareContentImageBean;
import art.jupai.com.jupai.util.DensityUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MicroShareGridViewAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater inflater;

	private DisplayImageOptions options;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private List<UploadShareContentImageBean> photos;

	public MicroShareGridViewAdapter(List<UploadShareContentImageBean> list,
			Context mContext) {

		this.photos = list;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.xiangjizheng)
				.showImageOnFail(R.drawable.xiangjizheng).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * Any exception while reading the size, such as a null photo list, yields zero cells instead
	 * of a crash.
	 */
	public int getCount() {

		int count = 0;

		try {
			count = photos.size();
		} catch (Exception e) {
		}
		return count;

	}

	/**
	 * Returns null instead of throwing when the position or the list is invalid.
	 */
	public Object getItem(int position) {
		Object item = null;

		try {
			item = photos.get(position);
		} catch (Exception e) {
		}

		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.share_photo_item, null);

			holder = new ViewHolder();

			holder.ivPhoto = (ImageView) convertView.findViewById(R.id.photo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int sw = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		ViewGroup.LayoutParams lp = holder.ivPhoto.getLayoutParams();
		// Each cell is the screen width minus dip2px(110), divided by three, and is kept square.
		// For example, on a 1080-pixel screen where dip2px returns 330, each cell is 250 by 250.
		lp.width = (sw - DensityUtil.dip2px(mContext, 110)) / 3;
		lp.height = lp.width;
		holder.ivPhoto.setLayoutParams(lp);
		// The maximum sizes are set to match so the ImageView cannot grow past the computed cell.
		holder.ivPhoto.setMaxWidth(lp.width);
		holder.ivPhoto.setMaxHeight(lp.height);

		imageLoader.displayImage(photos.get(position).getTi_img(),
				holder.ivPhoto, options);

		return convertView;
	}

	class ViewHolder {

		ImageView ivPhoto;
	}

}
