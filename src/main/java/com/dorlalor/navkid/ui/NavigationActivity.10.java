package com.dorlalor.navkid.ui;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationListener;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.h;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.F3;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Qx;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Su;
import com.obsatro.online.sdk.common.internal.Sx;
import com.obsatro.online.sdk.common.internal.Um;
import com.obsatro.online.sdk.common.internal.Uu;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fh;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.jc;
import com.obsatro.online.sdk.common.internal.mf;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wi;
import com.obsatro.online.sdk.common.internal.yz;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Shared map screen logic: tile styles, route and circle overlays, warning texts and icons, the
 * stop list and route requests. Every overlay method returns early while the map is not ready.
 */
public abstract class NavigationActivity extends DialogActivity {
    private c departureMarker;
    private c arrivalMarker;
    protected int displayMode;
    private Button confirmButton;
    private Polyline routeLine;
    private ImageView crosshairImage;
    private Polyline alternativeRouteLine;
    private Polyline plannedRouteLine;
    private Polyline obstructionLine;
    private Polyline alternativeLine;
    private Button actionButton;
    private ProgressBar loadingBar;
    private ImageView compassImage;
    private TextView bearingValue;
    private TextView bearingLabel;
    private Button extraButton;
    private ImageButton menuButton2;
    private LinearLayout infoPanel2;
    private LinearLayout bottomPanel2;
    private TextView boatNameValue;
    private TextView speedText;
    private Vj locationThrottle;
    private TextView distanceLabel;
    private TextView distanceText;
    private TextView arrivalText;
    private LocationListener locationListener2;
    j mapboxMap;

    protected w4 pendingAction = null;

    private boolean demoMode = false;

    /**
     * Unknown style names fall through to the empty default and leave the current style unchanged.
     * A null name throws, because a switch on a String needs a value.
     */
    protected void setMapStyle(String style) {
        switch (style) {
            case "stamentoner":
                loadTileStyle("http://a.tile.stamen.com/toner/{z}/{x}/{y}.png?key=YOUR_TOMTOM_API_KEY", "details");
                break;
            // Both names load the same ArcGIS imagery template.
            case "googleonline":
            case "arcgisonline":
                // This template orders the placeholders {z}/{y}/{x}, unlike the others. Keep that
                // order when editing it.
                loadTileStyle("https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}", "transparent");
                break;
            case "formal":
            case "nature":
            case "street":
            case "aqui":
            case "gogo":
            case "hero":
            case "topo":
            case "ocean":
            case "tommy":
            case "visitor":
                applyLocalTileStyle(style, "day", wi.l(getTileLanguage()));
                break;
            case "day-online":
                applyOnlineTileStyle("day-online", "day", wi.l(getTileLanguage()));
                break;
            case "thunderforestmobileatlas":
                loadTileStyle("https://tile.thunderforest.com/mobile-atlas/{z}/{x}/{y}.png?apikey=YOUR_THUNDERFOREST_API_KEY", "details");
                break;
            case "tomtom":
                loadTileStyle("https://api.obsatro.com/map/1/tile/basic/main/{z}/{x}/{y}.png?key=YOUR_TOMTOM_API_KEY", "details");
                break;
            case "premium":
                loadTileStyle("http://tiles.example:8079/tiles/premium/{z}/{x}/{y}.png?key=YOUR_PREMIUM_TILE_KEY", "details");
                break;
            // "day" and "night" both use the local "basic" style and differ only in the second
            // argument.
            case "day":
                applyLocalTileStyle("basic", "day", wi.l(getTileLanguage()));
                break;
            case "osm":
                loadTileStyle("https://tile.openstreetmap.org/{z}/{x}/{y}.png", "details");
                break;
            case "otm":
            case "opentopomap":
                loadTileStyle("https://a.tile.opentopomap.org/{z}/{x}/{y}.png", "details");
                break;
            case "night":
                applyLocalTileStyle("basic", "night", wi.l(getTileLanguage()));
                break;
            case "night-online":
                applyOnlineTileStyle("night-online", "night", wi.l(getTileLanguage()));
                break;
            case "openseamap":
                loadSeaMapStyle("https://tile.openstreetmap.org/{z}/{x}/{y}.png", "details");
                break;
            default:
                break;
        }
    }

