/*
 * Adds app-specific shortcuts to the Android Query helper: cached image loading with a fallback
 * resource, loading the first name from a '|'-separated picture list, a checked-change listener
 * and struck-through text. Each shortcut returns this so calls chain, and the view-specific ones
 * do nothing when the current view has the wrong type.
 */
package com.sollaro.kt56info.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.androidquery.AbstractAQuery;

import java.util.List;

public class AQuery extends AbstractAQuery<AQuery> {
    public AQuery(Activity act) {
        super(act);
    }

    public AQuery(Context context) {
        super(context);
    }

    public AQuery(Activity act, View root) {
        super(act, root);
    }

    public AQuery(View view) {
        super(view);
    }

    public AQuery image(String path, int fallbackId) {
        // Turns on both the memory and file cache; a target width of 0 loads the image without
        // downsampling.
        return super.image(path, true, true, 0, fallbackId);
    }

    // Loads the first picture of a '|'-separated list, prefixed with path
    public AQuery image(String path, String picName, int fallbackId) {
        List<String> list = StringUtil.split(picName, "\\|");
        String imgPath = path;
        // With path "img/" and picName "a.jpg|b.jpg" the request goes to "img/a.jpg"; an empty
        // list leaves the bare path.
        if (list.size() > 0) {
            imgPath = path + list.get(0);
        }
        return image(imgPath, fallbackId);
    }

    public AQuery checkChanged(OnCheckedChangeListener listener) {
        if (view instanceof CompoundButton) {
            CompoundButton btn = (CompoundButton) view;
            btn.setOnCheckedChangeListener(listener);
        }
        return this;
    }

    public AQuery strike() {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // setFlags replaces the whole flag set, which also clears anti-aliasing, so the next
            // call turns it back on.
            tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv.getPaint().setAntiAlias(
                    true);
        }
        return this;
    }
}
