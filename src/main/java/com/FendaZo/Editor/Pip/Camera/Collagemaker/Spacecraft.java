package com.FendaZo.Editor.Pip.Camera.Collagemaker;

import android.net.Uri;

/**
 * One saved image in ViewFilesActivity's thumbnail strip.
 */
public class Spacecraft {
    Uri uri;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
