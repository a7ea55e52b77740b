package com.dorlalor.navkid.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.I3;
import com.obsatro.online.sdk.common.internal.J3;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Rm;
import com.obsatro.online.sdk.common.internal.Sm;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Xy;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.xz;

public class ApplicationActivity extends BaseMapActivity {

	protected Intent initialIntent;
	private int menuIndex;

	protected void showMapSettings(final w4 done) {

		// Re-invokes showMapSettings with the same done, so after any entry's action the menu is
		// rebuilt with current values; done reaches only the final showMenuDialog.
		final w4 handler = new w4() {

			@Override
			public void run() {
				showMapSettings(done);
			}
		};

		un menu = new un(this.translate(Hv.a.MAP_SCREEN), R.mipmap.map);
		final String styleName = App.settings().d1("style", "day");
		menu.a(new MenuEntry(translate(Hv.a.DAY_MAP_STYLE), getStyleIconRes(styleName), true, new w4() {
			@Override
			public void run() {
				showMapStyleMenu(true, handler);
			}
		}));

		final String nightStyle = App.settings().d1("stylenight", "night");
		// The night style entry is enabled only while autonightmode is on, which defaults to true.
		menu.a(new MenuEntry(translate(Hv.a.NIGHT_MAP_STYLE), getStyleIconRes(nightStyle), App.settings().X0("autonightmode", true), new w4() {
			@Override
			public void run() {
				showMapStyleMenu(false, handler);
			}
		}));
		menu.a(this.createToggleItem("autonightmode", true, Hv.a.AUTO_NIGHT_MODE, R.mipmap.moon, true, handler) );
		menu.a(this.createAisRenderItem(handler) );

		menu.a(this.createToggleItem("mapnorthup", true, Hv.a.MAP_NORTH_UP, R.mipmap.north, true, handler));
		menu.a(this.createToggleItem("mapautorotate", true, Hv.a.MAP_AUTO_ROTATE, R.mipmap.north_chevron, true, handler));
		menu.a(this.createToggleItem("map3d", true, Hv.a.MAP_3D, R.mipmap.ahead, true, handler));
		menu.a(this.createToggleItem("showcourseline", true, Hv.a.SHOW_COURSE_LINE, R.mipmap.look, true, handler));
		// The course line colour can be chosen only while showcourseline is on.
		menu.a(this.createColourItem("colourcourseline", Color.RED, this.translate(Hv.a.COURSE_LINE_COLOUR), R.mipmap.look, App.settings().X0("showcourseline", true), handler));
		menu.a(this.createColourItem("colouraimline", Color.BLUE, this.translate(Hv.a.TARGET_LINE_COLOUR), R.mipmap.target, true, handler));
		// Each radius is 0–100000 m, with defaults of 100, 1000 and 10000. A radius of 0 disables
		// the matching colour entry below.
		menu.a(this.createNumberItem("circleradius1", "m", 0, 100000, 100, this.translate(Hv.a.CIRCLE_RADIUS) + " 1", R.mipmap.circle_plus_dot, true, handler));
		menu.a(this.createNumberItem("circleradius2", "m", 0, 100000, 1000, this.translate(Hv.a.CIRCLE_RADIUS) + " 2", R.mipmap.circle_plus_dot, true, handler));
		menu.a(this.createNumberItem("circleradius3", "m", 0, 100000, 10000, this.translate(Hv.a.CIRCLE_RADIUS) + " 3", R.mipmap.circle_plus_dot, true, handler));

		// a circle's colour can only be chosen while that circle has a radius
		boolean circle1Used = App.model().N.l() > 0;
		boolean circle2Used = App.model().N.n() > 0;
		boolean circle3Used = App.model().N.p() > 0;
		menu.a(this.createColourItem("circlecolour1", Color.LTGRAY, this.translate(Hv.a.COLOUR_FOR_CIRCLE) + " 1", R.mipmap.circle_plus_dot, circle1Used, handler));
		menu.a(this.createColourItem("circlecolour2", Color.LTGRAY, this.translate(Hv.a.COLOUR_FOR_CIRCLE) + " 2", R.mipmap.circle_plus_dot, circle2Used, handler));
		menu.a(this.createColourItem("circlecolour3", Color.LTGRAY, this.translate(Hv.a.COLOUR_FOR_CIRCLE) + " 3", R.mipmap.circle_plus_dot, circle3Used, handler));
		showMenuDialog(menu, done);
	}

