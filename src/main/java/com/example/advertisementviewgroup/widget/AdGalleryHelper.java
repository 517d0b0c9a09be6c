package com.example.advertisementviewgroup.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.advertisementviewgroup.Advertisement;
import com.example.advertisementviewgroup.R;

/**
 * 组装广告条：画廊、当前广告的文字和位置圆点
 */
public class AdGalleryHelper {

	private RelativeLayout galleryLayout;
	private AdGallery adGallery;

	public AdGalleryHelper(Context context, final Advertisement[] ads, int switchTime,
			boolean isShowPoints, boolean isShowText, boolean isClickable) {
		galleryLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.adgallery_hellper, null);
		adGallery = (AdGallery) galleryLayout.findViewById(R.id.gallerypop);
		final TextView text = (TextView) galleryLayout.findViewById(R.id.news_gallery_text);
		final LinearLayout points = (LinearLayout) galleryLayout
				.findViewById(R.id.home_pop_gallery_mark);
		// 3 dp in pixels, truncated; at density 2.0 each dot gets 6 px on either side.
		int margin = (int) (3 * context.getResources().getDisplayMetrics().density);
		// One dot per ad, added in ad order, so dot i stands for ads[i] in the selection listener
		// below.
		for (int i = 0; i < ads.length; i++) {
			ImageView point = new ImageView(context);
			point.setImageResource(R.drawable.point_2);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = margin;
			params.rightMargin = margin;
			points.addView(point, params);
		}
		points.setVisibility(isShowPoints ? View.VISIBLE : View.GONE);
		text.setVisibility(isShowText ? View.VISIBLE : View.GONE);
		adGallery.init(ads, switchTime, isClickable);
		adGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The selected position is used directly as an index into ads, so it must stay
				// below ads.length.
				text.setText(ads[position].getText());
				// Every dot is reset on each selection: only the selected one gets point_1, all
				// others point_2.
				for (int i = 0; i < points.getChildCount(); i++) {
					((ImageView) points.getChildAt(i)).setImageResource(
							i == position ? R.drawable.point_1 : R.drawable.point_2);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public RelativeLayout getLayout() {
		return galleryLayout;
	}

	public AdGallery getAdGallery() {
		return adGallery;
	}
}
