package com.dorlalor.navkid.ui;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.F3;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Lh;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Vj;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.hc;
import com.obsatro.online.sdk.common.internal.ic;
import com.obsatro.online.sdk.common.internal.lt;
import com.obsatro.online.sdk.common.internal.mh;
import com.obsatro.online.sdk.common.internal.nq;
import com.obsatro.online.sdk.common.internal.nw;
import com.obsatro.online.sdk.common.internal.oq;
import com.obsatro.online.sdk.common.internal.pw;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.ta;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class for activities with a map.
 */
public abstract class NavigationActivity extends DialogActivity
{
    private MapView mapView;

    private EditText searchField;

    private c departureMarker;
    private c bridgeMarker;
    private c lockMarker;

    private Polyline routeLine;

    MapboxMap mapboxMap;

    private ImageButton menuButton2, settingsButton;

    private LinearLayout bottomPanel;
    private LinearLayout headerPanel;

    private ScrollView detailScroll;

    private TextView titleText;
    private TextView subtitleText;
    private TextView currentTimeHeader;
    private TextView addressText;
    private TextView distanceText;
    private TextView distanceLabel;
    private TextView arrivalText;
    private TextView distanceText2;

    private ImageView compassIcon;
    private ImageView compassImage;
    private ImageView compassImage2;
    private ImageView arrowIcon;

    private Button zoomInButton;
    private Button menuButton;
    private Button actionButton;

    protected int displayState;
    private int lastValue;

    private Vj locationFilter;
    private final Vj trackFilter = new Vj(new cc(), 5.0, 10);
    private boolean demoMode = false;

    /**
     * Layers are drawn in array order, so the id2 tiles render above the id1 tiles. The same
     * unescaped-insertion rule as buildSingleLayerStyle applies.
     */
    protected String buildTwoLayerStyle(String id1, String id2)
    {
        String mapStyleString = "{\n" +
                "    \"version\": 8,\n" +
                "    \"sources\": {\n" +
                "        \"background\": {\n" +
                "            \"type\": \"raster\",\n" +
                "            \"tiles\": [\"" + id1 + "\"],\n" +
                "            \"tileSize\": 256\n" +
                "        },\n" +
                "        \"foreground\": {\n" +
                "            \"type\": \"raster\",\n" +
                "            \"tiles\": [\"" + id2 + "\"],\n" +
                "            \"tileSize\": 256\n" +
                "        }\n" +
                "      },\n" +
                "    \"layers\": [{\n" +
                "        \"id\": \"bg\",\n" +
                "        \"type\": \"raster\",\n" +
                "        \"source\": \"background\",\n" +
                "        \"minzoom\": 2,\n" +
                "        \"maxzoom\": 20\n" +
                "    },{" +
                "        \"id\": \"fg\",\n" +
                "        \"type\": \"raster\",\n" +
                "        \"source\": \"foreground\",\n" +
                "        \"minzoom\": 2,\n" +
                "        \"maxzoom\": 20\n" +
                "    }]\n" +
                "}\n";
        return mapStyleString;
    }


    protected void updateNavigationState()
    {
        // Nothing runs until the map exists and the activity is live. Every step below touches the
        // map or its views.
        if (isMapNotReady()) return;

        if (AppGlobals.getSession().isAutoStyle())
        {
            AppGlobals.getMapSettings().setFix(getNavigator().getFix());
            int nowZoomLevel = AppGlobals.getSession().zoomState.getLevel();
            if (getTimeSource().apply(AppGlobals.getMapSettings().getDayStyleItem(
                    120,
                    nowZoomLevel)))
                refreshFollowState();
        }

        updateInfoPanel2();

        if (!AppGlobals.getSession().isSimulating())
        {
            // A map refresh from a real fix happens only below speed 80 while route tracking is
            // on. Simulated runs never refresh here.
            if (getNavigator().getSpeed() < 80 &&
                isRouteTracking())
                refreshMap(false);
        }

        // The route state and the position held in pending requests are refreshed both when the
        // camera is locked and while navigating.
        if (isCameraLocked() || isNavigating2())
        {
            refreshRouteState();

            AppGlobals.getSession().requests.updatePosition(getNavigator().getPosition());
        }

        if (isCameraLocked())
        {
            resetBearing();
            AppGlobals.getSession().followTracker.track(
                getNavigator().getPosition(),
                getTileLanguage());

            trackFilter.w0(getNavigator().getPosition());
        }

        if (isNavigating3())
        {
            // Route lines, highlights and distance text are redrawn only when updateRouteCamera
            // reports a change.
            if (updateRouteCamera(false))
            {
                updateRouteLines();
                drawHighlightLines();
                updateDistanceText();
            }
        }
    }

