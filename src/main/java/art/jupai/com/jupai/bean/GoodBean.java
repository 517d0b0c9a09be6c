/*
 * Holds one good's catalogue row: identity, category, naming, prices and points, stock and sales
 * counts, shipping data, location codes, status, dates and shop link. It also carries a
 * categoryName display field outside the keyed fields listed in the class comment. Every value,
 * numeric or not, is a String that its accessor stores and returns as is, so callers do all
 * parsing and null checks. GoodResponseData returns these in its item list beside the attribute,
 * description and image lists.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * @Description:商品表
 */
public class GoodBean extends BaseBean {

    /**
     * g_id : 商品ID
     * g_categoryId : 分类
     * g_type : 类型
     * g_name : 中文名称
     * g_slogan : 标语
     * g_sn : 编号
     * g_price : 销售价格
     * g_exchangeIntegral : 兑换的积分
     * g_marketPrice : 市场价
     * g_sales : 销量
     * g_stock : 库存
     * g_stockWarn : 库存警报
     * g_unit : 单位
     * g_weight : 重量
     * g_bulk : 体积
     * g_provinceCode : 省
     * g_cityCode : 市
     * g_areaCode :区域
     * g_freightId : 物流
     * g_isFreightFree : 是否免运费
     * g_status : 状态
     * g_createDate : 创建日期
     * g_updateDate : 更新日期
     * g_salesId : 店铺
     * g_browseTimes : 浏览数
     * g_favoriteTimes : 喜欢数
     */

    private String g_id;
    private String g_categoryId;
    private String g_type;
    private String g_name;
    private String g_slogan;
    private String g_sn;
    /**
     * Prices are decimal text. Parse them with BigDecimal, for example new BigDecimal("19.90"),
     * because a double cannot hold 19.90 exactly and sums drift.
     */
    private String g_price;
    /**
     * g_exchangeIntegral is a points amount held as text, and Integer.parseInt on null or a blank
     * string throws NumberFormatException.
     */
    private String g_exchangeIntegral;
    private String g_marketPrice;
    /**
     * g_sales is a count held as text, separate from g_stock, and nothing here lowers stock when
     * sales rise.
     */
    private String g_sales;
    /**
     * Stock and its warning level must be compared as numbers. As text, "5".compareTo("10") is
     * positive, so a stock of 5 would seem to be above a warning level of 10.
     */
    private String g_stock;
    private String g_stockWarn;
    /**
     * Unit, weight and volume are free text, and no unit of measure is fixed here.
     */
    private String g_unit;
    private String g_weight;
    private String g_bulk;
    /**
     * Location appears here only as codes, with no name fields, unlike FriendDetailBean.
     */
    private String g_provinceCode;
    private String g_cityCode;
    private String g_areaCode;
    private String g_freightId;
    /**
     * g_isFreightFree is text rather than a boolean. Compare it with equals called on the constant
     * so that a null value reads as not free instead of throwing.
     */
    private String g_isFreightFree;
    /**
     * g_status is free text, and this class lists no allowed values for it.
     */
    private String g_status;
    /**
     * Create and update dates are raw text, so ordering by them as strings works only when every
     * value shares one zero-padded layout.
     */
    private String g_createDate;
    private String g_updateDate;
    /**
     * g_salesId holds only an ID; this bean carries no shop details.
     */
    private String g_salesId;
    /**
     * Browse and favorite counts are strings, so incrementing one locally means parsing, adding
     * and writing back text; for example, "41" becomes "42".
     */
    private String g_browseTimes;
    private String g_favoriteTimes;
    /**
     * categoryName is set separately from g_categoryId, so the label need not match the ID unless
     * both are filled together.
     */
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * g_id : 商品ID
     */

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    /**
     * g_categoryId : 分类
     */

    public String getG_categoryId() {
        return g_categoryId;
    }

    public void setG_categoryId(String g_categoryId) {
        this.g_categoryId = g_categoryId;
    }

    /**
     * g_type : 类型
     */

    public String getG_type() {
        return g_type;
    }

    public void setG_type(String g_type) {
        this.g_type = g_type;
    }

    /**
     * g_name : 中文名称
     */

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    /**
     * g_slogan : 标语
     */

    public String getG_slogan() {
        return g_slogan;
    }

    public void setG_slogan(String g_slogan) {
        this.g_slogan = g_slogan;
    }

    /**
     * g_sn : 编号
     */

    public String getG_sn() {
        return g_sn;
    }

