/*
 * Holds one comment entry as four text properties with paired getters and setters; each getter
 * returns what fastjson or a caller stored, and a key absent from the JSON leaves its field null.
 */
package com.sollaro.kt56info.ui.model;

/**
 * Filled by fastjson from comment/commentList's "list"; the JSON keys are the property names.
 */
public class CommonEvaluateModel {
	private String commentName;
	private String content;
	private String sendName;
	/**
	 * Stored as the server's text; nothing here parses it as a date.
	 */
	private String createTime;
	public String getCommentName() {
		return commentName;
	}
	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSendName() {
		return sendName;
	}
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
