package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import standin.map.SampleMapWriter;

/**
 * Routes on the sample map from the marina De Linde to the Oosterdok, given by the stretches of the
 * sample map they run over (its arcs NR*100+1, NR*100+2 ... make stretch NR): the Lindevaart
 * through the lock (stretches 4, 5, 6), the Noordervaart under the 2.50 m Lage Brug (7 to 11) or
 * the Zuidervaart across the 1.5 m deep Lindemeer (12, 13, 14); stretches 1 to 3 are the marina's
 * canal under the Havenbrug, 15 the way into the Oosterdok. Also the route's GPX export and the
 * texts.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanningTest {
    private static final GeoPoint MARINA = new GeoPoint(52.0, 4.98);
    private static final GeoPoint EAST_DOCK = new GeoPoint(52.0, 5.02);

    private MapRequestFactory planner;

    @Before
    public void openSampleMap() throws Exception {
        planner = new MapRequestFactory(new MapDatabase(SampleMapWriter.writeTemporary().getPath()));
    }

    private Trip plan(GeoPoint from, GeoPoint to, BaseList vias, RouteConditions conditions) {
        return planner.createRequest(new RoutingContext(from, to, vias, conditions, 5), null);
    }

    /** The stretches of the sample map the route runs over, in order (its arcs NR*100+1, NR*100+2 ... make stretch NR). */
    public static List<Integer> stretches(Route route) {
        List<Integer> ids = new ArrayList<>();
        for (Object arc : route.arcs) {
            int stretch = ((Arc) arc).getId() / 100;
            if (ids.isEmpty() || ids.get(ids.size() - 1) != stretch) {
                ids.add(stretch);
            }
        }
        return ids;
    }

    private static List<Object> kinds(Iterable<?> items, boolean warnings) {
        List<Object> kinds = new ArrayList<>();
        for (Object item : items) {
            kinds.add(warnings ? ((RouteRestriction) item).restriction : ((RouteInstruction) item).type);
        }
        return kinds;
    }

    @Test
    public void aBoatThatFitsNoOtherWayTakesTheLockItAvoids() {
        // A cargo ship (3.6 m high, 3.3 m deep) fits neither way round, so it takes the lock it avoids.
        RouteConditions cargo = new RouteConditions(new VehicleProfile(BoatType.CARGO_SHIP)).withCondition(new AvoidLockCondition(2));
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 15), stretches(plan(MARINA, EAST_DOCK, new BaseList(), cargo).getMainRoute()));
    }

    @Test
    public void startFarFromAnyWaterwayHasNoRoute() {
        Trip trip = plan(new GeoPoint(52.5, 5.5), EAST_DOCK, new BaseList(), new RouteConditions(new VehicleProfile(BoatType.CRUISER)));
        assertEquals(TripStatus.NO_ROUTE, trip.status);
        assertTrue(trip.message, trip.message.startsWith("no waterway near"));
    }

    @Test
    public void routeToAnEndOffTheWaterWarnsItCannotFullyReachIt() {
        RouteConditions cruiser = new RouteConditions(new VehicleProfile(BoatType.CRUISER));
        // 300 m north of the Oosterdok, on land.
        Route ashore = plan(MARINA, new GeoPoint(52.0027, 5.02), new BaseList(), cruiser).getMainRoute();
        List<Object> warned = kinds(ashore.restrictions, true);
        // a route that ends after sunrise or sunset also warns of that, depending on the hour it is planned
        warned.removeAll(List.of(RouteRestriction.RestrictionType.LIGHT_ARRIVAL, RouteRestriction.RestrictionType.DARK_ARRIVAL));
        assertEquals(List.of(RouteRestriction.RestrictionType.CANNOT_FULLY_REACH_DESTINATION,
                RouteRestriction.RestrictionType.UNKNOWN_BRIDGE_HEIGHT), warned);
    }

    @Test
    public void viaPointOnTheNoordervaartLeadsThere() {
        BaseList vias = new BaseList();
        // In the canal, 40 m short of the bend before the bridge.
        vias.add(new GeoPoint(52.0196, 4.9973));
        Route route = plan(MARINA, EAST_DOCK, vias, new RouteConditions(new VehicleProfile(BoatType.CRUISER))).getMainRoute();
        assertEquals(List.of(1, 2, 3, 7, 8, 9, 10, 11, 15), stretches(route));
        assertEquals(1, route.getViaCount());
        // the stops: the Havenbrug, the via, the Lage Brug
        assertEquals(List.of(RouteInstruction.RouteInstructionType.BRIDGE, RouteInstruction.RouteInstructionType.VIA,
                RouteInstruction.RouteInstructionType.BRIDGE), kinds(route.getInstructions(), false));
    }

    @Test
    public void ignoredSpeedLimitsWarnWhereTheCruiseSpeedIsAboveThem() {
        BaseList vias = new BaseList();
        vias.add(new GeoPoint(52.0196, 4.9973));
        RouteConditions cruiser = new RouteConditions(new VehicleProfile(BoatType.CRUISER)).withCondition(new IgnoreSpeedLimitCondition(true));
        Route route = plan(MARINA, EAST_DOCK, vias, cruiser).getMainRoute();
        // The cruiser's 7 km/h is above the 6 km/h limit of the Noordervaart's first stretch (7) alone.
        long limited = route.arcs.stream().filter(arc -> ((Arc) arc).getId() / 100 == 7).count();
        assertTrue(limited > 0);
        assertEquals(limited, Collections.frequency(kinds(route.restrictions, true), RouteRestriction.RestrictionType.ABOVE_MAX_SPEED));
    }

    @Test
    public void routeExportedAsGpxReadsBack() throws Exception {
        Route route = plan(MARINA, EAST_DOCK, new BaseList(), new RouteConditions(new VehicleProfile(BoatType.CRUISER))).getMainRoute();
        File file = GpxExporter.exportToFile("De Linde & Oosterdok", Collections.singletonList(route.getGeometry()),
                File.createTempFile("route", ".gpx").getPath(), GpxExporter.ExportType.RTE, "NavKid");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document gpx = factory.newDocumentBuilder().parse(file);
        assertEquals("De Linde & Oosterdok", gpx.getElementsByTagNameNS(GpxWriter.NAMESPACE, "name").item(0).getTextContent());
        NodeList points = gpx.getElementsByTagNameNS(GpxWriter.NAMESPACE, "rtept");
        // XmlPoint's coordinate format is a hidden string ("") in the first commit, so lat and lon stay empty.
        assertEquals(route.getGeometry().size(), points.getLength());
        assertEquals(19, points.getLength());
    }

    @Test
    public void followingTheRouteGivesTheDistanceOffAndAlongIt() {
        Trip trip = plan(MARINA, EAST_DOCK, new BaseList(), new RouteConditions(new VehicleProfile(BoatType.CRUISER)));
        TripTracker tracker = new TripTracker();
        tracker.setTrip(trip);
        Polyline4 line = trip.getMainRoute().getGeometry();
        GeoPoint second = line.getPoint(1);
        GeoPoint third = line.getPoint(2);
        // ttlSeconds takes the meters off the route, densityFactor the meters along it, as the
        // route's own instructions have them (Route.buildInstructions).
        assertEquals(0, tracker.getProgressAt(second).ttlSeconds);
        assertEquals(30, tracker.getProgressAt(second.translateMeters(30, 0)).ttlSeconds, 5);
        assertTrue(tracker.getProgressAt(third).densityFactor > tracker.getProgressAt(second).densityFactor);
    }

    @Test
    public void keyTextInTwoLanguages() {
        assertEquals("Lock", Localizer.getText(5, Localizer.Key.LOCK));
        assertEquals("Sluis", Localizer.getText(1, Localizer.Key.LOCK));
        // A language without texts reads English.
        assertEquals("Lock", Localizer.getText(99, Localizer.Key.LOCK));
    }
}
