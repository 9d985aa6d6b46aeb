package com.sollaro.kt56info.entity;

/**
 * One banner picture of pic/repic's "list" (fastjson); ImagePagerAdapter shows its url.
 */
public class ImageBean {
	private String url;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
