/*
 * Carries the hobby text for a hobby update; the class has only a setter.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * 兴趣爱好设置
 */
public class HobbySetBean extends BaseBean {

    private String hobby;

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

}
