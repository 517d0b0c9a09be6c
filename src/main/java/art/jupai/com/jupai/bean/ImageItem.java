/*
 * A picked or captured image passed between screens: local path and name, a file path, a network
 * path and the size as strings, plus a bitmap decoded on demand. The bitmap is transient, so it is
 * dropped when the item is serialized into an Intent and decoded again from imagePath on first
 * access afterwards.
 */
package art.jupai.com.jupai.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import art.jupai.com.jupai.base.BaseBean;

/**
 * 选择或拍摄的图片
 */
public class ImageItem extends BaseBean {

    public String imagePath;
    public String imageName;
    public String filePath;
    public String netFilePath;
    public String width;
    public String height;
    /**
     * Transient because Bitmap is not Serializable; the cached value belongs to this instance
     * only.
     */
    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getNetFilePath() {
        return netFilePath;
    }

    public void setNetFilePath(String netFilePath) {
        this.netFilePath = netFilePath;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * 没有图片时从imagePath读取
     */
    public Bitmap getBitmap() {
        // decodeFile returns null for a missing or undecodable file, so the next call tries the
        // decode again.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        return bitmap;
    }

    /**
     * A bitmap set here is returned instead of decoding imagePath; setting null makes the next
     * getBitmap decode again.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
