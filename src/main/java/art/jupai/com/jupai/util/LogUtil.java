/*
 * Logging entry point; showLog's body is empty, so every message is discarded.
 */
package art.jupai.com.jupai.util;

public class LogUtil {
    public static void showLog(String log) {
    }
}
