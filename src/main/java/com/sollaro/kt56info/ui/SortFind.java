/*
 * Callback through which an implementer receives an index and string value.
 */
package com.sollaro.kt56info.ui;

public interface SortFind
	{
		void PassValue(int index, String value);
	}