    /**
     * Draw order is id1 at the bottom, then id2, then id3 on top. The ids are inserted unescaped
     * into the JSON.
     */
    protected String buildThreeLayerStyle(
        String id1,
        String id2,
        String id3)
    {
        String mapStyleString = "{\n" +
                "    \"version\": 8,\n" +
                "    \"sources\": {\n" +
                "        \"background\": {\n" +
                "            \"type\": \"raster\",\n" +
                "            \"tiles\": [\"" + id1 + "\"],\n" +
                "            \"tileSize\": 256\n" +
                "        },\n" +
                "        \"middle\": {\n" +
                "            \"type\": \"raster\",\n" +
                "            \"tiles\": [\"" + id2 + "\"],\n" +
                "            \"tileSize\": 256\n" +
                "        },\n" +
                "        \"foreground\": {\n" +
                "            \"type\": \"raster\",\n" +
                "            \"tiles\": [\"" + id3 + "\"],\n" +
                "            \"tileSize\": 256\n" +
                "        }\n" +
                "      },\n" +
                "    \"layers\": [{\n" +
                "        \"id\": \"bg\",\n" +
                "        \"type\": \"raster\",\n" +
                "        \"source\": \"background\",\n" +
                "        \"minzoom\": 2,\n" +
                "        \"maxzoom\": 20\n" +
                "    },{" +
                "        \"id\": \"mg\",\n" +
                "        \"type\": \"raster\",\n" +
                "        \"source\": \"middle\",\n" +
                "        \"minzoom\": 2,\n" +
                "        \"maxzoom\": 20\n" +
                "    },{" +
                "        \"id\": \"fg\",\n" +
                "        \"type\": \"raster\",\n" +
                "        \"source\": \"foreground\",\n" +
                "        \"minzoom\": 2,\n" +
                "        \"maxzoom\": 20\n" +
                "    }]\n" +
                "}\n";
        return mapStyleString;
    }


    protected boolean isMapNotReady()
    {
        // Any one of the three conditions makes the map unusable: the activity finishing or
        // stopped, no MapboxMap yet, or the s1.a() check failing.
        return isFinishingOrStopped() ||
            mapboxMap == null ||
            !s1.a();
    }

    protected String buildLocalTileStyle(String day, String night, String login)
    {
        return buildSingleLayerStyle(buildLocalTileUrl(day, night, login));
    }

    protected void addDepartureMenuItem(un menuItem)
    {
        // The menu entry exists only while a departure point is set.
        if (getPendingTarget() != null)
        {
            menuItem.a(new MenuItem2(
                localize(Hv.a.CLEAR_DEPARTURE),
                R.mipmap.departure,
                getRouteColor(),
                new w4()
                {
                    @Override
                    public void run()
                    {
                        clearSelection();
                        syncCameraFromMap();
                        addMapMarkers();

                        // The route is re-requested only while a track is active. It starts from
                        // currentTargetPoint(), which uses the navigator position if no departure
                        // point remains.
                        if (hasActiveTrack())
                            requestRoute(
                                AppGlobals.getCurrentBoat(),
                                currentTargetPoint(),
                                AppGlobals.getMapSettings().getDestination(),
                                getCurrentRouteInfo(),
                                false,
                                0);
                    }
                }));
        }
    }

