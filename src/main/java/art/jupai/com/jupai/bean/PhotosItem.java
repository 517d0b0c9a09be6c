/*
 * Holds one album photo: an id, an image url and an integer width and height, with a toString for
 * logging.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

public class PhotosItem extends BaseBean {
    //	用户相册id
    private String id;
    //	图片地址

    private String url;
    private int uf_w;
    private int uf_h;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUf_w() {
        return uf_w;
    }

    public void setUf_w(int uf_w) {
        this.uf_w = uf_w;
    }

    public int getUf_h() {
        return uf_h;
    }

    public void setUf_h(int uf_h) {
        this.uf_h = uf_h;
    }

    /**
     * Quotes the two strings and prints the sizes bare, e.g. id "7", url "a.jpg", 640, 480 gives
     * PhotosItem{id='7', url='a.jpg', uf_w=640, uf_h=480}; a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "PhotosItem{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", uf_w=" + uf_w +
                ", uf_h=" + uf_h +
                '}';
    }
}