	@Override
	protected void askPermission(final w4 done, final Yq giveFriendName) {

		// Calls refreshUnits before rebuilding this menu, so boat edits show up in the reopened
		// list.
		final w4 handler = new w4() {

			@Override
			public void run() {

				ApplicationActivity.this.refreshUnits();
				askPermission(done, giveFriendName);
			}
		};

		J3 boats = App.boats();
		// With exactly one itinerary, the first boat in U0() is made current before the list is
		// built.
		if (this.getItineraryCount() == 1) {
			this.setCurrentBoat((I3) App.boats().U0().get(0));
		}
		un menu = new un(translate(Hv.a.MY_BOATS), R.mipmap.yacht);
		menu.a(new MenuEntry(translate(Hv.a.CREATE), R.mipmap.zoomin, true, new BoatNameTask(this, handler)));
		for (I3 boat : (Iterable<I3>) boats.U0()) {
			final I3 temp = boat;
			String extra = "";
			// The "(current)" suffix is added only when there is more than one itinerary and this
			// boat equals App.currentBoat().
			if ((this.getItineraryCount() > 1) && App.currentBoat().equals(temp)) {
				extra = " (" + translate(Hv.a.CURRENT) + ")";
			}
			menu.a(new MenuEntry(temp.q0() + extra, this.getBoatIcon(temp.Y1()), true, new SaveBoatTask(this, temp, giveFriendName, handler)));
		}
		menu.a(new MenuEntry(translate(Hv.a.CREATE_FROM_QR), R.mipmap.qr, true, new w4() {

			@Override
			public void run() {

				String msg = "";
				msg += translate(Hv.a.CAN_SCAN_ITINERARY_QR);
				msg += ". ";
				msg += translate(Hv.a.CAMERA_CAN_QR);
				showInfoWithCallback(msg, handler);
			}
		}));
		this.showMenuDialog(menu, done);
	}

	@Override
	protected void addStopMarker(final cc clickPoint, final Rm searchResult, final Bt stops) {

		final w4 handler = new w4() {

			@Override
			public void run() {

				addStopMarker(clickPoint, searchResult, stops);
			}
		};

		String title;
		if (stops.isEmpty()) {
			title = getStructureLabel(searchResult);
		} else {
			title = translate(Hv.a.REGISTERED_BLUE_WAVE);
		}

		un menu = new un(title, R.mipmap.bridge);
		// searchResult may be null here. When it is null, or T is null or empty, only the stop
		// entries are listed.
		if ((searchResult != null) && (searchResult.T != null) && (searchResult.T.isEmpty() == false)) {

			final String number = searchResult.T;
			// With a non-empty T and no stops, showStatus runs directly and returns, so no menu is
			// shown. With stops, the same call becomes the first entry instead.
			if (stops.isEmpty()) {
				showStatus(number, getStructureLabel(searchResult));
				return;
			}
			menu.a(new MenuEntry(getStructureLabel(searchResult), R.mipmap.phone, true, new w4() {

				@Override
				public void run() {

					showStatus(number, getStructureLabel(searchResult));
				}
			}));
		}
		// Distances are measured from the clicked point, not from the device location, despite the
		// variable name.
		cc currentPosition = clickPoint;
		for (Sm stop : (Iterable<Sm>) stops) {
			String stopName = stop.a3();
			String sailPlan = stop.g3();
			cc stopPosition = App.mapData().W0(stop.K0());
			double distanceGeodesic = currentPosition.s0(stopPosition);
			String dist = qg.F(getFormatter(), distanceGeodesic);
			menu.a(new MenuEntry(sailPlan + " (" + dist + ")" + "\n" + stopName, R.mipmap.cloud_ok, true, new ZoomAndPanTask(this, stopPosition)));
		}
		this.showMenu(menu);
	}

