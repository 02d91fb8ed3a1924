// Stand-in for Google Play services' com.google.android.gms.location.LocationCallback (play-services-location
// is not served): receives the updates FusedLocationProviderClient hands on.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
