// Stand-in for Google Play services Plus, written for this project: there is no Google service here.
package com.google.android.gms.plus.model.people;

public interface Person {

    Cover getCover();

    String getDisplayName();

    Image getImage();

    interface Image {
        String getUrl();
    }

    interface Cover {

        CoverPhoto getCoverPhoto();

        interface CoverPhoto {
            String getUrl();
        }
    }
}
