/*
 * Reads the cached default Google sign-in account from private SharedPreferences named
 * "com.google.android.gms.signin". The stored default account id selects a second key holding that
 * account's JSON, which GoogleSignInAccount.m turns into an account; a missing id, missing JSON or
 * a JSONException each give null. One shared instance is created lazily under a static lock.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class GoogleSignInCache {

    private static GoogleSignInCache instance = null;
    private static final Lock instanceLock = new ReentrantLock();
    private final SharedPreferences prefs;
    private final Lock prefsLock = new ReentrantLock();

    GoogleSignInCache(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    /**
     * Built from the application context; later calls ignore their context and return the first
     * instance.
     */
    public static GoogleSignInCache getInstance(Context context) {
        Preconditions2.checkNotNull(context);
        Lock lock = instanceLock;
        lock.lock();
        GoogleSignInCache googleSignInCache;
        try {
            if (instance == null) {
                instance = new GoogleSignInCache(context.getApplicationContext());
            }
            googleSignInCache = instance;
        } catch (Throwable throwable) {
            instanceLock.unlock();
            throw throwable;
        }
        lock.unlock();
        return googleSignInCache;
    }

    /**
     * For example ("googleSignInAccount", "abc") gives "googleSignInAccount:abc".
     */
    private static final String joinKey(String prefix, String key) {
        return prefix + ":" + key;
    }

    public GoogleSignInAccount getGoogleSignInAccount() {
        String accountJson;
        String accountId = getString("defaultGoogleSignInAccount");
        if (TextUtils.isEmpty(accountId) || (accountJson = getString(joinKey("googleSignInAccount", accountId))) == null) {
            return null;
        }
        try {
            return GoogleSignInAccount.m(accountJson);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null for a missing key; the per-instance lock serializes access to the preferences.
     */
    protected final String getString(String key) {
        this.prefsLock.lock();
        try {
            return this.prefs.getString(key, null);
        } finally {
            this.prefsLock.unlock();
        }
    }
}
