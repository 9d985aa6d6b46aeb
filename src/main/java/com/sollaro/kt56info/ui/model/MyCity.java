package com.sollaro.kt56info.ui.model;

/**
 * Type of the region pickers' unused city fields; the pickers work on CitiesCache's names.
 */
public class MyCity {
}
