// Replacement for kbeanie multipicker (served 1.1.31 lacks what this app calls): the request codes its pickers start with.
package com.kbeanie.multipicker.api;

/** Request codes; the app's onActivityResult routes 3111 to the camera picker and 4222 to the gallery. */
public final class Picker {
    public static final int PICK_IMAGE_CAMERA = 3111;
    public static final int PICK_IMAGE_DEVICE = 4222;

    private Picker() {
    }
}
