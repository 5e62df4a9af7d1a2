/*
 * Carries arrays of images, video URLs, video sizes, types and Views, with pos starting at 0.
 */
package com.torvelia.data.model.bean;

import android.view.View;

import java.io.Serializable;

public class MItem implements Serializable{
    public String[] images;
    public String[] videoUrls;
    public int[] videoSizes;
    public int[] mtypes;
    public View[] views;
    public int pos=0;
}
