/*
 * Bundles a good's detail reply: lists of GoodBean, AttrForGood, DescBean and ImageForGood, plus
 * an int favorite flag for the current user. The lists are stored and returned as the same objects
 * with no copying, so edits made through a getter change this bean.
 */
package art.jupai.com.jupai.bean;

import art.jupai.com.jupai.base.BaseBean;

import java.util.List;

public class GoodResponseData extends BaseBean {

    /**
     * item : 商品信息
     itemAttr : 商品属性
     itemDesc : 商品描述
     itemImage : 商品图片
     isCurrentUserFavoite : 当前用户是否收藏
     */

    private int isCurrentUserFavoite;
    private List<GoodBean> item;
    private List<AttrForGood> itemAttr;
    private List<DescBean> itemDesc;
    private List<ImageForGood> itemImage;

    public List<GoodBean> getItem() {
        return item;
    }

    public void setItem(List<GoodBean> item) {
        this.item = item;
    }

    public List<AttrForGood> getItemAttr() {
        return itemAttr;
    }

    public void setItemAttr(List<AttrForGood> itemAttr) {
        this.itemAttr = itemAttr;
    }

    public List<DescBean> getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(List<DescBean> itemDesc) {
        this.itemDesc = itemDesc;
    }

    public List<ImageForGood> getItemImage() {
        return itemImage;
    }

    public void setItemImage(List<ImageForGood> itemImage) {
        this.itemImage = itemImage;
    }

    public int getIsCurrentUserFavoite() {
        return isCurrentUserFavoite;
    }

    public void setIsCurrentUserFavoite(int isCurrentUserFavoite) {
        this.isCurrentUserFavoite = isCurrentUserFavoite;
    }
}
