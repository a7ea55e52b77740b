/*
 * Routes the activity's key events through androidx KeyEventDispatcher, so listeners registered on
 * the decor view see an event before the view hierarchy does. The Component interface lets the
 * dispatcher call back into superDispatchKeyEvent, which reaches Activity's own dispatch without
 * re-entering the override.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base activity that exposes the superclass key event dispatch and routes key events
 * through {@link androidx.core.view.KeyEventDispatcher}.
 */

public abstract class KeyDispatchActivity extends Activity implements
		Identified,
		androidx.core.view.KeyEventDispatcher.Component {

	private final androidx.collection.SimpleArrayMap keyEventDispatcher =
			new androidx.collection.SimpleArrayMap();
	private final androidx.lifecycle.g lifecycleRegistry =
			new androidx.lifecycle.g(this);

	/**
	 * The dispatcher calls this to get plain Activity dispatch; calling dispatchKeyEvent instead
	 * would loop back into the override below.
	 */
	@Override
	public boolean superDispatchKeyEvent(KeyEvent event) {
		Preconditions2.checkNotNullParameter(event, "event");

		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Preconditions2.checkNotNullParameter(event, "event");

		final View decorView = getWindow().getDecorView();
		return androidx.core.view.KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)
				|| androidx.core.view.KeyEventDispatcher.dispatchKeyEvent(this, decorView, this, event);
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event) {
		Preconditions2.checkNotNullParameter(event, "event");

		final View decorView = getWindow().getDecorView();
		// Shortcut events skip the Component path and fall back to Activity's handling when no
		// pre-hierarchy listener consumes them.
		return androidx.core.view.KeyEventDispatcher.dispatchBeforeHierarchy(decorView, event)
				|| super.dispatchKeyShortcutEvent(event);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		androidx.lifecycle.k.d_3.c(this);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		Preconditions2.checkNotNullParameter(outState, "outState");
		// CREATED is passed to the registry before the superclass saves state.
		lifecycleRegistry.m(androidx.lifecycle.d.b.CREATED);
		super.onSaveInstanceState(outState);
	}
}
