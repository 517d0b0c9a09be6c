/*
 * Sizes ImageViews to a 180 dp box, converted to pixels with DensityUtil.dip2px, by rewriting
 * their layout params and maximum bounds.
 */
package art.jupai.com.jupai.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

public class LayoutWidthUtil {
	public static void setImage(Activity context,int wid,int hig,ImageView imageView){
		ViewGroup.LayoutParams lp=imageView.getLayoutParams();
		// The longer side gets the full box and the other keeps the ratio with integer division,
		// e.g. with a 480 px box 800x600 becomes 480x360; the divisor must be non-zero.
		if(wid>=hig){
			lp.width=DensityUtil.dip2px(context, 180);
			lp.height=lp.width*hig/wid;
		}else{
			lp.height=DensityUtil.dip2px(context, 180);
			lp.width=lp.height*wid/hig;
		}
		imageView.setLayoutParams(lp);
		imageView.setMaxWidth(lp.width);
		imageView.setMaxHeight(lp.height);
	}
	
	public static void setImageView(Activity context,ImageView imageView){
		DisplayMetrics dm=new DisplayMetrics();
		ViewGroup.LayoutParams lp=imageView.getLayoutParams();
		lp.width=DensityUtil.dip2px(context, 180);
		lp.height=lp.width;
		imageView.setLayoutParams(lp);
		imageView.setMaxWidth(lp.width);
		imageView.setMaxHeight(lp.height);
	}
}
