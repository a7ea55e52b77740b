package com.obsatro.online.sdk.common.internal;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base activity that exposes the superclass key event dispatch and routes key events
 * through {@link KeyEventDispatchHelper}.
 */

public abstract class KeyDispatchActivity extends Activity implements
		Identified,
		KeyEventDispatchHelper.SuperDispatcher {

	private final ExtraData keyEventDispatcher =
			new ExtraData();
	private final androidx.lifecycle.g lifecycleRegistry =
			new androidx.lifecycle.g(this);

	@Override
	public boolean superDispatchKeyEvent(KeyEvent event) {
		Preconditions.checkParameterNotNull(event, "event");

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Preconditions.checkParameterNotNull(event, "event");

		final View decorView = getWindow().getDecorView();
		return KeyEventDispatchHelper.preDispatch(decorView, event)
				|| KeyEventDispatchHelper.dispatch(this, decorView, this, event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		Preconditions.checkParameterNotNull(event, "event");

		final View decorView = getWindow().getDecorView();
		return KeyEventDispatchHelper.preDispatch(decorView, event)
				|| super.dispatchKeyShortcutEvent(event);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		androidx.lifecycle.k.d_3.c(this);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		Preconditions.checkParameterNotNull(outState, "outState");
		lifecycleRegistry.m(androidx.lifecycle.d.b.CREATED);
		super.onSaveInstanceState(outState);
	}
}
