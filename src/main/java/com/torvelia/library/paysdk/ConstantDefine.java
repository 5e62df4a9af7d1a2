/*
 * Holds payment-flow state in package-wide static fields: the channel code, the pay listener, the
 * current order and the Activity. Setters store each value, getters expose the channel code and
 * listener, and clean() resets listener, order and Activity to null while leaving the channel code
 * unchanged.
 */
package com.torvelia.library.paysdk;

import android.app.Activity;

import com.torvelia.library.paysdk.listener.IPayListener;

/**
 * 全局变量定义
 */
public class ConstantDefine {

    // 渠道号
    protected static String channelCode = "";

    // 支付监听器
    protected static IPayListener payListener = null;

    // 订单实体
    protected static OrderInfoEntity orderInfo = null;

    // Activity
    protected static Activity activity = null;

    /**
     * 设置支付监听器
     *
     * @param _payListener
     */
    protected static void setPayListener(IPayListener _payListener) {
        payListener = _payListener;
    }

    /**
     * 设置订单实体
     *
     * @param _orderInfo
     */
    protected static void setOrderInfo(OrderInfoEntity _orderInfo) {
        orderInfo = _orderInfo;
    }

    /**
     * 设置Activity
     *
     * @param _weakReferenceActivity
     */
    protected static void setActivity(Activity _weakReferenceActivity) {
        activity = _weakReferenceActivity;
    }

    protected static String getChannelCode() {
        return channelCode;
    }

    protected static IPayListener getPayListener() {
        return payListener;
    }

    /**
     * Call after a payment flow ends so the static fields no longer keep the listener, order or
     * Activity reachable.
     */
    protected static void clean() {
        setPayListener(null);
        setOrderInfo(null);
        setActivity(null);
    }

}
