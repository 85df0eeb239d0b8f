// Stand-in for Google Play services, written for this project: there is no Google service here.
package com.google.android.gms.common;

public class ConnectionResult {

    public boolean hasResolution() {
        return false;
    }
}
