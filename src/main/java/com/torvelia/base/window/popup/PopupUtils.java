/*
 * Builds Android PopupWindow panels for an activity: a full-screen text list, an animated tag
 * picker, and action panels placed next to an on-screen anchor view. Most factories follow the
 * same path. They inflate a layout, wire click listeners that report an integer index to a
 * caller's listener and usually dismiss, then set an animation style, outside touch and a
 * transparent ColorDrawable background. createTextListPopup and createFlexTagPopup only return the
 * window, so the caller must show it. The other factories show the window themselves, mostly by
 * comparing the anchor's getLocationOnScreen position with the screen height minus the status bar.
 * Dimming is shared through setActivityAlpha: a factory lowers the activity window's alpha and its
 * dismiss listener sets it back to 1.
 */
package com.torvelia.base.window.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.torvelia.base.R;
import com.torvelia.base.abs.IUserOperation;
import com.torvelia.base.adapter.reuse.UserTitleAdapter;
import com.torvelia.base.event.EventProxy;
import com.torvelia.base.event.bean.ShadowEvent;
import com.torvelia.base.util.KeyboardUtilExpand;
import com.torvelia.base.window.dialog.DialogUtils;
import com.torvelia.data.model.bean.content.ImageItem;
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity;
import com.torvelia.library.util.ApiUtil;
import com.torvelia.library.util.StatusBarUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no state; every member is static, and each call builds a new, independent window.
 */
public class PopupUtils {

    /**
     * Receives picks from the text-list and flex-tag popups; index is the tapped view's position
     * among its container's children at click time.
     */
    public interface SelectionCallback {
        void onOptionSelected(String text, int index);

        void onPopupDismissed();
    }

