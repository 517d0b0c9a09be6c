/*
 * Wraps a list of ImageItems so it can travel as one Serializable Intent extra, which is how
 * AlbumActivity returns the picked images.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

import java.util.List;

/**
 * 相册中选择的图片列表，可在Intent中传递
 */
public class PhotoesSeriBean extends BaseBean {

    private List<ImageItem> list;

    public List<ImageItem> getList() {
        return list;
    }

    public void setList(List<ImageItem> list) {
        this.list = list;
    }

}