    protected String buildLocalTileUrl(String day, String night, String login)
    {
        String units = getUnits().toString().toLowerCase();
        // Path segments are login, lower-cased units, day and night, followed by the {z}/{x}/{y}
        // placeholders the map library fills in for each tile.
        return "http://localhost:61612/tiles/2/" +
            login +
            "/" +
            units +
            "/" +
            day +
            "/" +
            night +
            "/{z}/{x}/{y}.png";
    }

    protected cc currentTargetPoint()
    {
        // Falls back to the navigator position when no departure point is set, so the result is
        // never the session's null departure point.
        return AppGlobals.getSession().departurePoint != null ?
            AppGlobals.getSession().departurePoint :
            getNavigator().getPosition();
    }

    protected boolean isMapReady()
    {
        return !isMapNotReady();
    }

    protected cc getPendingTarget()
    {
        return AppGlobals.getSession().departurePoint;
    }

    protected String buildRemoteTileUrl(String day, String night, String login)
    {
        String units = getUnits().toString();
        String key = "YOUR_API_KEY";
        oq featureQuery = new oq();
        featureQuery.j0(nq.LABELS, true);
        featureQuery.j0(nq.POIS, true);
        // The feature string is appended as it stands, directly after the key value.
        String features = featureQuery.q0();
        String url = "https://api.tiles.example/tiles/2/" +
            login +
            "/" +
            units.toLowerCase() +
            "/" +
            day +
            "/" +
            night +
            "/{z}/{x}/{y}.png" +
            "?key=" + key +
            features;
        return url;
    }

    protected ic getRoutingEngine()
    {
        return AppGlobals.getTrip().getRouter();
    }

    protected void startChasingShip(fb friend, Gh vesselReport)
    {
        // A null friend leaves the session unchanged.
        if (friend == null) return;

        // The old target and navigation are cleared before the chased friend is stored. The mode
        // switch comes last, after the zoom and camera have been placed.
        clearTarget();
        resetNavigation();
        AppGlobals.getSession().chasedFriend = friend;
        setZoomLevel(15);

        // vesselReport is dereferenced here, so it must be non-null whenever friend is.
        cc config = vesselReport.f();
        resetCameraTo(config);
        setCameraMode(Jj.CHASING_SHIP);
    }

    protected void applyFontScale()
    {
        Configuration configuration = getResources()
            .getConfiguration();
        // The preference defaults to 1.0, which is normal text size, when "fontscaling" has never
        // been stored.
        float braveryFontScale = (float)AppGlobals.getAppState().preferences.getDouble(
            "fontscaling",
            1.0 /* default */);
        configuration.fontScale = braveryFontScale;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // scaledDensity must be recomputed by hand to match the new fontScale. For example,
        // fontScale 1.2 on a density-2.0 screen gives 2.4, so 16sp text draws at 38.4 px.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        Resources resources = getResources();
        resources
            .updateConfiguration(
                configuration,
                metrics);
    }

    protected String buildOnlineTileStyle(
        String day,
        String night,
        String login)
    {
        // The "-online" suffix is stripped before the name goes into the remote tile URL.
        day = day.replace(
            "-online",
            "");
        return buildSingleLayerStyle(buildRemoteTileUrl(
            "basic",
            day,
            login
        ));
    }


    protected void setCameraMode(Jj cameraMode)
    {
        // Setting the current mode again is a no-op, so the trackers are not re-fed and the route
        // display is not rebuilt.
        if (cameraMode == currentMode()) return;

        // Entering PANNING while mapCenter.H0() holds re-centres the pan point on the boat
        // position and records it in panTracker.
        if (cameraMode == Jj.PANNING &&
            AppGlobals.getSession().mapCenter.H0())
        {
            AppGlobals.getSession().mapCenter = getNavigator().getPosition();
            AppGlobals.getSession().panTracker.track(
                AppGlobals.getSession().mapCenter,
                getTileLanguage());
        }

        if (cameraMode == Jj.FOLLOWING)
        {
            AppGlobals.getSession().followTracker.track(
                getNavigator().getPosition(),
                getTileLanguage());
        }

        // The map mode is switched only after the trackers have been updated, and the route
        // display is refreshed last so it sees the new mode.
        setMapMode(cameraMode);

        updateRouteDisplay();
    }

