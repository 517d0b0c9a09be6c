/*
 * Push message stored locally with ORMLite: each annotated field is a column and msgId is the id
 * column, so two messages with the same id map to the same row. Being a BaseBean, it can also be
 * put into an Intent. Besides msgId, only the read flag can be changed from outside.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 推送消息，保存在本地数据库中
 */
@DatabaseTable
public class BaseMessageBean extends BaseBean {

    /**
     * msgId : 消息ID
     * type : 类型（1：网页，2：聊天消息）
     * title : 标题
     * preview_content : 预览内容
     * content : 内容
     * url : 链接
     * isread : 是否已读
     * time : 时间
     */

    @DatabaseField(id = true)
    private String msgId;
    @DatabaseField
    private String type;
    @DatabaseField
    private String title;
    @DatabaseField
    private String preview_content;
    @DatabaseField
    private String content;
    @DatabaseField
    private String url;
    /**
     * Drives the bold title and the red dot in the message list; setIsread changes only this
     * object.
     */
    @DatabaseField
    private boolean isread;
    /**
     * Held as text and shown as given in the list, so its format is whatever the stored value
     * uses.
     */
    @DatabaseField
    private String time;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPreview_content() {
        return preview_content;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getTime() {
        return time;
    }

}
