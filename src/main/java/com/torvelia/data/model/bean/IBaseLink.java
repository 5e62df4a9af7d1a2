// Gap filled from its callers: the page link that beans carry (title, level1..3 codes, relation params, share info, H5 link), read by BundleBuilder.goToTargetPager.
package com.torvelia.data.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IBaseLink implements Serializable {
    private String title;                   //标题
    private String level1;                  //一级页面
    private String level2;                  //二级页面
    private String level3;                  //三级页面
    private RelationParams relation_param;  //跳转参数
    private ShareInfo share_info;           //分享信息
    private int is_link;                    //H5: 0 内容, 1 链接
    private String link_content;
    @SerializedName("link_url")
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }

    public String getLevel3() {
        return level3;
    }

    public void setLevel3(String level3) {
        this.level3 = level3;
    }

    public RelationParams getRelation_param() {
        return relation_param;
    }

    public void setRelation_param(RelationParams relation_param) {
        this.relation_param = relation_param;
    }

    public ShareInfo getShare_info() {
        return share_info;
    }

    public int getIs_link() {
        return is_link;
    }

    public String getLink_content() {
        return link_content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
