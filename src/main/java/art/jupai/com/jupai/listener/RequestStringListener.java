/*
 * Receives a request's raw response string, which callers test with JSONUtil.isSuccess.
 */
package art.jupai.com.jupai.listener;

/**
 * @description:网络请求返回结果字符串的处理
 */
public interface RequestStringListener {
    void onComplete(String result);
}
