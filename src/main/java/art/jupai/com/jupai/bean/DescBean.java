/*
 * Holds one description text for a good, tied to it by g_id. GoodResponseData carries these in a
 * list, so one good can have several, told apart by gd_type. Accessors store and return the raw
 * strings with no checks.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

public class DescBean extends BaseBean {

    /**
     * gd_id : ID
     * g_id : 商品ID
     * gd_type : 类型（appDesc：手机端描述|pcDesc:PC端描述）
     * gd_desc : 商品描述
     */

    private String gd_id;
    private String g_id;
    private String gd_type;
    private String gd_desc;

    public String getGd_id() {
        return gd_id;
    }

    public void setGd_id(String gd_id) {
        this.gd_id = gd_id;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getGd_type() {
        return gd_type;
    }

    public void setGd_type(String gd_type) {
        this.gd_type = gd_type;
    }

    public String getGd_desc() {
        return gd_desc;
    }

    public void setGd_desc(String gd_desc) {
        this.gd_desc = gd_desc;
    }

}
