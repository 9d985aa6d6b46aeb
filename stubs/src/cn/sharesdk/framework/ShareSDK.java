/*
 * Stand-in for the ShareSDK share service: its start-up. The stand-in shares through the system's
 * share chooser (see OnekeyShare) and needs none.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
