/*
 * Static helpers for the video widget. They find the hosting Activity behind wrapped contexts,
 * show or hide the support action bar together with the window's full-screen flag, format
 * millisecond times, and store a playback position per URL in shared preferences.
 */
package com.torvelia.content.widget.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.WindowManager;

import java.util.Formatter;
import java.util.Locale;

public class NiceUtil {

    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers recursively until an Activity is found; returns null when
        // the chain ends at anything else.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    private static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextThemeWrapper) {
            return getAppCompatActivity(((ContextThemeWrapper) context).getBaseContext());
        }

        return null;
    }


    @SuppressLint("RestrictedApi")
    public static void showActionBar(Context context) {
        // The context must resolve both to an AppCompatActivity and to an Activity, because both
        // lookups are dereferenced directly. Disabling the show/hide animation makes the bar
        // change at once.
        ActionBar ab = getAppCompatActivity(context).getSupportActionBar();
        if (ab != null) {
            ab.setShowHideAnimationEnabled(false);
            ab.show();
        }
        getActivity(context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressLint("RestrictedApi")
    public static void hideActionBar(Context context) {
        ActionBar ab = getAppCompatActivity(context).getSupportActionBar();
        if (ab != null) {
            ab.setShowHideAnimationEnabled(false);
            ab.hide();
        }
        getActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public static String formatTime(long time) {
        // Times at or below zero, and times of a full day or more, show as 00:00.
        if (time <= 0 || time >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        long totalSeconds = time / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());

        // Hours appear only when nonzero: 3,725,000 ms shows as 1:02:05, while 65,000 ms shows as
        // 01:05.
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    public static void savePlayPosition(Context context, String url, long currentPosition) {
        // Positions are keyed by URL, so saving again for a URL overwrites its earlier position;
        // apply writes in the background.
        context.getSharedPreferences("NICE_VIDEO_PALYER_PLAY_POSITION", Context.MODE_PRIVATE)
                .edit()
                .putLong(url, currentPosition)
                .apply();
    }


    public static long getSavedPlayPosition(Context context, String url) {
        // Returns 0 for a URL with no saved position.
        return context.getSharedPreferences("NICE_VIDEO_PALYER_PLAY_POSITION", Context.MODE_PRIVATE)
                .getLong(url, 0);
    }

}
