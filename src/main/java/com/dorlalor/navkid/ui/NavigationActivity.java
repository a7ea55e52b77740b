package com.dorlalor.navkid.ui;

import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlalor.navkid.R;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.SupplierHolder;
import com.obsatro.online.sdk.common.internal.ReportCollection;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.ValueRun;
import com.obsatro.online.sdk.common.internal.Magnitude;
import com.obsatro.online.sdk.common.internal.TimedTask;
import com.obsatro.online.sdk.common.internal.RouteInstruction;
import com.obsatro.online.sdk.common.internal.InstructionList;
import com.obsatro.online.sdk.common.internal.LocationFilter;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Polyline4;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.TrackPoint;
import com.obsatro.online.sdk.common.internal.Listener;
import com.obsatro.online.sdk.common.internal.LruCache;
import com.obsatro.online.sdk.common.internal.Bounds;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import java.lang.Object;
import com.obsatro.online.sdk.common.internal.CacheLoader;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.Listener;
import java.lang.Object;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.CountryRegions;
import com.obsatro.online.sdk.common.internal.ValueProvider2;
import com.obsatro.online.sdk.common.internal.Obstruction;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import android.location.LocationListener;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.RouteSummary;
import com.obsatro.online.sdk.common.internal.PeriodList;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.TimetableRenderer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.LocationType;
import com.obsatro.online.sdk.common.internal.Trip;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.UrlBuilder;
import com.obsatro.online.sdk.common.internal.LocationInfo;
import com.obsatro.online.sdk.common.internal.Arc;
import com.obsatro.online.sdk.common.internal.RouteInstruction;
import com.obsatro.online.sdk.common.internal.LocationFilter;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.MathUtil;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.TrackPoint;
import com.obsatro.online.sdk.common.internal.MapIssue;
import com.obsatro.online.sdk.common.internal.RoutePoints;
import com.obsatro.online.sdk.common.internal.KeyValueJson;
import com.obsatro.online.sdk.common.internal.ArgumentsBase;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.ViaPointUtils;
import com.obsatro.online.sdk.common.internal.DataSource;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import android.content.Intent;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.InlandWaterwayUtils;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.RouteRestriction;
import com.obsatro.online.sdk.common.internal.SupplierHolder;
import com.obsatro.online.sdk.common.internal.PeriodList;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.RuleType;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.TimetableRenderer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.LicenseType;
import com.obsatro.online.sdk.common.internal.TelemetryController;
import com.obsatro.online.sdk.common.internal.Arc;
import com.obsatro.online.sdk.common.internal.RouteInstruction;
import com.obsatro.online.sdk.common.internal.InstructionList;
import com.obsatro.online.sdk.common.internal.LocationFilter;
import com.obsatro.online.sdk.common.internal.AttributeHolder;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.TrackPoint;
import com.obsatro.online.sdk.common.internal.Listener;
import com.obsatro.online.sdk.common.internal.Bounds;
import java.lang.Object;
import com.obsatro.online.sdk.common.internal.GeometryUtils;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.FileUtils;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.MarinaRules;
import com.obsatro.online.sdk.common.internal.PngImageFactory;
import com.obsatro.online.sdk.common.internal.ValueProvider2;
import com.obsatro.online.sdk.common.internal.Obstruction;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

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
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.TripCache;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.ReportCollection;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.ValueRun;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.Scope;
import com.obsatro.online.sdk.common.internal.Trip;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.LicenseType;
import com.obsatro.online.sdk.common.internal.LocationInfo;
import com.obsatro.online.sdk.common.internal.RouteInstruction;
import com.obsatro.online.sdk.common.internal.TimeRange;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.MathUtil;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.Listener;
import com.obsatro.online.sdk.common.internal.Bounds;
import java.lang.Object;
import com.obsatro.online.sdk.common.internal.GeoPivotRotation;
import com.obsatro.online.sdk.common.internal.GeometryUtils;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.RenderSettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.net.Uri;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.annotations.f;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.RouteSummary;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.HttpHelper;
import androidx.core.content.ContextCompat;
import com.obsatro.online.sdk.common.internal.SymbolIconRenderer;
import com.obsatro.online.sdk.common.internal.QrCodeWriter;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.ReportCollection;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.SafeBooleanValue;
import com.obsatro.online.sdk.common.internal.Trip;
import com.obsatro.online.sdk.common.internal.HttpRequest;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.HttpResponse;
import com.obsatro.online.sdk.common.internal.RouteInstruction;
import com.obsatro.online.sdk.common.internal.RoutingContext;
import com.obsatro.online.sdk.common.internal.LocationFilter;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.RouteGeocoder;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.Subscriber;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.DistanceBearing;
import com.obsatro.online.sdk.common.internal.Bounds;
import com.obsatro.online.sdk.common.internal.PixelProjection;
import com.obsatro.online.sdk.common.internal.FeatureQuery;
import com.obsatro.online.sdk.common.internal.GeometryUtils;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.GpxFiles;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.BasicDayStyle;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.MarinaRules;
import com.obsatro.online.sdk.common.internal.VehicleProfile;
import com.obsatro.online.sdk.common.internal.PngImageFactory;
import com.obsatro.online.sdk.common.internal.ValueHolder2;
import com.obsatro.online.sdk.common.internal.RenderSettings;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.annotations.d;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.RouteRestriction;
import com.obsatro.online.sdk.common.internal.RestrictionList;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.ReportCollection;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.PermitCondition;
import com.obsatro.online.sdk.common.internal.Trip;
import com.obsatro.online.sdk.common.internal.AvoidBigCanalCondition;
import com.obsatro.online.sdk.common.internal.MapSettings;
import com.obsatro.online.sdk.common.internal.AvoidClosedBridgeCondition;
import com.obsatro.online.sdk.common.internal.PlanTimeCondition;
import com.obsatro.online.sdk.common.internal.LicenseConditions;
import com.obsatro.online.sdk.common.internal.QualityCondition;
import com.obsatro.online.sdk.common.internal.RestrictionType;
import com.obsatro.online.sdk.common.internal.UseOperatingTimesCondition;
import com.obsatro.online.sdk.common.internal.AvoidLockCondition;
import com.obsatro.online.sdk.common.internal.RoutingContext;
import com.obsatro.online.sdk.common.internal.AvoidOpenWaterCondition;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.RouteConditions;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.Subscriber;
import com.obsatro.online.sdk.common.internal.FavouriteStore;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.IgnoreBlocksCondition;
import com.obsatro.online.sdk.common.internal.IgnoreHeightCondition;
import com.obsatro.online.sdk.common.internal.AllowChallengingConditionFlag;
import com.obsatro.online.sdk.common.internal.ZoneList;
import com.obsatro.online.sdk.common.internal.IgnoreNoEngineConditionOption;
import com.obsatro.online.sdk.common.internal.IgnoreRestrictionCondition;
import com.obsatro.online.sdk.common.internal.OneWayIgnoreCondition;
import com.obsatro.online.sdk.common.internal.IgnoreSpeedLimitCondition;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.SunTimeCalculator;
import com.obsatro.online.sdk.common.internal.Listener;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.VehicleProfile;
import com.obsatro.online.sdk.common.internal.ValueHolder2;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.location.LocationListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.obsatro.online.sdk.common.internal.PeriodList;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.ReportCollection;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.TimedTask;
import com.obsatro.online.sdk.common.internal.RestrictionType;
import com.obsatro.online.sdk.common.internal.Arc;
import com.obsatro.online.sdk.common.internal.RouteInstruction;
import com.obsatro.online.sdk.common.internal.LocationFilter;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.Bounds;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import java.lang.Object;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.RenderSettings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.c;
import com.mapbox.mapboxsdk.maps.MapView;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.RouteRestriction;
import com.obsatro.online.sdk.common.internal.SymbolIconRenderer;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.MapSettings;
import com.obsatro.online.sdk.common.internal.LocationInfo;
import com.obsatro.online.sdk.common.internal.LocationFilter;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Listener;
import com.obsatro.online.sdk.common.internal.MapIssue;
import com.obsatro.online.sdk.common.internal.Transformer2;
import java.lang.Object;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.Listener;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.MarinaRules;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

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
import com.obsatro.online.sdk.common.internal.BitmapDrawables;
import com.obsatro.online.sdk.common.internal.VesselReport;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.LocationType;
import com.obsatro.online.sdk.common.internal.StringUtils;
import com.obsatro.online.sdk.common.internal.RestrictionType;
import com.obsatro.online.sdk.common.internal.LocationFilter;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Friend;
import com.obsatro.online.sdk.common.internal.TrackPoint;
import com.obsatro.online.sdk.common.internal.Bounds;
import com.obsatro.online.sdk.common.internal.LiveTextSearch;
import com.obsatro.online.sdk.common.internal.SearchResult;
import com.obsatro.online.sdk.common.internal.MapLayer;
import com.obsatro.online.sdk.common.internal.MapFeature;
import com.obsatro.online.sdk.common.internal.FeatureQuery;
import com.obsatro.online.sdk.common.internal.SearchResults;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.FileUtils;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.RouteRestriction;
import com.obsatro.online.sdk.common.internal.BitmapDrawables;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.ProgressValue;
import com.obsatro.online.sdk.common.internal.RestrictionType;
import com.obsatro.online.sdk.common.internal.RouteInstruction;
import com.obsatro.online.sdk.common.internal.TimeRange;
import com.obsatro.online.sdk.common.internal.RoutingContext;
import com.obsatro.online.sdk.common.internal.InstructionList;
import com.obsatro.online.sdk.common.internal.LocationFilter;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Subscriber;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.ZoneList;
import com.obsatro.online.sdk.common.internal.RoutePoints;
import com.obsatro.online.sdk.common.internal.KeyCodes;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.ImageOption;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.MarinaRules;
import com.obsatro.online.sdk.common.internal.ViaPointUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.j;
import com.dorlalor.navkid.R;
import com.obsatro.online.sdk.common.internal.ReportCollection;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.BuildingLocationResolver;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.Trip;
import com.obsatro.online.sdk.common.internal.LocationInfo;
import com.obsatro.online.sdk.common.internal.GpsCursor;
import com.obsatro.online.sdk.common.internal.LocationFilter;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.a5;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.dt;
import com.obsatro.online.sdk.common.internal.RouteGeocoder;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.TrackPoint;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.BitmapImage;
import com.obsatro.online.sdk.common.internal.TaskHost;
import com.obsatro.online.sdk.common.internal.MapSubscriptionManager;
import com.obsatro.online.sdk.common.internal.BoatType;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import com.dorlalor.navkid.R;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.obsatro.online.sdk.common.internal.BaseList;
import com.obsatro.online.sdk.common.internal.RouteRestriction;
import com.obsatro.online.sdk.common.internal.ReportCollection;
import com.obsatro.online.sdk.common.internal.Localizer;
import com.obsatro.online.sdk.common.internal.Boat;
import com.obsatro.online.sdk.common.internal.ValueRun;
import com.obsatro.online.sdk.common.internal.MapState;
import com.obsatro.online.sdk.common.internal.LocationInfo;
import com.obsatro.online.sdk.common.internal.RestrictionType;
import com.obsatro.online.sdk.common.internal.RouteInstruction;
import com.obsatro.online.sdk.common.internal.LocationFilter;
import com.obsatro.online.sdk.common.internal.Log2;
import com.obsatro.online.sdk.common.internal.Callback;
import com.obsatro.online.sdk.common.internal.GeoPoint;
import com.obsatro.online.sdk.common.internal.Favourite;
import com.obsatro.online.sdk.common.internal.Subscriber;
import com.obsatro.online.sdk.common.internal.Polyline4;
import com.obsatro.online.sdk.common.internal.CodeFormatter;
import com.obsatro.online.sdk.common.internal.MathUtils;
import com.obsatro.online.sdk.common.internal.Route;
import com.obsatro.online.sdk.common.internal.SessionHolder;
import com.obsatro.online.sdk.common.internal.TaskHost;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Map screen that keeps camera, info panel and vessel menus in step with the shared session from
 * BaseNavActivity.
 *
 * Abstract base for the navigation screens. It holds the map and overlay controls and derives
 * their visibility, colours and labels from the session state.
 *
 * Base class for activities with a map.
 *
 * Shared map screen logic: tile styles, route and circle overlays, warning texts and icons, the
 * stop list and route requests. Every overlay method returns early while the map is not ready.
 *
 * Base for map screens. It decides which controls are visible in each map mode, places markers and
 * runs subscription checks, while subclasses supply routing, camera moves and the marker and
 * quick-item dialogs.
 */
public abstract class NavigationActivity extends DialogActivity {
    private c dialogMarker;
    private c departureMarker;
    private c arrivalMarker;
    protected int navigationMode;
    private c lockMarker;
    private c bridgeMarker;
    private Button zoomOutButton;
    private c bridgeAhead;
    private ImageView compassImage;
    private Polyline routeLine;
    private ImageView compassImage2;
    private Polyline alternativeRouteLine;
    private ImageView arrowIcon;
    private Polyline plannedRouteLine;
    private Button zoomInButton;
    private Polyline alternativeLine;
    private Button menuButton;
    private Polyline trackLine;
    private Button confirmButton;
    private LinearLayout infoPanel;
    private TextView statusText;
    private ProgressBar loadingBar;
    protected ImageView previewImage;
    protected ImageView compassIcon;
    private ImageView compassIcon2;
    private ImageView batteryImage;
    private ImageView compassRose;
    private EditText searchField;
    private TextView distanceText;
    private TextView distanceLabel;
    private Button compassButton;
    private Button clearButton;
    private Button maxSpeedButton;
    private Button followButton;
    private ImageButton zoomInButton2;
    private ImageButton menuButton2;
    private ImageButton arrivalsButton;
    private ImageButton settingsButton;
    private ImageButton menuButton3;
    private LinearLayout infoPanel2;
    private LinearLayout bottomPanel;
    private int topPaddingMargin;
    private LinearLayout bottomPanel2;
    private int bottomPaddingMargin;
    private TextView arrivalText;
    private TextView addressText;
    private TextView distanceText2;
    private TextView currentSpeedHeader;
    private TextView currentSpeed;
    private ImageView statusImage;
    private LocationFilter positionFilter;
    private TextView speedText;
    protected int batteryLevel;
    private TextView boatNameValue;
    protected d markerIconFactory;
    private TextView batteryHeader;
    private TextView bearingLabel;
    private BroadcastReceiver batteryReceiver;
    private TextView bearingValue;
    private TextView currentTimeHeader;
    private ScrollView detailScroll;
    j mapboxMap;
    private c serviceTrain;
    private c cameraMarker;
    protected boolean mapReady = false;
    private final LocationFilter locationFilter = new LocationFilter(new GeoPoint(), 5.0, 10);
    /**
     * At most four background tasks run at once; further tasks wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    protected TaskHost pendingAction = null;
    private boolean demoMode = false;
    private final List pendingAnnotationes = new ArrayList<>();
    private final List alertList = new ArrayList<>();
    private final Object requestQueue = new Object();
    private final Object eventBus = new Object();
    final Listener listener = new Listener() {};
    final Listener obstructionListener = new Listener() {};
    /**
     * Fields initialise in declaration order, so ensureSessionOrSplash runs during construction,
     * before the constructor body. Every field declared below this line, including mapLock,
     * stopsFetchTimer, iconFactory and bitmapCache, is still null at that point and must not be
     * touched from it.
     */
    private final boolean sessionReady = ensureSessionOrSplash();
    final AtomicBoolean mapLock = new AtomicBoolean();
    final AtomicBoolean lock2 = new AtomicBoolean();
    /**
     * When this timer fires, its task calls addMapMarkers. scheduleStopsFetch schedules it only
     * while a track is active.
     */
    private final TimedTask stopsFetchTimer = new TimedTask(60000, new TaskHost("stopsFetching") {
        @Override
        public void run() {
            runOnUi("stopsFetching", () -> addMapMarkers());
        }
    });
    private final SupplierHolder iconFactory = new SupplierHolder(new ValueProvider2() {
        @Override
        public d getValue() {
            return d.d(NavigationActivity.this);
        }
    });
    private final LruCache bitmapCache = new LruCache("bitmapcache", new CacheLoader() {
        public c load(String key) {
            Bitmap b = getMarkerIcon2(key);
            // Each icon is scaled to three times its size with filtering, for example 20x20 to
            // 60x60. getMarkerIcon2 must return a bitmap, because a null b fails on getWidth().
            Bitmap resized = Bitmap.createScaledBitmap(b, b.getWidth() * 3, b.getHeight() * 3, true);
            return ((d) iconFactory.getValue()).b(resized);
        }

        @Override
        public Object get(Object key) {
            return load((String) key);
        }
    }, false);
    private final List areaPolygons = new ArrayList<>();
    private final List areaMarkers = new ArrayList<>();
    private final List pendingSteps = new ArrayList<>();
    private final List pendingRain = new ArrayList<>();
    private final Callback shipsCallback = new Callback() {
        @Override
        public void onResult(Object result) {
            onResult((ReportCollection) result);
        }

        public void onResult(ReportCollection report) {
            // Reports are ignored while the map is not ready, and null reports are ignored too.
            if (isMapNotReady())
                return;
            if (report == null)
                return;
            updateShips(report);
        }
    };
    protected boolean checked = false;

    private void requestRainForecast(final GeoPoint point, final boolean isNow) {
        // The request is made only when all three checks pass. Otherwise menuButton3 is made
        // INVISIBLE, which keeps its layout space. A successful request does not change the
        // button's visibility here.
        if (CountryRegions.isInLowCountries(point) && BaseNavActivity.getSession().settings.isShowRain() && BaseNavActivity.isMapVisible()) {
            BaseNavActivity.getSession().getCameraSettings(isNow).requestForecast(point, new Callback() {
                private void applyRain(final ValueRun ip) {
                    updateRainIndicator(ip);
                }

                public void handleRain(final ValueRun ip) {
                    // A result that arrives after the map stops being ready is dropped. Otherwise
                    // it is handed to runOnUi under the "rainforecast" tag.
                    if (isMapNotReady())
                        return;
                    runOnUi("rainforecast", () -> applyRain(ip));
                }

                @Override
                public void onResult(Object result) {
                    handleRain((ValueRun) result);
                }
            });
        } else
            menuButton3.setVisibility(View.INVISIBLE);
    }

    private void selectNextStep() {
        int step = getStepperIndex();
        // The index stays within 0 to count-1, and refreshFollowState runs only when it actually
        // moves. With a count of 0 nothing happens.
        if (step < getStepperCount() - 1) {
            step++;
            setStepperIndex(step);
            refreshFollowState();
        }
    }

    private String describeRoute(final InstructionList route) {
        StringBuilder dialogText = new StringBuilder();
        for (int i = 0; i < route.size(); i++) {
            dialogText.append("________________________\n");
            dialogText.append(buildPointDescription((RouteInstruction) route.get(i), true));
            dialogText.append("\n");
        }
        return dialogText.toString();
    }

    private void resetOverlays() {
        clearRouteLine();
        clearPreviewLine();
        clearTrackLine();
    }

    private void syncPendingLists() {
        if (isMapNotReady())
            return;
        synchronized (activeAnnotations) {
            // Both results are taken before clearOverlays runs and added after it. The whole swap
            // happens under the activeAnnotations lock, so other code locking that list never
            // sees it half-filled.
            List copy = mapboxMap.j(pendingSteps);
            List copy2 = mapboxMap.b(pendingRain);
            clearOverlays();
            activeAnnotations.addAll(copy);
            markerAnnotations.addAll(copy2);
        }
    }

    private void scheduleStopsFetch() {
        if (hasActiveTrack())
            scheduleTimer(stopsFetchTimer);
    }

    private void selectPreviousStep() {
        int step = getStepperIndex();
        // The index never goes below 0. At 0 the call does nothing and refreshFollowState is not
        // called.
        if (step > 0) {
            step--;
            setStepperIndex(step);
            refreshFollowState();
        }
    }

    private String describeStep(final RouteInstruction step) {
        final StringBuilder text = new StringBuilder();
        if (BaseNavActivity.isCurrentBoatActive() && step.hasSign()) {
            text.append(step.getNameForLanguage(getTileLanguage()));
        }
        if (step.hasText()) {
            String s = step.getCleanedText();
            // A space is added only when both parts are present. With neither part the result is
            // "".
            if (text.length() != 0)
                text.append(" ");
            text.append(s);
        }
        return text.toString();
    }

    private RouteInstruction findStepAt(final GeoPoint point) {
        final RouteInstruction step = (RouteInstruction) BaseNavActivity.getSession().tripController.getTripList().findClosest(point);
        // A step is accepted only if its isWithinDistance check against the point with 100.0 passes. Otherwise
        // the method returns null, as it does when nothing is found.
        if (step == null || !step.getConfig().isWithinDistance(point, 100.0))
            return null;
        return step;
    }

    private String buildStepDetails(final RouteInstruction step, final boolean showAll) {
        StringBuilder details = new StringBuilder();
        boolean showWidth = true;
        double value = step.getPoint().getClearance();
        // A value of 0.0 means there is nothing to report, so no clearance line is added.
        if (value != 0.0) {
            details.append("\n");
            details.append(localize(Localizer.Key.CLEARANCE));
            details.append(" ");
            details.append(KeyCodes.formatValue(value, getUnits()));
        }
        value = step.getPoint().getSize();
        if (value != 0.0) {
            double width = BaseNavActivity.getSession().getTrip().parameters.conditions.vehicle.widthMetres;
            if (!showAll) {
                // Width is hidden unless showAll is set or the ratio exceeds 0.8. For example, a
                // width of 4 against a value of 5 gives exactly 0.8, which is hidden, while 4
                // against 4.5 gives about 0.89, which is shown. A NaN ratio is also hidden.
                double ratio = width / value;
                if (!(ratio > 0.8))
                    showWidth = false;
            }
            if (showWidth) {
                if (details.length() != 0)
                    details.append(" ");
                details.append("\n" + localize(Localizer.Key.WIDTH) + " " + KeyCodes.format(KeyCodes.widthKey(getTileLanguage()), value, getUnits()));
            }
        }
        return details.toString();
    }

    private void showObstructionDialog(final Obstruction obstruction, final TaskHost done) {
        StringBuilder dialogText = new StringBuilder();
        if (dialogText.length() != 0)
            dialogText.append("\n");
        dialogText.append(obstruction.name);
        dialogText.append(", ");
        dialogText.append(describeObstruction(obstruction));
        dialogText.append("\n");
        dialogText.append(formatDate(obstruction.startDate));
        dialogText.append(" > ");
        dialogText.append(formatDate(obstruction.endDate));
        dialogText.append("\n");
        if (!obstruction.remark.isEmpty()) {
            dialogText.append(obstruction.remark);
            dialogText.append("\n");
        }
        showIconDialog(localize(Localizer.Key.OBSTRUCTION), dialogText.toString(), R.mipmap.obstruction, done);
    }

    private void showObstructions(final List obstructions, final TaskHost done) {
        // backToList reopens this same menu, so closing an obstruction dialog returns to the list.
        // done is passed unchanged to the outer menu.
        final TaskHost backToList = new TaskHost() {
            @Override
            public void run() {
                showObstructions(obstructions, done);
            }
        };
        final ImageOption menu = new ImageOption(localize(Localizer.Key.OBSTRUCTIONS), R.mipmap.obstruction);
        for (final Obstruction obs : (List<Obstruction>) obstructions) {
            int index = obs.id;
            String text = BaseNavActivity.getMapDatabase().getArcById(index).getName();
            menu.addChild(new MenuItem2(text,
                    R.mipmap.obstruction, true, new TaskHost() {
                @Override
                public void run() {
                    showObstructionDialog(obs, backToList);
                }
            }));
        }
        showMenuDialog(menu, done);
    }

    private BaseList currentGuidance() {
        return this.getCurrentRouteInfo().reversed();
    }

    private String buildArrivalText() {
        boolean available = canStartNavigation() || hasActiveSession();
        // The method returns "" when navigation can neither start nor is active, and also when no
        // ETA is available.
        if (!available)
            return "";
        Integer eta = BaseNavActivity.getSession().tripController.getTimeBetween(BaseNavActivity.getSession().getMovementDetector().getPosition(), BaseNavActivity.getSession().mapCenter, 300);
        if (eta == null) {
            return "";
        }
        // During an active session the ETA is added to the position's time. Otherwise it is added
        // to CodeFormatter.nowEpochSeconds().
        int baseTime = hasActiveSession() ? getPlannedRoute().getDepartureTime() : CodeFormatter.nowEpochSeconds();
        String timeOfDay = CodeFormatter.formatTimeWithOffset(baseTime, eta, getPlannedRoute().endZone);
        String relative = "";
        // The relative duration in brackets is appended only when settings.isShowTimeToTravel() is set.
        if (BaseNavActivity.getSession().settings.isShowTimeToTravel()) {
            relative = " (" + KeyCodes.formatDuration(eta.intValue(), getTileLanguage()) + ")";
        }
        return "\n" + localize(Localizer.Key.ARRIVAL) + " " + timeOfDay + relative;
    }

    private void restoreMapPosition() {
        Log2.logEmptyLine();
        // Saved values are used when present. Otherwise the map falls back to the CountryRegions.AMSTERDAM_CENTER
        // coordinates, zoom 15.0 and tilt 0.0.
        double lat = BaseNavActivity.getPreferences().getDouble("lastlat", CountryRegions.AMSTERDAM_CENTER.latitude);
        double lon = BaseNavActivity.getPreferences().getDouble("lastlon", CountryRegions.AMSTERDAM_CENTER.longitude);
        setZoomLevel(BaseNavActivity.getPreferences().getDouble("lastzoom", 15.0));
        setTilt(BaseNavActivity.getPreferences().getDouble("lasttilt", 0.0));
        TrackPoint pos = new TrackPoint(new GeoPoint(lat, lon).normalized());
        getNavigator().update(pos);
        BaseNavActivity.getSession().ships.setRequestArea(new Bounds(pos.location).expand(2000.0));
        BaseNavActivity.getSession().demoController.setPendingPosition(pos.location);
    }

    private void showRainForecast(final ValueRun ip, final TaskHost done) {
        String title = ip.format(getTileLanguage());
        // An empty localized title falls back to "Buienradar".
        final ImageOption rainMenu = new ImageOption(title.isEmpty() ? "Buienradar" : title, R.mipmap.buienradar);
        ip.forEach(new Callback() {
            public void add(final Magnitude m) {
                // A failing item is logged and skipped, so the remaining forecast items are still
                // added.
                try {
                    final int color = m.getColor();
                    // The rate text is left out when it is 0.0, so dry intervals show only their
                    // time.
                    MenuItem2 item = new MenuItem2(m.label + "  " + (m.value == 0.0 ? "" : m.value + " mm/h"),
                            rainIconFor(m.getLevel()), color, true, done);
                    rainMenu.addChild(item);
                } catch (Exception e) {
                    Log2.exception("error ", e);
                }
            }

            @Override
            public void onResult(Object result) {
                add((Magnitude) result);
            }
        });
        showMenuDialog(rainMenu, done);
    }

    private void startNavigationUpdate() {
        // A route is requested only while a track is active, from the route request's start and
        // end points.
        if (hasActiveTrack()) {
            requestRoute(BaseNavActivity.getBoat(), BaseNavActivity.getMapSettings().getPrimaryWaypoint(), BaseNavActivity.getMapSettings().getSecondaryWaypoint(), new BaseList(), false, 0);
        }
    }

    private boolean hasAlternativeRoute() {
        // This is true only when isTripActive() holds and at least one visible item remains after filtering.
        return BaseNavActivity.getSession().isTripActive() && countAllowedRestrictions(BaseNavActivity.getSession().getTrip()) > 0;
    }

