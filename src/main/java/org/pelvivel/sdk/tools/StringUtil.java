/*
 * Reports whether a character sequence is null or has zero length.
 */
package org.pelvivel.sdk.tools;

public final class StringUtil {
    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }
}
