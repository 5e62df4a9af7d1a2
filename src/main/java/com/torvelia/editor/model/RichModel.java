/*
 * One entry of the editor's content list: a type code with either text and its styled ranges, or a
 * single payload object (image, video, audio, link, tool item, article, topic or InvDataEntity)
 * set by the matching constructor. Text entries also carry a pending span for the next typed input
 * and a separate link span, each paired with a flag. copy duplicates an entry, deep-copying the
 * text spans and the image item while sharing every other payload.
 */
package com.torvelia.editor.model;

import com.torvelia.data.model.bean.Article;
import com.torvelia.data.model.bean.InvDataEntity;
import com.torvelia.data.model.bean.ToolListItem;
import com.torvelia.data.model.bean.content.AudioItem;
import com.torvelia.data.model.bean.content.ImageItem;
import com.torvelia.data.model.bean.content.VideoItem;
import com.torvelia.data.model.bean.ucenter.TopicBean;
import com.torvelia.editor.model.panel.LinkModel;

import java.util.LinkedList;
import java.util.List;

public class RichModel {
    public int type;
    public String text;
    public String subText;
    /**
     * Created only by the text and no-argument constructors; entries built by a payload
     * constructor return null from getSpanList.
     */
    private List<SpanModel> spanList;
    //------------data----------------
    public boolean hasSpan;
    /**
     * Pending style for newly typed text, set together with hasSpan by setSpan and cleared with it
     * by clearSpan; setSpan(null) leaves hasSpan true.
     */
    public SpanModel currentSpan;
    public boolean hasLinkSpan;
    public SpanModel linkSpan;
    /**
     * Caret offset in text, updated from the EditText selection after edits once the entry is
     * bound.
     */
    public int cursorPosition;

    public ImageItem imageItem;
    public VideoItem videoItem;
    public AudioItem audioItem;
    public LinkModel linkModel;
    public ToolListItem toolItem;
    public Article art_data;
    public TopicBean topicBean;
    public InvDataEntity invData;

    public RichModel(int type, String text, String subText) {
        this.type = type;
        this.text = text;
        this.subText = subText;
        this.spanList = new LinkedList<>();
    }

    /**
     * Each payload constructor sets only type and its payload; text, subText and spanList remain
     * null.
     */
    public RichModel(int type, ImageItem item) {
        this.type = type;
        this.imageItem = item;
    }

    public RichModel(int type, VideoItem item) {
        this.type = type;
        this.videoItem = item;
    }

    public RichModel(int type, LinkModel link) {
        this.type = type;
        this.linkModel = link;
    }


    public RichModel(int type, AudioItem item) {
        this.type = type;
        this.audioItem = item;
    }

    public RichModel(int type, TopicBean item) {
        this.type = type;
        this.topicBean = item;
    }

    public RichModel(int type, InvDataEntity item) {
        this.type = type;
        this.invData = item;
    }

    public RichModel(int type, ToolListItem item) {
        this.type = type;
        this.toolItem = item;
    }

    public RichModel(int type, Article item) {
        this.type = type;
        this.art_data = item;
    }

    public RichModel() {
        spanList = new LinkedList<>();
    }

    /**
     * Uses string concatenation, so a null text becomes the literal "null" followed by code.
     */
    public void append(String code) {
        text = text + code;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<SpanModel> getSpanList() {
        return spanList;
    }

    public void setSpan(SpanModel spanModel) {
        this.hasSpan = true;
        this.currentSpan = spanModel;
    }

    public void clearSpan() {
        this.hasSpan = false;
        this.currentSpan = null;
    }

    public void setLinkSpan(SpanModel spanModel) {
        this.hasLinkSpan = true;
        this.linkSpan = spanModel;
    }

    public void clearLinkSpan() {
        this.hasLinkSpan = false;
        this.linkSpan = null;
    }

    /**
     * Builds the copy from the no-argument constructor, so it always has its own span list, filled
     * with copy() of each source span; currentSpan and linkSpan are also copied when present.
     */
    public static RichModel copy(RichModel basic) {
        RichModel res = new RichModel();
        res.type = basic.type;
        res.text = basic.text;
        res.subText = basic.subText;
        res.spanList.clear();
        if (null != basic.spanList && basic.spanList.size() > 0) {
            for (SpanModel span : basic.spanList) {
                res.spanList.add(span.copy());
            }
        }
        res.hasSpan = basic.hasSpan;
        if (null != basic.currentSpan)
            res.currentSpan = basic.currentSpan.copy();
        else
            res.currentSpan = basic.currentSpan;

        res.hasLinkSpan = basic.hasLinkSpan;
        if (null != basic.linkSpan)
            res.linkSpan = basic.linkSpan.copy();
        else
            res.linkSpan = basic.linkSpan;

        res.cursorPosition = basic.cursorPosition;

        // The image item is rebuilt from its getters, so the copy holds its own ImageItem
        // instance.
        if (null != basic.imageItem)
            res.imageItem = new ImageItem(basic.imageItem.getImageUrl(), basic.imageItem.getImageName(), basic.imageItem.isShrink(),
                    basic.imageItem.getImageHeight(), basic.imageItem.getWidth(), basic.imageItem.getLocalPath());
        else
            res.imageItem = basic.imageItem;

        // Remaining payloads are shared by reference, so mutating them through the copy also
        // changes the original.
        res.linkModel = basic.linkModel;
        res.toolItem = basic.toolItem;
        res.art_data = basic.art_data;
        res.invData = basic.invData;
        res.topicBean = basic.topicBean;
        res.audioItem = basic.audioItem;
        res.videoItem = basic.videoItem;

        return res;
    }

}
