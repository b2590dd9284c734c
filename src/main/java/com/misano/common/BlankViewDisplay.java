/*
 * Toggles a list's placeholder from the item count: a positive count hides it, while zero or less
 * shows it as a TextView that offers tap-to-retry only after a failed load.
 */
package com.misano.common;

import android.view.View;
import android.widget.TextView;

/**
 * 列表为空或加载失败时的提示
 */
public class BlankViewDisplay {

    public static void setBlank(int count, Object owner, boolean success, View blankLayout, View.OnClickListener retry) {
        if (count > 0) {
            blankLayout.setVisibility(View.GONE);
            return;
        }
        blankLayout.setVisibility(View.VISIBLE);
        ((TextView) blankLayout).setText(success ? "暂无数据" : "加载失败，点击重试");
        // Clearing the listener after a successful load stops a retry listener left over from an
        // earlier failure from still firing.
        blankLayout.setOnClickListener(success ? null : retry);
    }
}
