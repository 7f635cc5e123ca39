package org.pelvivel.sdk.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtil {
    /**
     * Returns the text between a leading and a trailing "__" marker of the
     * clipboard's first item, "" for a blank clipboard, or null if the markers are missing.
     */
    public static final String getClipboardText(Context context) {
        // Any missing step (no clipboard service, no clip, no items, no text) counts as an empty
        // clipboard.
        String str;
        String str2 = null;
        Object systemService = context.getSystemService("clipboard");
        if (!(systemService instanceof ClipboardManager)) {
            systemService = null;
        }
        ClipboardManager clipboardManager = (ClipboardManager) systemService;
        if (clipboardManager != null) {
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip != null) {
                ClipData.Item itemAt = primaryClip.getItemCount() > 0 ? primaryClip.getItemAt(0) : null;
                CharSequence text = itemAt != null ? itemAt.getText() : null;
                String obj = text != null ? text.toString() : null;
                if (obj != null) {
                    str = obj;
                } else {
                    str = "";
                }
            } else {
                str = "";
            }
        } else {
            str = "";
        }
        if (kotlin.text.StringsKt.isBlank((CharSequence) str)) {
            return "";
        }
        // Examples: "__abc__" gives "abc". "_____" gives "_". "____" and "___" give null, because
        // lastIndexOf is not past 2.
        if (str != null && str.startsWith("__") && str.endsWith("__")) {
            int indexOf = str.indexOf("__");
            int lastIndexOf = str.lastIndexOf("__");
            if (indexOf == 0 && lastIndexOf > 2) {
                // Cuts off the trailing marker first, then the leading two characters.
                str2 = str.substring(indexOf, lastIndexOf).substring(2);
                new StringBuilder("chekAndgetClipbordString/result:").append(str2);
            }
        }
        new StringBuilder("chekAndgetClipbordString/str:").append(str2);
        return str2;
    }

    /**
     * Replaces the primary clip with a plain-text clip whose label and text are null. Exceptions
     * are swallowed.
     */
    public static final void clearClipboard(Context context) {
        Object systemService = context.getSystemService("clipboard");
        if (!(systemService instanceof ClipboardManager)) {
            systemService = null;
        }
        ClipboardManager clipboardManager = (ClipboardManager) systemService;
        if (clipboardManager != null) {
            try {
                clipboardManager.setPrimaryClip(ClipData.newPlainText((CharSequence) null, (CharSequence) null));
            } catch (Exception e) {
                new StringBuilder("clearClipboard ex:").append(e);
            }
        }
    }

    static {
        new ClipboardUtil();
    }

    private ClipboardUtil() {
    }
}
