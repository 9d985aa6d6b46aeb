package com.sollaro.kt56info.util;

/**
 * 网页通过 "HostApp" 调用的本地方法（public static，第一个参数为 WebView）。页面调用的方法名不在工程中，现为空。
 */
public class HostJsScope {
}
