/*
 * Adds emoji handling to one EditText. The constructor's text watcher sends each insertion through
 * process, which runs EmojiCompat only while canProcess holds. The key listener and input
 * connection returned to the caller wrap the originals, so deletes can remove a whole emoji.
 * setEnabled turns the processing on and off and catches up on the whole text when it is turned
 * back on.
 */
package com.obsatro.online.sdk.common.internal;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Emoji support for an EditText: typed or pasted text is run through EmojiCompat while enabled,
 * and key presses and input-method deletes remove a whole emoji at once.
 */
final class EmojiEditHelper {
    private final EditText editText;
    private final boolean expectInitialized;
    /**
     * Starts true, so processing is on from construction until setEnabled(false).
     */
    private boolean enabled = true;

    /**
     * expectInitialized: EmojiCompat is configured before any text arrives, so isConfigured need
     * not be checked.
     */
    EmojiEditHelper(EditText editText, boolean expectInitialized) {
        this.editText = editText;
        this.expectInitialized = expectInitialized;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Deletions are left alone; only inserted text can hold new emoji.
                if (before <= count && text instanceof Spannable) {
                    // Only the inserted range is processed: typing "ab" at offset 5 over nothing
                    // gives start 5 and count 2, so 5..7 is processed.
                    process(text, start, start + count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * All four must hold: enabled, not the layout editor's preview, EmojiCompat configured (or
     * expected to be), and its data loaded successfully.
     */
    private boolean canProcess() {
        return enabled && !editText.isInEditMode() && (expectInitialized || EmojiCompat.isConfigured())
                && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED;
    }

    private void process(CharSequence text, int start, int end) {
        if (canProcess()) {
            EmojiCompat.get().process(text, start, end);
        }
    }

    KeyListener getKeyListener(KeyListener keyListener) {
        // A null or already wrapped listener is returned unchanged, so repeated calls never wrap
        // one twice.
        if (keyListener == null || keyListener instanceof EmojiAwareKeyListener) {
            return keyListener;
        }
        return new EmojiAwareKeyListener(keyListener);
    }

    InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        if (inputConnection == null) {
            return null;
        }
        // Makes the same configured check as canProcess before calling EmojiCompat.get().
        if (expectInitialized || EmojiCompat.isConfigured()) {
            EmojiCompat.get().updateEditorInfo(editorInfo);
        }
        return new InputConnectionWrapper(inputConnection, false) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // If EmojiCompat handles the delete around a whole emoji in the editable text, the
                // plain delete is skipped; otherwise the wrapped connection deletes as usual. The
                // final false gives the lengths in chars.
                return EmojiCompat.handleDeleteSurroundingText(this, editText.getEditableText(), beforeLength, afterLength, false)
                        || super.deleteSurroundingText(beforeLength, afterLength);
            }

            @Override
            public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
                // Same as above, but true gives the lengths in code points.
                return EmojiCompat.handleDeleteSurroundingText(this, editText.getEditableText(), beforeLength, afterLength, true)
                        || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
            }
        };
    }

    /**
     * Enabling runs the current text through EmojiCompat at once.
     */
    void setEnabled(boolean enabled) {
        // Only a real change does anything. On enabling, the whole text is processed, because
        // inserts made while disabled were skipped.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                Editable text = editText.getEditableText();
                // getEditableText may return null, and then there is nothing to process.
                if (text != null) {
                    process(text, 0, text.length());
                }
            }
        }
    }
}
