package com.torvelia.data.model.bean;

public class ReportPostBody {
    /**
     * Values for type. The comment on type also lists 4 for other, which has no constant here.
     */
    public static final int REPORT_TYPE_NONE = 0;       // 无
    public static final int REPORT_TYPE_OFFEND = 1;     // 恶意攻击及骂人
    public static final int REPORT_TYPE_AD = 2;         // 发布广告推广
    public static final int REPORT_TYPE_ILLEGAL = 3;    // 涉及违法内容及行为

    public String relation_id;                  //被举报评论ID
    /**
     * Only 0 and 1 are described.
     */
    public int relation_type;                   //被举报目类型， 0：问题或回答 1：评论（回复）
    public int type;                            //举报原因, 1：恶意攻击及骂人 2：发布广告推广 3：涉及违法内容及行为4：其他
    public String content;                      //举报内容
    public String beReportedUserId;
    public int report_for;
    public String notes;            // 备注
}
