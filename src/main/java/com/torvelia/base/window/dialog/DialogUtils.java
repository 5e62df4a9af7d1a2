/*
 * Builds and shows the app's dialogs: info and confirm prompts, an app-update prompt tied to a
 * background download, bottom choice sheets, a wheel picker, and text-entry dialogs for links and
 * image notes. Each public method inflates a layout, wires its click listeners to the caller's
 * callback, sets window gravity and width, calls show() and usually returns the dialog so the
 * caller can dismiss it. Most button handlers call the callback and dismit the dialog, which is
 * safe because every callback is null-checked except in the info dialog. The update dialog is the
 * one with shared state: it registers a download callback with a global listener and removes it
 * when the dialog is dismissed.
 */
package com.torvelia.base.window.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.contrarywind.view.WheelView;
import com.torvelia.base.ExtensionKt;
import com.torvelia.base.R;
import com.torvelia.base.activity.JEventBackActivity;
import com.torvelia.base.adapter.reuse.UserTitleAdapter;
import com.torvelia.base.download.JDownloadCallBack;
import com.torvelia.base.download.JDownloadListener;
import com.torvelia.base.download.JDownloadOperator;
import com.torvelia.base.download.SimpleDownloadCallBack;
import com.torvelia.base.event.EventProxy;
import com.torvelia.base.util.KeyboardUtilExpand;
import com.torvelia.base.widget.ArrayWheelAdapter;
import com.torvelia.data.model.bean.AssistInfo;
import com.torvelia.data.model.bean.JhApkInfo;
import com.torvelia.data.model.bean.ucenter.UserTitleListEntity;
import com.torvelia.data.sp.PreferManager;
import com.torvelia.editor.model.panel.LinkModel;
import com.torvelia.library.widget.text.DownloadUpdateView;
import com.torvelia.vendor.UmengStatisticsMgr;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * 全局对话框
 */
public class DialogUtils {


    /**
     * Callback for the choice and picker dialogs. It receives a zero-based index: 0 and 1 for the
     * first and second rows of the two- and three-row sheets, or the current wheel row for the
     * game picker.
     */
    public interface OnSelectClickListener {
        void onItemSelected(int position);
    }

    /**
     * 信息提示框
     */
    public static AlertDialog showInfoDialog(Context context, DialogInfo info, IDialogClick click) {
        // Delegates to the shared builder, so the returned dialog is already showing and its
        // buttons already call the given click callback.
        return createInfoDialog(context, info, click, R.style.Xf);
    }

    /**
     * 非wifi下继续下载的弹窗
     */
    public static void showMobileDataWarning(Context context, IDialogClick click) {

        // The message passed here must keep its current wording, because the helper colors a fixed
        // character range rather than searching for the words.
        showHighlightedConfirmDialog(context, "继续下载",
                "检测到您当前是非WIFI网络，是否继续下载？", click);

    }

