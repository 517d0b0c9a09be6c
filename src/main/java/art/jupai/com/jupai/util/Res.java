package art.jupai.com.jupai.util;

import android.content.Context;

/**
 * 资源读取所用的上下文
 */
public class Res {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

}
