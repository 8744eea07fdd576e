/*
 * Shows the first campus returned by the campus service: its address, website, formatted phone
 * number and service times as text, plus a map pin at its coordinates. onCreateView binds the
 * views, wires the three tappable rows and starts the fetch. The success step copies campus values
 * into fields, and then updateCampusInformation and loadMapView read those fields. The click
 * handlers read the same fields, so directions, website and dial use whatever the last load
 * stored, or the defaults if nothing has loaded. A loading overlay stays visible until the fetch
 * ends.
 */
package com.welletia.thelordshouse.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import bolts.Continuation;
import bolts.Task;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welletia.churchapplibrary.webapp.model.Campus;
import com.welletia.churchapplibrary.webapp.service.CampusService;
import com.welletia.thelordshouse.R;

import java.util.List;

public class LocationSingleFragment extends Fragment {

    private CampusService campusService;
    private String pinTitle;
    /**
     * Latitude and longitude stay 0.0 until a campus loads; the map pin, the camera and the
     * directions link all read them.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String websiteShort;
    private String websiteLong;
    private String phone;
    private String serviceTimes;
    private RelativeLayout loadingLayout;

    private GoogleMap googleMap;
    private MapView mMapView;
    private TextView addressText;
    private TextView websiteText;
    private TextView phoneText;
    private TextView serviceTimeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView =  inflater.inflate(R.layout.fragment_location_single, container, false);

        mMapView = mView.findViewById(R.id.mapView);
        // MapView needs the host's lifecycle calls forwarded by hand. onCreate and an immediate
        // onResume start it here, and the overrides below pass along the later calls.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        loadingLayout = mView.findViewById(R.id.loading_layout);

        addressText = mView.findViewById(R.id.address_text);
        websiteText = mView.findViewById(R.id.website_text);
        phoneText = mView.findViewById(R.id.phone_text);
        serviceTimeText = mView.findViewById(R.id.service_time_text);

        RelativeLayout directionsLayout = mView.findViewById(R.id.locationLayout);
        RelativeLayout websiteLayout = mView.findViewById(R.id.websiteLayout);
        RelativeLayout phoneLayout = mView.findViewById(R.id.phoneLayout);

        directionsLayout.setOnClickListener(v -> launchDirections());
        websiteLayout.setOnClickListener(v -> launchWebsite());
        phoneLayout.setOnClickListener(v -> launchPhoneDial());

        campusService = new CampusService();
        getCampusInformation();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    private void getCampusInformation() {

        campusService.getCampuses().onSuccess(new Continuation<List<Campus>, Object>() {
            @Override
            public Object then(Task<List<Campus>> task) throws Exception {

                // An empty list leaves every field and view untouched; only the loading overlay is
                // hidden afterwards.
                if (!task.getResult().isEmpty()) {
                    Campus campus = task.getResult().get(0);

                    latitude = campus.getLatitude();
                    longitude = campus.getLongitude();
                    // Produces two lines. For example, address line "100 Main St", city
                    // "Springfield", state abbreviation "IL" and zipcode "62701" give "100 Main St
                    // \nSpringfield, IL 62701".
                    address = String.format("%s \n%s, %s %s",
                            campus.getAddressLine1(),
                            campus.getCity(),
                            campus.getState().abbreviation,
                            campus.getZipcode());
                    phone = campus.getPhone();
                    websiteShort = campus.getWebsiteShort();
                    websiteLong = campus.getWebsite();
                    serviceTimes = campus.getServiceTimeDisplay();
                    pinTitle = campus.getTitle();

                    // Both calls depend on the fields assigned just above, so the assignments must
                    // come first.
                    updateCampusInformation();

                    loadMapView();
                }

                return null;
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                // Runs after a success, an empty result or a failure. An exception thrown in the
                // success step also arrives here as a fault.
                if (task.isFaulted()) {
                    Toast.makeText(getContext(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }

                loadingLayout.setVisibility(View.GONE);

                return null;
            }
        });
    }

    public void loadMapView() {

        try {
            // Initialisation errors are printed and ignored, so the map request below still runs.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMapView.getMapAsync(googleMap -> {
            this.googleMap = googleMap;
            // Clearing first keeps a repeated load from leaving an older marker on the map.
            googleMap.clear();

            MarkerOptions marker = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .title(pinTitle);

            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));

            googleMap.addMarker(marker);

            // Zoom 17, centred on the same point as the marker; animateCamera moves the view there
            // smoothly instead of jumping.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude))
                    .zoom(17)
                    .build();

            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        });
    }

    public void updateCampusInformation() {

        addressText.setText(address);
        websiteText.setText(websiteShort);

        // Inserts the separators counting from the right end, so only the last ten characters are
        // grouped. For "5551234567" the steps give "555123-4567", then "555) 123-4567", then
        // "(555) 123-4567". For eleven digits, "15551234567", the extra leading digit stays in
        // front: "1(555) 123-4567". Shorter or null values are shown as stored.
        if (phone != null && phone.length() >= 10) {
            String updatedString = phone.substring(0, phone.length() - 4) + "-" + phone.substring(phone.length() - 4, phone.length());
            updatedString = updatedString.substring(0, updatedString.length() - 8) + ") " + updatedString.substring(updatedString.length() - 8, updatedString.length());
            updatedString = updatedString.substring(0, updatedString.length() - 13) + "(" + updatedString.substring(updatedString.length() - 13, updatedString.length());
            phoneText.setText(updatedString);
        } else {
            phoneText.setText(phone);
        }

        serviceTimeText.setText(serviceTimes);
    }

    private void launchDirections() {
        // Builds a maps URL with the stored coordinates as the destination; the intent goes to
        // whichever app handles that URL.
        String uri = "http://maps.google.com/maps?&daddr=" + latitude + "," + longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    private void launchWebsite() {
        String url = websiteLong;
        // With no website stored, the tap does nothing.
        if (url == null) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));

        startActivity(i);
    }

    private void launchPhoneDial() {
        // ACTION_DIAL only opens a dialer with the number filled in; it places no call. If no app
        // handles the intent, the error is logged and the tap has no visible effect.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));

        try {
            startActivity(phoneIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("LocationSingleFragment", e.getLocalizedMessage());
        }
    }
}
