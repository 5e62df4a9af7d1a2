/*
 * Draws an image view clipped to a rounded rectangle or a pill or circle, with an optional border
 * ring and an optional path cut out of it. onLayout turns shapeType, mRadius and cornerMode into
 * outerShape and a smaller, inset strokeShape. onDraw builds a stroke-color bitmap and a mask
 * bitmap from them when the mask is missing, then lays the border, the cut-out and the mask over
 * what the image view drew. Both bitmaps are recycled on detach, and the mask also on each
 * relayout; recycling the mask sets pendingLayout so the next layout rebuilds the shapes. The
 * update and set methods change the shape or stroke, then request a layout or a redraw.
 */
package com.torvelia.library.widget.image;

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
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.torvelia.library.R;

import java.util.Arrays;

public class ShapedImageView extends AppCompatImageView {

    /**
     * Reused in onDraw: DST_OUT erases the destination where the source is opaque, and DST_IN
     * keeps the destination only where the source is opaque.
     */
    private final PorterDuffXfermode dstOutMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private final PorterDuffXfermode dstInMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * With 1 the given mRadius is kept; with 2 onLayout replaces it with half the smaller side.
     * Both values are masked in onDraw.
     */
    private int shapeType = 1;
    private float mRadius = 0;
    /**
     * Sets which corners keep mRadius in onLayout: 2 rounds only the top corners, 3 only the
     * bottom ones, and any other value all four.
     */
    private int cornerMode = 1;
    private Shape outerShape;
    private int mStrokeColor = 0x26000000;
    private float mStrokeWidth = 0;
    private Shape strokeShape;
    private Paint mPaint;
    private Paint mStrokePaint;
    private Paint clipPaint;
    /**
     * Makes onLayout rebuild the shapes even when the bounds did not change; set by
     * recycleMaskBitmap and by updateShape.
     */
    private boolean pendingLayout;
    private Path mPath;
    private Bitmap maskBitmap;
    private Bitmap strokeBitmap;
    private PathExtension pathExtension;

