/*
 * Copies plain text to the system clipboard through a singleton with no state, replacing the
 * current primary clip.
 */
package com.ixtano.util.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 文本工具
 */
public class SOTextUtils {

    private static final SOTextUtils INSTANCE = new SOTextUtils();

    public static SOTextUtils getInstance() {
        return INSTANCE;
    }

    public void putTextIntoClip(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the content is the text argument.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
