// Stand-in for the keyboard helper com.yinglan.keyboard, which no registry here serves.
package com.yinglan.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class HideUtil {
    private HideUtil() {
    }

    /** Hides the soft keyboard from the activity's focused view. */
    public static void a(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
