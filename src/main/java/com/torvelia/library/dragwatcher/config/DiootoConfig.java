// Gap in the first commit (image viewer): what one opening of the viewer shows, set up through Diooto.
package com.torvelia.library.dragwatcher.config;

import android.graphics.Rect;

import com.torvelia.library.dragwatcher.Diooto;
import com.torvelia.library.dragwatcher.interfaces.DefaultCircleProgress;
import com.torvelia.library.dragwatcher.interfaces.IIndicator;

public class DiootoConfig {
    /** Page types. */
    public static final int PHOTO = 0;
    public static final int VIDEO = 1;

    /** The configuration of the viewer being opened (read by ImageActivity). */
    public static DiootoConfig current;

    public String[] urls = new String[0];
    public int[] types;
    /** Per page: the video's address (video pages). */
    public String[] names;
    /** Per page: the video's size in bytes (video pages). */
    public int[] flags;
    public boolean immersive;
    public int position;
    /** Per page: where its thumbnail is on screen, or null. */
    public Rect[] originRects;
    public IIndicator indicator;
    public DefaultCircleProgress progress;
    public Diooto.OnLoadPhotoBeforeShowBigImageListener beforeLoad;

    public int typeAt(int i) {
        return types != null && i < types.length ? types[i] : PHOTO;
    }
}
