// Gap filled from its callers: the share card of a page (share_title/desc/url/icon from the API) plus the video player state the share popup reads.
package com.torvelia.data.model.bean;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private String share_title;   //分享标题
    private String share_desc;    //分享描述
    private String share_url;     //分享链接
    private String share_icon;    //分享图标
    /**
     * Set by the video pages before the popup opens: type "0" windowed, "1"/"2" full screen;
     * index the current clarity; clarityVisible whether clarities can be switched.
     */
    private String type = "0";
    private int index;
    private boolean clarityVisible;

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isClarityVisible() {
        return clarityVisible;
    }

    public void setClarityVisible(boolean clarityVisible) {
        this.clarityVisible = clarityVisible;
    }
}
