/*
 * Holds one chat message between two users as raw strings, plus three display fields (displayTime,
 * nickname, avatar) that sit outside the keyed fields listed in the class comment. FriendBean
 * nests one instance as its latest message. Accessors do no parsing or checks, so flags, times and
 * IDs stay as whatever text was set and read null until then.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * @Description: 好友聊天数据bean
 */
public class ChatMessageBean extends BaseBean {

    /**
     * msgdc_id : ID
     * msgd_id : 对话ID
     * msgdc_type : 发送类型
     * u_id : 发送用户
     * msgdc_content : 发送内容
     * msgdc_time : 发送时间
     * msgdc_userAgent : 客户端,PC客户端|h5客户端|ios客户端|Android客户端
     * msgdc_receiveUserId : 接收用户ID
     * msgdc_isSenderRemoved : 发送方是否删除 0 ==未删除  1=已删除
     * msgdc_isReceiverRemoved : 接受方是否删除 0 ==未删除  1=已删除
     */

    private String msgdc_id;
    private String msgd_id;
    private String msgdc_type;
    private String u_id;
    /**
     * msgdc_content is stored as given, with no length limit or escaping applied in this class.
     */
    private String msgdc_content;
    /**
     * msgdc_time is kept as the text received, so ordering messages by time needs a shared format
     * or parsing first.
     */
    private String msgdc_time;
    private String msgdc_userAgent;
    private String msgdc_receiveUserId;
    /**
     * The removed flags are the strings "0" and "1", not booleans. Test with "1".equals(value) so
     * a null flag counts as not removed instead of throwing.
     */
    private String msgdc_isSenderRemoved;
    private String msgdc_isReceiverRemoved;
    /**
     * displayTime is separate from msgdc_time, and nothing in this class derives one from the
     * other, so whoever sets msgdc_time must also set displayTime if it is shown.
     */
    private String displayTime;
    private String nickname;
    private String avatar;


    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * msgdc_id : ID
     */

    public String getMsgdc_id() {
        return msgdc_id;
    }

    public void setMsgdc_id(String msgdc_id) {
        this.msgdc_id = msgdc_id;
    }

    /**
     * msgd_id : 对话ID
     */

    public String getMsgd_id() {
        return msgd_id;
    }

    public void setMsgd_id(String msgd_id) {
        this.msgd_id = msgd_id;
    }

    /**
     * msgdc_type : 发送类型
     */

    public String getMsgdc_type() {
        return msgdc_type;
    }

    public void setMsgdc_type(String msgdc_type) {
        this.msgdc_type = msgdc_type;
    }

    /**
     * u_id : 发送用户
     */

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    /**
     * msgdc_content : 发送内容
     */

    public String getMsgdc_content() {
        return msgdc_content;
    }

    public void setMsgdc_content(String msgdc_content) {
        this.msgdc_content = msgdc_content;
    }

    /**
     * msgdc_time : 发送时间
     */

    public String getMsgdc_time() {
        return msgdc_time;
    }

    public void setMsgdc_time(String msgdc_time) {
        this.msgdc_time = msgdc_time;
    }

    /**
     * msgdc_userAgent : 客户端,PC客户端|h5客户端|ios客户端|Android客户端
     */

    public String getMsgdc_userAgent() {
        return msgdc_userAgent;
    }

    public void setMsgdc_userAgent(String msgdc_userAgent) {
        this.msgdc_userAgent = msgdc_userAgent;
    }

    /**
     * msgdc_receiveUserId : 接收用户ID
     */

    public String getMsgdc_receiveUserId() {
        return msgdc_receiveUserId;
    }

    public void setMsgdc_receiveUserId(String msgdc_receiveUserId) {
        this.msgdc_receiveUserId = msgdc_receiveUserId;
    }

    /**
     * msgdc_isSenderRemoved : 发送方是否删除 0 ==未删除  1=已删除
     */

    public String getMsgdc_isSenderRemoved() {
        return msgdc_isSenderRemoved;
    }

    public void setMsgdc_isSenderRemoved(String msgdc_isSenderRemoved) {
        this.msgdc_isSenderRemoved = msgdc_isSenderRemoved;
    }

    /**
     * msgdc_isReceiverRemoved : 接受方是否删除 0 ==未删除  1=已删除
     */

    public String getMsgdc_isReceiverRemoved() {
        return msgdc_isReceiverRemoved;
    }

    public void setMsgdc_isReceiverRemoved(String msgdc_isReceiverRemoved) {
        this.msgdc_isReceiverRemoved = msgdc_isReceiverRemoved;
    }
}
