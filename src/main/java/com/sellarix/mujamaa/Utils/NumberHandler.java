/*
 * Rewrites digits one character at a time, leaving every other character as it is.
 */
package com.sellarix.mujamaa.Utils;

/**
 * Turns Arabic-Indic and Persian digits into 0-9.
 */
public class NumberHandler {

    public static String arabicToDecimal(String number) {
        char[] chars = number.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c >= '\u0660' && c <= '\u0669') {
                // Subtracting the start of the range gives the digit's value: U+0663 minus U+0660
                // is 3, and adding '0' makes '3'; the Persian range is handled the same way.
                chars[i] = (char) (c - '\u0660' + '0');
            } else if (c >= '\u06F0' && c <= '\u06F9') {
                chars[i] = (char) (c - '\u06F0' + '0');
            }
        }
        return new String(chars);
    }
}
