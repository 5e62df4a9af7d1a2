// Replacement for utilcode's ImageUtils (com.blankj 1.30.7 is AndroidX-only): blur, clip, drawable to bitmap, image-name test.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Locale;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** Whether the path or URL names an image file by its extension (query and fragment ignored). */
    public static boolean isImage(String path) {
        if (path == null) return false;
        String p = path.replaceFirst("[?#].*$", "").toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")
                || p.endsWith(".bmp") || p.endsWith(".webp");
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The given rectangle of src as a new bitmap; recycles src when asked. */
    public static Bitmap clip(Bitmap src, int x, int y, int width, int height, boolean recycle) {
        if (src == null) return null;
        Bitmap ret = Bitmap.createBitmap(src, x, y, width, height);
        if (recycle && ret != src && !src.isRecycled()) src.recycle();
        return ret;
    }

    /**
     * A blurred copy of src, scaled by scale (0..1] first: two box-blur passes of the given radius
     * per axis on the scaled pixels. src itself is left as it is.
     */
    public static Bitmap fastBlur(Bitmap src, float scale, float radius) {
        if (src == null) return null;
        int w = Math.max(1, Math.round(src.getWidth() * scale)), h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
        int[] px = new int[w * h];
        scaled.getPixels(px, 0, w, 0, 0, w, h);
        if (scaled != src) scaled.recycle();
        int r = Math.max(1, (int) radius);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(px, tmp, w, h, r, 1, w);   // rows
            boxBlur(tmp, px, h, w, r, w, 1);   // columns
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * One box-blur pass over lines of the image: `len` pixels a line, `step` between pixels of a
     * line, `lineStep` between lines, `lines` lines. Edge pixels are repeated beyond the border.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep, a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                int cOut = in[base + Math.max(i - r, 0) * step];
                int cIn = in[base + Math.min(i + r + 1, len - 1) * step];
                a += (cIn >>> 24) - (cOut >>> 24);
                red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                b += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }
}
