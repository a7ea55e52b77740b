/*
 * Decides, per caller, whether a request comes at least intervalMillis after that caller's
 * previous one. Callers are keyed by a UUID key parameter or by remote address, and their last
 * request times live in an insertion-ordered map guarded by the lock of allows(). Each call first
 * drops stale entries from the front of the map, then classifies the request and records its time.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class RateLimiter
{

    public RateLimiter(int intervalMillis)
    {
        lastRequestTimes = new LinkedHashMap();
        this.intervalMillis = intervalMillis;
    }

    // Uses the "key" parameter when it is a UUID, otherwise the remote address.
    private static String resolveKey(HttpRequest request)
    {
        String key =  (String)request.param("key").withNullDefault().getValue();
        return  isUuid(key) ? key : request.getRemoteAddress();
    }

    private static boolean isSuccessful(ApiKeyValidator.KeyStatus keyStatus)
    {
        return keyStatus == ApiKeyValidator.KeyStatus.OK || keyStatus == ApiKeyValidator.KeyStatus.OK_BILLING;
    }

    private static boolean isUuid(String keyText)
    {
        if(keyText == null)
            return false;
        if(keyText.length() != 36)
            return false;
        try
        {
            UUID.fromString(keyText);
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }

    private void removeExpired(long now)
    {
        Iterator it = lastRequestTimes.values().iterator();
        while(it.hasNext())
        {
            Long time = (Long)it.next();
            // The map stays ordered by last request time, so the first entry still inside the
            // interval ends the scan. For example, with an interval of 1000 and now at 5000, an
            // entry at 3500 is removed and an entry at 4200 stops the loop.
            if(time != null && now - time.longValue() < (long)intervalMillis)
                break;
            it.remove();
        }
    }

    private ApiKeyValidator.KeyStatus computeStatus(HttpRequest request)
    {
        long now = CalendarDate.nowMillis();
        removeExpired(now);
        String key = resolveKey(request);
        ApiKeyValidator.KeyStatus status = ApiKeyValidator.KeyStatus.INTERNAL_ERROR;
        Long lastRequestTime = null;
        try
        {
            lastRequestTime = (Long)lastRequestTimes.get(key);
            if(lastRequestTime == null)
                status = ApiKeyValidator.KeyStatus.OK;
            else
            if(now - lastRequestTime.longValue() < (long)intervalMillis)
                status = ApiKeyValidator.KeyStatus.FREQUENCY_TOO_HIGH_QPS;
            else
                status = ApiKeyValidator.KeyStatus.OK;
        }
        catch(Exception e)
        {
            status = ApiKeyValidator.KeyStatus.INTERNAL_ERROR;
        }
        finally
        {
            // Removing before putting moves the key to the end, because put on an existing key
            // keeps its old position in a LinkedHashMap. The time is recorded even for rejected
            // requests.
            lastRequestTimes.remove(key);
            lastRequestTimes.put(key, now);
        }
        return status;
    }

    public synchronized boolean allows(HttpRequest request)
    {
        ApiKeyValidator.KeyStatus status = computeStatus(request);
        return isSuccessful(status);
    }

    private final Map lastRequestTimes;
    private final int intervalMillis;
}
