// Stand-in for the Umeng WeChat callback screen (not served by any registry): WeChat never calls back here.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
