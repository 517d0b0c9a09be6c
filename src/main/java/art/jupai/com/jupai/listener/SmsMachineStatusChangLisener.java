package art.jupai.com.jupai.listener;

public interface SmsMachineStatusChangLisener {

    /**
     * 权限都已开启
     */
    public abstract void onCheckedOk();

    /**
     * 检测不到权限
     */
    public abstract void onCheckedFaliar();

    /**
     * 没有权限的时候
     */
    public abstract void onNotValue();
}
