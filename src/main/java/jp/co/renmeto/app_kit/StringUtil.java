/*
 * Holds one null-safe check that a string has at least one character.
 */
package jp.co.renmeto.app_kit;

public final class StringUtil {
    private StringUtil() {}

    /** null でも空文字でもなければ true */
    public static boolean isPresent(String s) {
        return s != null && !s.isEmpty();
    }
}
