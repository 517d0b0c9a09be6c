/*
 * Holds one advertisement record as String fields, each marked with ORMLite's @DatabaseField so it
 * maps to a column named after the field. Every getter returns the stored value and every setter
 * overwrites it with no checks. Any field therefore reads null until set and accepts null or any
 * text, including the dates and the sort key.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

import com.j256.ormlite.field.DatabaseField;

/**
 * @Description:广告管理表
 */
public class AdvertisementBean extends BaseBean {

    /**
     * a_id : 广告ID
     a_type : 广告类型
     a_link : 链接
     a_image : 图片
     a_text : 文字
     a_sort : 排序
     a_startDate : 开始日期
     a_endDate : 结束日期
     a_createDate : 创建时间
     a_updateDate : 更新时间
     */

    @DatabaseField
    private String a_id;
    /**
     * a_type is free text, and nothing here limits it to a fixed set of values.
     */
    @DatabaseField
    private String a_type;
    @DatabaseField
    private String a_link;
    @DatabaseField
    private String a_image;
    @DatabaseField
    private String a_text;
    /**
     * a_sort is stored as text, so String ordering puts "10" before "9"; parse it to a number
     * before sorting ads by it.
     */
    @DatabaseField
    private String a_sort;
    /**
     * Start and end dates are plain strings with no format enforced here. Comparing them as text
     * gives date order only if every value shares one zero-padded layout, such as yyyy-MM-dd.
     */
    @DatabaseField
    private String a_startDate;
    @DatabaseField
    private String a_endDate;
    @DatabaseField
    private String a_createDate;
    @DatabaseField
    private String a_updateDate;


    /**
     * a_id : 广告ID
     */

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    /**
     * a_type : 广告类型
     */

    public String getA_type() {
        return a_type;
    }

    public void setA_type(String a_type) {
        this.a_type = a_type;
    }

    /**
     * a_link : 链接
     */

    public String getA_link() {
        return a_link;
    }

    public void setA_link(String a_link) {
        this.a_link = a_link;
    }

    /**
     * a_image : 图片
     */

    public String getA_image() {
        return a_image;
    }

    public void setA_image(String a_image) {
        this.a_image = a_image;
    }

    /**
     * a_text : 文字
     */

    public String getA_text() {
        return a_text;
    }

    public void setA_text(String a_text) {
        this.a_text = a_text;
    }

    /**
     * a_sort : 排序
     */

    public String getA_sort() {
        return a_sort;
    }

    public void setA_sort(String a_sort) {
        this.a_sort = a_sort;
    }

    /**
     * a_startDate : 开始日期
     */

    public String getA_startDate() {
        return a_startDate;
    }

    public void setA_startDate(String a_startDate) {
        this.a_startDate = a_startDate;
    }

    /**
     * a_endDate : 结束日期
     */

    public String getA_endDate() {
        return a_endDate;
    }

    public void setA_endDate(String a_endDate) {
        this.a_endDate = a_endDate;
    }

    /**
     * a_createDate : 创建时间
     */

    public String getA_createDate() {
        return a_createDate;
    }

    public void setA_createDate(String a_createDate) {
        this.a_createDate = a_createDate;
    }

    /**
     * a_updateDate : 更新时间
     */

    public String getA_updateDate() {
        return a_updateDate;
    }

    public void setA_updateDate(String a_updateDate) {
        this.a_updateDate = a_updateDate;
    }

}
