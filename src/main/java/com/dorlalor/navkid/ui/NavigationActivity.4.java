package com.dorlalor.navkid.ui;

import android.location.LocationListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.j;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.C9;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Ip;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Km;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Og;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Sx;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.h4;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.hn;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.ju;
import com.obsatro.online.sdk.common.internal.lr;
import com.obsatro.online.sdk.common.internal.pc;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.zr;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Map screen that keeps camera, info panel and vessel menus in step with the shared session from
 * BaseNavActivity.
 */
public abstract class NavigationActivity extends DialogActivity {
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    protected int displayMode;
    private boolean demoMode = false;
    private LocationListener locationListener2;
    private ScrollView detailScroll;

    private Button zoomInButton;
    private Button menuButton;
    private ImageView compassImage2;
    private TextView currentSpeed;
    private TextView currentSpeedHeader;
    private TextView distanceText2;
    private TextView distanceLabel;
    private TextView statusText;
    private ImageView statusIcon;
    private Button followButton;
    private Button searchText;
    private Button maxSpeedButton;
    private Button searchField;
    private Button radioChannelButton;
    private LinearLayout infoPanel2;
    private LinearLayout bottomPanel2;
    private ImageButton settingsButton;
    private ImageButton menuButton3;
    private ImageButton menuButton2;
    private ImageButton arrivalsButton;
    private c departureMarker;
    private c cameraMarker;
    j mapboxMap;
    private Polyline routeLine;
    private Polyline obstructionLine;
    private Polyline plannedRouteLine;
    private final List alertList = new ArrayList();
    private final ju eventBus = new ju();
    final hn listener = new hn() {};
    private final List areaPolygons = new ArrayList();
    private final List pendingRain = new ArrayList();

    private void onPlaceClick(View view) {
        if (!isMapNotReady()) {
            Object tag = this.settingsButton.getTag();
            if (tag != null) {
                try {
                    // Any exception here, whether from the cast or from inside addStopMarker,
                    // falls back to reading the tag as an integer id.
                    addStopMarker(getNavigator().e(), (Rm) tag, BaseNavActivity.getSession().O);
                } catch (Exception e2) {
                    // The tag holds an area id instead of a place
                    try {
                        int intValue = Integer.valueOf(tag.toString()).intValue();
                        // Zero means no area. A tag that isn't numeric is dropped silently.
                        if (intValue != 0) {
                            showAreaInfo(intValue);
                        }
                    } catch (Exception e3) {
                    }
                }
            }
        }
    }

    private void updateMode() {
        // Only PANNING, STEPPING and SHOWING_SEARCH_RESULT open search. Every other mode stops
        // routing.
        switch (currentMode()) {
            case PANNING:
            case STEPPING:
            case SHOWING_SEARCH_RESULT:
                openSearch();
                return;
            default:
                stopRouting();
                return;
        }
    }

    private void syncCameraFromMap() {
        if (!isMapNotReady()) {
            CameraPosition position = this.mapboxMap.p();
            double bearing = position.bearing;
            BaseNavActivity.getSession().p = position.zoom;
            // Session w must be updated before A.f1 and D.i below, because both read it.
            BaseNavActivity.getSession().w = new cc(position.target.c(), position.target.d()).l0();
            BaseNavActivity.getSession().A.f1(BaseNavActivity.getSession().w);
            if (bearing != BaseNavActivity.getSession().q) {
                // The map reports bearing the opposite way round, so the session stores 360 minus
                // it. For example, a map bearing of 90 is passed to pc.P as 270.
                BaseNavActivity.getSession().q = pc.P(360.0d - bearing);
                updateRouteCamera(false);
            }
            // Moving the map by hand while following or searching drops the camera into PANNING so
            // it stops snapping back.
            switch (currentMode()) {
                case FOLLOWING:
                case SEARCHING:
                    setCameraMode(Jj.PANNING);
                    break;
                default:
                    break;
            }
            BaseNavActivity.getSession().D.i(BaseNavActivity.getSession().w, getTileLanguage());
        }
    }