    /**
     * 显示带高亮的确认弹窗
     */
    private static void showHighlightedConfirmDialog(Context context, String title, String message, IDialogClick click) {
        // Fills a DialogInfo so the shared builder can lay out the buttons: the title doubles as
        // the confirm button text, and "取消" labels the other button.
        DialogInfo info = new DialogInfo();
        info.setPositiveText(title);
        info.setNegativeText("取消");
        info.setCancelable(true);
        SpannableString spannedMessage = new SpannableString(message);
        // Offsets 7 to 14 (end exclusive) pick characters 7 through 13 of the warning text,
        // "非WIFI网络". If the text changes, these offsets must change with it or the highlight lands
        // on the wrong words.
        spannedMessage.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.LX)), 7, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        info.setMessage(spannedMessage);
        // The layout is only inflated once the builder has called show() and setContentView, so
        // the image lookup below must come after this call or it would find nothing.
        AlertDialog dialog = createInfoDialog(context, info, click, R.style.Xf);
        ImageView imageView = dialog.findViewById(R.id.Qr);
        // The cast assumes the image's parent is a layout whose params support margins. The 50dp
        // bottom margin is converted to pixels for the current screen density, for example 150 px
        // at density 3.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        params.bottomMargin = ConvertUtils.dp2px(50);
        imageView.setImageResource(R.mipmap.WB);
        imageView.setLayoutParams(params);
    }

    //显示App更新的弹窗

    public static void showUpdateDialog(JhApkInfo info) {
        // The dialog is built on whichever activity is on top rather than on a passed context. A
        // finishing activity is skipped because a dialog on it could not be shown.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity.isFinishing()) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Xe).create();
        // Raises the window type before show() so the dialog is layered as a sub-window of the
        // activity.
        dialog.getWindow().setType(WindowManager.LayoutParams.LAST_SUB_WINDOW);
        try {
            // If show() throws, for example because the activity window is gone, the method gives
            // up before any download callback is registered, so nothing is left to clean up.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The custom layout is set after show() because AlertDialog installs its own content
        // during show(), which would otherwise replace this layout.
        dialog.setContentView(R.layout.Vq);

        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor an outside tap closes the dialog, so a force update can only be left
        // through the download button.
        dialog.setCancelable(false);

        TextView content = (TextView) dialog.findViewById(R.id.Uh);
        // 设置点击超出范围内能够滑动
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText(info.getApp_update_content());
        TextView version = dialog.findViewById(R.id.Un);
        version.setText(info.getVersionName());
        TextView update = (TextView) dialog.findViewById(R.id.SX);
        // Hiding the skip button for forced updates leaves no other way to close the dialog. The
        // listener below is still attached, but a gone view receives no clicks.
        if (info.isForceUpdate()) {
            update.setVisibility(View.GONE);//强制更新没有跳过按钮
        }
        // Skipping stores the shown version name under "upgradeIgnoreEdition" before tracking the
        // skip event. Because dismiss() runs first, the download callback is already unregistered
        // by the dismiss listener.
        update.setOnClickListener(v -> {
            dialog.dismiss();
            PreferManager.getDefaultPreferences()
                    .setKey("upgradeIgnoreEdition")
                    .setValue(info.getVersionName()).save();

            //统计点击跳过按钮
            UmengStatisticsMgr.INSTANCE.trackAppUpgradeSkip();

        });
        // The progress view starts out showing whatever state the check further down finds; the
        // callback below keeps it current while the dialog is open.
        DownloadUpdateView updateViewBtn = (DownloadUpdateView) dialog.findViewById(R.id.Uq);

        // The callback is shared with the global download listener and may see events for any
        // task. Each handler acts only when the task's tag equals this app's package name, so only
        // the app's own update download changes the dialog.
        JDownloadCallBack downloadCallBack = new SimpleDownloadCallBack() {
            // Total download size, cached on infoReady so progress() can compute a percentage
            // without asking again each time.
            private long totalL;

            @Override
            public void infoReady(@NotNull DownloadTask task, @NotNull BreakpointInfo info, boolean fromBreakpoint, @NotNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                // Tasks tagged with another package are downloads of other apps and are ignored.
                if (AppUtils.getAppPackageName().equals(task.getTag(R.id.Sm))) {
                    long currentOffset = info.getTotalOffset();
                    totalL = info.getTotalLength();
                    // Once a download is under way, the skip button's text changes to "后台更新", so
                    // closing the dialog leaves the download running.
                    update.setText("后台更新");
                    // A long beats Float.MIN_VALUE only when it is at least 1, so the bar moves
                    // only once some bytes exist. For example, 30 MB of 120 MB gives 30 / 120 ×
                    // 100 = 25.
                    if (currentOffset > Float.MIN_VALUE) {
                        updateViewBtn.setProgress(currentOffset * 1.0f / info.getTotalLength() * 100);
                    }
                }
            }

            @Override
            public void progress(@NotNull DownloadTask task, long currentOffset, @NotNull SpeedCalculator taskSpeed) {

                if (AppUtils.getAppPackageName().equals(task.getTag(R.id.Sm))) {
                    // Progress can arrive without infoReady having run for this callback, for
                    // example when the dialog opens on a download already in progress. The total
                    // is then read once from the stored breakpoint info.
                    if (totalL == 0) {
                        BreakpointInfo ifo = JDownloadOperator.INSTANCE.getBreakpointInfo(task);
                        if (ifo != null) {
                            totalL = ifo.getTotalLength();
                        }
                    }
                    update.setText("后台更新");
                    // Percentage as a float, computed the same way as in infoReady. For example,
                    // 60 MB of 120 MB gives 50.
                    updateViewBtn.setProgress(currentOffset * 1.0f / totalL * 100);

                }

            }

            // Adds nothing to the parent's behaviour; per-block progress is left to the base
            // class.
            @Override
            public void progressBlock(@NotNull DownloadTask task, int blockIndex, long currentOffset, @NotNull SpeedCalculator blockSpeed) {
                super.progressBlock(task, blockIndex, currentOffset, blockSpeed);
            }

            @Override
            public void taskEnd(@NotNull DownloadTask task, @NotNull EndCause cause, @Nullable Exception realCause, @NotNull SpeedCalculator taskSpeed) {
                // The three end causes handled below all reset the skip button to "暂不更新". Any
                // other cause leaves the dialog unchanged.
                if (AppUtils.getAppPackageName().equals(task.getTag(R.id.Sm))) {
                    // 下载任务出现错误或者完成
                    if (cause == EndCause.COMPLETED) {
                        // A completed download switches the bar to 100 with the install label, and
                        // the same click listener then starts the task again through the download
                        // operator.
                        updateViewBtn.setProgressText(100, "立即安装");
                        update.setText("暂不更新");
                    } else if (cause == EndCause.ERROR) {
                        updateViewBtn.setErrorText("错误");
                        update.setText("暂不更新");
                    } else if (cause == EndCause.CANCELED) {
                        updateViewBtn.setErrorText("暂停");
                        update.setText("暂不更新");
                    }
                }
            }
        };

        // Unregisters the callback on any dismiss, whether by skip or otherwise. Without this, the
        // global listener would keep a reference to the views of a dialog that is gone.
        dialog.setOnDismissListener(dialog1 -> JDownloadListener.INSTANCE.removeCallBack(downloadCallBack));

        // These fields are set before the status lookup below, which is given this info object,
        // and before startTask() uses it.
        info.setHasNewerVersion(true);
        info.setPackageName(AppUtils.getAppPackageName());

        //检查下载状态 这里是要进入页面就显示进度
        StatusUtil.Status status = JDownloadOperator.INSTANCE.getStatus(info);

        // A finished download needs no live updates, so the callback is only registered in the
        // else branch. The dismiss listener's remove call then has nothing to remove.
        if (status == StatusUtil.Status.COMPLETED) {
            updateViewBtn.setProgressText(100, "立即安装");
        } else {
            BreakpointInfo ifo = JDownloadOperator.INSTANCE.getBreakpointInfo(info);
            // Partial progress is shown only for a non-idle task with breakpoint data. An idle
            // task leaves the bar at its initial state even if old breakpoint data exists.
            if (ifo != null && status != StatusUtil.Status.IDLE) {
                updateViewBtn.setProgress(ifo.getTotalOffset() * 1.0f / ifo.getTotalLength() * 100);
            }
            // From here on, events from the global listener reach the callback above until the
            // dialog is dismissed.
            JDownloadListener.INSTANCE.addCallBack(downloadCallBack);
        }


        updateViewBtn.setOnClickListener(v -> {
            // Runtime permission requests exist only from Android 6.0 (API 23). Older versions
            // start the download directly in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String read = Manifest.permission.READ_EXTERNAL_STORAGE;
                // Read permission is requested with empty handlers, so its result does not affect
                // the download.
                EventProxy.INSTANCE.requestPermission(read, new JEventBackActivity.PCallback() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied() {

                    }
                });

                String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // The download starts and the click is tracked whether write permission is granted
                // or denied; the request only affects whether the permission dialog appears.
                EventProxy.INSTANCE.requestPermission(permission, new JEventBackActivity.PCallback() {
                    @Override
                    public void onGranted() {
                        JDownloadOperator.INSTANCE.startTask(info);
                        UmengStatisticsMgr.INSTANCE.trackAppUpgradeUpdate();
                    }

                    @Override
                    public void onDenied() {
                        JDownloadOperator.INSTANCE.startTask(info);
                        UmengStatisticsMgr.INSTANCE.trackAppUpgradeUpdate();
                    }
                });
            } else {
                // Before API 23 storage permissions are granted at install time, so the download
                // starts immediately.
                JDownloadOperator.INSTANCE.startTask(info);
                UmengStatisticsMgr.INSTANCE.trackAppUpgradeUpdate();
            }


        });


    }


    /**
     * Shared builder for the info-style dialogs. It shows the dialog first, then replaces its
     * content, so the caller can look up views in the layout as soon as this returns.
     */
    private static AlertDialog createInfoDialog(Context context, DialogInfo info, IDialogClick click, int themeId) {
        AlertDialog dialog = new AlertDialog.Builder(context, themeId).create();
        dialog.show();
        // Reads the cancelable flag from the DialogInfo for outside-tap handling. The close icon's
        // visibility in bindDialogInfo is also tied to this flag.
        dialog.setCanceledOnTouchOutside(!info.isCancelable());
        dialog.setContentView(R.layout.UT);
        bindDialogInfo(dialog, info);
        // Both the cancel and confirm buttons dismiss before calling back: cancel calls onShow()
        // and confirm calls onClick(). The click argument is not null-checked, so callers must
        // pass one.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            click.onShow();
        });
        dialog.findViewById(R.id.NT).setOnClickListener(v -> {
            dialog.dismiss();
            click.onClick();
        });
        //点击关闭按钮
        dialog.findViewById(R.id.Qo).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // When this flag is set, the dialog cannot be dismissed by back or outside tap, and the
        // cancel button is made invisible while still keeping its space. This runs after
        // bindDialogInfo, so it overrides the visibility set there.
        if (info.isShowNegative()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.btn_cancel).setVisibility(View.INVISIBLE);
        }
        return dialog;
    }

    /**
     * Copies the DialogInfo's texts, icon and flags onto the views of the layout set by
     * createInfoDialog. It must run after setContentView or every lookup returns null.
     */
    private static void bindDialogInfo(Dialog dialog, DialogInfo info) {
        TextView message = dialog.findViewById(R.id.SY);
        TextView title = dialog.findViewById(R.id.SZ);
        // The title keeps the layout's default text when none is supplied.
        if (info != null && !TextUtils.isEmpty(info.getTitle())) {
            title.setText(info.getTitle());
        }
        Button confirm = dialog.findViewById(R.id.NT);
        Button cancel = dialog.findViewById(R.id.btn_cancel);
        ImageView imgBtnCloseIv = dialog.findViewById(R.id.Qo);
        ImageView ivIcon = dialog.findViewById(R.id.Qr);
        //设置信息
        message.setText(info.getMessage());
        confirm.setText(info.getPositiveText());
        cancel.setText(info.getNegativeText());
        // The message view's visibility follows the showIcon flag, and the cancel button's follows
        // the showPositive flag.
        message.setVisibility(info.isShowIcon() ? View.VISIBLE : View.GONE);
        imgBtnCloseIv.setVisibility(info.isCancelable() ? View.VISIBLE : View.GONE);
        cancel.setVisibility(info.isShowPositive() ? View.VISIBLE : View.GONE);
        // An icon of 0 means none was set, so the layout's default image is kept.
        if (info.getIcon() != 0) {
            ivIcon.setImageResource(info.getIcon());
        }

    }

    //显示二选一对话框

    public static Dialog showBottomChoiceDialog(Context context, OnSelectClickListener listener) {
        // Bottom sheet with two rows. The first row reports 0 and the second reports 1, the
        // callback runs before the dismiss, and a null listener just dismisses.
        final Dialog dialog = new Dialog(context, R.style.Xc);
        View view = LayoutInflater.from(context).inflate(R.layout.Vm, null);
        TextView tvFromCamera = (TextView) view.findViewById(R.id.Tu);
        TextView tvFromGallery = (TextView) view.findViewById(R.id.Up);

        tvFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(0);
                }
                dialog.dismiss();
            }
        });

        tvFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The width is set to the full screen width in pixels so the sheet spans edge to edge at
        // the bottom.
        wlp.width = ScreenUtils.getScreenWidth();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }

    // 图片来源 dialog

    public static Dialog showPhotoSourceDialog(Context context, OnSelectClickListener listener) {
        // Reuses the two-row layout of showBottomChoiceDialog but relabels it for choosing a photo
        // source: 0 means camera ("拍照") and 1 means gallery.
        final Dialog dialog = new Dialog(context, R.style.Xc);
        View view = LayoutInflater.from(context).inflate(R.layout.Vm, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("选择照片");
        TextView tvFromCamera = (TextView) view.findViewById(R.id.Tu);
        tvFromCamera.setText("拍照");
        TextView tvFromGallery = (TextView) view.findViewById(R.id.Up);
        tvFromGallery.setText("从手机相册选择");

        tvFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(0);
                }
                dialog.dismiss();
            }
        });

        tvFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        wlp.width = ScreenUtils.getScreenWidth();
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }


    /**
     * A title plus one button whose label is the content argument. Tapping the button dismisses
     * the dialog and then calls onClick() on a non-null callback.
     */
    public static Dialog showSimpleMessageDialog(Context context, String title, String content, IDialogClick click) {
        Dialog dialog = new Dialog(context, R.style.Xf);
        View v = LayoutInflater.from(context).inflate(R.layout.Vp, null);
        TextView tvTitle = v.findViewById(R.id.OY);
        TextView tvOk = v.findViewById(R.id.OX);
        tvTitle.setText(title);
        tvOk.setText(content);
        tvOk.setOnClickListener(v1 -> {
            dialog.dismiss();
            if (click != null) {
                click.onClick();
            }
        });
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The attributes are written back unchanged apart from centered gravity, so the width
        // comes from the style and layout.
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }

    public static Dialog showSubmitSuccessDialog(Context context, IDialogClick click) {
        // The same one-button dialog with a fixed "提交成功" title and a "确定" button.
        return showSimpleMessageDialog(context, "提交成功", "确定", click);
    }

    public static Dialog showHtmlDialog(Context context, String dialogTitle, String htmlString) {
        Dialog dialog = new Dialog(context, R.style.Xf);
        View v = LayoutInflater.from(context).inflate(R.layout.Vr, null);
        TextView tvTitle = v.findViewById(R.id.OH);
        TextView tvContent = v.findViewById(R.id.OG);
        TextView ivClose = v.findViewById(R.id.OF);
        tvTitle.setText(dialogTitle);
        // The HTML is inserted into a formatted string resource first, and only then parsed into
        // styled text, so markup in that resource wraps the caller's HTML.
        tvContent.setText(Html.fromHtml(context.getString(R.string.WT, htmlString)));
        // The close view is the only way out set up here; back and outside taps follow the dialog
        // style's defaults.
        ivClose.setOnClickListener(v1 -> dialog.dismiss());
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }

    /**
     * 显示用户称号的Dialog
     */
    public static Dialog showUserTitleDialog(Context context, UserTitleListEntity titleListEntity) {
        // Lists the entity's titles in a vertical RecyclerView. The adapter is bound to the list
        // before data is set, so setNewData refreshes the bound list directly.
        Dialog dialog = new Dialog(context, R.style.Xf);
        View v = LayoutInflater.from(context).inflate(R.layout.Vs, null);
        RecyclerView rvTitle = v.findViewById(R.id.OZ);
        rvTitle.setLayoutManager(new LinearLayoutManager(context));
        UserTitleAdapter adapter = new UserTitleAdapter(true);
        adapter.bindToRecyclerView(rvTitle);
        adapter.setNewData(titleListEntity.getAllTitleList());
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        int padding = ConvertUtils.dp2px(20);
        // The dialog leaves a 20dp gap on each side. For example, with a 1080 px screen at density
        // 3, the width is 1080 − 2 × 60 = 960 px.
        wlp.width = ScreenUtils.getScreenWidth() - padding * 2;
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }

    /**
     * 显示用户协议及隐私政策dialog
     */

    public static Dialog showAgreementDialog(Context context) {
        // Both the agree and disagree views only dismiss. Together with setCancelable(false)
        // below, these buttons are the only way to close it.
        Dialog dialog1 = new Dialog(context, R.style.Xf);
        View rootView = LayoutInflater.from(context).inflate(R.layout.Ve, null);
        TextView disAgreeTV = rootView.findViewById(R.id.OL);
        disAgreeTV.setOnClickListener(view -> dialog1.dismiss());

        TextView agreeTV = rootView.findViewById(R.id.OI);
        agreeTV.setOnClickListener(view -> dialog1.dismiss());

        TextView contentTV = rootView.findViewById(R.id.OJ);

        // The text comes from the layout itself, so the link ranges follow the bracket positions
        // in that resource string.
        String content = contentTV.getText().toString().trim();

        if (!TextUtils.isEmpty(content)) {
            SpannableString spannableString = new SpannableString(content);
            // The first 《…》 pair is the user agreement link. end1 + 1 keeps the closing bracket
            // inside the span.
            int start1 = content.indexOf("《");
            int end1 = content.indexOf("》");

            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.LL))
                    , start1, end1 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);


            // The second pair is searched for after the first closing bracket, so the privacy
            // policy range cannot overlap the first one.
            int start2 = content.indexOf("《", end1);
            int end2 = content.indexOf("》", start2);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.LL)),
                    start2, end2 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            // Opens the user agreement when the first bracketed title is tapped.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ExtensionKt.openUserAgreement();
                }

                // An empty updateDrawState keeps the ClickableSpan from applying its default link
                // color and underline, so the ForegroundColorSpan color set above is what shows.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                }

            }, start1, end1 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    ExtensionKt.openPrivacyPolicy();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                }

            }, start2, end2 + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            contentTV.setText(spannableString);
            // Without LinkMovementMethod, taps on the ClickableSpans would not be delivered to
            // their onClick handlers.
            contentTV.setMovementMethod(LinkMovementMethod.getInstance());
        }

        dialog1.setContentView(rootView);
        Window window = dialog1.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        dialog1.setCancelable(false);
        dialog1.show();
        return dialog1;
    }

    /**
     * A centered two-option dialog with caller-supplied title and row texts. The first row reports
     * 0, the second reports 1, and both call back before dismissing.
     */
    public static Dialog showSelectDialog(Context context, String strTitle, String strItem1, String strItem2, final OnSelectClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.Xc);
        View view = LayoutInflater.from(context).inflate(R.layout.Vl, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(strTitle);
        TextView tvFromCamera = (TextView) view.findViewById(R.id.Tu);
        tvFromCamera.setText(strItem1);
        TextView tvFromGallery = (TextView) view.findViewById(R.id.Up);
        tvFromGallery.setText(strItem2);

        tvFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(0);
                }
                dialog.dismiss();
            }
        });

        tvFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The attributes are written back unchanged apart from gravity, so the width comes from
        // the layout and style.
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }


    /**
     * 选择游戏
     */
    public static Dialog showAssistPickerDialog(Context context, OnSelectClickListener listener, final List<AssistInfo> assistList, String defaultGameId) {

        final Dialog dialog = new Dialog(context, R.style.Xc);
        View view = LayoutInflater.from(context).inflate(R.layout.Vj, null);

        TextView mCancel = view.findViewById(R.id.SE);
        TextView mSubmit = view.findViewById(R.id.SS);
        // If defaultGameId is empty or matches no entry, the wheel starts on row 0. Otherwise it
        // starts on the first entry with that game id. For example, a match at index 2 gives
        // select = 2.
        int select = 0;
        if (!TextUtils.isEmpty(defaultGameId)) {
            for (int i = 0; i < assistList.size(); i++) {
                // Calls equals on each entry's game id, so entries in the list must have non-null
                // ids.
                if (assistList.get(i).getGame_id().equals(defaultGameId)) {
                    select = i;
                    break;
                }
            }
        }
        final int selected = select;
        final WheelView typePicker = view.findViewById(R.id.UF);
        typePicker.setCyclic(false);
        // The wheel shows game names, not the AssistInfo objects. Out-of-range indexes render as
        // an empty string instead of throwing.
        typePicker.setAdapter(new ArrayWheelAdapter(assistList) {
            @Override
            public Object getItem(int index) {
                if (index >= 0 && index < assistList.size()) {
                    return assistList.get(index).getGame_name();
                }
                return "";
            }
        });
        // Scrolls the wheel to the row found above before the dialog appears.
        typePicker.setCurrentItem(selected);

        mCancel.setOnClickListener(v -> dialog.dismiss());

        // Confirm reports the wheel's current row, which is an index into assistList, so the
        // caller looks up the chosen AssistInfo itself.
        mSubmit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(typePicker.getCurrentItem());
            }
            dialog.dismiss();
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wlp);
        dialog.show();
        return dialog;

    }


    /**
     * 显示显示一个操作按钮对话框
     */
    public static Dialog showSingleActionDialog(Context context, View.OnClickListener listener) {
        // The caller's listener gets the clicked view and runs before the dialog is dismissed.
        final Dialog dialog = new Dialog(context, R.style.Xc);
        View view = LayoutInflater.from(context).inflate(R.layout.Vi, null);
        TextView tvFromCamera = (TextView) view.findViewById(R.id.SV);
        tvFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ScreenUtils.getScreenWidth();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }

    /**
     * 显示显示两个操作按钮对话框
     */
    public static Dialog showTwoActionDialog(Context context, View.OnClickListener listener) {
        // Cancel only dismisses. Confirm dismisses first and then calls the caller's listener with
        // the clicked view.
        final Dialog dialog = new Dialog(context, R.style.Xc);
        View view = LayoutInflater.from(context).inflate(R.layout.Vh, null);

        TextView tvCancel = (TextView) view.findViewById(R.id.Tt);
        TextView tvSure = (TextView) view.findViewById(R.id.Tr);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }

            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ScreenUtils.getScreenWidth();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }

    /**
     * 显示显示三个操作按钮对话框
     */
    public static Dialog showBottomThreeChoiceDialog(Context context, OnSelectClickListener listener) {
        // Bottom sheet with two selectable rows (0 and 1) and a cancel row that only dismisses
        // without calling back.
        final Dialog dialog = new Dialog(context, R.style.Xc);
        View view = LayoutInflater.from(context).inflate(R.layout.Vn, null);
        TextView tvFromCamera = (TextView) view.findViewById(R.id.TK);
        TextView tvFromGallery = (TextView) view.findViewById(R.id.TG);
        TextView tvCancale = (TextView) view.findViewById(R.id.SE);

        tvFromCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(0);
                }
                dialog.dismiss();
            }
        });

        tvFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(1);
                }
                dialog.dismiss();
            }
        });

        tvCancale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        wlp.width = ScreenUtils.getScreenWidth();
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }


    /**
     * 添加链接
     **/
    public static Dialog showAddLinkDialog(Context context, LinkModel linkModel, final OnAddLinkListener listener, View.OnClickListener cancelListener) {
        // Link editor: the insert button's color tracks whether the URL field is empty. On submit
        // the name defaults to the URL and a scheme is added when needed.
        final Dialog dialog = new Dialog(context, R.style.Xc);
        final int enableColor = Color.parseColor("#007aff");
        final int disableColor = Color.parseColor("#c7c7c7");
        View view = LayoutInflater.from(context).inflate(R.layout.Vd, null);
        final EditText etLink = (EditText) view.findViewById(R.id.Pd);
        final EditText etName = (EditText) view.findViewById(R.id.Pe);

        TextView tvCancale = (TextView) view.findViewById(R.id.SE);
        final TextView tvInsert = (TextView) view.findViewById(R.id.TY);
        // The insert button only starts grey here; it is not disabled, so the click handler still
        // has to reject an empty link.
        tvInsert.setTextColor(disableColor);
        etLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit recomputes the button state from the whole field, so pasting or
                // clearing text is handled the same way as typing.
                String link = s.toString();
                if (!TextUtils.isEmpty(link)) {
                    tvInsert.setTextColor(enableColor);
                    tvInsert.setEnabled(true);
                } else {
                    tvInsert.setTextColor(disableColor);
                    tvInsert.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prefilling uses setText, which triggers the watcher above, so an existing URL enables
        // the insert button straight away. The cursor is placed at the end of each prefilled
        // field.
        if (linkModel != null) {
            if (!TextUtils.isEmpty(linkModel.url)) {
                etLink.setText(linkModel.url);
                etLink.setSelection(linkModel.url.length());
            }
            if (!TextUtils.isEmpty(linkModel.title)) {
                etName.setText(linkModel.title);
                etName.setSelection(linkModel.title.length());
            }
        }
        tvInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so whitespace-only input counts as empty.
                String link = etLink.getText().toString().trim();
                String name = etName.getText().toString().trim();
                if (TextUtils.isEmpty(link)) {
                    ExtensionKt.showToast("输入链接地址");
                    return;
                }
                // An empty name falls back to the URL text. For example, link "example.com" with
                // no name gives the name "example.com".
                if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(link)) {
                    name = link;
                }
                if (!TextUtils.isEmpty(link) && !link.startsWith("http")) {
                    link = "https://" + link;
                }
                if (listener != null) {
                    listener.onLinkAdded(name, link);
                }
                dialog.dismiss();
            }
        });

        // Cancel notifies the optional cancel listener before dismissing; insert uses its own
        // listener.
        tvCancale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        //打开键盘
        etLink.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The keyboard request runs 100 ms later, after dialog.show() below has
                    // attached the field to a window. Any exception from the helper is caught and
                    // only logged.
                    KeyboardUtilExpand.showKeyboard(etLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Fixed 106dp of side margin in total. For example, a 1080 px screen at density 3 gives
        // 1080 − 318 = 762 px.
        wlp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(106);
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }

    /**
     * 只显示内容的提示框
     **/
    public static Dialog showMessageDialog(Context context, String content, View.OnClickListener willClick) {
        // Empty title and button texts make showTitledDialog hide the title and keep the layout's
        // default button labels. Only the confirm button gets a listener.
        return showTitledDialog(context, "", content, "", "", null, willClick);
    }


    public static Dialog showTitledDialog(Context context, String dialogTitle, String content, String cancelTitle, String title,
                                          View.OnClickListener cancelListener,
                                          View.OnClickListener inserListener) {
        final Dialog dialog = new Dialog(context, R.style.Xc);
        View view = LayoutInflater.from(context).inflate(R.layout.Vk, null);
        TextView titleTV = view.findViewById(R.id.tv_title);
        TextView contentTV = view.findViewById(R.id.tv_content);
        TextView cancelTV = view.findViewById(R.id.SE);
        TextView inserTV = view.findViewById(R.id.TY);
        // The title and content views are hidden when their text is empty, so the dialog shrinks
        // to whatever remains.
        if (!TextUtils.isEmpty(dialogTitle)) {
            titleTV.setText(dialogTitle);
            titleTV.setVisibility(View.VISIBLE);
        } else {
            titleTV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentTV.setText(content);
            contentTV.setVisibility(View.VISIBLE);
        } else {
            contentTV.setVisibility(View.GONE);
        }
        // Empty button texts keep the labels defined in the layout rather than blanking the
        // buttons.
        if (!TextUtils.isEmpty(cancelTitle)) {
            cancelTV.setText(cancelTitle);
        }
        if (!TextUtils.isEmpty(title)) {
            inserTV.setText(title);
        }
        // Each button calls its optional listener before dismissing, so a listener can still read
        // the dialog's state.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        inserTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inserListener != null) {
                    inserListener.onClick(v);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wlp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(106);
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }

    /**
     * 设置图片备注
     */
    public static Dialog showAddImageNotesDialog(Context context, String notes, final OnAddImageNotesListener listener) {
        // Same pattern as the link editor: the insert button's color tracks whether the notes
        // field has text, and the keyboard opens 100 ms after the dialog is shown.
        final Dialog dialog = new Dialog(context, R.style.Xc);
        final int enableColor = Color.parseColor("#007aff");
        final int disableColor = Color.parseColor("#c7c7c7");
        View view = LayoutInflater.from(context).inflate(R.layout.Vc, null);
        final EditText etNotes = (EditText) view.findViewById(R.id.Pc);

        TextView tvCancale = (TextView) view.findViewById(R.id.SE);
        final TextView tvInsert = (TextView) view.findViewById(R.id.TY);
        tvInsert.setTextColor(disableColor);
        etNotes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String link = s.toString();
                if (!TextUtils.isEmpty(link)) {
                    tvInsert.setTextColor(enableColor);
                    tvInsert.setEnabled(true);
                } else {
                    tvInsert.setTextColor(disableColor);
                    tvInsert.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prefilled notes go through setText, so the watcher enables the insert button, and the
        // cursor is placed after the existing text.
        if (!TextUtils.isEmpty(notes)) {
            etNotes.setText(notes);
            etNotes.setSelection(notes.length());
        }
        tvInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notes are trimmed and passed on as they are, with no empty check in this
                // handler.
                String n = etNotes.getText().toString().trim();
                if (listener != null) {
                    listener.onNotesAdded(n);
                }
                dialog.dismiss();
            }
        });

        // Cancel only dismisses; no callback is notified.
        tvCancale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //打开键盘
        etNotes.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    KeyboardUtilExpand.showKeyboard(etNotes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        wlp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(106);
        window.setAttributes(wlp);
        dialog.show();
        return dialog;
    }

    /**
     * 添加链接监听事件
     **/
    public interface OnAddLinkListener {
        void onLinkAdded(String linkTitle, String linkAddress);
    }

    /**
     * 添加图片备注事件
     **/
    public interface OnAddImageNotesListener {
        /**
         * Receives the trimmed text of the notes field when the insert button is tapped.
         */
        void onNotesAdded(String notes);
    }

}
