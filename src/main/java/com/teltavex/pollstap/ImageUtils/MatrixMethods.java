package com.teltavex.pollstap.ImageUtils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MatrixMethods {

    /** The file path of a picked image: the media store's DATA column, else the Uri's own path. */
    public String mainMatrixMethod(Activity activity, Uri uri) {
        String path = uri.getPath();
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null)
                path = cursor.getString(column);
            cursor.close();
        }
        return path;
    }
}
