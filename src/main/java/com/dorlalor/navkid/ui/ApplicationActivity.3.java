package com.dorlalor.navkid.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.Eg;
import com.obsatro.online.sdk.common.internal.Gh;
import com.obsatro.online.sdk.common.internal.Hv;
import com.obsatro.online.sdk.common.internal.Jj;
import com.obsatro.online.sdk.common.internal.La;
import com.obsatro.online.sdk.common.internal.Mr;
import com.obsatro.online.sdk.common.internal.Tx;
import com.obsatro.online.sdk.common.internal.Wk;
import com.obsatro.online.sdk.common.internal.Xh;
import com.obsatro.online.sdk.common.internal.Yq;
import com.obsatro.online.sdk.common.internal.cc;
import com.obsatro.online.sdk.common.internal.er;
import com.obsatro.online.sdk.common.internal.fa;
import com.obsatro.online.sdk.common.internal.fb;
import com.obsatro.online.sdk.common.internal.gn;
import com.obsatro.online.sdk.common.internal.h7;
import com.obsatro.online.sdk.common.internal.jc;
import com.obsatro.online.sdk.common.internal.jt;
import com.obsatro.online.sdk.common.internal.kt;
import com.obsatro.online.sdk.common.internal.o1;
import com.obsatro.online.sdk.common.internal.pr;
import com.obsatro.online.sdk.common.internal.qg;
import com.obsatro.online.sdk.common.internal.un;
import com.obsatro.online.sdk.common.internal.w4;
import com.obsatro.online.sdk.common.internal.zr;
import java.util.TimeZone;

public class ApplicationActivity extends NavigationActivity {

	private int menuIndex;
	private final Eg chartLayer;

	protected Intent initialIntent;


