// Gap in the first commit (photo view of the image previews): the ImageView its callers use, plus loading a picture by URL or path.
package com.torvelia.library.media.image.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * Full-screen picture view: the whole picture fits the view, centred.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Loads the picture at url (remote URL or local path) into this view. */
    public void displayImage(String url) {
        Glide.with(this).load(url).into(this);
    }
}
