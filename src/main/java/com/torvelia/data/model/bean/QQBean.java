/*
 * Holds a QQ group's name and number, which Gson maps from qq_group_name and qq_group_number; the
 * two-argument constructor sets both.
 */
package com.torvelia.data.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QQBean implements Serializable{
    public QQBean() {
    
    }

    public QQBean(String name, String code) {
        qqName = name;
        qqCode = code;
    }

    @SerializedName("qq_group_name")
    public String qqName;
    @SerializedName("qq_group_number")
    public String qqCode;
}
