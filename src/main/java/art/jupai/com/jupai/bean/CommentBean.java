/*
 * A comment on a shared item, read-only here; the comment list joins the nickname and the text
 * into one row.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * 晒宝评论
 */
public class CommentBean extends BaseBean {

    /**
     * tc_nickname : 评论人昵称
     * tc_content : 评论内容
     */

    private String tc_nickname;
    private String tc_content;

    public String getTc_nickname() {
        return tc_nickname;
    }

    public String getTc_content() {
        return tc_content;
    }

}
