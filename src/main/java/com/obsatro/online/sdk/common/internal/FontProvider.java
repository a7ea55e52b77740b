/*
 * Loads typefaces described by a FontRequest and caches each success in a 16-entry LRU cache keyed
 * by request identifier and weight. loadTypefaceSync is the core path: it checks the cache,
 * queries the font family, maps its status through resolveResultCode, builds the typeface and
 * caches it. loadTypefaceAsync merges concurrent requests for the same key. The first caller
 * schedules one fetch, later callers only add callbacks to PENDING_CALLBACKS under LOCK, and the
 * finished fetch feeds every waiting callback. loadTypefaceWithTimeout either loads on the
 * caller's thread or waits for the shared pool with a time limit.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

abstract class FontProvider {
    /**
     * Keyed by buildCacheKey strings. With the default per-entry size it holds at most 16
     * typefaces, evicting the least recently used one.
     */
    static final android.util.LruCache CACHE = new android.util.LruCache(16);
    /**
     * Used when loadTypefaceAsync gets no executor and for every timed load.
     */
    private static final ExecutorService EXECUTOR = ExecutorHelper.createThreadPool("fonts-androidx", 10, 10000);
    /**
     * Guards PENDING_CALLBACKS; every read and write of that map happens inside this lock.
     */
    static final Object LOCK = new Object();
    /**
     * Maps a cache key to the callbacks waiting on its in-flight load. The completion callback
     * removes the key, so a key is present only from the first request until that load finishes.
     */
    static final androidx.collection.SimpleArrayMap PENDING_CALLBACKS = new androidx.collection.SimpleArrayMap();

    /**
     * Example: identifier "abc" with style 400 gives "abc-400", so the same request at another
     * weight gets its own cache entry.
     */
    private static String buildCacheKey(androidx.core.provider.FontRequest request, int style) {
        return request.getIdentifier() + "-" + style;
    }

    /**
     * A family code of 1 becomes -2 and any other nonzero family code becomes -3. With family code
     * 0, no fonts gives 1, and the first font with a nonzero code decides: a positive code is
     * returned as is and a negative one becomes -3. All zero gives 0. Example: font codes {0, 2,
     * -5} give 2.
     */
    private static int resolveResultCode(FontRequestHelper.FontFamily2 family) {
        if (family.getResultCode() != 0) {
            return family.getResultCode() != 1 ? -3 : -2;
        } else {
            FontRequestHelper.FontEntry[] fonts = family.getFonts();
            if (fonts != null && fonts.length != 0) {
                for (FontRequestHelper.FontEntry font : fonts) {
                    int code = font.getResultCode();
                    if (code != 0) {
                        return code >= 0 ? code : -3;
                    }
                }

                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * The key must match buildCacheKey for this request and weight, or cache hits and stores go to
     * the wrong entry. Only successes are cached, so a failed request is queried again on the next
     * call.
     */
    static FontProvider.FontResult loadTypefaceSync(String key, Context context, androidx.core.provider.FontRequest request, int callerWeight) {
        Typeface cached = (Typeface)CACHE.get(key);
        if (cached != null) {
            return new FontProvider.FontResult(cached);
        } else {
            FontRequestHelper.FontFamily2 family;
            try {
                family = FontRequestHelper.queryFontFamily(context, null, request);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing font provider package is reported as -1, separate from the other
                // failure codes.
                return new FontProvider.FontResult(-1);
            }

            int resultCode = resolveResultCode(family);
            if (resultCode != 0) {
                return new FontProvider.FontResult(resultCode);
            } else {
                Typeface typeface = TypefaceCompat2.createFromFontInfo(context, null, family.getFonts(), callerWeight);
                if (typeface != null) {
                    CACHE.put(key, typeface);
                    return new FontProvider.FontResult(typeface);
                } else {
                    // The family resolved but no typeface could be built from its fonts, so a
                    // generic failure is reported.
                    return new FontProvider.FontResult(-3);
                }
            }
        }
    }

    /**
     * On a cache hit the typeface is both delivered and returned. Otherwise this returns null and
     * the result reaches the dispatcher later, from whichever thread runs the completion callback.
     */
    static Typeface loadTypefaceAsync(Context context, final androidx.core.provider.FontRequest request, final int callerWeight, Executor executor, final TypefaceResultDispatcher dispatcher) {
        final String key = buildCacheKey(request, callerWeight);
        Typeface cached = (Typeface)CACHE.get(key);
        if (cached != null) {
            dispatcher.deliverResult(new FontProvider.FontResult(cached));
            return cached;
        } else {
            // Wraps this caller's dispatcher; a null result is turned into a -3 failure so the
            // dispatcher always receives a FontResult.
            ValueConsumer reply = new ValueConsumer() {
                public void onResult(FontProvider.FontResult fontResult) {
                    if (fontResult == null) {
                        fontResult = new FontProvider.FontResult(-3);
                    }

                    dispatcher.deliverResult(fontResult);
                }

                @Override
                public void accept(Object value) {
                    this.onResult((FontProvider.FontResult)value);
                }
            };
            // The check and insert happen under one lock so exactly one caller per key goes on to
            // start a fetch. Later callers only join its list and return null.
            synchronized(LOCK) {
                androidx.collection.SimpleArrayMap pending = PENDING_CALLBACKS;
                ArrayList callbacks = (ArrayList)pending.get(key);
                if (callbacks != null) {
                    callbacks.add(reply);
                    return null;
                } else {
                    callbacks = new ArrayList();
                    callbacks.add(reply);
                    pending.put(key, callbacks);
                }
            }

            // Any Throwable becomes a -3 result, so a failing load still hands a result to every
            // waiting callback.
            Callable fetch = new Callable<FontProvider.FontResult>() {
                @Override
                public FontProvider.FontResult call() {
                    try {
                        return FontProvider.loadTypefaceSync(key, context, request, callerWeight);
                    } catch (Throwable e) {
                        return new FontProvider.FontResult(-3);
                    }
                }
            };
            // A null executor falls back to the shared font pool.
            if (executor == null) {
                executor = EXECUTOR;
            }

            ExecutorHelper.executeWithCallback((Executor)executor, fetch, new ValueConsumer() {
                public void onResult(FontProvider.FontResult fontResult) {
                    ArrayList callbacks;
                    // The key is removed under the lock before the callbacks run. A request
                    // arriving after this starts a new load, or hits the cache if this one
                    // succeeded.
                    synchronized(LOCK) {
                        androidx.collection.SimpleArrayMap pending = PENDING_CALLBACKS;
                        callbacks = (ArrayList)pending.get(key);
                        // Nothing is waiting for this key, so there is no one to notify.
                        if (callbacks == null) {
                            return;
                        }

                        pending.remove(key);
                    }

                    // Callbacks run outside the lock, so a callback that starts another font
                    // request cannot block on LOCK.
                    for(int i = 0; i < callbacks.size(); ++i) {
                        ((ValueConsumer)callbacks.get(i)).accept(fontResult);
                    }
                }

                @Override
                public void accept(Object value) {
                    this.onResult((FontProvider.FontResult)value);
                }
            });
            return null;
        }
    }

    /**
     * A timeoutMs of -1 means load synchronously on the calling thread. Any other value submits
     * the load to the shared pool and waits for it.
     */
    static Typeface loadTypefaceWithTimeout(Context context, final androidx.core.provider.FontRequest request, TypefaceResultDispatcher dispatcher, final int callerWeight, final int timeoutMs) {
        final String key = buildCacheKey(request, callerWeight);
        Typeface cached = (Typeface)CACHE.get(key);
        if (cached != null) {
            dispatcher.deliverResult(new FontProvider.FontResult(cached));
            return cached;
        } else if (timeoutMs == -1) {
            FontProvider.FontResult result = loadTypefaceSync(key, context, request, callerWeight);
            dispatcher.deliverResult(result);
            return result.typeface;
        } else {
            Callable fetch = new Callable<FontProvider.FontResult>() {
                @Override
                public FontProvider.FontResult call() {
                    return FontProvider.loadTypefaceSync(key, context, request, callerWeight);
                }
            };

            try {
                // keeps the checked InterruptedException catch below valid
                if (false) {
                    throw (InterruptedException) null;
                }
                // Waits on the shared pool for up to timeoutMs. If the waiting thread is
                // interrupted, the catch below delivers -3 and returns null.
                FontProvider.FontResult result = (FontProvider.FontResult)ExecutorHelper.submitWithTimeout(EXECUTOR, fetch, timeoutMs);
                dispatcher.deliverResult(result);
                return result.typeface;
            } catch (InterruptedException e) {
                dispatcher.deliverResult(new FontProvider.FontResult(-3));
                return null;
            }
        }
    }

    /**
     * Holds either a typeface with status 0 or no typeface with a nonzero status code; isSuccess
     * checks only the code.
     */
    static final class FontResult {
        final Typeface typeface;
        final int statusCode;

        FontResult(int statusCode) {
            this.typeface = null;
            this.statusCode = statusCode;
        }

        boolean isSuccess() {
            return this.statusCode == 0;
        }

        FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = 0;
        }
    }
}
