package com.ixtano.ads;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLog;

/** What the ad tests look for: a view of a type on screen, a line the SDK or a stand-in logged. */
final class Ads {

    private Ads() {
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(start));
    }
}
