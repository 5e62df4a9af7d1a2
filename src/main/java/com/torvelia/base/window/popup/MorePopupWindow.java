/*
 * Builds a vertical text menu tied to an anchor view. The Builder collects colors, divider and
 * background choices and a click listener. build() creates a window 114dp wide, and each added
 * item becomes a 38dp TextView, with an optional divider before every item after the first.
 * showAtGravity places the menu from the anchor's screen location and padding, and flips it above
 * the anchor when it would run past the bottom of the screen. It lowers the Activity alpha and,
 * for an exactly fullscreen content view, adds the fullscreen window flag. The dismiss listener
 * set in init undoes both changes. Each item is tagged with a running index, which drives
 * selection coloring and click callbacks.
 */
package com.torvelia.base.window.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.torvelia.base.ExtensionKt;
import com.torvelia.base.R;
import com.torvelia.base.util.ViewUtil;

import java.util.List;

/**
 * desc   : 多条目PopupWindow
 */
@SuppressWarnings("unused")
public class MorePopupWindow extends PopupWindow {

    /**
     * Vertical text menu tied to an anchor, built only through Builder. Showing it dims the
     * Activity.
     */
    private View anchor;
    private LinearLayout container;
    private Context context;
    private OnPopupItemClickListener itemClickListener;
    private PopupDismissListener dismissListener;

    private boolean dividersEnabled = true;
    private int defaultTextColor;
    /**
     * A color resource id. -1 turns selection highlighting off.
     */
    private int selectedTextColor = -1;
    /**
     * The tag for the next added item. It counts items only, not dividers.
     */
    private int index;
    /**
     * The tag of the last clicked or highlighted item, or -1 before any.
     */
    private int selectedIndex = -1;
    private float backgroundAlpha = 1.0f;
    //采用替代背景资源
    private boolean useAltBackground = false;
    //保存WindowManager.LayoutParams.flags状态以便退出全面屏模式时恢复
    private int savedFlags = -10086;

    private MorePopupWindow() {
    }

    /**
     * The context comes from the anchor, and init runs before build() copies the Builder fields
     * in. Those fields are only read later, when items are added or the menu is shown.
     */
    private MorePopupWindow(View anchor, float bgAlpha) {
        super(anchor.getContext());
        this.backgroundAlpha = bgAlpha;
        this.anchor = anchor;
        this.context = anchor.getContext();
        init(context);
    }

    private static MorePopupWindow create(View anchor, float bgAlpha) {
        return new MorePopupWindow(anchor, bgAlpha);
    }

