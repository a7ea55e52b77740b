package com.dorlalor.navkid.ui;

import android.content.Intent;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Bt;
import com.obsatro.online.sdk.common.internal.Dr;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Mt;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.mf;
import com.obsatro.online.sdk.common.internal.nf;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.xz;
import com.obsatro.online.sdk.common.internal.yB;

public class ApplicationActivity extends NavigationActivity {
	private int menuIndex;
    protected Intent initialIntent;
    private final Eg chartLayer;

    // Opens the given link, or shows a "no help" notice when there is none.
private class ClassPickAction extends w4 {
        private final String presetName;
        private final w4 callback;

        /**
         * name is passed both to the superclass and to presetName, which run() reads.
         */
        ClassPickAction(String name, w4 back) {
            super(name);
            presetName = name;
            callback = back;
        }

        @Override
        public void run() {
            String name = presetName;

            // With no link, the NO_HELP notice is shown. Otherwise the link is passed to
            // searchPlaces, and callback is handed on in both cases.
            if (name == null) {
                ApplicationActivity.this.showInfo(Hv.a.NO_HELP, callback);
            } else {
                ApplicationActivity.this.searchPlaces(name, callback);
            }
        }
    }

    @Override
protected void setQuickItem(final int index, final w4 parent) {
        final Bt stops = IconIds.getQuickButtons(index);
        un menu = new un(localize(Hv.a.CONFIG_QUICKBUTTON), R.mipmap.finger);
        // Re-entering the method rebuilds the menu from getQuickButtons, so additions and removals
        // show up when a submenu returns here.
        final w4 refresh = new w4() { public void run() { setQuickItem(index, parent); } };
        int i = 0;

        for (ActionItem item: (Iterable<ActionItem>) stops) {
            // i++ hands each delete task its item's zero-based position in iteration order. After
            // a removal, refresh rebuilds the whole menu so the positions match the list again.
            menu.a(item.toItemWithSubtitle(localize(Hv.a.TAP_TO_REMOVE)).withCallback(new ConfirmDeleteTask(this, item, stops, i++, index, refresh)));
        }

        menu.a(new MenuItem2(localize(Hv.a.CREATE), R.mipmap.zoomin, true, new w4() { public void run() { createQuickItem(index, refresh); } }));
        showMenuDialog(menu, parent);
    }

    @Override
    public void startNavigation (final w4 back) {
        // Each submenu returns through refresh, which rebuilds the itinerary list. Created,
        // renamed or deleted routes then show up.
        final w4 refresh = new w4() { public void run() { startNavigation(back);} };
        final nf itineraries = NavApp.getRootApp().b.g;
        un menu = new un(localize(Hv.a.ITINERARIES), R.mipmap.route);
        
        for (final mf route: (Iterable<mf>) itineraries.U0()) {
            menu.a(new MenuItem2(route.q0(), R.mipmap.itinerary, true, new w4() { public void run() {
                showItineraryMenu(route, refresh); } }));
        }
        
        menu.a(new MenuItem2(localize(Hv.a.CREATE_FROM_TEXT), R.mipmap.zoomin, true, new EnterTextTask(this, refresh)));
        menu.a(new MenuItem2(localize(Hv.a.CREATE_FROM_QR), R.mipmap.qr, true, new w4() {@Override public void run() {
        	ApplicationActivity.this.showInfoWithCallback(ApplicationActivity.this.localize(Hv.a.CAN_SCAN_ITINERARY_QR) + ". " + ApplicationActivity.this.localize(Hv.a.CAMERA_CAN_QR), refresh);}}));
        showMenuDialog(menu, back);
    }