    public ShapedImageView(Context context) {
        super(context);
        init(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // 使用硬件层绘制
        if (Build.VERSION.SDK_INT >= 11) {
            // The DST_IN and DST_OUT draws in onDraw then blend into this view's own layer, so
            // they cut only this view's pixels.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // 清除内容描述
        setContentDescription(null);
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Yr);
            shapeType = a.getInt(R.styleable.Yr_shapeType, 1);
            mRadius = a.getDimension(R.styleable.Yr_radius, 0);
            cornerMode = a.getInt(R.styleable.Yr_cornerMode, 1);
            mStrokeWidth = a.getDimension(R.styleable.Yr_strokeWidth, 0);
            mStrokeColor = a.getColor(R.styleable.Yr_strokeColor, mStrokeColor);
            a.recycle();
        }
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setFilterBitmap(true);
        mStrokePaint.setColor(Color.BLACK);

        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clipPaint.setFilterBitmap(true);
        clipPaint.setColor(Color.BLACK);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mPath = new Path();

        // The image fills the full bounds so that the mask cut from those bounds lines up with it;
        // CENTER_CROP is the one scale type left as it is.
        if (getScaleType() != ScaleType.CENTER_CROP) {
            setScaleType(ScaleType.FIT_XY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed || pendingLayout) {
            // Recycling can set pendingLayout back to true, so it has to run before the flag is
            // cleared.
            recycleMaskBitmap();
            pendingLayout = false;
            final int measuredWidth = getMeasuredWidth();
            final int measuredHeight = getMeasuredHeight();
            switch (shapeType) {
                case 1:
                    break;
                case 2:
                    // Example: a 200 by 120 view gets radius 60, so the short sides are fully
                    // round, and a square view becomes a circle.
                    mRadius = Math.min(measuredWidth, measuredHeight) / 2f;
                    break;
                default:
                    break;
            }
            // A zero radius keeps an existing shape; in every other case the shapes are rebuilt
            // from the current radius.
            if (outerShape == null || mRadius != 0) {
                // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
                // bottom-left, in that order.
                float[] mRadius = new float[8];
                Arrays.fill(mRadius, this.mRadius);
                if (cornerMode == 3) {
                    for (int i = 0; i < 4; i++) {
                        mRadius[i] = 0;
                    }
                } else if (cornerMode == 2) {
                    for (int i = 4; i < 8; i++) {
                        mRadius[i] = 0;
                    }
                }
                outerShape = new RoundRectShape(mRadius, null, null);
                strokeShape = new RoundRectShape(mRadius, null, null);
            }
            outerShape.resize(measuredWidth, measuredHeight);
            // Inset by the stroke width on each side. Example: 100 by 80 with a stroke of 4 gives
            // 92 by 72, and onDraw translates by 4 so the shape sits centered.
            strokeShape.resize(measuredWidth - mStrokeWidth * 2, measuredHeight - mStrokeWidth * 2);
            if (pathExtension != null) {
                pathExtension.buildPath(mPath, measuredWidth, measuredHeight);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bitmaps are built on the first draw after measuring, and again after a detach or a
        // new layout has recycled them. The mask needs outerShape from onLayout.
        if (maskBitmap == null) {
            createStrokeBitmap();
            createMaskBitmap();
        }
        // 绘制边框
        if (mStrokeWidth > 0 && strokeShape != null && strokeBitmap != null) {
            // In an offscreen layer, the full stroke-color rectangle minus the inset shape leaves
            // a ring, which restoreToCount blends over the image. The mask below trims the ring's
            // outer corners.
            int count = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
            mStrokePaint.setXfermode(null);
            canvas.drawBitmap(strokeBitmap, 0, 0, mStrokePaint);
            canvas.translate(mStrokeWidth, mStrokeWidth);
            mStrokePaint.setXfermode(dstOutMode);
            strokeShape.draw(canvas, mStrokePaint);
            canvas.restoreToCount(count);
        }

        if (pathExtension != null) {
            // Erases the extension's path area from everything drawn so far.
            canvas.drawPath(mPath, clipPaint);
        }
        switch (shapeType) {
            case 1:
            case 2:
                if (outerShape != null) {
                    mPaint.setXfermode(dstInMode);
                    try {
                        // Keeps only the pixels under the opaque outerShape that was drawn into
                        // the mask.
                        canvas.drawBitmap(maskBitmap, 0, 0, mPaint);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This builds nothing until the view has been measured; in that case onDraw builds the
        // bitmap on its first pass.
        if (strokeBitmap == null) {
            createStrokeBitmap();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleStrokeBitmap();
        recycleMaskBitmap();
    }

    /**
     * Fills a view-sized bitmap with the stroke color, and onDraw later cuts the inner shape out
     * of it. Nothing is built when there is no stroke or no size.
     */
    private void createStrokeBitmap() {
        if (mStrokeWidth <= 0) {
            return;
        }
        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();
        if (measuredWidth != 0 && measuredHeight != 0) {
            recycleStrokeBitmap();
            strokeBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(strokeBitmap);
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(mStrokeColor);
            RectF rect = new RectF(0, 0, measuredWidth, measuredHeight);
            canvas.drawRect(rect, p);
        }
    }

    /**
     * Paints outerShape in opaque black to serve as the DST_IN mask. On out-of-memory, maskBitmap
     * stays null and the next onDraw tries again.
     */
    private void createMaskBitmap() {
        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();
        if (measuredWidth != 0 && measuredHeight != 0) {
            recycleMaskBitmap();
            try {
                maskBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(maskBitmap);
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setColor(Color.BLACK);
                outerShape.draw(canvas, p);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    private void recycleStrokeBitmap() {
        if (strokeBitmap != null) {
            strokeBitmap.recycle();
            strokeBitmap = null;
        }
    }

    private void recycleMaskBitmap() {
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
            // Any caller that recycles the mask forces the next onLayout to rebuild and resize the
            // shapes.
            pendingLayout = true;
        }
    }

    /**
     * A negative width is ignored. A new width only re-insets strokeShape, while a new color
     * rebuilds the stroke bitmap; postInvalidate may be called from any thread.
     */
    public void updateStroke(int strokeColor, float strokeWidth) {
        if (strokeWidth < 0) {
            return;
        }
        if (mStrokeWidth != strokeWidth) {
            mStrokeWidth = strokeWidth;
            final int measuredWidth = getMeasuredWidth();
            final int measuredHeight = getMeasuredHeight();
            if (strokeShape != null) {
                strokeShape.resize(measuredWidth - mStrokeWidth * 2, measuredHeight - mStrokeWidth * 2);
            }
            postInvalidate();
        }
        if (mStrokeColor != strokeColor) {
            mStrokeColor = strokeColor;
            createStrokeBitmap();
            postInvalidate();
        }
    }

    public void setStrokeColor(int color) {
        updateStroke(color, mStrokeWidth);
    }

    public void setStrokeWidth(float width) {
        updateStroke(mStrokeColor, width);
    }

    /**
     * When the type or the radius differs, the shapes are dropped and a layout is requested, so
     * onLayout rebuilds them from the new values with pendingLayout set.
     */
    public void updateShape(int shapeType, float radius) {
        pendingLayout = this.shapeType != shapeType || mRadius != radius;
        if (pendingLayout) {
            this.shapeType = shapeType;
            mRadius = radius;
            outerShape = null;
            strokeShape = null;
            requestLayout();
        }
    }

    public void setShapeType(int shapeType) {
        updateShape(shapeType, mRadius);
    }

    /**
     * Gets the view's reused path and its measured size on each layout that rebuilds the shapes;
     * the view does not reset the path between calls, and the area it covers is erased in onDraw.
     */
    public interface PathExtension {
        void buildPath(Path path, int viewWidth, int viewHeight);
    }
}
