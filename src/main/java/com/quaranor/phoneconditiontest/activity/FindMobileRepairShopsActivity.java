/*
 * Shows nearby mobile repair shops around the device on a map and in two lists, one vertical and
 * one horizontal. onCreate finds the views, requests the map and builds a GoogleApiClient that
 * onStart connects. setUpMap runs from onConnected and from onMapReady, and does its work only
 * once both the map and the connection are there. It reads the last fused location, marks it on
 * the map and sends a Places nearby search through Volley. The JSON reply is turned into pairs of
 * codes for data_handler, which adds place markers and fills both lists or shows the no-data text.
 * Back and the home arrow go through an interstitial ad unless ads were removed, and the screen
 * finishes once that ad closes.
 */
package com.quaranor.phoneconditiontest.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.adapter.PlacesAdapter;
import com.quaranor.phoneconditiontest.adapter.PlacesAdapterV;
import com.quaranor.phoneconditiontest.classes.CustomInfoWindowPlaces;
import com.quaranor.phoneconditiontest.classes.InfoWindowPlaces;
import com.quaranor.phoneconditiontest.classes.NearByPlacesData;
import com.quaranor.phoneconditiontest.classes.NearbyPlaceJSONParser;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Map readiness and client connection can arrive in either order; both callbacks lead to setUpMap
 * so the search starts once both are in place.
 */
