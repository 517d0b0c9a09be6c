/*
 * Keeps one static, mutable list of image items that every caller reading or writing
 * tempSelectBitmap shares.
 */
package art.jupai.com.jupai.util;

import art.jupai.com.jupai.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class Bimp {

    /**
     * 刚拍摄、等待上传的图片
     */
    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

}
