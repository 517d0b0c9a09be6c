/*
 * Holds one key/value attribute of a good, linked by g_id, the same key name GoodBean uses for its
 * ID; several of these arrive together in GoodResponseData.itemAttr. No field carries an ORMLite
 * annotation, and every accessor just reads or writes the raw string.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

public class AttrForGood extends BaseBean {

    /**
     * ga_id : 自增ID
     ga_key : 属性表的是属性的type字段，属性值是属性表的字段值
     */

    private String ga_id;
    private String g_id;
    private String ga_key;
    private String ga_value;

    public String getGa_id() {
        return ga_id;
    }

    public void setGa_id(String ga_id) {
        this.ga_id = ga_id;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getGa_key() {
        return ga_key;
    }

    public void setGa_key(String ga_key) {
        this.ga_key = ga_key;
    }

    public String getGa_value() {
        return ga_value;
    }

    public void setGa_value(String ga_value) {
        this.ga_value = ga_value;
    }

}
