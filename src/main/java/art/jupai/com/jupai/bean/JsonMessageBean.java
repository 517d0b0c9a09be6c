/*
 * Message that a web page sends through the JS bridge, parsed from JSON into these fields. jump
 * selects the action and so decides which other fields matter: the seller id for chat, id for
 * editing goods, page for opening a screen, and the share fields for sharing. All fields are
 * read-only here.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * 网页通过JsBridge发来的消息
 */
public class JsonMessageBean extends BaseBean {

    /**
     * jump : 0：聊天，1：编辑商品，2：打开界面，3：分享
     * g_salesid : 卖家ID
     * id : 商品ID
     * page : 要打开的界面
     * share_url, share_images, share_content, share_title : 分享内容
     */

    private int jump;
    private String g_salesid;
    private String id;
    private String page;
    private String share_url;
    private String share_images;
    private String share_content;
    private String share_title;

    public int getJump() {
        return jump;
    }

    public String getG_salesid() {
        return g_salesid;
    }

    public String getId() {
        return id;
    }

    public String getPage() {
        return page;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_images() {
        return share_images;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_title() {
        return share_title;
    }

}