    private List getRadioChannels() {
        ArrayList arrayList = new ArrayList();
        // Order is fixed: KVB1, KVB2, BVSP. The list is empty when none is enabled.
        if (isKvb1Enabled()) {
            arrayList.add(Og.KVB1);
        }
        if (isKvb2Enabled()) {
            arrayList.add(Og.KVB2);
        }
        if (isBvspEnabled()) {
            arrayList.add(Og.BVSP);
        }
        return arrayList;
    }

    private void onShipTagClick(View view) {
        if (!isMapNotReady()) {
            Ip tag = (Ip) this.arrivalsButton.getTag();
            // A missing or empty tag gets a no-data notice instead of the forecast.
            if (tag == null || tag.isEmpty()) {
                showInfoText(localize(Hv.a.NO_DATA));
            } else {
                showRainForecast(tag, null);
            }
        }
    }

    final void onChannelSelected(zr zr1) {
        if (!isMapNotReady() && hasActiveTrack()) {
            handleRouteUpdate(false, zr1);
            if (!BaseNavActivity.getSession().u()) {
                C9.a sourceKind = BaseNavActivity.getMapSettings().y0(zr1.p.o);
                sourceKind.ordinal();
            }
        }
    }

    private void updateDepthColors(boolean z) {
        double d2 = 0.0d;
        // The threshold stays 0 unless route tracking is on, and a threshold of 0 always falls
        // through to the default colour pair.
        if (isRouteTracking()) {
            d2 = BaseNavActivity.getSession().C.J;
        }
        if (z && d2 > 0.0d) {
            // There are three tiers against threshold d2: at or below it, within 2 above it, and
            // beyond that. For example, with d2 = 6, a value of 5 gets the first pair, 7.5 the
            // second and 8.5 the third.
            if (getNavigator().g() <= d2) {
                this.currentSpeed.setBackgroundColor(-16777216);
                this.currentSpeed.setTextColor(-1);
                this.currentSpeedHeader.setBackgroundColor(-16777216);
                this.currentSpeedHeader.setTextColor(-1);
            } else if (getNavigator().g() <= 2.0d + d2) {
                this.currentSpeed.setBackgroundColor(-206077);
                this.currentSpeed.setTextColor(-16777216);
                this.currentSpeedHeader.setBackgroundColor(-206077);
                this.currentSpeedHeader.setTextColor(-16777216);
            } else {
                this.currentSpeed.setBackgroundColor(-2093040);
                this.currentSpeed.setTextColor(-1);
                this.currentSpeedHeader.setBackgroundColor(-2093040);
                this.currentSpeedHeader.setTextColor(-1);
            }
        } else {
            // Callers pass false when the readout shows another vessel's value rather than our
            // own, so the tiers don't apply.
            this.currentSpeed.setBackgroundColor(-16777216);
            this.currentSpeed.setTextColor(-1);
            this.currentSpeedHeader.setBackgroundColor(-16777216);
            this.currentSpeedHeader.setTextColor(-1);
        }
    }

