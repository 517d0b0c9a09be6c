/*
 * Holds a user's profile for a detail view: identity, phone, location as both codes and names,
 * gender, points, hobby, a remark, a source tag and a list of picture strings. Each accessor reads
 * or writes its field directly, so fields stay null until set, and nothing checks one field
 * against another.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

import java.util.List;

/**
 * @Description: 获取好友详情
 */
public class FriendDetailBean extends BaseBean {

    private String u_id;
    /**
     * u_phone is kept as text, so leading zeros and a leading plus sign survive, and no format is
     * checked.
     */
    private String u_phone;
    private String u_nickname;
    private String u_avatar;
    private String u_realname;
    /**
     * Location comes in matching code and name triples. The setters are independent, so updating a
     * code does not change its name, and the two can drift apart unless both are set together.
     */
    private String u_provinceCode;
    private String u_cityCode;
    private String u_areaCode;
    private String u_provinceName;
    private String u_cityName;
    private String u_areaName;
    private String sourceFrom;
    /**
     * ue_gender is text. Compare against "0" or "1" with equals, since a missing value is null
     * rather than a default.
     */
    private String ue_gender;
    /**
     * u_integral is a number held as text. Integer.parseInt throws NumberFormatException on null
     * or on values like "12.5", so guard it before doing arithmetic.
     */
    private String u_integral;
    private String user_setting_hobby;
    /**
     * remark here and fri_friendRemark in FriendBean are separate fields, filled independently.
     */
    private String remark;
    /**
     * The list is stored and returned as the same object, with no copy. It may be null, and edits
     * a caller makes through the getter change this bean's list.
     */
    private List<String> last_treasure_pictures;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    /**
     * u_id : 用户ID
     */

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    /**
     * u_phone : 手机号码
     */

    public String getU_phone() {
        return u_phone;
    }

    public void setU_phone(String u_phone) {
        this.u_phone = u_phone;
    }

    /**
     * u_nickname : 昵称
     */

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    /**
     * u_avatar : 头像
     */

    public String getU_avatar() {
        return u_avatar;
    }

    public void setU_avatar(String u_avatar) {
        this.u_avatar = u_avatar;
    }

    /**
     * u_realname : 真实姓名
     */

    public String getU_realname() {
        return u_realname;
    }

    public void setU_realname(String u_realname) {
        this.u_realname = u_realname;
    }

    /**
     * u_provinceCode : 省
     */

    public String getU_provinceCode() {
        return u_provinceCode;
    }

    public void setU_provinceCode(String u_provinceCode) {
        this.u_provinceCode = u_provinceCode;
    }

    /**
     * u_cityCode : 市
     */

    public String getU_cityCode() {
        return u_cityCode;
    }

    public void setU_cityCode(String u_cityCode) {
        this.u_cityCode = u_cityCode;
    }

    /**
     * u_areaCode : 区域
     */

    public String getU_areaCode() {
        return u_areaCode;
    }

    public void setU_areaCode(String u_areaCode) {
        this.u_areaCode = u_areaCode;
    }

    /**
     * u_provinceName : 省
     */

    public String getU_provinceName() {
        return u_provinceName;
    }

    public void setU_provinceName(String u_provinceName) {
        this.u_provinceName = u_provinceName;
    }

    /**
     * u_cityName : 市
     */

    public String getU_cityName() {
        return u_cityName;
    }

    public void setU_cityName(String u_cityName) {
        this.u_cityName = u_cityName;
    }

    /**
     * u_areaName : 区域
     */

    public String getU_areaName() {
        return u_areaName;
    }

    public void setU_areaName(String u_areaName) {
        this.u_areaName = u_areaName;
    }

    /**
     * ue_gender : 性别(0=女，1=男)
     */

    public String getUe_gender() {
        return ue_gender;
    }

    public void setUe_gender(String ue_gender) {
        this.ue_gender = ue_gender;
    }

    /**
     * u_integral : 用户积分
     */

    public String getU_integral() {
        return u_integral;
    }

    public void setU_integral(String u_integral) {
        this.u_integral = u_integral;
    }

    /**
     * user_setting_hobby : 爱好
     */

    public String getUser_setting_hobby() {
        return user_setting_hobby;
    }

    public void setUser_setting_hobby(String user_setting_hobby) {
        this.user_setting_hobby = user_setting_hobby;
    }

    public List<String> getLast_treasure_pictures() {
        return last_treasure_pictures;
    }

    public void setLast_treasure_pictures(List<String> last_treasure_pictures) {
        this.last_treasure_pictures = last_treasure_pictures;
    }
}
