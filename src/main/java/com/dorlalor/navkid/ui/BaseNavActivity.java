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
import com.obsatro.online.sdk.common.internal.C8;
import com.obsatro.online.sdk.common.internal.E6;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.J3;
import com.obsatro.online.sdk.common.internal.JB;
import com.obsatro.online.sdk.common.internal.Lx;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Mx;
import com.obsatro.online.sdk.common.internal.Nc;
import com.obsatro.online.sdk.common.internal.Ot;
import com.obsatro.online.sdk.common.internal.Pb;
import com.obsatro.online.sdk.common.internal.Ru;
import com.obsatro.online.sdk.common.internal.Tu;
import com.obsatro.online.sdk.common.internal.Ub;
import com.obsatro.online.sdk.common.internal.Vt;
import com.obsatro.online.sdk.common.internal.Vy;
import com.obsatro.online.sdk.common.internal.Wk;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.ai;
import com.obsatro.online.sdk.common.internal.c2;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.ga;
import com.obsatro.online.sdk.common.internal.gb;
import com.obsatro.online.sdk.common.internal.h4;
import com.obsatro.online.sdk.common.internal.o0;
import com.obsatro.online.sdk.common.internal.p0;
import com.obsatro.online.sdk.common.internal.pc;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.q1;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.r1;
import com.obsatro.online.sdk.common.internal.s1;
import com.obsatro.online.sdk.common.internal.ta;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.wi;
import com.obsatro.online.sdk.common.internal.xy;
import com.obsatro.online.sdk.common.internal.yB;
import com.obsatro.online.sdk.common.internal.yc;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseNavActivity extends Activity  {

	static {
		p0.c(Build.VERSION.SDK_INT);
		if (isDebug())
			Xh.M(Xh.a.DEBUG);
	}

	// fallback logger while no session exists
	private final static o0 logger;
	static {
		logger = new C8();
	}

	public static boolean isDebug() {
		return false;
	}

	public static r1 getSession() {
		return s1.c();
	}

	/**
	 * Any failure while querying the package manager counts as no telephony.
	 */
	private final Eg telephonyLazy = new Eg(new yc() {
		@Override
		public Boolean v() {
			try {
				PackageManager pm = getPackageManager();
				return pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
			} catch (Throwable e) {
				return Boolean.FALSE;
			}
		}
	});

	private boolean exiting = false;

	public BaseNavActivity() {}

	public static Ot getAppState() {
		return getSession().F();
	}

	/**
	 * With no session this reports blocked.
	 */
	protected static boolean isBlocked() {
		if (!s1.a())
			return true;
		if (getSession().N.R())
			return true;
		if (s1.a())
			if (getSession().m().j())
				if (getSession().N.Q(getSession().m().e()))
					return true;
		if (isStepperDisabled())
			return true;
		if (!getSession().x.u())
			return true;
		return false;
	}

	/**
	 * Navigating requires a session, N.U(), and isBlocked() to be true. Then either auto
	 * navigation or stored track data counts.
	 */
	public static boolean isNavigating() {
		if (!s1.a())
			return false;
		if (!getSession().N.U())
			return false;
		if (!isBlocked())
			return false;
		return isAutoNavigating() || hasTrackData() == true;
	}

	protected static boolean isMapVisible() {
		return s1.a() && getSession().K.A0();
	}

	public static boolean isAutoNavigating() {
		if (!s1.a())
			return false;
		if (!getSession().N.d())
			return false;
		if (!getSession().N.U())
			return false;
		if (!isBlocked())
			return false;
		return true;
	}

	/**
	 * x is checked for null before x.u() is called.
	 */
	protected static boolean isStepperDisabled() {
		if (!s1.a())
			return false;
		if (getSession().x == null)
			return false;
		if (!getSession().x.u())
			return false;
		// Values below 7 disable the stepper.
		return getSession().N.e() < 7;
	}

	protected static q1 getPreferences() {
		return getAppState().d;
	}

	public static Mx getMapSettings() {
		return getSession().d;
	}

	public static J3 getBoatStore() {
		return getAppState().c;
	}

	public static gb getRouteStore() {
		return getAppState().f;
	}

	/**
	 * Before a session exists, the static fallback logger is returned.
	 */
	public static o0 getLogger() {
		if (!s1.a())
			return logger;
		return getSession().c();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		// Location updates end on every stop; startLocationUpdates must be called again after a
		// restart.
		stopLocationUpdates();
	}

	protected boolean isFinishingOrStopped() {
		return exiting || isFinishing();
	}

	protected void markExiting() {
		exiting = true;
	}

	protected static String formatMegabytes(long bytes) {
		// Integer division truncates, so 1,572,864 bytes gives "1 MB" and anything under 1,048,576
		// bytes gives "0 MB".
		return (int) (bytes / 1024 / 1024) + " MB";
	}

	protected String buildCheckbox(boolean value) {
		if (value)
			return "\u2611 " + localize(Hv.a.ON);
		else
			return "\u2610 " + localize(Hv.a.OFF);
	}

	protected String buildYesNo(boolean value) {
		if (value)
			return "\u2611 " + localize(Hv.a.YES);
		else
			return "\u2610 " + localize(Hv.a.NO);
	}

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

	public cc getLocation() {
		if (!s1.a())
			return yB.b;
		else
			return getSession().g();
	}

	public Ru getStepperMode() {
		if (!s1.a())
			return Ru.STEPPER_NONE;
		else
			return getSession().h();
	}

	public int getStepperInterval() {
		// Without a session the interval defaults to 15.
		if (!s1.a())
			return 15;
		else
			return getSession().i();
	}

	public int getStepperIndex() {
		if (!s1.a())
			return 0;
		else
			return getSession().j();
	}

	public int getStepperCount() {
		if (!s1.a())
			return 0;
		else
			return getSession().f();
	}

	public String getTripId() {
		// Gives "0" when no map database is loaded.
		return "" + (getMapDatabase() != null ? getMapDatabase().Y0() : 0);
	}

	public void setZoom(final int value) {
		if (!s1.a())
			return;
		getSession().D(value);
	}

	protected void applyStepper(Ru mode, int interval, List points, int index) {
		if (!s1.a())
			return;
		getSession().E(mode, points, index);
		getSession().D(interval);
	}

	public double distanceFrom(cc point) {
		return getNavigator().b(point);
	}

	public Tu getTimeSource() {
		return getSession().e;
	}

	public boolean isPluggedIn() {
		// With a null receiver nothing is registered; the call only returns the last battery
		// broadcast.
		Intent intent = registerReceiverCompat(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// Only USB and AC count as charging. Any other plug type, or -1 when the extra is absent,
		// gives false.
		boolean charging = plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC;
		return charging;
	}

	public int getTileLanguage() {
		return wi.k(getLanguage2());
	}

	public String getLanguage2() {
		// Both branches read the "language" preference. When it is unset, the device locale,
		// normalized, is used.
		if (s1.a())
			return getSession().F().d.d1("language", (String) languageLazy.v());
		else
			return getAppState().d.d1("language", (String) languageLazy.v());
	}

	public Nc getNavigator() {
		if (!s1.a())
			return new Nc();
		else
			return getSession().m();
	}

	protected xy getUnits() {
		// The stored values are 0 metric, 1 imperial and 2 nautical. Any other value is logged and
		// treated as metric.
		int units = getPreferences().a1("units", 0);
		switch (units) {
		case 0:
			return xy.METRIC;
		case 1:
			return xy.IMPERIAL;
		case 2:
			return xy.NAUTICAL;
		default:
			Xh.t("unknown units: " + units);
			return xy.METRIC;
		}
	}

	protected static I3 getBoat() {
		// An empty "currentboat" means no boat is chosen yet. The default boat's name is stored
		// first, so the lookup below always has a name to use.
		if (getPreferences().d1("currentboat", "").isEmpty()) {
			// no boat selected yet: take the default one
			Vy defaultBoat = getBoatStore().X0();
			getPreferences().k1("currentboat", defaultBoat.k);
		}
		String boatName = getPreferences().d1("currentboat", "");
		return (I3) getBoatStore().H0(boatName);
	}

	public static boolean isCurrentBoatActive() {
		return getBoat().b2();
	}

	protected Lx getPosition() {
		if (!isRouteLoaded())
			return null;
		return getSession().k();
	}

	protected pr getPlannedRoute() {
		if (!isRouteLoaded())
			return null;
		return getSession().e();
	}

	public static boolean hasTrackData() {
		if (!s1.a())
			return false;
		if (getRouteStore().isEmpty())
			return false;
		return true;
	}

	public void setCurrentBoat(final I3 value) {
		getPreferences().k1("currentboat", value.k);
	}

	public static boolean hasRouteLoaded() {
		return getMapDatabase() != null;
	}

	public static Wk getMapDatabase() {
		return !s1.a() ? null : getSession().x();
	}

	protected boolean isRouteLoaded() {
		if (!s1.a())
			return false;
		Lx route = getSession().k();
		if (route == null)
			return false;
		if (route.s0())
			return false;
		pr plan = route.q0();
		if (plan == null)
			return false;
		return !plan.w1();
	}

	protected static List getCircleCoordinates(cc center, double radiusMeters) {
		Ub circle = new Ub(center, radiusMeters, 50);
		List result = new ArrayList<>();
		// p.j is passed as the latitude and p.k as the longitude; the circle has 50 points.
		for (cc p : (Iterable<cc>) circle.d())
			result.add(new LatLng(p.j, p.k));
		return result;
	}

	public static LatLng toLatLng(final cc point) {
		return new LatLng(point.j, point.k);
	}

	protected boolean isGpsEnabled() {
		return this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean needsMapUpdate() {
		int loadedSchemaVersion = getMapSchemaVersion();
		// Any schema other than 8 asks for a new map, including 0 when no map database is loaded.
		boolean mapNeeded = loadedSchemaVersion != 8;
		if (mapNeeded)
			Xh.F("map schema is " + loadedSchemaVersion + ", needs new map for schema 8");
		return mapNeeded;

	}

	protected boolean isPhoneCapable() {
		return (Boolean) telephonyLazy.v();
	}

	public void openPlayStore() {
		final Uri marketUri = Uri.parse("market://details?id=com.dorlalor.navkid");
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
			// If no app handles the market: scheme, the store page opens in a browser instead.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.dorlalor.navkid")));
		}
	}

	/**
	 * Any language that is not supported falls back to "en". The code "frs" is stored as "fy".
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
	 * This reverses the Frisian mapping: "fy" becomes "FRS", and other codes are upper-cased, so
	 * "nl" becomes "NL".
	 */
	private static String toLocaleCode(String language) {
		switch (language.toLowerCase()) {
		case "fy":
			return "frs".toUpperCase();
		default:
			return language.toUpperCase();
		}
	}

	public String getDataDir() {
		return (String) this.filesDirLazy.v();
	}

	public String getGeneratedDir() {
		return Mr.D(getDataDir(), "generated");
	}

	/**
	 * Exceptions from the action are logged, never thrown to the caller. On the main thread the
	 * action runs at once; otherwise it is queued.
	 */
	public void runOnUi(final String task, final Runnable action) {
		if (isOnMainThread()) {
			try {
				action.run();
			} catch (Exception e) {
				Xh.w("error 2 on UI thread: " + task, e);
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						action.run();
					} catch (Exception e) {
						Xh.w("error 1 on UI thread: " + task, e);
					}
				}
			});
		}
	}

	protected boolean isOnMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	private final Eg languageLazy = new Eg(new yc() {
		@Override
		public String v() {
			return normalizeLanguage(Locale.getDefault().getLanguage());
		}
	});

	public int getMapSchemaVersion() {
		// Returns 0 when no map database is loaded.
		return hasRouteLoaded() ? getMapDatabase().U1() : 0;
	}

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
	protected Pb fusedLocationClient;
	private LocationCallback locationCallback;
	private LocationListener locationListener;

	protected void startLocationUpdates(LocationListener listener) {
		try {
			// Without fine-location permission the method returns before anything is registered,
			// and the previous listener is kept.
			if (E6.a(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Xh.t("No permission ACCESS_FINE_LOCATION");
				return;
			}
			this.locationListener = listener;
			Xh.r("Starting fused location updates");
			// Location updates are requested every 1000 ms.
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
			Xh.r("Started fused location updates");
		} catch (Exception e) {
			Xh.y(e);
		}
	}

	protected void stopLocationUpdates() {
		try {
			// This does nothing if updates were never started.
			if (locationCallback != null) {
				Xh.r("Stopping location updates");
				fusedLocationClient.c(locationCallback);
				Xh.r("Stopped location updates");
			}
		} catch (Exception e) {
			Xh.y(e);
		}
	}

	public String localize(Hv.a textKey) {
		return Hv.b(textKey);
	}

	public String localizeFormatted(Hv.a textKey) {
		return Mr.d(Hv.b(textKey));
	}

	protected void setLanguage(String language) {
		try {
			Hv.e(language);
			Locale locale = new Locale(toLocaleCode(language));
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			config.setLocale(locale);
			getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		} catch (Exception e) {
			Xh.w("cannot set language: " + language, e);
		}
		// This runs even when the block above failed, because it is outside the try.
		applyLocale(language);
	}

	private void applyLocale(String language) {
		try {
			Configuration configuration = getBaseContext().getResources().getConfiguration();
			int sdkInt = Build.VERSION.SDK_INT;
			LocaleList localeList = LocaleList.forLanguageTags(language);
			LocaleList.setDefault(localeList);
			configuration.setLocales(localeList);
			// From API 25 a configuration context is created; older versions update the resources
			// in place.
			if (sdkInt >= 25) {
				getBaseContext().createConfigurationContext(configuration);
			} else {
				getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
			}
		} catch (Exception e) {
			Xh.w("cannot set language: " + language, e);
		}
	}

	public void changeLanguage(final String language) {
		setLanguage(language);
		// The language is stored in lower case, the same form that getLanguage2 reads back.
		getPreferences().k1("language", language.toLowerCase());
	}

	public ga getStatistics() {
		return getAppState().b;
	}

	private final Eg filesDirLazy = new Eg(new yc() {
		@Override
		public String v() {
			return getFilesDir().getAbsolutePath();
		}
	});

	protected void copySatellites() {
		installAsset("satellites.zip", "tiles/1");
	}

	private void installAsset(String assetFile, String unzipDir) {
		Xh.r("Installing " + assetFile + " to " + unzipDir);
		String source = Mr.D(this.getDataDir(), assetFile);
		String dest = Mr.D(this.getDataDir(), unzipDir);
		c2.a(getAssets(), this.getDataDir(), assetFile);
		JB.a(source, dest);
		ta.b(source);
	}

	protected void applyRotation() {
		// A stored 0 means the choice is unset. The first call records the orientation at that
		// moment: 1 for portrait, 2 for landscape.
		if (getPreferences().a1("rotation", 0) == 0) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation != Configuration.ORIENTATION_LANDSCAPE)
				getPreferences().g1("rotation", 1);
			else
				getPreferences().g1("rotation", 2);
		}
		int rotation = getPreferences().a1("rotation", 1);
		// Values other than 1 and 2 leave the requested orientation as it is.
		switch (rotation) {
		case 1:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 2:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
	}

	protected void sendFeedbackEmail(String subject, String text) {
		try {
			new Vt.a(this).h("message/rfc822").a("feedback@mail.example").f("NavKid message: " + subject).g(text).e(localize(Hv.a.PLEASE_SEND_EMAIL)).i();
		} catch (Exception e) {
			Xh.t(localize(Hv.a.SOMETHING_WENT_WRONG));
		}
	}

	/**
	 * Zero or negative values count as no departure time.
	 */
	protected boolean hasDepartureTime() {
		return getPreferences().a1("departuretimesec", 0) > 0;
	}

	protected String describeLocation(cc point) {
		if (point.H0())
			return "";
		return new er(getMapDatabase()).B(point, getFormatter()).s1();
	}

	public String formatDistance(final double meters) {
		xy units = getUnits();
		switch (units) {
		case METRIC:
			return qg.n0(h4.n(meters));
		case IMPERIAL:
			return qg.n0(h4.o(meters));
		case NAUTICAL:
			return qg.n0(h4.p(meters));
		default:
			// This is reached only if xy has a constant not handled above.
			throw new IllegalArgumentException("unknown unit: " + getUnits());
		}
	}

	public Hv.a bearingToCompass(final double bearing) {
		int sector = 16;
		int round = (int) Math.round(bearing);
		// The table lists 16 compass points clockwise from north, each covering 360 / 16 = 22.5
		// degrees; index must fall in 0..15 or the array access throws.
		int index = pc.G(round, sector);
		// @formatter:off
		Hv.a[] keys = new Hv.a[] {
				Hv.a.N,
				Hv.a.NNE,
				Hv.a.NE,
				Hv.a.ENE,
				Hv.a.E,
				Hv.a.ESE,
				Hv.a.SE,
				Hv.a.SSE,
				Hv.a.S,
				Hv.a.SSW,
				Hv.a.SW,
				Hv.a.WSW,
				Hv.a.W,
				Hv.a.WNW,
				Hv.a.NW,
				Hv.a.NNW };
		// @formatter:on
		return keys[index];
	}

	public ai getFormatter() {
		return new ai(getTileLanguage(), getUnits());
	}

	protected void initSession() {
		// A session is created only once; later calls keep the existing one.
		if (!s1.a())
			s1.b(new r1(getDataDir(), getAssets(), getConnectivityManager(), this));
	}

	public void dialPhone(final String phoneNumber) {
		final Uri u = Uri.parse("tel:" + phoneNumber);
		startActivity(new Intent(Intent.ACTION_DIAL, u));
	}

	private static final int REQUEST_BROWSER = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The callback is cleared before it is posted, so a second result cannot run it again. It
		// runs whatever the request and result codes are.
		w4 callback = pendingCallback;
		if (callback != null) {
			pendingCallback = null;
			postTask(callback);
		}
	}

	private w4 pendingCallback = null;

	protected void openWebPage(Context context, final String url, w4 callback) {
		try {
			final Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", url);
			// Only one callback can be pending; opening another page before the first returns
			// replaces it.
			pendingCallback = callback;
			getLogger().h("webvisit", "page", url);
			startActivityForResult(intent, REQUEST_BROWSER);
		} catch (Exception e) {
			Xh.t("cannot open browser on " + url + ": " + e);
		}
	}

	protected void postDelayedTask(final Runnable runnable, final int delayMilliseconds) {
		// new Handler() binds to the calling thread's looper, so this must be called from a thread
		// that has one.
		new Handler().postDelayed(runnable, delayMilliseconds);
	}

	protected void postTask(Runnable r) {
		w4.a(r);
	}

	public Bitmap loadBitmap(int resId) {
		return BitmapFactory.decodeResource(this.getResources(), resId);
	}

	protected Intent registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 the receiver is registered as not exported.
		if (Build.VERSION.SDK_INT >= 33)
			return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			return registerReceiver(receiver, filter);
	}

	protected ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	// Other names the NavigationActivity and ApplicationActivity code uses for the members above.

	/**
	 * This activity, for code that reaches the statics above through baseNav.
	 */
	protected final BaseNavActivity baseNav = this;

	public static I3 getCurrentBoat() {
		return getBoat();
	}

	public static Wk getTrip() {
		return getMapDatabase();
	}

	protected boolean hasActiveTrack() {
		return isRouteLoaded();
	}

	public String translate(Hv.a textKey) {
		return localize(textKey);
	}

	public String localizeUpper(Hv.a textKey) {
		return localizeFormatted(textKey);
	}

}
