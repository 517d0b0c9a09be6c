/*
 * Region record with its code, short name and full name, all read-only strings.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

public class PlaceBean extends BaseBean {

    /**
     * region_code : 地区编码
     * region_name : 地区名称
     * region_fullname : 地区全称
     */

    private String region_code;
    private String region_name;
    private String region_fullname;

    public String getRegion_code() {
        return region_code;
    }

    public String getRegion_name() {
        return region_name;
    }

    public String getRegion_fullname() {
        return region_fullname;
    }

}
