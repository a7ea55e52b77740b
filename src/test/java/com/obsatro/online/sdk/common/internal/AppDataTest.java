package com.obsatro.online.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.map.SampleMapWriter;

/**
 * The app's data: boats, favourites and friends in the user database, the sample map through
 * MapDatabase, and the subscription state in MapSettings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    private static String newPath() throws Exception {
        File file = File.createTempFile("userdata", ".db");
        file.delete();
        return file.getPath();
    }

    private static SettingsDatabase newSettings() throws Exception {
        return new SettingsDatabase(new SqliteDatabase(newPath()));
    }

    @Test
    public void chosenBoatIsSavedAndReadBackAsItsProfile() throws Exception {
        String path = newPath();
        SettingsDatabase settings = new SettingsDatabase(new SqliteDatabase(path));
        Boat boat = settings.cookieTable.addBoat("Zwaluw");
        boat.setDepth(1.6).setMinHeight(3.1).setFuelType(FuelType.ELECTRIC);
        // The screens keep the chosen boat's id under "currentboat".
        settings.sessionTable.putString("currentboat", boat.name);

        SettingsDatabase reopened = new SettingsDatabase(new SqliteDatabase(path));
        Boat chosen = (Boat) reopened.cookieTable.getNode(reopened.sessionTable.getString("currentboat", ""));
        assertEquals("Zwaluw", chosen.getName4());
        VehicleProfile profile = new VehicleProfile(chosen);
        assertEquals(BoatType.CRUISER, profile.vehicleType);
        // The planner checks depths against heightMetres and clearances against lengthMetres.
        assertEquals(1.6, profile.heightMetres, 0.0);
        assertEquals(3.1, profile.lengthMetres, 0.0);
        assertTrue(profile.isElectric());
    }

    @Test
    public void boatListKeepsADefaultBoatAndReadsSharedBoats() throws Exception {
        BoatList boats = newSettings().cookieTable;
        Boat first = boats.getOrCreateDefaultBoat();
        assertEquals("My Boat", first.getName4());
        assertEquals(BoatType.CRUISER.defaultDepth(), first.getDepth(), 0.0);
        boats.clear();
        assertEquals(1, boats.size());

        Boat shared = boats.addBoat("Albatros; II").setTypeCode(BoatType.YACHT.getCode()).setLength(14.5);
        Boat read = boats.findBoat(shared.toCsv());
        assertTrue(Boat.fieldsEqual(shared, read));
        assertNull(boats.findBoat("Albatros;3;14.5"));
        assertEquals(3, boats.size());
    }

    @Test
    public void favouritesAndFriendsAreStoredAndListed() throws Exception {
        SettingsDatabase settings = newSettings();
        FavouriteStore favourites = settings.keyValueTable;
        favourites.setHome(new GeoPoint(52.0008, 4.9795), "De Linde");
        favourites.getOrCreate("Sluis", "", new GeoPoint(52.0, 5.0));
        favourites.getOrCreate("", "Oosterdok", new GeoPoint(52.0004, 5.0195));
        // A second home replaces the first.
        favourites.setHome(new GeoPoint(51.972, 5.0), "Lindemeer");
        List sorted = favourites.getSortedBy(new GeoPoint(52.0, 5.02)).getItems();
        assertEquals(3, sorted.size());
        assertEquals("Lindemeer", ((Favourite) sorted.get(0)).getName4());
        assertEquals("Oosterdok", ((Favourite) sorted.get(1)).getName4());
        assertEquals(51.972, favourites.getHomeLocation().latitude, 1e-6);

        FriendStore friends = settings.profileTable;
        ((Friend) friends.getOrCreateNode("Wim")).setMmsi(" 244000001 ").setRealFriend(false);
        friends.getOrCreateNode("Anna");
        List listed = friends.getAll().getItems();
        assertEquals("Anna", ((Friend) listed.get(0)).getName4());
        assertEquals("244000001", ((Friend) listed.get(1)).getMmsi());
        assertFalse(((Friend) listed.get(1)).isRealFriend());
    }

    @Test
    public void sharedFavouriteAndFriendLinesAreReadBack() throws Exception {
        SettingsDatabase settings = newSettings();
        Favourite sent = settings.keyValueTable.getOrCreate("Steiger; Oost", "", new GeoPoint(52.0004, 5.0195));
        Favourite got = settings.keyValueTable.findMatching(sent.toKey());
        assertEquals("Steiger; Oost", got.getName4());
        assertEquals(sent.getPoint(), got.getPoint());
        assertNull(settings.keyValueTable.findMatching("Steiger;north of the lock"));
        assertEquals(2, settings.keyValueTable.size());

        Friend wim = ((Friend) settings.profileTable.getOrCreateNode("Wim")).setWarningDistance(800);
        Friend read = settings.profileTable.findByName(wim.toKey());
        assertEquals(800, read.getWarningDistance());
        assertTrue(read.isRealFriend());
        assertNull(settings.profileTable.findByName("Wim;244000001;far;true"));
        assertEquals(2, settings.profileTable.size());
    }

    @Test
    public void sampleMapAnswersQueries() throws Exception {
        MapDatabase map = new MapDatabase(SampleMapWriter.writeTemporary().getPath());
        assertEquals(20240501, map.getMapVersion());
        assertEquals(8, map.getSchemaVersion());
        assertEquals("Lindewijk", map.getName());

        Bounds aroundLock = new Bounds(new GeoPoint(52.0, 5.0)).expandBy(400);
        Arc lock = (Arc) map.getPasses(aroundLock, null, Arc.PASS_LOCK, 0).get(0);
        // the lock and, either side of it, the two arcs of the Lindevaart within 400 m
        assertEquals(5, map.getArcsInArea(aroundLock).size());
        assertEquals("Sluis Lindewijk", lock.getCategoryName(map, 1));
        assertEquals("Lindewick Lock", lock.getCategoryName(map, 5));
        assertEquals("Linde Lake", map.getLocationName(map.findNameNumber("Lindemeer", "nl")).getTextFor(5, 1));

        LabeledPoint berth = (LabeledPoint) map.getPois(map.getBounds(), new GeoPoint(52.0, 5.015), 1, "berth", 1).get(0);
        assertEquals("Steiger Oosterdok", berth.description);
        MapPolygon marina = map.findPolygonAt(new GeoPoint(52.0, 4.98), MapDatabase.TYPE_HARBOUR);
        assertEquals("De Linde Marina", map.getLocationName(marina.getPriority()).getTextFor(5, 1));
    }

    @Test
    public void missingMapIsClosedAndAnswersNothing() throws Exception {
        MapDatabase map = new MapDatabase(newPath());
        assertFalse(map.isOpen());
        assertEquals(0, map.getMapVersion());
        assertTrue(map.getArcsInArea(new Bounds(new GeoPoint(52.0, 5.0)).expandBy(1000)).isEmpty());
    }

    @Test
    public void subscriptionStateRefusesUnpaidAndExpired() throws Exception {
        SessionTable prefs = newSettings().sessionTable;
        MapSettings state = new MapSettings(prefs);
        int now = CodeFormatter.nowEpochSeconds();
        assertEquals(0, state.getPurchaseMapTime());
        assertTrue(state.getSubsEndTime() <= now);

        // A purchase two years old that does not renew extends nothing.
        long bought = (now - 2 * 365 * 86400) * 1000L;
        state.handlePurchase(new Purchase("{\"purchaseTime\":" + bought + ",\"autoRenewing\":false}", ""));
        assertEquals(0, state.getPurchaseMapTime());
        assertTrue(state.getSubsEndTime() <= now);

        // A free-forever mark made for another installation does not count here.
        prefs.putString("freeforever", UUID.randomUUID().toString());
        assertFalse(state.isFreeForever());
        state.activateFreeForever();
        state.clearSubscription();
        assertFalse(state.isFreeForever());
        assertTrue(state.getSubsEndTime() <= now);
    }
}
