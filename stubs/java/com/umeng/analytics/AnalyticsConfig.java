// Stand-in for the Umeng analytics SDK (its served jar lacks this call): only the setting MainActivity makes.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static boolean encrypt;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }
}
