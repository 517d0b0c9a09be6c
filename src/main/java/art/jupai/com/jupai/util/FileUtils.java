package art.jupai.com.jupai.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前图片的临时目录
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jupai/temp/";

    /**
     * 保存为 SDPATH 下的 picName.jpg
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        new File(SDPATH).mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(SDPATH, picName + ".jpg"));
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除临时目录中的文件
     */
    public static void deleteTempDir() {
        File[] files = new File(SDPATH).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void delFileByPath(String path) {
        new File(path).delete();
    }

}
