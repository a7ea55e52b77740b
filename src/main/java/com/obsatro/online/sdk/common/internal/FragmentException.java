/*
 * Abstract unchecked exception that stores the Fragment it concerns, next to its message, so
 * getFragment can return it.
 */
package com.obsatro.online.sdk.common.internal;

import androidx.fragment.app.Fragment;

public abstract class FragmentException extends RuntimeException {
    private final Fragment fragment;

    public FragmentException(Fragment fragment, String s) {
        super(s);
        this.fragment = fragment;
    }

    public final Fragment getFragment() {
        return fragment;
    }
}
