/*
 * Reports one of three permission-check outcomes: all granted, detection failed, or not granted.
 */
package art.jupai.com.jupai.listener;

public interface SmsMachineStatusChangLisener {

    /**
     * 权限都已开启
     */
    void onCheckedOk();

    /**
     * 检测不到权限
     */
    void onCheckedFaliar();

    /**
     * 没有权限的时候
     */
    void onNotValue();
}
