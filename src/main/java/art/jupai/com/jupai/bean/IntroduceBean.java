/*
 * Carries the self-introduction text for a profile update; the class has only a setter.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * 个人简介设置
 */
public class IntroduceBean extends BaseBean {

    private String introduction;

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

}