    /**
     * Returns -8372096 only when hasActiveTrack() and hasRouteData() are both true. Otherwise it
     * returns -1, which is opaque white as an ARGB int.
     */
    protected int getRouteColor() {
        return hasActiveTrack() && hasRouteData() ? -8372096 : -1;
    }

    protected double getSpeedLimit() {
        // Returns 0.0 whenever s1.a() is false.
        return s1.a() ? BaseNavActivity.getSession().N.G() : 0.0;
    }

    protected void showStepper(Ru restrictionType, int position, List instructions, int padZoom, w4 done) {
        // The callback is stored before the empty check, so an empty list still replaces
        // pendingAction but shows nothing.
        pendingAction = done;
        if (instructions.isEmpty()) return;
        // Clamps the position to the last index. For example, position 7 with 5 instructions
        // becomes 4. Negative positions are not clamped.
        applyStepper(restrictionType, Math.min(position, instructions.size() - 1), instructions, padZoom);
        setMapMode(Jj.STEPPING);
    }

    protected int getWarningColor() {
        return hasActiveSession() ? -8372096 : -1;
    }

    protected void centerOnLocation(cc p, double zoom) {
        // With no map, the session is left untouched as well.
        if (mapboxMap == null) return;
        BaseNavActivity.getSession().w = p;
        mapboxMap.X(new CameraPosition.b()
                .d(BaseNavActivity.toLatLng(p))
                .e(0.0D)
                .a(0.0D)
                .f(clampZoom(zoom))
                .b());
        // The session fields are updated before refreshRouteState() and updateRouteCamera(), so
        // both of those see the new point.
        BaseNavActivity.getSession().q = 0.0;
        BaseNavActivity.getSession().D.f();
        BaseNavActivity.getSession().D.i(p, getTileLanguage());
        refreshRouteState();
        updateRouteCamera(false);
    }

    protected void startFollowingDestination(cc m) {
        resetNavigation();
        // Set after resetNavigation() and before updateRouteLines(), which draws its second line
        // to this session destination.
        BaseNavActivity.getSession().m = m;
        updateRouteLines();
        setCameraMode(Jj.FOLLOWING);
    }

    /**
     * Listed styles get -1 (opaque white) text, and all others get -16777216 (opaque black).
     */
    protected int getStyleTextColor(String styleName) {
        switch (styleName) {
            case "construction":
            case "military":
            case "anchor":
            case "jetski":
            case "restrictions":
            case "nature":
            case "fast":
            case "fish":
            case "waves":
            case "waterski":
            case "kitesurfing":
            case "current":
                return -1;
            default:
                return -16777216;
        }
    }

    protected void updateInfoPanel3() {
        if (isMapNotReady()) return;
        // L0() drives the label visibility, the flag passed to n0 and the block below.
        bearingValue.setVisibility(BaseNavActivity.getSession().N.L0() ? View.VISIBLE : View.INVISIBLE);
        bearingLabel.setVisibility(BaseNavActivity.getSession().N.L0() ? View.VISIBLE : View.INVISIBLE);
        mapboxMap.x().n0(BaseNavActivity.getSession().N.L0());
        // The margins, gravity and GPS icon are set only when L0() is true. When it is false, the
        // earlier settings stay.
        if (BaseNavActivity.getSession().N.L0()) {
            mapboxMap.x().o0(false);
            mapboxMap.x().s0(dpToPx(5), dpToPx(5), dpToPx(20), dpToPx(272));
            mapboxMap.x().p0(Gravity.BOTTOM | Gravity.END);
            mapboxMap.x().q0(getIcon(R.drawable.gps));
        }
        mapboxMap.x().G0(isOnlineAndAvailable());
        mapboxMap.x().K0(BaseNavActivity.getSession().N.b());
        mapboxMap.a0(getMaxZoom());
        updateNavigationState();
    }

    protected void resetNavigation2() {
        getNavigator().q();
        setCameraMode(Jj.FOLLOWING);
        updateNavigationState();
        BaseNavActivity.getSession().A.a1();
        updateSelectedInfo();
    }

    protected Bitmap loadBitmap2(int icon) {
        return F3.a(getResources(), icon);
    }

    protected void setBoatInfo(String text) {
        // When T() is true, both fields are blanked and the text argument is ignored.
        if (BaseNavActivity.getSession().N.T()) {
            boatNameValue.setText("");
            speedText.setText("");
            return;
        }
        boatNameValue.setText(localize(((Hv.a) null).BOAT_NAME));
        speedText.setText(text);
    }

