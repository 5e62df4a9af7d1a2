/*
 * Describes one tool as read from JSON: its id and game, its name, icon and URL, counters for
 * clicks, praise, comments and collections, the collected and praised flags, and share details.
 * Every accessor reads or writes its field directly with no checks, so flags and counts keep
 * whatever integers the server sent.
 */
package com.torvelia.data.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ToolsBean implements Serializable {
    /**
     * The ids are ints, so Gson needs a number or a numeric string here, and any other text makes
     * parsing fail.
     */
    @SerializedName("tool_id")
    private int toolId;              //工具id
    @SerializedName("game_id")
    private int gameId;             //游戏id
    @SerializedName("game_name")
    private String gameName;        //游戏昵称
    @SerializedName("tool_name")
    private String toolName;        //工具名
    @SerializedName("tool_icon")
    private String toolIcon;        //工具图标
    @SerializedName("tool_url")
    private String toolUrl;    // 工具url
    @SerializedName("click_num")
    private int clickNum;          //点击数
    @SerializedName("point_praise")
    private int pointPraise;
    @SerializedName("comments_num")
    private int commentsNum;       //评论数
    /**
     * Kept as a raw int with no boolean getter, so callers decide which values count as set.
     */
    @SerializedName("is_collection")
    private int isCollection;      //是否收藏该工具
    @SerializedName("is_point")
    private int isPoint;           //是否点赞过该工具
    /**
     * The key contains a space. Either that spelling or the underscored key fills
     * collectionNum, otherwise it stays 0.
     */
    @SerializedName(value = "collection num", alternate = {"collection_num"})
    private int collectionNum;      //收藏数
    /**
     * The field is package-private, so code in this package can read it without the getter; it
     * stays null when the key is absent.
     */
    @SerializedName("share_info")
    ShareInfo shareInfo;            //分享信息


    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getToolId() {
        return toolId;
    }

    public void setToolId(int toolId) {
        this.toolId = toolId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public String getToolIcon() {
        return toolIcon;
    }

    public void setToolIcon(String toolIcon) {
        this.toolIcon = toolIcon;
    }

    public String getToolUrl() {
        return toolUrl;
    }

    public void setToolUrl(String toolUrl) {
        this.toolUrl = toolUrl;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public int getPointPraise() {
        return pointPraise;
    }

    public void setPointPraise(int pointPraise) {
        this.pointPraise = pointPraise;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    /**
     * Returns the flag exactly as stored, so a value other than 0 or 1 passes through unchanged.
     */
    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getIsPoint() {
        return isPoint;
    }

    public void setIsPoint(int isPoint) {
        this.isPoint = isPoint;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    /**
     * Overwrites the count that either JSON key may have filled.
     */
    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
