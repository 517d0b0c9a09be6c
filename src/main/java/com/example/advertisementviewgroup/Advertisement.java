package com.example.advertisementviewgroup;

/**
 * 一条广告：图片地址、点击打开的链接和说明文字
 */
public class Advertisement {

	private String image;
	private String linkUrl;
	private String text;
	private boolean local;

	public Advertisement(String image, String linkUrl, String text,
			String title, String type) {
		this.image = image;
		this.linkUrl = linkUrl;
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getText() {
		return text;
	}

	public boolean isLocal() {
		return local;
	}

	/** true: 显示库中的本地图片，不加载网络图片 */
	public void setLocal(boolean local) {
		this.local = local;
	}
}
