package com.obsatro.online.sdk.common.internal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Tooltips before API 26: a long press shows the text as a short toast. An empty or null text
 * removes the tooltip again.
 */
abstract class LegacyTooltipHelper {

    static void setTooltipText(View view, final CharSequence tooltip) {
        if (TextUtils.isEmpty(tooltip)) {
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            return;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(v.getContext(), tooltip, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }
}
