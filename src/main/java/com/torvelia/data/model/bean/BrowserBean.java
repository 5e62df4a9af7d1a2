/*
 * Holds one browsing-history record whose Gson-named fields come from the server, plus a local
 * millisecond timestamp that overrides the server's time string and is_today flag once it is set
 * non-zero. getTime and getIsToday both measure that timestamp against midnight of the current
 * local day. getRecordTimeFormat caches a date label so that isTimeGapEqual can tell whether two
 * records share one label. Extending BaseObservable lets layouts bind the edit-mode flag.
 */
package com.torvelia.data.model.bean;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.torvelia.library.util.DateUtil;

import java.util.Calendar;

public class BrowserBean extends BaseObservable{

    @SerializedName("log_id")
    private String logId;
    @SerializedName("art_id")
    private String artId;
    private String title;
    /**
     * getTime returns this value unchanged while millisTime is 0, so a record with no timestamp
     * shows "0".
     */
    private String time = "0";
    private int type;
    @SerializedName("img_path")
    public String imgPath;
    @SerializedName("is_point")
    private int isPoint;
    @SerializedName("is_collection")
    private int isCollection;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("is_today")
    private int isToday;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getArtId() {
        return artId;
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A timestamp before today's midnight is formatted with %tF as yyyy-MM-dd, and substring(5)
     * drops the year and dash to leave MM-dd; any other timestamp gets %tR, a 24-hour HH:mm, so a
     * record at exactly midnight shows 00:00.
     */
    public String getTime() {
        String t = time;
        if (millisTime != 0) {
            long weeOfToday = getWeeOfToday();
            if (weeOfToday > millisTime) {
                t = String.format("%tF", millisTime).substring(5);
            } else {
                t = String.format("%tR", millisTime);
            }
        }

        return t;
    }

    private long getWeeOfToday() {             //今天零点零分零秒的毫秒数
        Calendar cal = Calendar.getInstance();
        // Uses the default time zone and the current instant, so the boundary moves forward each
        // day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A timestamp counts as today only if it is strictly after midnight; without a timestamp, only
     * a server value of 1 is true.
     */
    public boolean getIsToday() {
        if (millisTime != 0) {
            return millisTime > getWeeOfToday();
        }
        return isToday == 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getIsPoint() {
        return isPoint == 1;
    }

    public boolean getIsCollection() {
        return isCollection == 1;
    }

    /**
     * True only for type 0 with a null or empty imgPath.
     */
    public boolean noImage() {
        return type == 0 && android.text.TextUtils.isEmpty(imgPath);
    }

    private boolean isEditMode;

    @Bindable
    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean editMode) {
        if (isEditMode != editMode) {
            isEditMode = editMode;
        }

    }

    private String formattedDate = "";

    private long millisTime;         // 毫秒时间值
    public void setMillisTime(long millisTime) {
        this.millisTime = millisTime;
    }

    /**
     * 两条记录的时间标签是否相同
     */
    public boolean isTimeGapEqual(BrowserBean bean) {
        // bean must be non-null, and both sides fill their label caches on first use.
        return getRecordTimeFormat().equals(bean.getRecordTimeFormat());
    }
    /**
     * The label is computed from millisTime on the first call and then cached, so a later
     * setMillisTime leaves an old non-empty label in place; an empty label is recomputed on each
     * call.
     */
    public String getRecordTimeFormat() {
        if (formattedDate.isEmpty()) {
            formattedDate = DateUtil.formatDateLabel(millisTime);
        }
        return formattedDate;
    }
}
