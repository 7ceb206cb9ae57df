/*
 * Holds one compiled e-mail pattern and two entry points that apply it to the whole text.
 */
package com.sybefen.plugin.fsmail.utils;

import java.util.regex.Pattern;

/**
 * The e-mail address rule.
 */
public class RegexUtils {

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

    /**
     * Whether the text is one e-mail address: a local part, "@", and a domain of dot-separated labels
     * ending in a top-level name of two letters or more.
     */
    public static boolean isValidEmail(String text) {
        // A null text gives false instead of an exception, and matches() requires the whole text
        // to fit.
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * The same rule as {@link #isValidEmail(String)}.
     */
    public static boolean isEmail(String text) {
        return isValidEmail(text);
    }
}
