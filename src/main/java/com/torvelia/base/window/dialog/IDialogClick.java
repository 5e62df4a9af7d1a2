/*
 * A button click callback: subclasses must implement onClick, and may override onShow, which does
 * nothing by default.
 */
package com.torvelia.base.window.dialog;

/**
 * Desc 按钮的点击
 */
public abstract class IDialogClick {
    public abstract void onClick();
    public void onShow(){

    }
}