    /**
     * Enum values not listed here fall back to their toString(). A null restriction throws on the
     * switch.
     */
    protected String getWarningText(Dr.a restriction) {
        switch (restriction) {
            case OUT_OF_FUEL:
                return localize(BaseNavActivity.getCurrentBoat().c2() ? (((Hv.a) null).NOT_ENOUGH_BATTERY) : (((Hv.a) null).NOT_ENOUGH_FUEL));
            case ABOVE_MAX_SPEED:
                return localize(((Hv.a) null).MAX_SPEED_IGNORED);
            case RULE_BVA:
                // The rule and licence cases append an untranslated code and name on a second line
                // after the localized text.
                return localize(((Hv.a) null).AVOID_RULES) + "\nBVA-Bepalingen ter Voorkoming van Aanvaringen";
            case LICENSE_BVSP:
                return localize(((Hv.a) null).AVOID_RULES) + "\nBVSP-Rijn Sportpatent";
            case RULE_WS:
                return localize(((Hv.a) null).AVOID_RULES) + "\nWS-Westerschelde";
            case RULE_ED:
                return localize(((Hv.a) null).AVOID_RULES) + "\nED-Eems/Dollard";
            case RULE_GM:
                return localize(((Hv.a) null).AVOID_RULES) + "\nGM-Grensmaas/Gedeelde Maas";
            case RULE_RPR:
                return localize(((Hv.a) null).AVOID_RULES) + "\nRPR-Rijnvaartpolitiereglement";
            case RULE_TZ:
                return localize(((Hv.a) null).AVOID_RULES) + "\nTZ-Territoriale Zee";
            case THROUGH_HIGH_SPEED:
                return localize(((Hv.a) null).ROUTE_THROUGH_HIGH_SPEED);
            case RULE_KGT:
                return localize(((Hv.a) null).AVOID_RULES) + "\nKGT-Kanaal Gent-Terneuzen";
            case LICENSE_KVB2:
                return localize(((Hv.a) null).NEEDS_KVB2);
            case CANNOT_FULLY_REACH_DESTINATION:
                return localize(((Hv.a) null).DESTINATION_FAR);
            case DARK_ARRIVAL:
                return localize(((Hv.a) null).DARK_ARRIVAL);
            case LIGHT_ARRIVAL:
                return localize(((Hv.a) null).LIGHT_ARRIVAL);
            case NEEDS_PERMIT:
                return localize(((Hv.a) null).NEEDS_PERMIT);
            case NEEDS_FLEMISH_PERMIT:
                // This is the only text built from qg.A rather than localize().
                return "Waterwegenvergunning " + qg.A(getTileLanguage());
            case ENGINE_FORBIDDEN:
                return localize(((Hv.a) null).HAS_ENGINE_FORBIDDEN);
            case AGAINST_TRAFFIC_DIRECTION:
                return localize(((Hv.a) null).HAS_ONE_WAY_VIOLATIONS);
            case PASSAGE_BLOCKED:
                return localize(((Hv.a) null).HAS_NO_ENTRY_VIOLATIONS);
            case NEEDS_RESERVATION:
                return localize(((Hv.a) null).REQUIRES_RESERVATION);
            case CANOE_THROUGH_BIG_LOCK:
                return localize(((Hv.a) null).HAS_CANOE_IN_BIG_LOCK);
            case NO_LEISURE_ENTRY:
                return localize(((Hv.a) null).HAS_BOAT_ACCESS_VIOLATIONS);
            // Shares its text with NO_LEISURE_ENTRY, but getWarningIconRes gives it a different
            // icon.
            case NO_CARGO_ENTRY:
                return localize(((Hv.a) null).HAS_BOAT_ACCESS_VIOLATIONS);
            case THROUGH_SEA:
                return localize(((Hv.a) null).HAS_SEA);
            case UNKNOWN_BRIDGE_HEIGHT:
                return localize(((Hv.a) null).UNKNOWN_BRIDGE_CLEARANCE);
            case LONG_WAITING_TIME:
                return localize(((Hv.a) null).STOPS_LONG_WAITING_TIME);
            case THROUGH_OPEN_WATER:
                return localize(((Hv.a) null).THROUGH_OPEN_WATER);
            case THROUGH_BIG_CANAL:
                return localize(((Hv.a) null).THROUGH_BIG_CANALS);
            case CHALLENGING_PASSAGE:
                return localize(((Hv.a) null).POSSIBLE_SIZE_ISSUES);
            case DANGEROUS_CROSSING:
                return localize(((Hv.a) null).DANGEROUS_CROSSING);
            case NEED_ACTUAL_MAP:
                return localize(((Hv.a) null).NEED_ACTUAL_MAP);
            case OBSTRUCTION:
                return localize(((Hv.a) null).OBSTRUCTION);
            case TIMEZONE_CHANGED:
                return localize(((Hv.a) null).DIFFERENT_TIMEZONE);
            case TRAFFIC_SEPARATION_AREA:
                return localize(((Hv.a) null).AVOID_TSS);
            case CURRENT:
                return localize(((Hv.a) null).STRONG_CURRENTS);
            case TIDAL:
                return localize(((Hv.a) null).TIDAL_AREA);
            case SELF_OPERATED:
                return "Self operated object, be prepared";
        }
        return restriction.toString();
    }

