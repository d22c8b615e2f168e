/*
 * A null-safe emptiness check that ScreenUtils uses for its cached resolution.
 */
package com.bytedance.apm.common.utility;

public final class StringUtils {
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

}
