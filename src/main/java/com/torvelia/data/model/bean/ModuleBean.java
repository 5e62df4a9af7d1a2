package com.torvelia.data.model.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 助手模块信息
 */

public class ModuleBean implements MultiItemEntity, Serializable, Cloneable {
    public String modules_id;       //模块id
    public String is_show = "1";    //是否显示
    public String is_top = "0";     //是否置顶
    public String show_cnt = "3";   // 3 预览，100 更多
    public String helper_id;        //tid   assistId 内容id
    public String modules_title;    //模块标题 单个内容主标题
    public String modules_intro;    //sub 的副标题
    public String img_url;          //个体图url
    public String data_from;        //tab  tag id
    public String sort;             //排序
    //以下为内容获取接口参数
    public List<TagInfo> tag_pure_list;     // 纯标注
    public List<TagContnetListInfo> tag_con_list;        // 标注内容列表
    public List<ContentListInfo> untag_con_list;     // 无标签内容列表
    // 新的工具
    public List<ToolsBean> new_tool_list;
    // 工具info
    public List<ToolsBean> tool_list;

    public Article artItem;     // 内部用的新item

    public int style = 0;   // 取值见 STYLE_* 常量
    public static final int STYLE_UNKNOWN = 0;
    public static final int STYLE_TOOL = 1;
    public static final int STYLE_LABEL_1 = 2;
    public static final int STYLE_LABEL_2 = 3;
    public static final int STYLE_ARTICLE = 4;
    public static final int STYLE_REACTIVE = 5;
    public static final int STYLE_PURE_TAG = 6;
    public static final int STYLE_TAG_CONTENT = 7;
    public static final int STYLE_UNTAG_CONTENT = 8;
    public static final int STYLE_IMG_TXT_TAG = 9;      // 单独的文本布局， 带标签查看全部

    public static final int STYLE_HEADER = 99;      // 固定的头布局

    public AssistHeaderInfo headerInfo;
    // 原标签
    public List<LabelBean> tag_list;

    public int answerPos = 0;   // 回答用的

    public List<Article> article_list;



    /**
     * Only the exact string "0" counts as hidden. null or any other value is shown.
     */
    public boolean getIsHide() {
        return TextUtils.equals(is_show, "0");
    }

    public void setVisible(boolean visible) {
        is_show = visible ? "1" : "0";
    }

    @Override
    public int getItemType() {
        return style;
    }

    /**
     * article_list, tag_list and tool_list may be null (absent from the response); two nulls are
     * equal. artItem and answerPos are compared only when this artItem is non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ModuleBean that = (ModuleBean) o;

        if (style != that.style) return false;
        if (!TextUtils.equals(modules_title, that.modules_title)) return false;
        if (!TextUtils.equals(modules_id, that.modules_id)) return false;
        if (!TextUtils.equals(helper_id, that.helper_id)) return false;
        if (!TextUtils.equals(data_from, that.data_from)) return false;
        if (!TextUtils.equals(img_url, that.img_url)) return false;
        if (!TextUtils.equals(is_show, that.is_show)) return false;
        if (!TextUtils.equals(is_top, that.is_top)) return false;
        if (!TextUtils.equals(sort, that.sort)) return false;
        if (article_list != null ? !article_list.equals(that.article_list) : that.article_list != null) return false;
        if (tag_list != null ? !tag_list.equals(that.tag_list) : that.tag_list != null) return false;
        if (tool_list != null ? !tool_list.equals(that.tool_list) : that.tool_list != null) return false;
        if (artItem != null) {
            if (!artItem.equals(that.artItem) || answerPos != that.answerPos) {
                return false;
            }
        }
        return true;
    }

    /**
     * A constant hash stays consistent with equals however fields change. Every instance shares
     * one hash bucket.
     */
    @Override
    public int hashCode() {
        return 1;
    }

    private boolean isTextDifferent(String newV,String oldV) {
        return !TextUtils.equals(newV,oldV);
    }

    /**
     * Object.clone makes a shallow copy, so the other lists and headerInfo stay shared with the
     * original; artItem is cleared and article_list is replaced by an empty list. Returns null only if cloning throws.
     */
    public ModuleBean cloneWithClearArticle() {
        ModuleBean clone = null;
        try {
            clone = (ModuleBean) this.clone();
            clone.artItem = null;
            clone.article_list = new ArrayList<>();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }
}
