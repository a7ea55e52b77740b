/*
 * Tests AisApi against a local AIS server that is started before each test. The server's URL is
 * handed over through a system property, which is cleared again after the test. Requests answer
 * through a Callback, so await turns each one into a blocking call: it completes a future from
 * onResult and waits up to ten seconds. One test reports a vessel and finds it again with an area
 * query. The other stops the server and expects the callback to deliver null instead of hanging.
 */
package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.ais.AisServer;

public class AisApiTest {
    private AisServer server;
    private AisApi api;

    @Before
    public void startServer() throws Exception {
        server = AisServer.start();
        System.setProperty(AisServer.URL_PROPERTY, server.url());
        api = new AisApi("");
    }

    @After
    public void stopServer() {
        System.clearProperty(AisServer.URL_PROPERTY);
        server.stop();
    }

    /**
     * Builds a report in which only the name, position, speed and route vary. The time is taken
     * when the report is built.
     */
    private static VesselReport ship(String name, GeoPoint point, double speedKmh, List route) {
        return new VesselReport("", CalendarDate.nowEpochSeconds(), point, BoatType.CRUISER, FuelType.LIQUID, name, "", "",
                9.0, 3.0, 2.5, 1.0, "", new GeoPoint(), "", 0, speedKmh, 90.0, 0.0, route, "", DataSource.NAVKID, "", 0L,
                new ArgumentsBase());
    }

    private static Object await(Consumer<Callback> request) throws Exception {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        request.accept(new Callback() {
            @Override
            public void onResult(Object result) {
                reply.complete(result);
            }
        });
        // If no reply arrives within ten seconds, a TimeoutException fails the test instead of
        // blocking it.
        return reply.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void aReportedShipIsFoundNearItsPosition() throws Exception {
        GeoPoint position = new GeoPoint(52.37, 4.89);
        VesselReport report = ship("Sea Star", position, 8.5, new ArrayList());
        await(callback -> api.reportLocationSimple(report, callback));

        ReportCollection moving = (ReportCollection) await(callback ->
                api.getShipsInArea(DataSource.ANY, new Bounds(position).expand(2000.0), 600, true, callback));

        // The search point differs from the reported one by 0.001 in both latitude and longitude,
        // so the report must be found near its position, not only exactly at it.
        ReportCollection near = moving.nearbyReports(new GeoPoint(52.371, 4.891), 500.0, 10);
        assertEquals(1, near.size());
        assertEquals(report.getName3(), ((VesselReport) near.get(0)).getName3());
        assertEquals(Boolean.TRUE, moving.moving);
    }

    @Test
    public void aReplyThatDoesNotComeReachesTheCallbackAsNull() throws Exception {
        // With the server stopped, the request cannot be answered, yet the callback must still
        // fire with null, so await returns before its timeout.
        server.stop();
        Bounds area = new Bounds(new GeoPoint(52.37, 4.89)).expand(2000.0);

        assertNull(await(callback -> api.getArrivals(DataSource.ANY, area, 600, callback)));
    }
}
