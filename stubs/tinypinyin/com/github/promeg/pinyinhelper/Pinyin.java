// Stand-in for TinyPinyin's Pinyin: upper-case toneless pinyin of a Han character via ICU's Han-Latin transliterator.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public final class Pinyin {
    private static Transliterator hanLatin;

    /** The pinyin of a Han character in upper case (e.g. 张 gives "ZHANG"); any other character as it is. */
    public static synchronized String toPinyin(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(c);
        }
        if (hanLatin == null) {
            hanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return hanLatin.transliterate(String.valueOf(c)).toUpperCase();
    }
}
