package com.sollaro.kt56info.ui.model;

/**
 * Type of the region pickers' unused province fields; the pickers work on CitiesCache's names.
 */
public class Province {
}
