/*
 * Wraps an Android PopupWindow as a fluent builder typed by its subclass. Setters record size,
 * anchor, animation and dim options. create() builds the window, inflates or reuses the content
 * view and hands it to the subclass through initViews and bindContent. The content size first
 * comes from an unconstrained measure. A one-shot global layout listener later replaces it with
 * the real laid-out size, and can move a showing popup through updateLocation with the
 * XGravity/YGravity constants. The show methods create the window on first use and dim a ViewGroup
 * or the Activity root through its overlay. Dismissal clears that overlay and then calls
 * onPopupDismissed.
 */
package com.torvelia.base.window.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.transition.Transition;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * T must be the concrete subclass, so that every setter returns that subclass type for chaining.
 */
public abstract class BasePopup<T extends BasePopup> implements PopupWindow.OnDismissListener {
    /**
     * Null until create() or a show method runs. getContentView, isShowing and dismiss treat null
     * as not created yet.
     */
    PopupWindow popupWindow;
    /**
     * Called from the layout listener after each real layout. The anchor size is passed as 0 when
     * no anchor is set.
     */
    OnRealWHAlreadyListener sizeListener;
    View mAnchorView;
    /**
     * Only showAtLocation writes these. updateLocation reuses them after layout.
     */
    int mOffsetX, mOffsetY;
    /**
     * 获取一些布局宽高属性
     */
    public interface OnRealWHAlreadyListener {
        /**
         * The content sizes are laid-out pixels. The anchor sizes are 0 when there is no anchor.
         */
        void onSizeChanged(BasePopup popup, int contentWidth, int contentHeight,
                           int anchorWidth, int anchorHeight);
    }
    /**
     * Before create, these hold a positive pixel size, WRAP_CONTENT or MATCH_PARENT.
     * measureContent then replaces any non-positive value with the measured pixel size. The layout
     * listener later replaces both with the real size.
     */
    int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT,
            mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View mContentView;
    /**
     * 外部传入的Context对象
     */
    private Context mContext;
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * Zero means no layout. setupContentView then needs an already supplied content view.
     */
    private int mLayoutId;
    private boolean mFocusable = true;
    private boolean outsideTouchable = true;
    private int animationStyle;
    private boolean dimBackground;
    /**
     * Becomes overlay alpha as (int)(255 * amount). For example, 0.7 gives 178.
     */
    private float dimAmount = 0.7f;
    @ColorInt
    private int dimColor = Color.BLACK;
    /**
     * When null, the dim goes to the Activity that owns the content view.
     */
    @NonNull
    private ViewGroup dimParent;
    /**
     * True: a transparent background with configurable focus and outside touch. False: the modal
     * setup in setupBackground.
     */
    private boolean useDefaultStyle = true;
    /**
     * With RIGHT and ABOVE, updateLocation puts the popup to the right of the anchor and above it.
     */
    @XGravity
    int xGravity = XGravity.RIGHT;
    @YGravity
    int yGravity = YGravity.ABOVE;
    private Transition enterTransition;
    private Transition exitTransition;
    private int inputMethodMode = PopupWindow.INPUT_METHOD_FROM_FOCUSABLE;
    private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
    /**
     * When true, the next show method registers a fresh layout listener. The listener clears it
     * again.
     */
    boolean needsRelayout = false;
    boolean hasMeasured = false;
    boolean showAfterLayout = false;

    /**
     * An unchecked cast. It is only correct when T is the runtime class of this object.
     */
    protected T self() {
        return (T) this;
    }