    public void setG_sn(String g_sn) {
        this.g_sn = g_sn;
    }

    /**
     * g_price : 销售价格
     */

    public String getG_price() {
        return g_price;
    }

    public void setG_price(String g_price) {
        this.g_price = g_price;
    }

    /**
     * g_exchangeIntegral : 兑换的积分
     */

    public String getG_exchangeIntegral() {
        return g_exchangeIntegral;
    }

    public void setG_exchangeIntegral(String g_exchangeIntegral) {
        this.g_exchangeIntegral = g_exchangeIntegral;
    }

    /**
     * g_marketPrice : 市场价
     */

    public String getG_marketPrice() {
        return g_marketPrice;
    }

    public void setG_marketPrice(String g_marketPrice) {
        this.g_marketPrice = g_marketPrice;
    }

    /**
     * g_sales : 销量
     */

    public String getG_sales() {
        return g_sales;
    }

    public void setG_sales(String g_sales) {
        this.g_sales = g_sales;
    }

    /**
     * g_stock : 库存
     */

    public String getG_stock() {
        return g_stock;
    }

    public void setG_stock(String g_stock) {
        this.g_stock = g_stock;
    }

    /**
     * g_stockWarn : 库存警报
     */

    public String getG_stockWarn() {
        return g_stockWarn;
    }

    public void setG_stockWarn(String g_stockWarn) {
        this.g_stockWarn = g_stockWarn;
    }

    /**
     * g_unit : 单位
     */

    public String getG_unit() {
        return g_unit;
    }

    public void setG_unit(String g_unit) {
        this.g_unit = g_unit;
    }

    /**
     * g_weight : 重量
     */

    public String getG_weight() {
        return g_weight;
    }

    public void setG_weight(String g_weight) {
        this.g_weight = g_weight;
    }

    /**
     * g_bulk : 体积
     */

    public String getG_bulk() {
        return g_bulk;
    }

    public void setG_bulk(String g_bulk) {
        this.g_bulk = g_bulk;
    }

    /**
     * g_provinceCode : 省
     */

    public String getG_provinceCode() {
        return g_provinceCode;
    }

    public void setG_provinceCode(String g_provinceCode) {
        this.g_provinceCode = g_provinceCode;
    }

    /**
     * g_cityCode : 市
     */

    public String getG_cityCode() {
        return g_cityCode;
    }

    public void setG_cityCode(String g_cityCode) {
        this.g_cityCode = g_cityCode;
    }

    /**
     * g_areaCode :区域
     */

    public String getG_areaCode() {
        return g_areaCode;
    }

    public void setG_areaCode(String g_areaCode) {
        this.g_areaCode = g_areaCode;
    }

    /**
     * g_freightId : 物流
     */

    public String getG_freightId() {
        return g_freightId;
    }

    public void setG_freightId(String g_freightId) {
        this.g_freightId = g_freightId;
    }

    /**
     * g_isFreightFree : 是否免运费
     */

    public String getG_isFreightFree() {
        return g_isFreightFree;
    }

    public void setG_isFreightFree(String g_isFreightFree) {
        this.g_isFreightFree = g_isFreightFree;
    }

    /**
     * g_status : 状态
     */

    public String getG_status() {
        return g_status;
    }

    public void setG_status(String g_status) {
        this.g_status = g_status;
    }

    /**
     * g_createDate : 创建日期
     */

    public String getG_createDate() {
        return g_createDate;
    }

    public void setG_createDate(String g_createDate) {
        this.g_createDate = g_createDate;
    }

    /**
     * g_updateDate : 更新日期
     */

    public String getG_updateDate() {
        return g_updateDate;
    }

    public void setG_updateDate(String g_updateDate) {
        this.g_updateDate = g_updateDate;
    }

    /**
     * g_salesId : 店铺
     */

    public String getG_salesId() {
        return g_salesId;
    }

    public void setG_salesId(String g_salesId) {
        this.g_salesId = g_salesId;
    }

    /**
     * g_browseTimes : 浏览数
     */

    public String getG_browseTimes() {
        return g_browseTimes;
    }

    public void setG_browseTimes(String g_browseTimes) {
        this.g_browseTimes = g_browseTimes;
    }

    /**
     * g_favoriteTimes : 喜欢数
     */

    public String getG_favoriteTimes() {
        return g_favoriteTimes;
    }

    public void setG_favoriteTimes(String g_favoriteTimes) {
        this.g_favoriteTimes = g_favoriteTimes;
    }
}
