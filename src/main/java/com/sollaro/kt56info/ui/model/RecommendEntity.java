package com.sollaro.kt56info.ui.model;

import java.io.Serializable;

/**
 * A recommended station of index/recommendList's "list" (fastjson). Serializable: Main_Activity
 * passes the list in an intent extra.
 */
public class RecommendEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String recommendImage;
	private String recommendName;
	public String getRecommendImage() {
		return recommendImage;
	}
	public void setRecommendImage(String recommendImage) {
		this.recommendImage = recommendImage;
	}
	public String getRecommendName() {
		return recommendName;
	}
	public void setRecommendName(String recommendName) {
		this.recommendName = recommendName;
	}
}