    private void init(Context context) {
        // This fixed width is also used by addDivider and by the x position math in showAtGravity.
        setWidth(SizeUtils.dp2px(114));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.Xh);
        setContentView(createContainer(context));
        // Flags are restored only if enterFullscreen saved them; -10086 means nothing was saved.
        // Alpha always resets to 1.0, whatever show applied.
        setOnDismissListener(() -> {
            //当退出全面屏模式时恢复原窗口flags状态
            if (savedFlags != -10086) {
                exitFullscreen();
                savedFlags = -10086;
            }
            //退出低透明度窗口时恢复原来的状态
            PopupUtils.setActivityAlpha(ViewUtil.getActivity(anchor), 1.0f);
            // Called after the flags and alpha are restored, so the listener sees the Activity
            // back in its normal state.
            if (dismissListener != null) {
                dismissListener.onPopupDismiss();
            }
        });
    }

    public void setDismissListener(PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private View createContainer(Context context) {
        this.container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
        // The 10dp top and bottom padding is not included in getContentHeight.
        container.setPadding(0, ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(10));
        return container;
    }

    public MorePopupWindow addItems(List<String> items) {
        return addItemsWithColor(items, defaultTextColor);
    }

    /**
     * Returns null for a null list, and also for an empty one, because the loop never runs.
     * Otherwise it returns this. Items use text size 15.
     */
    public MorePopupWindow addItemsWithColor(List<String> items, int color) {
        MorePopupWindow morePopupWindow = null;
        if (items == null) return null;
        for (String item : items) {
            morePopupWindow = addTextItem(item, 15, color);
        }
        return morePopupWindow;
    }

    public MorePopupWindow addItem(String item) {
        return addItemWithSize(item, 15);
    }

    /**
     * A textSize of -1 means 15. A divider is added only when the last child is a TextView, so it
     * never comes before the first item. Example: three items with dividers give the children
     * item, divider, item, divider, item.
     */
    public MorePopupWindow addTextItem(String item, int textSize, int textColor) {
        if (textSize == -1) {
            textSize = 15;
        }
        if (dividersEnabled
                && container.getChildAt(container.getChildCount() - 1) instanceof TextView) {
            addDivider(context);
        }
        TextView tv = new TextView(context);
        int tvPadding = SizeUtils.dp2px(1.0f);
        tv.setGravity(Gravity.CENTER);
        tv.setText(item);

        // Only the first item added can start highlighted. This also sets selectedIndex to 0.
        if (selectedTextColor != -1 && index == 0) {
            selectedIndex = index;
            tv.setTextColor(ContextCompat.getColor(context, selectedTextColor));
        } else {
            tv.setTextColor(ContextCompat.getColor(context, textColor));
        }


        // Tags are 0, 1, 2, and so on, in the order items are added. getItemView maps them back to
        // child positions.
        tv.setTag(index++);
        tv.setTextSize(textSize);
        // The 38dp height must match the per-item value that getContentHeight adds up.
        LinearLayout.LayoutParams item_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ConvertUtils.dp2px(38), 1f);
        container.addView(tv, item_lp);
        // Selection colors change only when highlighting is on and the tapped item differs from
        // the selection. The listener is skipped when the tapped tag equals selectedIndex.
        // selectedIndex is updated even when highlighting is off, so tapping the same item twice
        // fires the listener only once.
        tv.setOnClickListener(v -> {
            int tag = (int) v.getTag();

            if (selectedTextColor != -1 && selectedIndex != tag) {
                updateSelection(tag);
            }

            if (itemClickListener != null && selectedIndex != tag) {
                itemClickListener.onItemClick((TextView) v, tag);
            }
            dismiss();
            selectedIndex = tag;
        });
        return this;
    }

    /**
     * Colors the new item and restores the old one. With selectedIndex at -1, the old lookup gets
     * no child and is skipped.
     */
    private void updateSelection(int tag) {
        setItemTextColor(tag, selectedTextColor);
        setItemTextColor(selectedIndex, defaultTextColor);
    }

    public MorePopupWindow addItemWithSize(String item, int textSize) {
        addTextItem(item, textSize, defaultTextColor);
        return this;
    }

    /**
     * Both arguments are read as a position and a color resource id. A missing child is ignored.
     */
    private void setItemTextColor(int index, int selectedTextColor) {
        TextView textView = getItemView(index);
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), selectedTextColor));
        }
    }

    /**
     * The divider is 1px high and 32dp narrower than the popup. Its layout params are set after
     * addView, which is the point where the container provides them.
     */
    private void addDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(ContextCompat.getColor(context, R.color.LQ));
        container.addView(divider);
        ViewGroup.LayoutParams lp = divider.getLayoutParams();
        lp.height = 1;
        lp.width = getWidth() - SizeUtils.dp2px(32);
    }

    /**
     * Centers the menu on the anchor horizontally. yOffset only takes effect when the menu opens
     * below the anchor.
     */
    public void show(int yOffset) {
        showAtGravity(Gravity.CENTER, yOffset, 0);
    }

    public void show() {
        show(0);
    }

    /**
     * The dim uses the Activity of the anchor passed at construction, not the view passed to this
     * call.
     */
    @Override
    public void showAsDropDown(View anchor) {
        //让窗口变灰
        PopupUtils.setActivityAlpha(ViewUtil.getActivity(this.anchor), backgroundAlpha);
        super.showAsDropDown(anchor);
    }

    /**
     * The arguments are in the order gravity, yOffset, xOffset. Example at density 3: an anchor at
     * x = 500 and a popup of 342px give popNeededWidth = (int)(500 - 342 + 54.72) = 212. CENTER
     * with a 60px anchor and no padding then gives x = 30 + 212 = 242.
     */
    public void showAtGravity(int parentGravity, int yOffset, int xOffset) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int popNeededWidth = (int) (location[0] - getWidth() + getWidth() * 0.16) + xOffset;
        int x = 0;
        switch (parentGravity) {
            case Gravity.LEFT:
            case Gravity.START:
                x = popNeededWidth;
                break;
            case Gravity.RIGHT:
            case Gravity.END:
                int diff = (anchor.getWidth() - anchor.getPaddingLeft() + anchor.getPaddingRight()) / 2;
                x = popNeededWidth + anchor.getWidth() - anchor.getPaddingRight() - diff / 2;
                break;
            default:
            case Gravity.CENTER:
                x = (anchor.getWidth() - Math.abs(anchor.getPaddingLeft() - anchor.getPaddingRight())) / 2 + popNeededWidth;
                break;
        }

        int popHeight = getContentHeight();
        int y;
        // Opens above the anchor when its bottom edge plus the estimated menu height would pass
        // the screen height. The background padding is subtracted, so the menu box ends at the
        // anchor's top padding line.
        if ((location[1] + anchor.getMeasuredHeight() + popHeight) > getScreenHeight()) {
            int resId = useAltBackground ? R.drawable.ND : R.drawable.NI;
            Drawable dw = ContextCompat.getDrawable(context, resId);
            setBackgroundDrawable(dw);
            Rect bound = new Rect();
            dw.getPadding(bound);
            y = location[1] + anchor.getPaddingTop() - popHeight - bound.top - bound.bottom;

        } else {
            y = location[1] - anchor.getPaddingBottom() + anchor.getHeight() + yOffset;
            int resId = useAltBackground ? R.drawable.ND : R.drawable.NI;
            setBackgroundDrawable(ContextCompat.getDrawable(context, resId));
        }
        //处理全面屏下显示位置对主窗口虚拟按键的遮挡情况
        if (getWindow().findViewById(android.R.id.content).getSystemUiVisibility() == View.SYSTEM_UI_FLAG_FULLSCREEN) enterFullscreen();
        //让窗口变灰
        PopupUtils.setActivityAlpha(ViewUtil.getActivity(anchor), backgroundAlpha);
        // Gravity 0 places the popup at the computed x and y.
        super.showAtLocation(anchor, 0, x, y);
    }

    private int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Saves the current flags before adding FLAG_FULLSCREEN, so the dismiss listener can restore
     * them exactly.
     */
    private void enterFullscreen() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        savedFlags = lp.flags;
        lp.flags |= (WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(lp);
    }

    /**
     * Puts the saved flags back and sets fullscreen system UI visibility on the content view
     * again.
     */
    private void exitFullscreen() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags = savedFlags;
        getWindow().setAttributes(lp);
        getWindow().findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    private Window getWindow() {
        Activity activity = ExtensionKt.getActivityFromView(anchor);
        assert activity != null;
        return activity.getWindow();
    }

    /**
     * Estimates the height without measuring: 38dp for each TextView, plus the measured height of
     * each divider. A divider counts as 0 before its first measure.
     */
    private int getContentHeight() {
        int itemCnt = container.getChildCount();
        int size = 0;
        for (int i = 0; i < itemCnt; i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                size += ConvertUtils.dp2px(38);
            } else {
                size += child.getMeasuredHeight();
            }
        }
        return size;
    }

    private TextView getItemView(int index) {
        // With dividers, the items sit at even child positions. For example, item 2 is child 4.
        int realIdx = dividersEnabled ? index * 2 : index;
        return (TextView) container.getChildAt(realIdx);
    }

    public interface OnPopupItemClickListener {
        void onItemClick(TextView textView, int itemPosition);
    }

    public interface PopupDismissListener {
        void onPopupDismiss();
    }

    /**
     * The text colors are color resource ids. Highlighting stays off unless setSelectedTextColor
     * is called.
     */
    public static class Builder {

        private View anchor;
        private OnPopupItemClickListener itemClickListener;
        private int selectedTextColor = -1;

        private int defaultTextColor = R.color.LK;
        private float backgroundAlpha = 1.0f;
        private boolean dividersEnabled = true;
        //采用替代背景资源
        private boolean useAltBackground = false;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder(View anchor, float bgAlpha) {
            this.anchor = anchor;
            this.backgroundAlpha = bgAlpha;
        }

        public Builder setSelectedTextColor(int color) {
            this.selectedTextColor = color;
            return this;
        }

        public Builder setDefaultTextColor(int color) {
            this.defaultTextColor = color;
            return this;
        }

        public Builder setDividersEnabled(boolean dividersEnabled) {
            this.dividersEnabled = dividersEnabled;
            return this;
        }

        public Builder setItemClickListener(OnPopupItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public Builder setUseAltBackground(boolean useAltBackground) {
            this.useAltBackground = useAltBackground;
            return this;
        }

        /**
         * Copies the settings onto the new window after construction. Only items added afterwards
         * use the chosen colors and divider setting.
         */
        public MorePopupWindow build() {
            MorePopupWindow morePopupWindow = MorePopupWindow.create(anchor, backgroundAlpha);
            morePopupWindow.dividersEnabled = dividersEnabled;
            morePopupWindow.selectedTextColor = selectedTextColor;
            morePopupWindow.defaultTextColor = defaultTextColor;
            morePopupWindow.itemClickListener = itemClickListener;
            morePopupWindow.useAltBackground = useAltBackground;
            return morePopupWindow;
        }
    }

}
