package com.sollaro.kt56info.entity;

/**
 * 操作结果: the answer of the publish and order actions, parsed by Gson (the keys are the field
 * names). Callers compare message (e.g. "货源添加成功") or returnCode ("SUCCESS").
 */
public class Fahuojieguo {
	public String message;
	public String returnCode;
}
