/*
 * Holds a user's profile as an ORMLite-mapped entity in which every annotated field is a persisted
 * column. The getters and setters only store and return values. A local row id sits beside the
 * u_id string. The profile covers phone, nickname, avatar, real name, gender, location codes and
 * names, integral, hobby and introduction.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

import com.j256.ormlite.field.DatabaseField;

public class UserBean extends BaseBean {

    /**
     * ORMLite generates this id when a row is created and writes it back into the object, so a new
     * UserBean should leave it at 0. It is a local key separate from u_id, and no unique
     * constraint is declared, so two rows may share the same u_id unless the caller checks.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String u_id;
    @DatabaseField
    private String u_phone;
    @DatabaseField
    private String u_nickname;
    @DatabaseField
    private String u_avatar;
    @DatabaseField
    private String u_realname;
    @DatabaseField
    private String u_provinceCode;
    @DatabaseField
    private String u_cityCode;
    @DatabaseField
    private String u_areaCode;
    /**
     * Gender is a free String with no check on its value.
     */
    @DatabaseField
    private String ue_gender;
    @DatabaseField
    private String u_provinceName;
    @DatabaseField
    private String u_cityName;
    @DatabaseField
    private String u_areaName;

    public String getU_provinceName() {
        return u_provinceName;
    }

    public void setU_provinceName(String u_provinceName) {
        this.u_provinceName = u_provinceName;
    }

    public String getU_cityName() {
        return u_cityName;
    }

    public void setU_cityName(String u_cityName) {
        this.u_cityName = u_cityName;
    }

    public String getU_areaName() {
        return u_areaName;
    }

    public void setU_areaName(String u_areaName) {
        this.u_areaName = u_areaName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getU_phone() {
        return u_phone;
    }

    public void setU_phone(String u_phone) {
        this.u_phone = u_phone;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    public String getU_avatar() {
        return u_avatar;
    }

    public void setU_avatar(String u_avatar) {
        this.u_avatar = u_avatar;
    }

    public String getU_realname() {
        return u_realname;
    }

    public void setU_realname(String u_realname) {
        this.u_realname = u_realname;
    }

    public String getU_provinceCode() {
        return u_provinceCode;
    }

    public void setU_provinceCode(String u_provinceCode) {
        this.u_provinceCode = u_provinceCode;
    }

    public String getU_cityCode() {
        return u_cityCode;
    }

    public void setU_cityCode(String u_cityCode) {
        this.u_cityCode = u_cityCode;
    }

    public String getU_areaCode() {
        return u_areaCode;
    }

    public void setU_areaCode(String u_areaCode) {
        this.u_areaCode = u_areaCode;
    }

    public String getUe_gender() {
        return ue_gender;
    }

    public void setUe_gender(String ue_gender) {
        this.ue_gender = ue_gender;
    }

    /**
     * These three columns are declared after the accessors but annotated the same way, so they are
     * persisted like the fields above.
     */
    @DatabaseField
    private String u_integral;
    @DatabaseField
    private String user_setting_hobby;
    @DatabaseField
    private String user_setting_introduction;

    public String getU_integral() {
        return u_integral;
    }

    public void setU_integral(String u_integral) {
        this.u_integral = u_integral;
    }

    public String getUser_setting_hobby() {
        return user_setting_hobby;
    }

    public void setUser_setting_hobby(String user_setting_hobby) {
        this.user_setting_hobby = user_setting_hobby;
    }

    public String getUser_setting_introduction() {
        return user_setting_introduction;
    }

    public void setUser_setting_introduction(String user_setting_introduction) {
        this.user_setting_introduction = user_setting_introduction;
    }
}
