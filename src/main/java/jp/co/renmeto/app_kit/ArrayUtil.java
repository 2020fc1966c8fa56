/*
 * Holds a shared empty String array and a null-safe check that an array has at least one element.
 */
package jp.co.renmeto.app_kit;

public final class ArrayUtil {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private ArrayUtil() {}

    public static boolean isNotEmpty(String[] array) {
        return array != null && array.length > 0;
    }
}
