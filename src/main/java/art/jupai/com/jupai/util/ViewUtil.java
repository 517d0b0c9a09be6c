package art.jupai.com.jupai.util;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class ViewUtil {

    /**
     * 输入框是否没有内容
     */
    public static boolean isEditTextNull(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * 显示圆形头像
     */
    public static void setAvatarToRounderCorner(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView,
                new DisplayImageOptions.Builder().cloneFrom(options).displayer(new CircleBitmapDisplayer()).build());
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static TextView getTextView(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    public static ImageView getImageView(View view, int id) {
        return (ImageView) view.findViewById(id);
    }

    public static LinearLayout getLinearLayout(View view, int id) {
        return (LinearLayout) view.findViewById(id);
    }

    public static ListView getListView(View view, int id) {
        return (ListView) view.findViewById(id);
    }

    /**
     * 按所有行的高度设置 ListView 的高度
     */
    public static void updateListViewHeight(ListView listView) {
        Utils.setListViewHeightBasedOnChildren(listView);
    }

}