    protected void moveToAndFollow(cc target)
    {
        getNavigator().setPosition(target);
        setCameraMode(Jj.FOLLOWING);

        // The position is set before the mode switch, so FOLLOWING feeds the new position to
        // followTracker. Pending requests are reset after updateNavigationState, which may itself
        // have pushed this position into them.
        updateNavigationState();

        AppGlobals.getSession().requests.reset();
        updateSelectedInfo();
    }

    /**
     * Produces a Mapbox style, spec version 8, with one raster source of 256-pixel tiles, shown
     * only from zoom 2 to 20. url1 is inserted unescaped, so it must not contain a double quote or
     * backslash or the JSON breaks.
     */
    protected String buildSingleLayerStyle(String url1)
    {
        String mapStyleString = "{\n" +
            "    \"version\": 8,\n" +
            "    \"sources\": {\n" +
            "        \"raster-tiles\": {\n" +
            "            \"type\": \"raster\",\n" +
            "            \"tiles\": [\"" + url1 + "\"],\n" +
            "            \"tileSize\": 256\n" +
            "        }\n" +
            "    },\n" +
            "    \"layers\": [{\n" +
            "        \"id\": \"map\",\n" +
            "        \"type\": \"raster\",\n" +
            "        \"source\": \"raster-tiles\",\n" +
            "        \"minzoom\": 2,\n" +
            "        \"maxzoom\": 20\n" +
            "    }]\n" +
            "}\n";
        return mapStyleString;
    }

    protected Bitmap getMarkerIcon(String filterName)
    {
        Bitmap icon;
        // A null filterName throws NullPointerException, as a String switch does in Java. Names
        // not listed here go to getMarkerIcon2.
        switch (filterName)
        {
            case "anchor":  icon = F3.a(
                getResources(),
                R.mipmap.anchor); break;
            case "marina":  icon = F3.a(
                getResources(),
                R.mipmap.marina); break;
            case "greydump":icon = F3.a(
                getResources(),
                R.mipmap.greywater); break;
            case "charging":icon = F3.a(
                getResources(),
                R.mipmap.plug); break;
            case "pump":    icon = F3.a(
                getResources(),
                R.mipmap.fuel); break;
            case "ramp":    icon = F3.a(
                getResources(),
                R.mipmap.ramp); break;
            case "buoy":    icon = F3.a(
                getResources(),
                R.mipmap.buoy); break;
            case "ship":    icon = F3.a(
                getResources(),
                R.mipmap.ais_ship); break;
            case "food":    icon = F3.a(
                getResources(),
                R.mipmap.food); break;
            case "shop":    icon = F3.a(
                getResources(),
                R.mipmap.shop); break;
            case "city":    icon = F3.a(
                getResources(),
                R.mipmap.city); break;
            case "dump":    icon = F3.a(
                getResources(),
                R.mipmap.dump); break;
            case "beach":   icon = F3.a(
                getResources(),
                R.mipmap.beach); break;
            case "camping": icon = F3.a(
                getResources(),
                R.mipmap.camping); break;
            case "obstruction":icon = F3.a(
                getResources(),
                R.mipmap.obstruction); break;
            case "danger":  icon = F3.a(
                getResources(),
                R.mipmap.dangerouscrossing); break;
            case "lake":    icon = F3.a(
                getResources(),
                R.mipmap.lake); break;
            case "rock":    icon = F3.a(
                getResources(),
                R.mipmap.rock); break;
            case "train":   icon = F3.a(
                getResources(),
                R.mipmap.station); break;
            case "ferry":   icon = F3.a(
                getResources(),
                R.mipmap.ferry); break;
            case "cableferry":   icon = F3.a(
                getResources(),
                R.mipmap.cableferry); break;
            case "windmill":icon = F3.a(
                getResources(),
                R.mipmap.windmill); break;
            case "turbine": icon = F3.a(
                getResources(),
                R.mipmap.turbine); break;
            case "windinghole":icon = F3.a(
                getResources(),
                R.mipmap.windinghole); break;
            case "sport":   icon = F3.a(
                getResources(),
                R.mipmap.e16); break;
            case "nosports":icon = F3.a(
                getResources(),
                R.mipmap.a13); break;
            case "noengine": icon = F3.a(
                getResources(),
                R.mipmap.a12); break;
            case "noaccess":  icon = F3.a(
                getResources(),
                R.mipmap.c2); break;
            case "berth":   icon = F3.a(
                getResources(),
                R.mipmap.berth_black); break;
            case "berth-sail":   icon = F3.a(
                getResources(),
                R.mipmap.berth_sail); break;
            case "berth-canoe":   icon = F3.a(
                getResources(),
                R.mipmap.berth_canoe); break;
            case "faucet":   icon = F3.a(
                getResources(),
                R.mipmap.faucet); break;
            case "jerrycan":   icon = F3.a(
                getResources(),
                R.mipmap.jerrycan); break;
            case "bridge":   icon = F3.a(
                getResources(),
                R.mipmap.bridge); break;
            case "tower":   icon = F3.a(
                getResources(),
                R.mipmap.powerline); break;
            case "lighthouse":   icon = F3.a(
                getResources(),
                R.mipmap.lighthouse); break;
            case "lock":   icon = F3.a(
                getResources(),
                R.mipmap.lock); break;
            default:
                icon = getMarkerIcon2(filterName);
                break;
        }
        return icon;
    }

