/*
 * Holds the client device's type, system version, network type and ver as strings, with plain
 * accessors and a toString for logging.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * Description: 设备的实体
 */
public class DeviceBean extends BaseBean {

    /**
     * 设备类型
     */
    private String devicetype;
    /**
     * 系统版本
     */
    private String system_version;
    /**
     * 网络类型
     */
    private String nettype;

    private String ver;

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getNettype() {
        return nettype;
    }

    public void setNettype(String nettype) {
        this.nettype = nettype;
    }

    @Override
    public String toString() {
        // The text is labelled DeviceItem and leaves out ver, and null fields print as "null". For
        // example, type "phone", no version and net "wifi" give DeviceItem [devicetype=phone,
        // system_version=null, nettype=wifi].
        return "DeviceItem [devicetype=" + devicetype + ", system_version=" + system_version + ", nettype=" + nettype
                + "]";
    }

}
