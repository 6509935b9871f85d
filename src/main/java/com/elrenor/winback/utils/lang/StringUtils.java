/*
 * Null-safe emptiness checks: null and "" count as empty, while a string of spaces does not.
 */
package com.elrenor.winback.utils.lang;

public class StringUtils {

    public static final boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static final boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }
}