    private void onDepartureTimeClick() {
        if (!isMapNotReady()) {
            BaseNavActivity.getLogger().e("clickedDepartureTime");
            requireFix(new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.updateTimeDisplay();
                }
            });
        }
    }

    private List getFlandersList() {
        ArrayList arrayList = new ArrayList();
        if (isFuelPriceEnabled()) {
            arrayList.add(Km.FLANDERS);
        }
        return arrayList;
    }

    private void onFollowClick(View view) {
        handleQuickButton(1);
    }

    private void showShipMenu(final Gh vessel, final w4 taskHost) {
        // This rebuilds the same menu. It is handed to each web lookup so leaving the page returns
        // to this vessel.
        final w4 reopen = new w4() {
            @Override
            public void run() {
                NavigationActivity.this.showShipMenu(vessel, taskHost);
            }
        };
        vessel.M1().isEmpty();
        un menu = new un(vessel.Q0(), vesselIconFor(vessel));
        final fb friend = BaseNavActivity.getSession().A.O0(vessel);
        // known decides between the add entries and the remove entry. Only one set is ever shown.
        final boolean known = friend != null;
        if (Mr.y(vessel.Z0())) {
            menu.a(new MenuItem2(BaseNavActivity.getTrip().T1(vessel.Z0(), getTileLanguage()), countryFlagResource(vessel.Z0())).asLabel());
        }
        menu.a(new MenuItem2(Mr.E(qg.R0(vessel.Z1(), getTileLanguage()), vessel.T1(getTileLanguage()), vessel.C1()), vesselIconFor(vessel)).asLabel());
        if (vessel.s1()) {
            menu.a(new MenuItem2(localize(Hv.a.DESTINATION) + ":\n" + vessel.c1(), R.mipmap.arrival).asLabel());
        }
        // The remove entry keeps the enemy icon unless the stored entry reports G0().
        int removeIcon = R.mipmap.enemy;
        if (!known) {
            menu.a(new MenuItem2(localize(Hv.a.ADD_SHIP_AS_FRIEND), R.mipmap.happy_friend, new w4() {
                @Override
                public void run() {
                    ((fb) BaseNavActivity.getFriendStore().x0(vessel.O0())).J0(vessel.M1());
                }
            }));
            // An enemy is stored like a friend, then marked with I0(false).
            menu.a(new MenuItem2(localize(Hv.a.ADD_SHIP_AS_ENEMY), R.mipmap.enemy, new w4() {
                @Override
                public void run() {
                    fb added = (fb) BaseNavActivity.getFriendStore().x0(vessel.O0());
                    added.J0(vessel.M1());
                    added.I0(false);
                }
            }));
        } else {
            if (friend.G0()) {
                removeIcon = R.mipmap.happy_friend;
            }
            menu.a(new MenuItem2(localize(Hv.a.REMOVE_AS_FRIEND), removeIcon, new w4() {
                @Override
                public void run() {
                    vessel.S1(null);
                    friend.B0(null);
                    BaseNavActivity.getFriendStore().z0(friend);
                }
            }));
        }
        menu.a(new MenuItem2(localize(Hv.a.FOLLOW), R.mipmap.glasses, new w4() {
            @Override
            public void run() {
                // An unknown vessel is added to the store first, so chasing always has a stored
                // entry to follow.
                if (!known) {
                    fb added = (fb) BaseNavActivity.getFriendStore().x0(vessel.O0());
                    added.J0(vessel.M1());
                    NavigationActivity.this.startChasingShip(added, vessel);
                    return;
                }
                NavigationActivity.this.startChasingShip(friend, vessel);
            }
        }));
        if (vessel.w1()) {
            menu.a(new MenuItem2(Mr.N(localize(Hv.a.SHOW_ON), "VesselFinder"), R.mipmap.vesselfinder, true, new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.searchPlaces("https://www.vesselfinder.com/nl/vessels/details/+" + vessel.M1(), reopen);
                }
            }));
            menu.a(new MenuItem2(Mr.N(localize(Hv.a.SHOW_ON), "MarineTraffic"), R.mipmap.marinetraffic, true, new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.searchPlaces("https://www.marinetraffic.com/en/ais/details/ships/shipid:/mmsi:" + vessel.M1() + "/imo:0/vessel:" + vessel.M1(), reopen);
                }
            }));
            final String str = "https://www.harbourmaps.com/en/ship/journey/q?mmsi=" + vessel.M1();
            // Unlike the other lookups, this entry's flag depends on E1() and on isKnownShip for
            // the same address.
            menu.a(new MenuItem2(Mr.N(localize(Hv.a.SHOW_ON), "HarbourMaps"), R.mipmap.harbourmaps, vessel.E1() && isKnownShip(str), new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.searchPlaces(str, reopen);
                }
            }));
            menu.a(new MenuItem2(Mr.N(localize(Hv.a.SHOW_ON), "Google"), R.mipmap.google, true, new w4() {
                @Override
                public void run() {
                    // Only this query is URL-encoded. The other lookups append M1() unencoded.
                    NavigationActivity.this.searchPlaces("https://www.google.com/search?q=" + NavigationActivity.urlEncode(vessel.O0() + " " + vessel.M1()), reopen);
                }
            }));
        }
        showMenuDialog(menu, taskHost);
    }

    private void onZoomIn(View view) {
        if (!isMapNotReady()) {
            refreshQuickButton(true);
        }
    }

    private void showNearbyShips(final cc geoPoint, final double radius, final w4 taskHost) {
        Bt ships = BaseNavActivity.getSession().A.Q0(geoPoint, radius);
        // Passed to each vessel menu so returning from it rebuilds this list with the same centre
        // and radius.
        final w4 reopen = new w4() {
            @Override
            public void run() {
                NavigationActivity.this.showNearbyShips(geoPoint, radius, taskHost);
            }
        };
        // A single hit skips the list and opens that vessel's menu with the caller's taskHost.
        // Zero hits still show the (empty) list.
        if (ships.size() == 1) {
            showShipMenu((Gh) ships.first(), taskHost);
            return;
        }
        un menu = new un(localize(Hv.a.SHIPS_NEARBY), R.mipmap.ais_ship);
        for (final Gh gh : (Iterable<Gh>) ships) {
            menu.a(new MenuItem2(gh.Q0(), vesselIconFor(gh), true, new w4() {
                @Override
                public void run() {
                    NavigationActivity.this.showShipMenu(gh, reopen);
                }
            }));
        }
        showMenuDialog(menu, taskHost);
    }

    private void updateInfoPanel2() {
        updateTimeDisplay();
        updateBearingDisplay();
        switch (currentMode()) {
            case FOLLOWING:
                if (!getNavigator().j()) {
                    this.followButton.setText(localize(Hv.a.WAITING_FOR_GPS));
                } else {
                    this.followButton.setText("☰");
                    this.currentSpeed.setText(qg.J(getNavigator().g(), getUnits()));
                    this.distanceLabel.setText(getDistanceText());
                    this.distanceText2.setText(getTimeLabelText());
                    updateDepthColors(true);
                }
                updatePanelColors();
                break;
            case PANNING:
            case SHOWING_SEARCH_RESULT:
                this.currentSpeed.setText(qg.J(getNavigator().g(), getUnits()));
                updateDepthColors(true);
                this.distanceText2.setText(getTimeLabelText());
                if (!getNavigator().j()) {
                    this.followButton.setText(localize(Hv.a.WAITING_FOR_GPS));
                    break;
                }
                this.followButton.setText(localize(Hv.a.FOLLOW_GPS));
                break;
            case STEPPING:
                this.followButton.setText(localize(Hv.a.FOLLOW_GPS));
                break;
            case PLANNING:
                this.followButton.setText(localize(Hv.a.CANCEL));
                this.distanceLabel.setText(getDistanceText());
                this.distanceText2.setText(getTimeLabelText());
                break;
            case SHOWING_ROUTE:
                this.followButton.setText(localize(Hv.a.OK));
                this.distanceLabel.setText(getDistanceText());
                this.distanceText2.setText(getTimeLabelText());
                break;
            case CHASING_SHIP:
                // If no vessel is being chased, or it is no longer found, the panel keeps its
                // previous text.
                if (BaseNavActivity.getSession().M != null) {
                    Gh ship = BaseNavActivity.getSession().A.P0(BaseNavActivity.getSession().M);
                    if (ship != null) {
                        setBoatInfo(BaseNavActivity.getSession().M.q0());
                        this.followButton.setText(localize(Hv.a.FOLLOW_GPS));
                        this.currentSpeed.setText(qg.J(ship.V1(), getUnits()));
                        updateDepthColors(false);
                        // When b1().H0() holds, distance shows "-" and the 0.0 is never displayed.
                        double distance = ship.b1().H0() ? 0.0d : ship.b1().s0(ship.f());
                        String distanceText = ship.b1().H0() ? "-" : qg.F(getFormatter(), distance);
                        this.distanceLabel.setText(distanceText);
                        long arrival = ship.e1();
                        // Seconds until arrival, cast to int. For example, arrival 600 s after
                        // h7.B1() gives 600.
                        int secondsLeft = (int) (arrival - h7.B1());
                        // Arrival time is shown in the time zone at the vessel's position, not the
                        // device's.
                        TimeZone zone = BaseNavActivity.getSession().H.v(ship.f());
                        // An arrival of 0 or below means unknown and shows "-".
                        String arrivalText = arrival > 0L ? Sx.j0(h7.B1(), secondsLeft, zone) : "-";
                        this.distanceText2.setText(arrivalText);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void confirmClearVia(final Su via, final w4 taskHost) {
        showYesNo(localize(Hv.a.CLEAR_VIA) + "?", new Yq() {
            @Override
            public void c(Object obj) {
                // The dialog result arrives as an Object and is cast to Boolean. Only yes clears
                // the via point.
                confirm((Boolean) obj);
            }

            public void confirm(Boolean bool) {
                if (bool.booleanValue()) {
                    NavigationActivity.this.updateRouteAtPoint(via.f());
                }
            }
        }, taskHost, R.mipmap.deletepin);
    }

    private int getNavigationDistance() {
        if (!hasBoatData()) {
            return 0;
        }
        // Returns 0 without boat data; otherwise distance over h4.e of the boat, rounded. For
        // example, 1500 / 4 gives 375.
        return (int) Math.round(distanceFrom(BaseNavActivity.getSession().m) / h4.e(BaseNavActivity.getCurrentBoat().P1()));
    }

    private void onZoomOut(View view) {
        if (!isMapNotReady()) {
            refreshQuickButton(false);
        }
    }

    private void resetToFollowing() {
        setCameraMode(Jj.FOLLOWING);
        // Clearing the chased vessel leaves the CHASING_SHIP panel branch nothing to show.
        BaseNavActivity.getSession().M = null;
        updateInfoPanel3();
    }

    private String formatPlaceName(Rm rm, boolean z) {
        if (rm == null) {
            Xh.u("got null Place", 1);
            return "";
        } else if (!s1.a()) {
            return "";
        } else {
            // The "biglocationbubble" preference defaults to true and picks the longer t1 text
            // over I2.
            String[] parts = (BaseNavActivity.getPreferences().X0("biglocationbubble", true) ? rm.t1(getFormatter(), BaseNavActivity.isCurrentBoatActive(), z) : rm.I2(getFormatter(), BaseNavActivity.isCurrentBoatActive())).split(",");
            List<String> list = new ArrayList<>(Arrays.asList(parts));
            StringBuilder sb = new StringBuilder();
            // Comma-separated parts become lines. For example, "A, B" gives "A\nB". An empty first
            // part adds nothing, so no leading newline appears. split() drops trailing empty
            // parts.
            for (String str : list) {
                if (sb.length() != 0) {
                    sb.append("\n");
                }
                sb.append(str.trim());
            }
            // If every part was blank, the text falls back to rm.s.j.Y0().
            if (sb.length() == 0) {
                return rm.s.j.Y0();
            }
            return sb.toString();
        }
    }

    private ic getVisibleBounds() {
        LatLngBounds latLngBounds = this.mapboxMap.v().h().g;
        double lat1 = latLngBounds.h();
        double lat2 = latLngBounds.i();
        double lon2 = latLngBounds.j();
        double lon1 = latLngBounds.k();
        return new ic(new cc(lat1, lon1), new cc(lat2, lon2));
    }

    private void onHarbourClick(View view) {
        if (!isMapNotReady()) {
            Hh tag = (Hh) this.menuButton2.getTag();
            if (tag != null && !tag.isEmpty()) {
                updateTag(tag);
            }
        }
    }

    private void setZoom(double zoom) {
        // This does nothing before the map exists, so the route state is not refreshed either.
        if (this.mapboxMap == null) {
            return;
        }
        CameraPosition.b builder = new CameraPosition.b();
        builder.e(zoom);
        this.mapboxMap.X(builder.b());
        refreshRouteState();
    }

    private void onRadioChannelClick(View view) {
        if (!isMapNotReady()) {
            Rm tag = (Rm) this.radioChannelButton.getTag();
            if (tag != null) {
                boolean channelBlocked = tag.i2();
                String str = qg.S0(getTileLanguage()) + "-" + tag.Y1();
                // Either a blocked channel or an empty g0 gets the blocking explanation instead of
                // the channel details.
                if (channelBlocked || tag.g0.isEmpty()) {
                    showInfoText(localize(Hv.a.EXPLAIN_BLOCK_CHANNEL) + ": " + str);
                    return;
                }
                showInfoMessage(getStructureLabel(tag), localize(Hv.a.EXPLAIN_RADIO_CHANNEL) + ": " + str);
            }
        }
    }

    private static int getPinIcon(Su stop) {
        switch (stop.j) {
            case LOCK:
                return R.mipmap.lock;
            case BRIDGE:
                return R.mipmap.bridge;
            case VIA:
                return R.mipmap.whitepin;
            case ARRIVAL:
                return R.mipmap.arrival;
            case DEPARTURE:
                return R.mipmap.departure;
            case POINT:
                return R.mipmap.point_on_map;
            default:
                // Any other stop kind gets the star icon.
                return R.mipmap.star;
        }
    }

    private String getDistanceText() {
        double distance;
        if (isTrackingEnabled()) {
            return "...";
        }
        // Precedence: boat data, then an active track outside session u(), else "-". Tracking
        // overrides all with "...".
        if (hasBoatData()) {
            distance = distanceFrom(BaseNavActivity.getSession().m);
        } else if (hasActiveTrack() && !BaseNavActivity.getSession().u()) {
            if (!canStartNavigation()) {
                return qg.F(getFormatter(), getPosition().l.p);
            }
            zr route = BaseNavActivity.getMapSettings().I0();
            if (route != null) {
                return qg.F(getFormatter(), route.q);
            }
            // The route isn't available yet, so this shows a placeholder instead of 0.
            return "...";
        } else {
            return "-";
        }
        return qg.F(getFormatter(), distance);
    }

    private void onMaxSpeedClick(View view) {
        if (!isMapNotReady()) {
            String str = (String) this.maxSpeedButton.getTag();
            if (str == null) {
                str = "";
            }
            // A tag of "99" marks no maximum speed. A missing tag shows the message with an empty
            // number.
            if (str.equals("99")) {
                showInfo(Hv.a.NO_MAXIMUM_SPEED);
                return;
            }
            showInfoMessage(localize(Hv.a.BOAT_MAX_SPEED) + " " + str + " " + qg.J0(getUnits(), getTileLanguage()), localize(Hv.a.EXPLAIN_MAX_SPEED) + " " + qg.J0(getUnits(), getTileLanguage()));
        }
    }

    private void updateViewport() {
        if (isMapReady()) {
            BaseNavActivity.getSession().A.e1(getVisibleBounds());
        }
    }

    private void stopRouting() {
        if (BaseNavActivity.getSession().F != null) {
            // The session reference is cleared after k() so a second call does nothing.
            BaseNavActivity.getSession().F.k();
            BaseNavActivity.getSession().F = null;
        }
    }

    private static boolean canLandOn(I3 boat, Rm rm) {
        return rm.B2(boat.A1(), boat.w1(), boat.D1());
    }

    private void onSearchSubmit(View view) {
        if (!isMapNotReady()) {
            String text = this.searchText.getText().toString();
            if (text != null && !text.isEmpty()) {
                explainSymbol(this.searchText.getText().toString());
            }
        }
    }

    private double getMetersPerPixel(cc geoPoint) {
        j map = this.mapboxMap;
        if (map == null) {
            return 0.0d;
        }
        // Returns 0 when there is no map. Otherwise it is the reciprocal of g(): g = 0.5 gives
        // 2.0.
        return 1.0d / map.v().g(geoPoint.j);
    }

    private void setZoomLevel(double zoom) {
        BaseNavActivity.getSession().o = clampZoom(zoom);
        if (this.mapboxMap != null) {
            CameraPosition.b builder = new CameraPosition.b();
            builder.f(getCameraZoom());
            builder.e(getSpeedLimit());
            this.mapboxMap.X(builder.b());
            updateRouteDisplay();
        }
    }

    private static boolean canReachBy(I3 boat, Rm rm) {
        return rm.C2(boat.w1(), boat.D1());
    }

    private void onSearchClick(View view) {
        if (!isMapNotReady()) {
            explainSymbol(this.searchField.getText().toString());
        }
    }

    private void addAnnotation(Lx lx) {
        BaseNavActivity.getSession().N.e0(lx);
    }

    private List buildSafetyRectangle(cc geoPoint, double d2, double d3, double d4, double d5, double d6, boolean z) {
        ArrayList arrayList = new ArrayList();
        // Width is floored at 2 and length at 4, so a tiny or zero size still draws a visible
        // outline. For example, d3 = 1 and d4 = 1 become a length of 4 and a width of 2.
        double max = Math.max(2.0d, d4);
        double max2 = Math.max(4.0d, d3);
        // The pointed outline is used when z is set or d5 is at least 0.5; a NaN d5 also takes
        // this branch, because the test is negated. Only a d5 below 0.5 with z false gives the
        // square.
        if (z || !(d5 < 0.5d)) {
            // Pointed outline turned to the heading
            lr rotation = new lr(geoPoint, Math.toRadians(pc.i(d2)));
            GeoPointPoints:
            {
                // The bow lies one full width ahead of the front edge. For example, length 10 and
                // width 3 put the front and back edges at ±5, the sides at ±1.5 and the bow at 8.
                cc bow = geoPoint.X0(0.0d, (max2 / 2.0d) + max);
                double halfWidth = max / 2.0d;
                cc frontRight = geoPoint.X0(halfWidth, max2 / 2.0d);
                cc backRight = geoPoint.X0(halfWidth, (-max2) / 2.0d);
                double negHalfWidth = (-max) / 2.0d;
                cc backLeft = geoPoint.X0(negHalfWidth, (-max2) / 2.0d);
                cc frontLeft = geoPoint.X0(negHalfWidth, max2 / 2.0d);
                // Points are added in order around the hull (bow, front right, back right, back
                // left, front left). Reordering them would make the polygon cross itself.
                arrayList.add(BaseNavActivity.toLatLng(rotation.a(bow)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.a(frontRight)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.a(backRight)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.a(backLeft)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.a(frontLeft)));
            }
        } else {
            // Square outline when stationary
            double half = max / 2.0d;
            double negHalf = -max / 2.0d;
            cc corner1 = geoPoint.X0(half, half);
            cc corner2 = geoPoint.X0(half, negHalf);
            cc corner3 = geoPoint.X0(negHalf, negHalf);
            cc corner4 = geoPoint.X0(negHalf, half);
            arrayList.add(BaseNavActivity.toLatLng(corner1));
            arrayList.add(BaseNavActivity.toLatLng(corner2));
            arrayList.add(BaseNavActivity.toLatLng(corner3));
            arrayList.add(BaseNavActivity.toLatLng(corner4));
        }
        return arrayList;
    }

}
