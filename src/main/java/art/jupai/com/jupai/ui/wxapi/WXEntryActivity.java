/*
 * Receives WeChat callbacks, inheriting all behavior from Umeng's WXCallbackActivity.
 */
package art.jupai.com.jupai.ui.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
