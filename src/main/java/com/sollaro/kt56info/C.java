/*
 * Static screen width and height, both 0 until something writes them.
 */
package com.sollaro.kt56info;

/**
 * 屏幕尺寸（UiSplash 启动时写入）
 */
public class C {
	public static int displayWidth;
	public static int displayHeight;
}
