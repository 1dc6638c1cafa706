/*
 * Classifies a scanned string as a book code when it is exactly 13 digits and starts with one of
 * the listed prefixes.
 */
package app.scan;

import android.text.TextUtils;

public class IsbnChecker {
    public static final String[] ISBN_PREFIXES = {"9787", "978962", "97899937", "97899965", "978957", "978986", "978626", "9788", "977"};

    public static boolean hasBookPrefix(String code) {
        // Example: "9787111111111" passes all three checks and matches the first prefix; a
        // 12-digit code returns false.
        if (!TextUtils.isEmpty(code) && TextUtils.isDigitsOnly(code) && code.length() == 13) {
            for (String prefix : ISBN_PREFIXES) {
                if (code.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAlternateBookCode(String code) {
        // Returns false for any input, so isBookCode gives the same result as hasBookPrefix.
        return false;
    }

    public static boolean isBookCode(String code) {
        return hasBookPrefix(code) || isAlternateBookCode(code);
    }
}
