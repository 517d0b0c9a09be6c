/*
 * Image of a goods listing: its address and its sort order, both stored as strings. The sort order
 * can only be set, not read, through this class.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

public class ImageForGood extends BaseBean {

    /**
     * gi_img : 图片地址
     * gi_sort : 排序（0为头图）
     */

    private String gi_img;
    private String gi_sort;

    public String getGi_img() {
        return gi_img;
    }

    public void setGi_img(String gi_img) {
        this.gi_img = gi_img;
    }

    public void setGi_sort(String gi_sort) {
        this.gi_sort = gi_sort;
    }

}
