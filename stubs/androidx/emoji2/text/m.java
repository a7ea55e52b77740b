// Stand-in for AndroidX's EmojiMetadata (named m in the code): the real
// androidx.emoji2.text.EmojiMetadata.
package androidx.emoji2.text;

import android.graphics.Canvas;
import android.graphics.Paint;

public class m extends EmojiMetadata {

    m(MetadataRepo metadataRepo, int index) {
        super(metadataRepo, index);
    }

    /** draw */
    public void a(Canvas canvas, float x, float y, Paint paint) {
        draw(canvas, x, y, paint);
    }
}
