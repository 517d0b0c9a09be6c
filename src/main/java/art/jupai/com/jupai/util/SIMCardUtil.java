/*
 * Wraps TelephonyManager to read the line number, map the subscriber ID's prefix to a carrier
 * name, and supply the IMSI string that NetUtil puts in its User-Agent.
 */
package art.jupai.com.jupai.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardUtil {
    // 这个就是手机卡的信息采集工具类
    private TelephonyManager telephonyManager;

    public SIMCardUtil(Context context) {
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    // 获取手机号码，这个手机号码有可能不准确
    public String getNativePhoneNumber() {
        String NativePhoneNumber = telephonyManager.getLine1Number();
        // A null or empty number becomes "", and a leading "+86" is removed, so "+86" followed by
        // digits returns just the digits.
        if (StringUtil.isEmpty(NativePhoneNumber)) {
            NativePhoneNumber = "";
        }else if (NativePhoneNumber.startsWith("+86")){
            NativePhoneNumber =NativePhoneNumber.substring(3);
        }
        return NativePhoneNumber;
    }

    /**
     * Set as a side effect of getProvidersName.
     */
    private String IMSI;

    /**
     * 获取手机运营商名字
     */
    public String getProvidersName() {
        // Stays null when the subscriber ID is null or matches none of the prefixes.
        String ProvidersName = null;
        // 返回唯一的用户ID;就是这张卡的编号神马的
        IMSI = telephonyManager.getSubscriberId();
        if (IMSI == null) {
            return ProvidersName;
        }
        // IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
            ProvidersName = "中国移动";
        } else if (IMSI.startsWith("46001")) {
            ProvidersName = "中国联通";
        } else if (IMSI.startsWith("46003")) {
            ProvidersName = "中国电信";
        }
        return ProvidersName;
    }
    /**
     * Returns "" without reading telephony data.
     */
    public String getImsi(){
        return "";
    }
}
