/*
 * Plain holder of four string fields for an investment entry, extending BaseBean, with one getter
 * and setter per field. It does no conversion or checks, so amounts and times stay as text and any
 * parsing is left to callers.
 */
package art.jupai.com.jupai.base;

public class LicaiTakeInBean  extends BaseBean {
    private String ii_invest_uid;//投资用户id
    private String ii_invest_money;//投资金额
    private String ii_invest_date;//投资时间
    private String realname;

    public String getIi_invest_uid() {
        return ii_invest_uid;
    }

    public void setIi_invest_uid(String ii_invest_uid) {
        this.ii_invest_uid = ii_invest_uid;
    }

    public String getIi_invest_money() {
        return ii_invest_money;
    }

    public void setIi_invest_money(String ii_invest_money) {
        this.ii_invest_money = ii_invest_money;
    }

    public String getIi_invest_date() {
        return ii_invest_date;
    }

    public void setIi_invest_date(String ii_invest_date) {
        this.ii_invest_date = ii_invest_date;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
