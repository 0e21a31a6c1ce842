package com.prisania.prisania.util;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a name into tokens for sorting by letter: each Han character becomes its pinyin (e.g.
 * "张三" gives "ZHANG", "SAN"), and every run of other characters between spaces stays as it is.
 */
public class HanziToPinyin {

    public static class Token {
        public String target;

        public Token(String target) {
            this.target = target;
        }
    }

    public static HanziToPinyin instance;

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /**
     * An empty or null input gives an empty list; no token has an empty target.
     */
    public List<Token> get(String input) {
        List<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                addToken(tokens, run);
                tokens.add(new Token(Pinyin.toPinyin(c)));
            } else if (Character.isWhitespace(c)) {
                addToken(tokens, run);
            } else {
                run.append(c);
            }
        }
        addToken(tokens, run);
        return tokens;
    }

    public final void addToken(List<Token> tokens, StringBuilder run) {
        if (run.length() > 0) {
            tokens.add(new Token(run.toString()));
            run.setLength(0);
        }
    }
}
