/*
 * Holds mutable static limits for picture selection counts.
 */
package art.jupai.com.jupai.util;

public class PublicWay {
    /** 最多選擇圖片的個數 **/
    public static int num = 9;
    public static int micro_num = 3;
}
