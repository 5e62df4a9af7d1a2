// Replacement for utilcode's ToastUtils (com.blankj 1.30.7 is AndroidX-only): one android.widget.Toast at a time, shown on the main thread.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void showLong(CharSequence text) {
        show(null, text, Toast.LENGTH_LONG);
    }

    /** Shows a short toast whose view is the inflated layout, and returns that view for the caller to fill. */
    public static View showCustomShort(int layoutId) {
        View view = LayoutInflater.from(Utils.getApp()).inflate(layoutId, null);
        show(view, null, Toast.LENGTH_SHORT);
        return view;
    }

    public static void cancel() {
        runOnMain(() -> {
            if (sToast != null) sToast.cancel();
            sToast = null;
        });
    }

    private static void show(View view, CharSequence text, int duration) {
        runOnMain(() -> {
            if (sToast != null) sToast.cancel();
            if (view == null) {
                sToast = Toast.makeText(Utils.getApp(), text, duration);
            } else {
                sToast = new Toast(Utils.getApp());
                sToast.setView(view);
                sToast.setDuration(duration);
            }
            sToast.show();
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
