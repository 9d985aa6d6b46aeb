package com.sollaro.kt56info.ui.model;

/**
 * Type of the region pickers' unused county fields; the pickers work on CitiesCache's names.
 */
public class County {
}