    protected void startRoute(cc a, cc b, int maxProgress) {
        requestRoute(BaseNavActivity.getCurrentBoat(), a, b, getCurrentRouteInfo(), false, maxProgress);
    }

    protected void addViaPoint(cc point) {
        // Ignored unless n() is true.
        if (BaseNavActivity.getSession().n()) {
            BaseNavActivity.getLogger().f("setvia", point.Q());
            Um context = BaseNavActivity.getSession().e().p;
            jc route = context.l;
            // Builds new route info from the current context's j, k and l plus the new point. The
            // route is then requested again from the A0()/B0() endpoints with 0 as the last
            // argument.
            jc newRouteInfo = yz.a(context.j, context.k, route, point);
            requestRoute(BaseNavActivity.getCurrentBoat(), BaseNavActivity.getMapSettings().A0(), BaseNavActivity.getMapSettings().B0(), newRouteInfo, false, 0);
        }
    }

    protected String getWarningMessage(Dr warning) {
        return getWarningText(warning.j);
    }

    protected void showRouteFromPlan(mf progress) {
        requestRoute(BaseNavActivity.getCurrentBoat(), progress.D0(), progress.L0(), progress.O0(), false, 0);
    }

    // Draws up to three circles around the navigator position, each only when it is large enough on screen.
    protected void drawHighlightLines() {
        if (isMapNotReady()) return;
        if (BaseNavActivity.getSession().u()) return;
        cc center = getNavigator().e();
        double metersPerPixel = getMetersPerPixel(center);
        // Grows with zoom but never below 2. Zoom 15 gives 3.0, and zoom 8 gives 1.6, which is
        // raised to 2.0.
        float strokeWidth = Math.max(2.0F, (float) getCameraZoom() / 5.0F);
        double highlight = BaseNavActivity.getSession().N.l();
        // Each circle is drawn only when its size times metersPerPixel exceeds 5. Otherwise its
        // previous circle is removed.
        if (highlight * metersPerPixel > 5) {
            int color = BaseNavActivity.getSession().N.k();
            // OR-ing 0xff000000 forces full alpha, so 0x00ff0000 becomes 0xffff0000.
            h options = new h().f(color | 0xff000000).l(strokeWidth).d(BaseNavActivity.getCircleCoordinates(center, highlight));
            // The old line is cleared before the new one is added, so each slot holds at most one
            // circle.
            clearRouteLine();
            routeLine = mapboxMap.k(options);
        } else clearRouteLine();

        highlight = BaseNavActivity.getSession().N.n();
        if (highlight * metersPerPixel > 5) {
            int color = BaseNavActivity.getSession().N.m();
            h options = new h().f(color | 0xff000000).l(strokeWidth).d(BaseNavActivity.getCircleCoordinates(center, highlight));
            clearPreviewLine();
            alternativeRouteLine = mapboxMap.k(options);
        } else clearPreviewLine();

        highlight = BaseNavActivity.getSession().N.p();
        if (highlight * metersPerPixel > 5) {
            int color = BaseNavActivity.getSession().N.o();
            h options = new h().f(color | 0xff000000).l(strokeWidth).d(BaseNavActivity.getCircleCoordinates(center, highlight));
            clearTrackLine();
            plannedRouteLine = mapboxMap.k(options);
        } else clearTrackLine();
    }

