/*
 * Holds app-wide settings: the external-storage folder where photos are written, and the lookup of
 * the server base address from a system property.
 */
package art.jupai.com.jupai.app;

import android.os.Environment;

public class Constant {

    /**
     * 照片保存路径
     */
    public static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jupai/portrait";

    /**
     * 服务器地址的系统属性名，未设置时使用默认地址
     */
    public static final String SERVER_PROPERTY = "jupai.server";

    /**
     * The property is read on every call, with the built-in address used while it is unset, so a
     * value set later takes effect on later calls.
     */
    public static String getServer() {
        return System.getProperty(SERVER_PROPERTY, "http://app.example/");
    }

}