	@Override
	public void searchPlaces(final String text, w4 done) {

		// When offline, nothing is logged and done is never run.
		if (!App.isOnline()) {
			this.showSadCloudText(translate(Hv.a.NO_INTERNET_RETRY_LATER));
			return;
		}

		// The requested text is logged as the url before the page opens.
		App.analytics().h("openwebpage", "url", text);
		openWebPage(this, text, done);
	}

	@Override
	protected void updateTag(Hh friends) {

		un menu = new un(translate(Hv.a.ARRIVALS), R.mipmap.arrival);
		er finder = new er(App.mapData());
		for (int i = 0; i < friends.size(); i++) {

			final Gh tag = (Gh) friends.get(i);

			fb friend = App.model().A.O0(tag);
			// Tags that O0 cannot match are left out of the list.
			if (friend == null) {
				continue;
			}
			int iconResourceId = this.speedIcon(tag);

			String info;
			String friendName = getFriendLabel(tag, friend);
			info = tag.i1(this.getFormatter());
			String speedText = friendName + ", " + info + "\n" + getLocationText(finder, tag, true);
			menu.a(new MenuEntry(speedText, iconResourceId, true, new w4() {

				@Override
				public void run() {

					centerOnLocation(tag.f(), 16.0);
					setCameraMode(Jj.PANNING);
				}
			}));
		}
		this.showMenu(menu);
	}

