package com.sollaro.kt56info.ui.model;

/**
 * Filled by fastjson from noticeList's "list"; the JSON keys are the property names.
 * readFlag is 1 once the notice is read.
 */
public class NoticeInfoEntity {
	private String code;
	private String title;
	private String noticeContent;
	private int readFlag;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	public int getReadFlag() {
		return readFlag;
	}
	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}
}
