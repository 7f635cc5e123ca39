/*
 * A static HashMap from String to Integer that starts empty.
 */
package org.pelvivel.sdk.tools;

import java.util.HashMap;

final class StringIntMap {
    static final HashMap<String, Integer> entries = new HashMap<>(0);
}
