/*
 * Holds one shared post: its id, author id, title, text, location codes and names, status, dates,
 * counts and category, plus its picture list, author avatar and nickname. Besides this data it
 * carries a comment list, a display-time string and a boolean flag. All of these sit in the same
 * object and change only through their setters.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

import java.util.List;

public class ShareBean extends BaseBean {

    private String t_id;
    private String u_id;
    private String t_title;
    private String t_desc;
    private String t_provinceCode;
    private String t_cityCode;
    private String t_areaCode;
    private String t_status;
    private String t_createDate;
    private String t_updateDate;
    /**
     * These two are Strings, so changing one by a step means parsing, adding and storing the text
     * back, e.g. "12" to 13 to "13"; a null value must be handled before parsing.
     */
    private String t_likeTimes;
    private String t_commentTimes;
    private String t_category;
    private String t_areaName;
    private String t_cityName;
    private String t_provinceName;
    /**
     * is_like and is_comment are ints that read 0 until set; the class enforces no range on them.
     */
    private int is_like;
    private int is_comment;
    /**
     * Width and height are ints here, while each picture's own size in UploadShareContentImageBean
     * is a String, so code that moves sizes between them must convert.
     */
    private int width;
    private int height;
    /**
     * Stored and returned as the same reference with no copy, so a caller that edits the returned
     * list edits this post's pictures; it is null until set.
     */
    private List<UploadShareContentImageBean> t_pictures;
    private String t_avatar;
    private String t_nickname;

    /**
     * Returns the stored comment list itself, so appending to the result changes this post; it is
     * null until setCommentInfos is called.
     */
    public List<CommentBean> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(List<CommentBean> commentInfos) {
        this.commentInfos = commentInfos;
    }

    private List<CommentBean> commentInfos;

    /**
     * The boolean is exposed as isAddOver/setAddOver, so JavaBeans-style introspection sees the
     * property as "addOver"; it is false until set.
     */
    public boolean isAddOver() {
        return isAddOver;
    }

    public void setAddOver(boolean addOver) {
        isAddOver = addOver;
    }

    private boolean isAddOver;

    public String getT_nickname() {
        return t_nickname;
    }

    public void setT_nickname(String t_nickname) {
        this.t_nickname = t_nickname;
    }

    public String getT_avatar() {
        return t_avatar;
    }

    public void setT_avatar(String t_avatar) {
        this.t_avatar = t_avatar;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getT_title() {
        return t_title;
    }

    public void setT_title(String t_title) {
        this.t_title = t_title;
    }

    public String getT_desc() {
        return t_desc;
    }

    public void setT_desc(String t_desc) {
        this.t_desc = t_desc;
    }

    public String getT_provinceCode() {
        return t_provinceCode;
    }

    public void setT_provinceCode(String t_provinceCode) {
        this.t_provinceCode = t_provinceCode;
    }

    public String getT_cityCode() {
        return t_cityCode;
    }

    public void setT_cityCode(String t_cityCode) {
        this.t_cityCode = t_cityCode;
    }

    public String getT_areaCode() {
        return t_areaCode;
    }

    public void setT_areaCode(String t_areaCode) {
        this.t_areaCode = t_areaCode;
    }

    public String getT_status() {
        return t_status;
    }

    public void setT_status(String t_status) {
        this.t_status = t_status;
    }

    public String getT_createDate() {
        return t_createDate;
    }

    public void setT_createDate(String t_createDate) {
        this.t_createDate = t_createDate;
    }

    public String getT_updateDate() {
        return t_updateDate;
    }

    public void setT_updateDate(String t_updateDate) {
        this.t_updateDate = t_updateDate;
    }

    public String getT_likeTimes() {
        return t_likeTimes;
    }

    public void setT_likeTimes(String t_likeTimes) {
        this.t_likeTimes = t_likeTimes;
    }

    public String getT_commentTimes() {
        return t_commentTimes;
    }

    public void setT_commentTimes(String t_commentTimes) {
        this.t_commentTimes = t_commentTimes;
    }

    public List<UploadShareContentImageBean> getT_pictures() {
        return t_pictures;
    }

    public void setT_pictures(List<UploadShareContentImageBean> t_pictures) {
        this.t_pictures = t_pictures;
    }

    public String getT_category() {
        return t_category;
    }

    public void setT_category(String t_category) {
        this.t_category = t_category;
    }

    public String getT_areaName() {
        return t_areaName;
    }

    public void setT_areaName(String t_areaName) {
        this.t_areaName = t_areaName;
    }

    public String getT_cityName() {
        return t_cityName;
    }

    public void setT_cityName(String t_cityName) {
        this.t_cityName = t_cityName;
    }

    public String getT_provinceName() {
        return t_provinceName;
    }

    public void setT_provinceName(String t_provinceName) {
        this.t_provinceName = t_provinceName;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Kept as a ready-made String separate from t_createDate; nothing here derives one from the
     * other, so a caller must set it.
     */
    private String displayTime;

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }
}
