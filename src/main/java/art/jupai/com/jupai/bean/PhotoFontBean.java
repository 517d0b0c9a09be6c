/*
 * Uploaded ID photo; only its file path is exposed, read-only.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * 上传的证件照片
 */
public class PhotoFontBean extends BaseBean {

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

}
