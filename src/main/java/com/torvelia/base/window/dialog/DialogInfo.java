/*
 * A mutable settings object for one dialog: its title, message, button labels, button visibility,
 * icon and cancel behaviour. A dialog reads it through the getters. Only the title getter changes
 * a value on the way out.
 */
package com.torvelia.base.window.dialog;

import android.text.TextUtils;

/**
 * Desc    dialog descriptor
 */
public class DialogInfo {
    private String title = "";
    private CharSequence message = "";
    /**
     * The default button labels apply until a setter replaces them. The negative label is hidden
     * by default because showNegative starts false.
     */
    private String positiveText = "确定";
    private String negativeText = "取消";
    private boolean cancelableOnTouchOutside = true;
    /**
     * Starts false, while cancelableOnTouchOutside starts true. The two flags are independent
     * fields.
     */
    private boolean cancelable;
    private boolean showIcon = true;
    /**
     * Zero until assigned. Only a getter is shown, so the icon can be set only inside this class.
     */
    private int icon;
    private boolean showPositive = true;
    private boolean showNegative = false;

    public DialogInfo() {
    }

    /**
     * Sets only the message. Every other field keeps its default.
     */
    public DialogInfo(String msg) {
        this.message = msg;
    }

    /**
     * A null or empty title falls back to a fixed default. Because of this, setTitle(null) still
     * gives a non-empty title.
     */
    public String getTitle() {
        return TextUtils.isEmpty(title) ? "提示" : title;
    }

    public boolean isShowPositive() {
        return showPositive;
    }

    public void setShowPositive(boolean showPositive) {
        this.showPositive = showPositive;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public String getPositiveText() {
        return positiveText;
    }

    /**
     * The only setter here that returns this. It can start a chain, but the setters that follow it
     * return void.
     */
    public DialogInfo setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isShowNegative() {
        return showNegative;
    }

    public void setShowNegative(boolean showNegative) {
        this.showNegative = showNegative;
    }
}
