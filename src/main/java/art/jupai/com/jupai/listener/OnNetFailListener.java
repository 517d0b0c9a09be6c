/*
 * Network failure callbacks; ShareListFragment reloads stored ads on timeout or error.
 */
package art.jupai.com.jupai.listener;

/**
 * @description:关于处理请求超时等网络问题的接口
 */
public interface OnNetFailListener {
    void onTimeOut();

    void onError();

    void cancel();
}