	private void showMapUpdateFrequencyMenu(w4 back) {
		un imgMnu=new un(localize(Hv.a.MAP_UPDATE_FREQUENCY),R.mipmap.update);
		// The same number goes to mapUpdateFrequencyName and to the "mapupdatefreq" preference, so
		// label and stored value match. A new option must use one value in both places.
		imgMnu.a(new MenuItem2(mapUpdateFrequencyName(0),R.mipmap.h24,true,new w4(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",0);}}));
		imgMnu.a(new MenuItem2(mapUpdateFrequencyName(1),R.mipmap.rabbit,true,new w4(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",1);}}));
		imgMnu.a(new MenuItem2(mapUpdateFrequencyName(7),R.mipmap.cat,true,new w4(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",7);}}));
		imgMnu.a(new MenuItem2(mapUpdateFrequencyName(30),R.mipmap.turtle,true,new w4(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",30);}}));
		imgMnu.a(new MenuItem2(mapUpdateFrequencyName(90),R.mipmap.snail,true,new w4(){@Override public void run() {BaseNavActivity.getPreferences().putInt("mapupdatefreq",90);}}));
		showSelectionDialog(imgMnu,back);
	}

	/**
	 * Types not listed fall back to the enum name with underscores turned into spaces, so a
	 * constant named A_B is shown as Mr.d of "A B".
	 */
	private String getPointTypeLabel(fa.a type, int index) {
		switch(type) {
			case RAMP: return localize(Hv.a.RAMP);
			case FAVOURITE: return localize(Hv.a.FAVOURITE);
			case ROCK: return localize(Hv.a.ROCK);
			case SHALLOW: return localize(Hv.a.SHALLOW);
			case DANGER: return localize(Hv.a.DANGEROUS_POINT);
			case FRIEND: return localize(Hv.a.FRIEND);
			case HOME: return localize(Hv.a.HOME);
			case BUOY: return localize(Hv.a.BUOY);
			case MOORING: return localize(Hv.a.MOORING);
			case ANCHORAGE: return localize(Hv.a.ANCHORAGE);
			case DIVING: return localize(Hv.a.DIVING_SPOT);
			case SWIMMING: return localize(Hv.a.SWIMMING_SPOT);
			case FISHING_SPOT: return localize(Hv.a.FISHING_SPOT);
			case FOOD: return localize(Hv.a.RESTAURANT);
			case CHARGING: return localize(Hv.a.CHARGING_POINT);
			case SHOP: return localize(Hv.a.SHOP);
			case FUEL: return localize(Hv.a.FUEL_STATION);
			case DUMP: return localize(Hv.a.GREY_WATER_DUMP);
			case BEACH: return localize(Hv.a.BEACH);
			case HARBOUR: return localize(Hv.a.HARBOUR);
			default: return Mr.d(type.toString().replace("_"," "));
		}
	}


	private void showFavouritesMenu(w4 back) {
		// Reopening through self rebuilds the list, so a marker screen returns to current
		// favourites.
		w4 self=new w4(){@Override public void run() {showFavouritesMenu(back);}};
		un imgMnu=new un(localize(Hv.a.FAVOURITES),R.mipmap.star);
		for(final fa favourite:BaseNavActivity.getSession().favouriteStore.repository.listFor(getNavigator().currentUser())) {
			imgMnu.a(new MenuItem2(favourite.q0(),getMarkerResIdFor(favourite),true,new w4(){@Override public void run(){onMarkerSelected(favourite,false,self);}})); //NOPMD
		}
		// The QR item appears only when the licence allows sharing.
		if (BaseNavActivity.getSession().licence.canShareQr()) {
			imgMnu.a(new MenuItem2(localize(Hv.a.CREATE_FROM_QR),R.mipmap.qr,true,new w4(){@Override public void run(){showInfoWithCallback(localize(Hv.a.CAN_SCAN_ITINERARY_QR)+". "+localize(Hv.a.CAMERA_CAN_QR),self);}}));
		}
		showMenuDialog(imgMnu,back);
	}



	/**
	 * cmd must not be null, since a switch on a null String throws NullPointerException. Every
	 * command is logged with its payload before dispatch.
	 */
	private void handleStartCommand(String cmd, String payload, w4 back) {
		BaseNavActivity.getLogger().logEvent("startcommand","command",cmd,"data",payload);
		switch (cmd) {
			case "itinerary":
				La itinerary = findItineraryOrNotify(payload,null);
				if (itinerary==null) {
					showError(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logValue("createItineraryQr",itinerary.Q());
					startNavigation(back);
				}
				break;
			case "friend":
				La friend = findMarkerOrNotify(payload,null);
				if (friend==null) {
					showError(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logValue("createFriendQr",friend.Q());
					showFriendsMenu(back);
				}
				break;
			case "fav":
				La favourite = findRouteOrNotify(payload,null);
				if (favourite==null) {
					showError(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logValue("createFavouriteQr",favourite.Q());
					showFavouritesMenu(back);
				}
				break;
			case "boat":
				La boat = findWaypointOrNotify(payload,null);
				if (boat==null) {
					showError(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				} else {
					BaseNavActivity.getLogger().logValue("createBoatQr",boat.Q());
					askPermission(back,null);
				}
				break;
			case "license":
				// This branch only logs; any message to the user comes from applyLicenseCode.
				if (applyLicenseCode(payload)) BaseNavActivity.getLogger().logField("createLicenseQrOK","code",payload);
				else BaseNavActivity.getLogger().logField("createLicenseQrError","code",payload);
				break;
			case "appdata":
				o1 field = findItemOrNotify(payload,null);
				// Only a failed lookup shows anything here.
				if (field==null) showError(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				break;
			case "link":
				if (Xh.H()) Xh.r(payload);
				// only links of 36 characters are resolved, off the UI thread
				if (payload.length()==36) {
					Thread t = new Thread(() -> resolveLink(payload,back));
					t.start();
				} else {
					showError(localize(Hv.a.SOMETHING_WENT_WRONG),back);
				}
				break;
			// Unknown commands echo cmd and payload in the error so they can be told apart.
			default: showError(localize(Hv.a.SOMETHING_WENT_WRONG)+"\n"+cmd+" "+payload,back);
		}
	}

	/**
	 * The label is uppercased first, so "de" and "DE" both match. Keys are language codes, so "SV"
	 * and "DA" map to the se and dk flags. Any other code keeps the generic language icon.
	 */
	private int getLanguageFlagRes(String label) {
		int icon=R.mipmap.language;
		switch(label.toUpperCase()) {
		case "DE":
			icon=R.mipmap.de;
			break;
		case "NL":
			icon=R.mipmap.flag_nl;
			break;
		case "EN":
			icon=R.mipmap.en;
			break;
		case "FR":
			icon=R.mipmap.fr;
			break;
		case "FY":
			icon=R.mipmap.fy;
			break;
		case "PT":
			icon=R.mipmap.flag_pt;
			break;
		case "IT":
			icon=R.mipmap.flag_it;
			break;
		case "ES":
			icon=R.mipmap.flag_es;
			break;
		case "SV":
			icon=R.mipmap.flag_se;
			break;
		case "DA":
			icon=R.mipmap.flag_dk;
			break;
		default:
		}
		return icon;
	}


	/**
	 * Relaunches with the intent this instance received, so a restart sees the same extras.
	 */
	protected void restartActivity() {
		finish();
		startActivity(getIntent());
	}



	protected void processPendingIntent() {
		// The flag is cleared before the debug output, so the pending intent is handled once.
		if (intentPending) {
			intentPending = false;
			if (BaseNavActivity.isDebug()) {
				Xh.r("Intent processing ready");
				showToast("Intent processed");
			}
		}
	}


	public void showAboutMenu(w4 back) {

		w4 self=new w4(){@Override public void run() {
			showAboutMenu(back);
		}};

		un imgMnu = new un(localize(Hv.a.ABOUT)+(BaseNavActivity.isDebug()?" - DEBUG":""),R.mipmap.about);
		if (BaseNavActivity.isDebug()) {
			boolean rental = BaseNavActivity.getSession().licence.isRental();
			imgMnu.a(new MenuItem2((rental ? "Back to Commercial mode":"Create Rental Mode"),R.mipmap.money,true,new w4(){@Override public void run() {if (!rental) BaseNavActivity.getSession().licence.activateRental("Example Rentals","0600000000");}}));
		}
		imgMnu.a(new MenuItem2(localize(Hv.a.RATE_US),R.mipmap.rating,true,new w4(){@Override public void run() {openPlayStore();}}));
		imgMnu.a(new MenuItem2("Android "+localize(Hv.a.VERSION)+" SDK-"+Build.VERSION.SDK_INT,R.mipmap.android,true,self));
		// onSecretTap returning false reopens the about menu.
		imgMnu.a(new MenuItem2("NavKid "+localize(Hv.a.VERSION)+" "+getAppVersion(),R.mipmap.ic_launcher_small,true,new w4(){@Override public void run() {if (!onSecretTap()) self.run();}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.SAFETY),R.mipmap.lifebuoy,true,new w4(){@Override public void run() {showErrorWithCallback(localize(Hv.a.SAFETY_TEXT),self);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.PRIVACY),R.mipmap.user_shield,true,new w4(){@Override public void run() {String uri="http://company.example/conditions";if (getTileLanguage()==1 || getTileLanguage()==2 || getTileLanguage()==15) uri="http://company.example/condities/";searchPlaces(uri,self);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.LICENSES),R.mipmap.open_source,true,new w4(){@Override public void run() {showLicensesMenu(self);}}));
		// A revocable voucher offers revoking, after a yes/no check; otherwise a code can be
		// entered.
		if (BaseNavActivity.getSession().voucher.isRevocable()) {
			imgMnu.a(new MenuItem2(localize(Hv.a.REVOKE_FREE_VERSION),R.mipmap.secretcode,true,new w4(){@Override public void run() {showYesNoDialog(localize(Hv.a.SURE),new Yq(){
				@Override public void c(Object returnValue){confirm(((Boolean) returnValue));}
				public void confirm(Boolean okay) {if (okay) BaseNavActivity.getSession().voucher.revoke();}}
			);}}));
		} else imgMnu.a(new MenuItem2("Voucher-code",R.mipmap.secretcode,true, new w4(){@Override public void run() {showPasswordInput(localize(Hv.a.ENTER_CODE),"",new Yq(){
			@Override public void c(Object returnValue){applyCode((String) returnValue);}
			public void applyCode(String password){applyLicenseCode(password);}}
		);}}));
		showMenuDialog(imgMnu,back);
	}


    protected void showFriendMenu(final fb friend, w4 back) {
    	// Every edit returns through self, so the title and labels show the updated friend.
    	w4 self=new w4(){@Override public void run() {showFriendMenu(friend,back);}};
		Gh vesselReport = BaseNavActivity.getSession().friendStore.findVessel(friend);
		er geocoder = new er(BaseNavActivity.getTrip());

		un imgMnu=new un(getFriendTitle(vesselReport,friend)+"\n"+getFriendDetails(geocoder,vesselReport,false),R.mipmap.happy_friend);
		// The input accepts 1 to 50000 metres and starts at the current warning distance. A null
		// result leaves it unchanged.
		imgMnu.a(new MenuItem2(localize(Hv.a.WARNING_DISTANCE)+"\n"+friend.E0()+" m",R.mipmap.distance,true,new w4(){@Override public void run() {showIntInput(localize(Hv.a.WARNING_DISTANCE)+" (m)",1,50000,friend.E0(),new Yq(){
			@Override public void c(Object returnValue) {applyDistance((Integer) returnValue);}
			public void applyDistance(Integer distance){ if (distance!=null) friend.K0(distance); w4.a(self);}},R.mipmap.friend
		);}}));
		// Show on map and Follow are disabled without a vessel report. The run methods check again
		// before using it.
		imgMnu.a(new MenuItem2(localize(Hv.a.SHOW_ON_MAP),R.mipmap.next,vesselReport!=null,new w4(){@Override public void run() {if (vesselReport!=null) {centerOnLocation(vesselReport.f(),16.0);setCameraMode(Jj.PANNING);}}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.FOLLOW),R.mipmap.glasses,vesselReport!=null,new w4(){@Override public void run() {if (vesselReport!=null) startChasingShip(friend,vesselReport);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.RELATION_ICON),friendIcon(friend.G0()),true,new w4(){@Override public void run() {
			friend.I0(!friend.G0());
			w4.a(self);
		}}));
		imgMnu.a(new MenuItem2("MMSI\n"+friend.D0(),R.mipmap.license_plate,true,new w4(){@Override public void run() {showNumberInput("MMSI",friend.D0(),new Yq(){
			@Override public void c(Object returnValue){applyMmsi((String) returnValue);}
			public void applyMmsi(String mmsi){if (mmsi!=null) friend.J0(mmsi);w4.a(self);}}
		);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.RENAME),R.mipmap.version,true,new w4(){@Override public void run() {showParsedTextInput(localize(Hv.a.NAME),friend.q0(),new Yq(){
			@Override public void c(Object returnValue){applyName((String) returnValue);}
			// A rename is saved to the friend store at once.
			public void applyName(String name){ if (name!=null) {friend.z0(name); BaseNavActivity.getSession().friendStore.save();} w4.a(self);}}
		);}}));
		// Sharing returns to back, not to this menu.
		imgMnu.a(new MenuItem2(localize(Hv.a.SHARE)+" ("+localize(Hv.a.QR_CODE)+")",R.mipmap.qr,true,new w4(){@Override public void run() {showBlurredOverlay(()->shareFriend(friend,back));} private void shareFriend(fb friend,w4 back){showFriendQr(friend,back);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.DELETE),R.mipmap.clear,true,new w4(){@Override public void run() {
			showYesNo(localize(Hv.a.DELETE)+" "+friend.q0()+"?",new Yq(){
                @Override public void c(Object returnValue){confirmDelete((Boolean) returnValue);}
                // A confirmed delete saves the store, and the dialog returns to back, since this
                // friend's menu no longer applies.
                public void confirmDelete(Boolean delete){if(delete){friend.j0(); BaseNavActivity.getSession().friendStore.save();}}},back,R.mipmap.clear);
		}}));
        showMenuDialog(imgMnu,back);
    }

	protected void showRouteObjectList(cc startPoint, double radius, String searchFor, int maxLength, String title, Bitmap bmp, boolean accountForRoute, boolean acceptInReverse, w4 back) {
    	// Rebuilds this list with the same arguments, so a POI submenu returns to a fresh search.
    	w4 self=new w4(){@Override public void run() {showRouteObjectList(startPoint,radius,searchFor,maxLength,title,bmp,accountForRoute,acceptInReverse,back);}};
	    Wk mapDb;
	    boolean isShipList = searchFor.equals("ship");
    	mapDb = BaseNavActivity.getSession().getMapDatabase();
    	jt searchProvider=new kt(mapDb);
		jc pois;
		// The ship list ignores accountForRoute. The other two branches both use the map database
		// search, and only the route branch passes acceptInReverse.
		if (isShipList) pois=buildShipList(startPoint,radius,maxLength);
			else if (!accountForRoute) pois = searchProvider.b(startPoint,radius,searchFor,getFormatter(),maxLength);
					else pois=searchProvider.a(getPosition().r0().I0(startPoint),radius,searchFor,getFormatter(),acceptInReverse,maxLength);

		// An empty result opens no menu; the notice returns to back.
		if (pois.isEmpty()) showInfoWithCallback(localize(Hv.a.NOT_FOUND),back);
		else {
	        // With five or more results on a route search, the title gains a line naming the
	        // current order and a sort item is put first. That item reopens this list with
	        // acceptInReverse flipped, so its label always names the other order: acceptInReverse
	        // true shows "in order of arrival" and offers sorting by distance to route.
	        boolean magic = (pois.size()>=5 && accountForRoute);
	        String foo="";
	        if (magic) foo=(acceptInReverse?"\n"+localize(Hv.a.IN_ORDER_OF_ARRIVAL):"\n"+localize(Hv.a.IN_ORDER_OF_ROUTE_PROXIMITY));
			un imgMnu = new un(title+foo,bmp);
			if (magic) imgMnu.a(new MenuItem2(localize(acceptInReverse?Hv.a.SORT_BY_DISTANCE_TO_ROUTE:Hv.a.SORT_BY_ARRIVAL_TIME),R.mipmap.sort,true,new w4(){@Override public void run() {showRouteObjectList(startPoint,radius,searchFor,maxLength,title,bmp,accountForRoute,!acceptInReverse,back);}}));

			pr route = getPosition();
	        // Starts at -1 so the first pass yields 0. The index counts entries of pois, not menu
	        // items, so the sort item never shifts it, and showPoiMenu gets the same list and
	        // position.
	        int index = -1;
			for(final gn poi:pois) {
				index++;
	        	// A per-pass final copy, because the anonymous w4 below cannot capture the
	        	// changing index.
	        	final int iPOI=index;
				String time="",distance="";
				// Arrival time and speed are shown only for a route search while a track is
				// active; otherwise time stays empty.
				if (accountForRoute && hasActiveTrack()) {
					zr metrics = Tx.A0(route,BaseNavActivity.getMapSettings().getRenderSettings().getTimeSource(),poi);
					int movingTime=metrics.p.n;
					String signedSpeed=qg.F(getFormatter(),metrics.r);
					TimeZone tz = BaseNavActivity.getSession().timeZones.zoneFor(BaseNavActivity.getSession().getProfile().getZoneId());
					time = "\n"+h7.J0(h7.B1(),movingTime,tz)+", "+signedSpeed;}
	        	if (poi.h1()) {
	        		String bearing=qg.F(getFormatter(),poi.g1());
	        		distance="\n"+(accountForRoute?bearing+" "+localize(Hv.a.FROM_ROUTE):bearing+" "+qg.r(poi.f1(),getTileLanguage()));
	        	}
	        	String locationName = poi.o1(qg.O0(poi.q,getTileLanguage()));
	        	// Berths get the extra t field before s is appended, giving name, t, s, then
	        	// distance and time.
	        	if (poi.q.equals("berth")) locationName=Mr.e(locationName,poi.t);
	        	locationName = Mr.e(locationName,poi.s)+distance+time;
	        	w4 taskHost=new w4(){@Override public void run() {showPoiMenu(poi,bmp,pois,iPOI,self);}};
				imgMnu.a(new MenuItem2(locationName,R.mipmap.marker,true,taskHost));
			}
			showMenuDialog(imgMnu,back);
		}
	}


	@Override protected void startRoutePlanning(w4 back) {
		// Each submenu returns through self, so the avoid and ignore counts are read afresh.
		w4 self=new w4(){@Override public void run() {startRoutePlanning(back);}};
		un imgMnu=new un(localize(Hv.a.ROUTE_PREFENCES),R.mipmap.routingprefs);
		imgMnu.a(createStopOverlay(self));
		imgMnu.a(createRouteOverlay(self));
		imgMnu.a(createBoolItem("replan",true,Hv.a.AUTO_REPLAN,R.mipmap.autoreplan,true,self));
		imgMnu.a(createBoolItem("usedepthdata",true,Hv.a.USE_DEPTH,R.mipmap.low_tide,true,self));
		imgMnu.a(new MenuItem2(localize(Hv.a.AVOID)+"...\n"+formatMultiplier(countAvoidPreferences()),R.mipmap.avoid,true,new w4("avoidMenu"){@Override public void run() {showAvoidMenu(self);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.IGNORE)+"...\n"+formatMultiplier(countIgnorePreferences()),R.mipmap.ignore,true,new w4("ignoreMenu"){@Override public void run() {showIgnoreMenu(self);}}));
		imgMnu.a(new MenuItem2(localize(Hv.a.ROUTE_WARNINGS_SELECTION),R.mipmap.alert2,true,new w4(){@Override public void run() {startTracking(self);}}));
		showMenuDialog(imgMnu,back);
	}
}
