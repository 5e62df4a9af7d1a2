/*
 * Carries string ids that link an item to related content, such as app, game, user, topic,
 * article, tag, tool, question, answer, comment and reply, plus a URL and a few further ids. Each
 * static string holds the exact name of one field, so code can name a key by constant instead of
 * by literal. The accessors read and write their fields directly, except getComment_id, which
 * prefers reply_id over comment_id.
 */
package com.torvelia.data.model.bean;

import java.io.Serializable;

public class RelationParams implements Serializable {
    /**
     * Each value equals the name of the field it pairs with, e.g. ART_ID is "art_id" for art_id,
     * so renaming a field means changing its constant too.
     */
    public static String APP_ID = "app_id";
    public static String G_ID = "g_id";
    public static String AC_ID = "ac_id";
    public static String SPECIAL_ID = "special_id";
    public static String ART_ID = "art_id";
    public static String TAG_ID = "tag_id";
    public static String TOOL_ID = "tool_id";
    public static String QUESTION_ID = "question_id";
    public static String ANSWER_ID = "answer_id";
    public static String COMMENT_ID = "comment_id";
    public static String REPLY_ID = "reply_id";
    public static String RELATION_URL = "relation_url";
    public static String SUB_ID = "sub_id";
    public static String COURSE_ID = "course_id";
    public static String INVI_ID = "invi_id";
    public static String RECEIVE_USER_ID = "receive_user_id";
    private String app_id;        //  每个app（包）的唯一标识
    private String g_id;          //  每个游戏的唯一标识
    private String ac_id;         //  用户id
    private String special_id;    //  专题id
    private String art_id;        //  文章id(包括助手文章)
    private String tag_id;        //  标签id
    private String tool_id;       //  工具id
    private String question_id;   //  问题id
    private String answer_id;     //  问题回答id
    private String comment_id;    //  评论原文id
    private String reply_id;      //  回复id
    private String relation_url;
    private String sub_id;
    private String course_id;
    private String invi_id;
    private String receive_user_id;

    public String getReceive_user_id() {
        return receive_user_id;
    }

    public void setReceive_user_id(String receive_user_id) {
        this.receive_user_id = receive_user_id;
    }

    public String getInvi_id() {
        return invi_id;
    }

    public void setInvi_id(String invi_id) {
        this.invi_id = invi_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getAc_id() {
        return ac_id;
    }

    public void setAc_id(String ac_id) {
        this.ac_id = ac_id;
    }

    public String getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public String getArt_id() {
        return art_id;
    }

    public void setArt_id(String art_id) {
        this.art_id = art_id;
    }

    public String getTool_id() {
        return tool_id;
    }

    public void setTool_id(String tool_id) {
        this.tool_id = tool_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    /**
     * reply_id wins whenever it is non-null, even when it is empty: comment "c" with reply "r"
     * gives "r", and a null reply gives "c". No other accessor returns comment_id, so it cannot be
     * read back while a reply id is set.
     */
    public String getComment_id() {
        if (reply_id != null) {
            return reply_id;
        }
        return comment_id;
    }

    /**
     * Has no visible effect through getComment_id while reply_id is non-null.
     */
    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getReply_id() {
        return reply_id;
    }

    /**
     * Any non-null value, including an empty string, takes over what getComment_id returns;
     * setting null brings back comment_id.
     */
    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getRelation_url() {
        return relation_url;
    }

    public void setRelation_url(String relation_url) {
        this.relation_url = relation_url;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }
}
