package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesLocationProviderTest {

    @Test
    public void aLocationSetOnTheDeviceReachesTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> received = new ArrayList<>();
        PlayServicesLocationProvider provider = new PlayServicesLocationProvider(context);
        LocationCallback callback = provider.getLastLocation(new LocationResultListener() {
            public void onLocation(List locations) {
                received.addAll(locations);
            }

            public void onError(Exception error) {
                received.add(error);
            }
        });
        provider.requestCallbackUpdates(new LocationOptions(1000, 500, 0, 0, 0), callback, Looper.getMainLooper());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.37);
        location.setLongitude(4.89);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(52.37, ((Location) received.get(0)).getLatitude(), 1e-9);
    }
}