    void onPositionChanged(hc position)
    {
        if (isMapNotReady())
            return;

        // demoMode is cleared whenever this branch is not taken, including when the day style is
        // off.
        if (!getRoutingEngine().l(position.j) &&
            isDayStyle())
            showOutsideMapArea(position.j);
        else
            demoMode = false;

        if (locationFilter.w0(position.j))
            AppGlobals.getLogger().log(
                "currentposition",
                position.j.Q());

        // The navigator is updated before the warning check, location handling and state refresh,
        // so all of them read this fix.
        getNavigator().update(position);

        maybeShowWarning();

        // While simulating, real fixes still update the navigator, but handleLocationUpdate is
        // skipped.
        if (!AppGlobals.getSession().isSimulating())
        {
            handleLocationUpdate(false);
        }

        updateNavigationState();

        scheduleStopsFetch();

        if (!getNavigator()
            .isCentered())
        {
            refreshFollowState();
        }

    }

    protected ImageView getIconView(int n)
    {
        ImageView view;
        // Only indices 1 to 3 are valid. Anything else throws IllegalArgumentException, and
        // setIconDrawable inherits that rule.
        switch (n)
        {
            case 1: view = compassImage; break;
            case 2: view = compassImage2; break;
            case 3: view = arrowIcon; break;
            default:
                throw new IllegalArgumentException("wrong index 1..3: " + n);
        }
        return view;
    }

    protected void setIconDrawable(int n)
    {
        ImageView view = getIconView(n);
        int instructionIconId = IconIds.getIconId(n);
        Drawable drawable = getIcon(instructionIconId);
        view.setImageDrawable(drawable);
    }

