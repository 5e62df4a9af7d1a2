/*
 * TextView whose background is built in code from styled attributes rather than from a drawable
 * resource. The constructor reads the attributes into fields; init then makes the view clickable,
 * sets either a single GradientDrawable or a StateListDrawable of three, and applies the text
 * gravity. createGradientDrawable stores each new drawable in a shared field, and the apply
 * methods mutate it in a fixed order: shape, colors, size, stroke, corners, state color. Because
 * the state color comes last, it overrides the solid color for selector states.
 */
package com.torvelia.library.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.torvelia.library.R;

public class SuperTextView extends TextView {
    private GradientDrawable drawable;
    private Context mContext;
    private int gravity;
    private int shape;
    private int solidColor;
    private int pressedColor;
    private int disabledColor;
    private int enabledColor;
    private float cornerRadius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private int strokeWidth;
    private float dashWidth;
    private float dashGap;
    private int strokeColor;
    private int width;
    private int height;
    private boolean useLevel;
    private boolean useSelector;
    private int gradientOrientation;
    private int gradientType;
    private int gradientPadding;
    private float gradientCenterX;
    private float gradientCenterY;
    private int gradientRadius;
    private int startColor;
    private int endColor;
    private int centerColor;

    /**
     * Fallback for the solid and stroke colors; defaultStateColor is the fallback for the pressed,
     * enabled and disabled colors.
     */
    private int defaultColor = 0x20000000;
    private int defaultStateColor = 0x20000000;
    private String placeholder = "0";
    private long mDuration = 2000;

    private String stringValueA = "";
    private String stringValueB = "";
    private boolean enabled=true;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        readAttributes(attrs);
        init();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray types = mContext.obtainStyledAttributes(attrs, R.styleable.Yx);
        gravity = types.getInt(R.styleable.Yx_gravity, 0);
        shape = types.getInt(R.styleable.Yx_shape, 0);

        solidColor = types.getColor(R.styleable.Yx_solidColor, defaultColor);
        pressedColor = types.getColor(R.styleable.Yx_pressedColor, defaultStateColor);
        disabledColor = types.getColor(R.styleable.Yx_disabledColor, defaultStateColor);
        enabledColor = types.getColor(R.styleable.Yx_enabledColor, defaultStateColor);

        // Radii and sizes are read as whole pixels, even where they are kept in float fields.
        cornerRadius = types.getDimensionPixelSize(R.styleable.Yx_cornerRadius, 0);
        topLeftRadius = types.getDimensionPixelSize(R.styleable.Yx_topLeftRadius, 0);
        topRightRadius = types.getDimensionPixelSize(R.styleable.Yx_topRightRadius, 0);
        bottomLeftRadius = types.getDimensionPixelSize(R.styleable.Yx_bottomLeftRadius, 0);
        bottomRightRadius = types.getDimensionPixelSize(R.styleable.Yx_bottomRightRadius, 0);

        strokeWidth = types.getDimensionPixelSize(R.styleable.Yx_strokeWidth, 0);
        dashWidth = types.getDimensionPixelSize(R.styleable.Yx_dashWidth, 0);
        dashGap = types.getDimensionPixelSize(R.styleable.Yx_dashGap, 0);
        strokeColor = types.getColor(R.styleable.Yx_strokeColor, defaultColor);

        width = types.getDimensionPixelSize(R.styleable.Yx_width, 0);
        // Default height of 18dp converted through dip2px; the width defaults to 0.
        height = types.getDimensionPixelSize(R.styleable.Yx_height, dip2px(mContext, 18));

        // -1 means no gradient: applyGradientColors then uses solidColor, and applyStateColor may
        // replace it.
        gradientOrientation = types.getInt(R.styleable.Yx_gradientOrientation, -1);
        gradientPadding = types.getDimensionPixelSize(R.styleable.Yx_gradientPadding, 0);
        gradientCenterX = types.getFloat(R.styleable.Yx_gradientCenterX, 0);
        gradientCenterY = types.getFloat(R.styleable.Yx_gradientCenterY, 0);
        gradientRadius = types.getDimensionPixelSize(R.styleable.Yx_gradientRadius, 0);
        startColor = types.getColor(R.styleable.Yx_startColor, 0xFFFFFFFF);
        centerColor = types.getColor(R.styleable.Yx_centerColor, 0xFFFFFFFF);
        endColor = types.getColor(R.styleable.Yx_endColor, 0xFFFFFFFF);
        gradientType = types.getInt(R.styleable.Yx_gradientType, 0);
        useLevel = types.getBoolean(R.styleable.Yx_useLevel, false);

        useSelector = types.getBoolean(R.styleable.Yx_useSelector, false);