    protected void showSettingsMenu (final w4 back) {
        // Each settings submenu returns through refresh, which reopens this menu. back is used
        // only when this menu itself is left.
        final w4 refresh = new w4() { public void run() { showSettingsMenu(back); } };
        final un menu = new un(localize(Hv.a.SETTINGS), R.mipmap.settings);
        
        menu.a(new MenuItem2(localize(Hv.a.ROUTE_PREFENCES), R.mipmap.routingprefs, true, new w4() { public void run() {startRoutePlanning(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.MAP_SCREEN), R.mipmap.map, true, new w4() { public void run() {showMapSettings(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.NAVIGATION_VIEW), R.mipmap.steering_wheel, true, new w4() { public void run() {showNavigationSettings(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.DATA_SHARING), R.mipmap.mind_map, true, new w4() { public void run() {showDataSharingMenu(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.MAP_MANAGEMENT), R.mipmap.download, true, new w4() { public void run() {showMapManagement(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.SUBSCRIPTION_MANAGEMENT), R.mipmap.subscription, true, new w4() { public void run() {showSubscriptionMenu(refresh); }}));
         menu.a(new MenuItem2(localize(Hv.a.SKIPPER), R.mipmap.dude, true, new w4() { public void run() {showSkipperMenu(refresh); }}));
         menu.a(new MenuItem2(localize(Hv.a.SYSTEM), R.mipmap.tools, true, new w4() { public void run() {showSystemMenu(refresh); }}));
        menu.a(new MenuItem2(localize(Hv.a.RESET_FACTORY_SETTINGS), R.mipmap.factory, true, new w4() {@Override public void run() {
        	ApplicationActivity.this.confirmWithPrompt(ApplicationActivity.this.localize(Hv.a.SURE), new Yq () {
				@Override
				public void c(Object o) {
					onConfirm((Boolean) o);
				}

				public void onConfirm(Boolean yes) {
					// On yes the settings menu is not reopened. The reset, the overlay reset and
					// the subscription check are run instead, in that order.
					if (yes) {
    			        NavApp.getSettingsStore().a();
    			        ApplicationActivity.this.resetMapOverlays();
	                    ApplicationActivity.this.checkMapSubscription();
					}
					else {
						refresh.run();
					}
				}
			}, refresh);
        }	}));
        showMenuDialog(menu, back);
    }

    @Override
    protected void showDepartureTimeMenu(final w4 back) {
    
        // This read falls back to h7.B1() when nothing is stored. Its result is then the fallback
        // for the picker's initial value below.
        final int savedSec = NavApp.getPreferences().a1("departuretimesec", h7.B1());
        
        showYesNoDialog(localize(Hv.a.ASK_DEPARTURE_DATE), new Yq () {
			@Override
			public void c(Object o) {
				onAnswer((Boolean) o);
			}

			public void onAnswer(Boolean yes) {
				if (yes) {
                    ApplicationActivity.this.showDateTimePicker (new Yq () {
							@Override
							public void c(Object o) {
								onPicked((Integer) o);
							}

							public void onPicked(Integer result) {
                            NavApp.getPreferences().g1("departuretimesec", result);
						}}, NavApp.getPreferences().a1("departuretimesec", savedSec), back);
					}
				else {
                	// Zero is the value that createRouteOverlay shows as NOW. It is stored through
                	// h1 as a long, while a picked time is stored through g1.
                	NavApp.getPreferences().h1("departuretimesec", 0L);
                	// Going back is posted 100 ms later instead of being run directly from inside
                	// the yes/no callback.
                	ApplicationActivity.this.postDelayedTask(back, 100);
				}
			}});
	}
    
    
    @Override
    protected void moveCamera(final cc point, final boolean alongRoute, final w4 back) {
    	final w4 refresh = new w4() {
            public void run() { moveCamera(point, alongRoute, back); } };	
            un menu = new un(localize(alongRoute? Hv.a.SEARCH_POIS_ALONG_ROUTE:Hv.a.SEARCH_POI), R.mipmap.magnifier);

            menu.a( createPoiItem(point, 50, "food", alongRoute, refresh));	            
            menu.a( createPoiItem(point, 50, "berth", alongRoute, refresh));					            

            // Whether c2() holds only changes the order: the matching category ("charging" or
            // "pump") goes near the top here, and the other one is added further down, so both
            // always appear once.
            if (NavApp.getVehicle().c2()) {
            	menu.a(createPoiItem(point, 30, "charging", alongRoute, refresh));
            }
            else {
            	menu.a( createPoiItem(point, 30, "pump", alongRoute, refresh));	
            }
            menu.a( createPoiItem(point, 30, "shop", alongRoute, refresh));	
            menu.a( createPoiItem(point, 30, "windinghole", alongRoute, refresh));	
            menu.a( createPoiItem(point, 50, "train", alongRoute, refresh));	
            menu.a( createPoiItem(point, 40, "marina", alongRoute, refresh));	
            menu.a( createPoiItem(point, 30, "ramp", alongRoute, refresh));
            menu.a( createPoiItem(point, 30, "camping", alongRoute, refresh));	
            menu.a( createPoiItem(point, 30, "beach", alongRoute, refresh));	
            menu.a( createPoiItem(point, 30, "faucet", alongRoute, refresh));	
            // The mirror of the earlier c2() branch: this adds whichever of "charging" and "pump"
            // was not placed at the top.
            if (!NavApp.getVehicle().c2()) {
            	menu.a(createPoiItem(point, 30, "charging", alongRoute, refresh));
            }
            else {
            	menu.a( createPoiItem(point, 30, "pump", alongRoute, refresh));	
            }
            menu.a( createPoiItem(point, 30, "anchor", alongRoute, refresh));	

            // A search along the route leaves out lake, city, bridge, lock and lighthouse. Those
            // five appear only for a search around a single point.
            if (!alongRoute) {
            menu.a(createPoiItem(point, 20, "lake", alongRoute, refresh));
            
            menu.a( createPoiItem(point, 20, "city", alongRoute, refresh));
            menu.a( createPoiItem(point, 20, "bridge", alongRoute, refresh));
            menu.a( createPoiItem(point, 20, "lock", alongRoute, refresh));
            menu.a( createPoiItem(point, 20, "lighthouse", alongRoute, refresh));	
            }
            showMenuDialog(menu, back);
    }
    
    protected int getItineraryCount() {
        return NavApp.getItineraries().size();
    }

    @Override
    protected void startTracking (final w4 back) {
        final w4 refresh = new w4() { public void run() { startTracking(back); }};
        un menu = new un (localize(Hv.a.ROUTE_WARNINGS_SELECTION), R.mipmap.alert2);
        
        // Builds one on/off item for each warning type, starting from the state isWarningEnabled
        // gives for that type.
        for (Dr.a r : Dr.a.values()) {
            // These restriction types have no user setting.
            switch (r) {
            	case RULE_BVA : case RULE_TZ : case NONE : continue;
            	default: break;
            }
            // The Dr built with an empty string and cc.m only carries the type, so that a message
            // and an icon can be looked up for it.
            menu.a (createBoolSettingItem (Mt.X(r), isWarningEnabled(r), 
            	getWarningMessage (new Dr("", r, cc.m )), getWarningIcon (new Dr("", r, cc.m )),true, refresh));
        }
        showMenuDialog(menu, back);
    }
    
    protected int getBoatIcon(xz b) {
    	switch (b) {
    		case CANOE: return R.mipmap.canoe;
    		case CONSOLE_BOAT: return R.mipmap.console_boat;
    		case CRUISER: return R.mipmap.cruiser;
    		case YACHT: return R.mipmap.yacht;
    		// Any boat type not listed above gets the cargo ship icon.
    		default: return R.mipmap.cargo_ship;
    	}
    }

    public void showHelpMenu(final w4 back) {
        final w4 refresh = new w4() { public void run() { showHelpMenu(back); } };
        // When this is false, every link item below is disabled and gets the NEEDS_INTERNET notice
        // on a new line. The legend stays enabled.
        final boolean online = NavApp.isMapVisible();
        final String warning = online ? "" : "\n" + localize(Hv.a.NEEDS_INTERNET);
        un menu = new un (localize(Hv.a.HELP), R.mipmap.help);
        
    	// Dutch navigation regulations
        if (getTileLanguage() == 1 || getTileLanguage() == 2 || getTileLanguage() == 15 ||yB.A.P0(50.0).l(NavApp.getRootApp().a.D0().j)) {
        	menu.a (new MenuItem2 (localize(Hv.a.BPR_ICONS), R.mipmap.bpr, true, new w4() { public void run() { showBprIconsMenu(refresh);}	}));
        	menu.a (new MenuItem2 ("BPR Vaarreglement NL (per hoofdstuk)" + warning, R.mipmap.overheid, online, new w4() { public void run() {	showBprChapters(refresh);}	}));
        	menu.a (new MenuItem2 ("BPR Vaarreglement NL (totaal)" + warning, R.mipmap.overheid, online, new w4() { public void run() {	ApplicationActivity.this.searchPlaces("https://wetten.overheid.nl/BWBR0003628/2017-01-01/0", refresh);}}));
        	menu.a (new MenuItem2 ("BPR op Wikipedia" + warning, R.mipmap.wikipedia, online, new w4() { public void run() {	ApplicationActivity.this.searchPlaces("https://nl.wikipedia.org/wiki/Binnenvaartpolitiereglement", refresh);}}));
            menu.a (new MenuItem2 ("RPR Vaarreglement NL (per hoofdstuk)" + warning, R.mipmap.overheid, online, new w4() { public void run() {	showRprChapters(refresh);}	}));
        	menu.a (new MenuItem2 ("RPR Vaarreglement NL (totaal)" + warning, R.mipmap.overheid, online, new w4() { public void run() {	ApplicationActivity.this.searchPlaces("https://wetten.overheid.nl/BWBR0006923/2022-11-01", refresh);}}));
        	menu.a (new MenuItem2 ("RPR op Wikipedia" + warning, R.mipmap.wikipedia, online, new w4() { public void run() {	ApplicationActivity.this.searchPlaces("https://nl.wikipedia.org/wiki/Rijnvaartpolitiereglement", refresh);}}));
            menu.a (new MenuItem2  ("Knooppunten NL" + warning, R.mipmap.vdjs, online, new w4() { public void run() {showJunctions(refresh);}}));
        }
        menu.a (new MenuItem2  (localize(Hv.a.LEGEND), R.mipmap.legend_shallow, true, new w4() { public void run() {showLegendMenu(refresh);}}));
        // This item is shown outside the condition above and follows the online flag. Unlike the
        // items above, it gets no offline notice.
        menu.a (new MenuItem2  ("Koop Visuris Waterwegenvergunning\nVlaanderen", R.mipmap.visuris, online, new w4() { public void run() {	ApplicationActivity.this.searchPlaces("https://www.visuris.be/default.aspx?path=Mijn%20RIS/MijnWaterwegenvergunningen", refresh);}	}));
        showMenuDialog(menu, back);
    }



    @Override
    protected MenuItem2 createRouteOverlay (final w4 back) {
        final int departureSec = NavApp.getPreferences().a1("departuretimesec", h7.B1());
        // Operator precedence keeps the concatenation inside the second branch. Zero gives the
        // localized NOW label alone. Any other value gives two formatted parts of the stored
        // seconds joined by one space.
        final String s = departureSec 
			== 0 ? localizeUpper(Hv.a.NOW) : h7.O0(departureSec)
				+ " " + h7.K0(departureSec);
		return new MenuItem2(localize(Hv.a.SET_DEPARTURE_DATE_TIME) + '\n' + s, R.mipmap.clock_dial, getWarningColor(), new w4() { public void run() { showDepartureTimeMenu(back); } });
    }
    
    
    protected void showItineraryMenu(final mf route, final w4 back) {
        // Rename, share and a declined delete all come back to this route's menu through refresh.
        final w4 refresh = new w4() { public void run() { showItineraryMenu(route, back); } };
        un menu = new un (route.q0(), R.mipmap.itinerary);
            
        	menu.a (new MenuItem2 (localize(Hv.a.PLAN_ITINERARY), R.mipmap.finish, true, new w4() { public void run() { showRouteFromPlan(route); }}));
        
        menu.a (new MenuItem2 (localize(Hv.a.SHOW_VIAS), R.mipmap.whitepin, true, new w4() { public void run() { showItineraryVias(route, refresh); }}));
        
        menu.a (new MenuItem2 (localize(Hv.a.RENAME), R.mipmap.version, true, new w4() { public void run() {
			ApplicationActivity.this.showParsedTextInput(ApplicationActivity.this.localize(Hv.a.NAME), route.q0(), new Yq () {
				@Override
				public void c(Object o) {
					onName((String) o);
				}

				public void onName(String s) {
					// A null name means the input was cancelled, so the route and its map lines
					// are left as they are. The menu is reopened either way.
					if (s != null) {
						route.A0(s, 80);
						ApplicationActivity.this.updateRouteLines();
					}
					w4.a(refresh);
				}
			});
		}}));

        menu.a (new MenuItem2 (localize(Hv.a.SHARE), R.mipmap.share, true, new w4() { public void run() {
        	shareItinerary(route, refresh);
        }}));

        menu.a (new MenuItem2 (localize(Hv.a.DELETE), R.mipmap.clear, true, new w4() { public void run() {
        	ApplicationActivity.this.showYesNo(ApplicationActivity.this.localize(Hv.a.DELETE) + "?", new Yq () {
				@Override
				public void c(Object o) {
					onConfirm((Boolean) o);
				}

				public void onConfirm(Boolean yes) {
					// After deletion this goes back to the parent and does not refresh, because
					// this menu was built for the deleted route.
					if (yes) {
						route.j0();
						w4.a(back);
					}
					else {
						w4.a(refresh);
					}	
				}
			}, refresh, R.mipmap.clear);
        }}));
        showMenuDialog(menu, back);
     }


    @Override
    protected MenuItem2 createStopOverlay(final w4 back) {
        // Timetable use is a boolean setting under "usetimetables" that is off by default.
        return createBoolSettingItem("usetimetables", false, localize(Hv.a.USE_OPERATING_TIMES), R.mipmap.timetable, true, back);
    }
    
        
    protected void showBprChapters(final w4 back) {
        final w4 refresh = new w4() { public void run() { showBprChapters(back); } };
        un menu = new un ("BPR (per hoofdstuk)", R.mipmap.overheid);
        
        // Chapters 1 to 8 are listed, and chapter 4a is put right after 4. For 4a the title is
        // looked up with -4.
        for (int i = 1; i <= 8; i++) {
        	menu.a (new MenuItem2 ("Deel I - Hoofdstuk " + i + '\n' + regulationChapterTitle (i), R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0003628/2017-01-01#DeelI_Hoofdstuk" + i, refresh)));
        	if (i == 4) {
        		menu.a (new MenuItem2 ("Deel I - Hoofdstuk 4a\n" + regulationChapterTitle(-4), R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0003628/2017-01-01#DeelI_Hoofdstuk4A", refresh)));
        	}
        }
        
        
        for (int i = 1; i <= 18; i++) {
        	// Annexes 2 and 5 are skipped, so this adds 16 items for the range 1 to 18.
        	if (i == 2 || i == 5) continue;
        	menu.a (new MenuItem2 ("Deel II - Bijlage " + i + '\n' + navigationRuleTitle(i), R.mipmap.paperclip, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0003628/2017-01-01#Bijlage" + i, refresh)));
        }

        showMenuDialog(menu, back);
    }
    
    @Override
    protected boolean isWarningEnabled (Dr.a r) {
		switch (r) {
    		// These four warning types start out disabled. Every other type is enabled.
    		case UNKNOWN_BRIDGE_HEIGHT: case LONG_WAITING_TIME: case ABOVE_MAX_SPEED: case CHALLENGING_PASSAGE: return false;
    		default: return true;
    	}
    }
    
    protected void showRprChapters(final w4 back) {
        final w4 refresh = new w4() { public void run() { showRprChapters(back); } };
        un menu = new un ("RPR (per hoofdstuk)", R.mipmap.overheid);

        menu.a (new MenuItem2 ("Deel I\nBepalingen op de Rijn", R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#DeelI", refresh)));
        menu.a (new MenuItem2 ("Deel II\nBepalingen op riviergedeelten", R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#DeelII", refresh)));
        menu.a (new MenuItem2 ("Deel III\nMilieubepalingen", R.mipmap.paragraph, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#DeelIII", refresh)));

        for (int i = 1; i <= 12; i++) {
        	// Annexes 2, 4 and 5 are skipped, so this adds 9 items for the range 1 to 12.
        	if (i == 2 || i == 4 || i == 5) continue;
        	menu.a (new MenuItem2 ("Bijlage " + i + '\n' + rprAnnexTitle(i), R.mipmap.paperclip, true, new ClassPickAction("https://wetten.overheid.nl/BWBR0006923/2022-11-01#Bijlage" + i, refresh)));
        }

        showMenuDialog(menu, back);
    }

    protected void showJunctions (final w4 back) {
    	searchPlaces("https://varendoejesamen.nl/knooppunten", back);
    }
    

    protected void showSkipperMenu (final w4 back) {
        final w4 refresh = new w4() { public void run() { showSkipperMenu(back); } };
        un menu = new un (localize(Hv.a.SKIPPER), R.mipmap.dude);

        menu.a(createBoolItemWithText("haskvb1", false, localize(Hv.a.HAS_LICENSE) + " KVB1", getWarningIconRes(Dr.a.LICENSE_KVB2), true, refresh));
        menu.a(createBoolItemWithText("haskvb2", false, localize(Hv.a.HAS_LICENSE) + " KVB2", getWarningIconRes(Dr.a.LICENSE_KVB2), true, refresh));
        menu.a(createBoolItemWithText("hasbvsp", false, localize(Hv.a.HAS_LICENSE) + " BVSP", getWarningIconRes(Dr.a.LICENSE_BVSP), true, refresh));
        // Unlike the license flags above, "experienced" defaults to true.
        menu.a(createBoolItem("experienced", true, Hv.a.EXPERIENCED_SKIPPER, getWarningIconRes(Dr.a.CHALLENGING_PASSAGE), true, refresh));
        menu.a(createStringSettingItem ("skippername", "", localize(Hv.a.NAME), R.mipmap.version, true, refresh));
        menu.a(createStringSettingItem ("skipperphone", "", localize(Hv.a.PHONE), R.mipmap.phone, true, refresh));
        showMenuDialog(menu, back);
    }
    
}
