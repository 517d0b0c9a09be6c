/*
 * Holds one category row as strings: ID, name, parent link, two path strings, keyword,
 * description, sort key, three flags and two dates. c_parentId refers to another row's c_id, which
 * lets a caller rebuild the category tree from a flat list; the class itself holds no child or
 * parent objects. Accessors store and return values as is.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * @Description: 类别表
 */
public class LeibieBean extends BaseBean {

    /**
     * c_id : 类别ID
     * c_name : 类别名称
     * c_parentId : 父级ID
     * c_path : 类别路径
     * c_idPath : 类别ID路径_
     * c_keyword : 关键词
     * c_desc : 描述
     * c_sort : 排序
     * c_isEnd : 是否末端
     * c_isDel : 是否删除
     * c_isShow : 是否显示0 ==不显示  1==显示
     * c_createDate : 创建日期
     * c_updateDate : 更新时间
     */

    private String c_id;
    private String c_name;
    /**
     * This class does not define which parent value marks a root category, so tree-building code
     * must decide what counts as the top level.
     */
    private String c_parentId;
    /**
     * c_path and c_idPath are stored as given, and nothing keeps them in step with c_parentId when
     * a parent changes.
     */
    private String c_path;
    private String c_idPath;
    private String c_keyword;
    private String c_desc;
    /**
     * c_sort is text, so String order puts "10" ahead of "2"; parse it to an int before ordering
     * sibling categories.
     */
    private String c_sort;
    /**
     * c_isEnd and c_isDel are text flags whose accepted values are not fixed here, and nothing
     * stops a row from being marked both deleted and shown.
     */
    private String c_isEnd;
    private String c_isDel;
    /**
     * c_isShow uses the strings "0" and "1". Put the constant first, as in "1".equals(c_isShow),
     * so that a null flag reads as not shown instead of throwing.
     */
    private String c_isShow;
    private String c_createDate;
    private String c_updateDate;

    /**
     * c_id : 类别ID
     */

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    /**
     * c_name : 类别名称
     */

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    /**
     * c_parentId : 父级ID
     */

    public String getC_parentId() {
        return c_parentId;
    }

    public void setC_parentId(String c_parentId) {
        this.c_parentId = c_parentId;
    }

    /**
     * c_path : 类别路径
     */

    public String getC_path() {
        return c_path;
    }

    public void setC_path(String c_path) {
        this.c_path = c_path;
    }

    /**
     * c_idPath : 类别ID路径_
     */

    public String getC_idPath() {
        return c_idPath;
    }

    public void setC_idPath(String c_idPath) {
        this.c_idPath = c_idPath;
    }

    /**
     * c_keyword : 关键词
     */

    public String getC_keyword() {
        return c_keyword;
    }

    public void setC_keyword(String c_keyword) {
        this.c_keyword = c_keyword;
    }

    /**
     * c_desc : 描述
     */

    public String getC_desc() {
        return c_desc;
    }

    public void setC_desc(String c_desc) {
        this.c_desc = c_desc;
    }

    /**
     * c_sort : 排序
     */

    public String getC_sort() {
        return c_sort;
    }

    public void setC_sort(String c_sort) {
        this.c_sort = c_sort;
    }

    /**
     * c_isEnd : 是否末端
     */

    public String getC_isEnd() {
        return c_isEnd;
    }

    public void setC_isEnd(String c_isEnd) {
        this.c_isEnd = c_isEnd;
    }

    /**
     * c_isDel : 是否删除
     */

    public String getC_isDel() {
        return c_isDel;
    }

    public void setC_isDel(String c_isDel) {
        this.c_isDel = c_isDel;
    }

    /**
     * c_isShow : 是否显示0 ==不显示  1==显示
     */

    public String getC_isShow() {
        return c_isShow;
    }

    public void setC_isShow(String c_isShow) {
        this.c_isShow = c_isShow;
    }

    /**
     * c_createDate : 创建日期
     */

    public String getC_createDate() {
        return c_createDate;
    }

    public void setC_createDate(String c_createDate) {
        this.c_createDate = c_createDate;
    }

    /**
     * c_updateDate : 更新时间
     */

    public String getC_updateDate() {
        return c_updateDate;
    }

    public void setC_updateDate(String c_updateDate) {
        this.c_updateDate = c_updateDate;
    }
}