    private void drawRoute(final Polyline4 route, final String color) {
        if (isMapNotReady())
            return;

        updateRouteLayers();

        // Start segment
        FeatureCollection startSegmentFeature = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                    // Point.fromLngLat takes longitude first, so the field k is used as longitude
                    // and j as latitude. Swapping them mirrors the line across the diagonal.
                    add(Point.fromLngLat(BaseNavActivity.getMapSettings().getPrimaryWaypoint().longitude, BaseNavActivity.getMapSettings().getPrimaryWaypoint().latitude));
                    // The route must hold at least one point, because both connector segments read
                    // index 0 and size() - 1.
                    add(Point.fromLngLat(route.getPoint(0).longitude, route.getPoint(0).latitude));
                }}))
        });
        GeoJsonSource startSegmentSource = new GeoJsonSource("route-start", startSegmentFeature);
        mapboxMap.w().c(startSegmentSource);
        Layer startSegTop = new LineLayer("route-start", "route-start");
        startSegTop.f(
                PropertyFactory.lineDasharray(new Float[]{0.02f, 4f}),
                PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"),
                PropertyFactory.lineWidth(5f),
                PropertyFactory.lineColor(Color.parseColor("#000000")));

        mapboxMap.w().b(startSegTop, "com.mapbox.annotations.points");

        // Main route
        FeatureCollection mainRouteFeature = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                    // The main line is built from the route request's point list, not from the
                    // route parameter. The route parameter only supplies the first and last points
                    // for the connector segments.
                    for (GeoPoint p : (Iterable<GeoPoint>) BaseNavActivity.getMapSettings().getWeights().getPointList()) {
                        add(Point.fromLngLat(p.longitude, p.latitude));
                    }

                }}))
        });
        GeoJsonSource mainRouteSource = new GeoJsonSource("route-main", mainRouteFeature);
        mapboxMap.w().c(mainRouteSource);

        // The wide bottom line fades out between zoom 8 and 16
        double opacityByZoom = Math.max(0,Math.min(1, (mapboxMap.p().zoom -8) / 8F));
        double opacity = 1-opacityByZoom;

        Layer mainRouteLineB = new LineLayer("route-main-bottom", "route-main");
        mainRouteLineB.f(
                PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"),
                PropertyFactory.lineWidth(10f),
                PropertyFactory.lineOpacity((float) opacity),
                PropertyFactory.lineColor(Color.parseColor(color)));
        Layer mainRouteLineT = new LineLayer("route-main-top", "route-main");
        mainRouteLineT.f(
                PropertyFactory.lineDasharray(new Float[]{0.01f, 2f}),
                PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"),
                PropertyFactory.lineWidth(5f),
                PropertyFactory.lineColor(Color.parseColor("#ffffff")));

        // Both main layers use the same anchor id, so the order of these two calls decides which
        // one is stacked over the other.
        mapboxMap.w().b(mainRouteLineB, "com.mapbox.annotations.points");
        mapboxMap.w().b(mainRouteLineT, "com.mapbox.annotations.points");

        // End segment
        FeatureCollection endSegmentFeature = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(new ArrayList<Point>() {{
                    add(Point.fromLngLat(route.getPoint(route.size() - 1).longitude, route.getPoint(route.size() - 1).latitude));
                    add(Point.fromLngLat(BaseNavActivity.getMapSettings().getSecondaryWaypoint().longitude, BaseNavActivity.getMapSettings().getSecondaryWaypoint().latitude));
                }}))
        });

        GeoJsonSource endSegmentSource = new GeoJsonSource("route-end", endSegmentFeature);
        mapboxMap.w().c(endSegmentSource);

        Layer endSegTop = new LineLayer("route-end", "route-end");
        endSegTop.f(
                PropertyFactory.lineDasharray(new Float[]{0.02f, 4f}),
                PropertyFactory.lineCap("round"),
                PropertyFactory.lineJoin("round"),
                PropertyFactory.lineWidth(5f),
                PropertyFactory.lineColor(Color.parseColor("#000000")));

        mapboxMap.w().b(endSegTop, "com.mapbox.annotations.points");
    }

    private boolean isTrackingEnabled() {
        return BaseNavActivity.getSession().isReplanning();
    }

    private static int rainIconFor(final Magnitude.Level2 level) {
        // A level not listed here falls back to the cloud icon. A null level throws at the switch.
        switch (level) {
            case LIGHT:
                return R.mipmap.lightrain;

            case MEDIUM:
                return R.mipmap.mediumrain;

            case HEAVY:
                return R.mipmap.heavyrain;
            case SEVERE:
                return R.mipmap.torrentialrain;
        }
        return R.mipmap.cloud;
    }

    final AtomicBoolean busyFlag = new AtomicBoolean();
    final AtomicBoolean busy2 = new AtomicBoolean();
    private final List routeAnnotations = new ArrayList<>();
    private final List pendingActions = new ArrayList<>();
    private LocationFilter locationThrottle;
    private c destinationMarker;
    private int activeTabIndex;
    private c locationStarMarker;
    private LocationListener locationListener2;
    private MapView mapView2;
    private ImageView overlayImage;

    /**
     * Differs from the ICC rule only in isNetherlands(): with hasWaterway() true and the boat reachable, isNetherlands() true
     * gives "KVB\n1" and false gives "ICC", so the two never both match.
     */
    private static String getKvb1Label(Boat boat, LocationInfo location) {
        return location.hasWaterway() && location.isNetherlands() && isReachable(boat, location) ? "KVB\n1" : "";
    }

    private static String getKvb2Label(Boat boat, LocationInfo location) {
        return location.hasSpecialRule() && canReachBy(boat, location) ? "KVB\n2" : "";
    }

    private static String getBvSpLabel(Boat boat, LocationInfo location) {
        return location.isWaterBoundary(boat.getLength(), boat.getMaxSpeed()) ? "BV\nSP" : "";
    }

    private static String getIccLabel(Boat boat, LocationInfo location) {
        return location.hasWaterway() && !location.isNetherlands() && isReachable(boat, location) ? "ICC" : "";
    }

    /**
     * Picks one label by fixed priority: KVB 2, then BV SP, then KVB 1, then ICC; the first
     * non-empty one wins, so a location meeting several rules shows only the highest. Returns ""
     * when none apply.
     */
    private static String getSpecialLabel(Boat boat, LocationInfo location) {
        String label;

        label = getKvb2Label(boat, location);
        if (!label.isEmpty())
            return label;

        label = getBvSpLabel(boat, location);
        if (!label.isEmpty())
            return label;

        label = getKvb1Label(boat, location);
        if (!label.isEmpty())
            return label;

        label = getIccLabel(boat, location);
        if (!label.isEmpty())
            return label;

        return "";
    }

    /**
     * Only the listed codes produce a label. Any other code falls back to the W flag, so
     * "IMO\nTSS" can come from code 2304 or from that flag.
     */
    private static String getVesselTypeLabel(LocationInfo location, Boat boat) {
        int vesselType = location.computeRuleClass(boat.getRawPower(), boat.getLength(), boat.getMaxSpeed());

        switch (vesselType) {
            case 256:
                return "RPR";

            case 512:
                return "SR\nWS";

            case 768:
                return "SR\nKGT";

            case 1024:
                return "SR\nED";

            case 1280:
                return "SR\nGM";

            case 2304:
                return "IMO\nTSS";

            case 2560:
                return "VIG\nNET";

            case 2816:
                return "SPD";

            default:
                if (location.hasTss) // tss area flag
                    return "IMO\nTSS";
                return "";
        }
    }

    /**
     * This exact string is shown as "?" and never parsed; every other value is handed to CodeFormatter.parseDate.
     */
    private static String formatDate(String date) {
        if (date.equals("2099-12-31"))
            return "?";
        return CodeFormatter.parseDate(date).toDmyString();
    }

    /**
     * A non-null friend decides the colour on its own; getSpeedKmh() below 0.5 is tested before the AIS
     * check, so such vessels get the first grey even when they are AIS.
     */
    private static int getTrackColor(VesselReport vessel, Friend friend) {
        if (friend != null)
            return friend.isRealFriend() ? 0xff008000 : 0xffff0000;

        if (vessel.getSpeedKmh() < 0.5) {
            return "arcgisonline".equals(BaseNavActivity.getSession().settings.getStyle()) ? 0xc0c0c0 : 0xff888888;
        }

        if (vessel.getSource() == DataSource.AIS) {
            // ais
            return "arcgisonline".equals(BaseNavActivity.getSession().settings.getStyle()) ? 0xe0e0e0 : 0xff707070;
        }

        return 0xff0000ff;
    }

    private void showRouteMenu() {
        if (!hasActiveTrack())
            return;

        // Reopens this menu; sub-dialogs get it as their back action, so leaving them returns
        // here.
        TaskHost task = new TaskHost() {
            @Override
            public void run() {
                showRouteMenu();
            }
        };

        ImageOption routeMenu = new ImageOption(localize(Localizer.Key.ROUTE),
                R.mipmap.route);
        addDepartureMenuItem(routeMenu);

        // Clearing the route and the stop and route overlays are offered only while
        // BaseNavActivity.getSession().isRouteDemo() is false; stopping the demo appears only while it is true.
        if (!BaseNavActivity.getSession().isRouteDemo()) {
            routeMenu.addChild(new MenuItem2(localize(Localizer.Key.CLEAR_ROUTE),
                    R.mipmap.clear, true, new TaskHost() {
                @Override
                public void run() {
                    showYesNo(localize(Localizer.Key.SURE), new Callback() {
                        public void onAnswer(Boolean b) {
                            if (b) {
                                // The navigation reset and the "cleartrip" event come before the
                                // camera switches back to following.
                                resetNavigation();
                                BaseNavActivity.getLogger().logMessage("cleartrip");
                                setMapMode(MapState.FOLLOWING);
                            }
                        }

                        @Override
                        public void onResult(Object object) {
                            onAnswer((Boolean) object);
                        }
                    }, task, R.mipmap.clear);
                }
            }));

            routeMenu.addChild(createStopOverlay(task));
            routeMenu.addChild(createRouteOverlay(task));
        }

        routeMenu.addChild(new MenuItem2(localize(Localizer.Key.SAVE_AS_ITINERARY),
                R.mipmap.itinerary, true, new TaskHost() {
            @Override
            public void run() {
                // The route is written into the itinerary named "tmp", which is overwritten on
                // every save.
                Route route = BaseNavActivity.getSession().getTrip();
                RoutePoints itinerary = BaseNavActivity.getAppState().pendingTable.getChild("tmp");
                itinerary.setPointsFromRoute(route);
                itinerary.setName(UrlBuilder.build(route.getMapDatabase(), itinerary.getFirstPoint(), itinerary.getLastPoint(),
                        NavigationActivity.this.getFormatter()), 80);

                startNavigation(null);
            }
        }));

        routeMenu.addChild(new MenuItem2(localize(Localizer.Key.REVERSE_ROUTE),
                R.mipmap.directions, true, new TaskHost() {
            @Override
            public void run() {
                NavigationActivity.this.requestRoute(BaseNavActivity.getBoat(), BaseNavActivity.getMapSettings().getSecondaryWaypoint(),
                        NavigationActivity.this.currentTargetPoint(),
                        NavigationActivity.this.currentGuidance(), false,
                        BaseNavActivity.getSession().getTrip().parameters.conditions.departureTime);
            }
        }));

        if (BaseNavActivity.getSession().hasRouteSegments()) {
            routeMenu.addChild(new MenuItem2(localize(Localizer.Key.CLEAR_VIAS),
                    R.mipmap.deletepins, true, new TaskHost() {
                @Override
                public void run() {
                    showYesNo(localize(Localizer.Key.SURE), new Callback() {
                        public void onAnswer(Boolean b) {
                            if (b)
                                NavigationActivity.this.startNavigationUpdate();
                        }

                        @Override
                        public void onResult(Object object) {
                            onAnswer((Boolean) object);
                        }
                    }, task, R.mipmap.deletepins);
                }
            }));
        }

        routeMenu.addChild(new MenuItem2(localize(Localizer.Key.SEARCH_POIS_ALONG_ROUTE),
                R.mipmap.magnifier, true, new TaskHost() {
            @Override
            public void run() {
                NavigationActivity.this.moveCamera(
                        NavigationActivity.this.getNavigator().getPosition(), true, task);
            }
        }));

        routeMenu.addChild(new MenuItem2(localize(Localizer.Key.ENTIRE_ROUTE),
                R.mipmap.route, true, new TaskHost() {
            @Override
            public void run() {
                setCameraMode(MapState.SHOWING_ROUTE);
            }
        }));

        // summarize warnings
        String warnings = formatWarningCount(getPlannedRoute());

        // The warning text is built once, when the menu is built. The enabled flag follows
        // hasAlternativeRoute(), and run() checks it again and shows an info text when it is
        // false.
        routeMenu.addChild(new MenuItem2(localize(Localizer.Key.ROUTE_HAS_WARNINGS) + "\n"
                + warnings, R.mipmap.alert2, hasAlternativeRoute(),
                new TaskHost() {
            @Override
            public void run() {
                if (hasAlternativeRoute()) {
                    showRouteWarnings(task);
                } else {
                    showInfoText(localize(Localizer.Key.NO_WARNINGS_FOR_ROUTE));
                }
            }
        }));

        if (BaseNavActivity.isFeatureAvailable()) {
            routeMenu.addChild(new MenuItem2(localize(Localizer.Key.START_ROUTE_DEMO),
                    R.mipmap.play, true, new TaskHost() {
                @Override
                public void run() {
                    NavigationActivity.this.getNavigator().resetFakeLocation();
                    // The speed is read from the current route before the overlays are reset and
                    // the lines redrawn, and only then is it passed to G.
                    double speed = MathUtil.kmhToMetersPerSecond(BaseNavActivity.getSession().getTrip().parameters.conditions.vehicle.cruiseSpeedKnots);
                    resetOverlays();
                    updateRouteLines();
                    BaseNavActivity.getSession().updatePosition(speed);
                }
            }));
        }

        routeMenu.addChild(new MenuItem2(localize(Localizer.Key.SHARE),
                R.mipmap.share, true, new TaskHost() {
            @Override
            public void run() {
                showShareMenu(task);
            }
        }));

        routeMenu.addChild(new MenuItem2(localize(Localizer.Key.ROUTE_PREFENCES),
                R.mipmap.detailed_settings, true, new TaskHost() {
            @Override
            public void run() {
                startRoutePlanning(null);
            }
        }));

        routeMenu.addChild(new MenuItem2(localize(Localizer.Key.REPLAN_ROUTE),
                R.mipmap.route, true, new TaskHost() {
            @Override
            public void run() {
                updateDepartureMarker(true);
            }
        }));

        if (BaseNavActivity.getSession().isRouteDemo()) {
            routeMenu.addChild(new MenuItem2(localize(Localizer.Key.STOP_ROUTE_DEMO),
                    R.mipmap.stop_recording, BaseNavActivity.getSession().isRouteDemo(),
                    new TaskHost() {
                @Override
                public void run() {
                    BaseNavActivity.getSession().stopRouteDemo();
                    NavigationActivity.this.getNavigator().resetFakeLocation();
                }
            }));
        }

        showMenuDialog(routeMenu, null);
    }

    private void updateRouteAtPoint(GeoPoint point) {
        if (!hasActiveTrack())
            return;

        Route route = BaseNavActivity.getSession().getTrip();

        // A new route is requested only when yz.c accepts the point against the route with 5000.
        // Otherwise nothing happens.
        if (ViaPointUtils.tryInsertVia(route.parameters.vias, point, 5000)) {
            // request new route
            requestRoute(BaseNavActivity.getBoat(), BaseNavActivity.getMapSettings().getPrimaryWaypoint(), BaseNavActivity.getMapSettings().getSecondaryWaypoint(), getCurrentRouteInfo(), false, 0);
        }
    }

    private String getRouteSummary(Route route) {
        RouteSummary info = route.summary;
        String start = info.departureName;
        String dest = info.destinationName;
        double fuel = info.fuelUsed;
        // A zero fuel value omits the fuel line entirely.
        String fuelText = fuel == 0.0 ? "" :
                "\n" + localize(Localizer.Key.FUEL_CONSUMPTION)
                        + ": " + formatFuel(route.summary.fuelUsed) + " " + route.summary.fuelDescription;
        int bruckeCount = info.bridgeCount;
        int sluiceCount = info.lockCount;

        // A blank separator line is added only when at least one bridge, lock or fuel line
        // follows. For example, 2 bridges and no locks or fuel give "... to X", an empty line,
        // then "Bridges: 2".
        return localize(Localizer.Key.ROUTE_FROM) + " " + start + " "
                + localize(Localizer.Key.TO) + " " + dest
                + ((bruckeCount > 0 || sluiceCount > 0 || !fuelText.isEmpty()) ? "\n" : "")
                + (bruckeCount > 0 ? "\n" + localize(Localizer.Key.BRIDGES) + ": " + bruckeCount : "")
                + (sluiceCount > 0 ? "\n" + localize(Localizer.Key.LOCKS) + ": " + sluiceCount : "")
                + fuelText;
    }

    /**
     * At 20 and above the value is rounded to a whole number, e.g. 23.6 gives "24". Below 20 one
     * decimal is kept and a trailing ".0" is dropped, e.g. 12.0 gives "12" and 12.34 gives "12.3".
     * Locale.US keeps the decimal point a dot on every device.
     */
    private String formatFuel(double value) {
        if (value >= 20)
            return String.format(Locale.US, "%d", (int) Math.round(value));
        return String.format(Locale.US, "%.1f", value).replace(".0", "").replace(",0", "");
    }

    private void showShareMenu(TaskHost task) {
        // Reopens this share menu. The QR image gets it as its back action, while the menu itself
        // returns to the caller's task.
        TaskHost shareBack = new TaskHost() {
            @Override
            public void run() {
                showShareMenu(task);
            }
        };

        ImageOption shareMenu = new ImageOption(localize(Localizer.Key.SHARE) + " ("
                + localize(Localizer.Key.ROUTE).toLowerCase() + ")", R.mipmap.share);

        shareMenu.addChild(new MenuItem2(localize(Localizer.Key.SHARE),
                R.mipmap.whatsapp, hasActiveTrack(), new TaskHost() {
            @Override
            public void run() {
                // hasActiveTrack() is checked again at tap time, because the track may have ended
                // after the menu was built.
                if (hasActiveTrack()) {
                    NavigationActivity.this.shareRouteText(BaseNavActivity.getSession().getTrip());
                }
            }
        }));

        shareMenu.addChild(new MenuItem2(localize(Localizer.Key.SHARE) + " (GPX)",
                R.mipmap.gpx, hasActiveTrack(), new TaskHost() {
            @Override
            public void run() {
                if (hasActiveTrack()) {
                    NavigationActivity.this.sendRouteFile(BaseNavActivity.getSession().getTrip());
                }
            }
        }));

        shareMenu.addChild(new MenuItem2(localize(Localizer.Key.SHARE) + " (PNG)",
                R.mipmap.png, hasActiveTrack(), new TaskHost() {
            @Override
            public void run() {
                if (hasActiveTrack()) {
                    NavigationActivity.this.shareRouteImage(BaseNavActivity.getSession().getTrip());
                }
            }
        }));

        final TaskHost back = shareBack;
        shareMenu.addChild(new MenuItem2(localize(Localizer.Key.SHARE)
                + " (" + localize(Localizer.Key.QR_CODE) + ")",
                R.mipmap.qr, hasActiveTrack(), new TaskHost() {
            @Override
            public void run() {
                if (hasActiveTrack()) {
                    showBlurredOverlay(() ->
                            NavigationActivity.this.showItineraryImage(
                                    BaseNavActivity.getSession().getTrip(), back));
                }
            }
        }));

        showMenuDialog(shareMenu, task);
    }

    /**
     * Caps only the upper end; values below the minimum pass through.
     */
    private double clampZoom(double value) {
        return Math.min(value, getMaxZoom());
    }

    private void showTimetableItem(Arc point) {
        String name = point.getName();
        Integer id = point.getTimetableId();
        PeriodList timetable = BaseNavActivity.getMapDatabase().getTimetableById(id);
        showTimetableImage(timetable, name);
    }

    final int getStatusIcon(MapIssue.Status ds) {
        switch (ds) {
            case SOLVED:
                return R.mipmap.checkmark;
            case IN_PROGRESS:
                return R.mipmap.in_progress;
            case REPORTED:
                return R.mipmap.send_files;

            default:
                return R.mipmap.question;
        }
    }

    /**
     * Always renders to the same timetable.png in the data dir, replacing the last image. On a
     * failed render, returns false and shows nothing.
     */
    private boolean showTimetableImage(PeriodList periodList, String name) {
        int today = CodeFormatter.nowEpochSeconds();
        String path = StringUtils.joinPath(getDataPath(), "timetable.png");
        if (!renderTimetable(periodList, name, today, path, TimetableRenderer.DisplayMode.APPLICABLE))
            return false;
        showImageFile(path);
        return true;
    }

    private c getMarkerFor(RouteInstruction curr) {
        switch (curr.type) {
            case DEPARTURE:
                return departureMarker;
            case ARRIVAL:
                return arrivalMarker;
            case BRIDGE:
                return bridgeMarker;
            case LOCK:
                return lockMarker;
            // VIA steps share the destination marker; any type not listed uses the camera marker.
            case VIA:
                return destinationMarker;

            default:
                return cameraMarker;
        }
    }

    /**
     * Layout: name (time) on the first line, then type text and icon text, details, the
     * reservation and permit warnings, notes, and remarks, each on its own line.
     */
    private String buildPointDescription(RouteInstruction step, boolean extended) {
        int units = getTileLanguage();
        StringBuilder builder = new StringBuilder();
        builder.append(step.route.timeContext.rangeText);
        builder.append(" (");
        builder.append(KeyCodes.formatDistance(getFormatter(), step.getIndex()));
        builder.append(")\n");

        String typeText;
        switch (step.type) {
            case ARRIVAL:
                typeText = localize(Localizer.Key.ARRIVAL);
                break;
            case DEPARTURE:
                typeText = localize(Localizer.Key.DEPARTURE);
                break;
            default:
                // getLocalizedText may return null; then only the icon text and the rest are appended.
                typeText = step.getLocalizedText(units, localize(step.hasDuration() ? Localizer.Key.BRIDGE : Localizer.Key.SHIPLOCK));
                break;
        }
        if (typeText != null) {
            builder.append(typeText);
        }

        // skip the icon text when the type text already contains it
        String iconText = BaseNavActivity.getSession().draggedResolver.getLocationName(step.getConfig(), getFormatter());
        // The icon text is skipped when the type text already contains it, so the same wording
        // never appears twice.
        if (!iconText.isEmpty() && (typeText == null || !typeText.contains(iconText))) {
            builder.append(" ");
            builder.append(iconText);
        }

        String details = buildStepDetails(step, extended);
        if (!details.isEmpty()) {
            builder.append(details);
        }

        if (step.hasNextRoad()) {
            builder.append("\n");
            builder.append(localize(Localizer.Key.REQUIRES_RESERVATION));
            builder.append("!");
        }

        if (step.hasExitName()) {
            builder.append("\n");
            builder.append(localize(Localizer.Key.NEEDS_PERMIT));
            builder.append("!");
        }

        String notes = describeStep(step);
        if (!notes.isEmpty()) {
            builder.append("\n");
            builder.append(notes);
        }

        String remarks = step.getSignText();
        if (!remarks.isEmpty()) {
            builder.append("\n");
            builder.append(remarks);
        }

        return builder.toString();
    }

    private int getMaxZoom() {
        // Also limits the zoom-in button and clampZoom.
        return isHighZoomAllowed() ? 19 : 11;
    }

    /**
     * Syncs only while busyFlag is set and clears it first, so only the first idle after a busy
     * period syncs. onCameraMove leaves the flag set, so every move until then keeps syncing.
     */
    private void onCameraIdle() {
        if (isMapNotReady())
            return;

        if (!busyFlag.get())
            return;
        busyFlag.set(false);

        try {
            syncCameraFromMap();
        } catch (Exception e) {
            Log2.exception("cameraIdle", e);
        }
    }

    private void onCameraMove() {
        if (isMapNotReady())
            return;

        if (!busyFlag.get())
            return;
        try {
            syncCameraFromMap();
        } catch (Exception e) {
            Log2.exception("onMove", e);
        }
    }

    /**
     * Both lists are read from the map before clearMapOverlays runs. The whole exchange happens
     * under the pendingActions lock, which also covers the alertList update.
     */
    private void mergePendingAnnotations() {
        if (isMapNotReady())
            return;
        synchronized (pendingActions) {
            List polygons = mapboxMap.j(areaPolygons);
            List markers = mapboxMap.b(areaMarkers);
            clearMapOverlays();
            pendingActions.addAll(polygons);
            alertList.addAll(markers);
        }
    }

    /**
     * The four single values are added first, then the session, system and statistics entries, in
     * that order.
     */
    private ArgumentsBase buildDiagnosticsPayload() {
        ArgumentsBase diagnostics = new ArgumentsBase();
        diagnostics.add(new KeyValueJson("androidversion", Build.VERSION.SDK_INT));
        diagnostics.add(new KeyValueJson("appversion", getAppVersion()));
        diagnostics.add(new KeyValueJson("mapversion", getTripId()));
        diagnostics.add(new KeyValueJson("applanguage", getLanguage2()));

        diagnostics.addAll(BaseNavActivity.getRouteStore().toPropertyList());
        diagnostics.addAll(BaseNavActivity.getBoatStore().toPropertyList());
        diagnostics.addAll(getStatistics().toPropertyList());

        return diagnostics;
    }

    private String getAreaExplanation(int type1) {
        switch (type1) {
            case 1:
                return localize(Localizer.Key.EXPLAIN_PROTECTED_AREA);
            case 2:
                return localize(Localizer.Key.EXPLAIN_NO_ANCHORING);
            case 3:
                return localize(Localizer.Key.EXPLAIN_MILITARY_AREA);
            case 4:
                return localize(Localizer.Key.EXPLAIN_FORBIDDEN_AREA);
            case 5:
                return localize(Localizer.Key.EXPLAIN_HEYSKI_AREA);
            case 6:
                return localize(Localizer.Key.EXPLAIN_KITE_SURFING_AREA);
            case 7:
                return localize(Localizer.Key.EXPLAIN_RACING_AREA);
            case 8:
                return localize(Localizer.Key.EXPLAIN_WATERSKI_AREA);
            case 9:
                return localize(Localizer.Key.EXPLAIN_FISH_FARM);
            case 10:
                return localize(Localizer.Key.EXPLAIN_DEVELOPMENT_AREA);
            case 11:
                return localize(Localizer.Key.EXPLAIN_RECTRICTED_AREA);
            case 12:
                return localize(Localizer.Key.EXPLAIN_HIGH_CURRENT_AREA);
            case 13:
                return localize(Localizer.Key.EXPLAIN_NO_ENGINE_AREA);
            case 14:
                return localize(Localizer.Key.EXPLAIN_WIND_FARM);
            case 15:
                return localize(Localizer.Key.EXPLAIN_DANGEROUS_AREA);

            // Codes outside 1 to 15 yield null, and callers must handle it.
            default:
                return null;
        }
    }

    // maps the ordinal of a location type to its icon index
    private int getRouteIconIndex(LocationType curr) {
        int ordinal = curr.ordinal();
        switch (ordinal) {
            case 2:
            case 27:
            case 29:
            case 19:
            case 11:
            case 13:
            case 12:
                return 12;

            case 17:
                return 11;

            case 22:
            case 21:
                return 7;

            case 18:
            case 30:
                return 9;

            case 8:
            case 15:
                return 13;

            case 1:
                return 15;

            default:
                return 14;
        }
    }

    private void saveCameraState() {
        Log2.logEmptyLine();

        // Nothing is saved while SessionHolder.exists() is false, so the last saved camera stays.
        if (!SessionHolder.exists())
            return;

        TrackPoint camera = getNavigator().getFix();
        BaseNavActivity.getPreferences().putDouble("lastlat", camera.location.latitude);
        BaseNavActivity.getPreferences().putDouble("lastlon", camera.location.longitude);
        BaseNavActivity.getPreferences().putDouble("lastzoom", getCameraZoom());
        BaseNavActivity.getPreferences().putDouble("lasttilt", getSpeedLimit());
    }

    final void updateRouteDisplay() {
        if (isMapNotReady())
            return;
        // Drawn routes are cleared before the track check, so old lines disappear even when no
        // track is active.
        resetOverlays();
        updateRouteLayers();
        if (!hasActiveTrack())
            return;

        Trip state = getPosition();
        // Green for the getAlternative() route; otherwise red for getMainRoute() when present. Only the red branch
        // catches drawing errors.
        if (state.hasAlternatives()) {
            drawRoute(state.getAlternative().getGeometry(), "#10a010");
        } else {
            Route route = state.getMainRoute();
            if (route != null) {
                try {
                    drawRoute(route.getGeometry(), "#ff0000");
                } catch (Exception e) {
                    Log2.exception("cannot show route", e);
                }
            }
        }
    }

    /**
     * 0 or 1 gives ""; 3 gives "\n3x".
     */
    private String formatCount(int count) {
        if (count <= 1)
            return "";
        return "\n" + count + "x";
    }

    private boolean onMarkerClick(Marker marker) {
        if (isMapNotReady())
            return false;
        showNearbyInfo(new GeoPoint(marker.i().c(), marker.i().d()));
        // Returning false leaves the click unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    private void updateMapStyle(GeoPoint point) {
        try {
            // On any exception the error is logged and neither style is applied, so the current
            // style stays.
            if (!BaseNavActivity.getSession().eventLogger.isValid(point) && BaseNavActivity.getSession().settings.isAutoNightMode()) {
                applyAlternateStyle();
            } else {
                applyDefaultStyle();
            }
        } catch (Exception e) {
            Log2.exception("error during night style for " + point, e);
        }
    }

    private void updateZoomButtons() {
        if (hasZoomControls()) {
            View view = zoomInButton;
            double zoom = getCameraZoom();
            double maxZoom = getMaxZoom();
            // INVISIBLE rather than GONE keeps the buttons' layout space. Zoom-in hides at the max
            // zoom, zoom-out at 2.0 or below.
            view.setVisibility(zoom < maxZoom ? View.VISIBLE : View.INVISIBLE);
            zoomOutButton.setVisibility(getCameraZoom() > 2.0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private TextView unitsText;
    private TextView distanceHeader;
    private TextView arrivalHeader;
    private Button centerButton;
    private Button stopButton;

    private int followPanelHeight;

    private void setupMap(j map) {
        // Assigned first, because refreshCamera at the end of this method reads mapboxMap and
        // skips the max-zoom step while it is null.
        mapboxMap = map;

        updateInfoPanel3();

        // Configure map UI settings
        map.x().i0(false);
        map.x().B0(false);
        map.x().N0(true);
        map.x().n0(true);

        map.e(new MapClickListener(this));

        handleLocationUpdate(true);
        restoreMapPosition();

        // Set max zoom level based on device type
        map.a0(getMaxZoom());

        // Set initial camera position
        GeoPoint target = currentMode() == MapState.PANNING ? BaseNavActivity.getSession().mapCenter : getNavigator().getPosition();
        map.X(new CameraPosition.b().d(BaseNavActivity.toLatLng(target)).a(0.0)
                .f(getCameraZoom()).e(getSpeedLimit()).b());

        // Session mapBearing is kept matched to the 0.0 passed to a() above, as resetCameraTo also does.
        BaseNavActivity.getSession().mapBearing = 0.0;

        map.i(new CameraTiltListener(this, map));
        map.g(new CameraFlagListener(this));
        map.f(new CameraPositionListener(this));
        map.h(new ScaleEndListener(this));
        NavigationActivity self = this;
        map.c(() -> self.onCameraIdle());
        map.d(() -> self.onCameraMove());
        map.b0(marker -> self.onMarkerClick(marker));

        showNextStep();

        // Applies max zoom a second time and updates the zoom buttons once all handlers are
        // attached.
        refreshCamera();

    }

    private void applyDefaultStyle() {
        setMapStyle(BaseNavActivity.getSession().settings.getStyle());
    }

    private boolean isBvspEnabled() {
        return BaseNavActivity.getPreferences().getBoolean("hasbvsp", false);
    }

    @SuppressWarnings("unused")
    private String buildEstimateText() {
        Boat boat = BaseNavActivity.getBoat();
        double day1 = InlandWaterwayUtils.computeAdjustedValue(boat.getLength(), boat.getMaxSpeed(), 1);
        double day7 = InlandWaterwayUtils.computeAdjustedValue(boat.getLength(), boat.getMaxSpeed(), 7);
        double day31 = InlandWaterwayUtils.computeAdjustedValue(boat.getLength(), boat.getMaxSpeed(), 31);
        double day90 = InlandWaterwayUtils.computeAdjustedValue(boat.getLength(), boat.getMaxSpeed(), 90);
        double day365 = InlandWaterwayUtils.computeAdjustedValue(boat.getLength(), boat.getMaxSpeed(), 365);
        String text = formatDistance(day1) + ", " + formatDistance(day7) + ", " + formatDistance(day31) + ", " + formatDistance(day90) + ", " + formatDistance(day365);
        return localize(Localizer.Key.EXPLAIN_FLANDERS_PERMIT) + text + ". " + localize(Localizer.Key.ONLINE_TICKET_IS_CHEAPER);
    }

    @SuppressWarnings("unused")
    private void onTrafficClick(View view) {
        selectPreviousStep();
    }

    @SuppressWarnings("unused")
    private boolean isFuelPriceEnabled() {
        return BaseNavActivity.getPreferences().getBoolean("hasfp", false);
    }

    private List findObstructionsNear(Bounds bounds) {
        List result = new ArrayList<>();
        // Builds a new list on every call. It is empty when no obstruction matches bounds.l.
        for (Obstruction obstruction : (Iterable<Obstruction>) BaseNavActivity.getMapDatabase().getObstructionList()) {
            if (bounds.contains(obstruction)) {
                result.add(obstruction);
            }
        }
        return result;
    }

    @SuppressWarnings("unused")
    private void onEtaClick(View view) {
        if (isMapNotReady()) {
            return;
        }
        BaseNavActivity.getLogger().logMessage("clickedEta");
        if (!hasActiveTrack()) {
            showInfo(Localizer.Key.NO_MORE_STOPS_AHEAD);
            return;
        }
        updateNavigationState();
        InstructionList stops = BaseNavActivity.getSession().tripController.getTripList();
        // The stop list is checked after updateNavigationState, so it can still turn out empty
        // even with an active track.
        if (stops.isEmpty()) {
            showInfo(Localizer.Key.NO_MORE_STOPS_AHEAD);
        } else {
            showStopList(stops, getNavigator().getPosition(), false, null);
        }
    }

    private void updateInfoPanel() {
        currentSpeedHeader.setText(KeyCodes.unitName(getUnits(), getTileLanguage()));
        distanceText.setText(localize(Localizer.Key.DISTANCE));
        arrivalText.setText(localize(Localizer.Key.ARRIVAL));
        currentTimeHeader.setText(localize(Localizer.Key.TIME));
        refreshUnits();
    }

    @SuppressWarnings("unused")
    private boolean isKvb1Enabled() {
        return BaseNavActivity.getPreferences().getBoolean("haskvb1", false);
    }

    private String buildFeatureFilter() {
        StringBuilder builder = new StringBuilder();
        builder.append(",");
        if (BaseNavActivity.getSession().settings.isAvoidTss()) {
            builder.append(RuleType.TSS);
        }
        if (BaseNavActivity.getSession().settings.isAvoidHighSpeed()) {
            builder.append(RuleType.HIGHSPEED);
        }
        if (BaseNavActivity.getSession().settings.isAvoidSea()) {
            builder.append(RuleType.SEA);
        }
        if (BaseNavActivity.getSession().settings.isAvoidRpr()) {
            builder.append(RuleType.RPR);
        }
        if (BaseNavActivity.getSession().settings.isAvoidWs()) {
            builder.append(RuleType.WS);
        }
        if (BaseNavActivity.getSession().settings.isAvoided()) {
            builder.append(RuleType.ED);
        }
        if (BaseNavActivity.getSession().settings.isAvoidGm()) {
            builder.append(RuleType.GM);
        }
        if (BaseNavActivity.getSession().settings.isAvoidBva()) {
            builder.append(RuleType.BVA);
        }
        if (BaseNavActivity.getSession().settings.isAvoidBvsp()) {
            builder.append(LicenseType.BVSP);
        }
        if (BaseNavActivity.getSession().settings.isAvoidKvb2()) {
            builder.append(LicenseType.KVB2);
        }
        return builder.toString().substring(1);
    }

    @SuppressWarnings("unused")
    private void onSpeedClick(View view) {
        showCurrentSpeed();
    }

    private void refreshButtons() {
        refreshControls();
        updateButtonBackground();
    }

    private boolean isKvb2Enabled() {
        return BaseNavActivity.getPreferences().getBoolean("haskvb2", false);
    }

    private void stopPlanning() {
        BaseNavActivity.getSession().cancelRoutePlanning();
        onPlanningStopped();
    }

    // Adds a "plan route" entry, one per boat when there are exactly two boats
    private void addPlanRouteItems(ImageOption menu, GeoPoint destination, boolean disabled) {
        BaseList boats = BaseNavActivity.getBoatStore().getSortedBoats();
        if (getNavigator().hasFix() && BaseNavActivity.hasRouteLoaded()) {
            int size = boats.size();
            if (size != 0) {
                // A fleet of one boat, or of three or more, gets a single item that plans from
                // getRouteStart(). An empty fleet gets no item at all.
                if (size != 2) {
                    menu.addChild(new MenuItem2(localize(Localizer.Key.PLAN_ROUTE), R.mipmap.finish, !disabled, new TaskHost() {
                        @Override
                        public void run() {
                            GeoPoint start = currentTargetPoint();
                            startRoute(start, destination, 0);
                        }
                    }));
                } else {
                    Iterator iterator = boats.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        AttributeHolder boat = (Boat) iterator.next();
                        // Each runnable captures its own copy of the loop position, because index
                        // keeps changing. The boat is looked up with boats.get(boatIndex) when the
                        // item is clicked, not when the menu is built.
                        int boatIndex = index;
                        menu.addChild(new MenuItem2(localize(Localizer.Key.PLAN_ROUTE) + " (" + boat.getName4() + ")",
                                R.mipmap.finish, !disabled, new TaskHost() {
                            @Override
                            public void run() {
                                requestRoute((Boat) boats.get(boatIndex), currentTargetPoint(), destination, getCurrentRouteInfo(), false, 0);
                            }
                        }));
                        index++;
                    }
                }
            }
        }
    }

    private void onBatteryClick(View view) {
        BaseNavActivity.getLogger().logMessage("batteryClick");
        String powerText = localize(checked ? Localizer.Key.POWER_CONNECTED : Localizer.Key.POWER_NOT_CONNECTED);
        Localizer.Key batteryKey = Localizer.Key.BATTERY;
        showInfoMessage(localize(batteryKey) + "/Internet",
                new StringBuilder().append(localize(batteryKey)).append(": ").append(batteryLevel).append("%, ").append(powerText).append("\nInternet: ")
                .append(localize(BaseNavActivity.isMapVisible() ? Localizer.Key.YES : Localizer.Key.NO)).toString());
    }

    /**
     * Only a count of exactly 1 uses the singular; 0 and larger counts use the plural.
     */
    private String formatObstructionCount(int count) {
        return new StringBuilder().append(count).append(" ")
                .append(localize(count == 1 ? Localizer.Key.OBSTRUCTION : Localizer.Key.OBSTRUCTIONS)).toString();
    }

    private void refreshControls() {
        // -1 is the Android colour int for opaque white.
        statusText.setTextColor(-1);
        // Red takes priority over purple, which in turn takes priority over black.
        if (canStartNavigation()) {
            infoPanel.setBackground(getIcon(R.drawable.round_corner_red));
        } else if (hasActiveTrack()) {
            infoPanel.setBackground(getIcon(R.drawable.round_corner_purple));
        } else {
            infoPanel.setBackground(getIcon(R.drawable.round_corner_black));
        }
    }

    private void showSpeedMenu(final double speed) {

        TaskHost host = new TaskHost() {
            @Override
            public void run() {
                showSpeedMenu(speed);
            }
        };
        // The nominal-speed item is enabled only when speed is above 1.5, in the same units
        // getNavigator().getSpeedKmh() returns. At or below that value it is shown disabled.
        boolean highlight = speed > 1.5;
        String label = KeyCodes.formatRoundedValue(speed, getFormatter());
        ImageOption menu = new ImageOption(StringUtils.capitalizeFirst(localize(Localizer.Key.SPEED)) + " " + label, R.mipmap.speed);
        menu.addChild(createBoolSettingItem("ignoremaxspeed", false, localize(Localizer.Key.IGNORE_MAX_SPEED), getWarningIconRes(RouteRestriction.RestrictionType.ABOVE_MAX_SPEED), true, null));
        menu.addChild(new MenuItem2(localize(Localizer.Key.TAKE_NOMINAL_SPEED), R.mipmap.speed, highlight, new TaskHost() {
            @Override
            public void run() {
                showYesNoDialog(localize(Localizer.Key.TAKE_NOMINAL_SPEED) + "?", new Callback() {
                    @Override
                    public void onResult(Object value) {
                        handleAnswer((Boolean) value);
                    }

                    public void handleAnswer(Boolean confirmed) {
                        if (confirmed) {
                            BaseNavActivity.getLogger().logNumber("setNominalSpeedByClicking", "kmh", speed);
                            BaseNavActivity.getBoat().setNominalSpeedValue(speed);
                            BaseNavActivity.getMapSettings().stopTrip();
                        }
                    }
                });
            }
        }));
        showMenu(menu);
    }

    @SuppressWarnings("unused")
    private void onStartClick(View view) {
        // Only a fleet of exactly one boat shows its route directly. An empty fleet or a larger
        // one goes to askPermission.
        if (BaseNavActivity.getBoatStore().size() == 1) {
            showRoute(BaseNavActivity.getBoat(), null);
        } else {
            askPermission(null, null);
        }
    }

    private void resetBearing() {
        if (isMapNotReady()) {
            return;
        }
        GeoPoint target = getNavigator().getPosition();
        double bearing = getDisplayBearing();
        // Session mapBearing holds the camera value stored through GeometryUtils.normalizeDegrees, e.g. a bearing of 90 gives
        // GeometryUtils.normalizeDegrees(270.0).
        BaseNavActivity.getSession().mapBearing = GeometryUtils.normalizeDegrees(360.0 - bearing);
        mapboxMap.X(new CameraPosition.b().d(BaseNavActivity.toLatLng(target)).a(bearing)
                .f(getCameraZoom()).e(!BaseNavActivity.getSession().settings.isMap3d() ? 0.0 : BaseNavActivity.getSession().isRouteDemo() ? 60.0 : getSpeedLimit()).b());

        BaseNavActivity.getSession().ships.setRequestArea(getVisibleBounds());

        updateRouteCamera(false);
    }

    private void showCurrentSpeed() {
        if (isMapNotReady()) {
            return;
        }
        BaseNavActivity.getLogger().logMessage("clickedSpeed");
        showSpeedMenu(getNavigator().getSpeedKmh());
    }

    private void refreshCamera() {
        setZoomLevel(getCameraZoom());
        j map = mapboxMap;
        // The map can still be null here, since setZoomLevel and updateZoomButtons also run before
        // setupMap.
        if (map != null) {
            map.a0(getMaxZoom());
        }
        updateZoomButtons();
    }

    private void initMapView(Bundle savedInstanceState) {
        Mapbox.getInstance(this,
                "YOUR_MAPBOX_ACCESS_TOKEN");
        mapView2 = findViewById(R.id.mapView);
        // An exception from either telemetry or mapView2.A is only logged. The position listener
        // and map callback below are still registered.
        try {
            TelemetryController telemetry = Mapbox.getTelemetry();
            if (telemetry != null) {
                // Disable map telemetry
                telemetry.setUserTelemetryRequestState(false);
                telemetry.disableTelemetrySession();
                telemetry.setDebugLoggingEnabled(false);
            }

            Mapbox.setConnected(Boolean.TRUE);
            mapView2.A(savedInstanceState);
        } catch (Exception e) {
            Log2.exception("problem in mapview.onCreate() or telemetry", e);
        }
        BaseNavActivity.getSession().demoController.addListener(new Callback() {
            private void forwardPosition(final TrackPoint fix) {
                onPositionChanged(fix);
            }

            @Override
            public void onResult(Object value) {
                processPosition((TrackPoint) value);
            }

            public void processPosition(final TrackPoint fix) {
                // Fixes that arrive before the map is ready are dropped, not queued. The rest
                // reach onPositionChanged only through runOnUi.
                if (isMapNotReady()) {
                    return;
                }
                runOnUi("positionprocessor", () -> forwardPosition(fix));
            }
        });
        NavigationActivity self = this;
        // setupMap runs only once this callback delivers the map. Until then mapboxMap stays null.
        mapView2.r(map -> self.setupMap(map));
    }

    @SuppressWarnings("unused")
    private void onCenterClick(View view) {
        centerOnPosition();
    }

    private void refreshRouteState() {
        if (isMapNotReady()) {
            return;
        }
        updateViewport();
    }

    private void resetCameraTo(GeoPoint point) {
        if (isMapNotReady()) {
            return;
        }
        BaseNavActivity.getSession().mapBearing = 0.0;
        mapboxMap.X(new CameraPosition.b().d(BaseNavActivity.toLatLng(point)).a(0.0)
                .e(0.0).b());

        updateRouteCamera(false);
        BaseNavActivity.getSession().ships.setRequestArea(getVisibleBounds());
    }

    public static void startApplication(DialogActivity base) {
        Intent intent = new Intent(base, ApplicationActivity.class);
        intent.setFlags(285442048);
        base.startActivity(intent);
    }

    private String buildViaLabel() {
        // Each check returns an empty string, so the label appears only when all four conditions
        // hold.
        if (SessionHolder.exists() && BaseNavActivity.getSession().isTripActive()) {
            if (!getTimeSource().hasSelected()) {
                return "";
            }
            if (!BaseNavActivity.isFeatureEnabled()) {
                return "";
            }
            if (!isNavigating2()) {
                return "";
            }
            return buildPointDescription(getTimeSource().getSelected(), true);
        }
        return "";
    }

    private void onZoomInClick(View view) {
        // Zoom moves in steps of 0.3 and only while the result stays within getMaxZoom(). For
        // example, at 17.8 with a maximum of 18 the tap is ignored. The buttons are refreshed
        // either way.
        if (getCameraZoom() + 0.3 <= getMaxZoom()) {
            setZoomLevel(getCameraZoom() + 0.3);
            BaseNavActivity.getLogger().logNumber("zoomIn", "zoom", getCameraZoom());
        }
        updateZoomButtons();
    }

    final void showNearbyInfo(final GeoPoint point) {
        // Running host rebuilds this menu for the same point. It is handed to follow-up dialogs so
        // they can get back here.
        TaskHost host = new TaskHost() {
            @Override
            public void run() {
                showNearbyInfo(point);
            }
        };
        Bounds bounds = new Bounds(point).expand(200.0);
        final Arc arc = findNearestStop(bounds);
        final List obstructions = findObstructionsNear(bounds);
        // This 150.0 radius is repeated in both showNearbyShips calls below. Keep the three values
        // equal so the list that opens matches the count shown in the label.
        BaseList boats = BaseNavActivity.getSession().ships.collectLocations(point, 150.0);
        ImageOption menu = new ImageOption(localize(Localizer.Key.THINGS_CLOSEBY), R.mipmap.point_on_map);
        if (arc != null) {
            final String arcTitle = arc.getName();
            menu.addChild(new MenuItem2(arcTitle + "\n" + localize(Localizer.Key.SHOW_TIMETABLE), R.mipmap.timetable, true, new TaskHost() {
                @Override
                public void run() {
                    showTimetableItem(arc);
                }
            }));
            if (arc.hasDisplayName()) {
                final String phone = arc.getDisplayName();
                menu.addChild(new MenuItem2(arcTitle + "\n" + localize(Localizer.Key.DIAL) + "\n" + phone, R.mipmap.phone, true, new TaskHost() {
                    @Override
                    public void run() {
                        showStatus(phone, arcTitle);
                    }
                }));
            }
        }
        Favourite favourite = findFavouriteAt(point);
        if (favourite != null) {
            menu.addChild(new MenuItem2(favourite.getName4(), getMarkerResIdFor(favourite), true, new TaskHost() {
                @Override
                public void run() {
                    onMarkerSelected(favourite, true, host);
                }
            }));
        }
        if (BaseNavActivity.getSession().hasRouteSegments()) {
            final RouteInstruction instruction = findStepAt(point);
            if (instruction != null) {
                menu.addChild(new MenuItem2(localize(Localizer.Key.CLEAR_VIA), R.mipmap.whitepin, true, new TaskHost() {
                    @Override
                    public void run() {
                        confirmClearVia(instruction, host);
                    }
                }));
            }
        }
        if (!obstructions.isEmpty()) {
            if (obstructions.size() == 1) {
                // With exactly one obstruction, its name is looked up through its code r. Larger
                // lists show only a count and open the full list.
                final int code = ((Obstruction) obstructions.get(0)).id;
                final String obstructionName = BaseNavActivity.getMapDatabase().getArcById(code).getName();
                menu.addChild(new MenuItem2(localize(Localizer.Key.OBSTRUCTION) + "\n" + obstructionName, R.mipmap.obstruction, true, new TaskHost() {
                    @Override
                    public void run() {
                        showObstructionDialog((Obstruction) obstructions.get(0), host);
                    }
                }));
            } else {
                menu.addChild(new MenuItem2(formatObstructionCount(obstructions.size()), R.mipmap.obstruction, true, new TaskHost() {
                    @Override
                    public void run() {
                        showObstructions(obstructions, host);
                    }
                }));
            }
        }
        if (boats.isNotEmpty()) {
            // When menu.isLeaf() holds, the ship list opens directly with a null host. Otherwise a
            // ships entry is added and the whole menu is shown.
            if (menu.isLeaf()) {
                showNearbyShips(point, 150.0, null);
            } else {
                // One ship is labelled with its own name and icon. Two or more show a count, e.g.
                // "...: 3", with the generic ship icon.
                String boatLabel = boats.size() == 1 ? ((VesselReport) boats.first()).getTitle() : localize(Localizer.Key.SHIPS_NEARBY) + ": " + boats.size();
                int boatIcon = boats.size() == 1 ? vesselIconFor((VesselReport) boats.first()) : R.mipmap.ais_ship;
                menu.addChild(new MenuItem2(boatLabel, boatIcon, true, new TaskHost() {
                    @Override
                    public void run() {
                        showNearbyShips(point, 150.0, host);
                    }
                }));
                showMenu(menu);
            }
        } else if (!menu.isLeaf()) {
            showMenu(menu);
        }
    }

    private void updateButtonBackground() {
        // Red wins whenever either check holds; purple is the default.
        if (canStartNavigation() || hasAlternativeRoute()) {
            followButton.setBackground(getIcon(R.drawable.round_corner_red));
        } else {
            followButton.setBackground(getIcon(R.drawable.round_corner_purple));
        }
    }

    public static MapState currentMode() {
        // When SessionHolder.exists() is false, the mode is always FOLLOWING, whatever the session holds.
        return !SessionHolder.exists() ? MapState.FOLLOWING : BaseNavActivity.getSession().getNavigationMode();
    }

    private void onZoomOutClick(View view) {
        // The lower limit is 2, so from 2.2 a zoom-out tap is ignored.
        if (getCameraZoom() - 0.3 >= 2) {
            setZoomLevel(getCameraZoom() - 0.3);
            BaseNavActivity.getLogger().logNumber("zoomOut", "zoom", getCameraZoom());
        }
        updateZoomButtons();
    }

    private void resetView(GeoPoint point) {
        updateRouteCamera(false);
        drawHighlightLines();
        updateRouteLines();
        if (isNavigating3()) {
            updateDistanceText();
        }
    }

    private void loadTileStyle(String geometry, String tileDir) {
        // Tiles come from a local server on port 61612. The path is built from the tile language,
        // the units and tileDir, always with the day variant.
        String remoteUrl = "http://localhost:61612/tiles/2/" + MarinaRules.getLanguageCode(getTileLanguage()) + "/" + getUnits().toString() + "/" + tileDir + "/day/{z}/{x}/{y}.png";
        String style = buildTwoLayerStyle(geometry, remoteUrl);

        // Both style loaders write the same style.json, so whichever ran last decides the file
        // contents.
        String styleFile = StringUtils.joinPath(getDataPath(), "style.json");
        String styleUri = "file://" + styleFile;
        // The file is written before the null check, so it is updated even when no map exists yet.
        // showMapAdditions runs only after Mapbox finishes loading the style.
        FileUtils.writeText(styleFile, style);

        if (mapboxMap == null) {
            return;
        }
        mapboxMap.e0(new com.mapbox.mapboxsdk.maps.u.b().f(styleUri),
                new com.mapbox.mapboxsdk.maps.u.c() {
                    @Override
                    public void a(com.mapbox.mapboxsdk.maps.u style2) {
                        showMapAdditions();
                    }
                }
        );
    }

    @SuppressWarnings("unused")
    private void onMenuBubbleClick(View view) {
        BaseNavActivity.getLogger().logMessage("menuBubbleClick");
        switch (currentMode()) {
            case FOLLOWING:
                // showMainMenu does nothing unless SessionHolder.exists() holds, so in that case this tap has no
                // effect.
                showMainMenu();
                break;
            case PANNING:
            case STEPPING:
            case SHOWING_SEARCH_RESULT: {
                // Route warnings take priority and switch to PLANNING. Without location
                // permission, a permission request is made instead of following.
                if (hasAlternativeRoute()) {
                    setCameraMode(MapState.PLANNING);
                } else if (hasLocationPermission()) {
                    setCameraMode(MapState.FOLLOWING);
                    updateNavigationState();
                } else {
                    requestPermissions(new ResumeFollowingTask(this));
                }
                break;
            }
            case PLANNING: {
                stopPlanning();
                setCameraMode(MapState.FOLLOWING);
                break;
            }
            case SHOWING_ROUTE: {
                // When panning is allowed, the map is re-centred on the route start at the current
                // zoom.
                if (canPan()) {
                    setCameraMode(MapState.PANNING);
                    centerOnLocation(currentTargetPoint(), getCameraZoom());
                } else {
                    setCameraMode(MapState.FOLLOWING);
                }
                break;
            }
            case CHASING_SHIP: {
                resetToFollowing();
                break;
            }
            default:
                break;
        }
    }

    private void applyAlternateStyle() {
        setMapStyle(BaseNavActivity.getSession().settings.getStyleNight());
    }

    /**
     * The menu bubble's action while following: the main menu, once a session exists.
     */
    private void showMainMenu() {
        if (SessionHolder.exists()) {
            prepareContent();
        }
    }

    private void loadSeaMapStyle(String geometry, String baseMap) {
        // The seamark tiles lie between the base map and the local tiles from buildLocalTileUrl,
        // which asks for details in the day variant.
        String style = buildThreeLayerStyle(geometry, "https://t1.openseamap.org/seamark/{z}/{x}/{y}.png", buildLocalTileUrl("details", "day", MarinaRules.getLanguageCode(getTileLanguage())));
        String styleFile = StringUtils.joinPath(getDataPath(), "style.json");
        String styleUri = "file://" + styleFile;
        FileUtils.writeText(styleFile, style);

        if (mapboxMap == null) {
            return;
        }
        mapboxMap.e0(new com.mapbox.mapboxsdk.maps.u.b().f(styleUri),
                new com.mapbox.mapboxsdk.maps.u.c() {
                    @Override
                    public void a(com.mapbox.mapboxsdk.maps.u style2) {
                        showMapAdditions();
                    }
                }
        );
    }

    private boolean renderTimetable(PeriodList periods, String title, int time, String outputPath,
            TimetableRenderer.DisplayMode mode) {
        try {
            new TimetableRenderer(new PngImageFactory(getAssets())).drawSchedule(outputPath, title, periods,
                    CodeFormatter.formatDayMonthYearDefault(time), CodeFormatter.formatHourMinuteDefault(time), getTileLanguage(), mode);
            return true;
        } catch (Exception e) {
            // Any failure is reported as false and not rethrown, so the caller has to check the
            // result.
            Log2.error("Something got wrong rendering the timetable " + periods.describe());
            return false;
        }
    }

    private ImageView statusIcon;
    private Polyline obstructionLine;

    private void onPlaceClick(View view) {
        if (!isMapNotReady()) {
            Object tag = this.settingsButton.getTag();
            if (tag != null) {
                try {
                    // Any exception here, whether from the cast or from inside addStopMarker,
                    // falls back to reading the tag as an integer id.
                    addStopMarker(getNavigator().getPosition(), (LocationInfo) tag, BaseNavActivity.getSession().nearbyShips);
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
            BaseNavActivity.getSession().farZoomLevel = position.zoom;
            // Session mapCenter must be updated before ships.setPosition and draggedResolver.scheduleUpdate below, because both read it.
            BaseNavActivity.getSession().mapCenter = new GeoPoint(position.target.c(), position.target.d()).normalized();
            BaseNavActivity.getSession().ships.setPosition(BaseNavActivity.getSession().mapCenter);
            if (bearing != BaseNavActivity.getSession().mapBearing) {
                // The map reports bearing the opposite way round, so the session stores 360 minus
                // it. For example, a map bearing of 90 is passed to GeometryUtils.normalizeDegrees as 270.
                BaseNavActivity.getSession().mapBearing = GeometryUtils.normalizeDegrees(360.0d - bearing);
                updateRouteCamera(false);
            }
            // Moving the map by hand while following or searching drops the camera into PANNING so
            // it stops snapping back.
            switch (currentMode()) {
                case FOLLOWING:
                case SEARCHING:
                    setCameraMode(MapState.PANNING);
                    break;
                default:
                    break;
            }
            BaseNavActivity.getSession().draggedResolver.scheduleUpdate(BaseNavActivity.getSession().mapCenter, getTileLanguage());
        }
    }

    private List getRadioChannels() {
        ArrayList arrayList = new ArrayList();
        // Order is fixed: KVB1, KVB2, BVSP. The list is empty when none is enabled.
        if (isKvb1Enabled()) {
            arrayList.add(LicenseType.KVB1);
        }
        if (isKvb2Enabled()) {
            arrayList.add(LicenseType.KVB2);
        }
        if (isBvspEnabled()) {
            arrayList.add(LicenseType.BVSP);
        }
        return arrayList;
    }

    private void onShipTagClick(View view) {
        if (!isMapNotReady()) {
            ValueRun tag = (ValueRun) this.menuButton3.getTag();
            // A missing or empty tag gets a no-data notice instead of the forecast.
            if (tag == null || tag.isEmpty()) {
                showInfoText(localize(Localizer.Key.NO_DATA));
            } else {
                showRainForecast(tag, null);
            }
        }
    }

    final void onChannelSelected(RenderSettings zr1) {
        if (!isMapNotReady() && hasActiveTrack()) {
            handleRouteUpdate(false, zr1);
            if (!BaseNavActivity.getSession().isRouteDemo()) {
                TripCache.Entry sourceKind = BaseNavActivity.getMapSettings().getCacheEntry(zr1.timeContext.endValue);
                sourceKind.ordinal();
            }
        }
    }

    private void updateDepthColors(boolean z) {
        double d2 = 0.0d;
        // The threshold stays 0 unless route tracking is on, and a threshold of 0 always falls
        // through to the default colour pair.
        if (isRouteTracking()) {
            d2 = BaseNavActivity.getSession().currentLocation.depth;
        }
        if (z && d2 > 0.0d) {
            // There are three tiers against threshold d2: at or below it, within 2 above it, and
            // beyond that. For example, with d2 = 6, a value of 5 gets the first pair, 7.5 the
            // second and 8.5 the third.
            if (getNavigator().getSpeedKmh() <= d2) {
                this.currentSpeed.setBackgroundColor(-16777216);
                this.currentSpeed.setTextColor(-1);
                this.currentSpeedHeader.setBackgroundColor(-16777216);
                this.currentSpeedHeader.setTextColor(-1);
            } else if (getNavigator().getSpeedKmh() <= 2.0d + d2) {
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
            BaseNavActivity.getLogger().logMessage("clickedDepartureTime");
            requireGps(new TaskHost() {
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
            arrayList.add(Scope.FLANDERS);
        }
        return arrayList;
    }

    private void onFollowClick(View view) {
        handleQuickButton(1);
    }

    private void showShipMenu(final VesselReport vessel, final TaskHost taskHost) {
        // This rebuilds the same menu. It is handed to each web lookup so leaving the page returns
        // to this vessel.
        final TaskHost reopen = new TaskHost() {
            @Override
            public void run() {
                NavigationActivity.this.showShipMenu(vessel, taskHost);
            }
        };
        vessel.getMmsi().isEmpty();
        ImageOption menu = new ImageOption(vessel.getTitle(), vesselIconFor(vessel));
        final Friend friend = BaseNavActivity.getSession().ships.getFilterOf(vessel);
        // known decides between the add entries and the remove entry. Only one set is ever shown.
        final boolean known = friend != null;
        if (StringUtils.isNotBlank(vessel.getDescription())) {
            menu.addChild(new MenuItem2(BaseNavActivity.getMapDatabase().translateName(vessel.getDescription(), getTileLanguage()), countryFlagResource(vessel.getDescription())).asLabel());
        }
        menu.addChild(new MenuItem2(StringUtils.joinLines(KeyCodes.vesselTypeText(vessel.getVesselType(), getTileLanguage()), vessel.formatDimensions(getTileLanguage()), vessel.getCallSign()), vesselIconFor(vessel)).asLabel());
        if (vessel.hasPhone()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.DESTINATION) + ":\n" + vessel.getPhone(), R.mipmap.arrival).asLabel());
        }
        // The remove entry keeps the enemy icon unless the stored entry reports isRealFriend().
        int removeIcon = R.mipmap.enemy;
        if (!known) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.ADD_SHIP_AS_FRIEND), R.mipmap.happy_friend, new TaskHost() {
                @Override
                public void run() {
                    ((Friend) BaseNavActivity.getRouteStore().getOrCreateNode(vessel.getName3())).setMmsi(vessel.getMmsi());
                }
            }));
            // An enemy is stored like a friend, then marked with setRealFriend(false).
            menu.addChild(new MenuItem2(localize(Localizer.Key.ADD_SHIP_AS_ENEMY), R.mipmap.enemy, new TaskHost() {
                @Override
                public void run() {
                    Friend added = (Friend) BaseNavActivity.getRouteStore().getOrCreateNode(vessel.getName3());
                    added.setMmsi(vessel.getMmsi());
                    added.setRealFriend(false);
                }
            }));
        } else {
            if (friend.isRealFriend()) {
                removeIcon = R.mipmap.happy_friend;
            }
            menu.addChild(new MenuItem2(localize(Localizer.Key.REMOVE_AS_FRIEND), removeIcon, new TaskHost() {
                @Override
                public void run() {
                    vessel.setUserData(null);
                    friend.setTag(null);
                    BaseNavActivity.getRouteStore().deleteNode(friend);
                }
            }));
        }
        menu.addChild(new MenuItem2(localize(Localizer.Key.FOLLOW), R.mipmap.glasses, new TaskHost() {
            @Override
            public void run() {
                // An unknown vessel is added to the store first, so chasing always has a stored
                // entry to follow.
                if (!known) {
                    Friend added = (Friend) BaseNavActivity.getRouteStore().getOrCreateNode(vessel.getName3());
                    added.setMmsi(vessel.getMmsi());
                    NavigationActivity.this.startChasingShip(added, vessel);
                    return;
                }
                NavigationActivity.this.startChasingShip(friend, vessel);
            }
        }));
        if (vessel.hasFullMmsi()) {
            menu.addChild(new MenuItem2(StringUtils.joinSpaced(localize(Localizer.Key.SHOW_ON), "VesselFinder"), R.mipmap.vesselfinder, true, new TaskHost() {
                @Override
                public void run() {
                    NavigationActivity.this.searchPlaces("https://www.vesselfinder.com/nl/vessels/details/+" + vessel.getMmsi(), reopen);
                }
            }));
            menu.addChild(new MenuItem2(StringUtils.joinSpaced(localize(Localizer.Key.SHOW_ON), "MarineTraffic"), R.mipmap.marinetraffic, true, new TaskHost() {
                @Override
                public void run() {
                    NavigationActivity.this.searchPlaces("https://www.marinetraffic.com/en/ais/details/ships/shipid:/mmsi:" + vessel.getMmsi() + "/imo:0/vessel:" + vessel.getMmsi(), reopen);
                }
            }));
            final String str = "https://www.harbourmaps.com/en/ship/journey/q?mmsi=" + vessel.getMmsi();
            // Unlike the other lookups, this entry's flag depends on hasRoute() and on isKnownShip for
            // the same address.
            menu.addChild(new MenuItem2(StringUtils.joinSpaced(localize(Localizer.Key.SHOW_ON), "HarbourMaps"), R.mipmap.harbourmaps, vessel.hasRoute() && isKnownShip(str), new TaskHost() {
                @Override
                public void run() {
                    NavigationActivity.this.searchPlaces(str, reopen);
                }
            }));
            menu.addChild(new MenuItem2(StringUtils.joinSpaced(localize(Localizer.Key.SHOW_ON), "Google"), R.mipmap.google, true, new TaskHost() {
                @Override
                public void run() {
                    // Only this query is URL-encoded. The other lookups append getMmsi() unencoded.
                    NavigationActivity.this.searchPlaces("https://www.google.com/search?q=" + NavigationActivity.urlEncode(vessel.getName3() + " " + vessel.getMmsi()), reopen);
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

    private void showNearbyShips(final GeoPoint geoPoint, final double radius, final TaskHost taskHost) {
        BaseList ships = BaseNavActivity.getSession().ships.collectLocations(geoPoint, radius);
        // Passed to each vessel menu so returning from it rebuilds this list with the same centre
        // and radius.
        final TaskHost reopen = new TaskHost() {
            @Override
            public void run() {
                NavigationActivity.this.showNearbyShips(geoPoint, radius, taskHost);
            }
        };
        // A single hit skips the list and opens that vessel's menu with the caller's taskHost.
        // Zero hits still show the (empty) list.
        if (ships.size() == 1) {
            showShipMenu((VesselReport) ships.first(), taskHost);
            return;
        }
        ImageOption menu = new ImageOption(localize(Localizer.Key.SHIPS_NEARBY), R.mipmap.ais_ship);
        for (final VesselReport gh : (Iterable<VesselReport>) ships) {
            menu.addChild(new MenuItem2(gh.getTitle(), vesselIconFor(gh), true, new TaskHost() {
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
                if (!getNavigator().hasFix()) {
                    this.followButton.setText(localize(Localizer.Key.WAITING_FOR_GPS));
                } else {
                    this.followButton.setText("☰");
                    this.currentSpeed.setText(KeyCodes.formatNumberForUnit(getNavigator().getSpeedKmh(), getUnits()));
                    this.distanceLabel.setText(getDistanceText());
                    this.distanceText2.setText(getTimeLabelText());
                    updateDepthColors(true);
                }
                applyRowBackgrounds();
                break;
            case PANNING:
            case SHOWING_SEARCH_RESULT:
                this.currentSpeed.setText(KeyCodes.formatNumberForUnit(getNavigator().getSpeedKmh(), getUnits()));
                updateDepthColors(true);
                this.distanceText2.setText(getTimeLabelText());
                if (!getNavigator().hasFix()) {
                    this.followButton.setText(localize(Localizer.Key.WAITING_FOR_GPS));
                    break;
                }
                this.followButton.setText(localize(Localizer.Key.FOLLOW_GPS));
                break;
            case STEPPING:
                this.followButton.setText(localize(Localizer.Key.FOLLOW_GPS));
                break;
            case PLANNING:
                this.followButton.setText(localize(Localizer.Key.CANCEL));
                this.distanceLabel.setText(getDistanceText());
                this.distanceText2.setText(getTimeLabelText());
                break;
            case SHOWING_ROUTE:
                this.followButton.setText(localize(Localizer.Key.OK));
                this.distanceLabel.setText(getDistanceText());
                this.distanceText2.setText(getTimeLabelText());
                break;
            case CHASING_SHIP:
                // If no vessel is being chased, or it is no longer found, the panel keeps its
                // previous text.
                if (BaseNavActivity.getSession().chasedFriend != null) {
                    VesselReport ship = BaseNavActivity.getSession().ships.findShipFor(BaseNavActivity.getSession().chasedFriend);
                    if (ship != null) {
                        setBoatInfo(BaseNavActivity.getSession().chasedFriend.getName4());
                        this.followButton.setText(localize(Localizer.Key.FOLLOW_GPS));
                        this.currentSpeed.setText(KeyCodes.formatNumberForUnit(ship.getSpeedKmh(), getUnits()));
                        updateDepthColors(false);
                        // When getDestination().isOrigin() holds, distance shows "-" and the 0.0 is never displayed.
                        double distance = ship.getDestination().isOrigin() ? 0.0d : ship.getDestination().distanceTo(ship.getConfig());
                        String distanceText = ship.getDestination().isOrigin() ? "-" : KeyCodes.formatDistance(getFormatter(), distance);
                        this.distanceLabel.setText(distanceText);
                        long arrival = ship.getEtaSecUtc();
                        // Seconds until arrival, cast to int. For example, arrival 600 s after
                        // CodeFormatter.nowEpochSeconds() gives 600.
                        int secondsLeft = (int) (arrival - CodeFormatter.nowEpochSeconds());
                        // Arrival time is shown in the time zone at the vessel's position, not the
                        // device's.
                        TimeZone zone = BaseNavActivity.getSession().mapRenderer.getTimeZone(ship.getConfig());
                        // An arrival of 0 or below means unknown and shows "-".
                        String arrivalText = arrival > 0L ? TimeRange.formatRange(CodeFormatter.nowEpochSeconds(), secondsLeft, zone) : "-";
                        this.distanceText2.setText(arrivalText);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void confirmClearVia(final RouteInstruction via, final TaskHost taskHost) {
        showYesNo(localize(Localizer.Key.CLEAR_VIA) + "?", new Callback() {
            @Override
            public void onResult(Object obj) {
                // The dialog result arrives as an Object and is cast to Boolean. Only yes clears
                // the via point.
                confirm((Boolean) obj);
            }

            public void confirm(Boolean bool) {
                if (bool.booleanValue()) {
                    NavigationActivity.this.updateRouteAtPoint(via.getConfig());
                }
            }
        }, taskHost, R.mipmap.deletepin);
    }

    private int getNavigationDistance() {
        if (!hasBoatData()) {
            return 0;
        }
        // Returns 0 without boat data; otherwise distance over MathUtil.kmhToMetersPerSecond of the boat, rounded. For
        // example, 1500 / 4 gives 375.
        return (int) Math.round(distanceFrom(BaseNavActivity.getSession().destination) / MathUtil.kmhToMetersPerSecond(BaseNavActivity.getBoat().getNominalSpeed()));
    }

    private void onZoomOut(View view) {
        if (!isMapNotReady()) {
            refreshQuickButton(false);
        }
    }

    private void resetToFollowing() {
        setCameraMode(MapState.FOLLOWING);
        // Clearing the chased vessel leaves the CHASING_SHIP panel branch nothing to show.
        BaseNavActivity.getSession().chasedFriend = null;
        updateInfoPanel3();
    }

    private String formatPlaceName(LocationInfo rm, boolean z) {
        if (rm == null) {
            Log2.errorAt("got null Place", 1);
            return "";
        } else if (!SessionHolder.exists()) {
            return "";
        } else {
            // The "biglocationbubble" preference defaults to true and picks the longer formatName text
            // over describeFull.
            String[] parts = (BaseNavActivity.getPreferences().getBoolean("biglocationbubble", true) ? rm.formatName(getFormatter(), BaseNavActivity.isCurrentBoatActive(), z) : rm.describeFull(getFormatter(), BaseNavActivity.isCurrentBoatActive())).split(",");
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
            // If every part was blank, the text falls back to rm.settings.region.toStringPrecise().
            if (sb.length() == 0) {
                return rm.settings.region.toStringPrecise();
            }
            return sb.toString();
        }
    }

    private Bounds getVisibleBounds() {
        LatLngBounds latLngBounds = this.mapboxMap.v().h().g;
        double lat1 = latLngBounds.h();
        double lat2 = latLngBounds.i();
        double lon2 = latLngBounds.j();
        double lon1 = latLngBounds.k();
        return new Bounds(new GeoPoint(lat1, lon1), new GeoPoint(lat2, lon2));
    }

    private void onHarbourClick(View view) {
        if (!isMapNotReady()) {
            ReportCollection tag = (ReportCollection) this.arrivalsButton.getTag();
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
            LocationInfo tag = (LocationInfo) this.clearButton.getTag();
            if (tag != null) {
                boolean channelBlocked = tag.hasLimitRange();
                String str = KeyCodes.vhfText(getTileLanguage()) + "-" + tag.getLimit();
                // Either a blocked channel or an empty shortDisplay gets the blocking explanation instead of
                // the channel details.
                if (channelBlocked || tag.shortDisplay.isEmpty()) {
                    showInfoText(localize(Localizer.Key.EXPLAIN_BLOCK_CHANNEL) + ": " + str);
                    return;
                }
                showInfoMessage(getStructureLabel(tag), localize(Localizer.Key.EXPLAIN_RADIO_CHANNEL) + ": " + str);
            }
        }
    }

    private static int getPinIcon(RouteInstruction stop) {
        switch (stop.type) {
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
        // Precedence: boat data, then an active track outside session isRouteDemo(), else "-". Tracking
        // overrides all with "...".
        if (hasBoatData()) {
            distance = distanceFrom(BaseNavActivity.getSession().destination);
        } else if (hasActiveTrack() && !BaseNavActivity.getSession().isRouteDemo()) {
            if (!canStartNavigation()) {
                return KeyCodes.formatDistance(getFormatter(), getPlannedRoute().summary.length);
            }
            RenderSettings route = BaseNavActivity.getMapSettings().getRouteStatus();
            if (route != null) {
                return KeyCodes.formatDistance(getFormatter(), route.tileSize);
            }
            // The route isn't available yet, so this shows a placeholder instead of 0.
            return "...";
        } else {
            return "-";
        }
        return KeyCodes.formatDistance(getFormatter(), distance);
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
                showInfo(Localizer.Key.NO_MAXIMUM_SPEED);
                return;
            }
            showInfoMessage(localize(Localizer.Key.BOAT_MAX_SPEED) + " " + str + " " + KeyCodes.unitName(getUnits(), getTileLanguage()), localize(Localizer.Key.EXPLAIN_MAX_SPEED) + " " + KeyCodes.unitName(getUnits(), getTileLanguage()));
        }
    }

    private void updateViewport() {
        if (isMapReady()) {
            BaseNavActivity.getSession().ships.setRequestArea(getVisibleBounds());
        }
    }

    private void stopRouting() {
        if (BaseNavActivity.getSession().textSearch != null) {
            // The session reference is cleared after cancel() so a second call does nothing.
            BaseNavActivity.getSession().textSearch.cancel();
            BaseNavActivity.getSession().textSearch = null;
        }
    }

    private static boolean isReachable(Boat boat, LocationInfo rm) {
        return rm.isWithinBounds(boat.getRawPower(), boat.getLength(), boat.getMaxSpeed());
    }

    private void onSearchSubmit(View view) {
        if (!isMapNotReady()) {
            String text = this.compassButton.getText().toString();
            if (text != null && !text.isEmpty()) {
                explainSymbol(this.compassButton.getText().toString());
            }
        }
    }

    private double getMetersPerPixel(GeoPoint geoPoint) {
        j map = this.mapboxMap;
        if (map == null) {
            return 0.0d;
        }
        // Returns 0 when there is no map. Otherwise it is the reciprocal of g(): g = 0.5 gives
        // 2.0.
        return 1.0d / map.v().g(geoPoint.latitude);
    }

    private void setZoomLevel(double zoom) {
        BaseNavActivity.getSession().nearZoomLevel = clampZoom(zoom);
        if (this.mapboxMap != null) {
            CameraPosition.b builder = new CameraPosition.b();
            builder.f(getCameraZoom());
            builder.e(getSpeedLimit());
            this.mapboxMap.X(builder.b());
            updateRouteDisplay();
        }
    }

    private static boolean canReachBy(Boat boat, LocationInfo rm) {
        return rm.isKvbWithinBounds(boat.getLength(), boat.getMaxSpeed());
    }

    private void onSearchClick(View view) {
        if (!isMapNotReady()) {
            explainSymbol(this.confirmButton.getText().toString());
        }
    }

    private void addAnnotation(Trip lx) {
        BaseNavActivity.getSession().settings.saveLatestTrip(lx);
    }

    private List buildSafetyRectangle(GeoPoint geoPoint, double d2, double d3, double d4, double d5, double d6, boolean z) {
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
            GeoPivotRotation rotation = new GeoPivotRotation(geoPoint, Math.toRadians(GeometryUtils.complementDegrees(d2)));
            GeoPointPoints:
            {
                // The bow lies one full width ahead of the front edge. For example, length 10 and
                // width 3 put the front and back edges at ±5, the sides at ±1.5 and the bow at 8.
                GeoPoint bow = geoPoint.translateMeters(0.0d, (max2 / 2.0d) + max);
                double halfWidth = max / 2.0d;
                GeoPoint frontRight = geoPoint.translateMeters(halfWidth, max2 / 2.0d);
                GeoPoint backRight = geoPoint.translateMeters(halfWidth, (-max2) / 2.0d);
                double negHalfWidth = (-max) / 2.0d;
                GeoPoint backLeft = geoPoint.translateMeters(negHalfWidth, (-max2) / 2.0d);
                GeoPoint frontLeft = geoPoint.translateMeters(negHalfWidth, max2 / 2.0d);
                // Points are added in order around the hull (bow, front right, back right, back
                // left, front left). Reordering them would make the polygon cross itself.
                arrayList.add(BaseNavActivity.toLatLng(rotation.rotate(bow)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.rotate(frontRight)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.rotate(backRight)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.rotate(backLeft)));
                arrayList.add(BaseNavActivity.toLatLng(rotation.rotate(frontLeft)));
            }
        } else {
            // Square outline when stationary
            double half = max / 2.0d;
            double negHalf = -max / 2.0d;
            GeoPoint corner1 = geoPoint.translateMeters(half, half);
            GeoPoint corner2 = geoPoint.translateMeters(half, negHalf);
            GeoPoint corner3 = geoPoint.translateMeters(negHalf, negHalf);
            GeoPoint corner4 = geoPoint.translateMeters(negHalf, half);
            arrayList.add(BaseNavActivity.toLatLng(corner1));
            arrayList.add(BaseNavActivity.toLatLng(corner2));
            arrayList.add(BaseNavActivity.toLatLng(corner3));
            arrayList.add(BaseNavActivity.toLatLng(corner4));
        }
        return arrayList;
    }

    private c selectedMarker;

    private final List activeAnnotations = new ArrayList();

    private final List markerAnnotations = new ArrayList();

    protected d mapView;
    protected int mapWidth;
    protected int mapHeight;

    /**
     * add a simple line annotation from one point to another
     **/
    private Polyline addRouteLine(GeoPoint a, GeoPoint b, int rgb) {
        List points = new ArrayList();
        points.add(BaseNavActivity.toLatLng(a));
        points.add(BaseNavActivity.toLatLng(b));
        com.mapbox.mapboxsdk.annotations.h options = new com.mapbox.mapboxsdk.annotations.h();
        // force a fully opaque color
        options.f(0xff000000 | rgb);
        options.l(2);
        options.d(points);
        return mapboxMap.k(options);
    }

    private void onLocationBalloonClick(View view) {
        try {
            handleLocationBubbleClick();
        } catch (Throwable t) {
            Log2.exception("error clicking location balloon", t);
        }
    }

    private void planRoute(
            final Boat start, final GeoPoint from, final GeoPoint to,
            final BaseList transportFilter, final int speedKnots, final boolean isNavigatorNav,
            final Subscriber callback) {
        // A missing endpoint is logged and ignored. No progress is shown and the callback is not
        // invoked.
        if (from == null) {
            Log2.error("from = null");
            return;
        }
        if (to == null) {
            Log2.error("to = null");
            return;
        }
        // Only one planning run at a time is allowed. A second request is logged and dropped, and
        // the callback is never called.
        if (isTrackingEnabled()) {
            Log2.debugDump("cannot plan route - already planning one");
            return;
        }
        loadingBar.setVisibility(View.VISIBLE);
        loadingBar.setProgress(0);
        setCurrentBoat(start);
        final VehicleProfile km = new VehicleProfile(start);
        // The camera moves to planning mode only for user-started planning. Navigator-driven
        // replanning keeps the current camera.
        if (!isNavigatorNav) {
            setCameraMode(MapState.PLANNING);
        }
        BaseNavActivity.getSession().setReplanning(true);
        updateViewsForState();

        // The trip is computed on the four-thread executor so the UI thread is not blocked while
        // routing runs.
        executor.execute(() -> {
            startNewTrip(km, from, to, transportFilter, callback, isNavigatorNav);
        });
    }

    /**
     * export the route to a file and share it
     */
    private boolean sendRouteFile(Route route) {
        RouteSummary info = route.summary;
        String from = info.departureName;
        String to = info.destinationName;
        String body = "NavKid " + localize(Localizer.Key.ROUTE) + " " + from + " - " + to;
        String subject = body;
        String path = GpxFiles.exportRoute(route, getExternalFilesDir(null).toString(), getTileLanguage());
        // A null export path means no file was written, so no share is started.
        if (path == null) {
            return false;
        }
        return shareGpxFile(path, subject);
    }

    /**
     * outline points of a ship
     **/
    private List getShipOutline(VesselReport gh, double zoom, boolean known) {
        // The result may be null or empty; updateShips skips such ships.
        return buildSafetyRectangle(gh.getConfig(),
                gh.getBearingDeg(), gh.getLengthMeters(), gh.getWidthMeters(), gh.getSpeedKmh(),
                zoom, known);
    }

    private static String urlEncode(String value) {
        try {
            // Encodes as UTF-8. If encoding throws, the raw value is returned unchanged.
            return URLEncoder.encode(value, StandardCharsets.UTF_8.toString());
        } catch (Exception e) {
            Log2.exception("cannot encode " + value, e);
            return value;
        }
    }

    private boolean isKnownShip(final String url) {
        final SafeBooleanValue result = new SafeBooleanValue();
        // The answer arrives through this callback and is stored in result. The return value is
        // read from result after the query has been issued.
        queryShip(url, new Callback() {
            @Override
            public void onResult(Object o) {
                onResult((Boolean) o);
            }

            public void onResult(final Boolean arg) {
                result.put(arg);
            }
        });
        return result.take();
    }

    private void onPanModeClick(View view) {
        handleQuickButton(2);
    }

    private BaseList getCurrentRouteInfo() {
        Route route = BaseNavActivity.getSession().getTrip();
        // Returns null when the session has no route.
        if (route == null) {
            return null;
        }
        return route.parameters.vias;
    }

    private void shareRouteImage(Route route) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        RouteSummary info = route.summary;
        String from = info.departureName;
        String to = info.destinationName;
        String heading = localize(Localizer.Key.NAVKID_ROUTE);
        String subject = "NavKid " + localize(Localizer.Key.ROUTE);
        String name = subject + " " + from + " - " + to;
        String file = StringUtils.joinPath(getExternalFilesDir(null), "navkid-route.png");
        SymbolIconRenderer renderer = new SymbolIconRenderer(BaseNavActivity.getSession().getMap(),
                new PngImageFactory(getAssets()),
                StringUtils.joinPath(getDataPath(), "icons"));
        // Height is fixed at 1500 px and width follows the ratio getWidth()/getHeight(). For example, a ratio
        // of 1.6 gives a 2400 x 1500 image, and 0.5 gives 750 x 1500.
        Bounds zoom = route.getBounds().expand(150.0);
        double aspectFactor = zoom.getWidth() / zoom.getHeight();
        final int width = (int) Math.round(aspectFactor * 1500);
        final int height = 1500;
        String png = renderer.renderToFileStyled(
                new PixelProjection(width, height, zoom),
                new BasicDayStyle(),
                file,
                getFormatter(),
                SymbolIconRenderer.RenderStyle.REGULAR,
                new FeatureQuery(route));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The check uses the path returned by the renderer, not the requested file name. Nothing
        // is shared if no PNG was written.
        if (png != null && new File(png).exists()) {
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.setType("image/png");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + png));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, heading);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    name + "\nhttp://www.boatapp.example\nhttp://www.boatmaker.example");
            startActivity(Intent.createChooser(sendIntent, name));
        } else {
            Log2.error("cannot save png");
        }
    }

    private void showGoogleUnavailable() {
        showErrorWithAction(
                localize(Localizer.Key.PLEASE_CONNECT_TO_GOOGLE),
                new TaskHost() {
                    @Override
                    public void run() {
                    }
                });
    }

    private void onRouteModeClick(View view) {
        handleQuickButton(3);
    }

    /**
     * get price label
     */
    private String getPriceLabel() {
        // The id picks a fixed price string. Several ids share the same string, and any id not
        // listed falls back to the dollar price.
        int id = RouteGeocoder.getRegionCode(getNavigator().hasFix() ? getNavigator().getPosition() : null,
                SessionHolder.exists() && BaseNavActivity.hasRouteLoaded() ? BaseNavActivity.getSession().mapRenderer : null,
                getTileLanguage());
        switch (id) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 11:
            case 15:
            case 16:
            case 21:
                return "EUR 19,50";
            case 8:
                return "DKK 144";
            case 10:
                return "EUR 22,99";
            case 12:
                return "CHF 22,00";
            case 14:
                return "CHF 21,00";
            case 23:
                return "EUR 23,99";
            case 24:
                return "EUR 23,50";
            case 25:
                return "EUR 24,55";
            case 31:
            case 33:
            case 34:
                return "GBP 19,50";
            case 35:
                return "EUR 23,99";
            default:
                return "$21,99";
        }
    }

    private void showItineraryImage(Route route, TaskHost handler) {
        QrCodeWriter l = new QrCodeWriter(new PngImageFactory(getAssets()));
        // The file name depends only on route.hashCode(), so routes with equal hashes write to the
        // same file.
        String name = StringUtils.joinPath(getGeneratedDir(), route.hashCode() + ".png");
        String url = "navkid://share/itinerary/" + route.urlFor(getTileLanguage());
        // The image edge is a third of the smaller map side, but never below 250 px, using integer
        // division. A 1080x1920 map gives min(360, 640) = 360; a 600x900 map gives min(200, 300) =
        // 200, raised to 250.
        if (l.writeQrCode(url, name, Math.max(250, Math.min(mapWidth / 3,
                mapHeight / 3)))) {
            Bitmap png = BitmapFactory.decodeFile(name);
            this.compassIcon.setImageBitmap(png);
            this.compassIcon.setVisibility(View.VISIBLE);
        } else {
            showSadCloudText(localize(Localizer.Key.ERROR_MESSAGE));
        }
    }

    /**
     * builds the time text for the current route state
     */
    private String getTimeLabelText() {
        // Order matters here. Tracking shows "..." first, boat data wins over an active track, and
        // without a track or when the session isRouteDemo() holds the label is "-".
        if (isTrackingEnabled()) {
            return "...";
        }
        String text;
        if (hasBoatData()) {
            int duration = getNavigationDistance();
            TimeZone tz2 = BaseNavActivity.getSession().mapRenderer.getTimeZone(BaseNavActivity.getSession().getMovementDetector().getPosition());
            text = CodeFormatter.formatTimeWithOffset(
                    CodeFormatter.nowEpochSeconds(),
                    duration,
                    tz2);
            if (BaseNavActivity.getSession().settings.isShowTimeToTravel()) {
                text += "\n" + KeyCodes.formatDuration(duration, getTileLanguage());
            }
        } else if (!hasActiveTrack()
                || BaseNavActivity.getSession().isRouteDemo()) {
            text = "-";
        } else {
            TimeZone timeZone = getPlannedRoute().endZone;
            if (hasDepartureTime()) {
                text = getPlannedRoute().summary.timeRange.rangeText;
                if (BaseNavActivity.getSession().settings.isShowTimeToTravel()) {
                    int duration = getPlannedRoute().summary.timeRange.duration;
                    text += "\n" + KeyCodes.formatDuration(duration, getTileLanguage());
                }
            } else if (!canStartNavigation()) {
                int duration = getPlannedRoute().summary.timeRange.duration;
                text = CodeFormatter.formatTimeWithOffset(
                        CodeFormatter.nowEpochSeconds(),
                        duration,
                        timeZone);
                if (BaseNavActivity.getSession().settings.isShowTimeToTravel()) {
                    text += "\n" + KeyCodes.formatDuration(duration, getTileLanguage());
                }
            } else {
                RenderSettings details = BaseNavActivity.getMapSettings().getRouteStatus();
                if (details != null) {
                    int duration = details.timeContext.duration;
                    text = CodeFormatter.formatTimeWithOffset(
                            CodeFormatter.nowEpochSeconds(),
                            duration,
                            timeZone);
                    if (BaseNavActivity.getSession().settings.isShowTimeToTravel()) {
                        text += "\n" + KeyCodes.formatDuration(duration, getTileLanguage());
                    }
                } else {
                    // Route details are not yet available, so a placeholder is shown until they
                    // are.
                    text = "...";
                }
            }
        }
        return text;
    }

    private void onHideShareClick(View view) {
        this.compassIcon.setVisibility(View.INVISIBLE);
    }

    private void shareRouteText(Route route) {
        RouteSummary info = route.summary;
        String from = info.departureName;
        String to = info.destinationName;
        String heading = "NavKid " + localize(Localizer.Key.ROUTE);
        String subject = heading + " " + from + " - " + to;
        String body = getRouteSummary(route) + "\n"
                + describeRoute(route.getInstructions());
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, body);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(sendIntent, subject));
    }

    private void queryShip(String url, final Callback callback) {
        HttpHelper.executeAsync(new HttpRequest(url), new Callback() {
            @Override
            public void onResult(Object o) {
                onResult((HttpResponse) o);
            }

            public void onResult(final HttpResponse arg) {
                // a failed or empty reply means the ship is not known
                if (arg.isError()) {
                    callback.onResult(Boolean.FALSE);
                    return;
                }
                String xml = arg.getText();
                if (StringUtils.isBlank(xml)) {
                    callback.onResult(Boolean.FALSE);
                } else if (xml.contains("did not find a ship with that MMSI")) {
                    callback.onResult(Boolean.FALSE);
                } else {
                    callback.onResult(Boolean.TRUE);
                }
            }
        });
    }

    private double getDisplayBearing() {
        // With no active subscription the bearing is always 0, after calling smoothingFilter.reset() on the session.
        if (!isSubscriptionActive()) {
            BaseNavActivity.getSession().smoothingFilter.reset();
            return 0;
        }
        if (BaseNavActivity.getSession().isTripActive() && isRouteActive()) {
            return 0;
        } else if (!BaseNavActivity.getSession().isTripActive()) {
            if (getNavigator().isMoving()) {
                BaseNavActivity.getSession().smoothingFilter.reset();
                return getNavigator().getHeading();
            } else {
                return 0;
            }
        }
        DistanceBearing progress =
                BaseNavActivity.getMapSettings().getWeights().createSession(getNavigator().getPosition());
        // When progress w exceeds 100 the route direction is not used, and the navigator heading
        // is returned as it is.
        if (progress.distanceMeters > 100) {
            BaseNavActivity.getSession().smoothingFilter.reset();
            return getNavigator().getHeading();
        }
        double direction = BaseNavActivity.getSession().smoothingFilter.smooth(progress.distance);
        if (getNavigator().getFix().hasBearing
                && getNavigator().isMoving()) {
            // When pc.a of the navigator heading and the route direction exceeds 90, the route
            // direction is used unchanged. Otherwise both are combined through pc.f.
            if (GeometryUtils.absDeltaDegrees(getNavigator().getHeading(), direction) > 90) {
                return direction;
            } else {
                return GeometryUtils.midpointLongitude(getNavigator().getHeading(), direction);
            }
        }
        return direction;
    }

    private static String formatEuro(double v) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; width 4 with
        // two decimals. For example, 5.5 gives "€5.50" and 1234.5 gives "€1234.50".
        String text = "\u20ac" + String.format(Locale.US, "%4.02f", v);
        return text;
    }

    private boolean hasLocationPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void onHideDistanceClick(View view) {
        previewImage.setVisibility(View.INVISIBLE);

    }

    private void setShipOverlays(final List newActiveSteps,
                                 final List newActiveRain,
                                 final List result) {
        // Steps and rain are replaced together under the pendingSteps lock, so a reader holding
        // that lock never sees new steps paired with old rain. syncPendingLists runs after the
        // lock is released.
        synchronized (pendingSteps) {
            pendingSteps.clear();
            pendingSteps.addAll(newActiveSteps);
            pendingRain.clear();
            pendingRain.addAll(newActiveRain);
            // ignore "result"
        }
        syncPendingLists();
    }

    private void resetCamera() {
        j map = mapboxMap;
        if (map == null) {
            return;
        }
        map.X(new CameraPosition.b()
                .a(0.0)
                .e(0.0)
                .b());
        // q is reset before refreshing, because updateRouteCamera passes session q to the camera
        // update.
        BaseNavActivity.getSession().mapBearing = 0;
        refreshRouteState();
        updateRouteCamera(false);
    }

    private void explainSymbol(String name) {
        // Keys must match exactly, including the embedded newline. Any other name shows nothing.
        switch (name) {
            case "ICC":
                showInfoText(localize(Localizer.Key.EXPLAIN_ICC));
                break;
            case "KVB\n1":
                showInfoText(localize(Localizer.Key.EXPLAIN_KVB1));
                break;
            case "KVB\n2":
                showInfoText(localize(Localizer.Key.EXPLAIN_KVB2));
                break;
            case "SR\nKGT":
                showInfoText(localize(Localizer.Key.EXPLAIN_GT));
                break;
            case "BV\nSP":
                showInfo(Localizer.Key.EXPLAIN_BVSP);
                break;
            case "SR\nGM":
                showInfoText(localize(Localizer.Key.EXPLAIN_GM));
                break;
            case "SR\nWS":
                showInfoText(localize(Localizer.Key.EXPLAIN_WS));
                break;
            case "RPR":
                showInfoText(localize(Localizer.Key.EXPLAIN_RPR));
                break;
            case "SR\nED":
                showInfoText(localize(Localizer.Key.EXPLAIN_ED));
                break;
            case "IMO\nTSS":
                showInfo(Localizer.Key.AVOID_TSS);
                break;
            case "VIG\nNET":
                showInfoText(buildEstimateText());
                break;
            case "SPD":
                showInfo(Localizer.Key.AREA_IS_HIGH_SPEED_AREA);
                break;
        }
    }

    private void onAreaInfoClick(View view) {
        selectNextStep();
    }

    private void updateShips(final ReportCollection ships) {
        final ValueHolder2 boatInfo = new ValueHolder2(null);
        final double zoom = getCameraZoom();
        final List outlines = new ArrayList();
        final List textStyles = new ArrayList();
        final List textList = new ArrayList();
        for (VesselReport ship : (Iterable<VesselReport>) ships) {
            Friend friend = BaseNavActivity.getSession().ships.getFilterOf(ship);
            boolean known = friend != null;
            int shipColor = getTrackColor(ship, friend);
            if (known
                    && hasRouteData()
                    && friend.equals(BaseNavActivity.getSession().chasedFriend)) {
                // Only the first ship that matches the session's M friend is kept in boatInfo.
                if (boatInfo.getValue() == null) {
                    boatInfo.setValue(ship);
                }
            }
            final List shipLines = getShipOutline(ship, zoom, known);
            // A ship without an outline gets no polygon and no label either.
            if (shipLines == null
                    || shipLines.isEmpty()) {
                continue;
            }
            com.mapbox.mapboxsdk.annotations.g options = new com.mapbox.mapboxsdk.annotations.g();
            options.g(0.7f);
            options.o(0xff404040);      // dark gray
            options.h(shipColor);
            options.d(shipLines);
            outlines.add(options);
            f style = new f();
            String text = ship.getDisplayName(
                    getTileLanguage());
            style.i(text);
            style.f(BaseNavActivity.toLatLng(ship.getConfig()));
            style.e(dialogMarker);
            textStyles.add(style);
        }
        // Only the prepared option lists cross to the UI thread; textList is passed empty.
        runOnUi("new ships", () -> applyRouteUpdate(
                ships, outlines, textStyles, textList, boatInfo));
    }

    private void showAreaInfo(int code) {
        final String text = localize(Localizer.Key.INFO_ABOUT_AREA);
        final String detail = getAreaExplanation(code);
        final int resId = getCategoryIcon(MarinaRules.getFeatureName(code));
        // A null or empty explanation shows no dialog at all.
        if (detail == null
                || detail.isEmpty()) {
            return;
        }
        showInfoIcon(text, detail, resId);
    }

    private void onNavigateClick(View view) {
        if (isMapNotReady()) {
            return;
        }
        onDepartureTimeClick();
    }

    /**
     * update the time display
     */
    private void updateTimeDisplay() {
        if (hasDepartureTime()) {
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            currentTimeHeader.setText(localize(Localizer.Key.DEPARTURE_TIME));
            final String text = CodeFormatter.formatDayMonthTimeDefault(BaseNavActivity.getSession().settings.getDepartureTime());
            // The departure time uses smaller text, with each space turned into a line break, so
            // it wraps onto several lines.
            addressText.setText(text.replace(" ", "\n"));
        } else {
            addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            currentTimeHeader.setText(localize(Localizer.Key.TIME));
            addressText.setText(CodeFormatter.currentTimeString());
        }
        applyRowBackgrounds();
    }

    private void onDistanceClick(View view) {
        if (isMapNotReady()) {
            return;
        }
        if (isNavigating3()) {
            BaseNavActivity.getLogger().logMessage("distance panning click");
            if (isDistanceFromDeparture()) {
                showInfo(Localizer.Key.THIS_IS_DISTANCE_FROM_DEPARTURE_POINT);
            } else {
                showInfo(Localizer.Key.THIS_IS_STRAIGHT_DISTANCE);
            }
        } else if (hasActiveTrack() || hasBoatData()) {
            BaseNavActivity.getLogger().logMessage("distance route click");
            showInfo(Localizer.Key.THIS_IS_REMAINING_DISTANCE);
        } else {
            BaseNavActivity.getLogger().logMessage("distance click");
            showInfo(Localizer.Key.EXPLAIN_DISTANCE);
        }
    }

    private void setAreaOverlays(List polygons, List icons) {
        // Polygons and icons are swapped as a pair under the areaPolygons lock. The merge runs
        // outside the lock.
        synchronized (areaPolygons) {
            areaPolygons.clear();
            areaPolygons.addAll(polygons);
            areaMarkers.clear();
            areaMarkers.addAll(icons);
        }
        mergePendingAnnotations();
    }

    /**
     * update the bearing display
     **/
    private void updateBearingDisplay() {
        // The bearing fields are left untouched unless the session settings.isShowCompass() holds.
        if (BaseNavActivity.getSession().settings.isShowCompass()) {
            if (getNavigator().hasHeading()) {
                int direction = (int) Math.round(getNavigator().getHeading());
                bearingValue.setText(Math.round(direction) + "\u00b0");
                bearingLabel.setText(localize(bearingToCompass(direction)));
            } else {
                bearingValue.setText("");
                bearingLabel.setText("");
            }
        }
    }

    private void handleRouteUpdate(boolean isDeparting, RenderSettings newDetails) {
        if (isMapNotReady()) {
            return;
        }
        // The departure marker is refreshed when departing, or when no route is active and the
        // session accepts the new details.
        if (isDeparting) {
            updateDepartureMarker(false);
        } else if (BaseNavActivity.getSession().settings.isReplan()
                && !isRouteActive()
                && BaseNavActivity.getSession().shouldReplan(newDetails)) {
            updateDepartureMarker(false);
        }
    }

    private String buildStopDetails(RouteInstruction selection) {
        StringBuilder sb = new StringBuilder();
        String details = buildStepDetails(selection, true);
        if (!details.isEmpty()) {
            // Only the step details are trimmed; the other sections are appended as they are.
            sb.append(details.trim());
            sb.append("\n");
        }
        if (selection.hasNextRoad()) {
            sb.append(localize(Localizer.Key.REQUIRES_RESERVATION));
            sb.append("!");
            sb.append("\n");
        }
        if (selection.hasExitName()) {
            sb.append(localize(Localizer.Key.NEEDS_PERMIT));
            sb.append("!");
            sb.append("\n");
        }
        String description = describeStep(selection);
        if (!description.isEmpty()) {
            sb.append(description);
            sb.append("\n");
        }
        String openLines = selection.getSignText();
        if (!openLines.isEmpty()) {
            sb.append(openLines);
            sb.append("\n");
        }
        // The result is never empty: at least a single newline is returned when no section
        // applies.
        if (sb.length() == 0) {
            sb.append("\n");
        }
        return sb.toString();
    }

    private void clearOverlays() {
        if (mapboxMap == null) {
            return;
        }
        // The lock on activeAnnotations also guards markerAnnotations. When mapboxMap is null,
        // both lists keep their entries.
        synchronized (activeAnnotations) {
            for (Polygon polygon : (List<Polygon>) activeAnnotations) {
                mapboxMap.U(polygon);
            }
            activeAnnotations.clear();
            for (Marker marker : (List<Marker>) markerAnnotations) {
                mapboxMap.T(marker);
            }
            markerAnnotations.clear();
        }
    }

    /**
     * handles the result of route planning
     */
    private void onRouteResult(final Trip trip, final RoutingContext parameters, final boolean isNavigatorNav) {
        // The session flag is cleared and the progress bar hidden before any branch. This way
        // success, an isAborted() result and a failure all end the planning state set in planRoute.
        BaseNavActivity.getSession().setReplanning(false);
        loadingBar.setVisibility(View.INVISIBLE);
        if (trip.isAborted()) {
            setCameraMode(MapState.FOLLOWING);
            return;
        } else if (!trip.isOk()
                || !trip.getMainRoute().isOk()) {
            BaseNavActivity.getLogger().logPayload("failedroute", parameters.toKeyValues());
            // A failure during navigator-driven planning is only logged. The camera and dialogs
            // are left as they are.
            if (isNavigatorNav) {
                Log2.error("routing failed: " + trip.message);
            } else {
                setCameraMode(MapState.PANNING);
                showInfoMessage(
                        localize(Localizer.Key.NO_ROUTE_FOUND),
                        localize(Localizer.Key.NO_ROUTE_EXPLANATION));
            }
            return;
        }
        // The old navigation and target are dropped before the new trip is installed and drawn.
        // Otherwise the new annotation would sit on top of stale route state.
        resetNavigation();
        clearTarget();
        BaseNavActivity.getMapSettings().startTrip(trip,
                getNavigator().getFix(),
                new CameraMoveListener(this));
        if (BaseNavActivity.getLogger().isEnabled()) {
            BaseNavActivity.getLogger().logPayload("route",
                    trip.getMainRoute().toKeyValues());
        }
        addAnnotation(trip);
        refreshMap(true);
        showMapAdditions();
        if (!isNavigatorNav) {
            if (!BaseNavActivity.isNavigating()) {
                setCameraMode(MapState.SHOWING_ROUTE);
            } else {
                setCameraMode(MapState.FOLLOWING);
            }
            if (hasAlternativeRoute()) {
                showRouteWarnings(null);
            }
        }
        updateViewsForState();
    }

    private boolean updateRouteCamera(boolean overview) {
        return BaseNavActivity.getSession().gpsCursor.updateCursor(mapboxMap, getNavigator(),
                BaseNavActivity.getSession().mapBearing, overview, getNavigator().getSpeedKmh());
    }

    private void requireGps(TaskHost handler) {
        // The handler runs only when GPS is on. Otherwise it goes to the error dialog together
        // with the GPS-off message.
        if (!isGpsEnabled()) {
            showErrorWithCallback(localize(Localizer.Key.GPS_IS_OFF), handler);
        } else {
            postTask(handler);
        }
    }

    private void updateRouteLayers() {
        if (isMapNotReady()) {
            return;
        }
        if (mapboxMap.w() == null) {
            return;
        }
        mapboxMap.w().i("route-main-bottom");
        mapboxMap.w().i("route-main-top");
        mapboxMap.w().i("to-route");
        mapboxMap.w().i("route-start");
        mapboxMap.w().i("route-end");
        // The j calls run only after all i calls, in this order. "route-main-bottom" and
        // "route-main-top" get only the i call.
        mapboxMap.w().j("route-start");
        mapboxMap.w().j("route-main");
        mapboxMap.w().j("route-end");
        mapboxMap.w().j("to-route");
    }

    private ImageView iconView;
    private Button actionButton;
    private TextView infoText;
    private ProgressBar progressBar;
    private ImageView secondaryIconView;
    private Button secondaryButton;
    private ImageButton locateButton;
    private TextView hintText;

    private void startNewTrip(VehicleProfile vehicle, GeoPoint start, GeoPoint end, BaseList properties, Subscriber subscriber, boolean autoStart) {

        // isAvoidBridges selects 3, otherwise 0. Likewise isAvoidLocks below selects 2, otherwise 0. These feed AvoidClosedBridgeCondition and
        // AvoidLockCondition in the chain.
        final int fuelAtLastStop = BaseNavActivity.getSession().settings.isAvoidBridges() ? 3 : 0;
        int lockCondition = BaseNavActivity.getSession().settings.isAvoidLocks() ? 2 : 0;

        String stringFilters = buildFeatureFilter();

        List radioChannels = getRadioChannels();

        List flanders = getFlandersList();

        // Every withCondition/withStringFilters call returns the RouteConditions used by the next call. Settings are read here, once per
        // trip, so later changes to them do not alter this trip.
        RouteConditions conditions =
                new RouteConditions(vehicle)
                        .withCondition(new IgnoreRestrictionCondition(BaseNavActivity.getSession().settings.isIgnoreObstructions()))
                        .withCondition(new IgnoreHeightCondition(!BaseNavActivity.getSession().settings.isUseDepthData()))
                        .withCondition(new AllowChallengingConditionFlag(BaseNavActivity.getSession().settings.isExperienced()))
                        .withCondition(new AvoidClosedBridgeCondition(fuelAtLastStop))
                        .withCondition(new AvoidLockCondition(lockCondition))
                        .withCondition(new AvoidBigCanalCondition(BaseNavActivity.getSession().settings.getAvoidBigCanals()))
                        .withCondition(new QualityCondition(BaseNavActivity.getSession().settings.getAvoidDanger()))
                        .withCondition(new AvoidOpenWaterCondition(BaseNavActivity.getSession().settings.getAvoidOpenWater()))
                        .withCondition(new OneWayIgnoreCondition(BaseNavActivity.getSession().settings.isIgnoreOneWay()))
                        .withCondition(new IgnoreNoEngineConditionOption(BaseNavActivity.getSession().settings.isIgnoreNoEngine()))
                        .withCondition(new IgnoreBlocksCondition(BaseNavActivity.getSession().settings.isIgnoreNoEntry()))
                        .withCondition(new UseOperatingTimesCondition(BaseNavActivity.getSession().settings.isUseTimetables()))
                        .withCondition(BaseNavActivity.getSession().settings.getDepartureTime() == 0 ? null :
                                new PlanTimeCondition(BaseNavActivity.getSession().settings.getDepartureTime()))
                        .withCondition(new IgnoreSpeedLimitCondition(BaseNavActivity.getSession().settings.isIgnoreMaxSpeed()))
                        .withStringFilters(stringFilters)
                        .withCondition(new LicenseConditions(radioChannels))
                        .withCondition(new PermitCondition(flanders));

        RoutingContext context3 =
                new RoutingContext(start, end, properties, conditions, getTileLanguage());
        Trip trip =
                BaseNavActivity.getSession().planRoute(context3, subscriber);
        // trip and context3 are captured for onRouteResult, which receives them through runOnUi
        // under the label "new trip". autoStart is passed along unchanged.
        runOnUi("new trip", () -> onRouteResult(trip, context3, autoStart));
    }

    private void handleStartRequest() {
        // A running navigation always collapses the follow panel, whatever the settings say.
        if (BaseNavActivity.isNavigating()) {
            showFollowPanel();
            return;
        }
        // With isAutoHideIndicators set, the panel collapses only when no buttons are visible. In every other case the
        // panel is restored.
        if (BaseNavActivity.getSession().settings.isAutoHideIndicators() && !hasVisibleButtons()) {
            showFollowPanel();
        } else {
            restorePanel();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then nothing is hidden.
        if (imm != null) {
            // The window token of searchField is used, so the keyboard hides only while that field
            // is attached to a window.
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }

    private void applyRouteUpdate(ReportCollection reports, List wsc, List asc, List vjc, ValueHolder2 c3)
    {
        // Overlays change only for a non-null, non-empty report set, and reports.m chooses ship
        // overlays over area overlays. A null or empty set leaves the current overlays in place.
        if (reports != null && ! reports.isEmpty())
        {
            if (reports.moving)
                setShipOverlays(wsc, asc, vjc);
            else
                setAreaOverlays(wsc, asc);
        }
        // The camera reset does not depend on reports. c3 must not be null, and a non-null getValue() is
        // cast to VesselReport.
        if (c3.getValue() != null) {
            resetCameraTo(((VesselReport) c3.getValue()).getConfig());
            syncCameraFromMap();
        }
    }

    /**
     * Shows the list of route warnings; each entry opens the details of that warning,
     * the last entry opens the warning selection.
     */
    private void showRouteWarnings(TaskHost callback) {
        // If the map is not ready or the activity is not showing, nothing is shown and callback is
        // never passed on.
        if (!isMapNotReady() && !isFinishingOrStopped()) {
            Route route = BaseNavActivity.getSession().getTrip();
            String countText = formatWarningCount(route);
            // The title is the ROUTE_HAS_WARNINGS text followed by the count line from
            // formatWarningCount. That line starts with a newline, so it shows below the title.
            ImageOption options = new ImageOption(localize(Localizer.Key.ROUTE_HAS_WARNINGS) + countText, R.mipmap.alert2);
            // Child dialogs get reopen so that closing them rebuilds this list with the same
            // callback. The list is rebuilt rather than reused, so it reflects the route and
            // settings at that moment.
            TaskHost reopen = new TaskHost() {
                @Override
                public void run() {
                    NavigationActivity.this.showRouteWarnings(callback);
                }
            };
            Set shown = new HashSet<>();
            RestrictionList restrictions = route.restrictions;
            for (RouteRestriction restriction : (Iterable<RouteRestriction>) restrictions) {
                MapSettings settings = BaseNavActivity.getSession().settings;
                RouteRestriction.RestrictionType type = restriction.restriction;
                // Each restriction type gets at most one entry, built from its first occurrence in
                // route.u; later items of the same type are skipped through the shown set. A type
                // is also left out when settings.M rejects it, with isRestrictionRelevant(type)
                // passed in as the second argument.
                if (settings.getRouteWarningFlag(type, onGuidanceEvent(type)) && !shown.contains(restriction.restriction)) {
                    shown.add(restriction.restriction);
                    String detail;
                    // the detail text is only added when there is a single occurrence
                    if (restrictions.countType(restriction.restriction) == 1 && !restriction.name.isEmpty()) {
                        detail = "\n" + restriction.name;
                    } else {
                        detail = "";
                    }
                    // Every case ends in continue, back to the for loop. The grouped labels below
                    // share one handler, but each type still gets its own entry, because shown is
                    // keyed by type.
                    switch (restriction.restriction) {
                        case OUT_OF_FUEL:
                            options.addChild(new MenuItem2(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    // OUT_OF_FUEL and CANNOT_FULLY_REACH_DESTINATION show no count
                                    // and open no list. Both zoom to route.p.k at level 15.0.
                                    NavigationActivity.this.centerOnLocation(route.parameters.end, 15.0);
                                }
                            }));
                            continue;
                        case ABOVE_MAX_SPEED:
                            // Types that can occur many times append formatCount with the number
                            // of occurrences of that type. The handler passes all of them, through
                            // route.restrictionTargets, to showStepper.
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.SPEEDING, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case RULE_BVA:
                        case LICENSE_BVSP:
                        case RULE_WS:
                        case RULE_ED:
                        case RULE_GM:
                        case RULE_RPR:
                        case RULE_TZ:
                        case RULE_KGT:
                        case LICENSE_KVB2:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.RULE, 0, route.restrictionTargets(restriction.restriction), 13, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_HIGH_SPEED:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.HIGH_SPEED_AREA, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case CANNOT_FULLY_REACH_DESTINATION:
                            options.addChild(new MenuItem2(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.centerOnLocation(route.parameters.end, 15.0);
                                }
                            }));
                            continue;
                        case DARK_ARRIVAL:
                            {
                                // The sun state is computed afresh from getLocation() each time
                                // this case is reached. It is not taken from the route.
                                SunTimeCalculator.SunDirection sunState = new SunTimeCalculator(getNavigator().getPosition()).getCurrentDirection();
                                // Listed only when the sun state now, at the current location, is
                                // UP and differs from route.l.q.u. Otherwise the type is marked as
                                // shown but gets no entry.
                                if (route.summary.timeRange.endDirection != sunState && sunState == SunTimeCalculator.SunDirection.UP) {
                                    options.addChild(new MenuItem2(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                        @Override
                                        public void run() {
                                            NavigationActivity.this.showInfoWithCallback(NavigationActivity.this.localize(Localizer.Key.SUN_SETS_AT) + " \u00b1"
                                                    + SunTimeCalculator.formatSunset(NavigationActivity.this.getNavigator().getPosition(), route.summary.timeRange.endValue), reopen);
                                        }
                                    }));
                                }
                                continue;
                            }
                        case LIGHT_ARRIVAL:
                            {
                                SunTimeCalculator.SunDirection sunState = new SunTimeCalculator(getNavigator().getPosition()).getCurrentDirection();
                                // The mirror of DARK_ARRIVAL: listed only when the current sun
                                // state is not UP and differs from route.l.q.u. Otherwise the type
                                // is dropped silently.
                                if (route.summary.timeRange.endDirection != sunState && sunState != SunTimeCalculator.SunDirection.UP) {
                                    options.addChild(new MenuItem2(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                        @Override
                                        public void run() {
                                            NavigationActivity.this.showInfoWithCallback(NavigationActivity.this.localize(Localizer.Key.SUN_RISES_AT) + " \u00b1"
                                                    + SunTimeCalculator.formatSunrise(NavigationActivity.this.getNavigator().getPosition(), route.summary.timeRange.endValue), reopen);
                                        }
                                    }));
                                }
                                continue;
                            }
                        case NEEDS_PERMIT:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.STEPPER_PERMITS, 0, route.restrictionTargets(restriction.restriction), 17, reopen);
                                }
                            }));
                            continue;
                        case NEEDS_FLEMISH_PERMIT:
                            options.addChild(new MenuItem2(restrictionText(restriction) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity activity = NavigationActivity.this;
                                    activity.showInfoWithCallback(activity.localize(Localizer.Key.EXPLAIN_FLANDERS_PERMIT), reopen);
                                }
                            }));
                            continue;
                        case ENGINE_FORBIDDEN:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.STEPPER_ENGINE_FORBIDDEN, 0, route.restrictionTargets(restriction.restriction), 17, reopen);
                                }
                            }));
                            continue;
                        case AGAINST_TRAFFIC_DIRECTION:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.STEPPER_ONE_WAY_VIOLATIONS, 0, route.restrictionTargets(restriction.restriction), 17, reopen);
                                }
                            }));
                            continue;
                        case PASSAGE_BLOCKED:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.STEPPER_ENTRY_VIOLATIONS, 0, route.restrictionTargets(restriction.restriction), 17, reopen);
                                }
                            }));
                            continue;
                        case NEEDS_RESERVATION:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.STEPPER_RESERVATIONS, 0, route.restrictionTargets(restriction.restriction), 17, reopen);
                                }
                            }));
                            continue;
                        case CANOE_THROUGH_BIG_LOCK:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.CANOE_IN_BIG_LOCKS, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case NO_LEISURE_ENTRY:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.NO_SPORT_VIOLATIONS, 0, route.restrictionTargets(restriction.restriction), 17, reopen);
                                }
                            }));
                            continue;
                        case NO_CARGO_ENTRY:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.ONLY_SPORT_VIOLATIONS, 0, route.restrictionTargets(restriction.restriction), 17, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_SEA:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.THROUGH_SEA, 0, route.restrictionTargets(restriction.restriction), 13, reopen);
                                }
                            }));
                            continue;
                        case UNKNOWN_BRIDGE_HEIGHT:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.UNKNOWN_BRIDGE_HEIGHT, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case LONG_WAITING_TIME:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStopList(BaseNavActivity.getSession().tripController.getTripList(), NavigationActivity.this.getNavigator().getPosition(), true, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_OPEN_WATER:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.THROUGH_OPEN_WATER, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case THROUGH_BIG_CANAL:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.THROUGH_BIG_CANALS, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case CHALLENGING_PASSAGE:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.CHALLENGING_PASSAGE, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case DANGEROUS_CROSSING:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.DANGEROUS_CROSSING, 0, route.restrictionTargets(restriction.restriction), 14, reopen);
                                }
                            }));
                            continue;
                        case NEED_ACTUAL_MAP:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.ACTUAL_MAP_NEEDED, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case OBSTRUCTION:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.STEPPER_OBSTRUCTIONS, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case TIMEZONE_CHANGED:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.TIMEZONE_CHANGE, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case TRAFFIC_SEPARATION_AREA:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.TSS, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case CURRENT:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.STRONG_CURRENT, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        case TIDAL:
                            options.addChild(new MenuItem2(restrictionText(restriction) + formatCount(route.restrictions.countType(restriction.restriction)) + detail, restrictionIcon(restriction), true, new TaskHost() {
                                @Override
                                public void run() {
                                    NavigationActivity.this.showStepper(RestrictionType.TIDAL_AREA, 0, route.restrictionTargets(restriction.restriction), 15, reopen);
                                }
                            }));
                            continue;
                        // Types not handled above are logged and get no entry. The loop then goes
                        // on with the next restriction.
                        default:
                            {
                                Log2.error("unknown warning: " + restriction);
                                continue;
                            }
                    }
                }
            }
            // The selection entry is always appended last. The dialog therefore has at least one
            // entry even when no warning qualifies.
            options.addChild(new MenuItem2(localize(Localizer.Key.ROUTE_WARNINGS_SELECTION), R.mipmap.alert2, true,
                    new TaskHost() {
                @Override
                public void run() {
                    NavigationActivity.this.startTracking(reopen);
                }
            }));
            showMenuDialog(options, callback);
        }
    }

    private void prepareAndRun(TaskHost task) {
        // When Z is set, the session is reset before the task runs, never after it.
        if (BaseNavActivity.getSession().settings.shouldUpdateMap()) {
            BaseNavActivity.getSession().stop();
        }
        postTask(task);
    }

    private void loadAndRun(String name, TaskHost task) {
        // The activity and the task go to LoadCallback. What runs once name has loaded is decided
        // there.
        BaseNavActivity.getSession().routeLoader.load(name, new LoadCallback(this, task));
    }

    private boolean showImageFile(String path) {
        // decodeFile returns null when the file is missing or cannot be decoded. In that case the
        // view is left unchanged and the path is logged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            // The image replaces whatever previewImage showed before, and the view is made
            // visible.
            previewImage.setImageBitmap(bitmap);
            previewImage.setVisibility(View.VISIBLE);
            return true;
        }
        Log2.error("Cannot display file " + path);
        return false;
    }

    private String formatWarningCount(Route route) {
        int count = countAllowedRestrictions(route);
        // 0 gives "\n" + NO_WARNINGS, 1 gives "\n1 " + WARNING, and 3 gives "\n3 " + WARNINGS. The
        // count comes from countWarnings, not from the entries shown in the dialog.
        return count != 0 ? count != 1 ? "\n" + count + " " + localize(Localizer.Key.WARNINGS) : "\n1 " + localize(Localizer.Key.WARNING)
                : "\n" + localize(Localizer.Key.NO_WARNINGS);
    }

    private void clearMapOverlays() {

        // While the map is not ready, both lists keep their entries, and those entries are removed
        // by a later call.
        if (isMapNotReady()) {
            return;
        }
        // The areaPolygons lock guards both overlay lists. Each item is removed from the map
        // before its list is cleared, so no item stays drawn once its reference is dropped.
        synchronized (areaPolygons) {
            for (Polygon polygon : (List<Polygon>) pendingActions) {
                mapboxMap.U(polygon);
            }
            pendingActions.clear();
            for (Marker marker : (List<Marker>) alertList) {
                mapboxMap.T(marker);
            }
            alertList.clear();
        }
    }

    private void setSearchText(String text) {
        searchField.setText(text);
    }

    final void startFollowing() {
        // Without location permission, neither the map mode nor location updates change.
        if (hasLocationPermission()) {
            // The mode is set to FOLLOWING before location updates start, so the first update
            // already meets that mode.
            setMapMode(MapState.FOLLOWING);
            startLocationUpdates(locationListener2);
        }
    }

    private void registerBatteryReceivers() {
        // Each call passes a null receiver and is used only for its return value.
        // handleBatteryIntent runs once per filter, in this order, and must accept whatever comes
        // back.
        handleBatteryIntent(registerReceiverCompat(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

        handleBatteryIntent(registerReceiverCompat(null, new IntentFilter(Intent.ACTION_POWER_CONNECTED)));

        handleBatteryIntent(registerReceiverCompat(null, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED)));

    }

    private static int vesselIconFor(VesselReport report) {
        switch ( report.getVesselType()) {

            case CANOE:
                return R.mipmap.canoe;
            case RESCUE:
                return R.mipmap.rescueboat;
            case CAR:
                return R.mipmap.car;

            case FISHING:
                return R.mipmap.fishingboat;

            case YACHT:
                return R.mipmap.yacht;

            case CRUISER:
                return R.mipmap.cruiser;

            // TENDER, HIGH_SPEED and PILOT share one icon.
            case TENDER:
            case HIGH_SPEED:
            case PILOT:
                return R.mipmap.speedboat;

            case PASSENGER:
                return R.mipmap.cruiseship;

            case TANKER:
                return R.mipmap.oiltanker;

            case TUG:
                return R.mipmap.tugboat;

            case CARGO_SHIP:
                return R.mipmap.cargo_ship;

            case CONSOLE_BOAT:
                return R.mipmap.console_boat;

            // Any vessel type not listed above falls back to the generic ais_ship icon.
            default:
                return R.mipmap.ais_ship;
        }
    }

    /**
     * Creates a vessel report based on the current navigation state.
     * Includes route details if navigation is active.
     * @return A vessel report configured for the current trip, or for the current position only.
     */
    private VesselReport buildVesselInfo() {
        Boat userBoat =  BaseNavActivity.getBoat();
        String draft = BaseNavActivity.getSession().settings.getSkipperName();
        String air_draft = BaseNavActivity.getSession().settings.getSkipperPhone();
        // report about the current route
        if (BaseNavActivity.getSession().isTripActive()) {
            Route current = BaseNavActivity.getSession().getTrip();
            return current.createVesselReport(userBoat.name, getNavigator().getFix(), userBoat, draft, air_draft, 15, null);
        } else if (hasBoatData()) {
            String message = BaseNavActivity.getSession().mapRenderer.buildPoint(BaseNavActivity.getSession().destination, getTileLanguage()).formatName(getFormatter(), false, false);
            // The sum of CodeFormatter.nowEpochSeconds() and getNavigationDistance(), passed to createRecordFrom as remaining_time.
            int remaining_time = CodeFormatter.nowEpochSeconds() + getNavigationDistance();
            return userBoat.createRecordFrom(userBoat.name, getNavigator().getFix(), userBoat, draft, BaseNavActivity.getSession().destination,
                    message, remaining_time, air_draft, null);
        } else {
            // With no navigation and no boat data, the report covers only the boat, the current
            // location and the drafts.
            return userBoat.createRecordFromSelf(userBoat.name, getNavigator().getFix(), draft, air_draft, null);
        }
    }

    private boolean ensureSessionOrSplash() {
        if (!SessionHolder.exists()) {
            // When not initialized, the splash screen is launched and false is returned. Callers
            // should stop their own work then.
            MapDownloadActivity.launch(this);
            return false;
        }
        return true;
    }

    /** Returns the area nearest to the position, or {@code null} if it lies farther than 100 away. */
    private Favourite findFavouriteAt(GeoPoint position) {
        FavouriteStore areas = BaseNavActivity.getSession().userDatabase.keyValueTable;
        // The ZoneList is built from all of the favourite store's areas on every call.
        Favourite area = (Favourite) new ZoneList(areas.getAll()).findClosest(position);
        // Null covers both cases, no area found at all and an area for which getConfig().isWithinDistance(position,
        // 100.0) fails. Callers cannot tell these apart.
        return area == null || !area.getConfig().isWithinDistance(position, 100.0) ? null : area;
    }

    private ImageView pinImage;
    protected ImageView centerIcon;
    private c homeMarker;
    private c shipMarker;
    private Button startButton;
    private LinearLayout bottomBar;
    private EditText searchInput;

    /**
     * Any one of these nine buttons being VISIBLE makes this true. INVISIBLE and GONE both count
     * as hidden.
     */
    private boolean hasVisibleButtons() {
        return arrivalsButton.getVisibility() == View.VISIBLE
                || menuButton3.getVisibility() == View.VISIBLE
                || maxSpeedButton.getVisibility() == View.VISIBLE
                || settingsButton.getVisibility() == View.VISIBLE
                || confirmButton.getVisibility() == View.VISIBLE
                || clearButton.getVisibility() == View.VISIBLE
                || zoomInButton.getVisibility() == View.VISIBLE
                || menuButton.getVisibility() == View.VISIBLE
                || compassButton.getVisibility() == View.VISIBLE;
    }

    private void handleLocationBubbleClick() {
        if (isMapNotReady()) {
            return;
        }

        BaseNavActivity.getLogger().logMessage("locationbubbleclick");
        // The outdated-map check returns before any mode handling. Its action runs
        // checkConnectionOrRetry instead of reopening the bubble.
        if (needsMapUpdate()) {
            showErrorWithAction(localize(Localizer.Key.EXPLAIN_MAP_OUTDATED), new TaskHost() {
                @Override
                public void run() {
                    checkConnectionOrRetry();
                }
            });
            return;
        }

        MapState mode = currentMode();
        // Modes not listed below do nothing. currentMode() must not return null, because switching
        // on a null enum throws NullPointerException.
        switch (mode) {
            case PANNING, SHOWING_SEARCH_RESULT:
                showLocationBubble(BaseNavActivity.getSession().mapCenter, false);
                break;
            case FOLLOWING, SHOWING_ROUTE:
                if (BaseNavActivity.getSession().isTripActive()) {
                    showRouteMenu();
                } else {
                    showLocationBubble(getNavigator().getPosition(), true);
                }
                break;
            case STEPPING:
                if (getStepperMode() == RestrictionType.STEPPER_STOPS) {
                    // The element at getStepperIndex() must be an Su, or the cast throws
                    // ClassCastException.
                    RouteInstruction i = (RouteInstruction) BaseNavActivity.getMapSettings().getTripList().get(getStepperIndex());
                    // The label stays empty when the stop is neither hasDuration() nor isExitRelevant(). hasDuration() is tested
                    // first, so BRIDGE wins when both are true.
                    String s = "";
                    if (i.hasDuration()) {
                        s = localize(Localizer.Key.BRIDGE);
                    } else if (i.isExitRelevant()) {
                        s = localize(Localizer.Key.SHIPLOCK);
                    }
                    showInfoMessage(i.getLocalizedText(getTileLanguage(), s), buildPointDescription(i, true));
                } else {
                    showLocationBubble(BaseNavActivity.getSession().mapCenter, false);
                }
                break;
            case CHASING_SHIP:
                // Chasing a ship opens no menu here; it only switches the camera back to
                // FOLLOWING.
                setCameraMode(MapState.FOLLOWING);
                break;
        }
    }

    private void clearRouteLine() {
        if (mapboxMap == null) {
            return;
        }
        // Clearing the field after removal makes a repeated call do nothing.
        if (routeLine != null) {
            mapboxMap.V(routeLine);
            routeLine = null;
        }
    }

    private void resetCameraToNorth() {
        if (mapboxMap == null) {
            return;
        }

        mapboxMap.X(
                new CameraPosition.b()
                        .a(0.0)
                        .e(0.0)
                        .b());

        // Uses the same a(0.0) and e(0.0) as moveCameraTo but sets no target or zoom. mapBearing is zeroed
        // before the refresh calls.
        BaseNavActivity.getSession().mapBearing = 0;
        refreshRouteState();
        updateRouteCamera(false);
    }

    /**
     * Only Friend entries whose isRealFriend() equals realFriend are tested, and entries with no VesselReport or a null
     * getConfig() are skipped. The result wraps an empty list, never null, when nothing matches.
     */
    private ReportCollection findNearbyItems(final GeoPoint point, final boolean realFriend) {
        final List<VesselReport> found = new ArrayList<>();
        BaseNavActivity.getRouteStore().forEachNode(new Callback<Friend>() {
            @Override
            public void onResult(Friend friend) {
                if (friend.isRealFriend() == realFriend) {
                    final VesselReport foundVessel = BaseNavActivity.getSession().ships.findShipFor(friend);
                    if (foundVessel != null && foundVessel.getConfig() != null) {
                        if (friend.isWithinWarningDistance(point.distanceTo(foundVessel.getConfig()))) {
                            found.add(foundVessel);
                        }
                    }
                }
            }
        });
        return new ReportCollection(found, true);
    }

    /**
     * The retry task reopens this same bubble with the same point and angledView, so items that
     * come back here show the menu again.
     */
    private void showLocationBubble(final GeoPoint point, final boolean angledView) {

        final TaskHost retry = new TaskHost() {
            @Override
            public void run() {
                showLocationBubble(point, angledView);
            }
        };

        ImageOption menu = new ImageOption(localize(Localizer.Key.USE_THIS_LOCATION), R.mipmap.point_on_map);
        menu.dismiss();

        addPlanRouteItems(menu, point, angledView);
        if (!BaseNavActivity.getSession().isRouteDemo()) {
            // With angledView set, the departure and target items are passed false as their third
            // argument, and the via item is left out entirely.
            menu.addChild(new MenuItem2(localize(Localizer.Key.AS_DEPARTURE), R.mipmap.departure, !angledView, new TaskHost() {
                @Override
                public void run() {
                    BaseNavActivity.getSession().departurePoint = point;
                    BaseNavActivity.getLogger().logPayload("departure", point.toKeyValues());
                    syncCameraFromMap();
                    addMapMarkers();
                    // The departure is stored and markers redrawn first; a new route is requested
                    // only when session.isTripActive() is true.
                    if (BaseNavActivity.getSession().isTripActive()) {
                        requestRoute(BaseNavActivity.getBoat(), currentTargetPoint(), BaseNavActivity.getMapSettings().getSecondaryWaypoint(), getCurrentRouteInfo(), false, 0);
                    }
                }
            }));
        }
        menu.addChild(new MenuItem2(localize(hasBoatData() ? Localizer.Key.REMOVE_TARGET : Localizer.Key.SET_AS_TARGET), R.mipmap.target, !angledView, new TaskHost() {
            @Override
            public void run() {
                // The label was chosen when the menu was built, but hasBoatData() is checked again
                // here, so the action follows the state at click time.
                if (!hasBoatData()) {
                    NavigationActivity.this.startFollowingDestination(point);
                    NavigationActivity.this.setCameraMode(MapState.FOLLOWING);
                } else {
                    NavigationActivity.this.clearTarget();
                }
            }
        }));
        menu.addChild(new MenuItem2(localize(Localizer.Key.SEARCH_POI), R.mipmap.magnifier, true, new TaskHost() {
            @Override
            public void run() {
                NavigationActivity.this.moveCamera(point, false, retry);
            }
        }));
        addDepartureMenuItem(menu);
        if (!angledView) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.AS_VIA), R.mipmap.whitepin, true, new TaskHost() {
                @Override
                public void run() {
                    if (BaseNavActivity.getSession().isTripActive()) {
                        NavigationActivity.this.addViaPoint(point);
                    } else {
                        NavigationActivity.this.showInfoThen(Localizer.Key.PLAN_ROUTE_FIRST, retry);
                    }
                }
            }));
        }
        menu.addChild(new MenuItem2(localize(Localizer.Key.AS_FAVOURITE), R.mipmap.star, true, new TaskHost() {
            @Override
            public void run() {
                String name = BaseNavActivity.getSession().draggedResolver.getNearbyName(point, getFormatter(), BaseNavActivity.isCurrentBoatActive());
                String desc = KeyCodes.favouriteText(getTileLanguage());
                Favourite f = getStatistics().getOrCreate(name, desc, point);
                BaseNavActivity.getLogger().writeEntry("createfavourite", f.toKeyValues());
                addMapMarkers();
                centerOnLocation(point, getCameraZoom());
                showMarkerDetails(f, null);
            }
        }));

        menu.addChild(new MenuItem2(localize(Localizer.Key.REPORT_MAP_ERROR), R.mipmap.write_map, BaseNavActivity.isMapVisible(), new MapErrorReportTask(this, point)));
        menu.addChild(new MenuItem2(localize(Localizer.Key.AS_HOME), R.mipmap.home_marker, true, new SetHomeTask(this, point)));
        menu.addChild(new MenuItem2(localize(Localizer.Key.COPY), R.mipmap.copy, true, new TaskHost() {
            @Override
            public void run() {
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("NavKid", point.serialize());
                    clipboard.setPrimaryClip(clip);
                    BaseNavActivity.getLogger().logPayload("copycoordinates", point.toKeyValues());
                } catch (Exception ex) {
                    Log2.exception("cannot copy to clipboard", ex);
                }
            }
        }));

        // Appears only when isDebug() is true and session.isRouteDemo() is false.
        if (BaseNavActivity.isDebug()) {
            if (!BaseNavActivity.getSession().isRouteDemo()) {
                menu.addChild(new MenuItem2("Fake the GPS location here", R.mipmap.padlock, true, new TaskHost() {
                    @Override
                    public void run() {
                        moveToAndFollow(point);
                    }
                }));
            }
        }

        if (getNavigator().isFakeLocation()) {
            menu.addChild(new MenuItem2(localize(Localizer.Key.RESET_FAKE_LOCATION), R.mipmap.gps, getNavigator().isFakeLocation(), new TaskHost() {
                @Override
                public void run() {
                    NavigationActivity.this.resetNavigation2();
                }
            }));
        }

        // Passing retry reopens the bubble after the setting is toggled.
        menu.addChild(createBoolSettingItem("biglocationbubble", true, localize(Localizer.Key.SHOW_BIG_TEXT_DESC), R.mipmap.textinput, true, retry));
        showMenuDialog(menu, null);

    }

    private void clearPreviewLine() {
        if (mapboxMap == null) {
            return;
        }
        if (alternativeRouteLine != null) {
            mapboxMap.V(alternativeRouteLine);
            alternativeRouteLine = null;
        }
    }

    private void zoomToRoute() {
        if (isMapNotReady()) {
            return;
        }

        Route route = getPlannedRoute();
        if (route == null) {
            Log2.debugDump("No route to show");
            return;
        }

        // resetCamera runs before the bounds are applied.
        resetCamera();

        Bounds b = route.getBounds();
        GeoPoint nw = b.min, se = b.max;

        // The bounds are built from the k and l corners of the route's ic. Paddings are given in
        // dp and converted with dpToPx.
        LatLngBounds bounds = new LatLngBounds.b()
                .b(BaseNavActivity.toLatLng(nw))
                .b(BaseNavActivity.toLatLng(se))
                .a();
        this.mapboxMap.D(com.mapbox.mapboxsdk.camera.a.b(bounds,
                dpToPx(30),
                dpToPx(150),
                dpToPx(30),
                dpToPx(160)));

        updateRouteDisplay();
    }

    /**
     * r() false shows an error whose action retries the connection. Otherwise u() asks to renew,
     * and an m() below 7 warns; for example, 6 warns and 7 does not. refreshCamera runs only in
     * the r() true branch.
     */
    private void checkSubscription() {
        if (!BaseNavActivity.getSession().subscriptionManager.hasProofOfPurchase()) {
            showErrorMessage(localize(Localizer.Key.MAP_SUBSCRIPTION), localize(Localizer.Key.TRIAL_IS_OVER), new TaskHost() {
                @Override
                public void run() {
                    checkConnectionOrRetry();
                }
            });
        } else {
            if (BaseNavActivity.getSession().subscriptionManager.isExpired()) {
                showYesNoDialog(localize(Localizer.Key.EXPIRED_RENEW_QUESTION), new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean yes) {
                        // The answer arrives later, so map readiness is checked again before
                        // acting.
                        if (isMapNotReady()) {
                            return;
                        }

                        if (yes) {
                            checkConnectionOrRetry();
                        }
                    }
                });
            } else if (BaseNavActivity.getSession().subscriptionManager.getDaysLeft() < 7) {
                showErrorAlert(localize(Localizer.Key.WARNING_MAP_ALMOST_EXPIRED));
            }
            refreshCamera();
        }
    }

    /**
     * A stop qualifies only when isStop() is true, getTimetableId() is a positive index and getTimetableById() gives a non-empty
     * schedule. The strict comparison keeps the first of equally near stops. Returns null when
     * none qualify.
     */
    private Arc findNearestStop(final Bounds maxDistance) {

        List<Arc> stops = BaseNavActivity.getMapDatabase().getPassesInArea(maxDistance);
        double minDistance = Double.MAX_VALUE;
        Arc nearestStop = null;
        GeoPoint me = maxDistance.getCenter();
        for (Arc arc : stops) {
            if (arc.isStop()) {
                Integer idx = arc.getTimetableId();
                if (idx != null && idx > 0) {
                    PeriodList schedule = BaseNavActivity.getMapDatabase().getTimetableById(idx);
                    if (schedule != null && schedule.isEmpty() == false) {
                        double dst = me.distanceTo(arc.getLocation());
                        if (dst < minDistance) {
                            minDistance = dst;
                            nearestStop = arc;
                        }
                    }
                }
            }
        }
        return nearestStop;
    }

    private void clearTrackLine() {
        if (mapboxMap == null) {
            return;
        }
        if (plannedRouteLine != null) {
            mapboxMap.V(plannedRouteLine);
            plannedRouteLine = null;
        }
    }

    private void moveCameraTo(GeoPoint newTarget, int newZoom) {
        if (mapboxMap == null) {
            return;
        }

        // The zoom is clamped before use. q is zeroed before refreshRouteState and
        // updateRouteCamera so both see the reset value.
        mapboxMap.X(
                new CameraPosition.b()
                        .d(BaseNavActivity.toLatLng(newTarget))
                        .a(0.0)
                        .f(clampZoom(newZoom))
                        .e(0.0)
                        .b());

        BaseNavActivity.getSession().mapBearing = 0;
        refreshRouteState();
        updateRouteCamera(false);
    }

    protected boolean isCameraLocked() {
        return BaseNavActivity.getSession().isFollowing();
    }

    /**
     * No track means false. A track without an active route may start. An active route needs a
     * non-null getRouteStatus() whose isShortLived() is true.
     */
    public boolean canStartNavigation() {
        if (!hasActiveTrack()) {
            return false;
        }

        if (!isRouteActive()) {
            return true;
        }

        RenderSettings rs = BaseNavActivity.getMapSettings().getRouteStatus();
        if (rs == null) {
            return false;
        }

        return rs.isShortLived();
    }

    protected void clearTarget() {
        // Clearing m alone is not enough; the route lines are redrawn so the old target's line
        // goes away.
        BaseNavActivity.getSession().destination = null;
        updateRouteLines();
    }

    void fetchInBackground(final TaskHost callback) {

        final TaskHost retrieve = new TaskHost() {
            @Override
            public void run() {
                fetchInBackground(callback);
            }
        };

        // The route JSON is read on the calling thread, so the worker uses the value from call
        // time. The pool runs at most four tasks at once; extra ones wait in its queue.
        final String routeJson = BaseNavActivity.getSession().settings.getAppId();
        executor.execute(() -> requestAndRun(routeJson, callback));
    }

    protected void showSafetyReminder(TaskHost nextStep) {

        // count is incremented only when days > 0, and the test below uses the value read before
        // the increment. Example: count 2 and days 1 stores 3 and shows the reminder. On the next
        // run count is 3, so the reminder shows only if weeks >= 3.
        int count = BaseNavActivity.getPreferences().getInt("runs", 0);
        int days = CodeFormatter.daysSince(BaseNavActivity.getPreferences().getLastModified("runs"));
        int weeks = CodeFormatter.weeksSince(BaseNavActivity.getPreferences().getLastModified("runs"));
        if (days > 0) {
            BaseNavActivity.getPreferences().putInt("runs", count + 1);
        }

        if ((days > 0 && count < 3) || weeks >= 3) {
            showErrorMessage(localize(Localizer.Key.SAFETY_REMINDER), localize(Localizer.Key.SAFETY_TEXT), nextStep);
        } else {
            // With no reminder, nextStep is posted instead of run directly.
            postTask(nextStep);
        }
    }

    public boolean isRouteActive() {
        if (!hasActiveTrack()) {
            return false;
        }

        // Needs an active track and a position. Then either hasDepartureTime() or hasRouteData() is enough.
        Route route = this.getPlannedRoute();
        if (route == null) {
            return false;
        }

        if (route.hasDepartureTime()) {
            return true;
        }

        if (hasRouteData()) {
            return true;
        }

        return false;
    }

    protected void updateDepartureMarker(boolean isPlanned) {
        // A route is requested only while session.isTripActive() is true and tracking is off. The fifth
        // argument is the inverse of isPlanned.
        if (BaseNavActivity.getSession().isTripActive() && !isTrackingEnabled()) {
            requestRoute(BaseNavActivity.getBoat(), currentTargetPoint(), BaseNavActivity.getMapSettings().getSecondaryWaypoint(), getCurrentRouteInfo(), !isPlanned, 0);
        }
    }

    void handleLocationUpdate(boolean ok) {
        if (ok) {
            updateMapStyle(getNavigator().getPosition());
        } else {
            // When ok is false, the style is updated only if settings.isAutoNightMode() holds, and only after eventLogger.validate()
            // calls back. That callback updates the style whatever locationChanged is, and hands
            // errors to onError instead of throwing.
            final boolean isTime = BaseNavActivity.getSession().settings.isAutoNightMode();

            if (isTime) {
                BaseNavActivity.getSession().eventLogger.validate(getNavigator().getPosition(), new Callback<Boolean>() {
                    @Override
                    public void onResult(Boolean locationChanged) {
                        try {
                            updateMapStyle(getNavigator().getPosition());
                        } catch (Exception ex) {
                            onError(ex);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs during construction, before onCreate, and after the field initialisers above it, since
     * Java runs them in declaration order.
     */
    private final boolean initialized = ensureSessionOrSplash();

    // A few country names are matched directly; the rest go through their two-letter code.
    int countryFlagResource(String countryName) {
        // A string switch throws NullPointerException on a null name. Full names are matched
        // before the code lookup; Faroe Islands, Hong Kong and Madeira reuse flag_dk, flag_cn and
        // flag_pt.
        switch (countryName) {
            case "Cook Islands":
                return com.dorlalor.navkid.R.mipmap.flag_ck;
            case "Antigua and Barbuda":
                return com.dorlalor.navkid.R.mipmap.flag_ag;
            case "Faroe Islands":
                return com.dorlalor.navkid.R.mipmap.flag_dk;
            case "Hong Kong":
                return com.dorlalor.navkid.R.mipmap.flag_cn;
            case "United States of America":
                return com.dorlalor.navkid.R.mipmap.flag_us;
            case "United Kingdom":
                return com.dorlalor.navkid.R.mipmap.flag_gb;
            case "Madeira":
                return com.dorlalor.navkid.R.mipmap.flag_pt;
        }

        // Upper-cased so the cases below match whatever letter case wi.o returns.
        String countryCode = MarinaRules.getCountryCode2ByName(countryName).toUpperCase();

        switch (countryCode) {
            case "VC":
                return com.dorlalor.navkid.R.mipmap.flag_vc;
            case "US":
                return com.dorlalor.navkid.R.mipmap.flag_us;
            case "ZA":
                return com.dorlalor.navkid.R.mipmap.flag_za;
            case "VU":
                return com.dorlalor.navkid.R.mipmap.flag_vu;
            case "UK":
                return com.dorlalor.navkid.R.mipmap.flag_gb;
            case "UA":
                return com.dorlalor.navkid.R.mipmap.flag_ua;
            case "TV":
                return com.dorlalor.navkid.R.mipmap.flag_tv;
            case "TR":
                return com.dorlalor.navkid.R.mipmap.flag_tr;
            case "SG":
                return com.dorlalor.navkid.R.mipmap.flag_sg;
            case "SE":
                return com.dorlalor.navkid.R.mipmap.flag_se;
            case "SA":
                return com.dorlalor.navkid.R.mipmap.flag_sa;
            case "RS":
                return com.dorlalor.navkid.R.mipmap.flag_rs;
            case "RO":
                return com.dorlalor.navkid.R.mipmap.flag_ro;
            case "PW":
                return com.dorlalor.navkid.R.mipmap.flag_pw;
            case "PT":
                return com.dorlalor.navkid.R.mipmap.flag_pt;
            case "PL":
                return com.dorlalor.navkid.R.mipmap.flag_pl;
            case "PA":
                return com.dorlalor.navkid.R.mipmap.flag_pa;
            case "NZ":
                return com.dorlalor.navkid.R.mipmap.flag_nz;
            case "NO":
                return com.dorlalor.navkid.R.mipmap.flag_no;
            case "NL":
                return com.dorlalor.navkid.R.mipmap.flag_nl;
            case "MT":
                return com.dorlalor.navkid.R.mipmap.flag_mt;
            case "MH":
                return com.dorlalor.navkid.R.mipmap.flag_mh;
            case "MC":
                return com.dorlalor.navkid.R.mipmap.flag_mc;
            case "LU":
                return com.dorlalor.navkid.R.mipmap.flag_lu;
            case "LT":
                return com.dorlalor.navkid.R.mipmap.flag_lt;
            case "LR":
                return com.dorlalor.navkid.R.mipmap.flag_lr;
            case "LI":
                return com.dorlalor.navkid.R.mipmap.flag_li;
            case "JP":
                return com.dorlalor.navkid.R.mipmap.flag_jp;
            case "IT":
                return com.dorlalor.navkid.R.mipmap.flag_it;
            case "IS":
                return com.dorlalor.navkid.R.mipmap.flag_is;
            case "IM":
                return com.dorlalor.navkid.R.mipmap.flag_im;
            case "IE":
                return com.dorlalor.navkid.R.mipmap.flag_ie;
            case "HU":
                return com.dorlalor.navkid.R.mipmap.flag_hu;
            case "HR":
                return com.dorlalor.navkid.R.mipmap.flag_hr;
            case "GR":
                return com.dorlalor.navkid.R.mipmap.flag_gr;
            case "GI":
                return com.dorlalor.navkid.R.mipmap.flag_gi;
            case "GG":
                return com.dorlalor.navkid.R.mipmap.flag_gg;
            case "FR":
                return com.dorlalor.navkid.R.mipmap.flag_fr;
            case "FI":
                return com.dorlalor.navkid.R.mipmap.flag_fi;
            case "ES":
                return com.dorlalor.navkid.R.mipmap.flag_es;
            case "DK":
                return com.dorlalor.navkid.R.mipmap.flag_dk;
            case "DE":
                return com.dorlalor.navkid.R.mipmap.flag_de;
            case "CZ":
                return com.dorlalor.navkid.R.mipmap.flag_cz;
            case "CY":
                return com.dorlalor.navkid.R.mipmap.flag_cy;
            case "CN":
                return com.dorlalor.navkid.R.mipmap.flag_cn;
            case "CH":
                return com.dorlalor.navkid.R.mipmap.flag_ch;
            case "CA":
                return com.dorlalor.navkid.R.mipmap.flag_ca;
            case "BZ":
                return com.dorlalor.navkid.R.mipmap.flag_bz;
            case "BS":
                return com.dorlalor.navkid.R.mipmap.flag_bs;
            case "BM":
                return com.dorlalor.navkid.R.mipmap.flag_bm;
            case "BG":
                return com.dorlalor.navkid.R.mipmap.flag_bg;
            case "BE":
                return com.dorlalor.navkid.R.mipmap.flag_be;
            case "BB":
                return com.dorlalor.navkid.R.mipmap.flag_bb;
            case "AU":
                return com.dorlalor.navkid.R.mipmap.flag_au;
            case "AT":
                return com.dorlalor.navkid.R.mipmap.flag_at;
            case "AD":
                return com.dorlalor.navkid.R.mipmap.flag_vc;
            // Any code not listed above gets flag1.
            default:
                return com.dorlalor.navkid.R.mipmap.flag1;
        }
    }

    /**
     * Debug builds return true before the selected object is consulted.
     */
    protected boolean isRouteTracking() {
        return BaseNavActivity.isDebug() || BaseNavActivity.getSession().currentLocation.hasWaterway();
    }

    /**
     * Same as getTextColor, except that following or navigating takes precedence and gives blue.
     */
    protected int getStatusColor() {
        if (isNavigating3()) {
            return 0xFF3080FF;
        }

        if (hasActiveTrack()) {
            // -8372096 is the opaque ARGB colour 0xFF804080. getTextColor and getTrackColor use
            // the same value, so change all three together.
            return canStartNavigation() ? Color.BLACK : -8372096;
        }

        return Color.BLACK;
    }

    protected void reportMapError(GeoPoint point, String description) {
        String appId = BaseNavActivity.getSession().settings.getAppId();
        // Written to preferences before submit is called, so the put has already happened even if
        // submission throws.
        BaseNavActivity.getPreferences().putString("issuedescription", description);

        BaseNavActivity.getSession().issueReporter.submit(appId, point, getTripId(), "NavKid Map Error", description, new IssueReportCallback(this, point, description));
    }

    protected void maybeShowWarning() {
        if (!BaseNavActivity.getSession().isRouteDemo()) {
            if (hasBoatData()) {
                // Clears the target once distanceFrom reports under 40.0, but only when the target
                // is unlocked and boat data exists. hasBoatData() is checked before distanceFrom
                // is called.
                if (distanceFrom(BaseNavActivity.getSession().destination) < 40.0) {
                    clearTarget();
                }
            }
        }
    }

    protected boolean isFollowingMode() {
        return BaseNavActivity.getSession().isFollowing();
    }

    protected void setMapMode(MapState mode) {
        // Nothing happens, not even the tile reload, unless SessionHolder.exists() holds.
        if (!SessionHolder.exists()) {
            return;
        }

        if (!hasLocationPermission()) {
            BaseNavActivity.getSession().mapCenter = getNavigator().getPosition();
            BaseNavActivity.getSession().draggedResolver.scheduleUpdate(BaseNavActivity.getSession().mapCenter, getTileLanguage());

            // Without location permission the map is recentred on the navigator and tiles reload.
            // A FOLLOWING request stops here, so the map state never becomes following; any other
            // mode continues.
            if (mode == MapState.FOLLOWING) {
                return;
            }
        }

        BaseNavActivity.getSession().setNavigationMode(mode);

        // While following or navigating, tiles are reset and reloaded for mapCenter and the
        // distance views turn the same blue getStatusColor uses. Otherwise both go black.
        if (isNavigating3()) {
            BaseNavActivity.getSession().draggedResolver.cancelPending();
            BaseNavActivity.getSession().draggedResolver.scheduleUpdate(BaseNavActivity.getSession().mapCenter, getTileLanguage());
            updateCurrentInfo();
            distanceText.setBackgroundColor(0xFF3080FF);
            distanceLabel.setBackgroundColor(0xFF3080FF);
        } else {
            distanceText.setBackgroundColor(Color.BLACK);
            distanceLabel.setBackgroundColor(Color.BLACK);
        }

        if (isCameraLocked()) {
            refreshRouteState();
            updateSelectedInfo();
        }

        // Runs last, so it sees the map state set above and the results of the refreshes.
        updateViewsForState();
    }

    protected boolean isNavigating3() {
        return isFollowingMode() || hasActiveRoute();
    }

    protected int getTextColor() {
        if (hasActiveTrack()) {
            return canStartNavigation() ? Color.BLACK : -8372096;
        }

        return Color.BLACK;
    }

    protected void clearSelection() {
        BaseNavActivity.getSession().departurePoint = null;
    }

    protected void recenterMap() {
        handleRouteUpdate(true, BaseNavActivity.getMapSettings().getRouteStatus());
    }

    protected void updateObjectInfo(LocationInfo rm, boolean forceShow) {
        requestRainForecast(rm.settings.region, forceShow);
        boolean empty = BaseNavActivity.getSession().nearbyShips.isEmpty();
        // The 10.0 threshold is inclusive. isNavigating2() turns zoomedIn off at any camera zoom,
        // which hides every zoom-gated button below.
        boolean zoomedIn = getCameraZoom() >= 10.0 && !isNavigating2();

        // Java precedence groups this as !empty || (rm.hasShortName() && zoomedIn && isShowPhone()), so pending uploads
        // show the button at any zoom and whatever isShowPhone() says, while the other case needs all
        // three.
        if (!empty || rm.hasShortName() && zoomedIn && BaseNavActivity.getSession().settings.isShowPhone()) {
            int t = !empty ? com.dorlalor.navkid.R.drawable.cloud_ok : com.dorlalor.navkid.R.drawable.phone;
            Drawable drawable = getIcon(t);

            settingsButton.setImageDrawable(drawable);
            settingsButton.setBackgroundColor(0xFFF0F000);
            settingsButton.setVisibility(View.VISIBLE);
            settingsButton.setTag(rm);
        } else {
            // Hidden first, so a null or empty key, or a key with no icon, leaves the button
            // hidden.
            settingsButton.setVisibility(View.INVISIBLE);

            if (rm.hasZone()) {
                String categoryId = rm.getZoneName();
                if (categoryId != null && !categoryId.isEmpty()) {
                    int categoryIcon = getCategoryIcon(categoryId);

                    if (categoryIcon != 0) {
                        int styleColor = getStyleTextColor(categoryId);

                        settingsButton.setBackgroundColor(styleColor);
                        // The tag here is rm.r, but the upload branch above tags rm itself, so
                        // anything reading this button's tag has to accept both.
                        settingsButton.setTag(rm.zoneId);

                        Drawable drawable = getIcon(categoryIcon);

                        settingsButton.setImageDrawable(drawable);
                        settingsButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        Integer limit = rm.getLimit();

        // Any one of these hides the button: neither zoomed in nor forced, no active current boat,
        // isShowRadioChannel() off, or no limit.
        if ((!zoomedIn && !forceShow) || !BaseNavActivity.isCurrentBoatActive() || !BaseNavActivity.getSession().settings.isShowRadioChannel() || limit == null) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            boolean inLimitRange = rm.hasLimitRange();

            clearButton.setTag(rm);

            Drawable drawable = getIcon(inLimitRange ? com.dorlalor.navkid.R.drawable.areavhfshield : com.dorlalor.navkid.R.drawable.objectvhfshield);

            clearButton.setTextColor(inLimitRange ? Color.BLACK : Color.WHITE);
            clearButton.setBackground(drawable);
            clearButton.setVisibility(View.VISIBLE);

            // Locale.US keeps the padded digits ASCII on every device. A limit of 6 gives "06", 16
            // stays "16", and 123 is not truncated.
            String label = KeyCodes.vhfText(getTileLanguage()) + "\n" + String.format(Locale.US, "%02d", limit);

            clearButton.setText(label);
        }

        if (zoomedIn && BaseNavActivity.getSession().settings.isShowMaxSpeed() && rm.hasWaterway() && rm.getHeight() != 0.0) {
            maxSpeedButton.setVisibility(View.VISIBLE);

            // A getDepth() of exactly 99.0 skips formatting. That case and any formatted text equal to
            // "99" both display "*", while the tag keeps "99".
            String distance = rm.getDepth() == 99.0 ? "99" : KeyCodes.formatNumberForUnit(rm.getDepth(), getUnits());

            maxSpeedButton.setTag(distance);
            if ("99".equals(distance)) {
                maxSpeedButton.setText("*");
            } else {
                // Every space in the formatted text becomes a line break, so a multi-word value
                // stacks inside the button.
                maxSpeedButton.setText(distance.replace(" ", "\n"));
            }
        } else {
            maxSpeedButton.setVisibility(View.INVISIBLE);
        }

        Boat boat = BaseNavActivity.getBoat();
        // getVesselTypeLabel and getSpecialLabel must not return null, since the result goes
        // straight into isEmpty(). An empty string hides the button.
        String label = BaseNavActivity.getSession().settings.isShowRules() ? getVesselTypeLabel(rm, boat) : "";

        if (!label.isEmpty()) {
            compassButton.setVisibility(View.VISIBLE);
            compassButton.setText(label);
        } else {
            compassButton.setVisibility(View.INVISIBLE);
        }

        String specialLabel = BaseNavActivity.getSession().settings.isShowRules() ? getSpecialLabel(boat, rm) : "";

        if (!specialLabel.isEmpty()) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(specialLabel);
        } else {
            confirmButton.setVisibility(View.INVISIBLE);
        }

        if (zoomedIn && BaseNavActivity.getSession().settings.isShowFriends()) {
            // Looked up twice, first with true and then with false. Each button appears only when
            // its own result is non-empty, and it carries that result as its tag.
            BaseList nearby = findNearbyItems(rm.settings.region, true);

            if (nearby.isEmpty()) {
                zoomInButton2.setVisibility(View.INVISIBLE);
            } else {
                zoomInButton2.setTag(nearby);
                zoomInButton2.setVisibility(View.VISIBLE);
            }

            BaseList o = findNearbyItems(rm.settings.region, false);

            if (o.isEmpty()) {
                menuButton2.setVisibility(View.INVISIBLE);
            } else {
                menuButton2.setTag(o);
                menuButton2.setVisibility(View.VISIBLE);
            }
        } else {
            zoomInButton2.setVisibility(View.INVISIBLE);
            menuButton2.setVisibility(View.INVISIBLE);
        }

        // Only updateSelectedInfo passes forceShow, so the current-object refresh never shows
        // arrivals. A null or empty list hides the button.
        if (forceShow && zoomedIn && BaseNavActivity.getSession().settings.isShowArrivals()) {
            BaseList bj = BaseNavActivity.getSession().ships.getArrivalsWithFilter();
            if (bj != null && !bj.isEmpty()) {
                arrivalsButton.setTag(bj);
                arrivalsButton.setVisibility(View.VISIBLE);
            } else {
                arrivalsButton.setVisibility(View.INVISIBLE);
            }
        } else {
            arrivalsButton.setVisibility(View.INVISIBLE);
        }

        updateInfoPanel2();
    }

    protected boolean isShowingRoute() {
        return currentMode() == MapState.SHOWING_ROUTE;
    }

    protected void updateSelectedInfo() {
        if (!SessionHolder.exists()) {
            return;
        }
        LocationInfo rm = BaseNavActivity.getSession().currentLocation;
        if (rm == null) {
            updateInfoPanel2();
        } else {
            // forceShow is true here and false in updateCurrentInfo. That lets the clear button
            // show while zoomed out and enables the arrivals button.
            updateObjectInfo(rm, true);
        }
    }

    protected void resetNavigation() {
        // Navigation stops and the route and pending uploads are cleared before the views refresh,
        // so the refreshes below see no route and no pending uploads.
        if (SessionHolder.exists()) {
            BaseNavActivity.getSession().stop();
            BaseNavActivity.getMapSettings().clear();
            BaseNavActivity.getSession().nearbyShips.clear();
            updateViewsForState();
            updateSelectedInfo();
            refreshMap(true);
            showMapAdditions();
            BaseNavActivity.getSession().settings.saveLatestTrip(null);
        }
    }

    protected boolean hasActiveRoute() {
        return BaseNavActivity.getSession().isTripActive();
    }

    protected void updateCurrentInfo() {
        LocationInfo rm = BaseNavActivity.getSession().draggedLocation;
        if (rm == null) {
            updateInfoPanel2();
        } else {
            updateObjectInfo(rm, false);
        }
    }

    protected void showBlurredOverlay(Runnable runnable) {
        previewImage.setImageDrawable(getIcon(com.dorlalor.navkid.R.mipmap.blurred_qr));
        previewImage.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper. The 50 ms delay lets the placeholder
        // image be drawn before the runnable runs.
        new Handler().postDelayed(runnable, 50L);
    }

    protected void restoreActiveTab() {
        int tab = activeTabIndex;
        // Index 0 means there is no tab to restore.
        if (tab != 0) {
            setLayoutHeight(infoPanel, tab);
        }
    }

    protected String getIssueStatusText(MapIssue.Status status) {
        switch (status) {
            case REPORTED:
                return localize(Localizer.Key.ISSUE_REPORTED);
            case IN_PROGRESS:
                return localize(Localizer.Key.ISSUE_IN_PROGRESS);
            case SOLVED:
                return localize(Localizer.Key.ISSUE_SOLVED);
            default:
                return "";
        }
    }

    int getTrackColor() {
        if (isTrackSelected()) {
            return -8372096;
        }
        return Color.BLACK;
    }

    // Icon for a zone category key, or 0 when there is none.
    protected int getCategoryIcon(String categoryId) {
        // Keys are matched case-sensitively, and a null key throws. updateObjectInfo checks for
        // null and empty before calling, and treats 0 as no icon.
        switch (categoryId) {
            case "construction":
                return com.dorlalor.navkid.R.mipmap.construction;
            case "military":
                return com.dorlalor.navkid.R.mipmap.military;
            case "anchor":
                return com.dorlalor.navkid.R.mipmap.anchor;
            case "danger":
                return com.dorlalor.navkid.R.mipmap.danger;
            case "jetski":
                return com.dorlalor.navkid.R.mipmap.jetski;
            case "restrictions":
                return com.dorlalor.navkid.R.mipmap.restrictions;
            case "nature":
                return com.dorlalor.navkid.R.mipmap.cranebird;
            case "turbine":
                return com.dorlalor.navkid.R.mipmap.turbine;
            case "fast":
                return com.dorlalor.navkid.R.mipmap.fastarea;
            case "fish":
                return com.dorlalor.navkid.R.mipmap.fish;
            case "sport":
                return com.dorlalor.navkid.R.mipmap.sport;
            case "waves":
                return com.dorlalor.navkid.R.mipmap.waves;
            case "waterski":
                return com.dorlalor.navkid.R.mipmap.waterski;
            case "kitesurfing":
                return com.dorlalor.navkid.R.mipmap.kitesurfing;
            case "noaccess":
                return com.dorlalor.navkid.R.mipmap.noaccess;
            case "noanchor":
                return com.dorlalor.navkid.R.mipmap.noanchor;
            case "current":
                return com.dorlalor.navkid.R.mipmap.current;
            case "noengine":
                return com.dorlalor.navkid.R.mipmap.noengine;
            case "nosports":
                return com.dorlalor.navkid.R.mipmap.nosports;
            default:
                return 0;
        }
    }

    protected SymbolIconRenderer getProfileData() {
        return BaseNavActivity.getSession().getRoutingEngine().getRenderer();
    }

    protected void refreshUnits() {
        setBoatInfo(BaseNavActivity.getBoat().getName4());
    }

    protected int countAllowedRestrictions(Route route) {
        // transform() casts each element of route.restrictions to RouteRestriction, so any other element type throws
        // ClassCastException. The settings are re-read from the session for every element.
        return route.restrictions.countWhere(new Transformer2() {
            @Override
            public Object transform(Object o) {
                return isAllowed((RouteRestriction) o);
            }

            public Boolean isAllowed(RouteRestriction restriction) {
                MapSettings settings = BaseNavActivity.getSession().settings;
                RouteRestriction.RestrictionType type = restriction.restriction;
                return settings.getRouteWarningFlag(type, NavigationActivity.this.onGuidanceEvent(type));
            }
        });
    }

    protected String getStructureLabel(LocationInfo rm) {
        String name = rm.shortDisplay;
        String label = localize(rm.hasBridge() ? Localizer.Key.BRIDGE : Localizer.Key.SHIPLOCK);
        // rm.shortDisplay must not be null. An empty name yields only the localized label; a name such as
        // "North" gives label + ": North". hasBridge() selects the bridge label, and anything else gets
        // the ship lock one.
        return !name.isEmpty() ? label + ": " + name : label;
    }

    protected void updateDistanceText() {
        // Distance from the current target point to the current object, formatted by KeyCodes.formatDistance in the
        // active unit system.
        double distance = currentTargetPoint().distanceTo(BaseNavActivity.getSession().draggedLocation);
        String text = KeyCodes.formatDistance(getFormatter(), distance);
        distanceLabel.setText(text);
    }

    private LinearLayout headerPanel;

    private TextView titleText;
    private TextView subtitleText;

    protected int displayState;
    private int lastValue;

    private final LocationFilter trackFilter = new LocationFilter(new GeoPoint(), 5.0, 10);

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

        if (BaseNavActivity.getSession().isTripActive())
        {
            BaseNavActivity.getMapSettings().setPreferences(getNavigator().getFix());
            int nowZoomLevel = (int) BaseNavActivity.getSession().getZoomLevel();
            if (getTimeSource().setSelected(BaseNavActivity.getMapSettings().findFirstMatch(
                    120,
                    nowZoomLevel)))
                refreshFollowState();
        }

        updateInfoPanel2();

        if (!BaseNavActivity.getSession().isRouteDemo())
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

            BaseNavActivity.getSession().ships.setPosition(getNavigator().getPosition());
        }

        if (isCameraLocked())
        {
            resetBearing();
            BaseNavActivity.getSession().currentResolver.scheduleUpdate(
                getNavigator().getPosition(),
                getTileLanguage());

            trackFilter.accepts(getNavigator().getPosition());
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
        // stopped, no MapboxMap yet, or the SessionHolder.exists() check failing.
        return isFinishingOrStopped() ||
            mapboxMap == null ||
            !SessionHolder.exists();
    }

    protected String buildLocalTileStyle(String day, String night, String login)
    {
        return buildSingleLayerStyle(buildLocalTileUrl(day, night, login));
    }

    protected void addDepartureMenuItem(ImageOption menuItem)
    {
        // The menu entry exists only while a departure point is set.
        if (getPendingTarget() != null)
        {
            menuItem.addChild(new MenuItem2(
                localize(Localizer.Key.CLEAR_DEPARTURE),
                R.mipmap.departure,
                getRouteColor(),
                new TaskHost()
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
                                BaseNavActivity.getBoat(),
                                currentTargetPoint(),
                                BaseNavActivity.getMapSettings().getSecondaryWaypoint(),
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

    protected GeoPoint currentTargetPoint()
    {
        // Falls back to the navigator position when no departure point is set, so the result is
        // never the session's null departure point.
        return BaseNavActivity.getSession().departurePoint != null ?
            BaseNavActivity.getSession().departurePoint :
            getNavigator().getPosition();
    }

    protected boolean isMapReady()
    {
        return !isMapNotReady();
    }

    protected GeoPoint getPendingTarget()
    {
        return BaseNavActivity.getSession().departurePoint;
    }

    protected String buildRemoteTileUrl(String day, String night, String login)
    {
        String units = getUnits().toString();
        String key = "YOUR_API_KEY";
        FeatureQuery featureQuery = new FeatureQuery();
        featureQuery.setFeature(MapLayer.LABELS, true);
        featureQuery.setFeature(MapLayer.POIS, true);
        // The feature string is appended as it stands, directly after the key value.
        String features = featureQuery.toQueryString();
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

    protected Bounds getRoutingEngine()
    {
        return BaseNavActivity.getMapDatabase().getBounds();
    }

    protected void startChasingShip(Friend friend, VesselReport vesselReport)
    {
        // A null friend leaves the session unchanged.
        if (friend == null) return;

        // The old target and navigation are cleared before the chased friend is stored. The mode
        // switch comes last, after the zoom and camera have been placed.
        clearTarget();
        resetNavigation();
        BaseNavActivity.getSession().chasedFriend = friend;
        setZoomLevel(15);

        // vesselReport is dereferenced here, so it must be non-null whenever friend is.
        GeoPoint config = vesselReport.getConfig();
        resetCameraTo(config);
        setCameraMode(MapState.CHASING_SHIP);
    }

    protected void applyFontScale()
    {
        Configuration configuration = getResources()
            .getConfiguration();
        // The preference defaults to 1.0, which is normal text size, when "fontscaling" has never
        // been stored.
        float braveryFontScale = (float)BaseNavActivity.getAppState().sessionTable.getDouble(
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

    protected void setCameraMode(MapState cameraMode)
    {
        // Setting the current mode again is a no-op, so the trackers are not re-fed and the route
        // display is not rebuilt.
        if (cameraMode == currentMode()) return;

        // Entering PANNING while mapCenter.isOrigin() holds re-centres the pan point on the boat
        // position and records it in panTracker.
        if (cameraMode == MapState.PANNING &&
            BaseNavActivity.getSession().mapCenter.isOrigin())
        {
            BaseNavActivity.getSession().mapCenter = getNavigator().getPosition();
            BaseNavActivity.getSession().draggedResolver.scheduleUpdate(
                BaseNavActivity.getSession().mapCenter,
                getTileLanguage());
        }

        if (cameraMode == MapState.FOLLOWING)
        {
            BaseNavActivity.getSession().currentResolver.scheduleUpdate(
                getNavigator().getPosition(),
                getTileLanguage());
        }

        // The map mode is switched only after the trackers have been updated, and the route
        // display is refreshed last so it sees the new mode.
        setMapMode(cameraMode);

        updateRouteDisplay();
    }

    protected void moveToAndFollow(GeoPoint target)
    {
        getNavigator().setPosition(target);
        setCameraMode(MapState.FOLLOWING);

        // The position is set before the mode switch, so FOLLOWING feeds the new position to
        // followTracker. Pending requests are reset after updateNavigationState, which may itself
        // have pushed this position into them.
        updateNavigationState();

        BaseNavActivity.getSession().ships.stopQueue();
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
            case "anchor":  icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.anchor); break;
            case "marina":  icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.marina); break;
            case "greydump":icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.greywater); break;
            case "charging":icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.plug); break;
            case "pump":    icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.fuel); break;
            case "ramp":    icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.ramp); break;
            case "buoy":    icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.buoy); break;
            case "ship":    icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.ais_ship); break;
            case "food":    icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.food); break;
            case "shop":    icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.shop); break;
            case "city":    icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.city); break;
            case "dump":    icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.dump); break;
            case "beach":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.beach); break;
            case "camping": icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.camping); break;
            case "obstruction":icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.obstruction); break;
            case "danger":  icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.dangerouscrossing); break;
            case "lake":    icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.lake); break;
            case "rock":    icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.rock); break;
            case "train":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.station); break;
            case "ferry":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.ferry); break;
            case "cableferry":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.cableferry); break;
            case "windmill":icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.windmill); break;
            case "turbine": icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.turbine); break;
            case "windinghole":icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.windinghole); break;
            case "sport":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.e16); break;
            case "nosports":icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.a13); break;
            case "noengine": icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.a12); break;
            case "noaccess":  icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.c2); break;
            case "berth":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.berth_black); break;
            case "berth-sail":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.berth_sail); break;
            case "berth-canoe":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.berth_canoe); break;
            case "faucet":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.faucet); break;
            case "jerrycan":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.jerrycan); break;
            case "bridge":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.bridge); break;
            case "tower":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.powerline); break;
            case "lighthouse":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.lighthouse); break;
            case "lock":   icon = BitmapDrawables.decodeResource(
                getResources(),
                R.mipmap.lock); break;
            default:
                icon = getMarkerIcon2(filterName);
                break;
        }
        return icon;
    }

    void onPositionChanged(TrackPoint position)
    {
        if (isMapNotReady())
            return;

        // demoMode is cleared whenever this branch is not taken, including when the day style is
        // off.
        if (!getRoutingEngine().contains(position.location) &&
            isDayStyle())
            onOutsideMapArea(position.location);
        else
            demoMode = false;

        if (locationFilter.accepts(position.location))
            BaseNavActivity.getLogger().logPayload(
                "currentposition",
                position.location.toKeyValues());

        // The navigator is updated before the warning check, location handling and state refresh,
        // so all of them read this fix.
        getNavigator().update(position);

        maybeShowWarning();

        // While simulating, real fixes still update the navigator, but handleLocationUpdate is
        // skipped.
        if (!BaseNavActivity.getSession().isRouteDemo())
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
        int instructionIconId = controller.iconFor(n);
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
        String styleFileName = StringUtils.joinPath(
          getDataPath(),
          "style.json");

        // The style file is written before the null-map check, so it exists for a later load even
        // when no map is attached yet. Local and online styles share this one file, and the last
        // write wins.
        FileUtils.writeText(
            styleFileName,
            mapStyleString);

        if (mapboxMap == null) return;

        if (Log2.isDebugEnabled())
            Log2.debugDump("Trying style " + month + "/" + day + " in " + styleFileName);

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
        // The ships' lists are emptied too, so that no later redraw (a new style) draws them again.
        setShipOverlays(new ArrayList(), new ArrayList(), null);
        setAreaOverlays(new ArrayList(), new ArrayList());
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
        String styleFileName = StringUtils.joinPath(
            getDataPath(),
            "style.json");

        FileUtils.writeText(
            styleFileName,
            mapStyleString);

        if (mapboxMap == null) return;

        if (Log2.isDebugEnabled())
            Log2.debugDump("Trying style " + month + "/" + day + " in " + styleFileName);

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
        int darkColor = getTrackColor();
        currentTimeHeader.setBackgroundColor(darkColor);
        addressText.setBackgroundColor(darkColor);
    }

    protected void openSearchWithQuery(String query)
    {
        // Re-entry while already searching returns early. Without this guard, every call would
        // attach another TextWatcher to searchField.
        if (currentMode() == MapState.SEARCHING) return;

        setCameraMode(MapState.SEARCHING);

        GeoPoint searchCenter = BaseNavActivity.getSession().mapCenter;

        searchField.setVisibility(View.VISIBLE);
        bottomPanel.removeAllViews();
        searchField.setText(query);
        searchField.setInputType(InputType.TYPE_CLASS_TEXT);
        focusView(searchField);

        Set<LocationType> types = new HashSet<>();
        types.add(LocationType.WATER_AREA);
        types.add(LocationType.AQUEDUCT);
        types.add(LocationType.TUNNEL);
        types.add(LocationType.INDUSTRIAL);
        types.add(LocationType.JETTY);

        types.add(LocationType.CITY);
        types.add(LocationType.MUNICIPALITY);

        types.add(LocationType.LOCK);
        types.add(LocationType.BRIDGE);
        types.add(LocationType.HARBOUR);
        types.add(LocationType.BUILDING);
        types.add(LocationType.CANAL);
        types.add(LocationType.ISLAND);
        types.add(LocationType.SHALLOW);
        types.add(LocationType.SAND_BANK);
        types.add(LocationType.PARK);
        types.add(LocationType.POI);

        types.add(LocationType.SHIP);

        // 5E06 metres is a 5,000 km radius around the map centre.
        double distanceMeters = 5E06;

        MapFeature featureQuery = new MapFeature(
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

        BaseNavActivity.getSession().textSearch = new LiveTextSearch(
            BaseNavActivity.getMapDatabase(),
            featureQuery,
            new Callback()
            {
                private void selectResult(
                    SearchResults features,
                    int n,
                    List list,
                    View view)
                {
                    hideKeyboard();

                    // A null textSearch means the search was closed before this result was tapped;
                    // the camera falls back to panning and the stale result is ignored.
                    if (BaseNavActivity.getSession().textSearch == null)
                    {
                        /* The search has been closed in the meantime. */
                        setMapMode(MapState.PANNING);
                        return;
                    }

                    SearchResult feature = features.get(n);
                    centerOnLocation(
                        feature,
                        getRouteIconIndex(
                            feature.type));

                    for (
                        int i = 0;
                        i < features
                            .size();
                        i++)
                    {
                        SearchResult it = features.get(i);
                        list.add(it.getConfig());
                    }

                    stopRouting();
                    // The stepper opens only when the tapped index exists in the list built above.
                    if (n < list.size())
                        showStepper(
                            RestrictionType.STEPPER_SEARCH,
                            n,
                            list,
                            15,
                            null);
                }

                private void showResults(
                    final SearchResults features)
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
                            .get(i)
                            .buildKey(getFormatter()));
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
                public void onResult(final Object features)
                {
                    handleResults(
                        (SearchResults)features);
                }

                public void handleResults(
                    final SearchResults features)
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

                    if (BaseNavActivity.getSession().textSearch != null)
                        BaseNavActivity.getSession().textSearch.search(query);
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

    private ImageView crosshairImage;
    private Button extraButton;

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
                applyLocalTileStyle(style, "day", MarinaRules.getLanguageCode(getTileLanguage()));
                break;
            case "day-online":
                applyOnlineTileStyle("day-online", "day", MarinaRules.getLanguageCode(getTileLanguage()));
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
                applyLocalTileStyle("basic", "day", MarinaRules.getLanguageCode(getTileLanguage()));
                break;
            case "osm":
                loadTileStyle("https://tile.openstreetmap.org/{z}/{x}/{y}.png", "details");
                break;
            case "otm":
            case "opentopomap":
                loadTileStyle("https://a.tile.opentopomap.org/{z}/{x}/{y}.png", "details");
                break;
            case "night":
                applyLocalTileStyle("basic", "night", MarinaRules.getLanguageCode(getTileLanguage()));
                break;
            case "night-online":
                applyOnlineTileStyle("night-online", "night", MarinaRules.getLanguageCode(getTileLanguage()));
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
        // Returns 0.0 whenever SessionHolder.exists() is false.
        return SessionHolder.exists() ? BaseNavActivity.getSession().settings.getTilt() : 0.0;
    }

    protected void showStepper(RestrictionType restrictionType, int position, List instructions, int padZoom, TaskHost done) {
        // The callback is stored before the empty check, so an empty list still replaces
        // pendingAction but shows nothing.
        pendingAction = done;
        if (instructions.isEmpty()) return;
        // Clamps the position to the last index. For example, position 7 with 5 instructions
        // becomes 4. Negative positions are not clamped.
        applyStepper(restrictionType, Math.min(position, instructions.size() - 1), instructions, padZoom);
        setMapMode(MapState.STEPPING);
    }

    protected int getWarningColor() {
        return hasActiveSession() ? -8372096 : -1;
    }

    protected void centerOnLocation(GeoPoint p, double zoom) {
        // With no map, the session is left untouched as well.
        if (mapboxMap == null) return;
        BaseNavActivity.getSession().mapCenter = p;
        mapboxMap.X(new CameraPosition.b()
                .d(BaseNavActivity.toLatLng(p))
                .e(0.0D)
                .a(0.0D)
                .f(clampZoom(zoom))
                .b());
        // The session fields are updated before refreshRouteState() and updateRouteCamera(), so
        // both of those see the new point.
        BaseNavActivity.getSession().mapBearing = 0.0;
        BaseNavActivity.getSession().draggedResolver.cancelPending();
        BaseNavActivity.getSession().draggedResolver.scheduleUpdate(p, getTileLanguage());
        refreshRouteState();
        updateRouteCamera(false);
    }

    protected void startFollowingDestination(GeoPoint m) {
        resetNavigation();
        // Set after resetNavigation() and before updateRouteLines(), which draws its second line
        // to this session destination.
        BaseNavActivity.getSession().destination = m;
        updateRouteLines();
        setCameraMode(MapState.FOLLOWING);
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
        // isShowCompass() drives the label visibility, the flag passed to n0 and the block below.
        bearingValue.setVisibility(BaseNavActivity.getSession().settings.isShowCompass() ? View.VISIBLE : View.INVISIBLE);
        bearingLabel.setVisibility(BaseNavActivity.getSession().settings.isShowCompass() ? View.VISIBLE : View.INVISIBLE);
        mapboxMap.x().n0(BaseNavActivity.getSession().settings.isShowCompass());
        // The margins, gravity and GPS icon are set only when isShowCompass() is true. When it is false, the
        // earlier settings stay.
        if (BaseNavActivity.getSession().settings.isShowCompass()) {
            mapboxMap.x().o0(false);
            mapboxMap.x().s0(dpToPx(5), dpToPx(5), dpToPx(20), dpToPx(272));
            mapboxMap.x().p0(Gravity.BOTTOM | Gravity.END);
            mapboxMap.x().q0(getIcon(R.drawable.gps));
        }
        mapboxMap.x().G0(isOnlineAndAvailable());
        mapboxMap.x().K0(BaseNavActivity.getSession().settings.isMap3d());
        mapboxMap.a0(getMaxZoom());
        updateNavigationState();
    }

    protected void resetNavigation2() {
        getNavigator().resetFakeLocation();
        setCameraMode(MapState.FOLLOWING);
        updateNavigationState();
        BaseNavActivity.getSession().ships.refreshArrivals();
        updateSelectedInfo();
    }

    protected Bitmap loadBitmap2(int icon) {
        return BitmapDrawables.decodeResource(getResources(), icon);
    }

    protected void setBoatInfo(String text) {
        // When isAutoHideIndicators() is true, both fields are blanked and the text argument is ignored.
        if (BaseNavActivity.getSession().settings.isAutoHideIndicators()) {
            boatNameValue.setText("");
            speedText.setText("");
            return;
        }
        boatNameValue.setText(localize(((Localizer.Key) null).BOAT_NAME));
        speedText.setText(text);
    }

    /**
     * Enum values not listed here fall back to their toString(). A null restriction throws on the
     * switch.
     */
    protected String getWarningText(RouteRestriction.RestrictionType restriction) {
        switch (restriction) {
            case OUT_OF_FUEL:
                return localize(BaseNavActivity.getBoat().isElectric() ? (((Localizer.Key) null).NOT_ENOUGH_BATTERY) : (((Localizer.Key) null).NOT_ENOUGH_FUEL));
            case ABOVE_MAX_SPEED:
                return localize(((Localizer.Key) null).MAX_SPEED_IGNORED);
            case RULE_BVA:
                // The rule and licence cases append an untranslated code and name on a second line
                // after the localized text.
                return localize(((Localizer.Key) null).AVOID_RULES) + "\nBVA-Bepalingen ter Voorkoming van Aanvaringen";
            case LICENSE_BVSP:
                return localize(((Localizer.Key) null).AVOID_RULES) + "\nBVSP-Rijn Sportpatent";
            case RULE_WS:
                return localize(((Localizer.Key) null).AVOID_RULES) + "\nWS-Westerschelde";
            case RULE_ED:
                return localize(((Localizer.Key) null).AVOID_RULES) + "\nED-Eems/Dollard";
            case RULE_GM:
                return localize(((Localizer.Key) null).AVOID_RULES) + "\nGM-Grensmaas/Gedeelde Maas";
            case RULE_RPR:
                return localize(((Localizer.Key) null).AVOID_RULES) + "\nRPR-Rijnvaartpolitiereglement";
            case RULE_TZ:
                return localize(((Localizer.Key) null).AVOID_RULES) + "\nTZ-Territoriale Zee";
            case THROUGH_HIGH_SPEED:
                return localize(((Localizer.Key) null).ROUTE_THROUGH_HIGH_SPEED);
            case RULE_KGT:
                return localize(((Localizer.Key) null).AVOID_RULES) + "\nKGT-Kanaal Gent-Terneuzen";
            case LICENSE_KVB2:
                return localize(((Localizer.Key) null).NEEDS_KVB2);
            case CANNOT_FULLY_REACH_DESTINATION:
                return localize(((Localizer.Key) null).DESTINATION_FAR);
            case DARK_ARRIVAL:
                return localize(((Localizer.Key) null).DARK_ARRIVAL);
            case LIGHT_ARRIVAL:
                return localize(((Localizer.Key) null).LIGHT_ARRIVAL);
            case NEEDS_PERMIT:
                return localize(((Localizer.Key) null).NEEDS_PERMIT);
            case NEEDS_FLEMISH_PERMIT:
                // This is the only text built from KeyCodes.flandersText rather than localize().
                return "Waterwegenvergunning " + KeyCodes.flandersText(getTileLanguage());
            case ENGINE_FORBIDDEN:
                return localize(((Localizer.Key) null).HAS_ENGINE_FORBIDDEN);
            case AGAINST_TRAFFIC_DIRECTION:
                return localize(((Localizer.Key) null).HAS_ONE_WAY_VIOLATIONS);
            case PASSAGE_BLOCKED:
                return localize(((Localizer.Key) null).HAS_NO_ENTRY_VIOLATIONS);
            case NEEDS_RESERVATION:
                return localize(((Localizer.Key) null).REQUIRES_RESERVATION);
            case CANOE_THROUGH_BIG_LOCK:
                return localize(((Localizer.Key) null).HAS_CANOE_IN_BIG_LOCK);
            case NO_LEISURE_ENTRY:
                return localize(((Localizer.Key) null).HAS_BOAT_ACCESS_VIOLATIONS);
            // Shares its text with NO_LEISURE_ENTRY, but getWarningIconRes gives it a different
            // icon.
            case NO_CARGO_ENTRY:
                return localize(((Localizer.Key) null).HAS_BOAT_ACCESS_VIOLATIONS);
            case THROUGH_SEA:
                return localize(((Localizer.Key) null).HAS_SEA);
            case UNKNOWN_BRIDGE_HEIGHT:
                return localize(((Localizer.Key) null).UNKNOWN_BRIDGE_CLEARANCE);
            case LONG_WAITING_TIME:
                return localize(((Localizer.Key) null).STOPS_LONG_WAITING_TIME);
            case THROUGH_OPEN_WATER:
                return localize(((Localizer.Key) null).THROUGH_OPEN_WATER);
            case THROUGH_BIG_CANAL:
                return localize(((Localizer.Key) null).THROUGH_BIG_CANALS);
            case CHALLENGING_PASSAGE:
                return localize(((Localizer.Key) null).POSSIBLE_SIZE_ISSUES);
            case DANGEROUS_CROSSING:
                return localize(((Localizer.Key) null).DANGEROUS_CROSSING);
            case NEED_ACTUAL_MAP:
                return localize(((Localizer.Key) null).NEED_ACTUAL_MAP);
            case OBSTRUCTION:
                return localize(((Localizer.Key) null).OBSTRUCTION);
            case TIMEZONE_CHANGED:
                return localize(((Localizer.Key) null).DIFFERENT_TIMEZONE);
            case TRAFFIC_SEPARATION_AREA:
                return localize(((Localizer.Key) null).AVOID_TSS);
            case CURRENT:
                return localize(((Localizer.Key) null).STRONG_CURRENTS);
            case TIDAL:
                return localize(((Localizer.Key) null).TIDAL_AREA);
            case SELF_OPERATED:
                return "Self operated object, be prepared";
        }
        return restriction.toString();
    }

    protected void startRoute(GeoPoint a, GeoPoint b, int maxProgress) {
        requestRoute(BaseNavActivity.getBoat(), a, b, getCurrentRouteInfo(), false, maxProgress);
    }

    protected void addViaPoint(GeoPoint point) {
        // Ignored unless isTripActive() is true.
        if (BaseNavActivity.getSession().isTripActive()) {
            BaseNavActivity.getLogger().logPayload("setvia", point.toKeyValues());
            RoutingContext context = BaseNavActivity.getSession().getTrip().parameters;
            ZoneList route = context.vias;
            // Builds new route info from the current context's start, end and vias plus the new point. The
            // route is then requested again from the getPrimaryWaypoint()/getSecondaryWaypoint() endpoints with 0 as the last
            // argument.
            ZoneList newRouteInfo = ViaPointUtils.insertViaPoint(context.start, context.end, route, point);
            requestRoute(BaseNavActivity.getBoat(), BaseNavActivity.getMapSettings().getPrimaryWaypoint(), BaseNavActivity.getMapSettings().getSecondaryWaypoint(), newRouteInfo, false, 0);
        }
    }

    protected String restrictionText(RouteRestriction warning) {
        return getWarningText(warning.restriction);
    }

    protected void showRouteFromPlan(RoutePoints progress) {
        requestRoute(BaseNavActivity.getBoat(), progress.getFirstPoint(), progress.getLastPoint(), progress.getInnerPoints(), false, 0);
    }

    // Draws up to three circles around the navigator position, each only when it is large enough on screen.
    protected void drawHighlightLines() {
        if (isMapNotReady()) return;
        if (BaseNavActivity.getSession().isRouteDemo()) return;
        GeoPoint center = getNavigator().getPosition();
        double metersPerPixel = getMetersPerPixel(center);
        // Grows with zoom but never below 2. Zoom 15 gives 3.0, and zoom 8 gives 1.6, which is
        // raised to 2.0.
        float strokeWidth = Math.max(2.0F, (float) getCameraZoom() / 5.0F);
        double highlight = BaseNavActivity.getSession().settings.getCircleRadius1();
        // Each circle is drawn only when its size times metersPerPixel exceeds 5. Otherwise its
        // previous circle is removed.
        if (highlight * metersPerPixel > 5) {
            int color = BaseNavActivity.getSession().settings.getCircleColour1();
            // OR-ing 0xff000000 forces full alpha, so 0x00ff0000 becomes 0xffff0000.
            h options = new h().f(color | 0xff000000).l(strokeWidth).d(BaseNavActivity.getCircleCoordinates(center, highlight));
            // The old line is cleared before the new one is added, so each slot holds at most one
            // circle.
            clearRouteLine();
            routeLine = mapboxMap.k(options);
        } else clearRouteLine();

        highlight = BaseNavActivity.getSession().settings.getCircleRadius2();
        if (highlight * metersPerPixel > 5) {
            int color = BaseNavActivity.getSession().settings.getCircleColour2();
            h options = new h().f(color | 0xff000000).l(strokeWidth).d(BaseNavActivity.getCircleCoordinates(center, highlight));
            clearPreviewLine();
            alternativeRouteLine = mapboxMap.k(options);
        } else clearPreviewLine();

        highlight = BaseNavActivity.getSession().settings.getCircleRadius3();
        if (highlight * metersPerPixel > 5) {
            int color = BaseNavActivity.getSession().settings.getCircleColour3();
            h options = new h().f(color | 0xff000000).l(strokeWidth).d(BaseNavActivity.getCircleCoordinates(center, highlight));
            clearTrackLine();
            plannedRouteLine = mapboxMap.k(options);
        } else clearTrackLine();
    }

    /**
     * Values not listed here return R.mipmap.android. A null restriction throws on the switch.
     */
    protected int getWarningIconRes(RouteRestriction.RestrictionType restriction) {
        switch (restriction) {
            case OUT_OF_FUEL:
                return BaseNavActivity.getBoat().isElectric() ? R.mipmap.battery0 : R.mipmap.fuel;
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

    public void showStopList(InstructionList stops, GeoPoint departure, boolean withPriority, TaskHost done) {
        // Reopens this same list. It is handed to the stepper as its callback, so leaving the
        // stepper returns here.
        TaskHost showStops = new TaskHost() {
            @Override
            public void run() {
                showStopList(stops, departure, withPriority, done);
            }
        };
        ImageOption menuItems = newMenuItem(localize(((Localizer.Key) null).ROUTE_STOPS), R.mipmap.schedule);
        List instructionPositions = new ArrayList<>();
        Iterator iter2 = stops.iterator();
        int position = 0;
        while (iter2.hasNext()) {
            RouteInstruction instruction = (RouteInstruction) iter2.next();
            // With withPriority set, only stops for which hasPriorityAbove(3600) is true are listed.
            if (withPriority && !instruction.hasPriorityAbove(3600)) continue;
            int startFloored = BaseNavActivity.getSession().tripController.getTimeBetween(departure, instruction.getConfig(), 300);
            int endFloored = BaseNavActivity.getSession().tripController.getDistanceBetween(departure, instruction.getConfig(), 300);
            int priority = instruction.getPriority();
            // The waiting-time suffix appears only when getPriority() is above 300. For example, 300 gives
            // "", while 301 adds the formatted duration.
            String stayTime = priority <= 300 ? "" : " (" + KeyCodes.formatDurationOrNow(priority, getTileLanguage()) + " " + Localizer.getCurrentText(((Localizer.Key) null).WAITING_TIME) + ")";
            String timestamp2 = KeyCodes.formatDistance(getFormatter(), endFloored);
            TimeZone tz = instruction.route.provider.endZone;
            String eta = TimeRange.formatRange(getPlannedRoute().hasDepartureTime() ? getPlannedRoute().getDepartureTime() : CodeFormatter.nowEpochSeconds(), startFloored, tz);
            String name = BaseNavActivity.getSession().mapRenderer.buildAdminRoute(instruction.getConfig(), getFormatter()).getLocalName();
            String details = buildStopDetails(instruction);
            // This copy is final for the click handler. position counts only listed stops, so it
            // indexes instructionPositions correctly.
            int actualPosition = position;
            menuItems.addChild(new MenuItem2(eta + stayTime + ", " + timestamp2 + "\n"
                    + instruction.getSignText() + "\n"
                    + instruction.getFormattedDistance() + "\n"
                    + name + "\n" + details.trim(), getPinIcon(instruction), true, new TaskHost() {
                @Override
                public void run() {
                    showStepper(RestrictionType.STEPPER_STOPS, actualPosition, instructionPositions, 14, showStops);
                }
            }));
            // The list is filled while the loop runs but read only on click. By then it holds
            // every listed stop.
            instructionPositions.add(instruction.getPoint().getPoint(BaseNavActivity.getMapDatabase()));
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

        if (BaseNavActivity.getSession().settings.isShowCourseLine() && !BaseNavActivity.getSession().isRouteDemo() && getNavigator().isMoving()) {
            // The end point comes from offsetByCompassBearing with 100000.0. The line is drawn only when isShowCourseLine() and isMoving()
            // are true and isRouteDemo() is false.
            final GeoPoint axis = getNavigator().getPosition().offsetByCompassBearing(getNavigator().getHeading(), 100000.0);
            int activeMissionColor = BaseNavActivity.getSession().settings.getCourseLineColour();
            obstructionLine = addRouteLine(getNavigator().getPosition(), axis, activeMissionColor);
        }

        if (alternativeLine != null) {
            mapboxMap.V(alternativeLine);
            alternativeLine = null;
        }

        if (hasBoatData()) {
            int fakeMissionColor = BaseNavActivity.getSession().settings.getAimLineColour();
            // The second line runs from the navigator position to the session destination set by
            // startFollowingDestination.
            alternativeLine = addRouteLine(getNavigator().getPosition(), BaseNavActivity.getSession().destination, fakeMissionColor);
        }
    }

    protected int restrictionIcon(RouteRestriction warning) {
        return getWarningIconRes(warning.restriction);
    }

    protected void requestRoute(Boat route, GeoPoint avoidFerries, GeoPoint wp1, BaseList avoidUnpaved, boolean origin, int idx) {
        // Called before planning starts.
        BaseNavActivity.getSession().stopRouteDemo();
        planRoute(route, avoidFerries, wp1, avoidUnpaved, idx, origin, new Subscriber() {
            private void updateProgress(ProgressValue progressType) {
                loadingBar.setProgress(progressType.percent);
            }

            // Drops updates once the map is not ready, and posts the rest to the UI thread because
            // Android views must only be touched there.
            public void onProgress(ProgressValue payload) {
                if (isMapNotReady()) return;
                runOnUi("trip progress", () -> updateProgress(payload));
            }

            @Override
            public boolean isEnabled() {
                return false;
            }

            @Override
            public void accept(Object finishedState) {
                onProgress((ProgressValue) finishedState);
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
        // Rounds to one decimal, so 14.37 gives 14.4. Falls back to 15.0 when SessionHolder.exists() is false.
        return Math.round((SessionHolder.exists() ? BaseNavActivity.getSession().getZoomLevel() : 15.0) * 10.0) / 10.0d;
    }

    private Polyline routePolyline;
    private Polyline trackPolyline;
    private ImageView previousButton;
    private ImageView cursorImage;
    private int panelState;
    j map;
    final AtomicBoolean busy = new AtomicBoolean();
    private final List entries = new ArrayList<>();

    void onOutsideMapArea(GeoPoint point) {
        // demoMode is set only for the duration of this call and cleared before returning.
        demoMode = true;
        Log2.debugDump("outside map area: " + getRoutingEngine().describe());
        BaseNavActivity.getSession().mapLayers.setLayerVisible("openseamap", true);
        BaseNavActivity.getSession().mapLayers.setLayerVisible("openseamap", false);
        showInfoText(localize(Localizer.Key.OUTSIDE_MAP_AREA));
        demoMode = false;
    }

    protected Bitmap getMarkerIcon2(String type) {
        // A cached entry always wins, even for the alias names below.
        final BitmapImage cached = (BitmapImage) getProfileData().getIcon(type);
        if (cached != null) {
            return cached.bitmap;
        }
        // Aliases recurse with a concrete key; an alias whose key is not cached ends in the
        // default, e.g. "berth" with nothing cached under "marrekrite" yields the poi bitmap.
        switch (type) {
            case "buoy":
                return getMarkerIcon2("blunt.red.cil.red.none.fl");
            case "berth":
                return getMarkerIcon2("marrekrite");
            case "berth-sail":
                return getMarkerIcon2("marrekritesail");
            case "berth-canoe":
                return getMarkerIcon2("marrekritecanoe");
            case "obstruction":
                return loadBitmap2(R.mipmap.obstruction);
            default:
                return loadBitmap2(R.mipmap.poi);
        }
    }

    protected boolean hasRouteData() {
        return BaseNavActivity.getSession().departurePoint != null;
    }

    /**
     * Retries happen only when the user answers yes; a no ends the loop without reaching the
     * subscription manager.
     */
    protected void checkConnectionOrRetry() {
        if (!BaseNavActivity.isMapVisible()) {

            showYesNoDialog(localize(Localizer.Key.NO_INTERNET_CONNECTION) + ". " + localize(Localizer.Key.RETRY) + "?",
                    new Callback() {
                        @Override
                        public void onResult(Object result) {
                            Boolean confirmed = (Boolean) result;
                            if (isMapNotReady()) {
                                return;
                            }
                            if (confirmed) {
                                checkConnectionOrRetry();
                            }
                        }
                    });
        } else {

            BaseNavActivity.getSession().subscriptionManager.buy();
        }
    }

    protected boolean hasActiveSession() {
        // Needs both an active track and a valid position; either one alone is not enough.
        return hasActiveTrack() && getPlannedRoute().hasDepartureTime();
    }

    protected void handleBatteryIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case Intent.ACTION_POWER_CONNECTED:
                checked = true;
                BaseNavActivity.getLogger().logMessage("powered");
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                checked = false;
                BaseNavActivity.getLogger().logMessage("unpowered");
                break;
            case Intent.ACTION_BATTERY_CHANGED:
                int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Either extra may be absent, which leaves its -1 default, and a scale of zero
                // would divide by zero; both cases store -1 instead of a percentage.
                if (rawLevel < 0 || maxLevel <= 0) {
                    batteryLevel = -1;
                } else {
                    // Integer percentage of the reported scale, e.g. level 37 on a scale of 50
                    // gives 37 * 100 / 50 = 74; the result is truncated, never rounded.
                    batteryLevel = (rawLevel * 100 / maxLevel);
                }
                break;
        }
        updateCheckmark();
    }

    protected boolean isOnlineAndAvailable() {
        // Requires a connection and map layers that are not disabled.
        return BaseNavActivity.isMapVisible() && !BaseNavActivity.getSession().mapLayers.isDisabled();
    }

    protected boolean hasBoatData() {
        return BaseNavActivity.getSession().destination != null;
    }

    protected void unregisterPowerReceiver() {
        // Copied to a local and nulled after unregistering, so a second call is a no-op instead of
        // an IllegalArgumentException.
        BroadcastReceiver receiver = batteryReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
            batteryReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While SessionHolder.exists() is false, back presses are swallowed and nothing closes.
        if (!SessionHolder.exists()) {
            return;
        }
        // Each press undoes one layer: the two overlays close first, then the camera mode steps
        // back, and only in following mode with no overlay open does the exit prompt appear.
        if (compassIcon.getVisibility() == View.VISIBLE) {
            compassIcon.setVisibility(View.INVISIBLE);
            return;
        }
        if (previewImage.getVisibility() == View.VISIBLE) {
            previewImage.setVisibility(View.INVISIBLE);
            return;
        }
        if (currentMode() == MapState.STEPPING) {
            if (pendingAction != null) {
                // The action runs once and is then cleared, so the next press falls back to
                // following; an action that stores a new pendingAction while running is cleared
                // too.
                pendingAction.run();
                pendingAction = null;
            } else {
                setCameraMode(MapState.FOLLOWING);
            }
            return;
        }
        if (currentMode() == MapState.CHASING_SHIP) {
            resetToFollowing();
            return;
        }
        if (currentMode() == MapState.PLANNING) {
            stopPlanning();
            setCameraMode(MapState.FOLLOWING);
            return;
        }
        if (currentMode() == MapState.SHOWING_ROUTE) {
            setCameraMode(MapState.FOLLOWING);
            return;
        }
        // Leaving a search drops routing and returns to panning, not following, so the map stays
        // where the user was looking.
        if (currentMode() == MapState.SEARCHING || currentMode() == MapState.SHOWING_SEARCH_RESULT) {
            stopRouting();
            setCameraMode(MapState.PANNING);
            return;
        }
        if (currentMode() == MapState.PANNING) {
            setCameraMode(MapState.FOLLOWING);
            return;
        }

        showYesNo(localize(Localizer.Key.EXIT_NAVKID),
                new Callback() {
                    @Override
                    public void onResult(Object result) {
                        Boolean b = (Boolean) result;
                        if (b) {
                            closeScreen();
                        }
                    }
                },
                null, 0);
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        BaseNavActivity.getLogger().logPayload("start", buildDiagnosticsPayload());

        locationThrottle = new LocationFilter(100.0, 24 * 60 * 60);
        batteryReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts arriving while the map is not ready are dropped; the next battery
                // broadcast brings the state up to date.
                if (isMapNotReady()) {
                    return;
                }
                handleBatteryIntent(intent);
            }
        };
        setLanguage(getLanguage2());
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so when registering hands back its last
        // intent the level is filled before any broadcast arrives; a null return for the power
        // actions stops at the null check in handleBatteryIntent.
        handleBatteryIntent(registerReceiverCompat(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED)));
        handleBatteryIntent(registerReceiverCompat(batteryReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED)));
        handleBatteryIntent(registerReceiverCompat(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));

        dt.a(this, getDataPath());

        a5.c(this);

        BaseNavActivity.getMapSettings().addListener(new Callback() {
            @Override
            public void onResult(Object result) {
                Trip settings = (Trip) result;
                if (isMapNotReady()) {
                    return;
                }
                updateRouteDisplay();
            }
        });

        locationListener2 = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (isMapNotReady()) {
                    return;
                }
                // Real fixes are ignored while simulating so they cannot overwrite the simulated
                // position.
                if (!BaseNavActivity.getSession().isRouteDemo()) {
                    GeoPoint gps = new GeoPoint(location.getLatitude(), location.getLongitude()).normalized();
                    // Android reports 0 when a fix has no bearing, so 0 is stored as null
                    // (unknown); an exact heading of due north is dropped the same way.
                    Double bearing = (location.getBearing() == 0 ? null : (double) location.getBearing());
                    TrackPoint coord = new TrackPoint(gps, bearing, location.getSpeed(), CodeFormatter.nowMillis(), location.getAccuracy());
                    BaseNavActivity.getSession().demoController.processSample(coord);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        BaseNavActivity.getSession().subscriptionManager = new MapSubscriptionManager(this, BaseNavActivity.getPreferences());
        BaseNavActivity.getSession().connectivityMonitor.addListener(new Callback() {
            @Override
            public void onResult(Object result) {
                Boolean online = (Boolean) result;
                if (isMapNotReady()) {
                    return;
                }
                // Only going offline notifies the map layers; coming back online just refreshes
                // the checkmark.
                if (!online) {
                    BaseNavActivity.getSession().mapLayers.onOffline();
                }
                runOnUi("internetmonitor", () -> updateCheckmark());
            }
        });

        // First launch with no boats creates a default cruiser, so later code always has a boat to
        // work with.
        if (BaseNavActivity.getAppState().cookieTable.isEmpty()) {
            BaseNavActivity.getBoatStore().addBoat(localize(Localizer.Key.DEFAULT_BOAT_NAME)).setBoatType(BoatType.CRUISER);
        }
        BaseNavActivity.getSession().gpsCursor = new GpsCursor(IconFactory.getInstance(this),
                loadBitmap(R.mipmap.chevron),
                loadBitmap(R.mipmap.rocket),
                getGeneratedDir());

        mapView = IconFactory.getInstance(this);
        cameraMarker = mapView.fromResource(R.mipmap.smallstar);
        locationStarMarker = mapView.fromResource(R.mipmap.smallhomepin);
        departureMarker = mapView.fromResource(R.mipmap.departure);
        arrivalMarker = mapView.fromResource(R.mipmap.smallfinish);
        bridgeMarker = mapView.fromResource(R.mipmap.smallbridge);
        lockMarker = mapView.fromResource(R.mipmap.smalllock);
        destinationMarker = mapView.fromResource(R.mipmap.pin);
        dialogMarker = mapView.fromResource(R.drawable.pixel);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen stays on while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        applyFontScale();

        // Mapbox has to be initialised before the layout containing the MapView is inflated.
        Mapbox.getInstance(this, "YOUR_MAPBOX_ACCESS_TOKEN");

        setContentView(R.layout.activity_main);

        restoreActiveTab();
        Display display = getWindowManager().getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();
        display.getSize(size);

        // Display width and height in pixels, read once here; the shown code does not update them
        // on rotation.
        mapWidth = size.x;
        mapHeight = size.y;

        cursorImage = (ImageView) findViewById(R.id.cursor);

        previousButton = (ImageView) findViewById(R.id.previous);
        previousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onTrafficClick(view);
            }
        });
        compassImage = (ImageView) findViewById(R.id.quickButton1);
        compassImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onFollowClick(view);
            }
        });
        compassImage2 = (ImageView) findViewById(R.id.quickButton2);
        compassImage2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onPanModeClick(view);
            }
        });
        arrowIcon = (ImageView) findViewById(R.id.quickButton3);
        arrowIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onRouteModeClick(view);
            }
        });
        compassIcon = (ImageView) findViewById(R.id.qr);
        compassIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onHideShareClick(view);
            }
        });
        previewImage = (ImageView) findViewById(R.id.timetable);
        previewImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onHideDistanceClick(view);
            }
        });
        compassIcon2 = (ImageView) findViewById(R.id.next);
        compassIcon2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onAreaInfoClick(view);
            }
        });
        searchField = (EditText) findViewById(R.id.query);
        searchField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        searchField.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        bottomPanel2 = (LinearLayout) findViewById(R.id.statusbar);

        infoPanel2 = (LinearLayout) findViewById(R.id.indicators);
        findViewById(R.id.currenttimecontainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onNavigateClick(view);
            }
        });
        currentTimeHeader = (TextView) findViewById(R.id.currenttimeheader);
        addressText = (TextView) findViewById(R.id.currenttime);
        distanceText = (TextView) findViewById(R.id.distancetotravelheader);
        distanceLabel = (TextView) findViewById(R.id.distancetotravel);
        distanceLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onDistanceClick(view);
            }
        });
        arrivalText = (TextView) findViewById(R.id.etaheader);
        distanceText2 = (TextView) findViewById(R.id.eta);
        distanceText2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onEtaClick(view);
            }
        });
        currentSpeedHeader = (TextView) findViewById(R.id.currentspeedheader);
        currentSpeed = (TextView) findViewById(R.id.currentspeed);
        currentSpeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onSpeedClick(view);
            }
        });
        speedText = (TextView) findViewById(R.id.boatnameheader);
        boatNameValue = (TextView) findViewById(R.id.boatnamevalue);
        batteryHeader = (TextView) findViewById(R.id.batteryheader);
        // Power broadcasts report only changes, so the plugged-in state is read directly before
        // the first updateCheckmark.
        checked = isPluggedIn();
        batteryImage = (ImageView) findViewById(R.id.batteryvalue);
        batteryImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBatteryClick(view);
            }
        });
        // Called only after checked is seeded, so the first drawing shows the real power state.
        updateCheckmark();
        findViewById(R.id.boatnamecontainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onStartClick(view);
            }
        });

        updateInfoPanel();
        bottomPanel = (LinearLayout) findViewById(R.id.search_result_list);
        detailScroll = (ScrollView) findViewById(R.id.scroll);
        menuButton = (Button) findViewById(R.id.search_button);
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onCenterClick(view);
            }
        });
        zoomInButton = (Button) findViewById(R.id.zoomin_button);
        zoomInButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomInClick(view);
            }
        });
        zoomOutButton = (Button) findViewById(R.id.zoomout_button);
        zoomOutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomOutClick(view);
            }
        });
        followButton = (Button) findViewById(R.id.menu_bubble);
        followButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onMenuBubbleClick(view);
            }
        });
        settingsButton = (ImageButton) findViewById(R.id.phoneButton);
        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onPlaceClick(view);
            }
        });
        menuButton3 = (ImageButton) findViewById(R.id.rainButton);
        menuButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onShipTagClick(view);
            }
        });
        zoomInButton2 = (ImageButton) findViewById(R.id.friendsButton);
        zoomInButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomIn(view);
            }
        });
        menuButton2 = (ImageButton) findViewById(R.id.enemiesButton);
        menuButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onZoomOut(view);
            }
        });
        arrivalsButton = (ImageButton) findViewById(R.id.arrivalsButton);
        arrivalsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onHarbourClick(view);
            }
        });
        clearButton = (Button) findViewById(R.id.radioChannelButton);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onRadioChannelClick(view);
            }
        });
        maxSpeedButton = (Button) findViewById(R.id.maxSpeed);
        maxSpeedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onMaxSpeedClick(view);
            }
        });
        compassButton = (Button) findViewById(R.id.rulesButton);
        compassButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onSearchSubmit(view);
            }
        });
        confirmButton = (Button) findViewById(R.id.kvb2button);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onSearchClick(view);
            }
        });

        bearingValue = (TextView) findViewById(R.id.compassDataDegrees);
        bearingLabel = (TextView) findViewById(R.id.compassDataDirection);
        infoPanel = (LinearLayout) findViewById(R.id.location_bubble);
        statusText = (TextView) findViewById(R.id.location_bubble_text);

        statusText.setText(localize(Localizer.Key.WAITING_FOR_GPS));
        infoPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onLocationBalloonClick(view);
            }
        });
        BaseNavActivity.getSession().draggedResolver = new BuildingLocationResolver(new RouteGeocoder(BaseNavActivity.getMapDatabase()), new Callback() {
            @Override
            public void onResult(Object value) {
                final LocationInfo result = (LocationInfo) value;
                if (isMapNotReady()) {
                    return;
                }

                BaseNavActivity.getSession().draggedLocation = result;
                // The location is stored even when the camera is locked, so the latest dragged
                // position is kept; the status text is updated only when the camera is free and no
                // route is shown.
                if (isCameraLocked()) {
                    return;
                }
                if (isShowingRoute()) {
                    return;
                }
                runOnUi("draggedlocation", () -> {
                    if (!BaseNavActivity.isMapVisible()) {
                        statusText.setText(localize(Localizer.Key.MAP_OUTDATED));
                        return;
                    }
                    // Reads the session field, which a later callback may already have replaced,
                    // while the place name below uses this callback's own result.
                    boolean zoneChanged = BaseNavActivity.getSession().draggedLocation.getCountryId() != BaseNavActivity.getSession().currentLocation.getCountryId();
                    // At zoom 13 or closer the viewport is refreshed; farther out the ship list is
                    // emptied.
                    if (getCameraZoom() >= 13) {
                        updateViewport();
                    } else {
                        BaseNavActivity.getSession().ships.resetSearch();
                    }
                    String placeName = formatPlaceName(result, zoneChanged);
                    if (!isNavigating2()) {
                        updateDistanceText();
                        statusText.setText(placeName + buildArrivalText());
                    } else {
                        String warningText = BaseNavActivity.getSession().tripStore.getText();
                        // The blank line separates the warning from the place name.
                        statusText.setText(warningText + "\n" + "\n" + placeName);
                    }
                    updateCurrentInfo();
                });
            }
        });
        BaseNavActivity.getSession().currentResolver = new BuildingLocationResolver(new RouteGeocoder(BaseNavActivity.getMapDatabase()), new Callback() {
            @Override
            public void onResult(Object value) {
                final LocationInfo result = (LocationInfo) value;
                if (isMapNotReady()) {
                    return;
                }

                BaseNavActivity.getSession().currentLocation = result;
                // Mirrors the dragged resolver: this text is updated only while the camera is
                // locked.
                if (!isCameraLocked()) {
                    return;
                }
                runOnUi("currentlocation", () -> {
                    // Offline, the place text is replaced by MAP_OUTDATED and nothing else is
                    // refreshed.
                    if (!BaseNavActivity.isMapVisible()) {
                        statusText.setText(localize(Localizer.Key.MAP_OUTDATED));
                        return;
                    }
                    String placeName = formatPlaceName(result, false);
                    String warningText = buildWarningText();
                    // Any non-empty warning replaces the place name entirely.
                    if (!warningText.isEmpty()) {
                        placeName = warningText;
                    }
                    statusText.setText(placeName);
                    updateSelectedInfo();
                });
            }
        });
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        restoreMapPosition();
        // Following needs a position, so without location permission the map starts in panning
        // mode.
        setMapMode(hasLocationPermission() ? MapState.FOLLOWING : MapState.PANNING);
        // Every location this filter passes on resets the view, unless the map is not ready.
        locationFilter.addListener(new Callback() {
            @Override
            public void onResult(Object result) {
                GeoPoint location = (GeoPoint) result;
                if (isMapNotReady()) {
                    return;
                }
                resetView(location);
            }
        });
        initMapView(savedInstanceState);
        registerBatteryReceivers();
    }

    @Override
    protected void onDestroy() {
        Log2.logEmptyLine();
        BaseNavActivity.getLogger().logMessage("stop");
        // The receiver is released before the session; unregisterPowerReceiver nulls the field, so
        // a repeat call does nothing.
        unregisterPowerReceiver();
        BaseNavActivity.getSession().stop();
        super.onDestroy();
        // The map view is destroyed after the activity's own teardown.
        mapView2.onDestroy();
    }

    @Override
    public void onLowMemory() {
        Log2.logEmptyLine();
        super.onLowMemory();
        mapView2.onLowMemory();
        // Cache cleanup failures are logged and swallowed so a low-memory callback never throws.
        try {
            if (BaseNavActivity.hasRouteLoaded()) {
                BaseNavActivity.getMapDatabase().cleanCache();
            }
        } catch (Exception e) {
            Log2.exception("cannot clean map cache in onLowMemory", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log2.logEmptyLine();
        BaseNavActivity.getLogger().logMessage("pause");
        // Location updates stop on every pause; onResume restarts them only if permission is still
        // held.
        stopLocationUpdates();
        mapView2.onPause();
        // Camera state and ship updates are handled only when SessionHolder.exists() holds; the location and map
        // calls above run regardless.
        if (SessionHolder.exists()) {
            saveCameraState();
            BaseNavActivity.getSession().ships.stopRunner();
            BaseNavActivity.getSession().ships.removeListener(shipsCallback);
        }
        // Flushed last so the pause event and everything logged above are included.
        BaseNavActivity.getLogger().flush();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView2.onResume();
        BaseNavActivity.getLogger().logMessage("resume");
        // Cleared on every resume so a flag left over from onOutsideMapArea cannot persist.
        demoMode = false;
        if (hasLocationPermission()) {
            // Updates start only with permission; without it the listener is never registered.
            startLocationUpdates(locationListener2);
        }
        showMapAdditions();
        if (BaseNavActivity.getSession().mapLayers.needsCheck()) {
            checkMapSubscription();
        }
        // Paired with the unsubscribe in onPause; subscribing happens before resume so no update
        // is missed.
        BaseNavActivity.getSession().ships.addListener(shipsCallback);
        BaseNavActivity.getSession().ships.startRunner();

        // When mapReady is set, the startup dialog chain below is skipped for this resume.
        if (mapReady) {
            Log2.error("suppressing other dialogs - busy with startup intent");
            return;
        }
        // Each step starts the next only from its own continuation, so the dialogs appear one at a
        // time in this order and the subscription check and camera refresh come last.
        prepareAndRun(new TaskHost() {
            @Override
            public void run() {
                requireGps(new TaskHost() {
                    @Override
                    public void run() {
                        showSafetyReminder(new TaskHost() {
                            @Override
                            public void run() {
                                checkMapSubscription();
                                refreshCamera();
                            }
                        });
                    }
                });
            }
        });
    }

    private TextView timeText;
    private TextView timeText2;
    private final List cachedPics = new ArrayList();

    @Override
    protected void onSaveInstanceState(Bundle original) {
        // The map view gets the same bundle after the activity has written its own state.
        super.onSaveInstanceState(original);
        mapView2.F(original);
    }

    @Override
    protected void onStart() {
        Log2.logEmptyLine();
        super.onStart();
        mapView2.G();
    }

    @Override
    protected void onStop() {
        // Location updates stop after the superclass stop and before the map view is told.
        super.onStop();
        Log2.logEmptyLine();
        stopLocationUpdates();
        mapView2.H();
    }

    protected void hideTrialLabels() {
        bearingValue.setVisibility(4);
        bearingLabel.setVisibility(4);
        mapboxMap.x().n0(false);
    }

    public void updateRainIndicator(ValueRun rain) {
        if (isMapNotReady()) {
            menuButton3.setVisibility(4);
            return;
        }

        if (rain != null && !rain.isEmpty()) {
            // The tag is stored even when the button stays hidden below.
            menuButton3.setTag(rain);
            if (rain.startsWithZero() && rain.findPositiveName() == null) {
                menuButton3.setVisibility(4);
            } else {
                menuButton3.setVisibility(0);
                Drawable drawable = getIcon(R.drawable.mediumrain);
                menuButton3.setBackground(drawable);
            }
        } else {
            menuButton3.setVisibility(4);
        }
    }

    /**
     * Picks the battery icon by tenths of the level. A negative level hides both the header and
     * the icon. Nothing happens until both views exist.
     */
    protected void setBatteryLevel(int level) {
        if (batteryHeader != null && batteryImage != null) {
            if (level >= 0) {
                // Integer division maps the level to a table slot, so 57 gives 5 and 100 gives 10.
                // The table has eleven entries, so slot 10 is valid. It repeats mini_bat_9, so 90
                // and 100 share an icon.
                int index = MathUtils.clampInt(level / 10, 0, 10);
                int[] drawables = {R.mipmap.mini_bat_0, R.mipmap.mini_bat_1, R.mipmap.mini_bat_2, R.mipmap.mini_bat_3, R.mipmap.mini_bat_4, R.mipmap.mini_bat_5, R.mipmap.mini_bat_6, R.mipmap.mini_bat_7, R.mipmap.mini_bat_8, R.mipmap.mini_bat_9, R.mipmap.mini_bat_9};
                Drawable icon = getIcon(drawables[index]);
                batteryImage.setImageDrawable(icon);
            } else {
                batteryHeader.setVisibility(4);
                batteryImage.setVisibility(4);
            }
        }
    }

    /**
     * Rebuilds the header text, with '+' when checked and '√' only on phone-capable devices, then
     * reapplies the stored battery level.
     */
    protected void updateCheckmark() {
        if (batteryHeader == null) {
            return;
        }
        double scaling = BaseNavActivity.getPreferences().getDouble("fontscaling", 1.0);
        // Scaling above 1.01 counts as enlarged text, so the default 1.0 keeps the wider form.
        // Enlarged text drops the space between the plus and the check mark.
        if (scaling > 1.01d) {
            if (checked) {
                if (isPhoneCapable()) {
                    batteryHeader.setText("+" + '√');
                } else {
                    batteryHeader.setText("+");
                }
            } else if (isPhoneCapable()) {
                batteryHeader.setText(String.valueOf('√'));
            } else {
                batteryHeader.setText("");
            }
        } else if (checked) {
            if (isPhoneCapable()) {
                batteryHeader.setText("+ " + '√');
            } else {
                batteryHeader.setText("+");
            }
        } else if (isPhoneCapable()) {
            batteryHeader.setText(String.valueOf('√'));
        } else {
            batteryHeader.setText("");
        }

        setBatteryLevel(batteryLevel);
    }

    /**
     * Shows trial message.
     */
    protected void showSubscriptionPrompt(TaskHost task) {
        // Every "$" in the trial offer text is replaced with the price label. The cancel note
        // follows after a blank line.
        showInfoDialog(localize(Localizer.Key.MAP_SUBSCRIPTION), localize(Localizer.Key.TRIAL_OFFER).replace("$", "" + getPriceLabel()) + "\n\n" + localize(Localizer.Key.CANCEL_ANYTIME), task);
    }

    /**
     * Shows the follow panel for all activities using it.
     */
    protected void showFollowPanel() {
        // The value returned by the first collapse is kept for restorePanel, and 0 means none is
        // stored yet. Later calls only collapse the panel and never overwrite the stored value.
        if (followPanelHeight == 0) {
            followPanelHeight = setLayoutHeight(infoPanel2, 0);
        } else {
            setLayoutHeight(infoPanel2, 0);
        }
    }

    /**
     * Updates the views based on the current state of the navigator.
     */
    protected void updateViewsForState() {
        updateCheckmark();
        boolean scaled = BaseNavActivity.getSession().settings.isTextScaled();

        // Unit 2 is scaled pixels. The smaller size of 15 applies only when text scaling is on and
        // the time label shows something other than "-".
        distanceText2.setTextSize(2, scaled && !"-".equals(getTimeLabelText()) ? 15.0F : 20.0F);

        // Visibility 4 is View.INVISIBLE, which keeps layout space, and 0 is View.VISIBLE. These
        // views start hidden on every pass, and each mode below shows only what it needs.
        compassButton.setVisibility(4);
        statusText.setTextColor(Color.WHITE);
        previousButton.setVisibility(4);
        compassIcon2.setVisibility(4);
        // The mode is read once. A mode without a case keeps only the resets made above.
        MapState mode = currentMode();
        switch (mode) {
            case FOLLOWING:
                resetBearing();
                updateInfoPanel3();
                hideKeyboard();
                applyRowBackgrounds();
                infoPanel2.setVisibility(0);
                bottomPanel2.setVisibility(0);
                refreshUnits();
                if (hasActiveTrack()) {
                    if (getTimeSource().hasSelected()) {
                        statusText.setTextColor(Color.BLACK);
                        infoPanel.setBackground(getIcon(R.drawable.round_corner_yellow));
                    } else {
                        refreshControls();
                    }
                } else {
                    infoPanel.setBackground(getIcon(R.drawable.round_corner_black));
                }

                followButton.setBackground(getIcon(R.drawable.round_corner_black));
                followButton.setVisibility(0);
                updateZoomButtons();
                infoPanel.setVisibility(0);
                if (isTrackingEnabled()) {
                    loadingBar.setVisibility(0);
                } else {
                    loadingBar.setVisibility(4);
                }

                cursorImage.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                menuButton.setVisibility(4);
                handleStartRequest();
                break;
            case SEARCHING:
                showSearchPanel();
                showFollowPanel();
                followButton.setVisibility(4);
                infoPanel.setVisibility(4);
                bottomPanel.bringToFront();
                menuButton.setVisibility(4);
                loadingBar.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                followButton.setVisibility(4);
                cursorImage.setVisibility(4);
                break;
            case PANNING:
                if (BaseNavActivity.getSession().settings.isMapNorthUp()) {
                    resetCameraToNorth();
                }

                infoPanel.setBackground(getIcon(R.drawable.round_corner_blue));
                followButton.setBackground(getIcon(R.drawable.round_corner_blue));
                hideKeyboard();
                if (BaseNavActivity.getSession().settings.isHideStatusBarWhilePanning()) {
                    showSearchPanel();
                } else {
                    applyRowBackgrounds();
                }

                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                cursorImage.setVisibility(0);
                menuButton.setVisibility(0);
                loadingBar.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                handleStartRequest();
                break;
            case STEPPING:
                // With no steps there is nothing to step through, so the camera falls back to
                // following.
                if (getStepperCount() == 0) {
                    setCameraMode(MapState.FOLLOWING);
                } else {
                    hideTrialLabels();
                    if (getStepperMode() == RestrictionType.STEPPER_STOPS) {
                        if (!hasActiveTrack()) {
                            // Stop stepping without an active track leaves the switch early. The
                            // info panel updates after the switch still run.
                            break;
                        }

                        refreshControls();
                        cursorImage.setVisibility(4);
                    } else {
                        followButton.setBackground(getIcon(R.drawable.round_corner_blue));
                        infoPanel.setBackground(getIcon(R.drawable.round_corner_blue));
                        cursorImage.setVisibility(0);
                    }

                    moveCameraTo(getLocation(), getStepperInterval());
                    int index = getStepperIndex();
                    getLocation();
                    syncCameraFromMap();
                    followButton.setVisibility(0);
                    infoPanel.setVisibility(0);
                    // The previous icon needs an index above 0, and the next icon needs an index
                    // below the count minus 1. With 3 steps, index 0 shows only next and index 2
                    // shows only previous.
                    if (index > 0) {
                        previousButton.setVisibility(0);
                    }

                    if (index < getStepperCount() - 1) {
                        compassIcon2.setVisibility(0);
                    }

                    menuButton.setVisibility(0);
                    loadingBar.setVisibility(4);
                    zoomInButton.setVisibility(4);
                    zoomOutButton.setVisibility(4);
                    searchField.setVisibility(4);
                    bottomPanel.setVisibility(4);
                    detailScroll.setVisibility(4);
                    handleStartRequest();
                    if (BaseNavActivity.getSession().settings.isHideStatusBarWhilePanning()) {
                        showSearchPanel();
                    } else {
                        applyRowBackgrounds();
                    }
                }
                break;
            case PLANNING:
                refreshControls();
                statusText.setText(localize(Localizer.Key.PLANNING));
                loadingBar.setVisibility(0);
                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                menuButton.setVisibility(4);
                cursorImage.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                handleStartRequest();
                break;
            case SHOWING_ROUTE:
                zoomToRoute();
                Route route = BaseNavActivity.getSession().getTrip();
                // The summary is shown only for a non-null route whose isOk() is true; otherwise the
                // no-route text is shown.
                if (route != null && route.isOk()) {
                    statusText.setText(getRouteSummary(route));
                } else {
                    statusText.setText(localize(Localizer.Key.NO_ROUTE_FOUND));
                }

                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                refreshControls();
                menuButton3.setVisibility(4);
                confirmButton.setVisibility(4);
                maxSpeedButton.setVisibility(4);
                settingsButton.setVisibility(4);
                if (isTrackingEnabled()) {
                    loadingBar.setVisibility(0);
                } else {
                    loadingBar.setVisibility(4);
                }

                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                cursorImage.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                menuButton.setVisibility(4);
                showFollowPanel();
                applyRowBackgrounds();
                break;
            case SHOWING_SEARCH_RESULT:
                followButton.setBackground(getIcon(R.drawable.round_corner_blue));
                resetCamera();
                showSearchPanel();
                showFollowPanel();
                followButton.setVisibility(0);
                infoPanel.setVisibility(0);
                cursorImage.setVisibility(0);
                menuButton.setVisibility(0);
                loadingBar.setVisibility(4);
                zoomInButton.setVisibility(4);
                zoomOutButton.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                break;
            case CHASING_SHIP:
                hideKeyboard();
                infoPanel.setBackground(getIcon(R.drawable.round_corner_green));
                followButton.setVisibility(4);
                followButton.setBackground(getIcon(R.drawable.round_corner_green));
                updateZoomButtons();
                infoPanel.setVisibility(0);
                loadingBar.setVisibility(4);
                cursorImage.setVisibility(4);
                searchField.setVisibility(4);
                bottomPanel.setVisibility(4);
                detailScroll.setVisibility(4);
                menuButton.setVisibility(4);
                hideTrialLabels();
                zoomInButton2.setVisibility(4);
                menuButton2.setVisibility(4);
                maxSpeedButton.setVisibility(4);
                settingsButton.setVisibility(4);
                menuButton3.setVisibility(4);
                confirmButton.setVisibility(4);
                clearButton.setVisibility(4);
                compassButton.setVisibility(4);
                arrivalsButton.setVisibility(4);
                applyRowBackgrounds();
                showFollowPanel();
                break;
        }

        // These run for every mode, including the early exit from stepping.
        updateInfoPanel();
        updateInfoPanel2();
    }

    /**
     * Refresh the status of quick button.
     */
    protected void refreshQuickButton(boolean second) {
        if (isMapNotReady()) {
            return;
        }

        // The tag must be an Hh. A null or empty tag leaves the button as it is.
        ImageButton button = second ? zoomInButton2 : menuButton2;
        ReportCollection data = (ReportCollection) button.getTag();
        if (data != null && !data.isEmpty()) {
            showButtonTag(second, data);
        }

    }

    /**
     * Refresh all data vectors being shown on map.
     */
    protected void refreshMap(boolean complete) {
        // A complete refresh resets the tracker before refreshing it.
        if (complete) {
            BaseNavActivity.getSession().ships.stopQueue();
        }

        // Once the tracker refresh calls back, the current map mode is applied again.
        BaseNavActivity.getSession().ships.requestShipsNear(getNavigator().getPosition(), this::buildVesselInfo, new TaskHost() {
            @Override
            public void run() {
                refreshFollowState();
            }
        });
    }

    protected Icon createMarkerIcon(Favourite fav) {
        int markerResId = getMarkerResIdFor(fav);
        // The factory's resource icon is reduced to its bitmap and wrapped again as a new icon.
        Bitmap bitmap = mapView.fromResource(markerResId).getBitmap();
        return mapView.fromBitmap(bitmap);
    }

    /**
     * Reacts to the user pressing one of the quick buttons.
     */
    protected void handleQuickButton(final int index) {
        if (isMapNotReady()) {
            return;
        }

        // Every press is logged, before deciding which path runs.
        BaseNavActivity.getLogger().logMessage("quickButton" + index);
        // With no configured items the user is asked to configure, and only a yes opens setup for
        // this index. One item runs at once without a menu, and more items open the menu.
        if (controller.listFor(index).isEmpty()) {
            showYesNoWithIcon(localize(Localizer.Key.ASK_CONFIGURE_QUICK_ITEMS), new Callback() {
                @Override
                public void onResult(Object result) {
                    confirm((Boolean) result);
                }

                public void confirm(Boolean confirmed) {
                    if (confirmed) {
                        setQuickItem(index, null);
                    }

                }
            }, R.mipmap.finger);
        } else if (controller.listFor(index).size() == 1) {
            ((ActionItem) controller.listFor(index).get(0)).run();
        } else {
            showQuickItemMenu(index);
        }
    }

    /**
     * True when either the day or the night style preference names a known map style. The
     * preference defaults are "day" and "night".
     */
    boolean isDayStyle() {
        String current = BaseNavActivity.getPreferences().getString("style", "day");
        if (isKnownMapStyle(current)) {
            return true;
        }
        String night = BaseNavActivity.getPreferences().getString("stylenight", "night");
        if (isKnownMapStyle(night)) {
            return true;
        }

        return false;
    }

    protected void addMapMarkers() {
        if (isMapNotReady()) {
            return;
        }

        // Any exception stops the remaining markers and is only logged. Markers already added stay
        // on the map.
        try {
            mapboxMap.S();
            for (Favourite fav : (Iterable<Favourite>) getStatistics().getAll()) {
                Icon marker = createMarkerIcon(fav);
                MarkerOptions options = (new MarkerOptions()).f(BaseNavActivity.toLatLng(fav.getPoint())).g(fav.getName4()).e(marker);
                mapboxMap.addMarker(options);
            }

            updateRouteCamera(true);
            int index;
            // Departure comes from the route start when there is a route. Otherwise it comes from
            // the stored departure point when route data exists, and that marker gets no title.
            if (BaseNavActivity.getSession().isTripActive()) {
                MarkerOptions options = (new MarkerOptions()).f(BaseNavActivity.toLatLng(BaseNavActivity.getSession().getTrip().summary.startPoint)).g(localize(Localizer.Key.DEPARTURE)).e(departureMarker);
                mapboxMap.addMarker(options);
            } else if (hasRouteData()) {
                MarkerOptions options = (new MarkerOptions()).f(BaseNavActivity.toLatLng(BaseNavActivity.getSession().departurePoint)).e(departureMarker);
                mapboxMap.addMarker(options);
            }
            if (BaseNavActivity.getSession().isTripActive()) {
                mapboxMap.addMarker((new MarkerOptions())
                        .f(BaseNavActivity.toLatLng(BaseNavActivity.getSession().getTrip().summary.endPoint))
                        .g(localize(Localizer.Key.DESTINATION)
                        ).e(destinationMarker));
                // Via points count up from 1 in instruction order, so the third via point is
                // titled "Via 3".
                index = 1;
                for (Iterator routeIterator = BaseNavActivity.getSession().getTrip().getInstructions().iterator(); routeIterator.hasNext(); ) {
                    RouteInstruction step = (RouteInstruction) routeIterator.next();
                    if (step.isVia()) {
                        mapboxMap.addMarker((new MarkerOptions())
                                .f(BaseNavActivity.toLatLng(step.getConfig()))
                                .g("Via " + index).e(arrivalMarker));
                        // only via points are numbered
                        index++;
                    } else {
                        MarkerOptions options = (new MarkerOptions())
                                .f(BaseNavActivity.toLatLng(step.getConfig()))
                                .g(buildPointDescription(step, true)).e(getMarkerFor(step));
                        mapboxMap.addMarker(options);
                    }
                }
            }
        } catch (Exception e) {
            Log2.traceException(e);
        }
    }

    protected int getMarkerResId(Favourite.FavouriteType type) {
        switch (type) {
            case RAMP:
                return R.mipmap.ramp;
            case ROCK:
                return R.mipmap.rock;
            case DANGER:
                return R.mipmap.skull;
            case SHALLOW:
                return R.mipmap.shoal;
            case FRIEND:
                return R.mipmap.friend;
            case HOME:
                return R.mipmap.home_marker;
            case FOOD:
                return R.mipmap.food;
            case BUOY:
                return R.mipmap.buoy;
            case FISHING_SPOT:
                return R.mipmap.fish;
            case ANCHORAGE:
                return R.mipmap.anchor;
            case MOORING:
                return R.mipmap.berth_black;
            case DIVING:
                return R.mipmap.scubadive;
            case SWIMMING:
                return R.mipmap.swim;
            case CHARGING:
                return R.mipmap.park_and_charge;
            case SHOP:
                return R.mipmap.shop;
            case FUEL:
                return R.mipmap.fuel;
            case DUMP:
                return R.mipmap.greywater;
            case BEACH:
                return R.mipmap.beach;
            case HARBOUR:
                return R.mipmap.marina;
            default:
                // Any type not listed falls back to the star marker.
                return R.mipmap.star;
        }
    }

    /**
     * Show the activities bottom panel - for all activities implementing it.
     */
    protected void showSearchPanel() {
        // Same rule as showFollowPanel: only the first collapse stores its returned value, and
        // every call sets the height to 0.
        if (activeTabIndex == 0) {
            activeTabIndex = setLayoutHeight(bottomPanel2, 0);
        } else {
            setLayoutHeight(bottomPanel2, 0);
        }

    }

    /**
     * Exits self, resetting navigation if needed.
     */
    protected void closeScreen() {
        // Navigation is reset only when SessionHolder.exists() is true, and markExiting always runs before
        // finish().
        if (SessionHolder.exists()) {
            resetNavigation();
        }

        markExiting();
        finish();
    }

    protected void showNextStep() {
        if (isMapNotReady()) {
            return;
        }

        // Nothing is requested while a track is active.
        if (hasActiveTrack()) {
            return;
        }

        if (BaseNavActivity.getSession().settings.hasDepartureTime()) {
            int start = BaseNavActivity.getSession().settings.getDepartureTime();
            // A stored start below the value of CodeFormatter.nowEpochSeconds() is cleared to 0 before routing.
            if (CodeFormatter.nowEpochSeconds() > start) {
                BaseNavActivity.getSession().settings.setDepartureTime(0);
            }
        }

        Polyline4 pol = BaseNavActivity.getSession().settings.getLatestTrip();
        // Without a polyline the start is cleared and no route is requested.
        if (pol == null) {
            BaseNavActivity.getSession().settings.setDepartureTime(0);
        } else {
            requestRoute(BaseNavActivity.getBoat(), pol.first(),
                    pol.last(), new BaseList(pol.subList(1, pol.lastIndex()).getPointList()), false, 0);

        }
    }

    protected int getMarkerResIdFor(Favourite fav) {
        return getMarkerResId(fav.getType());
    }

    /**
     * Re-applies the current map mode.
     */
    protected void refreshFollowState() {
        setMapMode(currentMode());
    }

    /**
     * Restores panel, if it is possible to restore.
     */
    protected void restorePanel() {
        // A 0 value means the panel was never collapsed through showFollowPanel, so there is
        // nothing to restore.
        if (followPanelHeight != 0) {
            setLayoutHeight(infoPanel2, followPanelHeight);
        }

    }

    public void resumeFollowing() {
        setMapMode(MapState.FOLLOWING);
    }

    /**
     * Shows all additional items on the map.
     */
    protected void showMapAdditions() {
        if (isMapNotReady()) {
            return;
        }

        try {
            addMapMarkers();
            updateRouteDisplay();
            drawHighlightLines();
            updateRouteLines();
            mergePendingAnnotations();
            syncPendingLists();
        } catch (Exception e) {
            Log2.exception("cannot show map additions", e);
        }
    }

    /**
     * Check the function of the subscription and display various kinds of popups, if necessary.
     */
    protected void checkMapSubscription() {
        Log2.debugDump("checking map subscription");
        // Free-forever accounts skip every billing query and get a fresh one-year window each time
        // this runs, because the start time is rewritten to now.
        if (BaseNavActivity.getSession().settings.isFreeForever()) {
            Log2.debugDump("subscription is free forever");
            int now = CodeFormatter.nowEpochSeconds();
            // One year is taken as 365 days of seconds, 60*60*24*365 = 31,536,000, with no leap
            // day, and start, end and expiry all count from the same now value.
            int year = 60 * 60 * 24 * 365;
            BaseNavActivity.getSession().settings.setMapPurchaseTime(now);
            BaseNavActivity.getSession().settings.setSubsEndTime(now + year);
            BaseNavActivity.getSession().settings.setTrialEndTime(now + year);
            return;
        }

        if (isTrialActive()) {
            // In trial the purchase result is only logged, and a null or false result changes
            // nothing on screen.
            BaseNavActivity.getSession().subscriptionManager.queryPurchases(new Subscriber() {
                public void handle(Boolean subscribed) {
                    if (subscribed != null && subscribed) {
                        Log2.info("Map subscription successfully recognized in trial");
                    } else {
                        Log2.info("Map subscription NOT recognized in trial");
                    }

                }

                @Override
                public boolean isEnabled() {
                    return false;
                }

                @Override
                public void accept(Object result) {
                    handle((Boolean) result);
                }
            });
            Log2.debugDump("subscription is in trial, days in use: " + BaseNavActivity.getSession().settings.getDaysSinceFirstUse());
            if (isTrialPopupAllowed()) {
                if (BaseNavActivity.getSession().settings.getDaysSinceFirstUse() == 0) {
                    showSubscriptionPrompt(null);
                } else {
                    // Remaining trial days are shown as 7 minus days in use, so with 2 days in use
                    // the text ends in 5. On day 0 the full subscription prompt is shown instead.
                    showInfoText(localize(Localizer.Key.TRIAL_SHOW_DAYS) + " " + (7 - BaseNavActivity.getSession().settings.getDaysSinceFirstUse()));
                }
            }

            BaseNavActivity.getSession().settings.setDaysInUse(BaseNavActivity.getSession().settings.getLastCheck());
        } else {
            if (BaseNavActivity.getSession().settings.getSecondsSincePaymentPopup() < 60 * 60 * 24) {
                Log2.debugDump("bailing out - no popup enforced");
            }

            BaseNavActivity.getSession().settings.markPaymentPopupShown();
            if (!BaseNavActivity.getSession().subscriptionManager.hasProofOfPurchase()) {
                Log2.debugDump("No record of any subscription ever bought");
                // Without phone capability no purchase query is made, and the unavailable notice
                // is shown at once.
                if (!isPhoneCapable()) {
                    showGoogleUnavailable();
                } else {
                    // The result arrives later through r(). If isMapNotReady() is true by then, it
                    // is dropped and no dialog is raised.
                    BaseNavActivity.getSession().subscriptionManager.queryPurchases(new Subscriber() {
                        public void handle(final Boolean registered) {
                            if (!isMapNotReady()) {
                                if (registered) {
                                    checkSubscription();
                                } else {
                                    showGoogleUnavailable();
                                }

                            }
                        }

                        @Override
                        public boolean isEnabled() {
                            return false;
                        }

                        @Override
                        public void accept(Object result) {
                            handle((Boolean) result);
                        }
                    });
                }
            } else {
                // Only a true result leads to a subscription check, and only while the map is
                // still ready. A false result does nothing here.
                BaseNavActivity.getSession().subscriptionManager.queryPurchases(new Subscriber() {
                    public void handle(final Boolean ok) {
                        if (!isMapNotReady()) {
                            if (ok) {
                                checkSubscription();
                            }

                        }
                    }

                    @Override
                    public boolean isEnabled() {
                        return false;
                    }

                    @Override
                    public void accept(Object result) {
                        handle((Boolean) result);
                    }
                });
            }

        }
    }

    /**
     * Both billing support and the stored subscribed flag are required.
     */
    protected boolean isSubscriptionActive() {
        return BaseNavActivity.isFeatureEnabled() && BaseNavActivity.getSession().subscriptionManager.isSubscribed();
    }

    protected boolean isNavigating2() {
        return BaseNavActivity.getSession().isTripActive();
    }

    protected abstract void startRoutePlanning(TaskHost task);

    /**
     * Shows the quick button selection dialog for all activities using quick buttons.
     */
    protected abstract void setQuickItem(int index, TaskHost task);

    protected abstract void startNavigation(TaskHost task);

    protected abstract void showDepartureTimeMenu(TaskHost task);

    protected abstract void moveCamera(GeoPoint point, boolean query, TaskHost task);

    protected abstract void startTracking(TaskHost task);

    protected abstract MenuItem2 createRouteOverlay(TaskHost task);

    protected abstract MenuItem2 createStopOverlay(TaskHost task);

    protected abstract boolean onGuidanceEvent(RouteRestriction.RestrictionType restriction);

    protected abstract void showRoute(Boat boatInfo, TaskHost promptTask);

    protected abstract void askPermission(TaskHost task, Callback callback);

    protected abstract void addStopMarker(GeoPoint point, LocationInfo info, BaseList t);

    public abstract void searchPlaces(String query, TaskHost onSuccess);

    protected abstract void updateTag(ReportCollection selection);

    protected abstract void showMarkerDetails(Favourite fav, TaskHost task);

    protected abstract void showButtonTag(boolean quick, ReportCollection selection);

    protected abstract void onMarkerSelected(Favourite fav, boolean b, TaskHost onClick);

    protected abstract void showQuickItemMenu(int index);

    abstract void prepareContent();

    // Members the pieces call under these names; written from what their callers need.

    private void setStepperIndex(int index) {
        // BaseNavActivity.setZoom stores the session's point index, the step the stepper shows.
        setZoom(index);
    }

    private void scheduleTimer(TimedTask timer) {
        timer.start();
    }

    private String describeObstruction(Obstruction obstruction) {
        // The same place text the obstruction list shows for this obstruction.
        GeoPoint point = BaseNavActivity.getMapDatabase().getArcById(obstruction.id).getPoint(BaseNavActivity.getMapDatabase());
        return describeLocation(point);
    }

    private void setTilt(double tilt) {
        BaseNavActivity.getSession().settings.setTilt(tilt);
    }

    private void onPlanningStopped() {
        // Undoes what planRoute showed: the progress bar goes and the views follow the new mode.
        loadingBar.setVisibility(View.INVISIBLE);
        updateViewsForState();
    }

    private void centerOnPosition() {
        centerOnLocation(getNavigator().getPosition(), getCameraZoom());
    }

    private boolean canPan() {
        // Panning to the route start only makes sense when the route starts away from the boat,
        // at a departure point of its own.
        return BaseNavActivity.getSession().departurePoint != null;
    }

    private boolean isDistanceFromDeparture() {
        return BaseNavActivity.getSession().departurePoint != null;
    }

    private boolean hasZoomControls() {
        // updateViewsForState hides the zoom buttons in every other mode.
        MapState mode = currentMode();
        return mode == MapState.FOLLOWING || mode == MapState.CHASING_SHIP;
    }

    private boolean isTrackSelected() {
        // The same condition that makes getTextColor and getStatusColor purple.
        return hasActiveTrack() && !canStartNavigation();
    }

    private static boolean isHighZoomAllowed() {
        // The detailed zoom levels are for those BaseNavActivity's licence test lets in.
        return BaseNavActivity.isBlocked();
    }

    private static boolean isTrialActive() {
        // The trial test BaseNavActivity holds: no running subscription, and fewer than 7 days of use.
        return BaseNavActivity.isStepperDisabled();
    }

    private boolean isTrialPopupAllowed() {
        // At most one trial notice a day, the same limit the popup after the trial uses.
        return BaseNavActivity.getSession().settings.getSecondsSincePaymentPopup() >= 60 * 60 * 24;
    }

    private String buildWarningText() {
        // Only a running navigation has warnings; the dragged-location text shows the same one.
        if (!isNavigating2()) {
            return "";
        }
        return BaseNavActivity.getSession().tripStore.getText();
    }

    private void requestAndRun(String appId, TaskHost callback) {
        // Fetches the map issues reported from this app; MapIssuesCallback lists them.
        BaseNavActivity.getSession().issueReporter.fetch(appId, new MapIssuesCallback(this, callback));
    }

    /**
     * Runs the task once routeLoader has loaded the named route.
     */
    static class LoadCallback extends Callback {
        final NavigationActivity activity;
        final TaskHost task;

        LoadCallback(NavigationActivity owner, TaskHost next) {
            activity = owner;
            task = next;
        }

        @Override
        public void onResult(Object loaded) {
            activity.postTask(task);
        }
    }
}