    /**
     * Values not listed here return R.mipmap.android. A null restriction throws on the switch.
     */
    protected int getWarningIconRes(Dr.a restriction) {
        switch (restriction) {
            case OUT_OF_FUEL:
                return BaseNavActivity.getCurrentBoat().c2() ? R.mipmap.battery0 : R.mipmap.fuel;
            case ABOVE_MAX_SPEED:
                return R.mipmap.maxspeed;
            case PASSAGE_BLOCKED:
                return R.mipmap.oneway;
            case AGAINST_TRAFFIC_DIRECTION:
                return R.mipmap.twoway_traffic;
            case LICENSE_BVSP:
                return R.mipmap.bvsp;
            case RULE_WS:
                return R.mipmap.ws;
            case RULE_ED:
                return R.mipmap.ed;
            case RULE_GM:
                return R.mipmap.gm;
            case RULE_RPR:
                return R.mipmap.rpr;
            case RULE_TZ:
                return R.mipmap.tz;
            case THROUGH_HIGH_SPEED:
                return R.mipmap.speed;
            case RULE_KGT:
                return R.mipmap.kgt;
            case RULE_BVA:
                return R.mipmap.bva;
            case LICENSE_KVB2:
                return R.mipmap.diploma;
            case DARK_ARRIVAL:
                return R.mipmap.moon;
            case LIGHT_ARRIVAL:
                return R.mipmap.sun;
            case NEEDS_PERMIT:
                return R.mipmap.license;
            case NEEDS_FLEMISH_PERMIT:
                return R.mipmap.license;
            case NEEDS_RESERVATION:
                return R.mipmap.booked;
            case CANNOT_FULLY_REACH_DESTINATION:
                return R.mipmap.arrival;
            case LONG_WAITING_TIME:
                return R.mipmap.delay;
            case NO_LEISURE_ENTRY:
                return R.mipmap.cruiser;
            case CANOE_THROUGH_BIG_LOCK:
                return R.mipmap.canoe;
            case TRAFFIC_SEPARATION_AREA:
                return R.mipmap.cargo_ship;
            case ENGINE_FORBIDDEN:
                return R.mipmap.prop;
            case UNKNOWN_BRIDGE_HEIGHT:
                return R.mipmap.fixedbridge;
            case TIMEZONE_CHANGED:
                return R.mipmap.timezone;
            case THROUGH_OPEN_WATER:
                return R.mipmap.wind;
            case THROUGH_BIG_CANAL:
                return R.mipmap.river;
            case NO_CARGO_ENTRY:
                return R.mipmap.cargo_ship;
            case THROUGH_SEA:
                return R.mipmap.waves;
            case CHALLENGING_PASSAGE:
                return R.mipmap.boast;
            case DANGEROUS_CROSSING:
                return R.mipmap.dangerouscrossing;
            case CURRENT:
                return R.mipmap.strong_current;
            case TIDAL:
                return R.mipmap.low_tide;
            case OBSTRUCTION:
                return R.mipmap.obstruction;
            case NEED_ACTUAL_MAP:
                return R.mipmap.map;
            case SELF_OPERATED:
                return R.mipmap.hand;
        }
        return R.mipmap.android;
    }

