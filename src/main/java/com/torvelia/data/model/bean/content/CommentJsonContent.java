/*
 * Models one block of a rich comment. The type field selects text, image, audio, video or card,
 * and the methods read only the attachment that matches it. Constants give paragraph styles and
 * 0/1 bold and italic flags. isNeedUpload tells whether a media block still points at a local
 * file, and getCardToTextStr turns a card block into a short plain-text label.
 */
package com.torvelia.data.model.bean.content;

import android.text.TextUtils;

import com.torvelia.data.model.bean.Article;
import com.torvelia.data.model.bean.IBaseLink;
import com.torvelia.data.model.bean.InvDataEntity;
import com.torvelia.data.model.bean.ToolListItem;
import com.torvelia.data.model.bean.ucenter.TopicBean;
import com.torvelia.editor.model.panel.LinkModel;

import java.io.Serializable;

public class CommentJsonContent implements Serializable {
    /**
     * Values for the type field; isNeedUpload checks only the image, video and audio ones.
     */
    public static final int TYPE_TEXT = 0;//文字
    public static final int TYPE_IMAGE = 1;//图片
    public static final int TYPE_AUDIO = 2;//音频
    public static final int TYPE_VIDEO = 3;//视频
    public static final int TYPE_CARD = 4;//卡片


    //卡片 类型
    public static final int CARD_TYPE_ARTICLE = 1;//文章
    /**
     * In getCardToTextStr these are matched against style, not type.
     */
    public static final int CARD_TYPE_POST = 2;//帖子
    public static final int CARD_TYPE_ANTHOLOGY = 3;//专辑
    public static final int CARD_TYPE_TOOL = 4;//工具
    public static final int CARD_TYPE_LINK = 5;//链接


    public static final int SHOW_TYPE_CARD = 1;
    public static final int SHOW_TYPE_TEXT = 2;


    //段落样式
    public static final int PARAGRAPH_NONE = 0;//默认无样式
    public static final int PARAGRAPH_TITLE = 1;//标题
    public static final int PARAGRAPH_QUOTE = 2;//引用
    public static final int PARAGRAPH_ORDERLIST = 3;//有序列表
    public static final int PARAGRAPH_UNORDERLIST = 4;//无序列表


    //加粗取消加粗
    public static final int IS_BOLD = 1;//加粗
    public static final int UN_BOLD = 0;//取消加粗


    //斜体取消
    public static final int IS_ITALIC = 1;//斜体
    public static final int UN_ITALIC = 0;//取消斜体


    public int show_style;
    public String content;


    public int italic;  //斜体
    public int bold; //加粗
    /**
     * Holds a CARD_TYPE_* value; getCardToTextStr branches on it.
     */
    public int style;   //卡片类型
    public int type;  //内容类型
    public int show_type;


    /**
     * Media attachments; isNeedUpload dereferences only the one whose type matches.
     */
    public CommentImageItem image;
    public VideoItem video;
    public AudioItem audio;

    /**
     * Card payloads chosen by style: tool, link, article, corpus for anthology, and invi for post.
     */
    public ToolListItem tool;
    public LinkModel link;
    public Article article;
    public TopicBean corpus;
    public InvDataEntity invi;
    public IBaseLink jump;


    /**
     * 是否需要上传
     */
    public boolean isNeedUpload() {
        return ((type == CommentJsonContent.TYPE_IMAGE) && !TextUtils.isEmpty(image.url) && !image.url.startsWith("http"))
                || ((type == CommentJsonContent.TYPE_VIDEO) && !TextUtils.isEmpty(video.getUrl()) && !video.getUrl().startsWith("http"))
                || ((type == CommentJsonContent.TYPE_AUDIO) && !TextUtils.isEmpty(audio.url) && !audio.url.startsWith("http"));
    }


    public static String getCardToTextStr(CommentJsonContent detail) {
        // Stays empty when detail is null or style matches no card type.
        String contentText = "";
        if (null != detail) {
            if (detail.style == CommentJsonContent.CARD_TYPE_TOOL) {
                // Game and tool names joined by a dash: game "A" and tool "B" give "A-B".
                contentText = detail.tool.getGame_name() + "-" + detail.tool.getTool_name();
            } else if (detail.style == CommentJsonContent.CARD_TYPE_LINK) {
                // Falls back from title to url, then to the fixed "链接" label.
                if (!TextUtils.isEmpty(detail.link.title)) {
                    contentText = detail.link.title;
                } else if (!TextUtils.isEmpty(detail.link.url)) {
                    contentText = detail.link.url;
                } else {
                    contentText = "链接";
                }
            } else if (detail.style == CommentJsonContent.CARD_TYPE_ARTICLE) {
                contentText = detail.article.getTitle();
            } else if (detail.style == CommentJsonContent.CARD_TYPE_ANTHOLOGY) {
                contentText = detail.corpus.getCourse_name();
            } else if (detail.style == CommentJsonContent.CARD_TYPE_POST) {
                // Post label: the title as is, else the first 15 characters of the content, else
                // of the intro, else "帖子". A 20-character content yields its first 15 characters.
                if (!TextUtils.isEmpty(detail.invi.getTitle())) {
                    contentText = detail.invi.getTitle();
                } else if (!TextUtils.isEmpty(detail.invi.getMyContent())) {
                    contentText = detail.invi.getMyContent();
                    if (contentText.length() > 15) {
                        contentText = contentText.substring(0, 15);
                    }
                } else if (!TextUtils.isEmpty(detail.invi.getIntro())) {
                    contentText = detail.invi.getIntro();
                    if (contentText.length() > 15) {
                        contentText = contentText.substring(0, 15);
                    }
                } else {
                    contentText = "帖子";
                }
            }

        }
        return contentText;
    }


}
