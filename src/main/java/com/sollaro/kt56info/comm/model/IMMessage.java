/*
 * Holds one string, fromSubJid, with a getter and no setter.
 */
package com.sollaro.kt56info.comm.model;

/**
 * 聊天消息
 */
public class IMMessage {
	private String fromSubJid;

	public String getFromSubJid() {
		return fromSubJid;
	}
}
