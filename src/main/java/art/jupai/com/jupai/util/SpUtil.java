/*
 * Reads and writes settings in one private SharedPreferences file named "JUPAIAPP" through the
 * application context, shared through a lazily created single instance. Each method looks the file
 * up again and writes with commit, which waits for the write. Missing keys yield defaults: false,
 * or true for a fixed list of keys, for booleans, 0 for numbers and "" for strings.
 */
package art.jupai.com.jupai.util;

import android.content.Context;
import android.content.SharedPreferences;

import art.jupai.com.jupai.app.MyApplication;

public class SpUtil {


    /**
     * Private, so getInstance is the only way to get one.
     */
    private SpUtil() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SpUtil getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new SpUtil();
        }

        return uniqueInstance;
    }



    public void saveBoolean(final String key, final boolean value) {
        SharedPreferences sp = MyApplication.getApplication()
                .getSharedPreferences("JUPAIAPP", Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }
    public void clear(){
        SharedPreferences sp = MyApplication.getApplication()
                .getSharedPreferences("JUPAIAPP", Context.MODE_PRIVATE);
        // Removes every key in the file, including the cookie string NetUtil saves.
        sp.edit().clear().commit();
    }

    public void savaLong(final String key, final long value) {
        SharedPreferences sp = MyApplication.getApplication()
                .getSharedPreferences("JUPAIAPP", Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).commit();
    }

    private static SpUtil uniqueInstance = null;

    public void saveString(final String key, final String value) {
        SharedPreferences sp = MyApplication.getApplication()
                .getSharedPreferences("JUPAIAPP", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
        // Logs only the key, never the value.
        LogUtil.showLog("put key " + key);

    }

    public void deleteSpByKey(String key) {
        SharedPreferences sp = MyApplication.getApplication()
                .getSharedPreferences("JUPAIAPP", Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
        LogUtil.showLog("delete key "+key);
    }


    public boolean getBoolean(String key) {
        SharedPreferences sp = MyApplication.getApplication()
                .getSharedPreferences("JUPAIAPP", Context.MODE_PRIVATE);
        // These listed keys default to true when never saved; any other key defaults to false.
        if ("receive_niming_push".equals(key) || "receive_dingyue_push".equals(key) || "receive_newmsg_push".equals(key)
                || "notifacation_on".equals(key) || "getfirst".equals(key) || "sound_key".equals(key)
                | "ver_key".equals(key)) {
            return sp.getBoolean(key, true);
        } else {
            return sp.getBoolean(key, false);
        }

    }

    public long getLong(String key) {
        SharedPreferences sp = MyApplication.getApplication()
                .getSharedPreferences("JUPAIAPP", Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    public String getString(String key) {
        SharedPreferences sp = MyApplication.getApplication()
                .getSharedPreferences("JUPAIAPP", Context.MODE_PRIVATE);
        // Returns "" for a missing key, which is why callers test the length.
        return sp.getString(key, "");
    }

    public void saveInteger(final String key, final int value) {
        SharedPreferences sp = MyApplication.getApplication()
                .getSharedPreferences("JUPAIAPP", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();

    }

    public int getInteger(String key) {
        SharedPreferences sp = MyApplication.getApplication()
                .getSharedPreferences("JUPAIAPP", Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0.
        return sp.getInt(key, 0);
    }
}
