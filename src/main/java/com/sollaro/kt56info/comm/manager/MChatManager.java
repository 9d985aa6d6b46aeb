/*
 * Holds chat state in static fields shared across the process: a pool of messages and a map of
 * chat threads keyed by string. getMessages scans the pool to pick one sender's messages.
 */
package com.sollaro.kt56info.comm.manager;

import com.sollaro.kt56info.comm.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MChatManager {

	public static List<IMMessage> message_pool = new ArrayList<IMMessage>();
	public static Map<String,String> chatThreads = new HashMap<String,String>();
	/**
	 * Builds a new list of the pool messages whose from sub-JID equals subJid, in pool order. A
	 * null subJid returns an empty list.
	 */
	public static List<IMMessage> getMessages(String subJid) {
		List<IMMessage> messages = new ArrayList<IMMessage>();
		if(subJid != null) {
			for(IMMessage message : message_pool){
				if(subJid.equals(message.getFromSubJid())) {
					messages.add(message);
				}
			}
		}
		return messages;
	}
}
