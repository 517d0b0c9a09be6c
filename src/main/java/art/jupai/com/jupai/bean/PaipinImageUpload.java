/*
 * Image entry submitted with a new share, made of its width, height and file path held as strings.
 * The class has only setters, one per field, and no getters.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

/**
 * 发布晒宝时提交的图片
 */
public class PaipinImageUpload extends BaseBean {

    private String width;
    private String height;
    private String filePath;

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

}
