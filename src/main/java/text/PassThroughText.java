/*
 * Returns its argument unchanged; a null input returns null.
 */
package text;

/**
 * 直接返回原文本
 */
public class PassThroughText {
    public static String passThrough(String text) {
        return text;
    }
}
