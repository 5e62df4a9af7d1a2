// Gap in the first commit (image viewer): what ImageActivity tells the indicator it hosts.
package com.torvelia.library.dragwatcher;

public interface ImageActivityCallback {
    /** The viewer activity is being destroyed. */
    void onDestroy();
}
