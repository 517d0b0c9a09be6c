// Stand-in for the Umeng share SDK (not served by any registry): no platform app answers here, so results are dropped.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Activity activity) {
        return INSTANCE;
    }

    /**
     * Empty here, so no UMShareListener callback ever fires; the Umeng SDK forwards the result to
     * the pending share.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
