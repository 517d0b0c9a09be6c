/*
 * Single-method callback for reacting once cached database data is refreshed.
 */
package art.jupai.com.jupai.listener;

/**
 * @description:缓存数据加载的监听
 */
public interface OnDataLoadCompleteListener {
    void onDbDataFreshed();
}
