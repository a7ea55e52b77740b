/*
 * Holds the app-wide navigation state: the open map with its routing engine and request factory,
 * the trip and demo controllers, the stepping route, camera and zoom values, user settings,
 * licence and the active logger. The constructor wires these in a fixed order and may open the map
 * at once. Route planning and rendering exist only after loadMap has found a map file. Several
 * methods read through SessionHolder.get() rather than this instance, so they need a registered
 * session.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NavigationSession {

    public BuildingLocationResolver draggedResolver;
    private RequestFactory routePlanner;
    private RoutingEngine routingEngine;
    public BuildingLocationResolver currentResolver;

    /**
     * Starts in PANNING, so getZoomLevel returns farZoomLevel until the mode changes.
     */
    private MapState navigationMode = MapState.PANNING;

    private final MovementDetector movementDetector = new MovementDetector();

    /**
     * Stepping state: setRoute replaces mode, step limit and point list together, and pointIndex
     * indexes into routePoints for getCurrentPoint.
     */
    private RestrictionType stepperMode = RestrictionType.STEPPER_NONE;
    private int pointIndex;
    private int stepCount;
    private final List routePoints = new ArrayList<>();

    // nav settings
    public double nearZoomLevel = 15;
    public double farZoomLevel = 15.;
    public double zoomBias = 0.;

    public GeoPoint departurePoint;
    public GeoPoint destination;

    public LocationInfo draggedLocation;
    public LocationInfo currentLocation;
    private final CameraSettings followCameraSettings = new CameraSettings();
    private final CameraSettings overviewCameraSettings = new CameraSettings();

    public final ExponentialSmoother smoothingFilter = new ExponentialSmoother(0.02);
    /**
     * Set through setReplanning; isReplanning reports it only once a route planner exists.
     */
    public final AtomicBoolean replanningFlag = new AtomicBoolean();

    public Friend chasedFriend;
    public MapSubscriptionManager subscriptionManager;
    public RouteGeocoder mapRenderer;
    public DisplayState displayState;

    public GpsCursor gpsCursor;

    public GeoPoint mapCenter = new GeoPoint();
    /**
     * The camera bearing the map is turned by, as stored by the screens.
     */
    public double mapBearing;
    /**
     * The search behind the search field while it is open, else null.
     */
    public LiveTextSearch textSearch;
    /**
     * Opens a map by name in the background.
     */
    public final MapLoader routeLoader = new MapLoader(this);

    public final PositionProcessor demoController = new PositionProcessor();
    public final TripManager tripController = new TripManager();
    private AbstractLogger logger;
    public ShipLocationManager ships;
    public final TrackingId trackingIdentifier = new FixedTrackingId("YOUR_TRACKING_ID");
    public final PointLookup eventLogger = new PointLookup();
    public final MapIssueService issueReporter = new MapIssueService("YOUR_ISSUES_KEY");
    /**
     * The map errors this app reported that reached the issue service, whose state and answers
     * the user can look up.
     */
    public final MapIssueList mapStore = new MapIssueList();
    public final MapLayerState mapLayers = new MapLayerState();

    public final ItemHolder tripStore = new ItemHolder();
    public final BaseList nearbyShips = new BaseList();
    public final InternetMonitor connectivityMonitor;
    private MapDatabase map;
    private final AssetManager assets;
    private final String rootPath;
    public final ConfigFile configStore;
    // what the main menu offers, read from configStore
    public final MenuPermissions permissions;

    // user settings
    public final MapSettings settings;
    public final SettingsDatabase userDatabase;
    public final RentalLicence licence;

    /**
     * Leaves four cores free and clamps the result to 1..8 threads: 4 cores give max(1, min(8, 0))
     * = 1, 6 give 2, and 16 give 8.
     */
    private static int calculateThreadCount() {
        final int avail = Runtime.getRuntime().availableProcessors();
        Log2.debugDump("CPU Cores: " + avail);
        final int threadCount = Math.max(1, Math.min(8, avail - 4));
        Log2.debugDump("Threads: " + threadCount);
        return threadCount;
    }

    /**
     * Order matters: userDatabase must exist before settings and licence, which take its
     * sessionTable, and settings must exist before the analytics and map checks.
     */
    public NavigationSession(String path, AssetManager assets, ConnectivityManager connMgr, Context ctx) {

        draggedLocation = new LocationInfo(new ReverseGeocodeRequest(CountryRegions.AMSTERDAM_CENTER, 5));
        currentLocation = new LocationInfo(new ReverseGeocodeRequest(CountryRegions.AMSTERDAM_CENTER, 5));
        
        this.logger = new DefaultLogSink();

        this.rootPath = path;
        this.configStore = new ConfigFile(StringUtils.joinPath(path, "navkid.cfg"));
        this.permissions = new MenuPermissions(this.configStore, this);
        this.assets = assets;
        userDatabase = new SettingsDatabase(new SqliteDatabase(StringUtils.joinPath(path, "userdata.db")));
        settings = new MapSettings(this.userDatabase.sessionTable);
        licence = new RentalLicence(this.userDatabase.sessionTable);

        ships = new ShipLocationManager("YOUR_ANALYTICS_ID");
        connectivityMonitor = new InternetMonitor(2);
        // The callback looks up getLogger() on each call, so once the analytics logger replaces
        // the default one, connectivity changes are logged there. ships is assigned above, before
        // the monitor starts.
        connectivityMonitor.setCallback(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean isOnline) {
                NavigationSession.this.getLogger().logBoolean("internet", "online", isOnline);
                NavigationSession.this.ships.setInternetAvailable(isOnline);
            }
        });
        connectivityMonitor.start();
        // Swaps in the analytics logger, starts it and routes Log2's remote output to it. With
        // sharing off, the DefaultLogSink stays and Log2 gets no remote sink here.
        if (settings.isAnalyticsSharing()) {
            logger = new MixpanelAnalytics(ctx,"YOUR_MIXPANEL_TOKEN");
            getLogger().start2();
            Log2.setRemoteSink(getLogger());
        }
        // The map opens at construction only when the settings name a map file; otherwise
        // routePlanner stays null until loadMap succeeds.
        if(settings.hasMapFile()) {
            loadMap(settings.getMapFileName());
        }
    }

    /**
     * Delegates to routePlanner, which only loadMap assigns, so a map must have been loaded first.
     */
    public Trip planRoute(final RoutingContext context, final Subscriber handler) {
        return routePlanner.createRequest(context, handler);
    }

    public void setNavigationMode(final MapState mode) {
        navigationMode = mode;
    }

    public void setReplanning(final boolean val) {
        replanningFlag.set(val);
    }

    public void setPointIndex(final int index) {
        pointIndex = index;
    }

    /**
     * Copies the points into this session's own list, so later changes to the caller's list are
     * not seen, and restarts at point 0.
     */
    public void setRoute(final RestrictionType stepping, final List points, final int maxSteps) {
        this.stepperMode = stepping;
        stepCount = maxSteps;

        routePoints.clear();
        routePoints.addAll(points);
        Log2.debugDump("adding " + points.size() + " points for " + stepping);

        pointIndex = 0;
    }
    
    /**
     * Returns the database of the session held by SessionHolder, not this instance's field. Throws
     * IllegalStateException when no session exists yet.
     */
    public SettingsDatabase getUserDatabase() {
        if(!SessionHolder.exists()) {
            throw new IllegalStateException("no state created yet");
        }
        return SessionHolder.get().userDatabase;
    }

    /**
     * Starts the route simulation only when none is running and a trip exists. It runs along the
     * trip geometry at the given speed, with update frequency 5 and one thread, then clears the
     * trip cache; otherwise this method does nothing.
     */
    public void updatePosition(final double speed) {
        final boolean startAutomatically = !isRouteDemo() && isTripActive();
        if (startAutomatically) {
            final int updateFrequency = 5;
            final int threadCount = 1;
            demoController.startSimulation(getTrip().getGeometry(), speed, updateFrequency, threadCount);
            tripController.getCache().clear();
        }
    }

    /**
     * Acts only while a simulation runs: it clears the trip cache, then stops the demo.
     */
    public void stopRouteDemo() {
        if (isRouteDemo()) {
            tripController.getCache().clear();
            demoController.stopSimulation();
        }
    }

    /**
     * On the first successful call, opens the file under rootPath and starts a routing engine on
     * it; a missing file leaves map null. Once a map is open, later calls reopen it and ignore
     * mapName. Each call that ends with an open map builds a new route planner and renderer.
     */
    public void loadMap(String mapName) {
        if (map == null) {
            if(FileUtils.exists(MapUpdater.joinPath(this.rootPath, mapName))) {
                map = new MapDatabase(MapUpdater.joinPath(this.rootPath, mapName));
                routingEngine = new RoutingEngine(new ArgumentParser(
                        "-p 61612 -r " + rootPath + " -t " + calculateThreadCount() + " -l none"),
                        map, assets);
                routingEngine.start();
            }
        } else {
            map.reopen();
        }
        if(map != null) {
            routePlanner = new MapRequestFactory(map);
            mapRenderer = new RouteGeocoder(map);
        }
    }

    public CameraSettings getCameraSettings(final boolean follow) {
        return follow ? SessionHolder.get().followCameraSettings : SessionHolder.get().overviewCameraSettings;
    }

    public void stop() {
        cancelRoutePlanning();
        stopRouteDemo();
    }

    /**
     * Cancels only when a planner exists and replanningFlag is set; this method leaves the flag
     * unchanged.
     */
    public void cancelRoutePlanning() {
        if (isReplanning()) {
            routePlanner.cancel();
        }
    }

    public AbstractLogger getLogger() {
        return this.logger;
    }

    public MapState getNavigationMode() {
        return navigationMode;
    }

    public Route getTrip() {
        return tripController.getRouteResult();
    }

    public int getPointIndex() {
        return pointIndex;
    }

    /**
     * Indexes routePoints with pointIndex without a check. setPointIndex accepts any int, so an
     * index outside the list, or an empty route, throws IndexOutOfBoundsException.
     */
    public GeoPoint getCurrentPoint() {
        return (GeoPoint)(routePoints.get(pointIndex));
    }

    public RestrictionType getStepperMode() {
        return stepperMode;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getRoutePointCount() {
        return routePoints.size();
    }

    public Trip getCurrentRoute() {
        final Trip trip = tripController.getCurrentTrip();
        return trip;
    }

    /**
     * Uses nearZoomLevel while following, chasing a ship or showing a route, and farZoomLevel in
     * any other mode. Both are read from the SessionHolder session; both start at 15.
     */
    public double getZoomLevel() {
        return (isFollowing() || isChasingShip() || isShowingRoute())
               ? SessionHolder.get().nearZoomLevel
               : SessionHolder.get().farZoomLevel;
    }

    public MovementDetector getMovementDetector() {
        return movementDetector;
    }

    public boolean isTripActive() {
        return tripController.hasRoute();
    }

    public boolean hasRouteSegments() {
        return isTripActive() && !getTrip().isEmpty();
    }

    public RoutingEngine getRoutingEngine() {
        return this.routingEngine;
    }

    public boolean isChasingShip() {
        return (getNavigationMode() == MapState.CHASING_SHIP);
    }

    public boolean isFollowing() {
        return (getNavigationMode() == MapState.FOLLOWING);
    }

    public boolean isPanning() {
        return (getNavigationMode() == MapState.PANNING);
    }

    public boolean isReplanning() {
        return (routePlanner != null) && replanningFlag.get();
    }

    public boolean isRouteDemo() {
        return demoController.isSimulating();
    }

    public boolean isShowingRoute() {
        return (getNavigationMode() == MapState.SHOWING_ROUTE);
    }

    public boolean isStepping() {
        return (getNavigationMode() == MapState.STEPPING);
    }

    public MapDatabase getMap() {
        if(map == null) {
            Log2.errorAt("returned null map", 1);
        }
        return map;
    }

    /**
     * Returns false with a log line at the first check that fails, in this order: a trip exists,
     * no replan is running, mode is FOLLOWING, no demo runs, the route is at least 10 seconds old,
     * replanning is enabled, and the device is moving.
     */
    public boolean shouldReplan(final RenderSettings msgSource) {
        if (!isTripActive()) {
            Log2.error("no trip anymore - not replanning");
            return false;
        }
        if (isReplanning()) {
            Log2.error("already replanning - not replanning");
            return false;
        }
        if (getNavigationMode() != MapState.FOLLOWING) {
            Log2.error("not following - not replanning");
            return false;
        }
        if (isRouteDemo()) {
            Log2.error("route demo - not replanning");
            return false;
        }
        if (getTrip().getAgeSeconds() < 10) {
            Log2.error("route too young - not replanning");
            return false;
        }
        if (!SessionHolder.get().settings.isReplan()) {
            Log2.error("not configured - not replanning");
            return false;
        }
        if (!movementDetector.isMoving()) {
            Log2.error("not moving - not replanning");
            return false;
        }

        // The lower limit is max(100, offset * 4): an offset of 30 gives 120 and one of 20 gives
        // 100. ttlSeconds must lie between that limit and 1000, and the detector must be at least
        // 50 from the trip start.
        final double minDistanceReplan = Math.max(100, msgSource.language.offset * 4);
        if (msgSource.ttlSeconds < minDistanceReplan) {
            Log2.error("still close to route - not replanning");
            return false;
        }
        if (msgSource.ttlSeconds > 1000) {
            Log2.error("too far from route - not replanning");
            return false;
        }
        if (getMovementDetector().distanceTo(getTrip().parameters.start) < 50) {
            Log2.error("too close to departure - not replanning");
            return false;
        }

        Log2.debugDump("replanning");
        return true;
    }
}
