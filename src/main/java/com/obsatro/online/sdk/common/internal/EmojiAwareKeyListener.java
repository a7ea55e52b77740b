/*
 * KeyListener wrapper that lets EmojiCompat handle key-down events first. The wrapped listener
 * sees a key-down only when EmojiCompat did not consume it, and every other call goes straight to
 * the delegate. Key handling sits behind EmojiKeyHandler, so a different handler can be supplied
 * through the two-argument constructor.
 */
package com.obsatro.online.sdk.common.internal;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

final class EmojiAwareKeyListener implements KeyListener {
    private final KeyListener delegate;

    private final EmojiKeyHandler handler;

    public static class EmojiKeyHandler {
        public boolean handle(Editable editable, int keyCode, KeyEvent event) {
            return EmojiCompat.handleOnKeyDown(editable, keyCode, event);
        }
    }

    EmojiAwareKeyListener(KeyListener keyListener) {
        this(keyListener, new EmojiKeyHandler());
    }

    EmojiAwareKeyListener(KeyListener keyListener, EmojiKeyHandler handler) {
        this.delegate = keyListener;
        this.handler = handler;
    }

    @Override
    public void clearMetaKeyState(View view, Editable editable, int states) {
        delegate.clearMetaKeyState(view, editable, states);
    }

    @Override
    public int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event) {
        // Because of short-circuit evaluation, the delegate's onKeyDown is not called at all when
        // handle returns true.
        return handler.handle(editable, keyCode, event) || delegate.onKeyDown(view, editable, keyCode, event);
    }

    @Override
    public boolean onKeyOther(View view, Editable editable, KeyEvent event) {
        return delegate.onKeyOther(view, editable, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, editable, keyCode, event);
    }
}
