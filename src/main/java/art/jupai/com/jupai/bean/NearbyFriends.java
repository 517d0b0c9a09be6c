/*
 * Holds one user record with location codes and names, a hobby string, two totals and a friend
 * flag, each read and written through a plain getter and setter that store and return the value
 * unchanged.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

public class NearbyFriends extends BaseBean {

    /**
     * Starts as "1" rather than null, so an instance whose status is never set still reports "1";
     * only the setter replaces it.
     */
    private String uce_status = "1";
    private String u_id;
    private String u_nickname;
    private String u_avatar;
    /**
     * Each location level is kept twice, as a code and as a name, and the two are set
     * independently, so nothing here keeps a code and its name in step.
     */
    private String u_provinceCode;
    private String u_cityCode;
    private String u_areaCode;
    private String u_provinceName;
    private String u_cityName;
    private String u_areaName;
    private String hobby;
    /**
     * Both totals are Strings, so a caller that needs to add or compare them must parse them first
     * and handle null, which is what they hold until set.
     */
    private String treasuresTotal;
    private String treasuresLikesTotal;
    /**
     * An int that reads 0 until set; no range is enforced, so the meaning of each number is left
     * to callers.
     */
    private int isFriends;

    public String getUce_status() {
        return uce_status;
    }

    public void setUce_status(String uce_status) {
        this.uce_status = uce_status;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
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

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getTreasuresTotal() {
        return treasuresTotal;
    }

    public void setTreasuresTotal(String treasuresTotal) {
        this.treasuresTotal = treasuresTotal;
    }

    public String getTreasuresLikesTotal() {
        return treasuresLikesTotal;
    }

    public void setTreasuresLikesTotal(String treasuresLikesTotal) {
        this.treasuresLikesTotal = treasuresLikesTotal;
    }

    public int getIsFriends() {
        return isFriends;
    }

    public void setIsFriends(int isFriends) {
        this.isFriends = isFriends;
    }
}
