package com.fentavo.nss;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Asks Android for location updates and keeps the newest fix, which the game reads through
 * AppActivity.sMyLocationManager.
 */
public class MYLocationManager implements LocationListener {

    /**
     * Null until the first fix arrives; keeps the last fix after stopUpdateLocation.
     */
    public Location location = null;

    private final LocationManager mLocationManager;

    public MYLocationManager(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * GPS only, at most one update a second (1000 ms) and no minimum distance (0 m).
     */
    public void startUpdateLocation() {
        // The game calls in from its own thread, so the updates are delivered on the main looper.
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this,
                Looper.getMainLooper());
    }

    public void stopUpdateLocation() {
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Written on the main looper and read from the game's thread.
        this.location = location;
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
}
