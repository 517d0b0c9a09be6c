/*
 * Holds one identity-verification record for a user: document type and number, front and back
 * photo strings, create and update dates, a status, a celebrity flag and a real name, all as
 * Strings behind plain accessors.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

public class RealNameStatusBean extends BaseBean {

    /**
     * Every field starts null and no setter checks its input, so a value that was never supplied
     * reaches callers as null.
     */
    private String uce_id;
    private String u_id;
    private String uce_IDType;
    private String uce_IDNo;
    private String uce_photoFront;
    private String uce_photoBack;
    /**
     * Dates are kept as raw Strings; comparing or formatting them needs parsing by the caller, and
     * nothing here checks that the update date follows the create date.
     */
    private String uce_createDate;
    private String uce_updateDate;
    /**
     * Unlike the status in NearbyFriends, this one has no default, so an unset status reads null
     * rather than "1".
     */
    private String uce_status;
    /**
     * Also a String, not a boolean, so any check against it is a string comparison.
     */
    private String uce_isCelebrity;
    private String uce_realName;

    public String getUce_id() {
        return uce_id;
    }

    public void setUce_id(String uce_id) {
        this.uce_id = uce_id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getUce_IDType() {
        return uce_IDType;
    }

    public void setUce_IDType(String uce_IDType) {
        this.uce_IDType = uce_IDType;
    }

    public String getUce_IDNo() {
        return uce_IDNo;
    }

    public void setUce_IDNo(String uce_IDNo) {
        this.uce_IDNo = uce_IDNo;
    }

    public String getUce_photoFront() {
        return uce_photoFront;
    }

    public void setUce_photoFront(String uce_photoFront) {
        this.uce_photoFront = uce_photoFront;
    }

    public String getUce_photoBack() {
        return uce_photoBack;
    }

    public void setUce_photoBack(String uce_photoBack) {
        this.uce_photoBack = uce_photoBack;
    }

    public String getUce_createDate() {
        return uce_createDate;
    }

    public void setUce_createDate(String uce_createDate) {
        this.uce_createDate = uce_createDate;
    }

    public String getUce_updateDate() {
        return uce_updateDate;
    }

    public void setUce_updateDate(String uce_updateDate) {
        this.uce_updateDate = uce_updateDate;
    }

    public String getUce_status() {
        return uce_status;
    }

    public void setUce_status(String uce_status) {
        this.uce_status = uce_status;
    }

    public String getUce_isCelebrity() {
        return uce_isCelebrity;
    }

    public void setUce_isCelebrity(String uce_isCelebrity) {
        this.uce_isCelebrity = uce_isCelebrity;
    }

    public String getUce_realName() {
        return uce_realName;
    }

    public void setUce_realName(String uce_realName) {
        this.uce_realName = uce_realName;
    }
}