        types.recycle();
    }

    private void init() {
        //需要设置setClickable为true才可以触发点击状态。
        setClickable(true);

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            if (useSelector) {
                setBackgroundDrawable(createSelector());
            } else {
                // Passing 0 matches no case in applyStateColor, so a plain background keeps
                // solidColor.
                setBackgroundDrawable(createGradientDrawable(0));
            }
        } else {
            if (useSelector) {
                setBackground(createSelector());
            } else {
                setBackground(createGradientDrawable(0));
            }
        }

        applyGravity();
    }

    public StateListDrawable createSelector() {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first matching set, so pressed-and-enabled is checked first,
        // then disabled, and the empty set catches every other state.
        drawable.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled},
                createGradientDrawable(android.R.attr.state_pressed));
        //未选中（disable）
        drawable.addState(new int[]{-android.R.attr.state_enabled},
                createGradientDrawable(-android.R.attr.state_enabled));
        drawable.addState(new int[]{}, createGradientDrawable(android.R.attr.state_enabled));
        return drawable;
    }

    public GradientDrawable createGradientDrawable(int stateType) {
        // Overwrites the shared field on each call, so each of createSelector's three calls gets
        // its own drawable and the field ends up holding the last one built.
        drawable = new GradientDrawable();
        applyShape();
        applyGradientColors();
        applySize();
        applyStroke();
        applyCornerRadius();
        applyStateColor(stateType);
        return drawable;
    }

    private void applyGravity() {
        // Values outside 0–4 leave the gravity the TextView already had.
        switch (gravity) {

            case 0:
                setGravity(Gravity.CENTER);
                break;

            case 1:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;

            case 2:
                setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;

            case 3:
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                break;

            case 4:
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                break;
        }
    }

    private void applyStateColor(int stateType) {
        // Only solid backgrounds get state colors; gradient backgrounds look the same in every
        // state.
        if (gradientOrientation == -1) {
            switch (stateType) {
                case android.R.attr.state_pressed:
                    drawable.setColor(pressedColor);
                    break;

                case android.R.attr.state_enabled:
                    drawable.setColor(enabledColor);
                    break;

                case -android.R.attr.state_enabled:
                    drawable.setColor(disabledColor);
                    break;
            }
        }
    }

    private void applyGradientColors() {
        if (gradientOrientation != -1) {
            // Below API 16 this branch sets no colors, so the drawable gets no fill.
            if (Build.VERSION.SDK_INT >= 16) {
                drawable.setOrientation(toOrientation(gradientOrientation));
                // The default center color is opaque white, so white counts as no center, and a
                // configured white center also gives a two-color gradient.
                if (centerColor == 0xFFFFFFFF) {
                    drawable.setColors(new int[]{startColor, endColor});
                } else {
                    drawable.setColors(new int[]{startColor, centerColor, endColor});
                }
                //必须设置gradientType是radial，才可以生效渐变半径。
                switch (gradientType) {
                    case 0:
                        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        break;

                    case 1:
                        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
                        drawable.setGradientRadius(gradientRadius);
                        break;

                    case 2:
                        drawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
                        break;
                }
                drawable.setUseLevel(useLevel);
                // Applied only when both coordinates are non-zero; a center at 0 on either axis is
                // ignored.
                if (gradientCenterX != 0 && gradientCenterY != 0) {
                    drawable.setGradientCenter(gradientCenterX, gradientCenterY);
                }
            }
        } else {
            drawable.setColor(solidColor);
        }
    }

    /**
     * Maps 0–7 to the eight directions, ordered by start point going clockwise from the top; other
     * values give null.
     */
    private GradientDrawable.Orientation toOrientation(int ori) {
        GradientDrawable.Orientation orientation = null;
        switch (ori) {
            case 0:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;

            case 1:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;

            case 2:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;

            case 3:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;

            case 4:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;

            case 5:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;

            case 6:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;

            case 7:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
        }
        return orientation;
    }

    private void applyShape() {
        switch (shape) {
            case 0:
                drawable.setShape(GradientDrawable.RECTANGLE);
                break;

            case 1:
                drawable.setShape(GradientDrawable.OVAL);
                break;

            case 2:
                drawable.setShape(GradientDrawable.LINE);
                break;

            case 3:
                drawable.setShape(GradientDrawable.RING);
                break;
        }
    }

    private void applySize() {
        // Size and corners apply only to rectangles (shape 0), which is the default.
        if (shape == 0) {
            drawable.setSize(width, height);
        }
    }

    private void applyStroke() {
        // A dash width of 0 draws a solid stroke instead of a dashed one.
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    private void applyCornerRadius() {
        if (shape == 0) {
            // A non-zero cornerRadius takes precedence over the four per-corner values.
            if (cornerRadius != 0) {
                drawable.setCornerRadius(cornerRadius);
            } else {
                // setCornerRadii takes an x and a y radius for each corner, in the order top-left,
                // top-right, bottom-right, bottom-left, so each value appears twice.
                float radiusArray[] = {topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
                drawable.setCornerRadii(radiusArray);
            }
        }
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 18dp at density
        // 2.75 gives 49.5 + 0.5 = 50 px.
        return (int) (dpValue * scale + 0.5f);
    }

}