    protected void applyLocalTileStyle(
        String month,
        String day,
        String site)
    {
        String mapStyleString = buildLocalTileStyle(
            month,
            day,
            site.toLowerCase());
        String styleFileName = Mr.D(
          getMapDataDir(),
          "style.json");

        // The style file is written before the null-map check, so it exists for a later load even
        // when no map is attached yet. Local and online styles share this one file, and the last
        // write wins.
        ta.y(
            styleFileName,
            mapStyleString);

        if (mapboxMap == null) return;

        if (Xh.H())
            Xh.r("Trying style " + month + "/" + day + " in " + styleFileName);

        // The style is loaded from the written file. Map additions are shown again only once the
        // new style has finished loading.
        mapboxMap
            .setStyle(
                new Style.Builder()
                    .f("file://" + styleFileName),
                new Style.OnStyleLoaded()
                {
                    @Override
                    public void onStyleLoaded(Style style)
                    {
                        /* now the map style is loaded */
                        showMapAdditions();
                    }
                }
            );
    }

    protected void resetMapOverlays()
    {
        clearOverlays();
        clearMapOverlays();
    }

    protected void openSearch()
    {
        openSearchWithQuery("");
    }

    protected void applyOnlineTileStyle(
        String month,
        String day,
        String site)
    {
        // The site name is lower-cased before it goes into the tile URL path.
        String mapStyleString = buildOnlineTileStyle(
            month,
            day,
            site.toLowerCase());
        String styleFileName = Mr.D(
            getMapDataDir(),
            "style.json");

        ta.y(
            styleFileName,
            mapStyleString);

        if (mapboxMap == null) return;

        if (Xh.H())
            Xh.r("Trying style " + month + "/" + day + " in " + styleFileName);

        mapboxMap
            .setStyle(
                new Style.Builder()
                    .f("file://" + styleFileName),
                new Style.OnStyleLoaded()
                {

                    @Override
                    public void onStyleLoaded(Style style)
                    {
                        /* now the map style is loaded */
                        showMapAdditions();
                    }
                }
            );
    }

    /**
     * Sets the background colours of the info rows.
     */
    void applyRowBackgrounds()
    {
        // Rows are coloured in pairs: the distance rows use the status colour, the arrival rows
        // the text colour, and the time and address rows the accent colour.
        int iconColor = getStatusColor();
        distanceText.setBackgroundColor(iconColor);
        distanceLabel.setBackgroundColor(iconColor);
        int brightColor = getTextColor();
        arrivalText.setBackgroundColor(brightColor);
        distanceText2.setBackgroundColor(brightColor);
        int darkColor = getAccentColor();
        currentTimeHeader.setBackgroundColor(darkColor);
        addressText.setBackgroundColor(darkColor);
    }