	protected void showNavigationSettings(final w4 done) {

		final w4 handler = new w4() {

			@Override
			public void run() {

				showNavigationSettings(done);
			}

		};
		// showTags gates the friends, arrivals and warning-distance entries below.
		boolean showTags = App.model().N.U();

		un menu = new un(translate(Hv.a.NAVIGATION_VIEW), R.mipmap.maxspeed);
		menu.a(this.createToggleItem("showcompass", true, Hv.a.SHOW_COMPASS, R.mipmap.map_compass, true, handler));
		menu.a(this.createLabelledToggleItem("autohideindicators", false, translate(Hv.a.AUTO_HIDE_ICON_BAR), R.mipmap.hide, true, handler));
		menu.a(this.createLabelledToggleItem("hidestatusbarwhilepanning", false, translate(Hv.a.HIDE_STATUE_BAR_WHEN_PANNING), R.mipmap.hide, true, handler));
		menu.a(this.createLabelledToggleItem("showrain", true, translate(Hv.a.RAIN_RADAR), R.mipmap.buienradar, true, handler));
		menu.a(this.createToggleItem("showrules", true, Hv.a.SHOW_LEGISLATION, R.mipmap.centificate, true, handler));
		menu.a(this.createToggleItem("showmaxspeed", true, Hv.a.SHOW_MAX_SPEED, R.mipmap.maxspeed, true, handler));
		menu.a(this.createLabelledToggleItem("showtimetotravel", true, translate(Hv.a.SHOW_TTT), R.mipmap.clock_dial, true, handler));
		menu.a(this.createToggleItem("showradiochannel", true, Hv.a.SHOW_RADIO_CHANNEL, R.mipmap.radio, true, handler));
		menu.a(this.createToggleItem("showphone", true, Hv.a.SHOW_PHONE, R.mipmap.phone, true, handler));
		menu.a(this.createToggleItem("showfriends", true, Hv.a.SHOW_FRIENDS_NEARBY, R.mipmap.happy_friend, showTags, handler));
		menu.a(this.createToggleItem("showarrivals", true, Hv.a.SHOW_ARRIVALS, R.mipmap.arrival, showTags, handler));
		int ms = App.model().N.H();
		String msg = translate(Hv.a.FRIEND_ARRIVAL_WARNING_DISTANCE) + "\n" + ms + " m";
		// This entry is enabled only when showTags is set and J0() is true.
		menu.a(new MenuEntry(msg, R.mipmap.alarmclock, showTags && App.model().N.J0(), new w4() {

			@Override
			public void run() {

				// Input is limited to 10–500000 m and starts at the stored H() value.
				showIntInput(translate(Hv.a.WARNING_DISTANCE) + " (m)", 10, 500000, App.model().N.H(), new Yq() {

					@Override
					public void c(Object value) {

						this.handleValue((Integer)value);
					}

					public void handleValue(Integer newValue) {

						// A null value leaves the distance unchanged, but handler still runs, so
						// the menu reopens either way.
						if (newValue != null) {
							App.model().N.p0(newValue);
						}
						w4.a(handler);
					}
				}, R.mipmap.alarmclock);
			}
		}));
		// The stop alert distance is 0–10000 m, with a default of 300.
		menu.a(this.createNumberItem("stopdistance", "m", 0, 10000, 300, translate(Hv.a.DISTANCE_FOR_STOP_ALERT), R.mipmap.alert2, true, handler));
		menu.a(this.createLabelledToggleItem("biglocationbubble", true, translate(Hv.a.SHOW_BIG_TEXT_DESC), R.mipmap.textinput, true, handler));

		this.showMenuDialog(menu, done);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The launch intent is kept and handled later in onResume, after the base activity has set
		// up its views.
		this.initialIntent = this.getIntent();

		this.applyRouteOptions();

		// Each listener ignores changes until the map is ready. A change arriving off the main
		// thread is dropped, not re-posted.
		App.boats().s0(new Yq() {

			@Override
			public void c(Object value) {

				this.handleChange((Xy) value);
			}

			public void handleChange(final Xy change) {

				if (isMapNotReady()) {
					return;
				}

				if (!isOnMainThread()) {
					return;
				}

				String key = "boat";
				App.analytics().h(key, change.k, change.l);

				String value = change.l;
				if (Xh.H()) {
					Xh.r("Setting " + change.k + " changed to " + value);
				}

				updateSelectedInfo();
				ApplicationActivity.this.refreshMap(true);
				ApplicationActivity.this.refreshUnits();
				ApplicationActivity.this.updateDepartureMarker(false);
			}

		});
		App.friends().s0(new Yq() {

			@Override
			public void c(Object value) {

				this.handleChange((Xy) value);
			}

			public void handleChange(final Xy change) {

				if (isMapNotReady()) {
					return;
				}

				if (!isOnMainThread()) {
					return;
				}

				String key = "friend";
				App.analytics().h(key, change.k, change.l);

				App.model().A.b1();
				App.model().A.a1();
			}

		});
		App.settings().s0(new Yq() {

			@Override
			public void c(Object value) {

				this.handleChange((Xy) value);
			}

			public void handleChange(final Xy change) {

				if (isMapNotReady()) {
					return;
				}

				if (!isOnMainThread()) {
					return;
				}

				String value = change.l;
				if (Xh.H()) {
					Xh.r("Setting " + change.k + " changed to " + value);
				}

				String key = "setting";
				App.analytics().h(key, change.k, value);

				String id = change.k;

				// react to the changed setting
				switch (id) {

					case "autonightmode":
					case "language":
					case "bridgeindm":
					case "style":
					case "stylenight":

						// Style, language and night-mode changes affect map rendering, labels and
						// panels together, so the full location, view and navigation refresh runs.
						handleLocationUpdate(true);
						App.model().A.Y0();
						ApplicationActivity.this.updateViewsForState();
						ApplicationActivity.this.updateNavigationState();
						break;
					case "showtimetotravel":

						ApplicationActivity.this.updateViewsForState();
						break;
					case "showphone":
					case "showrules":
					case "showfriends":
					case "autohideindicators":
					case "showmaxspeed":
					case "showrain":
					case "showradiochannel":
					case "showarrivals":

						updateSelectedInfo();
						break;
					case "currentboat":
					case "usetimetables":

						ApplicationActivity.this.updateDepartureMarker(false);
						break;
					case "avoided":
					case "haskvb1":
					case "haskvb2":
					case "ignorenocargo":
					case "avoidrpr":
					case "ignoremaxspeed":
					case "ignoreobstructions":
					case "ignoreoneway":
					case "avoiddanger":
					case "avoidsea":
					case "avoidfp":
					case "ignorenoentry":
					case "avoidgm":
					case "avoidws":
					case "avoidtss":
					case "avoidlp":
					case "avoidtz":
					case "avoidbridges":
					case "avoidbigcanals":
					case "avoidopenwater":
					case "ignorenoengine":
					case "avoidhighspeed":
					case "avoidbva":
					case "avoidbvsp":
					case "avoidkgt":
					case "avoidkvb2":
					case "avoidlocks":
					case "replan":
					case "ignorenosport":
					case "experienced":

						ApplicationActivity.this.recenterMap();
						break;
					case "mapnorthup":
					case "map3d":
					case "mapautorotate":
					case "showcompass":

						ApplicationActivity.this.updateInfoPanel3();
						break;
					case "circleradius1":
					case "circleradius2":
					case "circleradius3":
					case "circlecolour1":
					case "circlecolour2":
					case "circlecolour3":

						ApplicationActivity.this.drawHighlightLines();
						break;
					case "colourcourseline":
					case "colouraimline":
					case "showcourseline":

						ApplicationActivity.this.updateRouteLines();
						break;
					case "warningdistancearrivals":

						App.model().A.a1();
						break;
					case "rotation":

						ApplicationActivity.this.resetNavigation();
						break;
					case "renderais":
					case "locationsharing":

						// While overlays are locked, this change is not applied here and is not
						// retried later by this listener.
						if (App.overlaysLocked() == false) {
							ApplicationActivity.this.resetMapOverlays();
						}
						break;
					case "departuretimesec":

						ApplicationActivity.this.updateViewsForState();
						ApplicationActivity.this.updateDepartureMarker(false);
						break;
					case "units":

						ApplicationActivity.this.updateViewsForState();
						ApplicationActivity.this.updateNavigationState();
						break;
					case "purchase_map_world":

						break;
					default:

						change.k.startsWith("showpoi_");
						break;
				}
			}

		});

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onLowMemory() {

		App.analytics().e("lowMemory");
		super.onLowMemory();
	}

	@Override
	public void onNewIntent(final Intent intent) {

		this.handleIntent(intent, new w4() {

			@Override
			public void run() {
				ApplicationActivity.this.processPendingIntent();
			}
		});
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (this.initialIntent != null) {

			this.handleIntent(initialIntent, new w4() {

				@Override
				public void run() {
					ApplicationActivity.this.processPendingIntent();
				}
			});
			// Cleared after the first resume, so later resumes do not handle the launch intent
			// again.
			this.initialIntent = null;
		}
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Location updates stop whenever the activity is no longer visible. Nothing in this class
		// restarts them in onStart or onResume.
		stopLocationUpdates();
	}

	@Override
	protected void showMarkerDetails(final fa mark, w4 done) {

		// This title is a literal string and is not passed through translate.
		un menu = new un("Favourite type", this.getMarkerResIdFor(mark));

		for (final fa.a aType : fa.a.values()) {

			menu.a(new MenuEntry(Mr.d(this.getPointTypeLabel(aType, this.getTileLanguage())), this.getMarkerResId(aType), true, new w4() {

				@Override
				public void run() {

					final fa.a newType = aType;
					// Analytics and the marker redraw happen only when I0 returns true.
					if (mark.I0(newType)) {
						App.analytics().n("changefavtype", mark.q0(), mark.F0().toString());
						addMapMarkers();
					}
				}
			}));
		}

		// The entry actions never call done themselves.
		this.showRefreshedMenu(menu, done);
	}

	protected String getNeedsInternetMessage() {
		return translate(Hv.a.NEEDS_INTERNET);
	}

	// every 20th call toggles the premium tiles
	public boolean onSecretTap() {

		this.menuIndex = this.menuIndex + 1;
		// Because the counter resets to 0, exactly 20 calls are needed for each toggle, and calls
		// 1–19 return false.
		if (this.menuIndex >= 20) {
			this.menuIndex = 0;
			// premiumTiles holds the value before the toggle. False means premium is being
			// switched on, so the "premium" option is applied. True means it is being switched
			// off, so the "day" style is restored.
			boolean premiumTiles = App.settings().X0("premiumtiles", false);
			App.settings().e1("premiumtiles", ! premiumTiles);
			if (premiumTiles == false) {
				this.applyOption("premium", true, null);
			} else {
				this.applyMapStyle("day", true);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void showButtonTag(boolean friends, Hh tags) {

		String key = this.translate(Hv.a.FRIENDS);
		// The non-friends title is wrapped in quotes. For example, if FRIENDS translates to
		// Friends, the title becomes "Friends" followed by the NEARBY text.
		String title = friends ? key : ("\"" + key + "\"");
		un menu = new un(title + " " + translate(Hv.a.NEARBY), this.friendIcon(friends));
		er finder = new er(App.mapData());
		for (int i = 0; i < tags.size(); i++) {

			final Gh tag = (Gh) tags.get(i);
			fb friend = App.model().A.O0(tag);
			if (friend == null) {
				continue;
			}
			// Tags whose friend's G0() differs from the requested flag are skipped, so each menu
			// lists one group only.
			if (friend.G0() != friends) {
				continue;
			}
			int iconResource = this.speedIcon(tag);

			String label = this.getFriendLabel(tag, friend);
			menu.a(new MenuEntry(label + "\n" + getLocationText(finder, tag, true), iconResource, true, new w4() {

				@Override
				public void run() {

					centerOnLocation(tag.f(), 16.0);
					setCameraMode(Jj.PANNING);
				}
			}));
		}

		this.showMenu(menu);
	}

	protected void showBoatTypeMenu(final I3 boat, final w4 done) {

		// The entries only set the boat type and never call done. showRefreshedMenu receives done.
		un menu = new un(translate(Hv.a.BOAT_TYPE), this.routeAvoidCode(boat.Y1()));

		menu.a(new MenuEntry(translate(Hv.a.CRUISER), this.getBoatIcon(xz.CRUISER), true, new w4() {

			@Override
			public void run() {
				boat.a3(xz.CRUISER);
			}
		}));

		menu.a(new MenuEntry(translate(Hv.a.YACHT), this.getBoatIcon(xz.YACHT), true, new w4() {

			@Override
			public void run() {
				boat.a3(xz.YACHT);
			}
		}));

		menu.a(new MenuEntry(translate(Hv.a.CONSOLE_BOAT), this.getBoatIcon(xz.CONSOLE_BOAT), true, new w4() {

			@Override
			public void run() {
				boat.a3(xz.CONSOLE_BOAT);
			}
		}));

		menu.a(new MenuEntry(translate(Hv.a.CARGO_SHIP), this.getBoatIcon(xz.CARGO_SHIP), true, new w4() {

			@Override
			public void run() {
				boat.a3(xz.CARGO_SHIP);
			}
		}));

		menu.a(new MenuEntry(translate(Hv.a.CANOE), this.getBoatIcon(xz.CANOE), true, new w4() {

			@Override
			public void run() {
				boat.a3(xz.CANOE);
			}
		}));

		this.showRefreshedMenu(menu, done);
	}

}
