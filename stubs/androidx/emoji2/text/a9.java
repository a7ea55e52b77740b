// Stand-in for AndroidX emoji2's EmojiSpan (named a9 in the code): the real
// androidx.emoji2.text.EmojiSpan, its metadata under a() and its width under b().
package androidx.emoji2.text;

public abstract class a9 extends EmojiSpan {
    private final m metadata;

    public a9(m metadata) {
        super(metadata);
        this.metadata = metadata;
    }

    /** getMetadata */
    public final m a() {
        return metadata;
    }

    /** getWidth */
    public final int b() {
        return getWidth();
    }
}
