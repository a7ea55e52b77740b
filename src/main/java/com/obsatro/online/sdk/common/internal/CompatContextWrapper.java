/*
 * Wraps a Context so that resources, assets and, when a theme is kept, theme calls come from the
 * wrapper's own Resources object rather than from the base context. wrap() decides whether
 * wrapping is needed, then searches a shared list of weak references for a wrapper already built
 * around the same base context and reuses it, creating and recording a new one otherwise. The list
 * and its lock are static, so all callers share one cache, and because it holds weak references
 * the cache never keeps a wrapper alive on its own.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Context wrapper that supplies its own resources and theme. Use
 * {@link CompatContextWrapper#wrap(Context)} to obtain cached instances.
 */

@SuppressWarnings({"StaticInitializerReferencesSubClass", "NullableProblems"})
public class CompatContextWrapper extends ContextWrapper {

    // Guards every read and write of wrapperCache; the list itself is created lazily inside this
    // lock on the first wrap that needs it.
    private static final Object cacheLock = new Object();
    private static ArrayList wrapperCache;

    private final Resources.Theme wrappedTheme;
    private final Resources wrappedResources;

    private CompatContextWrapper(Context base) {
        super(base);
        // The wrapper's theme starts as a copy of the base theme. Without ContextResources, theme
        // calls go to the base context.
        if (ContextResources.checkDebugFlag()) {
            wrappedResources = new ContextResources(this, base.getResources());
            wrappedTheme = wrappedResources.newTheme();
            wrappedTheme.setTo(base.getTheme());
        } else {
            wrappedResources = new WeakContextResources(this, base.getResources());
            wrappedTheme = null;
        }
    }

    // Returns true only when the flag is set and the context is neither a wrapper already nor
    // backed by one of the two Resources types this wrapper installs, which stops an already
    // wrapped context from being wrapped again.
    private static boolean needsWrapping(Context context) {
        return !(
                context instanceof CompatContextWrapper
                        || context.getResources() instanceof WeakContextResources
                        || context.getResources() instanceof ContextResources)
                && ContextResources.checkDebugFlag();
    }

    public static Context wrap(Context context) {
        if (needsWrapping(context)) {
            synchronized (cacheLock) {
                if (wrapperCache != null) {
                    // Remove cache entries whose wrapper has been garbage collected.
                    for (int i = wrapperCache.size() - 1; i >= 0; --i) {
                        WeakReference<CompatContextWrapper> ref =
                                (WeakReference<CompatContextWrapper>) wrapperCache.get(i);
                        if (ref == null || ref.get() == null) {
                            wrapperCache.remove(i);
                        }
                    }

                    // Return a cached wrapper whose base context matches.
                    for (int i = wrapperCache.size() - 1; i >= 0; --i) {
                        WeakReference<CompatContextWrapper> ref =
                                (WeakReference<CompatContextWrapper>) wrapperCache.get(i);
                        CompatContextWrapper wrapper = (ref != null) ? ref.get() : null;
                        // Matches by identity (==), so two distinct but equivalent Context objects
                        // each get their own wrapper.
                        if (wrapper != null && wrapper.getBaseContext() == context) {
                            return wrapper;
                        }
                    }
                } else {
                    wrapperCache =
                            new ArrayList();
                }

                // Create and cache a new wrapper when no matching one is cached.
                CompatContextWrapper wrapper = new CompatContextWrapper(context);
                wrapperCache.add(new WeakReference<>(wrapper));
                return wrapper;
            }
        } else {
            // Contexts that need no wrapping are returned unchanged, so callers always receive a
            // usable Context.
            return context;
        }
    }

    @Override
    public AssetManager getAssets() {
        return wrappedResources.getAssets();
    }

    @Override
    public Resources getResources() {
        return wrappedResources;
    }

    @Override
    public Resources.Theme getTheme() {
        return (wrappedTheme != null) ? wrappedTheme : super.getTheme();
    }

    @Override
    public void setTheme(int resid) {
        if (wrappedTheme == null) {
            super.setTheme(resid);
        } else {
            // Passing true forces the style's values to replace attributes the theme already
            // holds.
            wrappedTheme.applyStyle(resid, true);
        }
    }

}
