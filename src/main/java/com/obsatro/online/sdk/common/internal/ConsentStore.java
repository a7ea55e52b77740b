/*
 * Keeps a consent flag and a token in memory for one key. The flag starts unset, and isEnabled
 * treats unset as enabled. The first disable from the unset state also removes the key from
 * ConsentPreferences.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;

// Holds the consent state and token for a key
class ConsentStore
{

    private final Context context;

    private final String key;

    private Boolean enabled;

    private String token;

    public ConsentStore(Context context, String key)
    {
        this.context = context;
        this.key = key;
    }

    public synchronized String getToken()
    {
        return token;
    }

    public String getKey()
    {
        return key;
    }

    public Boolean getEnabled()
    {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled)
    {
        // Only the change from unset to false removes the stored preference; later changes leave
        // it alone.
        if (this.enabled == null && !enabled) {
            ConsentPreferences.getInstance(context).remove(key);
        }
        this.enabled = enabled;
    }

    public synchronized void setToken(String token)
    {
        this.token = token;
    }

    /**
     * Unset (null) counts as enabled.
     */
    public boolean isEnabled()
    {
        Boolean enabled = getEnabled();
        return enabled == null ? true : enabled;
    }
}
