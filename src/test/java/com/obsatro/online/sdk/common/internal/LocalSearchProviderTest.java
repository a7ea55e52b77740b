/*
 * Searches a map file by name from a fixed starting point and checks the kind of each result. A
 * place name gives a city first. Text that reads as coordinates gives only that point. A vessel
 * reported to a local AIS server is found as a ship. Each test opens a freshly written map, and
 * search builds a new provider around it on every call.
 */
package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ais.AisServer;
import standin.map.SampleMapWriter;

/**
 * Search by name over the sample map, from the marina De Linde.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchProviderTest {
    private final GeoPoint here = new GeoPoint(52.0, 4.98);
    private MapDatabase map;

    @Before
    public void openSampleMap() throws Exception {
        // writeTemporary writes the map file again before each test, so the tests share no map
        // state.
        map = new MapDatabase(SampleMapWriter.writeTemporary().getPath());
    }

    private SearchResults search(String name, LocationType... types) {
        // The types given are passed as a set, and only those location types are asked for; the
        // search covers the whole map's bounds around here.
        return new LocalSearchProvider(map).search(new MapFeature(map.getBounds(), here, 20000.0, name, 50, SearchRadius.DEFAULT,
                new HashSet(Arrays.asList(types)), 0, null));
    }

    @Test
    public void aPlaceIsFoundByName() {
        SearchResults results = search("Lindewijk", LocationType.CITY, LocationType.POI);

        assertEquals(LocationType.CITY, results.get(0).type);
        // The result key starts with the name, then the type in parentheses.
        assertTrue(results.get(0).buildKey(SearchRadius.DEFAULT).startsWith("Lindewijk (city"));
    }

    @Test
    public void coordinatesTypedAsANameGiveThatPointOnly() {
        // CITY and POI are asked for, yet the text is read as latitude 52.0 and longitude 5.0, so
        // only one POINT result comes back, holding that position.
        SearchResults results = search("52.0 5.0", LocationType.CITY, LocationType.POI);

        assertEquals(1, results.size());
        assertEquals(LocationType.POINT, results.get(0).type);
        assertEquals(new GeoPoint(52.0, 5.0), results.get(0).query.getConfig());
    }

    @Test
    public void aShipReportedToTheAisIsFoundByName() throws Exception {
        AisServer ais = AisServer.start();
        // The AIS address is passed through a system property. It is set before the report is sent
        // and cleared in finally, so later code does not reach the stopped server.
        System.setProperty(AisServer.URL_PROPERTY, ais.url());
        try {
            CompletableFuture<Object> reported = new CompletableFuture<>();
            // Reports the vessel at 52.0, 5.005 under the name searched for below.
            new AisApi("").reportLocationSimple(new VesselReport("", CalendarDate.nowEpochSeconds(), new GeoPoint(52.0, 5.005),
                    BoatType.CRUISER, FuelType.LIQUID, "Lindevlinder", "", "", 9.0, 3.0, 2.5, 1.0, "", new GeoPoint(), "", 0, 5.0, 90.0,
                    0.0, new ArrayList(), "", DataSource.NAVKID, "", 0L, new ArgumentsBase()), new Callback() {
                @Override
                public void onResult(Object result) {
                    reported.complete(result);
                }
            });
            // Waits at most 10 seconds for the callback, so the search runs only after the server
            // has the report; a timeout fails the test.
            reported.get(10, TimeUnit.SECONDS);

            SearchResults results = search("Lindevlinder", LocationType.SHIP);

            assertEquals(1, results.size());
            assertEquals(LocationType.SHIP, results.get(0).type);
            // The ship result's position is the one that was reported.
            assertEquals(new GeoPoint(52.0, 5.005), results.get(0).query.getConfig());
        } finally {
            System.clearProperty(AisServer.URL_PROPERTY);
            ais.stop();
        }
    }
}
