/*
 * Callback telling a listener that a list's data size has changed.
 */
package art.jupai.com.jupai.listener;

public interface ListDataChangeListener {
    /**<p>当数据大小发生变化时监听此方法<p/>**/
    void onDataSizeChanged();
}
