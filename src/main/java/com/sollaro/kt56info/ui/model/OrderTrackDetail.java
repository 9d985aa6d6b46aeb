package com.sollaro.kt56info.ui.model;

/**
 * Row type of OrderTrackDetailAdapter, which reads no member of it.
 */
public class OrderTrackDetail {
}
