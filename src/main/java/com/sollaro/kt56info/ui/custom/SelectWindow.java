package com.sollaro.kt56info.ui.custom;

import android.widget.PopupWindow;

/**
 * A selection popup; UiCarinfoEdit only declares a field of this type.
 */
public class SelectWindow extends PopupWindow {
}
