/*
 * Abstract base activity that gives subclasses shared access to the process-wide NavigationSession
 * held in SessionHolder. Most of its static accessors fall back to fixed defaults while no session
 * exists, but the stores behind getPreferences, getBoatStore and getRouteStore are only reachable
 * after initSession has run. Instance helpers cover localized text, language and locale switching,
 * unit-aware distance formatting, and fused location updates, which subclasses start and onStop
 * stops. They also cover asset unpacking and launching other activities, where a single pending
 * callback is replayed when the web page activity returns.
 */
package com.dorlalor.navkid.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.obsatro.online.sdk.common.internal.DefaultLogSink;
import androidx.core.content.ContextCompat;
import com.obsatro.online.sdk.common.internal.SupplierHolder;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.BoatList;
import com.obsatro.online.sdk.common.internal.ZipExtractor;
import com.obsatro.online.sdk.common.internal.Trip;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.TripManager;
import com.obsatro.online.sdk.common.internal.MovementDetector;
import com.obsatro.online.sdk.common.internal.SettingsDatabase;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.obsatro.online.sdk.common.internal.RestrictionType;
import com.obsatro.online.sdk.common.internal.ItemHolder;
import com.obsatro.online.sdk.common.internal.GeoCircle;
import androidx.core.app.ShareCompat;
import com.obsatro.online.sdk.common.internal.AttributeHolder;
import com.obsatro.online.sdk.common.internal.MapDatabase;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.SearchRadius;
import com.obsatro.online.sdk.common.internal.AssetCopier;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.RouteGeocoder;
import com.obsatro.online.sdk.common.internal.FavouriteStore;
import com.obsatro.online.sdk.common.internal.FriendStore;
import com.obsatro.online.sdk.common.internal.MathUtil;
import com.obsatro.online.sdk.common.internal.AbstractLogger;
import com.obsatro.online.sdk.common.internal.PlatformVersion;
import com.obsatro.online.sdk.common.internal.GeometryUtils;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.SessionTable;
import com.obsatro.online.sdk.common.internal.LocalizedStrings;
import com.obsatro.online.sdk.common.internal.NavigationSession;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.FileUtils;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.MarinaRules;
import com.obsatro.online.sdk.common.internal.DistanceUnit;
import com.obsatro.online.sdk.common.internal.CountryRegions;
import com.obsatro.online.sdk.common.internal.ValueProvider2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseNavActivity extends Activity  {

	static {
		// Static blocks run once per class load, before any instance exists; because isDebug
		// returns false, the debug log level is not set here.
		PlatformVersion.setSdkLevel(Build.VERSION.SDK_INT);
		if (isDebug())
			Log2.setLevel(Log2.LogLevel.DEBUG);
	}

	// fallback logger while no session exists
	private final static AbstractLogger logger;
	static {
		// Returned by getLogger whenever SessionHolder has no session, so logging works before
		// initSession.
		logger = new DefaultLogSink();
	}

	public static boolean isDebug() {
		return false;
	}

	/**
	 * Callers that skip the SessionHolder.exists check, such as getAppState, getMapSettings and
	 * getTimeSource, depend on initSession having run first.
	 */
	public static NavigationSession getSession() {
		return SessionHolder.get();
	}

	/**
	 * Any Throwable from the package manager yields FALSE, so isPhoneCapable never sees an
	 * exception from this check.
	 */
	private final SupplierHolder telephonyLazy = new SupplierHolder(new ValueProvider2() {
		@Override
		public Boolean getValue() {
			try {
				PackageManager pm = getPackageManager();
				return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
			} catch (Throwable e) {
				return Boolean.FALSE;
			}
		}
	});

	/**
	 * Set only by markExiting and never cleared, so once set, isFinishingOrStopped stays true for
	 * this instance.
	 */
	private boolean exiting = false;

	public BaseNavActivity() {}

	public static SettingsDatabase getAppState() {
		return getSession().getUserDatabase();
	}

	/**
	 * Conditions are tried in order and the first match returns true: no session, free-forever
	 * settings, a movement fix at a supported point, isStepperDisabled, or a subscription that is
	 * not expired. False therefore needs a session, an expired subscription and at least 7 days
	 * since first use.
	 */
	protected static boolean isBlocked() {
		if (!SessionHolder.exists())
			return true;
		if (getSession().settings.isFreeForever())
			return true;
		if (SessionHolder.exists())
			if (getSession().getMovementDetector().hasFix())
				if (getSession().settings.isSupportedPoint(getSession().getMovementDetector().getPosition()))
					return true;
		if (isStepperDisabled())
			return true;
		if (!getSession().subscriptionManager.isExpired())
			return true;
		return false;
	}

	/**
	 * Navigating requires a session, settings.isLocationSharing(), and isBlocked() to be true. Then either auto
	 * navigation or stored track data counts.
	 */
	public static boolean isNavigating() {
		if (!SessionHolder.exists())
			return false;
		if (!getSession().settings.isLocationSharing())
			return false;
		if (!isBlocked())
			return false;
		// Given the checks above, isAutoNavigating reduces here to the render-AIS setting, and
		// hasTrackData adds the case of a non-empty profile table.
		return isAutoNavigating() || hasTrackData() == true;
	}

	/**
	 * Reflects only the connectivity monitor's online state; without a session the map counts as
	 * not visible.
	 */
	protected static boolean isMapVisible() {
		return SessionHolder.exists() && getSession().connectivityMonitor.isOnline();
	}

	public static boolean isAutoNavigating() {
		if (!SessionHolder.exists())
			return false;
		if (!getSession().settings.isRenderAis())
			return false;
		if (!getSession().settings.isLocationSharing())
			return false;
		if (!isBlocked())
			return false;
		return true;
	}

	/**
	 * True only when the subscription has expired and fewer than 7 days have passed since first
	 * use. For example, day 6 gives true and day 7 gives false. No session or no subscription
	 * manager gives false.
	 */
	protected static boolean isStepperDisabled() {
		if (!SessionHolder.exists())
			return false;
		if (getSession().subscriptionManager == null)
			return false;
		if (!getSession().subscriptionManager.isExpired())
			return false;
		return getSession().settings.getDaysSinceFirstUse() < 7;
	}

	protected static SessionTable getPreferences() {
		return getAppState().sessionTable;
	}

	public static TripManager getMapSettings() {
		return getSession().tripController;
	}

	public static BoatList getBoatStore() {
		return getAppState().cookieTable;
	}

	public static FriendStore getRouteStore() {
		return getAppState().profileTable;
	}

	public static AbstractLogger getLogger() {
		if (!SessionHolder.exists())
			return logger;
		return getSession().getLogger();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both location handles are set only here, so isGpsEnabled, startLocationUpdates and
		// stopLocationUpdates must not run before onCreate.
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		fusedLocationClient = LocationServices.a(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Updates stop whenever the activity is no longer visible, so a subclass that wants them
		// again must call startLocationUpdates again after restart.
		stopLocationUpdates();
	}

	protected boolean isFinishingOrStopped() {
		return exiting || isFinishing();
	}

	protected void markExiting() {
		exiting = true;
	}

	protected static String formatMegabytes(long bytes) {
		// Integer division truncates at each step: 1,572,864 bytes becomes 1536 KB, then 1, giving
		// "1 MB".
		return (int) (bytes / 1024 / 1024) + " MB";
	}

	/**
	 * The ballot box characters prefix the localized ON or OFF text; buildYesNo does the same with
	 * YES and NO.
	 */
	protected String buildCheckbox(boolean value) {
		if (value)
			return "\u2611 " + localize(Localizer.Key.ON);
		else
			return "\u2610 " + localize(Localizer.Key.OFF);
	}

	protected String buildYesNo(boolean value) {
		if (value)
			return "\u2611 " + localize(Localizer.Key.YES);
		else
			return "\u2610 " + localize(Localizer.Key.NO);
	}

	/**
	 * Matching is exact and case-sensitive; any name not listed, including "Night", returns false.
	 */
	protected boolean isKnownMapStyle(final String style) {
		switch (style) {
		case "gogo":
		case "hero":
		case "tommy":
		case "aqui":
		case "topo":
		case "nature":
		case "ocean":
		case "street":
		case "day":
		case "day-online":
		case "formal":
		case "night":
		case "night-online":
			return true;
		default:
			return false;
		}
	}

	/**
	 * Without a session, the fixed AMSTERDAM_CENTER point is returned instead of a real position.
	 */
	public GeoPoint getLocation() {
		if (!SessionHolder.exists())
			return CountryRegions.AMSTERDAM_CENTER;
		else
			return getSession().getCurrentPoint();
	}

	public RestrictionType getStepperMode() {
		if (!SessionHolder.exists())
			return RestrictionType.STEPPER_NONE;
		else
			return getSession().getStepperMode();
	}

	/**
	 * Without a session, this returns 15; otherwise it returns the session's step count.
	 */
	public int getStepperInterval() {
		if (!SessionHolder.exists())
			return 15;
		else
			return getSession().getStepCount();
	}

	public int getStepperIndex() {
		if (!SessionHolder.exists())
			return 0;
		else
			return getSession().getPointIndex();
	}

	public int getStepperCount() {
		if (!SessionHolder.exists())
			return 0;
		else
			return getSession().getRoutePointCount();
	}

	/**
	 * The result is the loaded map's version as a decimal string, or "0" when no map is loaded.
	 */
	public String getTripId() {
		return "" + (getMapDatabase() != null ? getMapDatabase().getMapVersion() : 0);
	}

	/**
	 * The value is written through setPointIndex; nothing happens without a session.
	 */
	public void setZoom(final int value) {
		if (!SessionHolder.exists())
			return;
		getSession().setPointIndex(value);
	}

	/**
	 * The route is set first, so the interval is the last value written through setPointIndex.
	 */
	protected void applyStepper(RestrictionType mode, int interval, List points, int index) {
		if (!SessionHolder.exists())
			return;
		getSession().setRoute(mode, points, index);
		getSession().setPointIndex(interval);
	}

	/**
	 * Without a session, getNavigator supplies a fresh MovementDetector, so the distance is
	 * measured from that new object.
	 */
	public double distanceFrom(GeoPoint point) {
		return getNavigator().distanceTo(point);
	}

	public ItemHolder getTimeSource() {
		return getSession().tripStore;
	}

	public boolean isPluggedIn() {
		// A null receiver with the sticky ACTION_BATTERY_CHANGED filter returns the last battery
		// intent without registering anything. Only USB and AC count as plugged; any other value,
		// such as wireless, or the -1 default gives false.
		Intent intent = registerReceiverCompat(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		boolean charging = plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC;
		return charging;
	}

	/**
	 * The language code from getLanguage2 is mapped to a numeric id by MarinaRules.
	 */
	public int getTileLanguage() {
		return MarinaRules.getLanguageIdByName(getLanguage2());
	}

	public String getLanguage2() {
		// With a session the "language" preference is read. When it is unset, or there is no
		// session, the device locale, normalized, is used.
		if (SessionHolder.exists())
			return getSession().getUserDatabase().sessionTable.getString("language", (String) languageLazy.getValue());
		else
			return (String) languageLazy.getValue();
	}

	/**
	 * Without a session, each call returns a new detector, so state set on it is not kept between
	 * calls.
	 */
	public MovementDetector getNavigator() {
		if (!SessionHolder.exists())
			return new MovementDetector();
		else
			return getSession().getMovementDetector();
	}

	protected DistanceUnit getUnits() {
		// The stored "units" value maps 0 to metric, 1 to imperial and 2 to nautical. Any other
		// value is logged and treated as metric, so callers always get one of the three.
		int units = getPreferences().getInt("units", 0);
		switch (units) {
		case 0:
			return DistanceUnit.METRIC;
		case 1:
			return DistanceUnit.IMPERIAL;
		case 2:
			return DistanceUnit.NAUTICAL;
		default:
			Log2.error("unknown units: " + units);
			return DistanceUnit.METRIC;
		}
	}

	protected static Boat getBoat() {
		// When no boat name is stored, the default boat is fetched or created and its name saved,
		// so the second read below returns a non-empty name.
		if (getPreferences().getString("currentboat", "").isEmpty()) {
			// no boat selected yet: take the default one
			AttributeHolder defaultBoat = getBoatStore().getOrCreateDefaultBoat();
			getPreferences().putString("currentboat", defaultBoat.name);
		}
		String boatName = getPreferences().getString("currentboat", "");
		// The stored name is resolved through the boat store and cast to Boat.
		return (Boat) getBoatStore().getNode(boatName);
	}

	public static boolean isCurrentBoatActive() {
		// Calls getBoat, which may write the default boat name into the preferences as a side
		// effect.
		return getBoat().requiresRegistration();
	}

	/**
	 * Both this and getPlannedRoute return null unless hasActiveTrack holds, so callers must
	 * handle null.
	 */
	protected Trip getPosition() {
		if (!hasActiveTrack())
			return null;
		return getSession().getCurrentRoute();
	}

	protected Route getPlannedRoute() {
		if (!hasActiveTrack())
			return null;
		return getSession().getTrip();
	}

	/**
	 * True only with a session and a non-empty profile table.
	 */
	public static boolean hasTrackData() {
		if (!SessionHolder.exists())
			return false;
		if (getRouteStore().isEmpty())
			return false;
		return true;
	}

	/**
	 * Only the name is stored; getBoat later resolves the boat by that name.
	 */
	public void setCurrentBoat(final Boat value) {
		getPreferences().putString("currentboat", value.name);
	}

	public static boolean hasRouteLoaded() {
		return getMapDatabase() != null;
	}

	public static MapDatabase getMapDatabase() {
		return !SessionHolder.exists() ? null : getSession().getMap();
	}

	/**
	 * Requires a current trip that is non-null and not empty, whose main route is also non-null
	 * and not empty; any failed step gives false.
	 */
	protected boolean hasActiveTrack() {
		if (!SessionHolder.exists())
			return false;
		Trip route = getSession().getCurrentRoute();
		if (route == null)
			return false;
		if (route.isEmptyTrip())
			return false;
		Route plan = route.getMainRoute();
		if (plan == null)
			return false;
		return !plan.isEmptyRoute();
	}

	/**
	 * Each point of the GeoCircle is converted, in order, into a LatLng for the map layer.
	 */
	protected static List getCircleCoordinates(GeoPoint center, double radiusMeters) {
		GeoCircle circle = new GeoCircle(center, radiusMeters, 50);
		List result = new ArrayList<>();
		for (GeoPoint p : (Iterable<GeoPoint>) circle.getPoints())
			result.add(new LatLng(p.latitude, p.longitude));
		return result;
	}

	public static LatLng toLatLng(final GeoPoint point) {
		return new LatLng(point.latitude, point.longitude);
	}

	protected boolean isGpsEnabled() {
		// Reports only whether the GPS provider is switched on, not whether location permission is
		// granted.
		return this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * A missing map gives schema 0 from getMapSchemaVersion, so having no map also counts as
	 * needing an update.
	 */
	public boolean needsMapUpdate() {
		int loadedSchemaVersion = getMapSchemaVersion();
		boolean mapNeeded = loadedSchemaVersion != 8;
		if (mapNeeded)
			Log2.info("map schema is " + loadedSchemaVersion + ", needs new map for schema 8");
		return mapNeeded;

	}

	protected boolean isPhoneCapable() {
		return (Boolean) telephonyLazy.getValue();
	}

	public void openPlayStore() {
		final Uri marketUri = Uri.parse("market://details?id=com.dorlalor.navkid");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dorlalor.navkid")));
		}
	}

	/**
	 * Matching is case-insensitive; "frs" becomes "fy", and anything unlisted, such as "es",
	 * becomes "en".
	 */
	private static String normalizeLanguage(String language) {
		switch (language.toLowerCase()) {
		case "nl":
			return "nl";
		case "de":
			return "de";
		case "fr":
			return "fr";
		case "da":
			return "da";
		case "frs": // frisian
			return "fy";
		default:
			return "en";
		}
	}

	/**
	 * Reverses the Frisian mapping for locale building: "fy" becomes "FRS", and any other code is
	 * only uppercased, so "nl" becomes "NL".
	 */
	private static String toLocaleCode(String language) {
		switch (language.toLowerCase()) {
		case "fy":
			return "frs".toUpperCase();
		default:
			return language.toUpperCase();
		}
	}

	public String getDataPath() {
		return (String) this.filesDirLazy.getValue();
	}

	/**
	 * Appends "generated" to the cached absolute files directory path.
	 */
	public String getGeneratedDir() {
		return StringUtils.joinPath(getDataPath(), "generated");
	}

	/**
	 * On the main thread the action runs synchronously; otherwise it is posted and this method
	 * returns at once. Exceptions are logged with the task name, and "2" or "1" in the message
	 * tells which path ran.
	 */
	public void runOnUi(final String task, final Runnable action) {
		if (isOnMainThread()) {
			try {
				action.run();
			} catch (Exception e) {
				Log2.exception("error 2 on UI thread: " + task, e);
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						action.run();
					} catch (Exception e) {
						Log2.exception("error 1 on UI thread: " + task, e);
					}
				}
			});
		}
	}

	protected boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * The device language passes through normalizeLanguage, so an unsupported device locale yields
	 * "en".
	 */
	private final SupplierHolder languageLazy = new SupplierHolder(new ValueProvider2() {
		@Override
		public String getValue() {
			return normalizeLanguage(Locale.getDefault().getLanguage());
		}
	});

	/**
	 * Returns 0 when no map is loaded.
	 */
	public int getMapSchemaVersion() {
		return hasRouteLoaded() ? getMapDatabase().getSchemaVersion() : 0;
	}

	/**
	 * Returns an empty string if the package info lookup throws.
	 */
	public String getAppVersion() {
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return version;
	}

	protected static boolean isFeatureEnabled() {
		return true;
	}

	protected static boolean isFeatureAvailable() {
		return true;
	}

	protected LocationManager locationManager;
	protected FusedLocationProviderClient fusedLocationClient;
	private LocationCallback locationCallback;
	private LocationListener locationListener;

	/**
	 * Returns early, with a log entry, when fine location permission is missing, so callers must
	 * request it first. The callback forwards each result to the listener and is kept in
	 * locationCallback so stopLocationUpdates can remove it. Exceptions are logged, not thrown.
	 */
	protected void startLocationUpdates(LocationListener listener) {
		try {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Log2.error("No permission ACCESS_FINE_LOCATION");
				return;
			}
			this.locationListener = listener;
			Log2.debugDump("Starting fused location updates");
			LocationRequest.a builder = new LocationRequest.a(1000L);
			builder.j(100);
			LocationRequest request = builder.a();
			locationCallback = new LocationCallback() {
				@Override
				public void b(LocationResult result) {
					listener.onLocationChanged(result.d());
				}
			};
			fusedLocationClient.a(request, locationCallback, null);
			Log2.debugDump("Started fused location updates");
		} catch (Exception e) {
			Log2.traceException(e);
		}
	}

	/**
	 * Does nothing if updates were never started; locationCallback is not cleared, so a later call
	 * removes the same callback again.
	 */
	protected void stopLocationUpdates() {
		try {
			if (locationCallback != null) {
				Log2.debugDump("Stopping location updates");
				fusedLocationClient.c(locationCallback);
				Log2.debugDump("Stopped location updates");
			}
		} catch (Exception e) {
			Log2.traceException(e);
		}
	}

	public String localize(Localizer.Key textKey) {
		return Localizer.getCurrentText(textKey);
	}

	/**
	 * Same lookup as localize, with the first character capitalized.
	 */
	public String localizeFormatted(Localizer.Key textKey) {
		return StringUtils.capitalizeFirst(Localizer.getCurrentText(textKey));
	}

	/**
	 * Sets the Localizer language, then the default locale built by toLocaleCode, so "fy" becomes
	 * Locale "FRS", and pushes it to the resources. applyLocale runs after the try block even if
	 * this block failed.
	 */
	protected void setLanguage(String language) {
		try {
			Localizer.setLanguageByName(language);
			Locale locale = new Locale(toLocaleCode(language));
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			config.setLocale(locale);
			getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		} catch (Exception e) {
			Log2.exception("cannot set language: " + language, e);
		}
		applyLocale(language);
	}

	/**
	 * The raw language tag, not the toLocaleCode form, builds the LocaleList. API 25 and above go
	 * through createConfigurationContext; lower levels update the resources directly.
	 */
	private void applyLocale(String language) {
		try {
			Configuration configuration = getBaseContext().getResources().getConfiguration();
			int sdkInt = Build.VERSION.SDK_INT;
			LocaleList localeList = LocaleList.forLanguageTags(language);
			LocaleList.setDefault(localeList);
			configuration.setLocales(localeList);
			if (sdkInt >= 25) {
				getBaseContext().createConfigurationContext(configuration);
			} else {
				getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
			}
		} catch (Exception e) {
			Log2.exception("cannot set language: " + language, e);
		}
	}

	/**
	 * The lowercased code is saved under "language", which getLanguage2 reads before falling back
	 * to the device locale.
	 */
	public void changeLanguage(final String language) {
		setLanguage(language);
		getPreferences().putString("language", language.toLowerCase());
	}

	public FavouriteStore getStatistics() {
		return getAppState().keyValueTable;
	}

	private final SupplierHolder filesDirLazy = new SupplierHolder(new ValueProvider2() {
		@Override
		public String getValue() {
			return getFilesDir().getAbsolutePath();
		}
	});

	protected void copySatellites() {
		installAsset("satellites.zip", "tiles/1");
	}

	/**
	 * The copied archive is expected at the data path plus the asset name, the same arguments
	 * given to copyAsset. It is unzipped into the target directory and then deleted, so only the
	 * extracted files remain.
	 */
	private void installAsset(String assetFile, String unzipDir) {
		Log2.debugDump("Installing " + assetFile + " to " + unzipDir);
		String source = StringUtils.joinPath(this.getDataPath(), assetFile);
		String dest = StringUtils.joinPath(this.getDataPath(), unzipDir);
		AssetCopier.copyAsset(getAssets(), this.getDataPath(), assetFile);
		ZipExtractor.unzip(source, dest);
		FileUtils.deleteFile(source);
	}

	/**
	 * An unset rotation (0) is fixed on first call: landscape stores 2 and anything else stores 1.
	 * For example, a first launch in landscape stores 2 and locks landscape. Stored values other
	 * than 1 or 2 leave the requested orientation unchanged.
	 */
	protected void applyRotation() {
		if (getPreferences().getInt("rotation", 0) == 0) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation != Configuration.ORIENTATION_LANDSCAPE)
				getPreferences().putInt("rotation", 1);
			else
				getPreferences().putInt("rotation", 2);
		}
		int rotation = getPreferences().getInt("rotation", 1);
		switch (rotation) {
		case 1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 2:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}

	/**
	 * Opens a chooser for an rfc822 message with a prefixed subject; any failure is logged using
	 * the localized error text.
	 */
	protected void sendFeedbackEmail(String subject, String text) {
		try {
			new ShareCompat.IntentBuilder(this).setType("message/rfc822").addEmailTo("feedback@mail.example").setSubject("NavKid message: " + subject).setText(text).setChooserTitle(localize(Localizer.Key.PLEASE_SEND_EMAIL)).startChooser();
		} catch (Exception e) {
			Log2.error(localize(Localizer.Key.SOMETHING_WENT_WRONG));
		}
	}

	/**
	 * Only a positive stored number of seconds counts; 0, or an unset value, gives false.
	 */
	protected boolean hasDepartureTime() {
		return getPreferences().getInt("departuretimesec", 0) > 0;
	}

	/**
	 * The origin point yields an empty string; any other point is geocoded against the map
	 * database with the current formatter.
	 */
	protected String describeLocation(GeoPoint point) {
		if (point.isOrigin())
			return "";
		return new RouteGeocoder(getMapDatabase()).buildAdminRoute(point, getFormatter()).getFullName();
	}

	/**
	 * Converts meters into the unit returned by getUnits before formatting; because getUnits
	 * returns only three values, the default branch is not reached through it.
	 */
	public String formatDistance(final double meters) {
		DistanceUnit units = getUnits();
		switch (units) {
		case METRIC:
			return LocalizedStrings.formatNumber(MathUtil.metersToKilometers(meters));
		case IMPERIAL:
			return LocalizedStrings.formatNumber(MathUtil.metersToMiles(meters));
		case NAUTICAL:
			return LocalizedStrings.formatNumber(MathUtil.metersToNauticalMiles(meters));
		default:
			throw new IllegalArgumentException("unknown unit: " + getUnits());
		}
	}

	/**
	 * The bearing is rounded first, so 44.6 becomes 45. sectorIndex then picks one of 16 keys,
	 * ordered clockwise from N, and its result must lie in 0 to 15 to index the array.
	 */
	public Localizer.Key bearingToCompass(final double bearing) {
		int sector = 16;
		int round = (int) Math.round(bearing);
		int index = GeometryUtils.sectorIndex(round, sector);
		// @formatter:off
		Localizer.Key[] keys = new Localizer.Key[] {
				Localizer.Key.N,
				Localizer.Key.NNE,
				Localizer.Key.NE,
				Localizer.Key.ENE,
				Localizer.Key.E,
				Localizer.Key.ESE,
				Localizer.Key.SE,
				Localizer.Key.SSE,
				Localizer.Key.S,
				Localizer.Key.SSW,
				Localizer.Key.SW,
				Localizer.Key.WSW,
				Localizer.Key.W,
				Localizer.Key.WNW,
				Localizer.Key.NW,
				Localizer.Key.NNW };
		// @formatter:on
		return keys[index];
	}

	/**
	 * Built fresh on each call from the current tile language and units, so language or unit
	 * changes apply immediately.
	 */
	public SearchRadius getFormatter() {
		return new SearchRadius(getTileLanguage(), getUnits());
	}

	/**
	 * Creates the session only once per process, because SessionHolder is static; later calls from
	 * any activity keep the existing session.
	 */
	protected void initSession() {
		if (!SessionHolder.exists())
			SessionHolder.set(new NavigationSession(getDataPath(), getAssets(), getConnectivityManager(), this));
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
	 */
	public void dialPhone(final String phoneNumber) {
		final Uri u = Uri.parse("tel:" + phoneNumber);
		startActivity(new Intent(Intent.ACTION_DIAL, u));
	}

	private static final int REQUEST_BROWSER = 1;

	/**
	 * Ignores the request code and result, so any returning activity triggers the pending
	 * callback. It is cleared before posting, so it runs at most once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		TaskHost callback = pendingCallback;
		if (callback != null) {
			pendingCallback = null;
			postTask(callback);
		}
	}

	private TaskHost pendingCallback = null;

	/**
	 * The callback is stored before the activity starts so onActivityResult can find it; a second
	 * call before a result replaces the earlier callback.
	 */
	protected void openWebPage(Context context, final String url, TaskHost callback) {
		try {
			final Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			pendingCallback = callback;
			getLogger().logPair("webvisit", "page", url);
			startActivityForResult(intent, REQUEST_BROWSER);
		} catch (Exception e) {
			Log2.error("cannot open browser on " + url + ": " + e);
		}
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one, such as the main thread.
	 */
	protected void postDelayedTask(final Runnable runnable, final int delayMilliseconds) {
		new Handler().postDelayed(runnable, delayMilliseconds);
	}

	protected void postTask(Runnable r) {
		TaskHost.runIfPresent(r);
	}

	public Bitmap loadBitmap(int resId) {
		return BitmapFactory.decodeResource(this.getResources(), resId);
	}

	/**
	 * On API 33 and above, the receiver is registered as not exported; the return value is the
	 * current sticky intent for the filter, if any.
	 */
	protected Intent registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33)
			return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			return registerReceiver(receiver, filter);
	}

	protected ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}

}