    protected void openSearchWithQuery(String query)
    {
        // Re-entry while already searching returns early. Without this guard, every call would
        // attach another TextWatcher to searchField.
        if (currentMode() == Jj.SEARCHING) return;

        setCameraMode(Jj.SEARCHING);

        cc searchCenter = AppGlobals.getSession().mapCenter;

        searchField.setVisibility(View.VISIBLE);
        bottomPanel.removeAllViews();
        searchField.setText(query);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        focusView(searchField);

        Set<Lh> types = new HashSet<>();
        types.add(Lh.WATER_AREA);
        types.add(Lh.AQUEDUCT);
        types.add(Lh.TUNNEL);
        types.add(Lh.INDUSTRIAL);
        types.add(Lh.JETTY);

        types.add(Lh.CITY);
        types.add(Lh.MUNICIPALITY);

        types.add(Lh.LOCK);
        types.add(Lh.BRIDGE);
        types.add(Lh.HARBOUR);
        types.add(Lh.BUILDING);
        types.add(Lh.CANAL);
        types.add(Lh.ISLAND);
        types.add(Lh.SHALLOW);
        types.add(Lh.SAND_BANK);
        types.add(Lh.PARK);
        types.add(Lh.POI);

        types.add(Lh.SHIP);

        // 5E06 metres is a 5,000 km radius around the map centre.
        double distanceMeters = 5E06;

        nw featureQuery = new nw(
            getRoutingEngine(),
            searchCenter,
            distanceMeters,
            "" ,
            50,
            getFormatter(),
            types,
            0,
            null
        );

        AppGlobals.getSession().textSearch = new lt(
            AppGlobals.getTrip(),
            featureQuery,
            new Yq()
            {
                private void selectResult(
                    pw features,
                    int n,
                    List list,
                    View view)
                {
                    hideKeyboard();

                    // A null textSearch means the search was closed before this result was tapped;
                    // the camera falls back to panning and the stale result is ignored.
                    if (AppGlobals.getSession().textSearch == null)
                    {
                        /* The search has been closed in the meantime. */
                        setMapMode(Jj.PANNING);
                        return;
                    }

                    mh feature = features.n0(n);
                    centerOnLocation(
                        feature,
                        getRouteIconIndex(
                            feature.r));

                    for (
                        int i = 0;
                        i < features
                            .size();
                        i++)
                    {
                        mh it = features.n0(i);
                        list.add(it.f());
                    }

                    stopRouting();
                    // The stepper opens only when the tapped index exists in the list built above.
                    if (n < list.size())
                        showStepper(
                            Ru.STEPPER_SEARCH,
                            n,
                            list,
                            15,
                            null);
                }

                private void showResults(
                    final pw features)
                {
                    // The activity may have stopped or lost its map between the search request and
                    // this callback, so readiness is checked again here.
                    if (isMapNotReady())
                        return;

                    if (features.isEmpty())
                    {
                        /* Hide the result list while there are no search results. */
                        bottomPanel.setVisibility(View.INVISIBLE);
                        detailScroll.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        bottomPanel.setVisibility(View.VISIBLE);
                        detailScroll.setVisibility(View.VISIBLE);
                    }

                    bottomPanel.removeAllViews();

                    final List list = new ArrayList<>();

                    for (
                        int i = 0;
                        i < features
                            .size();
                        i++)
                    {
                        TextView textView = new TextView(NavigationActivity.this);
                        textView.setBackgroundColor(Color.WHITE);
                        textView.setText(features
                            .n0(i)
                            .x1(getFormatter()));
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so rows are 16sp and follow the
                        // font scale set in applyFontScale.
                        textView.setTextSize(2, 16);
                        textView.setClickable(true);
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        textView.setGravity(Gravity.BOTTOM);
                        textView.setLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setPadding(5, 5, 5, 5);
                        textView.setLeft(5);

                        /* Show result interactively. */
                        final int n = i;

                        textView.setOnClickListener(
                            v ->
                            {
                                selectResult(
                                    features,
                                    n,
                                    list,
                                    v);
                            });

                        bottomPanel.addView(textView);
                    }
                }

                @Override
                public void c(final Object features)
                {
                    handleResults(
                        (pw)features);
                }

                public void handleResults(
                    final pw features)
                {
                    // Results can arrive off the UI thread, so the list is built through runOnUi.
                    runOnUi(
                        "textsearchresults",
                        () -> showResults(features));
                }
            });

        searchField.addTextChangedListener(
            new TextWatcher()
            {
                @Override
                public void beforeTextChanged(
                    CharSequence s,
                    int start,
                    int count,
                    int after)
                {
                }

                @Override
                public void onTextChanged(
                    CharSequence s,
                    int start,
                    int before,
                    int count)
                {
                }

                @Override
                public void afterTextChanged(
                    Editable s)
                {
                    String query = s.toString();

                    if (AppGlobals.getSession().textSearch != null)
                        AppGlobals.getSession().textSearch.l(query);
                }
            });

        // searchField.setText(query) above ran before this watcher was attached, so it started no
        // search. A non-empty query is applied again 300 ms later through setSearchText, after the
        // watcher exists. An empty query is left alone, since the search was already created with
        // an empty text.
        if (!query.isEmpty())
        {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on
            // the UI thread and the delayed call runs there too.
            final Handler handler = new Handler();
            handler.postDelayed(
                () -> setSearchText(query),
                300);
        }
    }

}
