// Stand-in for AndroidX's EmojiMetadata (named m in the code): the real
// androidx.emoji2.text.EmojiMetadata.
package androidx.emoji2.text;

public class m extends EmojiMetadata {

    m(MetadataRepo metadataRepo, int index) {
        super(metadataRepo, index);
    }
}
