package com.dorlalor.navkid.ui;

import android.content.Intent;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.ng;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;

/**
 * Builds the language, map style, legend, subscription, licence and system menus, and applies
 * licence codes. Each menu's refresh or again callback rebuilds the same menu with the original
 * onDone.
 */
public class ApplicationActivity extends NavigationActivity
{
	protected Intent initialIntent;

	private final Eg chartLayer;

	protected void showLanguageMenu(final w4 onDone) {
		if (AppGlobals.isDebug()) {
			// This runs before localize() builds the title, so in debug the menu uses the reloaded
			// strings.
			AppGlobals.getSession().localization.reload();
		}

		un menu = new un(localize(Hv.a.LANGUAGE), R.mipmap.language);
		// Language names are fixed in their own language, so they do not change with the current
		// localization. The codes passed to changeLanguage are two-letter uppercase.
		menu.a(new MenuEntry("Nederlands", R.mipmap.flag_nl, true, new w4() {
			@Override
			public void run() {
				changeLanguage("NL");
			}
		}));
		menu.a(new MenuEntry("Frysk", R.mipmap.fy, true, new w4() {
			@Override
			public void run() {
				changeLanguage("FY");
			}
		}));
		menu.a(new MenuEntry("English", R.mipmap.en, true, new w4() {
			@Override
			public void run() {
				changeLanguage("EN");
			}
		}));
		menu.a(new MenuEntry("Deutsch", R.mipmap.flag_de, true, new w4() {
			@Override
			public void run() {
				changeLanguage("DE");
			}
		}));
		menu.a(new MenuEntry("Français", R.mipmap.flag_fr, true, new w4() {
			@Override
			public void run() {
				changeLanguage("FR");
			}
		}));
		menu.a(new MenuEntry("Dansk", R.mipmap.flag_dk, true, new w4() {
			@Override
			public void run() {
				changeLanguage("DA");
			}
		}));
		menu.a(new MenuEntry("Svenska", R.mipmap.flag_se, true, new w4() {
			@Override
			public void run() {
				changeLanguage("SV");
			}
		}));
		menu.a(new MenuEntry("Italiano", R.mipmap.flag_it, true, new w4() {
			@Override
			public void run() {
				changeLanguage("IT");
			}
		}));
		menu.a(new MenuEntry("Español", R.mipmap.flag_es, true, new w4() {
			@Override
			public void run() {
				changeLanguage("ES");
			}
		}));
		menu.a(new MenuEntry("Português", R.mipmap.flag_pt, true, new w4() {
			@Override
			public void run() {
				changeLanguage("PT");
			}
		}));

		showRefreshedMenu(menu, onDone);
	}