public class FindMobileRepairShopsActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the fine-location request in setUpMap; onRequestPermissionsResult retries
     * setUpMap only for this code.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Matched in onActivityResult to pick out a place-autocomplete result.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 2;
    GoogleApiClient mGoogleApiClient;
    /**
     * Static handle on the app bar of the running instance; onDestroy nulls it only while it still
     * belongs to that instance.
     */
    public static AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Menu collapseMenu;
    private Toolbar toolbar;
    /**
     * Filled in init from the default display; its pixel height later sizes the app bar.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    CoordinatorLayout Coordinator_main_layout;
    private Location mLastLocation;
    GoogleMap mMap;
    SupportMapFragment mapFragment;
    TextView txt_no_data, txt_no_data_h;
    RequestQueue requestQueue;
    /**
     * Stays null until setUpMap reads a fused fix.
     */
    LatLng currentLocation = null;
    /**
     * The current-location marker; placeMarkerOnMap removes the previous one before adding a new
     * one.
     */
    Marker marker;
    Marker Placemarker;
    int height, width;
    public RecyclerView recplaceList, recplaceList_h;

    Typeface font_type_title;
    /**
     * One-shot flag: getLoactionService sets it just before calling onLocationChanged, which
     * clears it, so the camera moves only for that call.
     */
    boolean ishighlightLocation = false;
    /**
     * Already percent-encoded because it goes straight into the search URL as the keyword value.
     */
    String selectedType = "mobile%20repair%20shop";
    ImageButton my_location, ic_zoomin, ic_zoomout;
    /**
     * This and findMobileRepairShopActivity both point at the running instance; each is cleared in
     * onDestroy only if it still holds that instance.
     */
    public static android.app.Activity repair_shop_activity;
    /**
     * Places shown by both lists; handler codes 1 and 11 rebuild it and pass it to the adapters.
     */
    ArrayList<NearByPlacesData> display_array_nearby_places = new ArrayList<>();
    /**
     * Static list of the place markers added by the handler; cleared at the start of each rebuild
     * and in onDestroy.
     */
    public static List<Marker> Placemarkerlist = new ArrayList<>();
    /**
     * -1 means not measured; the first offset change stores the app bar's total scroll range, and
     * nothing here sets it back, so later instances keep that first value.
     */
    public static int scrollRange = -1;
    public static Activity findMobileRepairShopActivity;

    /**
     * One map per place, read by the handler through the keys lat, lng, place_name and vicinity.
     */
    List<HashMap<String, String>> all_places_list;
    /**
     * Takes result codes from the Volley callbacks: 1, 2, 3 and 99 drive the vertical list, 11,
     * 12, 13 and 100 the horizontal one, and each reply sends one code for each list. Built with
     * the no-argument constructor, it runs on the looper of the thread that creates the activity
     * and handles messages in the order sent.
     */
    private Handler data_handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //Vertical ListView...
                case 1:
                    // Starts the marker list afresh for this result set.
                    if (Placemarkerlist != null) {
                        Placemarkerlist.clear();
                    }
                    if (all_places_list != null && all_places_list.size() > 0) {
                        if (display_array_nearby_places.size() > 0)
                            display_array_nearby_places.clear();
                        for (int i = 0; i < all_places_list.size(); i++) { // looping through All Places
                            HashMap<String, String> place = all_places_list.get(i); // Get place at the i Position
                            // Empty maps are skipped without a marker or list entry; with three
                            // places where the second is empty, the display list gets the places
                            // at indexes 0 and 2.
                            if (place.size() > 0) {
                                // Coordinates come as strings; parseDouble turns "12.9716" into
                                // 12.9716.
                                double lat = Double.parseDouble(place.get("lat").toString()); // Latitude of place
                                double lng = Double.parseDouble(place.get("lng").toString()); // Longitude of place
                                String name = place.get("place_name"); // Name of place
                                String vicinity = place.get("vicinity"); //Address of Place
                                LatLng latLng = new LatLng(lat, lng);
                                MarkerOptions options = new MarkerOptions();
                                options.position(latLng);
                                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                                InfoWindowPlaces infoWindowPlaces = new InfoWindowPlaces();
                                infoWindowPlaces.PlaceName = name;
                                infoWindowPlaces.Address = vicinity;
                                CustomInfoWindowPlaces customInfoWindow = new CustomInfoWindowPlaces(FindMobileRepairShopsActivity.this);
                                // The adapter is set once per place, and the map keeps only the
                                // last one set.
                                mMap.setInfoWindowAdapter(customInfoWindow);
                                Placemarker = mMap.addMarker(options);
                                // The tag carries this marker's name and address for its info
                                // window.
                                Placemarker.setTag(infoWindowPlaces);
                                Placemarkerlist.add(Placemarker);
                                // Takes the entry at the same index i from the helper's shared
                                // list, so that list must line up with all_places_list entry for
                                // entry and be at least as long, or get throws
                                // IndexOutOfBoundsException.
                                NearByPlacesData _nearby_data = PhoneConditionTestAppHelper.array_nearby_places.get(i);
                                display_array_nearby_places.add(_nearby_data);
                            }
                        }
                    }
                    // If no place made it through the loop, for example when all maps are empty,
                    // the no-data text replaces the list.
                    if (display_array_nearby_places.size() == 0) {
                        txt_no_data.setVisibility(View.VISIBLE);
                        recplaceList.setVisibility(View.GONE);
                    } else {
                        txt_no_data.setVisibility(View.GONE);
                        recplaceList.setVisibility(View.VISIBLE);
                        // Builds a new layout manager and adapter each time results arrive.
                        setupRecycleview();
                    }
                    // Each branch re-enables the root layout that ShowProgressBar disabled before
                    // the request went out.
                    DismissProgressBar();
                    break;

                // Codes 2 and 3 both come from empty or ZERO_RESULTS replies and look the same on
                // screen; the reply callback picks which one to send.
                case 2:
                    txt_no_data.setVisibility(View.VISIBLE);
                    recplaceList.setVisibility(View.GONE);
                    DismissProgressBar();
                    break;

                case 3:
                    txt_no_data.setVisibility(View.VISIBLE);
                    recplaceList.setVisibility(View.GONE);
                    DismissProgressBar();
                    break;

                // Failure code, sent for an unparsable body, a missing key or a network error.
                case 99:
                    txt_no_data.setVisibility(View.VISIBLE);
                    recplaceList.setVisibility(View.GONE);
                    DismissProgressBar();
                    break;

                //Horizontal ListView...
                case 11:
                    // Redoes the case 1 work for the horizontal list, rebuilding the marker list
                    // and display list from the same all_places_list; because code 1 is always
                    // sent just before 11, this runs after case 1.
                    if (Placemarkerlist != null) {
                        Placemarkerlist.clear();
                    }
                    if (all_places_list != null && all_places_list.size() > 0) {
                        if (display_array_nearby_places.size() > 0)
                            display_array_nearby_places.clear();
                        for (int i = 0; i < all_places_list.size(); i++) { // looping through All Places
                            HashMap<String, String> place = all_places_list.get(i); // Get place at the i Position
                            if (place.size() > 0) {
                                double lat = Double.parseDouble(place.get("lat").toString()); // Latitude of place
                                double lng = Double.parseDouble(place.get("lng").toString()); // Longitude of place
                                String name = place.get("place_name"); // Name of place
                                String vicinity = place.get("vicinity"); //Address of Place
                                LatLng latLng = new LatLng(lat, lng);
                                MarkerOptions options = new MarkerOptions();
                                options.position(latLng);
                                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                                InfoWindowPlaces infoWindowPlaces = new InfoWindowPlaces();
                                infoWindowPlaces.PlaceName = name;
                                infoWindowPlaces.Address = vicinity;
                                CustomInfoWindowPlaces customInfoWindow = new CustomInfoWindowPlaces(FindMobileRepairShopsActivity.this);
                                mMap.setInfoWindowAdapter(customInfoWindow);
                                Placemarker = mMap.addMarker(options);
                                Placemarker.setTag(infoWindowPlaces);
                                Placemarkerlist.add(Placemarker);
                                NearByPlacesData _nearby_data = PhoneConditionTestAppHelper.array_nearby_places.get(i);
                                display_array_nearby_places.add(_nearby_data);
                            }
                        }
                    }
                    // Same empty check as case 1, applied to the horizontal text and list.
                    if (display_array_nearby_places.size() == 0) {
                        txt_no_data_h.setVisibility(View.VISIBLE);
                        recplaceList_h.setVisibility(View.GONE);
                    } else {
                        txt_no_data_h.setVisibility(View.GONE);
                        recplaceList_h.setVisibility(View.VISIBLE);
                        setupRecycleviewH();
                    }
                    DismissProgressBar();
                    break;

                // Codes 12, 13 and 100 are the horizontal counterparts of 2, 3 and 99.
                case 12:
                    txt_no_data_h.setVisibility(View.VISIBLE);
                    recplaceList_h.setVisibility(View.GONE);
                    DismissProgressBar();
                    break;

                case 13:
                    txt_no_data_h.setVisibility(View.VISIBLE);
                    recplaceList_h.setVisibility(View.GONE);
                    DismissProgressBar();
                    break;

                case 100:
                    txt_no_data_h.setVisibility(View.VISIBLE);
                    recplaceList_h.setVisibility(View.GONE);
                    DismissProgressBar();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Counts ZERO_RESULTS replies and is not reset by other replies; the first one sends 3 and 13,
     * the second sends 2 and 12 and resets to 0, so ZERO, OK, ZERO gives 3/13, then 1/11, then
     * 2/12.
     */
    int zero_result_count = 0;
    /**
     * Set from each reply that is not ZERO_RESULTS, or "" when the key is absent or JSON null.
     */
    String next_page_token = "";
    /**
     * Built by CallWithRankBy and read by VolleyProcess, both as the request URL and as the cache
     * key it evicts.
     */
    String place_search_url;

    /**
     * Registered with the providers in getLoactionService and removed in onStop; its callbacks are
     * empty, so every fix the screen uses comes from getLastKnownLocation or the fused API.
     */
    private final LocationListener locationUpdateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    //AdMob or InterstitialAd
    InterstitialAd ad_mob_interstitial;
    /**
     * Rebuilt by each LoadAd call, with or without the non-personalized extras.
     */
    AdRequest interstitial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: init reads the screen size and font, MapDisplay builds the
        // client that onStart connects, and setuptoolbar uses the height and font from init.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_mobile_repair_shops);
        repair_shop_activity = this;
        init();
        MapDisplay();
        setuptoolbar();
    }

    private void init() {
        // Pixel size of the default display; height later becomes the app bar height.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        findMobileRepairShopActivity = this;
        font_type_title = Typeface.createFromAsset(this.getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);
        // One request queue per instance, used by VolleyProcess.
        requestQueue = Volley.newRequestQueue(this);
        recplaceList = (RecyclerView) findViewById(R.id.scrollableview);
        txt_no_data = (TextView) findViewById(R.id.txt_nodata);
        txt_no_data_h = (TextView) findViewById(R.id.txt_nodata_horizontal);
        my_location = (ImageButton) findViewById(R.id.ic_location);
        ic_zoomin = (ImageButton) findViewById(R.id.ic_zoomin);
        ic_zoomout = (ImageButton) findViewById(R.id.ic_zoomout);

        recplaceList = (RecyclerView) findViewById(R.id.scrollableview);
        recplaceList_h = (RecyclerView) findViewById(R.id.scrollableview_horizontal);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The result comes back in onConnected or onConnectionFailed; the client exists here
        // because MapDisplay ran in onCreate.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only when connected; the next onStart connects again, which fires
        // onConnected and a new search.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        // Drops the provider updates that getLoactionService registered with the same listener.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(locationUpdateListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If another instance has since replaced these static references, they are left alone.
        if (repair_shop_activity == this) {
            repair_shop_activity = null;
            Placemarkerlist.clear();
        }
        if (findMobileRepairShopActivity == this) {
            findMobileRepairShopActivity = null;
        }
        if (appBarLayout != null && appBarLayout.getContext() == this) {
            appBarLayout = null;
        }
    }

    private void setuptoolbar() {
        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        Coordinator_main_layout = (CoordinatorLayout) findViewById(R.id.main_layout);

        setSupportActionBar(toolbar);
        // Valid because setSupportActionBar was just given a toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        collapsingToolbar.setTitle("Find Repair Shop");
        collapsingToolbar.setExpandedTitleTypeface(font_type_title);
        collapsingToolbar.setCollapsedTitleTypeface(font_type_title);

        // Stretches the app bar to the full display height in pixels, for example 1920 on a
        // 1080x1920 screen.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        layoutParams.height = height;
        appBarLayout.setLayoutParams(layoutParams);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Measures once; later offset changes keep the first value.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
            }
        });

        my_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-runs the provider lookup and permission prompt, and moves the camera if a
                // last-known fix is found.
                getLoactionService();
            }
        });

        ic_zoomin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap animates the camera one zoom level in; mMap is assigned in onMapReady.
                mMap.animateCamera(CameraUpdateFactory.zoomIn());
            }
        });
        ic_zoomout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap animates the camera one zoom level out.
                mMap.animateCamera(CameraUpdateFactory.zoomOut());
            }
        });

    }


    private void MapDisplay() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later through onMapReady.
        mapFragment.getMapAsync(this);

        // Built once per instance; connect is called in onStart.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }


    /**
     * Shows the current places top to bottom through PlacesAdapterV.
     */
    private void setupRecycleview() {
        LinearLayoutManager _mLayoutManager = new LinearLayoutManager(FindMobileRepairShopsActivity.this);
        // Set the layout manager before adding items.
        _mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recplaceList.setLayoutManager(_mLayoutManager);
        PlacesAdapterV adapter = new PlacesAdapterV(FindMobileRepairShopsActivity.this, display_array_nearby_places);
        recplaceList.setAdapter(adapter);
    }

    private void setupRecycleviewH() {
        LinearLayoutManager _mLayoutManager = new LinearLayoutManager(FindMobileRepairShopsActivity.this);
        // Set the layout manager before adding items.
        _mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recplaceList_h.setLayoutManager(_mLayoutManager);
        // With clipping off, items scroll through the 80-pixel side padding, so neighbouring cards
        // show at the edges while the first and last can sit inset.
        recplaceList_h.setClipToPadding(false);
        recplaceList_h.setPadding(80, 0, 80, 0);
        PlacesAdapter adapter = new PlacesAdapter(FindMobileRepairShopsActivity.this, display_array_nearby_places);
        recplaceList_h.setAdapter(adapter);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // If the map is not ready yet, setUpMap returns at once and onMapReady calls it again
        // later.
        setUpMap();
    }

    /**
     * Suspension and failure are not handled, so no search runs unless a later connection
     * succeeds.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stores the map before setUpMap so its null check passes; if the client is not connected
        // yet, onConnected makes the call instead.
        this.mMap = googleMap;
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            setUpMap();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code-1 request retries setUpMap; getLoactionService asks with code 99, which
        // gets no action here.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            setUpMap();
        }
    }

    /**
     * When a fused fix exists it becomes the current location, is copied into the helper's shared
     * coordinates and starts the search through placeMarkerOnMap; with no fix no request is sent.
     */
    public void setUpMap() {
        // Runs again from onMapReady once the map is delivered.
        if (mMap == null) {
            return;
        }

        // Without fine location the method asks for it and returns. A later grant runs this
        // method again from onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }

        // Runs before the fused read; a last-known fix found there may move the camera, and the
        // animateCamera below replaces that move when a fused fix exists.
        getLoactionService();

        // mMap is set only in onMapReady; the check at the top keeps the mMap calls below from
        // running before the map is ready.
        LocationAvailability locationAvailability = LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient);

        // Without an available location only the map type below is set, so no marker is placed and
        // no search is sent.
        if (locationAvailability != null && locationAvailability.isLocationAvailable()) {
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                currentLocation = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                // CallWithRankBy builds its URL from these shared coordinates, not from
                // currentLocation, so they must be set before placeMarkerOnMap.
                PhoneConditionTestAppHelper.current_latitude = mLastLocation.getLatitude();
                PhoneConditionTestAppHelper.current_longitude = mLastLocation.getLongitude();
                placeMarkerOnMap(currentLocation, selectedType);
                Log.e("CurrentLatlog:", String.valueOf(mLastLocation.getLatitude()) + ',' + String.valueOf(mLastLocation.getLongitude()));
                // Centres on the fix at zoom level 10.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 10));
            }
        }
        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
    }

    /**
     * Replaces every marker with one at the given location, gives it an info window with the
     * address and starts a new search.
     */
    protected void placeMarkerOnMap(LatLng currentLocation, String place_type) {
        MarkerOptions options = new MarkerOptions();
        if (marker != null) {
            marker.remove();
        }
        options.position(currentLocation);
        // Removes all markers, including place markers from an earlier search, before the new
        // results arrive.
        mMap.clear();
        final InfoWindowPlaces infoWindowPlaces = new InfoWindowPlaces();
        infoWindowPlaces.PlaceName = "Current Location";
        // The helper turns the coordinates into an address for the info window.
        infoWindowPlaces.Address = PhoneConditionTestAppHelper.getAddress(FindMobileRepairShopsActivity.this, currentLocation);
        final CustomInfoWindowPlaces customInfoWindow = new CustomInfoWindowPlaces(FindMobileRepairShopsActivity.this);
        mMap.setInfoWindowAdapter(customInfoWindow);
        marker = mMap.addMarker(options);
        marker.setTag(infoWindowPlaces);
        // Opens the info window at once rather than waiting for a tap.
        marker.showInfoWindow();
        CallWithRankBy();
    }

    /**
     * Reads a last-known fix from the network or GPS provider and moves the camera to it, asking
     * for permission or for location to be turned on when needed.
     */
    public void getLoactionService() {
        // check network...
        if (!Utils.isInternetConnected(getApplicationContext())) {
            // Being offline only gets a warning; the lookup still goes on.
            QuaranorClass.ShowErrorToast(this, "Please connect to Internet for location accuracy!");
        }
        if (Utils.isGooglePlayServicesAvailable(this)) {
            // The prompt appears only on Android 6.0 or later with both fine and coarse location
            // denied; the request is sent with code 99 and the method goes on without waiting for
            // the answer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // When the system reports that a rationale should be shown, a dialog explains
                // first and the request is sent only on Ok.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialog.Builder(this)
                            .setTitle("Location Permission")
                            .setMessage("Would you allow to access your loaction ?")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(FindMobileRepairShopsActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                                }
                            })
                            .create()
                            .show();
                } else {
                    ActivityCompat
                            .requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                }
            }
            getApplicationContext();
            // If permission is still missing, requestLocationUpdates throws SecurityException,
            // which the catch below prints.
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location lastKnownLocation = null;
            try {
                // getting GPS status
                boolean _gpsLocationEnabled = locationManager
                        .isProviderEnabled(LocationManager.GPS_PROVIDER);
                // getting network status
                boolean _networkEnabled = locationManager
                        .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                // With both providers off, the user is offered the location settings screen and no
                // fix is read.
                if (!_gpsLocationEnabled && !_networkEnabled) {
                    // no network provider is enabled
                    buildAlertMessageNoGps();
                } else {
                    // The network provider is tried first; GPS is used only when the network gave
                    // no last-known fix.
                    if (_networkEnabled) {
                        // A minimum time and distance of 0 ask for every update, which the
                        // listener ignores.
                        locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 0, 0, locationUpdateListener);
                        Log.d("Network", "Network Enabled");
                        if (locationManager != null) {
                            lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastKnownLocation != null) {
                                lastKnownLocation.getLatitude();
                                lastKnownLocation.getLongitude();
                            }
                        }
                    }
                    // if GPS Enabled get lat/long using GPS Services
                    if (_gpsLocationEnabled && lastKnownLocation == null) {
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 0, 0, locationUpdateListener);
                        Log.d("GPS", "GPS Enabled");
                        if (locationManager != null) {
                            lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastKnownLocation != null) {
                                lastKnownLocation.getLatitude();
                                lastKnownLocation.getLongitude();
                            }
                        }
                    }
                    // Any fix found moves the camera once through onLocationChanged.
                    if (lastKnownLocation != null) {
                        ishighlightLocation = true;
                        onLocationChanged(lastKnownLocation);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Called directly from getLoactionService rather than by the listener; if getMaxZoomLevel
     * returns 21, the zoom becomes 11.
     */
    public void onLocationChanged(Location location) {
        if (ishighlightLocation) {
            ishighlightLocation = false;
            mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(mMap.getMaxZoomLevel() - 10.0f));
        }
    }

    // Alert dialog for Gps...
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Opens the system location settings screen.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // setCancelable(false) keeps the back key from closing the dialog, so only
                        // the two buttons dismiss it.
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Builds the nearby-search URL from the helper's stored coordinates and starts the request
     * with the layout disabled.
     */
    private void CallWithRankBy() {
        String sensor = "sensor=true";
        String hasNextPage = "&hasNextPage=false";
        String parameters = "location=" + String.valueOf(PhoneConditionTestAppHelper.current_latitude) + "," + String.valueOf(PhoneConditionTestAppHelper.current_longitude);
        String rankby = "&rankby=distance";
        String _selected_type = "&keyword=" + selectedType;
        String API_Key = "&key=" + getResources().getString(R.string.geo_mapkey);
        String output = "json";

        // With coordinates 12.5 and 77.25 the part after the helper's base address reads
        // json?location=12.5,77.25&rankby=distance&keyword=mobile%20repair%20shop&sensor=true
        // followed by the key and &hasNextPage=false.
        place_search_url = PhoneConditionTestAppHelper.getPlaceSearchAddress(this) + output + "?" + parameters + rankby + _selected_type + "&" + sensor + API_Key + hasNextPage;
        place_search_url = place_search_url.trim();
        Log.e("Place URL Distance :- ", place_search_url);
        // Disables the root layout until a handler branch re-enables it.
        ShowProgressBar();
        VolleyProcess();
    }


    private void VolleyProcess() {
        // Drops any reply cached under this URL so a repeat search is not answered from Volley's
        // cache.
        requestQueue.getCache().remove(place_search_url);
        // GET request for the nearby places search, read as a String.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, place_search_url,
                // The third parameter Listener overrides the method onResponse() and parses the response
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String responseData = response.toString();
                        JSONObject jsonObj = null;
                        try {
                            // Any parse failure leaves jsonObj null, which the next check treats
                            // as a failure.
                            jsonObj = new JSONObject(responseData);
                        } catch (Exception e) {
                            Log.e("JSON", e.toString());
                        }
                        if (jsonObj == null) {
                            data_handler.sendMessage(data_handler.obtainMessage(99));
                            data_handler.sendMessage(data_handler.obtainMessage(100));
                            return;
                        }
                        try {

                            // getString throws JSONException when status is missing, which sends
                            // 99 and 100.
                            if (jsonObj.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
                                Log.e("Zero Result :- ", "Zero Result comes...");
                                zero_result_count++;
                                if (zero_result_count > 1) {
                                    data_handler.sendMessage(data_handler.obtainMessage(2));
                                    data_handler.sendMessage(data_handler.obtainMessage(12));
                                    zero_result_count = 0;
                                } else {
                                    data_handler.sendMessage(data_handler.obtainMessage(3));
                                    data_handler.sendMessage(data_handler.obtainMessage(13));
                                }
                            } else {
                                if (!jsonObj.isNull("next_page_token")) {
                                    next_page_token = jsonObj.optString("next_page_token");
                                } else {
                                    next_page_token = "";
                                }

                                // A reply with no "results" key throws JSONException, which ends
                                // both lists with codes 99 and 100.
                                JSONArray array = jsonObj.getJSONArray("results");
                                // The results are parsed into all_places_list before codes 1 and
                                // 11 are sent, so the handler reads the new list.
                                if (array.length() > 0) {
                                    NearbyPlaceJSONParser placeJsonParser = new NearbyPlaceJSONParser();
                                    all_places_list = placeJsonParser.getPlaces(array, FindMobileRepairShopsActivity.this);
                                    // Volley delivers replies on the main thread, so these
                                    // messages are queued and handled after this callback returns.
                                    data_handler.sendMessage(data_handler.obtainMessage(1));
                                    data_handler.sendMessage(data_handler.obtainMessage(11));
                                } else {
                                    data_handler.sendMessage(data_handler.obtainMessage(2));
                                    data_handler.sendMessage(data_handler.obtainMessage(12));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            data_handler.sendMessage(data_handler.obtainMessage(99));
                            data_handler.sendMessage(data_handler.obtainMessage(100));
                        }
                    }
                },

                // The final parameter overrides the method onErrorResponse() and passes VolleyError as a parameter
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("Json Response", "Error: " + error.getMessage());
                        data_handler.sendMessage(data_handler.obtainMessage(99));
                        data_handler.sendMessage(data_handler.obtainMessage(100));
                    }
                }
        ) {

        };

        // Queues the request; the reply comes back through one of the two listeners above.
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the menu and inflates the blank menu.
        collapseMenu = menu;
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                // Centres the camera on the chosen place and zooms to four levels below the
                // maximum, for example 17 when the maximum is 21.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(mMap.getMaxZoomLevel() - 4.0f));
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                // An autocomplete error is only logged.
                Log.i("Status :", status.getStatusMessage());
            }
        }
    }

    /**
     * Only disables the root layout; DismissProgressBar enables it again, and no indicator is
     * shown.
     */
    public void ShowProgressBar() {
        Coordinator_main_layout.setEnabled(false);
    }

    public void DismissProgressBar() {
        Coordinator_main_layout.setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow acts like back; any other item returns true with no action.
        if (id == android.R.id.home) {
            if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
                ShowInterstitialAd();
            } else {
                BackScreen();
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the consent check and ad load repeat each time.
        AdMobConsent();
    }

    private void AdMobConsent() {
        // Nothing loads when ads are removed or the device is offline; EEA users without stored
        // consent go through the consent process instead of loading.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (QuaranorClass.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
                        LoadAd();
                    } else {
                        QuaranorClass.DoConsentProcess(FindMobileRepairShopsActivity.this, repair_shop_activity);

                    }
                } else {
                    LoadAd();
                }
            }
        }
    }

    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" asks AdMob for non-personalized ads; it is attached only
            // when SHOW_NON_PERSONALIZE_ADS is set.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                interstitial_adRequest = new AdRequest.Builder().build();
            }
            // A new ad object replaces the previous one on each call.
            ad_mob_interstitial = new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);
            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad finishes the screen, so with a loaded ad, back exits only
                    // after the ad is closed.
                    BackScreen();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad or BackScreen call below finishes the activity.

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    private void ShowInterstitialAd() {
        // Falls back to BackScreen when no ad was created, for example when the device was offline
        // at resume, or when it has not finished loading.
        if (ad_mob_interstitial != null) {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    private void BackScreen() {
        // Finishes the activity and then applies the slide-left transition.
        FindMobileRepairShopsActivity.this.finish();
        Bungee.slideLeft(FindMobileRepairShopsActivity.this);
    }
}