    public void showStopList(Uu stops, cc departure, boolean withPriority, w4 done) {
        // Reopens this same list. It is handed to the stepper as its callback, so leaving the
        // stepper returns here.
        w4 showStops = new w4() {
            @Override
            public void run() {
                showStopList(stops, departure, withPriority, done);
            }
        };
        un menuItems = newMenuItem(localize(((Hv.a) null).ROUTE_STOPS), R.mipmap.schedule);
        List instructionPositions = new ArrayList<>();
        Iterator iter2 = stops.iterator();
        int position = 0;
        while (iter2.hasNext()) {
            Su instruction = (Su) iter2.next();
            // With withPriority set, only stops for which v0(3600) is true are listed.
            if (withPriority && !instruction.v0(3600)) continue;
            int startFloored = BaseNavActivity.getSession().d.H0(departure, instruction.f(), 300);
            int endFloored = BaseNavActivity.getSession().d.G0(departure, instruction.f(), 300);
            int priority = instruction.t0();
            // The waiting-time suffix appears only when t0() is above 300. For example, 300 gives
            // "", while 301 adds the formatted duration.
            String stayTime = priority <= 300 ? "" : " (" + qg.E(priority, getTileLanguage()) + " " + Hv.b(((Hv.a) null).WAITING_TIME) + ")";
            String timestamp2 = qg.F(getFormatter(), endFloored);
            TimeZone tz = instruction.k.j.y;
            String eta = Sx.j0(getPosition().v1() ? getPosition().C0() : h7.B1(), startFloored, tz);
            String name = BaseNavActivity.getSession().H.B(instruction.f(), getFormatter()).V1();
            String details = buildStopDetails(instruction);
            // This copy is final for the click handler. position counts only listed stops, so it
            // indexes instructionPositions correctly.
            int actualPosition = position;
            menuItems.a(new MenuItem2(eta + stayTime + ", " + timestamp2 + "\n"
                    + instruction.j0().g3() + "\n"
                    + instruction.n0() + "\n"
                    + name + "\n" + details.trim(), getPinIcon(instruction), true, new w4() {
                @Override
                public void run() {
                    showStepper(Ru.STEPPER_STOPS, actualPosition, instructionPositions, 14, showStops);
                }
            }));
            // The list is filled while the loop runs but read only on click. By then it holds
            // every listed stop.
            instructionPositions.add(instruction.j0().P2(BaseNavActivity.getTrip()));
            position++;
        }
        showMenuDialog(menuItems, done);
    }

    protected void updateRouteLines() {
        if (isMapNotReady()) return;

        // The old line is removed first, so at most one of each line exists.
        if (obstructionLine != null) {
            mapboxMap.V(obstructionLine);
            obstructionLine = null;
        }

        if (BaseNavActivity.getSession().N.r() && !BaseNavActivity.getSession().u() && getNavigator().l()) {
            // The end point comes from O0 with 100000.0. The line is drawn only when r() and l()
            // are true and u() is false.
            final cc axis = getNavigator().e().O0(getNavigator().d(), 100000.0);
            int activeMissionColor = BaseNavActivity.getSession().N.q();
            obstructionLine = addRouteLine(getNavigator().e(), axis, activeMissionColor);
        }

        if (alternativeLine != null) {
            mapboxMap.V(alternativeLine);
            alternativeLine = null;
        }

        if (hasBoatData()) {
            int fakeMissionColor = BaseNavActivity.getSession().N.F();
            // The second line runs from the navigator position to the session destination set by
            // startFollowingDestination.
            alternativeLine = addRouteLine(getNavigator().e(), BaseNavActivity.getSession().m, fakeMissionColor);
        }
    }

    protected int getWarningIcon(Dr warning) {
        return getWarningIconRes(warning.j);
    }

    protected void requestRoute(I3 route, cc avoidFerries, cc wp1, Bt avoidUnpaved, boolean origin, int idx) {
        // Called before planning starts.
        BaseNavActivity.getSession().H();
        planRoute(route, avoidFerries, wp1, avoidUnpaved, idx, origin, new fh() {
            private void updateProgress(Qx progressType) {
                loadingBar.setProgress(progressType.n);
            }

            // Drops updates once the map is not ready, and posts the rest to the UI thread because
            // Android views must only be touched there.
            public void onProgress(Qx payload) {
                if (isMapNotReady()) return;
                runOnUi("trip progress", () -> updateProgress(payload));
            }

            @Override
            public boolean j() {
                return false;
            }

            @Override
            public void r(Object finishedState) {
                onProgress((Qx) finishedState);
            }
        });
    }

    protected boolean shareGpxFile(String destination, String finalRouteInfo) {
        Intent share = new Intent(Intent.ACTION_SEND);
        File file = new File(destination);
        // A missing file starts nothing and returns false.
        if (file.exists()) {
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setType("application/gpx+xml");
            // The subject, text and chooser title all reuse finalRouteInfo.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + destination));
            share.putExtra(Intent.EXTRA_SUBJECT, finalRouteInfo);
            share.putExtra(Intent.EXTRA_TEXT, finalRouteInfo);
            startActivity(Intent.createChooser(share, finalRouteInfo));
            return true;
        }
        return false;
    }

    protected double getCameraZoom() {
        // Rounds to one decimal, so 14.37 gives 14.4. Falls back to 15.0 when s1.a() is false.
        return Math.round((s1.a() ? BaseNavActivity.getSession().l() : 15.0) * 10.0) / 10.0d;
    }
}
