package art.jupai.com.jupai.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片
 */
public class ImageCompressUtil {

    private static final int MAX_SIDE = 1280;

    private static final int MAX_KB = 100;

    /**
     * 把图片缩小到边长不超过 MAX_SIDE，存为 FileUtils.SDPATH 下的 jpg 文件；读不出或写不成时抛出异常
     */
    public static File bitmapCompress(Uri uri) {
        String path = uri.getPath();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IllegalArgumentException("不是可读的图片: " + path);
        }
        File dir = new File(FileUtils.SDPATH);
        dir.mkdirs();
        File file = null;
        FileOutputStream out = null;
        try {
            file = File.createTempFile("compress_", ".jpg", dir);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e2) {
            }
            throw new IllegalStateException("图片压缩失败", e);
        }
        return file;
    }

    /**
     * 降低质量直到图片不超过 MAX_KB
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > MAX_KB && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
    }

}
