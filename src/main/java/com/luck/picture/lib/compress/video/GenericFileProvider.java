package com.luck.picture.lib.compress.video;

import android.support.v4.content.FileProvider;

/**
 * FileProvider is a special subclass of {@link android.content.ContentProvider} that facilitates secure sharing
 * of files associated with an app by creating a <code>content://</code> {@link android.net.Uri} for a file
 * instead of a <code>file:///</code> {@link android.net.Uri}.
 */
public class GenericFileProvider extends FileProvider {

}
