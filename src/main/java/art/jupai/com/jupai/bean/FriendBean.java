/*
 * Holds one friend relation between a user and a friend: a copy of the friend's profile, the
 * friend-request state and times, and the last chat message as a nested ChatMessageBean. All
 * scalar fields are strings read and written without checks, so they stay null until set. The
 * nested message is held by reference, so changes made through getLast_dialog_content_info show up
 * in this bean too.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * @Description: 好友列表关系数据bean
 */
public class FriendBean extends BaseBean {

    /**
     * This is null when no message has been set, and the getter returns the field unchanged, so
     * callers reading its fields must check for null first.
     */
    private ChatMessageBean last_dialog_content_info;


    private String fri_id;
    private String fri_userId;
    private String fri_group;
    private String fri_friendId;
    /**
     * fri_friendRemark and fri_nickname are separate fields. Nothing here picks which one to show,
     * so display code must choose and handle either being null.
     */
    private String fri_friendRemark;
    private String fri_nickname;
    private String fri_realname;
    private String fri_avatar;
    /**
     * Province, city and area are held only as codes, with no names; FriendDetailBean carries the
     * matching names alongside its codes.
     */
    private String fri_provinceCode;
    private String fri_cityCode;
    private String fri_areaCode;
    private String fri_applyMessage;
    /**
     * fri_applyStatus holds one of the status words from its getter's comment as text. Compare
     * with "agreed".equals(status) so a null status does not throw.
     */
    private String fri_applyStatus;
    /**
     * Apply and deal times are raw strings with no format checked here, and nothing orders
     * fri_dealTime after fri_applyTime.
     */
    private String fri_applyTime;
    private String fri_dealTime;
    private String fri_sourceFrom;
    /**
     * displayTime is independent of the apply, deal and message times; it holds only what a caller
     * stored with setDisplayTime.
     */
    private String displayTime;

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public ChatMessageBean getLast_dialog_content_info() {
        return last_dialog_content_info;
    }

    public void setLast_dialog_content_info(ChatMessageBean last_dialog_content_info) {
        this.last_dialog_content_info = last_dialog_content_info;
    }

    public String getFri_sourceFrom() {
        return fri_sourceFrom;
    }

    public void setFri_sourceFrom(String fri_sourceFrom) {
        this.fri_sourceFrom = fri_sourceFrom;
    }

    /**
     * fri_id : ID
     */

    public String getFri_id() {
        return fri_id;
    }

    public void setFri_id(String fri_id) {
        this.fri_id = fri_id;
    }

    /**
     * fri_userId : 用户ID
     */

    public String getFri_userId() {
        return fri_userId;
    }

    public void setFri_userId(String fri_userId) {
        this.fri_userId = fri_userId;
    }

    /**
     * fri_group : 分组
     */

    public String getFri_group() {
        return fri_group;
    }

    public void setFri_group(String fri_group) {
        this.fri_group = fri_group;
    }

    /**
     * fri_friendId : 好友用户ID
     */

    public String getFri_friendId() {
        return fri_friendId;
    }

    public void setFri_friendId(String fri_friendId) {
        this.fri_friendId = fri_friendId;
    }

    /**
     * fri_friendRemark : 好友备注
     */

    public String getFri_friendRemark() {
        return fri_friendRemark;
    }

    public void setFri_friendRemark(String fri_friendRemark) {
        this.fri_friendRemark = fri_friendRemark;
    }

    /**
     * fri_nickname : 昵称
     */

    public String getFri_nickname() {
        return fri_nickname;
    }

    public void setFri_nickname(String fri_nickname) {
        this.fri_nickname = fri_nickname;
    }

    /**
     * fri_realname : 真实姓名
     */

    public String getFri_realname() {
        return fri_realname;
    }

    public void setFri_realname(String fri_realname) {
        this.fri_realname = fri_realname;
    }

    /**
     * fri_avatar : 头像
     */

    public String getFri_avatar() {
        return fri_avatar;
    }

    public void setFri_avatar(String fri_avatar) {
        this.fri_avatar = fri_avatar;
    }

    /**
     * 省编号
     */
    public String getFri_provinceCode() {
        return fri_provinceCode;
    }

    public void setFri_provinceCode(String fri_provinceCode) {
        this.fri_provinceCode = fri_provinceCode;
    }

    /**
     * 市编号
     */
    public String getFri_cityCode() {
        return fri_cityCode;
    }

    public void setFri_cityCode(String fri_cityCode) {
        this.fri_cityCode = fri_cityCode;
    }

    /**
     * 区域编号
     */
    public String getFri_areaCode() {
        return fri_areaCode;
    }

    public void setFri_areaCode(String fri_areaCode) {
        this.fri_areaCode = fri_areaCode;
    }

    /**
     * fri_applyMessage : 申请信息
     */

    public String getFri_applyMessage() {
        return fri_applyMessage;
    }

    public void setFri_applyMessage(String fri_applyMessage) {
        this.fri_applyMessage = fri_applyMessage;
    }

    /**
     * fri_applyStatus : 申请状态 unprocessed==未处理   ignore=忽略   agreed==同意
     */

    public String getFri_applyStatus() {
        return fri_applyStatus;
    }

    public void setFri_applyStatus(String fri_applyStatus) {
        this.fri_applyStatus = fri_applyStatus;
    }

    /**
     * fri_applyTime : 申请时间
     */

    public String getFri_applyTime() {
        return fri_applyTime;
    }

    public void setFri_applyTime(String fri_applyTime) {
        this.fri_applyTime = fri_applyTime;
    }

    /**
     * fri_dealTime : 处理时间
     */

    public String getFri_dealTime() {
        return fri_dealTime;
    }

    public void setFri_dealTime(String fri_dealTime) {
        this.fri_dealTime = fri_dealTime;
    }
}
