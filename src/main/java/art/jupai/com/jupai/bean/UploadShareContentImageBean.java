/*
 * Holds one picture of a shared post: an image string and its width and height, all Strings, so a
 * caller needing numeric sizes must parse them, e.g. "1080" to 1080, and handle null.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

public class UploadShareContentImageBean extends BaseBean {

    private String ti_img;
    private String ti_width;
    private String ti_height;

    public String getTi_width() {
        return ti_width;
    }

    public void setTi_width(String ti_width) {
        this.ti_width = ti_width;
    }

    public String getTi_height() {
        return ti_height;
    }

    public void setTi_height(String ti_height) {
        this.ti_height = ti_height;
    }

    public String getTi_img() {
        return ti_img;
    }

    public void setTi_img(String ti_img) {
        this.ti_img = ti_img;
    }
}
