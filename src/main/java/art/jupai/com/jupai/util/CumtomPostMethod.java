/*
 * A commons-httpclient POST method that always reports utf-8 as its request charset, whatever
 * Content-Type header is set.
 */
package art.jupai.com.jupai.util;

import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 请求内容使用 utf-8 编码的 PostMethod
 */
public class CumtomPostMethod extends PostMethod {

    public CumtomPostMethod(String url) {
        super(url);
    }

    @Override
    public String getRequestCharSet() {
        return "utf-8";
    }

}
