/*
 * Connects an EditText to an EmojiEditHelper. Key listeners are wrapped by the helper unless they
 * are NumberKeyListeners, and input connections are created through the helper. loadAttributes
 * reads the emojiEnabled style attribute and switches the helper on or off to match.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

class EmojiEditTextDelegate {

    private final EditText editText;

    private final EmojiEditHelper helper;

    EmojiEditTextDelegate(EditText editText) {
        this.editText = editText;
        this.helper = new EmojiEditHelper(editText, false);
    }

    KeyListener wrapKeyListener(KeyListener keyListener) {
        return shouldWrap(keyListener) ? helper.getKeyListener(keyListener) : keyListener;
    }

    /**
     * A NumberKeyListener is returned unwrapped by wrapKeyListener, so fields using one keep their
     * own listener.
     */
    boolean shouldWrap(KeyListener keyListener) {
        return !(keyListener instanceof NumberKeyListener);
    }

    void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        // Emoji handling stays enabled when the attribute is absent. The TypedArray is recycled in
        // the finally block even if reading it fails.
        boolean emojiReactive = true;
        TypedArray array = editText.getContext().obtainStyledAttributes(attrs, Styleable.EmojiEditText,
                defStyleAttr, 0);
        try {
            if (array.hasValue(Styleable.EmojiEditText_emojiEnabled)) {
                emojiReactive = array.getBoolean(Styleable.EmojiEditText_emojiEnabled, true);
            }
        } finally {
            array.recycle();
        }
        setEnabledState(emojiReactive);
    }

    InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        return helper.onCreateInputConnection(inputConnection, editorInfo);
    }

    void setEnabledState(final boolean enabled) {
        helper.setEnabled(enabled);
    }
}
