package art.jupai.com.jupai.listener;

/**
 * @description: 登陆注册帮助类
 */
public interface LoginRegistListener {
    /**<p>当注册一步填写信息成功时，监听此方法进行下一步<p/>**/
    void onNextStepSuccess();
    /**<p>返回上一步<p/>**/
    void onBackStep();
    /**<p>返回登录界面<p/>**/
    void onRegistButton();
}