    /**
     * The order matters: initViews runs before any content view is attached, and bindContent runs
     * inside setupContentView after setContentView. A second call reuses the PopupWindow but
     * repeats the whole setup and adds another layout listener.
     */
    public T create() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }

        // init view
        initPopup();
        // setup contentView
        setupContentView();
        // animation
        if (animationStyle != 0)
            popupWindow.setAnimationStyle(animationStyle);
        // background && focusable touchable
        setupBackground();
        // Sends every dismissal, including outside taps and the back key, through handleDismiss.
        popupWindow.setOnDismissListener(this);

        // enter && exit Transition
        if (Build.VERSION.SDK_INT >= 23) {
            if (enterTransition != null) {
                popupWindow.setEnterTransition(enterTransition);
            }
            if (exitTransition != null) {
                popupWindow.setExitTransition(exitTransition);
            }
        }

        return self();
    }

    /**
     * Throws IllegalArgumentException when there is no content view, and no layout id or no
     * context to inflate one. The layout is inflated without a parent.
     */
    private void setupContentView() {
        // setup contentView
        if (mContentView == null) {
            if (mLayoutId == 0 || mContext == null)
                throw new IllegalArgumentException("The content view is null,the layoutId=" +
                        mLayoutId + ",context=" + mContext);
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        popupWindow.setContentView(this.mContentView);

        // Any value that is neither positive nor a LayoutParams constant becomes WRAP_CONTENT. For
        // example, 0 or -5 both give a wrap width.
        if (mWidth > 0 || mWidth == ViewGroup.LayoutParams.WRAP_CONTENT ||
                mWidth == ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow.setWidth(mWidth);
        else
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        if (mHeight > 0 || mHeight == ViewGroup.LayoutParams.WRAP_CONTENT ||
                mHeight == ViewGroup.LayoutParams.MATCH_PARENT)
            popupWindow.setHeight(mHeight);
        else
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // content is ready action , like bind view id or bind view listener
        onContentViewReady(mContentView);

        // set width and height
        measureContent();
        // register listener to get realtime width/height
        registerLayoutListener();

        popupWindow.setInputMethodMode(inputMethodMode);
        popupWindow.setSoftInputMode(softInputMode);
    }

    /**
     * In the non-default branch, the popup takes focus and the back key dismisses it. The touch
     * interceptor consumes ACTION_DOWN outside [0, mWidth) x [0, mHeight) and also ACTION_OUTSIDE,
     * so taps outside do not close it. For example, with mWidth 300, a down event at x = 310 is
     * swallowed.
     */
    private void setupBackground() {
        if (!useDefaultStyle) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    final int x = (int) event.getX();
                    final int y = (int) event.getY();

                    if ((event.getAction() == MotionEvent.ACTION_DOWN) &&
                            ((x < 0) || (x >= mWidth) || (y < 0) || (y >= mHeight))) {
                        Log.d("EasyPopup", "onTouch outside:mWidth=" + mWidth + ",mHeight=" + mHeight);
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        Log.d("EasyPopup", "onTouch outside event:mWidth=" + mWidth + ",mHeight=" + mHeight);
                        return true;
                    }
                    return false;
                }
            });

        } else {
            popupWindow.setFocusable(mFocusable);
            popupWindow.setOutsideTouchable(outsideTouchable);
            // A non-null, fully transparent background. It lets PopupWindow handle outside touches
            // and the back key with the focusable and outsideTouchable values set here.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
    }

    /**
     * do on init view
     */
    protected abstract void initViews();

    /**
     * bind content view to field.
     *
     * @param contentView
     * @param popup
     */
    protected abstract void bindContent(final View contentView, final T popup);

    /**
     * init popup views
     */
    protected void initPopup() {
        // A hook. Subclasses can override it to run work before initViews, but the content view is
        // not attached yet at this point.
        initViews();
    }

    /**
     * after cretae popup, apply view to field or set view OnClickListener,etc:...
     *
     * @param contentView
     */
    protected void onContentViewReady(View contentView) {
        // Passes the typed self, so bindContent can keep the popup alongside the views it binds.
        bindContent(contentView, self());
    }

    /**
     * do something on popup window dismissed.
     */
    protected void onPopupDismissed() {
    }

    /**
     * measure content, set width and height
     */
    private void measureContent() {
        // measure(0, 0) passes UNSPECIFIED for both axes, so the content reports its desired size.
        // The method does nothing when both sizes are already positive.
        final View contentView = getContentView();
        if (mWidth > 0 && mHeight > 0)
            return;
        contentView.measure(0, 0);
        if (mWidth <= 0)
            mWidth = contentView.getMeasuredWidth();
        if (mHeight <= 0)
            mHeight = contentView.getMeasuredHeight();
    }

    /**
     * register global layout listener, get real time width and height.
     */
    private void registerLayoutListener() {
        // Each call adds one listener, and that listener removes itself on its first global
        // layout. It copies the real size, marks the popup as measured, notifies sizeListener and
        // repositions the popup when it is showing and showAfterLayout is set.
        final View contentView = getContentView();
        // measure waste computing time, add listener to get content width/height is the best choice.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing first means later layout passes don't overwrite the sizes again
                        // or re-fire the callbacks.
                        getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mWidth = getContentView().getWidth();
                        mHeight = getContentView().getHeight();
                        hasMeasured = true;
                        needsRelayout = false;
                        if (sizeListener != null) {
                            sizeListener.onSizeChanged(BasePopup.this,
                                    mWidth,
                                    mHeight,
                                    mAnchorView == null ? 0 : mAnchorView.getWidth(),
                                    mAnchorView == null ? 0 : mAnchorView.getHeight());
                        }
                        // after layout content, show action done.
                        if (isShowing() && showAfterLayout)
                            updateLocation(mWidth, mHeight, mAnchorView, xGravity, yGravity,
                                    mOffsetX, mOffsetY);
                    }
                }
        );
    }

    /**
     * update location and size.
     *
     * @param width
     * @param height
     * @param anchor
     * @param xGravity
     * @param yGravity
     * @param xOff
     * @param yOff
     */
    final void updateLocation(int width, int height, @NonNull View anchor, int xGravity, int yGravity, int xOff, int yOff) {
        // Does nothing before create. Example: an anchor of 100x40, a popup of 200x80, RIGHT/ABOVE
        // and zero offsets give x = 100 and y = -(40 + 80) = -120. These are then applied to the
        // anchor-relative update.
        if (popupWindow != null) {
            int x = calcXOffset(anchor, xGravity, width, xOff);
            int y = calcYOffset(anchor, yGravity, height, yOff);
            popupWindow.update(anchor, x, y, width, height);
        }
    }

    /**
     * set popup window content.
     *
     * @param context
     * @param layoutId
     * @return PopupWindow.Builder
     */
    public T setContentLayout(Context context, @LayoutRes int layoutId) {
        // Dropping the current content view makes the next create inflate layoutId.
        this.mContext = context;
        this.mContentView = null;
        this.mLayoutId = layoutId;
        return self();
    }

    /**
     * Only takes effect on the next create. A window that already exists keeps its size.
     */
    public T setWidth(int width) {
        this.mWidth = width;
        return self();
    }

    public T setHeight(int height) {
        this.mHeight = height;
        return self();
    }

    public T setAnchorView(View anchorView) {
        this.mAnchorView = anchorView;
        return self();
    }

    public T setAnimationStyle(@StyleRes int animationStyle) {
        this.animationStyle = animationStyle;
        return self();
    }

    public T setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return self();
    }

    public T setDimAmount(@FloatRange(from = 0f, to = 1f) float amount) {
        this.dimAmount = amount;
        return self();
    }

    /**
     * prevent show when locating
     *
     * @param showAfterLayout indicate if showAfterLayout
     */
    private void prepareShow(boolean showAfterLayout) {
        if (this.showAfterLayout != showAfterLayout) {
            this.showAfterLayout = showAfterLayout;
        }

        if (popupWindow == null) {
            create();
        }
    }

    /**
     * Dims before showing so the overlay is already in place when the popup appears. The stored
     * offsets and gravities are not used here.
     */
    public void showAsDropDown(View anchorView) {
        prepareShow(false);
        applyDim();
        mAnchorView = anchorView;
        if (needsRelayout)
            registerLayoutListener();
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Stores the offsets, so a later updateLocation uses the same values as this show call.
     */
    public void showAtLocation(View anchorView, int gravity, int xOff, int yOff) {
        prepareShow(false);
        applyDim();
        mAnchorView = anchorView;
        if (mOffsetX != xOff)
            mOffsetX = xOff;
        if (mOffsetY != yOff)
            mOffsetY = yOff;
        if (needsRelayout)
            registerLayoutListener();
        popupWindow.showAtLocation(anchorView, gravity, mOffsetX, mOffsetY);
    }

    /**
     * Returns an offset from the anchor's bottom edge. BELOW and unknown values leave yOff
     * unchanged. For CENTER with an anchor of 40 and a popup of 80, yOff drops by 20 + 40 = 60.
     */
    private int calcYOffset(View anchor, int yGravity, int widgetHeight, int yOff) {
        switch (yGravity) {
            case YGravity.ALIGN_TOP:
                yOff -= anchor.getHeight();
                break;
            case YGravity.ALIGN_BOTTOM:
                yOff -= widgetHeight;
                break;
            case YGravity.ABOVE:
                yOff -= anchor.getHeight() + widgetHeight;
                break;
            case YGravity.CENTER:
                yOff -= anchor.getHeight() / 2 + widgetHeight / 2;
                break;
            default:
                break;
        }
        return yOff;
    }

    /**
     * The second parameter carries an XGravity value. ALIGN_LEFT and unknown values leave xOff
     * unchanged. For CENTER with an anchor of 100 and a popup of 200, xOff changes by 50 - 100 =
     * -50. For ALIGN_RIGHT with the same sizes, xOff drops by 100.
     */
    private int calcXOffset(View anchor, int yGravity, int widgetWidth, int xOff) {
        switch (yGravity) {
            case XGravity.RIGHT:
                xOff += anchor.getWidth();
                break;
            case XGravity.LEFT:
                xOff -= widgetWidth;
                break;
            case XGravity.ALIGN_RIGHT:
                xOff -= widgetWidth - anchor.getWidth();
                break;
            case XGravity.CENTER:
                xOff += anchor.getWidth() / 2 - widgetWidth / 2;
                break;
            default:
                break;
        }
        return xOff;
    }

    /**
     * dim activity/etc:parent background
     */
    private void applyDim() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (dimBackground) {
                if (dimParent != null) {
                    addDimToGroup(dimParent);
                } else {
                    if (getContentView() != null && getContentView().getContext() != null
                            && getContentView().getContext() instanceof Activity) {
                        addDimToActivity((Activity) getContentView().getContext());
                    }
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void addDimToActivity(Activity activity) {
        ViewGroup contentParent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        ColorDrawable dim = new ColorDrawable(dimColor);
        // The bounds are fixed to the parent's size at show time, so a later resize of the parent
        // does not resize the dim.
        dim.setBounds(0, 0, contentParent.getWidth(), contentParent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));
        ViewGroupOverlay overlay = contentParent.getOverlay();
        overlay.add(dim);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void addDimToGroup(ViewGroup viewGroup) {
        ColorDrawable dim = new ColorDrawable(dimColor);
        dim.setBounds(0, 0, viewGroup.getWidth(), viewGroup.getHeight());
        dim.setAlpha((int) (255 * dimAmount));
        ViewGroupOverlay overlay = viewGroup.getOverlay();
        overlay.add(dim);
    }

    /**
     * Picks its target with the same rules as applyDim, so the overlay that gets cleared is the
     * one that was dimmed.
     */
    private void clearDim() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (dimBackground) {
                if (dimParent != null) {
                    clearDimFromGroup(dimParent);
                } else {
                    if (getContentView() == null)
                        return;
                    if (!(getContentView().getContext() instanceof Activity)) return;
                    Activity activity = (Activity) getContentView().getContext();
                    clearDimFromActivity(activity);
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void clearDimFromActivity(Activity activity) {
        ViewGroup contentParent = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        // clear() removes every drawable in the overlay, not only the dim added by this popup.
        contentParent.getOverlay().clear();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void clearDimFromGroup(ViewGroup viewGroup) {
        viewGroup.getOverlay().clear();
    }

    /**
     * Null before the PopupWindow exists.
     */
    public View getContentView() {
        return this.popupWindow != null ? this.popupWindow.getContentView() : null;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * PopupWindow calls this once create has registered it as the dismiss listener.
     */
    @Override
    public void onDismiss() {
        handleDismiss();
    }

    /**
     * The order is: the external listener, then removal of the dim, then a dismiss if the window
     * still reports showing, and finally the subclass hook.
     */
    private void handleDismiss() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
        clearDim();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        onPopupDismissed();
    }

}