	public void showMapStyleMenu(final boolean reopen, final w4 onDone) {

		un menu = new un(localize(Hv.a.DAY_MAP_STYLE), R.mipmap.day);
		// Offline styles pass only reopen. onDone is not forwarded to applyMapStyle.
		menu.a(new MenuEntry("Harborway Day", R.mipmap.day, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("day", reopen);
			}
		}));
		menu.a(new MenuEntry("Harborway Night", R.mipmap.night, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("night", reopen);
			}
		}));
		menu.a(new MenuEntry("Harborway Street", R.mipmap.street, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("street", reopen);
			}
		}));
		menu.a(new MenuEntry("Harborway Hero", R.mipmap.hero, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("hero", reopen);
			}
		}));
		menu.a(new MenuEntry("Harborway Aqui", R.mipmap.aqui, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("aqui", reopen);
			}
		}));
		menu.a(new MenuEntry("Harborway Topo", R.mipmap.topo, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("topo", reopen);
			}
		}));
		menu.a(new MenuEntry("Harborway Tommy", R.mipmap.tommy, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("tommy", reopen);
			}
		}));
		menu.a(new MenuEntry("Harborway Gogo", R.mipmap.gogo, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("gogo", reopen);
			}
		}));
		menu.a(new MenuEntry("Harborway Ocean", R.mipmap.ocean, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("ocean", reopen);
			}
		}));
		menu.a(new MenuEntry("Harborway Formal", R.mipmap.formal, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("formal", reopen);
			}
		}));
		menu.a(new MenuEntry("Harborway Nature", R.mipmap.nature, true, new w4() {
			@Override
			public void run() {
				applyMapStyle("nature", reopen);
			}
		}));
		// AppGlobals.isOnline() is evaluated when the menu is built. Losing or regaining a
		// connection while it is open does not change these entries. Unlike the offline styles
		// above, online sources also receive onDone.
		menu.a(new MenuEntry("TomTom\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.tomtom, AppGlobals.isOnline(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("tomtom", reopen, onDone);
			}
		}));
		// Both this entry and the one guarded by the premiumtiles preference call applyOnlineTiles
		// with "premium". In debug with the preference set, the list holds two entries for it.
		if (AppGlobals.isDebug()) {
			menu.a(new MenuEntry("PremiumMap\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.premiummap, AppGlobals.isOnline(), new w4() {
				@Override
				public void run() {
					applyOnlineTiles("premium", reopen, onDone);
				}
			}));
		}
		menu.a(new MenuEntry("OpenTopoMap\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.opentopomap, AppGlobals.isOnline(), new w4() {
			@Override
			public void run() {
				applyRasterTiles("opentopomap", reopen, onDone);
			}
		}));
		menu.a(new MenuEntry("OpenSeaMap\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.osm, AppGlobals.isOnline(), new w4() {
			@Override
			public void run() {
				applyRasterTiles("openseamap", reopen, onDone);
			}
		}));
		menu.a( new MenuEntry("ThunderForest Mobile Atlas\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.mobileatlas, AppGlobals.isOnline(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("thunderforestmobileatlas", reopen, onDone);
			}
		}));
		menu.a(new MenuEntry("Stamen Toner\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.toner, AppGlobals.isOnline(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("stamentoner", reopen, onDone);
			}
		}));
		menu.a(new MenuEntry("Harborway Day Online\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.day, AppGlobals.isOnline(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("day-online", reopen, onDone);
			}
		}));
		menu.a(new MenuEntry("Harborway Night Online\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.night, AppGlobals.isOnline(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("night-online", reopen, onDone);
			}
		}));
		menu.a(new MenuEntry("ArcGis Satellite\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.satellite, AppGlobals.isOnline(), new w4() {
			@Override
			public void run() {
				applyOnlineTiles("arcgisonline", reopen, onDone);
			}
		}));
		boolean premiumtiles = AppGlobals.getPreferences().getBoolean("premiumtiles", false);
		if (premiumtiles) {
			menu.a(new MenuEntry("Premium\n" + localize(Hv.a.ONLY_WHEN_CONNECTED), R.mipmap.premiummap, AppGlobals.isOnline(), new w4() {
				@Override
				public void run() {
					applyOnlineTiles("premium", reopen, onDone);
				}
			}));
		}

		showMenuDialog(menu, onDone);
	}

	public void showLegendMenu(final w4 onDone) {
		// Every legend entry uses again as its action, so tapping an item just rebuilds and
		// reshows this menu.
		final w4 again = new w4() {
			@Override
			public void run() {
				showLegendMenu(onDone);
			}
		};
		// Entries appear in the order they are added.
		un menu = new un(localize(Hv.a.LEGEND), R.mipmap.legend);
		menu.a(new MenuEntry(localizeUpper(Hv.a.NAVIGABLE_WATER), R.mipmap.legend_water, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.TSS), R.mipmap.legend_tss, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.NON_NAVIGABLE_WATER), R.mipmap.legend_pond, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.SHALLOW), R.mipmap.legend_shallow, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.FIXED_BRIDGE), R.mipmap.legend_fixedbridge, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.MOVABLE_BRIDGE), R.mipmap.legend_movablebridge, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.LOCK), R.mipmap.legend_lock, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.AQUEDUCT), R.mipmap.legend_aqueduct, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.LONG_BRIDGE), R.mipmap.legend_longbridge, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.MOORING_BUOY), R.mipmap.legend_mooringbuoy, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.JETTY), R.mipmap.legend_jetty, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.OFFICIAL_MOORING), R.mipmap.legend_berth, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.SAILING_BERTH), R.mipmap.legend_sailingberth, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.CANOE_BERTH), R.mipmap.legend_canoeberth, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.OFFICIAL_QUAY), R.mipmap.legend_freeberth, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.FORBIDDEN_MOORING), R.mipmap.legend_closedberth, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.SEPARATOR_OR_DAM), R.mipmap.legend_separator, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.ANCHORAGE), R.mipmap.legend_anchorage, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.RAMP), R.mipmap.legend_ramp, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.SPECIAL_AREA), R.mipmap.legend_area, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.FAIRWAY), R.mipmap.legend_fairway, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.TUNNEL), R.mipmap.legend_tunnel, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.CABLE_FERRY), R.mipmap.legend_cableferry, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.FERRY), R.mipmap.legend_ferry, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.FUEL_STATION), R.mipmap.legend_pump, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.POWER_OUTLET), R.mipmap.legend_power, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.PARK), R.mipmap.legend_park, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.BORDER), R.mipmap.legend_border, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.AIRPORT), R.mipmap.legend_airport, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.RAILWAY), R.mipmap.legend_railway, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.ROAD), R.mipmap.legend_road, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.BUILDING), R.mipmap.legend_building, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.INDUSTRIAL_AREA), R.mipmap.legend_industry, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.CITY), R.mipmap.legend_city, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.FAUCET), R.mipmap.legend_faucet, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.POWER_LINE), R.mipmap.legend_powerline, true, again));
		menu.a(new MenuEntry(localizeUpper(Hv.a.TURBINE), R.mipmap.legend_turbine, true, again));

		showMenuDialog(menu, onDone);
	}

	public void showSubscriptionMenu(final w4 onDone) {
		final w4 refresh = new w4() {
			@Override
			public void run() {
				showSubscriptionMenu(onDone);
			}
		};
		// This is always false while the stepper is disabled, whatever the subscription state. In
		// that case the dates below show only when a subscription is not possible.
		final boolean isExpiredOrNotAvailable = !AppGlobals.isStepperDisabled() && AppGlobals.getSession().subscription.isExpired();
		final boolean abonnementMogelijk = AppGlobals.getSession().subscription.isSubscriptionPossible();

		un menu = new un(localize(Hv.a.SUBSCRIPTION_MANAGEMENT), R.mipmap.subscription);
		menu.a(new MenuEntry(localize(Hv.a.SUBSCRIPTION_EXPLANATION), R.mipmap.info, true, new w4() {
			@Override
			public void run() {
				showSubscriptionPrompt(refresh);
			}
		}));
		if (isExpiredOrNotAvailable || !abonnementMogelijk) {
			// These two entries get false as their third argument and an empty action, so tapping
			// them does nothing.
			menu.a(new MenuEntry(localize(Hv.a.PURCHASE_DATE) + "\n" + AppGlobals.getSession().subscription.getPurchaseDate(), R.mipmap.buy,false, new w4() {
				@Override
				public void run() {
				}
			}));
			menu.a(new MenuEntry(localize(Hv.a.EXPIRY_DATE)+ "\n" + AppGlobals.getSession().subscription.getExpiryDate(), R.mipmap.expiry, false, new w4() {
				@Override
				public void run() {
				}
			}));
		}

		menu.a(new MenuEntry(localize(Hv.a.RENEW_OR_BUY_SUBSCRIPTION), R.mipmap.buy, AppGlobals.getSession().subscription.isSubscriptionPossible(), new w4() {
			@Override
			public void run() {
				checkConnectionOrRetry();
			}
		}));
		menu.a(new MenuEntry(localize(Hv.a.MANAGE_MAP_SUBSCRIPTION), R.mipmap.cancel, true, new w4() {
			@Override
			public void run() {
				searchPlaces("https://play.google.com/store/account/subscriptions?sku=map.world&package=APP_PACKAGE_NAME", refresh);
			}
		}));
		if (isExpiredOrNotAvailable && AppGlobals.isDebug()) {
			menu.a(new MenuEntry("CLEAR SUBSCRIPTION", R.mipmap.clear, true, new w4() {
				@Override
				public void run() {
					// After clearing, this goes to showMapManagement with the caller's onDone
					// instead of rebuilding this menu.
					AppGlobals.getSession().subscription.clear();
					showMapManagement(onDone);
				}
			}));
		}

		showMenuDialog(menu, onDone);
	}

	public void showLicensesMenu(final w4 onDone) {
		final w4 refresh = new w4() {
			@Override
			public void run() {
				showLicensesMenu(onDone);
			}
		};

		// Online state is read once here. All link entries share it until the menu is rebuilt
		// through refresh.
		final boolean internet = AppGlobals.isOnline();
		un menu = new un(localize(Hv.a.LICENSES), R.mipmap.open_source);
		menu.a(new MenuEntry("Harborway Maps", R.mipmap.internet, internet, new w4() {
			@Override
			public void run() {
				searchPlaces("http://www.harborway.example", refresh);
			}
		}));
		menu.a(new MenuEntry("MapBox SDK", R.mipmap.internet, internet, new w4() {
			@Override
			public void run() {
				searchPlaces("https://www.mapbox.com", refresh);
			}
		}));
		menu.a(new MenuEntry("Icons8 Icons", R.mipmap.internet, internet, new w4() {
			@Override
			public void run() {
				searchPlaces("https://icons8.com", refresh);
			}
		}));
		menu.a(new MenuEntry("Toner Map tiles by Stamen Design, CC BY 3.0. Data by OpenStreetMap, under ODbL", R.mipmap.internet, internet, new w4() {
			@Override
			public void run() {
				searchPlaces("http://maps.stamen.com", refresh);
			}
		}));
		// This entry is listed only for tile-language values 1, 2 and 15.
		if (getTileLanguage() == 1 || getTileLanguage() == 2 || getTileLanguage() == 15) {
			menu.a(new MenuEntry("Foto's van Watersport TV", R.mipmap.internet, internet, new w4() {
				@Override
				public void run() {
					searchPlaces("https://www.watersport-tv.nl/", refresh);
				}
			}));
		}
		menu.a(new MenuEntry("Portions © OpenStreetMap-authors, CC BY-SA 2.0.", R.mipmap.internet, internet, new w4() {
			@Override
			public void run() {
				searchPlaces("https://www.openstreetmap.org/copyright", refresh);
			}
		}));

		showMenuDialog(menu, onDone);
	}

	protected void showSystemMenu(final w4 onDone) {
		final w4 refresh = new w4() {
			@Override
			public void run() {
				showSystemMenu(onDone);
			}
		};

		un menu = new un(localize(Hv.a.SYSTEM), R.mipmap.tools);

		final boolean portrait = AppGlobals.getSession().settings.isPortrait();
		final String portraitText = localize(portrait ? Hv.a.PORTRAIT : Hv.a.LANDSCAPE);
		final int portraitImage = portrait ? R.mipmap.portrait : R.mipmap.landscape;

		// The checkbox shows as checked only above 1.01, but the toggle below tests above 1.0. A
		// stored 1.3 shows checked and a tap writes 1.0. A stored 1.005 shows unchecked, yet a tap
		// writes 1.0 rather than 1.3.
		menu.a(new MenuEntry(localize(Hv.a.BIGGER_FONT) + "\n" + buildCheckbox(AppGlobals.getPreferences().getDouble("fontscaling", 1.0) > 1.01), R.mipmap.fontsize, true, new w4() {
			@Override
			public void run() {
				if (AppGlobals.getPreferences().getDouble("fontscaling", 1.0) > 1.0) {
					AppGlobals.getPreferences().putDouble("fontscaling", 1.0);
				} else {
					AppGlobals.getPreferences().putDouble("fontscaling", 1.3);
				}
				// The activity restarts after every toggle.
				restartActivity();
			}
		}));
		menu.a(new MenuEntry(localize(Hv.a.SCREEN_ORIENTATION) + "\n" + portraitText, portraitImage, true, new w4() {
			@Override
			public void run() {
				// The return value of putInt goes straight into setRequestedOrientation. 1 and 0
				// match the ActivityInfo portrait and landscape constants, so the saved value must
				// stay in that encoding. portrait was read when the menu was built, so a tap
				// always flips away from the orientation shown in the label.
				setRequestedOrientation(AppGlobals.getPreferences().putInt("rotation", !portrait ? 1 : 0));
			}
		}));
		// The flag icon follows the current language code.
		int language = getLanguageFlagRes(getLanguageCode());
		menu.a(new MenuEntry(localize(Hv.a.LANGUAGE), language, true, new w4() {
			@Override
			public void run() {
				showLanguageMenu(refresh);
			}
		}));

		// The default is index 0 (METRIC). Reordering this array changes which option index 0
		// selects.
		String[] optionsUnits = new String[]{localize(Hv.a.METRIC), localize(Hv.a.IMPERIAL), localize(Hv.a.NAUTICAL)};
		menu.a(createChoiceItem("units", optionsUnits, 0, localize(Hv.a.UNITS), R.mipmap.measure, true, refresh));
		String[] optionsBridgeUnits = new String[]{"dm", "m", "cm", "ft",};
		// The bridge-unit default is given by name, the first element, "dm".
		menu.a(createChoiceItemWithNames("bridgeindm", optionsBridgeUnits, optionsBridgeUnits[0], localize(Hv.a.UNIT_BRIDGE_DIMENSIONS), R.mipmap.measure, true, refresh));

		showMenuDialog(menu, onDone);
	}

	public MenuEntry createAisRenderItem(final w4 onDone) {
		// The item defaults to false. onDone is read only when the item fires, so a null onDone
		// fails on the tap, not here.
		return createBoolItem("renderais", false, Hv.a.RENDER_AIS_SHIPS, R.mipmap.ais_ship, true, new w4() {
			@Override
			public void run() {
				onDone.run();
			}
		});
	}

	public boolean applyLicenseCode(String revisit) {
		// The entered code is logged before any check, so failed attempts are logged too.
		AppGlobals.getLogger().logEvent("trylicensecode", "code", revisit);
		String debugCode = "";
		// The checks run from longest unlock to shortest, so a code that several checks accept
		// gets the longest unlock. Any match returns true; only the final else returns false.
		if (ng.isForeverFreeCode(debugCode, revisit)) {
			AppGlobals.getSession().settings.unlockForever();
			showInfoText(localize(Hv.a.CODE_CORRECT));
		} else if (ng.isOneYearFreeCode(debugCode, revisit)) {
			AppGlobals.getSession().settings.unlockOneYear();
			showInfoText(localize(Hv.a.CODE_CORRECT));
		} else if (ng.isOneQuarterFreeCode(debugCode, revisit)) {
			AppGlobals.getSession().settings.unlockOneQuarter();
			showInfoText(localize(Hv.a.CODE_CORRECT));
		} else if (ng.isOneMonthFreeCode(debugCode, revisit)) {
			AppGlobals.getSession().settings.unlockOneMonth();
			showInfoText(localize(Hv.a.CODE_CORRECT));
		} else if (ng.isOneMinuteFreeCode(debugCode, revisit)) {
			AppGlobals.getSession().settings.unlockOneMinute();
			showInfoText(localize(Hv.a.CODE_CORRECT));
		} else {
			showInfoText(localize(Hv.a.CODE_INCORRECT));
			return false;
		}

		return true;
	}
}
