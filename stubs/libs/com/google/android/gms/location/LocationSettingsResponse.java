// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsResponse
// (play-services-location is not served): the answer of a successful settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
