package art.jupai.com.jupai.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageUtil {

    /**
     * 显示头像，round 为 true 时为圆角，加载中、失败时显示 defaultImage
     */
    public static void setAvatarToRounderCorner(Context context, String url, ImageView imageView, boolean round,
                                                int defaultImage) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        if (round) {
            builder.displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 8)));
        }
        ImageLoader.getInstance().displayImage(url, imageView, builder.build());
    }

    /**
     * 显示网络图片，加载中、失败时显示 defaultImage
     */
    public static void setImageView(Context context, int defaultImage, String url, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * file:// 形式的 Uri 的文件路径，其他 Uri 返回 null
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * 从媒体库查询 content:// 形式的 Uri 的文件路径
     */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        String imagePath = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return imagePath;
    }

    /**
     * 读取图片，宽高大于0时缩放为该大小
     */
    public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null && w > 0 && h > 0) {
            return Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        return bitmap;
    }

    /**
     * 裁成圆形图片
     */
    public static Bitmap createCircleImage(Bitmap source) {
        int min = Math.min(source.getWidth(), source.getHeight());
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

}
