package com.sollaro.kt56info.entity;

/**
 * UIMineCar keeps one as a field; nothing reads or fills it.
 */
public class Mycar {
}
