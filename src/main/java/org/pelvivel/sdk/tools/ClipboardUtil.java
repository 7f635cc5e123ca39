/*
 * Reads and clears the system clipboard. Reading takes only the first clip item's text and unwraps
 * it from "__" markers. Clearing replaces the primary clip with an empty plain-text clip. A
 * missing clipboard service, an empty clip or a missing item all end up as empty text.
 */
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
        String clipText;
        String result = null;
        Object systemService = context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!(systemService instanceof ClipboardManager)) {
            systemService = null;
        }
        ClipboardManager clipboardManager = (ClipboardManager) systemService;
        if (clipboardManager != null) {
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (primaryClip != null) {
                ClipData.Item item = primaryClip.getItemCount() > 0 ? primaryClip.getItemAt(0) : null;
                CharSequence text = item != null ? item.getText() : null;
                String itemText = text != null ? text.toString() : null;
                if (itemText != null) {
                    clipText = itemText;
                } else {
                    clipText = "";
                }
            } else {
                clipText = "";
            }
        } else {
            clipText = "";
        }
        // Whitespace-only text counts as blank, so it returns "" rather than null.
        if (kotlin.text.StringsKt.isBlank(clipText)) {
            return "";
        }
        if (clipText != null && clipText.startsWith("__") && clipText.endsWith("__")) {
            int start = clipText.indexOf("__");
            int end = clipText.lastIndexOf("__");
            // The check end > 2 rejects text that is only markers: "____" gives end 2 and "___"
            // gives end 1, so both return null.
            if (start == 0 && end > 2) {
                // Cuts before the last marker, then drops the leading one. "__abc__" gives "abc",
                // and "__a__b__" gives "a__b", because only the outer markers are removed.
                result = clipText.substring(start, end).substring(2);
            }
        }
        return result;
    }

    public static final void clearClipboard(Context context) {
        Object systemService = context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!(systemService instanceof ClipboardManager)) {
            systemService = null;
        }
        ClipboardManager clipboardManager = (ClipboardManager) systemService;
        if (clipboardManager != null) {
            try {
                // Any exception thrown while setting the clip is swallowed, so a failed clear does
                // nothing.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
            } catch (Exception e) {
            }
        }
    }

    static {
        new ClipboardUtil();
    }

    private ClipboardUtil() {
    }
}
