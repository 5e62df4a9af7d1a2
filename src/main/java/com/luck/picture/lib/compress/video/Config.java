/*
 * Holds a shared constant naming a temporary directory path segment.
 */
package com.luck.picture.lib.compress.video;

public class Config {
    public static final String VIDEO_COMPRESSOR_TEMP_DIR = "/Temp/";
}
