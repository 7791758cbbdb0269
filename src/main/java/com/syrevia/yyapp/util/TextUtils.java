package com.syrevia.yyapp.util;

/**
 * Text helpers beside android.text.TextUtils.
 */
public class TextUtils {

    /** Half-width to full-width, one char for one: space becomes U+3000, '!'..'~' move by 65248. */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > ' ' && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
