/*
 * Models one search event made of an id, a title and a list of entries. Each entry carries display
 * counts as strings, a tool URL, a relation id, relation parameters and a pd id. It also carries a
 * jump_type code that getJumpType turns into a JUMP_TYPE constant.
 */
package com.torvelia.data.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchEvent {

    @SerializedName("event_id")
    private String eventId = "";
    private String title;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListBean> getList() {
        // A null list yields a new empty ArrayList on every call, and items added to it are lost
        // because it is never stored back.
        return list == null ? new ArrayList<ListBean>() : list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public String getEventId() {
        return eventId;
    }

    public static class ListBean {

        private String title;
        @SerializedName("resolved_num")
        private String resolvedNum;
        @SerializedName("follow_cnt")
        private String followNum;
        @SerializedName("answer_cnt")
        private String answersNum;
        @SerializedName("tool_url")
        private String toolUrl;

        public String getToolUrl() {
            return toolUrl;
        }


        @SerializedName("relation_id")
        private int relationId;

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        /**
         * Codes 1 to 5 map case by case, e.g. 3 gives ASSIST_TOOLS; 0, negative codes and unknown
         * codes such as 7 all fall to NOTHING.
         */
        public JUMP_TYPE getJumpType() {
            JUMP_TYPE type;
            switch (jumpType) {
                case 1:
                    type = JUMP_TYPE.ASSIST_DETAIL;
                    break;
                case 2:
                    type = JUMP_TYPE.ASSIST_ARTICLE;
                    break;
                case 3:
                    type = JUMP_TYPE.ASSIST_TOOLS;
                    break;
                case 4:
                    type = JUMP_TYPE.ASSIST_QA;
                    break;
                case 5:
                    type = JUMP_TYPE.ASSIST_ACTIVE;
                    break;
                default:
                    type = JUMP_TYPE.NOTHING;
            }
            return type;
        }

        /**
         * Defaults to 0, so an entry without jump_type maps to NOTHING.
         */
        @SerializedName("jump_type")
        private int jumpType = 0;       // 跳转类型 0 无，1 常规， 2 文稿，3 工具， 4 问答赛，5 活动
        @SerializedName("relation_param")
        private RelationParams relationParam;
        @SerializedName("pd_id")
        private String pdID;

        public int getRelationId() {
            return relationId;
        }

        public String getTitle() {
            return title;
        }

        public String getResolvedNum() {
            return resolvedNum;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPdID() {
            return pdID;
        }

        public String getFollowNum() {
            return followNum;
        }

        public String getAnswersNum() {
            return answersNum;
        }

        public RelationParams getRelationParam() {
            return relationParam;
        }

        /**
         * The declaration order makes each constant's ordinal equal to its jump_type code, but
         * getJumpType maps by explicit cases, so a new code needs both a constant and a case.
         */
        public enum JUMP_TYPE{
            NOTHING,
            ASSIST_DETAIL,
            ASSIST_ARTICLE,
            ASSIST_TOOLS,
            ASSIST_QA,
            ASSIST_ACTIVE
        }
    }
}