    /**
     * Returns a full-screen popup that has not been shown yet, with one row per string in items.
     * The activity is dimmed while this method runs, so the caller should show the window right
     * away. Otherwise the activity stays dimmed until the window is dismissed.
     */
    public static PopupWindow createTextListPopup(Activity activity, String[] items, SelectionCallback callback) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.popup_text_list, null);
        // Matching parent in both directions lets the window cover the screen, so a tap anywhere
        // off the rows reaches the root's click listener below instead of outside-touch handling.
        PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // An empty ColorDrawable gives a transparent background that is not null; on older
        // platform versions PopupWindow needs a background before it handles the back key and
        // outside touches.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.TextListPopupAnimation);
        popupWindow.setOutsideTouchable(false);

        ViewGroup container = root.findViewById(R.id.ll_items);

        // v_cancel and the root both dismiss, and either path runs the dismiss listener that
        // restores alpha and calls onPopupDismissed.
        root.findViewById(R.id.v_cancel).setOnClickListener(v -> popupWindow.dismiss());

        // An empty items array gives a popup that has only the cancel view and the backdrop.
        for (String item : items) {
            // The cast needs item_popup_text to inflate a TextView as its root; any other root
            // type fails here with ClassCastException.
            TextView textView = (TextView) activity.getLayoutInflater().inflate(R.layout.item_popup_text, null);
            textView.setText(item);
            textView.setOnClickListener(v -> {
                popupWindow.dismiss();
                // The index comes from indexOfChild, not from the loop. It matches the array
                // position only while ll_items holds no other children: with an empty container,
                // tapping the third item reports index 2.
                int index = container.indexOfChild(v);
                callback.onOptionSelected(item, index);
            });
            container.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }

        // Dims to 0.6 now; the dismiss listener below sets alpha back to 1f and clears the dim
        // flag.
        setActivityAlpha(activity, 0.6f);
        popupWindow.setOnDismissListener(() -> {
            setActivityAlpha(activity, 1f);
            callback.onPopupDismissed();
        });

        // Row clicks are consumed by the rows' own listeners, so only taps on empty areas of the
        // root reach this dismiss.
        root.setOnClickListener(v -> popupWindow.dismiss());

        return popupWindow;
    }

    /**
     * 设置activity透明度
     *
     * @param activity the activity to be operated
     * @param alpha    alpha value
     */
    public static void setActivityAlpha(Activity activity, float alpha) {
        // params is the window's attribute object; the new alpha takes effect only when
        // setAttributes pushes it back at the end. The comparison is an exact float check: 1f
        // clears FLAG_DIM_BEHIND, and any other value, such as 0.6f or 0.5f, adds it. A value like
        // 0.999f would therefore leave the dim flag on.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        if (alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    /**
     * Returns an unshown popup of the given pixel height that lays items out as wrapping tags in a
     * FlexboxLayout. The tag at selectedIndex starts selected, so an index outside the array, such
     * as -1, selects none. The tags are revealed by a height clip after the first layout, and
     * every dismissal path collapses them in reverse.
     */
    public static PopupWindow createFlexTagPopup(Activity activity, String[] items, int selectedIndex, int height, SelectionCallback callback) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.popup_flex_tag, null);
        FlexboxLayout tagContainer = root.findViewById(R.id.flex_tags);
        // A call to dismiss() on this window runs a 200 ms collapse first, and calls made while it
        // runs are ignored. Only dismissImmediately() at animation end really closes it. onPopupDismissed() fires at the
        // start of the collapse, before the window is gone.
        PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, height) {
            // Guards against starting a second collapse while one is running; it is reset only
            // after the window has truly closed.
            private boolean dismissing;

            @Override
            public void dismiss() {
                if (dismissing) {
                    return;
                }
                dismissing = true;
                // Animates from the container's current laid-out height down to 0. The same
                // animated value drives both the clip and the backdrop fade.
                ValueAnimator animator = ValueAnimator.ofInt(tagContainer.getHeight(), 0).setDuration(200);
                animator.addUpdateListener(it -> {
                    applyClipAnimation(it, tagContainer);
                    // The backdrop alpha falls from 255 to 0 as the fraction rises: at fraction
                    // 0.5 it is (int) 127.5 = 127. mutate() keeps the alpha change from leaking to
                    // other drawables that share the same resource state. The root layout must
                    // have a background, or getBackground() returns null here.
                    root.getBackground().mutate().setAlpha((int) (255f - it.getAnimatedFraction() * 255));
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // super.dismiss() runs through dismissImmediately() so the override is
                        // skipped. Clearing the flag afterwards lets the same instance animate
                        // again if it is shown a second time.
                        dismissImmediately();
                        dismissing = false;
                    }
                });
                animator.start();
                callback.onPopupDismissed();
            }

            // Reachable only from inside this anonymous subclass; it closes the window with no
            // animation.
            public void dismissImmediately() {
                super.dismiss();
            }
        };
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.FlexTagPopupAnimation);
        // With outside touch and focus both on, taps outside the window and the back key route
        // through the overridden dismiss(), so they also collapse with the animation.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        for (int i = 0; i < items.length; i++) {
            TextView textView = new TextView(activity);
            String item = items[i];
            textView.setTextColor(activity.getResources().getColorStateList(R.color.tag_text_selector));
            textView.setBackgroundResource(R.drawable.bg_tag_selector);
            textView.setGravity(Gravity.CENTER);
            // dp2px converts at the current density, so at density 3 the padding is 48 px per side
            // and the minimum height is 102 px. setTextSize(float) takes its value in sp.
            textView.setPadding(ConvertUtils.dp2px(16), 0, ConvertUtils.dp2px(16), 0);
            textView.setMinHeight(ConvertUtils.dp2px(34));
            textView.setSelected(i == selectedIndex);
            textView.setText(item);
            textView.setTextSize(14);
            // dismiss() starts the collapse and calls onPopupDismissed first, so a caller gets
            // onPopupDismissed before onOptionSelected for the same tap.
            textView.setOnClickListener(v -> {
                popupWindow.dismiss();
                int index = tagContainer.indexOfChild(v);
                callback.onOptionSelected(item, index);
            });
            tagContainer.addView(textView);
        }

        // Waits for a layout pass because getHeight() is 0 until the tags have been measured.
        tagContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener hands itself to ApiUtil for removal before it animates, then
                // expands from 0 to the measured height over 200 ms.
                ApiUtil.removeGlobalLayoutListener(tagContainer.getViewTreeObserver(), this);
                ValueAnimator animator = ValueAnimator.ofInt(0, tagContainer.getHeight()).setDuration(200);
                animator.addUpdateListener(it -> {
                    applyClipAnimation(it, tagContainer);
                    // The backdrop fades in as 255 times the fraction: at 0.5 that is (int) 127.5
                    // = 127, reaching 255 at the end.
                    root.getBackground().mutate().setAlpha((int) (255f * it.getAnimatedFraction()));
                });
                animator.start();
            }
        });

        // Tags consume their own clicks, so only taps on the root outside them start the collapse.
        root.setOnClickListener(v -> popupWindow.dismiss());
        return popupWindow;
    }

    /**
     * 应用剪切动画，以达到高度属性动画的目的
     */
    private static void applyClipAnimation(ValueAnimator animation, FlexboxLayout tagContainer) {
        // The value is an Integer because both animators are built with ofInt. The clip rectangle
        // starts at the top edge, so the content is shown or hidden from the bottom up. Only
        // drawing is clipped; the container's laid-out size stays the same throughout.
        int height = (int) animation.getAnimatedValue();
        ViewCompat.setClipBounds(tagContainer, new Rect(0, 0, tagContainer.getWidth(), height));
    }

    /**
     * 展示来源复制删除面板
     *
     * @param activity 当前活动
     * @param source   来源名称
     * @param listener 点击监听
     */
    public static PopupWindow showSourcePopup(Activity activity, View showView, String source, DialogUtils.OnSelectClickListener listener) {
        // Places the panel above or below the anchor and picks a matching arrow background. It
        // posts ShadowEvent(true) after showing and ShadowEvent(false) from the dismiss listener.
        int[] location = new int[2];
        showView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // y is an on-screen coordinate, while screenHeight excludes the status bar. Every
        // placement decision below compares y with half of this reduced height.
        int screenHeight = ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(activity);
        int screenWidth = ScreenUtils.getScreenWidth();
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_source, null);
        View bgLayout = view.findViewById(R.id.layout_source_bg);
        // An anchor in the lower half gets a downward arrow, and one in the upper half gets an
        // upward arrow. An anchor x beyond screenWidth minus 60dp picks the right-shifted arrow.
        // At 1080 px wide and density 3, that cutoff is 1080 - 180 = 900, so x = 950 uses the
        // _right drawable.
        if (y > screenHeight / 2) {
            if (x <= screenWidth - ConvertUtils.dp2px(60)) {
                bgLayout.setBackgroundResource(R.drawable.bg_source_arrow_down);
            } else {
                bgLayout.setBackgroundResource(R.drawable.bg_source_arrow_down_right);
            }
        } else {
            if (x <= screenWidth - ConvertUtils.dp2px(60)) {
                bgLayout.setBackgroundResource(R.drawable.bg_source_arrow_up);
            } else {
                bgLayout.setBackgroundResource(R.drawable.bg_source_arrow_up_right);
            }
        }

        TextView sourceTv = view.findViewById(R.id.tv_source);
        // The source string is concatenated as is, so a null source shows the text null after the
        // prefix.
        sourceTv.setText("来源：" + source);
        TextView deleteTv = view.findViewById(R.id.tv_delete);
        TextView copyTv = view.findViewById(R.id.tv_copy);
        TextView reportTv = view.findViewById(R.id.tv_report);
        // Full screen width and focusable=true, so the popup takes focus while it is open.
        final PopupWindow window = new PopupWindow(view, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Indices sent to the listener: source -1, copy 0, delete 2, report 1.
        sourceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(-1);
                }
                window.dismiss();
            }
        });
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(0);
                }
                window.dismiss();
            }
        });
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(2);
                }
                window.dismiss();
            }
        });
        reportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                window.dismiss();
            }
        });
        // Pairs with the ShadowEvent(true) posted after showing, so every dismissal path,
        // including outside taps, sends false.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventProxy.INSTANCE.postShadow(new ShadowEvent(false));
            }
        });
        window.setAnimationStyle(R.style.ActionPopupAnimation);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable());
        // Lower half: the Gravity.BOTTOM offset is screenHeight - y. With a height of 2000 and y =
        // 1500, the panel's bottom sits 500 px above the bottom edge. Upper half: the panel's top
        // is placed at y plus 10dp.
        if (y > screenHeight / 2) {
            window.showAtLocation(showView, Gravity.BOTTOM, 0, screenHeight - y);
        } else {
            window.showAtLocation(showView, Gravity.TOP, 0, ConvertUtils.dp2px(10) + y);
        }
        // Posted only after showAtLocation returns, after the window has been added.
        EventProxy.INSTANCE.postShadow(new ShadowEvent(true));
        return window;
    }

    /**
     * 展示用户佩戴头衔的面板
     */
    public static PopupWindow showUserTitlePopup(Context context, UserTitleListEntity infoList, View showView) {
        // Shows the titles from infoList in a RecyclerView inside a popup 20dp narrower on each
        // side than the screen. The activity is dimmed only when context is an Activity, since
        // setActivityAlpha needs an Activity.
        int[] location = new int[2];
        showView.getLocationOnScreen(location);
        int y = location[1];
        int screenHeight = ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(context);
        int screenWidth = ScreenUtils.getScreenWidth();
        View titleView = LayoutInflater.from(context).inflate(R.layout.popup_user_title, null);
        RecyclerView infoListRv = titleView.findViewById(R.id.rv_title_list);
        infoListRv.setLayoutManager(new LinearLayoutManager(context));
        UserTitleAdapter infoAdapter = new UserTitleAdapter(true);
        infoAdapter.bindToRecyclerView(infoListRv);
        // infoList must not be null; its list becomes the adapter's data before the window is
        // shown.
        infoAdapter.setNewData(infoList.getAllTitleList());
        int margin = ConvertUtils.dp2px(20);
        final PopupWindow window = new PopupWindow(titleView, screenWidth - margin * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.UserTitlePopupAnimation);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable());

        // The test is strictly less than half here, so an anchor exactly at screenHeight / 2 takes
        // the bottom branch. That branch places the panel's bottom 30dp above the offset
        // screenHeight - y.
        boolean topLocation = y < (screenHeight / 2);
        if (topLocation) {
            // Upper-half anchors get the panel's top 40dp below the anchor's on-screen y, which is
            // 120 px at density 3.
            window.showAtLocation(showView, Gravity.TOP, 0, y + ConvertUtils.dp2px(40));
        } else {
            window.showAtLocation(showView, Gravity.BOTTOM, 0, screenHeight - y + ConvertUtils.dp2px(30));
        }

        // Dimming starts after the window is shown, and the dismiss listener is only set in this
        // branch, so a plain Context neither dims nor restores.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            setActivityAlpha(activity, 0.6f);
            window.setOnDismissListener(() -> setActivityAlpha(activity, 1f));
        }

        return window;
    }

    /**
     * 展示 "内容" 操作面板
     */
    public static PopupWindow showContentActionPopup(Activity activity, View showView, DialogUtils.OnSelectClickListener listener) {
        // Shows a two-action panel beside the anchor: tv_content reports 0 and tv_edit reports 1,
        // and either one then dismisses. focusable=false leaves input focus with the activity
        // while the panel is open.
        int[] location = new int[2];
        showView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int screenHeight = ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_content_action, null);
        TextView copyTv = view.findViewById(R.id.tv_content);
        TextView editTv = view.findViewById(R.id.tv_edit);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(0);
                }
                window.dismiss();
            }
        });
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                window.dismiss();
            }
        });

        window.setAnimationStyle(R.style.ActionPopupAnimation);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable());
        // Offsets are measured from the bottom-start corner. At density 3 with x = 300 and y =
        // 1200 on a 2000 px usable height, the panel's left edge sits at 210 px and its bottom 872
        // px above the bottom edge.
        window.showAtLocation(showView, Gravity.BOTTOM | Gravity.START, x - ConvertUtils.dp2px(30), screenHeight - y + ConvertUtils.dp2px(24));
        return window;
    }

    /**
     * 底部提示弹窗
     */
    public static PopupWindow showUserOperationPopup(Activity activity, int mode, @NotNull IUserOperation operation) {
        // Shows a bottom panel centred horizontally, 16dp narrower than the screen, and dims the
        // activity to 0.5 until it is dismissed.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_user_operation, null);
        boolean havNavigation = KeyboardUtilExpand.isNavigationBarExist(activity);
        int bottomMargin = ConvertUtils.dp2px(12);
        int btnMargin = ConvertUtils.dp2px(16);
        // The bottom offset is 12dp plus the navigation bar height when one exists. At density 3
        // with a 126 px bar, that is 36 + 126 = 162 px.
        if (havNavigation) {
            int bottomHeight = KeyboardUtilExpand.getBottomBarHeight(activity);
            bottomMargin = bottomMargin + bottomHeight;
        }
        final PopupWindow window = new PopupWindow(view, ScreenUtils.getScreenWidth() - btnMargin, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setActivityAlpha(activity, 0.5f);
        window.setOnDismissListener(() -> setActivityAlpha(activity, 1f));
        window.setAnimationStyle(R.style.BottomPopupAnimation);
        window.setOutsideTouchable(true);
        // The empty BitmapDrawable serves the same purpose as the ColorDrawable in the other
        // factories: a transparent background that is not null.
        window.setBackgroundDrawable(new BitmapDrawable());
        // Anchored to the decor view, so placement follows the activity window, not any particular
        // view. Buttons are bound after showing; their listeners only need the views to exist.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, bottomMargin);
        //设置点击操作
        bindUserOperationButtons(view, window, mode, operation);
        return window;
    }

    /**
     * Wires the three buttons. Each one dismisses first; tv_operation then calls onReport and
     * tv_toggle calls onUnfollow, while tv_dismiss only closes the panel.
     */
    private static void bindUserOperationButtons(View view, PopupWindow window, int mode, @NotNull IUserOperation operation) {
        TextView cancelBtn = view.findViewById(R.id.tv_operation);
        TextView disableBtn = view.findViewById(R.id.tv_toggle);
        TextView enableBtn = view.findViewById(R.id.tv_dismiss);

        // mode 2 selects the active toggle label, and every other mode gets the default one.
        disableBtn.setText(view.getContext().getString(mode == 2 ? R.string.user_operation_toggle_active : R.string.user_operation_toggle_default));
        cancelBtn.setOnClickListener(v -> {
            window.dismiss();
            operation.onReport();
        });
        disableBtn.setOnClickListener(v -> {
            window.dismiss();
            operation.onUnfollow();
        });
        enableBtn.setOnClickListener(v -> window.dismiss());
    }

    /**
     * 链接文本转换弹窗提示
     */
    public static PopupWindow showLinkTextSwitchPopup(Activity activity, View showView, int linkType,
                                                      View.OnClickListener listener, View.OnClickListener editListener,
                                                      PopupWindow.OnDismissListener dismissListener) {
        // Shows a two-button panel under showView. The horizontal offset and the label on
        // tv_switch depend on linkType: 2 follows the caret in an EditText, 0 and every other
        // value centre the panel.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_link_switch, null);
        ImageView linkTv = view.findViewById(R.id.iv_link);
        TextView editTv = view.findViewById(R.id.tv_switch);

        //计算位置
        int moveX = 0;
        int testWidth = ConvertUtils.dp2px(205);
        if (linkType == 2) {
            if (showView instanceof EditText) {
                EditText editText = (EditText) showView;
                // The caret's x is estimated as the width of one wide glyph times the selection
                // start. This treats every character as that width and ignores line wraps.
                float width = editText.getPaint().measureText("我");
                int showHalfWidth = testWidth / 2;
                int lineWidth = (int) (width * editText.getSelectionStart());
                // The panel is shifted so its centre tracks the caret, but it never goes left of
                // the anchor. With a 615 px panel (205dp at density 3), a 42 px glyph and
                // selection start 10, lineWidth = 420, and 420 - 307 = 113.
                moveX = lineWidth < showHalfWidth ? 0 : (lineWidth - showHalfWidth);
            }

            editTv.setText("切换为卡片");
        } else {
            //为了使布局居中
            moveX = (ScreenUtils.getScreenWidth() - testWidth) / 2;
            if (linkType == 0) {
                editTv.setText("切换为链接");
            } else {
                editTv.setText("切换为文本");
            }
        }

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Both buttons dismiss only inside the null check, so with a null listener a tap does
        // nothing and the panel stays open.
        linkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                    window.dismiss();
                }
            }
        });
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editListener != null) {
                    editListener.onClick(v);
                    window.dismiss();
                }
            }
        });

        window.setAnimationStyle(R.style.ActionPopupAnimation);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable());
        window.showAsDropDown(showView, moveX, 0);

        // The caller's dismiss listener is wrapped so a null one is simply skipped.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        return window;
    }

    /**
     * 图片编辑弹窗提示
     */
    public static PopupWindow showImageEditPopup(Activity activity, View showView, final ImageItem imageItem, DialogUtils.OnSelectClickListener listener, PopupWindow.OnDismissListener dismissListener) {
        // Shows an image action panel and picks a layout that sits above or below the anchor. The
        // two size icons report 0 and 1 only when that action applies to the image's current
        // shrink state; iv_link reports 2 and iv_delete reports 3. Every tap dismisses.
        int[] location = new int[2];
        showView.getLocationOnScreen(location);
        int y = location[1];
        int screenHeight = ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(activity);
        int realHeight;
        View view;
        if (y > screenHeight / 2) {
            view = LayoutInflater.from(activity).inflate(R.layout.popup_image_edit_above, null);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.popup_image_edit_below, null);
        }
        ImageView deleteIv = view.findViewById(R.id.iv_expand);
        ImageView copyIv = view.findViewById(R.id.iv_shrink);
        ImageView linkIv = view.findViewById(R.id.iv_link);
        ImageView cutIv = view.findViewById(R.id.iv_delete);
        // The icons reflect isShrink() at creation. The click checks read isShrink() again at tap
        // time, so the reported index follows the item's state then.
        if (imageItem.isShrink()) {
            deleteIv.setImageResource(R.drawable.ic_image_expand);
            copyIv.setImageResource(R.drawable.ic_image_shrink_disabled);
        } else {
            deleteIv.setImageResource(R.drawable.ic_image_expand_disabled);
            copyIv.setImageResource(R.drawable.ic_image_shrink);
        }
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageItem.isShrink() && listener != null) {
                    listener.onItemSelected(0);
                }
                window.dismiss();
            }
        });
        copyIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!imageItem.isShrink() && listener != null) {
                    listener.onItemSelected(1);
                }
                window.dismiss();
            }
        });
        linkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(2);
                }
                window.dismiss();
            }
        });
        cutIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(3);
                }
                window.dismiss();
            }
        });

        window.setAnimationStyle(R.style.ActionPopupAnimation);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable());
        // realHeight approximates the image block's height: 90dp when shrunk, otherwise the item's
        // image height in pixels. A non-empty name adds 20dp.
        if (imageItem.isShrink()) {
            realHeight = ConvertUtils.dp2px(90);
        } else {
            realHeight = imageItem.getImageHeight();
        }
        if (!TextUtils.isEmpty(imageItem.getImageName())) {
            realHeight += ConvertUtils.dp2px(20);
        }
        // Lower half: with a 2000 px height, y = 1200 and realHeight 600, the BOTTOM offset is
        // 2000 - 1200 - 600 = 200. Upper half: the panel's top goes below the block at y plus 10dp
        // plus realHeight.
        if (y > screenHeight / 2) {
            window.showAtLocation(showView, Gravity.BOTTOM, 0, screenHeight - y - realHeight);
        } else {
            window.showAtLocation(showView, Gravity.TOP, 0, y + ConvertUtils.dp2px(10) + realHeight);
        }
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        return window;
    }

    /**
     * 图片编辑弹窗提示
     */
    public static PopupWindow showImageFilterPopup(Activity activity, View showView,
                                                   Boolean note, Boolean water, int pattern,
                                                   DialogUtils.OnSelectClickListener listener) {
        // Shows six filter icons and keeps their on/off state in each view's Boolean tag instead
        // of in fields. Note and water are independent toggles. White, black, normal and comic
        // (patterns 5 to 8) are mutually exclusive, and white also disables note and water. Taps
        // report indices 0 to 5 and never dismiss the panel. note and water are unboxed, so
        // passing null throws.
        int[] location = new int[2];
        showView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int screenHeight = ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_image_filter, null);
        ImageView noteIv = view.findViewById(R.id.iv_note);
        ImageView waterIv = view.findViewById(R.id.iv_water);
        ImageView whiteIv = view.findViewById(R.id.iv_white);
        ImageView blackIv = view.findViewById(R.id.iv_black);
        ImageView normalIv = view.findViewById(R.id.iv_normal);
        ImageView comicIv = view.findViewById(R.id.iv_comic);

        noteIv.setImageResource(R.drawable.ic_filter_note);
        waterIv.setImageResource(R.drawable.ic_filter_water);
        whiteIv.setImageResource(R.drawable.ic_filter_white);
        blackIv.setImageResource(R.drawable.ic_filter_black);
        normalIv.setImageResource(R.drawable.ic_filter_normal);
        comicIv.setImageResource(R.drawable.ic_filter_comic);
        if (note) {
            noteIv.setImageResource(R.drawable.ic_filter_note_selected);
        }
        // Tags are set on every icon before any listener runs, because each listener casts
        // getTag() to Boolean.
        noteIv.setTag(note);
        if (water) {
            waterIv.setImageResource(R.drawable.ic_filter_water_selected);
        }
        waterIv.setTag(water);
        // Pattern 5 also disables note and water and shows their disabled icons, but their tags
        // keep the passed values. Turning white off later redraws them from those tags. A pattern
        // outside 5 to 8 leaves all four pattern icons unselected.
        if (pattern == 5) {
            whiteIv.setImageResource(R.drawable.ic_filter_white_selected);
            noteIv.setEnabled(false);
            waterIv.setEnabled(false);
            noteIv.setImageResource(R.drawable.ic_filter_note_disabled);
            waterIv.setImageResource(R.drawable.ic_filter_water_disabled);
        } else if (pattern == 6) {
            blackIv.setImageResource(R.drawable.ic_filter_black_selected);
        } else if (pattern == 7) {
            normalIv.setImageResource(R.drawable.ic_filter_normal_selected);
        } else if (pattern == 8) {
            comicIv.setImageResource(R.drawable.ic_filter_comic_selected);
        }
        whiteIv.setTag(pattern == 5);
        blackIv.setTag(pattern == 6);
        normalIv.setTag(pattern == 7);
        comicIv.setTag(pattern == 8);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        noteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks only arrive while the view is enabled, so this toggle is blocked while
                // white is on. The listener receives 0 for both on and off, so the caller must
                // track the state itself.
                Boolean isNote = !((Boolean) noteIv.getTag());
                if (isNote) {
                    noteIv.setImageResource(R.drawable.ic_filter_note_selected);
                } else {
                    noteIv.setImageResource(R.drawable.ic_filter_note);
                }
                noteIv.setTag(isNote);
                if (listener != null) {
                    listener.onItemSelected(0);
                }
            }
        });
        waterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isWater = !((Boolean) waterIv.getTag());
                if (isWater) {
                    waterIv.setImageResource(R.drawable.ic_filter_water_selected);
                } else {
                    waterIv.setImageResource(R.drawable.ic_filter_water);
                }
                waterIv.setTag(isWater);
                if (listener != null) {
                    listener.onItemSelected(1);
                }
            }
        });
        // Turning white on clears the other three pattern tags and disables note and water.
        // Turning it off re-enables them and redraws their icons from their tags. Index 2 is
        // reported in both directions.
        whiteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isSelect = !((Boolean) whiteIv.getTag());
                if (isSelect) {
                    whiteIv.setImageResource(R.drawable.ic_filter_white_selected);
                    blackIv.setImageResource(R.drawable.ic_filter_black);
                    normalIv.setImageResource(R.drawable.ic_filter_normal);
                    comicIv.setImageResource(R.drawable.ic_filter_comic);
                    noteIv.setEnabled(false);
                    waterIv.setEnabled(false);
                    noteIv.setImageResource(R.drawable.ic_filter_note_disabled);
                    waterIv.setImageResource(R.drawable.ic_filter_water_disabled);
                    blackIv.setTag(false);
                    normalIv.setTag(false);
                    comicIv.setTag(false);
                } else {
                    whiteIv.setImageResource(R.drawable.ic_filter_white);
                    noteIv.setEnabled(true);
                    waterIv.setEnabled(true);
                    if ((Boolean) noteIv.getTag()) {
                        noteIv.setImageResource(R.drawable.ic_filter_note_selected);
                    } else {
                        noteIv.setImageResource(R.drawable.ic_filter_note);
                    }
                    if ((Boolean) waterIv.getTag()) {
                        waterIv.setImageResource(R.drawable.ic_filter_water_selected);
                    } else {
                        waterIv.setImageResource(R.drawable.ic_filter_water);
                    }
                }
                whiteIv.setTag(isSelect);
                if (listener != null) {
                    listener.onItemSelected(2);
                }
            }
        });
        // Selecting black clears the other pattern tags and re-enables note and water, in case
        // white had disabled them. Deselecting only resets black's own icon, so all four patterns
        // can end up off.
        blackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isSelect = !((Boolean) blackIv.getTag());
                if (isSelect) {
                    whiteIv.setImageResource(R.drawable.ic_filter_white);
                    blackIv.setImageResource(R.drawable.ic_filter_black_selected);
                    normalIv.setImageResource(R.drawable.ic_filter_normal);
                    comicIv.setImageResource(R.drawable.ic_filter_comic);
                    if ((Boolean) noteIv.getTag()) {
                        noteIv.setImageResource(R.drawable.ic_filter_note_selected);
                    } else {
                        noteIv.setImageResource(R.drawable.ic_filter_note);
                    }
                    if ((Boolean) waterIv.getTag()) {
                        waterIv.setImageResource(R.drawable.ic_filter_water_selected);
                    } else {
                        waterIv.setImageResource(R.drawable.ic_filter_water);
                    }
                    whiteIv.setTag(false);
                    normalIv.setTag(false);
                    comicIv.setTag(false);
                    noteIv.setEnabled(true);
                    waterIv.setEnabled(true);
                } else {
                    blackIv.setImageResource(R.drawable.ic_filter_black);
                }
                blackIv.setTag(isSelect);
                if (listener != null) {
                    listener.onItemSelected(3);
                }
            }
        });
        // Same exclusive toggle as black, with index 4 and the normal icons.
        normalIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isSelect = !((Boolean) normalIv.getTag());
                if (isSelect) {
                    whiteIv.setTag(false);
                    blackIv.setTag(false);
                    comicIv.setTag(false);
                    noteIv.setEnabled(true);
                    waterIv.setEnabled(true);
                    whiteIv.setImageResource(R.drawable.ic_filter_white);
                    blackIv.setImageResource(R.drawable.ic_filter_black);
                    normalIv.setImageResource(R.drawable.ic_filter_normal_selected);
                    comicIv.setImageResource(R.drawable.ic_filter_comic);
                    if ((Boolean) noteIv.getTag()) {
                        noteIv.setImageResource(R.drawable.ic_filter_note_selected);
                    } else {
                        noteIv.setImageResource(R.drawable.ic_filter_note);
                    }
                    if ((Boolean) waterIv.getTag()) {
                        waterIv.setImageResource(R.drawable.ic_filter_water_selected);
                    } else {
                        waterIv.setImageResource(R.drawable.ic_filter_water);
                    }
                } else {
                    normalIv.setImageResource(R.drawable.ic_filter_normal);
                }
                normalIv.setTag(isSelect);
                if (listener != null) {
                    listener.onItemSelected(4);
                }
            }
        });
        // Same exclusive toggle as black, with index 5 and the comic icons.
        comicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isSelect = !((Boolean) comicIv.getTag());
                if (isSelect) {
                    whiteIv.setTag(false);
                    blackIv.setTag(false);
                    normalIv.setTag(false);
                    noteIv.setEnabled(true);
                    waterIv.setEnabled(true);
                    whiteIv.setImageResource(R.drawable.ic_filter_white);
                    blackIv.setImageResource(R.drawable.ic_filter_black);
                    normalIv.setImageResource(R.drawable.ic_filter_normal);
                    comicIv.setImageResource(R.drawable.ic_filter_comic_selected);
                    if ((Boolean) noteIv.getTag()) {
                        noteIv.setImageResource(R.drawable.ic_filter_note_selected);
                    } else {
                        noteIv.setImageResource(R.drawable.ic_filter_note);
                    }
                    if ((Boolean) waterIv.getTag()) {
                        waterIv.setImageResource(R.drawable.ic_filter_water_selected);
                    } else {
                        waterIv.setImageResource(R.drawable.ic_filter_water);
                    }
                } else {
                    comicIv.setImageResource(R.drawable.ic_filter_comic);
                }
                comicIv.setTag(isSelect);
                if (listener != null) {
                    listener.onItemSelected(5);
                }
            }
        });

        window.setAnimationStyle(R.style.ActionPopupAnimation);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable());
        // Anchored to the bottom edge, 24dp above the anchor's on-screen y, and shifted 50dp left
        // of centre (150 px at density 3).
        window.showAtLocation(showView, Gravity.BOTTOM, 0 - ConvertUtils.dp2px(50), screenHeight - y + ConvertUtils.dp2px(24));
        return window;
    }
}
