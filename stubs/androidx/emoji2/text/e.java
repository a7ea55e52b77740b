// Stand-in for AndroidX's EmojiCompat (named e in the code), handing on to the real
// androidx.emoji2.text.EmojiCompat instance.
package androidx.emoji2.text;

public final class e {
    private final EmojiCompat emojiCompat;

    private e(EmojiCompat emojiCompat) {
        this.emojiCompat = emojiCompat;
    }

    /** get: the configured instance; throws IllegalStateException when there is none. */
    public static e c() {
        return new e(EmojiCompat.get());
    }

    /** getEmojiSpanIndicatorColor */
    public int d() {
        return emojiCompat.getEmojiSpanIndicatorColor();
    }

    /** isEmojiSpanIndicatorEnabled */
    public boolean j() {
        return emojiCompat.isEmojiSpanIndicatorEnabled();
    }
}
