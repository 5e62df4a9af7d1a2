/*
 * Renders the image view with rounded corners by painting it into an offscreen bitmap, cutting the
 * corners out, then copying the result to the real canvas. The constructors resolve four
 * per-corner radii once in init. On every frame, draw allocates a bitmap the size of the view and
 * lets the superclass paint into it. It then erases each corner whose radius is positive and draws
 * the bitmap at the origin.
 */
package com.torvelia.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ConvertUtils;
import com.torvelia.base.R;

public class RoundCornerImageView extends android.support.v7.widget.AppCompatImageView {
    /**
     * Eraser paint: DST_OUT clears destination pixels wherever this paint's shape is opaque, so
     * only its alpha matters, not the white color.
     */
    private Paint mPaint;

    private int radiusBottomLeft;
    private int radiusBottomRight;
    private int radiusTopLeft;
    private int radiusTopRight;

    /**
     * 3dp in pixels, computed once when the class loads.
     */
    private static final int DEFAULT_RADIUS = ConvertUtils.dp2px(3.0F);
    /**
     * Replaced by DEFAULT_RADIUS in init whenever the attribute is absent or not positive, so it
     * is only the uniform override when positive.
     */
    private int cornerRadius = DEFAULT_RADIUS;

    /**
     * Paint with no transfer mode, so the finished bitmap is composited normally onto the view's
     * canvas.
     */
    private Paint bitmapPaint;

    public RoundCornerImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Radius precedence: a positive cornerRadius attribute overrides all four corners. Otherwise
     * the per-corner attributes are used as given, and if all four are 0 every corner falls back
     * to DEFAULT_RADIUS. Example: only radiusTopLeft=8px gives 8,0,0,0, so only the top-left
     * corner is rounded. Setting nothing gives four 3dp corners.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Yk);
            cornerRadius = array.getDimensionPixelSize(R.styleable.Yk_cornerRadius, 0);
            radiusTopLeft = array.getDimensionPixelSize(R.styleable.Yk_radiusTopLeft, 0);
            radiusTopRight = array.getDimensionPixelSize(R.styleable.Yk_radiusTopRight, 0);
            radiusBottomLeft = array.getDimensionPixelSize(R.styleable.Yk_radiusBottomLeft, 0);
            radiusBottomRight = array.getDimensionPixelSize(R.styleable.Yk_radiusBottomRight, 0);

            if (cornerRadius > 0) {
                radiusTopLeft = radiusTopRight = radiusBottomLeft = radiusBottomRight = cornerRadius;
            } else {
                cornerRadius = DEFAULT_RADIUS;
            }

            if (radiusTopLeft == 0 && radiusTopRight == 0 && radiusBottomLeft == 0 && radiusBottomRight == 0) {
                radiusTopLeft = radiusTopRight = radiusBottomLeft = radiusBottomRight = cornerRadius;
            }
            // Recycled only after every value has been read; the TypedArray must not be touched
            // afterwards.
            array.recycle();
        } else {
            // Views built in code have no attributes, so every corner gets the default radius.
            radiusTopLeft = radiusTopRight = radiusBottomLeft = radiusBottomRight = cornerRadius;
        }
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    /**
     * Builds the sliver between the r×r corner square and the quarter circle of the 2r×2r oval at
     * the origin. The lines run from (0,r) to (0,0) to (r,0). The arc then starts at -90° (the
     * oval's top point, (r,0)) and sweeps -90° to its left point (0,r), and close seals it. For
     * r=10 the square spans 0..10 and the oval 0..20. Filling this with the DST_OUT paint makes
     * the sliver transparent.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path1 = new Path();
        path1.moveTo(0, radiusTopLeft);
        path1.lineTo(0, 0);
        path1.lineTo(radiusTopLeft, 0);
        path1.arcTo(new RectF(0, 0, 2 * radiusTopLeft, 2 * radiusTopLeft), -90, -90);
        path1.close();
        canvas.drawPath(path1, mPaint);
    }

    /**
     * Same sliver mirrored to the bottom-left: the arc starts at 90° (the oval's bottom point) and
     * sweeps 90° to its left point.
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        Path path1 = new Path();
        path1.moveTo(0, getHeight() - radiusBottomLeft);
        path1.lineTo(0, getHeight());
        path1.lineTo(radiusBottomLeft, getHeight());
        path1.arcTo(new RectF(0, getHeight() - 2 * radiusBottomLeft, 2 * radiusBottomLeft + 0, getHeight()), 90, 90);
        path1.close();
        canvas.drawPath(path1, mPaint);
    }

    /**
     * Top-right mirror: the arc starts at the oval's top point (-90°) and sweeps clockwise to its
     * right point (0°).
     */
    private void drawTopRightCorner(Canvas canvas) {
        Path path1 = new Path();
        path1.moveTo(getWidth(), radiusTopRight);
        path1.lineTo(getWidth(), 0);
        path1.lineTo(getWidth() - radiusTopRight, 0);
        path1.arcTo(new RectF(getWidth() - 2 * radiusTopRight, 0, getWidth(), 2 * radiusTopRight + 0), -90, 90);
        path1.close();
        canvas.drawPath(path1, mPaint);
    }

    /**
     * Bottom-right mirror: the arc starts at the oval's right point (0°) and sweeps to its bottom
     * point (90°).
     */
    private void drawBottomRightCorner(Canvas canvas) {
        Path path1 = new Path();
        path1.moveTo(getWidth() - radiusBottomRight, getHeight());
        path1.lineTo(getWidth(), getHeight());
        path1.lineTo(getWidth(), getHeight() - radiusBottomRight);
        path1.arcTo(new RectF(getWidth() - 2 * radiusBottomRight, getHeight() - 2 * radiusBottomRight, getWidth(), getHeight()), 0, 90);
        path1.close();
        canvas.drawPath(path1, mPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // ARGB_4444 keeps an alpha channel so erased corners stay transparent. When width or
            // height is 0, as before layout, createBitmap throws and the catch below leaves that
            // frame undrawn.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas1 = new Canvas(bitmap);
            // The superclass paints background and image into the offscreen bitmap, so the erasing
            // below only affects this view's own pixels.
            super.draw(canvas1);

            if (radiusTopLeft > 0) {
                drawTopLeftCorner(canvas1);
            }
            if (radiusTopRight > 0) {
                drawTopRightCorner(canvas1);
            }
            if (radiusBottomLeft > 0) {
                drawBottomLeftCorner(canvas1);
            }
            if (radiusBottomRight > 0) {
                drawBottomRightCorner(canvas1);
            }

            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            // Freed right after the copy, since a fresh bitmap is allocated every frame.
            bitmap.recycle();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
