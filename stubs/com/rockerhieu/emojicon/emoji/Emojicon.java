// Stand-in for the emojicon library's Emojicon: one emoji as text.
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

public class Emojicon implements Serializable {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
