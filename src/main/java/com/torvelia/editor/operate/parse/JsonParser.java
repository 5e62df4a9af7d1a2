/*
 * Converts between the editor's in-memory content (a list of RichModel paragraphs and block items,
 * plus picked LocalMedia files) and a flat list of CommentJsonContent records that Gson
 * serializes. toJsonContents walks each text paragraph's spans and emits styled text fragments,
 * inline clickable cards and block records. It appends a newline to mark where each paragraph
 * ends, then appends the picked media; toJson wraps that list in a JSON string. toRichModels runs
 * the other way: it gathers consecutive text and inline-card records into one paragraph until a
 * record ending with a newline closes it, and rebuilds style spans through the param manager and
 * span factory taken from RichBuilder. The build* helpers each produce one record kind with its
 * type, style and jump codes, and those codes are what toRichModels switches on.
 */
package com.torvelia.editor.operate.parse;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.torvelia.data.model.bean.Article;
import com.torvelia.data.model.bean.IBaseLink;
import com.torvelia.data.model.bean.InvDataEntity;
import com.torvelia.data.model.bean.RelationParams;
import com.torvelia.data.model.bean.ShareInfo;
import com.torvelia.data.model.bean.ToolListItem;
import com.torvelia.data.model.bean.content.AudioItem;
import com.torvelia.data.model.bean.content.CommentImageItem;
import com.torvelia.data.model.bean.content.CommentJsonContent;
import com.torvelia.data.model.bean.content.ImageItem;
import com.torvelia.data.model.bean.content.VideoItem;
import com.torvelia.data.model.bean.ucenter.TopicBean;
import com.torvelia.editor.model.RichModel;
import com.torvelia.editor.model.SpanModel;
import com.torvelia.editor.model.panel.LinkModel;
import com.torvelia.editor.operate.RichBuilder;
import com.torvelia.editor.operate.font.FontParamBuilder;
import com.torvelia.editor.operate.param.IParamManger;
import com.torvelia.editor.operate.span.factory.IAbstractSpanFactory;
import com.torvelia.editor.operate.span.richspan.CustomClickSpan;
import com.torvelia.editor.operate.span.richspan.RichStyleSpan;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The parser keeps no per-call state besides the two collaborators captured at construction, so
 * one instance can convert several documents in turn. The numeric type, style and show_type codes
 * written by the build* methods must stay in step with the values that toRichModels reads back, or
 * a round trip loses content.
 */
public class JsonParser {
    /**
     * Supplies font parameters and style keys when toRichModels rebuilds bold, italic and
     * paragraph link spans; the serializing direction never uses it.
     */
    private IParamManger paramManager;
    /**
     * Turns a style key obtained from paramManager into the concrete span objects attached to
     * rebuilt SpanModels.
     */
    private IAbstractSpanFactory spanFactory;

    public JsonParser() {
        // Both collaborators come from the RichBuilder singleton, so it must be set up before a
        // parser is created.
        this.paramManager = RichBuilder.getInstance().getParamManager();
        this.spanFactory = RichBuilder.getInstance().getSpanFactory();
    }

    private Boolean isRichContent(List<RichModel> richModels) {
        boolean isRichContent = false;
        // A null or empty list is not rich content. A list holding one text model (type 0) only
        // counts when its text is non-empty, so an editor with a single blank paragraph gives
        // false. Any second model, or a single non-text model such as an image, gives true.
        if (richModels != null && richModels.size() > 0) {
            if (richModels.size() != 1) {
                isRichContent = true;
            } else if (richModels.get(0).type != 0) {
                isRichContent = true;
            } else if (!TextUtils.isEmpty(richModels.get(0).text)) {
                isRichContent = true;
            }
        }
        return isRichContent;
    }

    /**
     * Returns null when there is neither rich content nor media. Otherwise the rich content comes
     * first and the media follow. linkedHashMap maps remote media paths to records built earlier,
     * so that already uploaded items keep their metadata.
     */
    public List<CommentJsonContent> toJsonContents(List<RichModel> richModels, List<LocalMedia> mediaModels, HashMap<String, CommentJsonContent> linkedHashMap) {
        boolean isRichContent = isRichContent(richModels);
        boolean isMediaContent = mediaModels != null && mediaModels.size() > 0;
        ArrayList<CommentJsonContent> commentJsonList = null;
        if (isRichContent || isMediaContent) {
            commentJsonList = new ArrayList<>();
            if (isRichContent) {
                for (int k = 0; k < richModels.size(); k++) {
                    RichModel richModel = richModels.get(k);
                    // Text paragraph: its optional paragraph-level link style is worked out once
                    // and carried into every fragment the paragraph produces.
                    if (richModel.type == 0) {
                        int linkStyle = 0;
                        // Maps the paragraph link span's styleId 5, 6, 7 or 8 to style 1, 2, 3 or
                        // 4. Any other id, or no link span, leaves 0. toRichModels maps style 1 to
                        // 4 back to styleIds 5 to 8.
                        if (richModel.hasLinkSpan) {
                            if (richModel.linkSpan.styleId == 5) {
                                linkStyle = 1;
                            } else if (richModel.linkSpan.styleId == 6) {
                                linkStyle = 2;
                            } else if (richModel.linkSpan.styleId == 7) {
                                linkStyle = 3;
                            } else if (richModel.linkSpan.styleId == 8) {
                                linkStyle = 4;
                            }
                        }
                        String content = richModel.text;
                        List<SpanModel> spanList = richModel.getSpanList();
                        // No spans: the whole paragraph becomes one fragment, with the closing
                        // newline appended.
                        if (spanList == null || spanList.size() <= 0) {
                            commentJsonList.add(buildTextContent(true, content, 0, 0, linkStyle));
                        } else {
                            // offset is how far into content fragments have already been emitted.
                            // A span that starts before offset goes through the gap branch below
                            // and emits only from offset onward, so overlapping spans do not emit
                            // text twice.
                            int offset = 0;
                            for (int index = 0; index < spanList.size(); index++) {
                                SpanModel spanModel = spanList.get(index);
                                int bold = 0;
                                int italic = 0;
                                CustomClickSpan linkSpan = null;
                                // Collects flags from the span objects. A RichStyleSpan with style
                                // 1 sets bold and one with style 2 sets italic. A CustomClickSpan
                                // turns the fragment into an inline card instead of text, and if
                                // several click spans are present the last one wins.
                                if (spanModel.spans != null && spanModel.spans.size() > 0) {
                                    for (Object span : spanModel.spans) {
                                        if (span instanceof RichStyleSpan) {
                                            if (((RichStyleSpan) span).getStyle() == 1) {
                                                bold = 1;
                                            } else if (((RichStyleSpan) span).getStyle() == 2) {
                                                italic = 1;
                                            }
                                        } else if (span instanceof CustomClickSpan) {
                                            linkSpan = (CustomClickSpan) span;
                                        }
                                    }
                                }
                                String segment;
                                // The span begins exactly where emitted text ends, so start..end
                                // is emitted directly. end is clamped to the text length, so a
                                // span running past the text does not make substring throw.
                                if (spanModel.start == offset) {
                                    segment = content.substring(spanModel.start, Math.min(spanModel.end, content.length()));
                                    if (linkSpan != null) {
                                        commentJsonList.add(buildSpanContent(linkSpan, segment));
                                    } else {
                                        commentJsonList.add(buildTextContent(false, segment, bold, italic, linkStyle));
                                    }
                                } else {
                                    // plain text before the span
                                    if (spanModel.start > offset) {
                                        // Example: offset 0 and span [3,7) over "abcdefgh" emits
                                        // "abc" here as unstyled text, then "defg" below with the
                                        // span's flags, leaving offset at 7.
                                        commentJsonList.add(buildTextContent(false, content.substring(offset, spanModel.start), 0, 0, linkStyle));
                                        offset = spanModel.start;
                                    }
                                    // Emits offset..end when the text is long enough. Otherwise it
                                    // emits only what remains up to the text's end and pins offset
                                    // there.
                                    if (spanModel.end > offset && !TextUtils.isEmpty(content)) {
                                        if (content.length() >= spanModel.end) {
                                            segment = content.substring(offset, spanModel.end);
                                            if (linkSpan != null) {
                                                commentJsonList.add(buildSpanContent(linkSpan, segment));
                                            } else {
                                                commentJsonList.add(buildTextContent(false, segment, bold, italic, linkStyle));
                                            }
                                            offset = spanModel.end;
                                        } else if (content.length() > offset) {
                                            segment = content.substring(offset, content.length());
                                            if (linkSpan != null) {
                                                commentJsonList.add(buildSpanContent(linkSpan, segment));
                                            } else {
                                                commentJsonList.add(buildTextContent(false, segment, bold, italic, linkStyle));
                                            }
                                            offset = content.length();
                                        }
                                    }
                                }
                                // Moves offset past this span even when nothing was emitted, then
                                // clamps offset to the text length so the tail substring below
                                // stays in range.
                                if (spanModel.end > offset) {
                                    offset = spanModel.end;
                                }
                                if (!TextUtils.isEmpty(content) && offset > content.length()) {
                                    offset = content.length();
                                }
                            }
                            // Unspanned tail text is emitted with a closing newline. If the spans
                            // reached the end of the text, the newline is appended to the last
                            // record instead, so the paragraph still ends with one; toRichModels
                            // uses that newline to split paragraphs. Example: "Hello world" with a
                            // bold span [0,5) gives "Hello" in bold and " world\n" in plain text.
                            if (offset != content.length()) {
                                commentJsonList.add(buildTextContent(true, content.substring(offset, content.length()), 0, 0, linkStyle));
                            } else if (commentJsonList != null && commentJsonList.size() > 0) {
                                CommentJsonContent record = commentJsonList.get(commentJsonList.size() - 1);
                                record.content = record.content + "\n";
                            }
                        }
                    } else if (richModel.type == 1) {
                        // Non-text models become block records chosen by RichModel type. false
                        // marks each as a standalone item rather than an inline card.
                        commentJsonList.add(buildImageContent(richModel.imageItem));
                    } else if (richModel.type == 2) {
                        commentJsonList.add(buildLinkContent(false, richModel.linkModel));
                    } else if (richModel.type == 3) {
                        commentJsonList.add(buildToolContent(false, richModel.toolItem));
                    } else if (richModel.type == 4) {
                        commentJsonList.add(buildArticleContent(false, richModel.art_data));
                    } else if (richModel.type == 5) {
                        commentJsonList.add(buildTopicContent(false, richModel.topicBean));
                    } else if (richModel.type == 6) {
                        commentJsonList.add(buildInviteContent(false, richModel.invData));
                    } else if (richModel.type == 7) {
                        commentJsonList.add(buildAudioContent(richModel.audioItem));
                    } else if (richModel.type == 8) {
                        commentJsonList.add(buildVideoContent(richModel.videoItem));
                    }
                }
                // Drops a trailing text record whose content is empty.
                if (commentJsonList != null && commentJsonList.size() > 0 && commentJsonList.get(commentJsonList.size() - 1).type == 0
                        && TextUtils.isEmpty(commentJsonList.get(commentJsonList.size() - 1).content)) {
                    commentJsonList.remove(commentJsonList.size() - 1);
                }
                // When the result is a single text record ending with a newline, every newline in
                // it is removed, not just the trailing one, so a one-fragment comment carries no
                // line breaks at all.
                if (commentJsonList != null && commentJsonList.size() == 1 && commentJsonList.get(0).type == 0
                        && !TextUtils.isEmpty(commentJsonList.get(0).content) && commentJsonList.get(0).content.endsWith("\n")) {
                    commentJsonList.get(0).content = commentJsonList.get(0).content.replace("\n", "");
                }
            }
            if (isMediaContent) {
                // Picked media are appended after the rich content, in the list's order.
                for (LocalMedia next : mediaModels) {
                    // reuse the data of an already uploaded media item
                    CommentJsonContent commentJsonContent = null;
                    // Looks up a record already produced for the same path, but only for paths
                    // starting with http. Local files therefore always get fresh default values.
                    if (linkedHashMap != null && linkedHashMap.size() > 0 && linkedHashMap.containsKey(next.getPath())
                            && !TextUtils.isEmpty(next.getPath()) && next.getPath().startsWith("http")) {
                        commentJsonContent = linkedHashMap.get(next.getPath());
                    }

                    // Video: width, height, size, cover size, background colour and cover path
                    // come from the reused record when there is one. Otherwise they default to 0,
                    // the empty string and the media path. The duration always comes from the
                    // picked item.
                    if (PictureMimeType.pictureToVideo(next.getPictureType()) == PictureMimeType.ofVideo()) {
                        commentJsonList.add(buildVideoContent(new VideoItem(commentJsonContent != null ? commentJsonContent.video.getWidth() : 0, commentJsonContent != null ? commentJsonContent.video.getHeight() : 0, commentJsonContent != null ? commentJsonContent.video.getSize() : 0, getMediaPath(next), next.getDuration(), commentJsonContent != null ? commentJsonContent.video.getImg_size() : 0L, commentJsonContent != null ? commentJsonContent.video.getBg_color() : "", commentJsonContent != null ? commentJsonContent.video.getImg_path() : getMediaPath(next))));
                    } else {
                        // Image: the resolved media path serves as both URL and local path, and
                        // height and width come from the picked item. Note and shrink flag come
                        // from the reused record when it holds an image; otherwise they are empty
                        // and false.
                        commentJsonList.add(buildImageContent(new ImageItem(getMediaPath(next), commentJsonContent != null && commentJsonContent.image != null ? commentJsonContent.image.note : "", commentJsonContent != null && commentJsonContent.image != null && commentJsonContent.image.is_shrink, next.getHeight(), next.getWidth(), getMediaPath(next))));
                    }
                }
            }
        }
        return commentJsonList;
    }

    /**
     * Returns null when richModels is null or empty, even if media are picked. Otherwise it
     * serializes whatever toJsonContents returns, and Gson writes a null list as the JSON literal
     * null.
     */
    public String toJson(List<RichModel> richModels, List<LocalMedia> mediaModels, HashMap<String, CommentJsonContent> linkedHashMap) {
        boolean isRichContent = richModels != null && richModels.size() > 0;
        if (!isRichContent) {
            return null;
        }
        return new Gson().toJson(toJsonContents(richModels, mediaModels, linkedHashMap));
    }

    /**
     * Turns a CustomClickSpan into an inline card record by its type: 2 link, 3 tool, 4 article, 5
     * topic, 6 invite. It passes true, so the record gets show_type 2. It then replaces the card's
     * default display text with the text the span actually covered.
     */
    private CommentJsonContent buildSpanContent(CustomClickSpan customClickSpan, String content) {
        CommentJsonContent commentJsonContent = null;
        if (customClickSpan.type == 3) {
            commentJsonContent = buildToolContent(true, customClickSpan.toolItem);
        } else if (customClickSpan.type == 2) {
            commentJsonContent = buildLinkContent(true, customClickSpan.linkModel);
        } else if (customClickSpan.type == 4) {
            commentJsonContent = buildArticleContent(true, customClickSpan.artData);
        } else if (customClickSpan.type == 5) {
            commentJsonContent = buildTopicContent(true, customClickSpan.anthologyData);
        } else if (customClickSpan.type == 6) {
            commentJsonContent = buildInviteContent(true, customClickSpan.postData);
        }
        commentJsonContent.content = content;
        return commentJsonContent;
    }

    /**
     * isAddContent appends the newline that closes a paragraph. It is true only for a whole
     * unspanned paragraph or for the trailing remainder of one, and false for fragments inside a
     * paragraph.
     */
    private CommentJsonContent buildTextContent(boolean isAddContent, String content, int bold, int italic, int linkStyle) {
        CommentJsonContent commentJsonContent = new CommentJsonContent();
        if (isAddContent) {
            commentJsonContent.content = content + "\n";
        } else {
            commentJsonContent.content = content;
        }
        commentJsonContent.type = 0;
        commentJsonContent.bold = bold;
        commentJsonContent.italic = italic;
        commentJsonContent.style = linkStyle;
        return commentJsonContent;
    }

    /**
     * Copies the ImageItem into a CommentImageItem. The image name becomes the note field, which
     * toRichModels passes back as ImageItem's note argument.
     */
    private CommentJsonContent buildImageContent(ImageItem imageItem) {
        CommentJsonContent commentJsonContent = new CommentJsonContent();
        commentJsonContent.type = 1;
        CommentImageItem image = new CommentImageItem();
        image.localPath = imageItem.getLocalPath();
        image.url = imageItem.getImageUrl();
        image.is_shrink = imageItem.isShrink();
        image.height = imageItem.getImageHeight();
        image.width = imageItem.getWidth();
        image.note = imageItem.getImageName();
        commentJsonContent.image = image;
        return commentJsonContent;
    }

    /**
     * Display text falls back from title to URL to a fixed label. isCard true gives show_type 2,
     * which toRichModels rebuilds as inline clickable text; false gives show_type 1, rebuilt as a
     * standalone link block. style 5 is the value toRichModels matches for links.
     */
    private CommentJsonContent buildLinkContent(boolean isCard, LinkModel linkModel) {
        CommentJsonContent commentJsonContent = new CommentJsonContent();
        if (!TextUtils.isEmpty(linkModel.title)) {
            commentJsonContent.content = linkModel.title;
        } else if (!TextUtils.isEmpty(linkModel.url)) {
            commentJsonContent.content = linkModel.url;
        } else {
            commentJsonContent.content = "链接";
        }
        commentJsonContent.type = 4;
        commentJsonContent.style = 5;
        commentJsonContent.show_type = isCard ? 2 : 1;
        commentJsonContent.show_style = 0;
        // The jump target holds fixed level codes, with the link URL as its relation parameter.
        IBaseLink jump = new IBaseLink();
        jump.setLevel1("0");
        jump.setLevel2("-1");
        RelationParams relationParams = new RelationParams();
        relationParams.setRelation_url(linkModel.url);
        jump.setRelation_param(relationParams);
        commentJsonContent.jump = jump;
        commentJsonContent.link = linkModel;
        return commentJsonContent;
    }

    /**
     * Display text is the game name and tool name joined by a hyphen, so "A" and "B" give "A-B".
     * style 4 marks a tool. The jump carries the tool id and URL, and the whole ToolListItem is
     * kept so toRichModels can restore it.
     */
    public CommentJsonContent buildToolContent(boolean isCard, ToolListItem toolItem) {
        CommentJsonContent commentJsonContent = new CommentJsonContent();
        commentJsonContent.content = toolItem.getGame_name() + "-" + toolItem.getTool_name();
        commentJsonContent.type = 4;
        commentJsonContent.style = 4;
        commentJsonContent.show_type = isCard ? 2 : 1;
        commentJsonContent.show_style = 0;
        IBaseLink jump = new IBaseLink();
        jump.setLevel1("16");
        jump.setLevel2("-1");
        RelationParams relationParams = new RelationParams();
        relationParams.setTool_id(toolItem.getTool_id());
        relationParams.setRelation_url(toolItem.getTool_url());
        jump.setRelation_param(relationParams);
        commentJsonContent.jump = jump;
        commentJsonContent.tool = toolItem;
        return commentJsonContent;
    }

    /**
     * style 1 marks an article, and the article title is the display text.
     */
    public CommentJsonContent buildArticleContent(boolean isCard, Article article) {
        CommentJsonContent commentJsonContent = new CommentJsonContent();
        commentJsonContent.type = 4;
        commentJsonContent.style = 1;
        commentJsonContent.show_type = isCard ? 2 : 1;
        commentJsonContent.show_style = 0;
        commentJsonContent.content = article.getTitle();
        String level1 = "2";
        // The jump's first level is "3" when the article's type is 2 and "2" otherwise. getType is
        // unboxed here, so the article must carry a type.
        if (article.getType().intValue() == 2) {
            level1 = "3";
        }
        IBaseLink jump = new IBaseLink();
        jump.setLevel1(level1);
        jump.setLevel2("-1");
        RelationParams relationParams = new RelationParams();
        relationParams.setArt_id(article.getArt_id());
        jump.setRelation_param(relationParams);
        commentJsonContent.jump = jump;
        // Only the listed fields are copied into a fresh Article, so the serialized record carries
        // just these and not the rest of the source article.
        commentJsonContent.article = new Article();
        commentJsonContent.article.setArt_id(article.getArt_id());
        commentJsonContent.article.setTitle(article.getTitle());
        commentJsonContent.article.setNickname(article.getNickname());
        commentJsonContent.article.setRelease_time(article.getRelease_time());
        commentJsonContent.article.setHeadImgPath(article.getHeadImgPath());
        commentJsonContent.article.setImg_path(article.getImg_path());
        commentJsonContent.article.setArt_imgs(article.getArt_imgs());
        commentJsonContent.article.setType(article.getType());
        return commentJsonContent;
    }

    /**
     * style 3 marks a topic. The TopicBean is stored in the corpus field, which toRichModels reads
     * back, and its course id goes into the jump.
     */
    public CommentJsonContent buildTopicContent(boolean isCard, TopicBean topicBean) {
        CommentJsonContent commentJsonContent = new CommentJsonContent();
        commentJsonContent.content = topicBean.getCourse_name();
        commentJsonContent.type = 4;
        commentJsonContent.style = 3;
        commentJsonContent.show_type = isCard ? 2 : 1;
        commentJsonContent.show_style = 0;
        commentJsonContent.corpus = topicBean;
        IBaseLink jump = new IBaseLink();
        jump.setLevel1("13");
        jump.setLevel2("-1");
        RelationParams relationParams = new RelationParams();
        relationParams.setCourse_id(topicBean.getCourse_id());
        jump.setRelation_param(relationParams);
        commentJsonContent.jump = jump;
        return commentJsonContent;
    }

    /**
     * Display text prefers the title, then the first 15 characters of the user's own content. If
     * neither is set, it uses a fixed label when the intro is empty, or else the intro's first 15
     * characters. Example: no title, no own content and a 20-character intro give the intro's
     * first 15 characters.
     */
    public CommentJsonContent buildInviteContent(boolean isCard, InvDataEntity invDataEntity) {
        CommentJsonContent commentJsonContent = new CommentJsonContent();
        if (!TextUtils.isEmpty(invDataEntity.getTitle())) {
            commentJsonContent.content = invDataEntity.getTitle();
        } else if (!TextUtils.isEmpty(invDataEntity.getMyContent())) {
            String myContent = invDataEntity.getMyContent();
            if (myContent.length() > 15) {
                myContent = myContent.substring(0, 15);
            }
            commentJsonContent.content = myContent;
        } else if (TextUtils.isEmpty(invDataEntity.getIntro())) {
            commentJsonContent.content = "帖子";
        } else {
            String intro = invDataEntity.getIntro();
            if (intro.length() > 15) {
                intro = intro.substring(0, 15);
            }
            commentJsonContent.content = intro;
        }
        commentJsonContent.type = 4;
        commentJsonContent.style = 2;
        commentJsonContent.show_type = isCard ? 2 : 1;
        commentJsonContent.show_style = 0;
        // These eight text fields default to empty strings and take the entity's value only when
        // it is non-empty, so the rebuilt entity never holds null for them.
        String user_id = "";
        String user_head = "";
        String game_id = "";
        String time = "";
        String invi_id = "";
        String title = "";
        String game_name = "";
        String nickname = "";
        if (invDataEntity != null) {
            if (!TextUtils.isEmpty(invDataEntity.getUser_id())) {
                user_id = invDataEntity.getUser_id();
            }
            if (!TextUtils.isEmpty(invDataEntity.getUser_head())) {
                user_head = invDataEntity.getUser_head();
            }
            if (!TextUtils.isEmpty(invDataEntity.getGame_id())) {
                game_id = invDataEntity.getGame_id();
            }
            if (!TextUtils.isEmpty(invDataEntity.getTime())) {
                time = invDataEntity.getTime();
            }
            if (!TextUtils.isEmpty(invDataEntity.getInvi_id())) {
                invi_id = invDataEntity.getInvi_id();
            }
            if (!TextUtils.isEmpty(invDataEntity.getTitle())) {
                title = invDataEntity.getTitle();
            }
            if (!TextUtils.isEmpty(invDataEntity.getGame_name())) {
                game_name = invDataEntity.getGame_name();
            }
            if (!TextUtils.isEmpty(invDataEntity.getNickname())) {
                nickname = invDataEntity.getNickname();
            }
        }
        // A reduced InvDataEntity is rebuilt from the collected fields plus topics, content type,
        // certify flag, upload state and intro. Everything else is zero, empty, false or null, so
        // only these values are serialized with the record. style 2 marks an invite.
        commentJsonContent.invi = new InvDataEntity(user_id, user_head, game_id, "", "", null, time, invi_id, "", title, invDataEntity.getTopics(), 0, 0, 0, 0, 0, 0, 0, 0, new ShareInfo(), game_name, nickname, "0", 0, 0, 0, 0, invDataEntity.getContentType(), "", invDataEntity.isShowUserCertifyIdentity(), "", null, 0, 0, false, "", invDataEntity.getUploadState(), null, invDataEntity.getIntro());
        // The jump carries the invite id as its relation parameter.
        IBaseLink jump = new IBaseLink();
        jump.setLevel1("15");
        jump.setLevel2("-1");
        RelationParams relationParams = new RelationParams();
        relationParams.setInvi_id(invDataEntity.getInvi_id());
        jump.setRelation_param(relationParams);
        commentJsonContent.jump = jump;
        return commentJsonContent;
    }

    /**
     * Audio becomes record type 2, and the AudioItem is stored without copying.
     */
    private CommentJsonContent buildAudioContent(AudioItem audioItem) {
        CommentJsonContent commentJsonContent = new CommentJsonContent();
        commentJsonContent.type = 2;
        commentJsonContent.audio = audioItem;
        return commentJsonContent;
    }

    /**
     * Video becomes record type 3, and the VideoItem is stored without copying; toRichModels maps
     * type 3 back to model type 8.
     */
    private CommentJsonContent buildVideoContent(VideoItem videoItem) {
        CommentJsonContent commentJsonContent = new CommentJsonContent();
        commentJsonContent.type = 3;
        commentJsonContent.video = videoItem;
        return commentJsonContent;
    }

    /**
     * Rebuilds editor models from records and returns null for a null or empty list. preContent is
     * the model being built or last added. isNewContent true means the next text or inline card
     * must open a fresh paragraph. false means a text paragraph is still open and has not yet been
     * added to the result. isSend turns on trimming of the final paragraph.
     */
    public List<RichModel> toRichModels(List<CommentJsonContent> jsonContents, boolean isSend) {
        if (jsonContents == null || jsonContents.size() <= 0) {
            return null;
        }
        RichModel preContent = null;
        boolean isNewContent = true;
        ArrayList<RichModel> richModels = new ArrayList<>();
        for (int i = 0; i < jsonContents.size(); i++) {
            CommentJsonContent content = jsonContents.get(i);
            // Block records first add any open text paragraph, because text paragraphs are only
            // added once closed. They then add themselves and force the next text into a new
            // paragraph. Record type 1 maps to model 1, 3 to 8, and 2 to 7.
            if (content.type == 1) {
                if (!isNewContent && preContent != null && preContent.type != 1) {
                    richModels.add(preContent);
                }
                // Arguments follow the same order used when toJsonContents builds an ImageItem:
                // url, note, shrink flag, height, width, local path.
                ImageItem imageItem = new ImageItem(content.image.url, content.image.note, content.image.is_shrink, content.image.height, content.image.width, content.image.localPath);
                preContent = new RichModel(1, imageItem);
                richModels.add(preContent);
                isNewContent = true;
            } else if (content.type == 3) {
                if (!isNewContent && preContent != null && preContent.type != 8) {
                    richModels.add(preContent);
                }
                VideoItem videoItem = new VideoItem(content.video.getWidth(), content.video.getHeight(), content.video.getSize(), content.video.getUrl(), content.video.getVideo_duration(), content.video.getImg_size(), content.video.getBg_color(), content.video.getImg_path());
                preContent = new RichModel(8, videoItem);
                richModels.add(preContent);
                isNewContent = true;
            } else if (content.type == 2) {
                if (!isNewContent && preContent != null && preContent.type != 7) {
                    richModels.add(preContent);
                }
                // Only size and URL are carried over, into a fresh AudioItem.
                AudioItem audioItem = new AudioItem();
                audioItem.size = content.audio.size;
                audioItem.url = content.audio.url;
                preContent = new RichModel(7, audioItem);
                richModels.add(preContent);
                isNewContent = true;
            } else if (content.type == 4) {
                // show_type 1 cards are blocks mapped by style, the reverse of toJsonContents: 4
                // tool to model 3, 5 link to 2, 1 article to 4, 3 topic to 5, 2 invite to 6.
                if (content.show_type == 1) {
                    if (content.style == 4) {
                        if (!isNewContent && preContent != null && preContent.type != 3) {
                            richModels.add(preContent);
                        }
                        ToolListItem toolContent = content.tool;
                        // The jump levels and relation parameter are copied onto the record's own
                        // ToolListItem, which is changed in place and then shared with the new
                        // model.
                        if (content.jump != null) {
                            toolContent.setLevel1(content.jump.getLevel1());
                            toolContent.setLevel2(content.jump.getLevel2());
                            toolContent.setRelation_param(content.jump.getRelation_param());
                        }
                        preContent = new RichModel(3, toolContent);
                        richModels.add(preContent);
                        isNewContent = true;
                    } else if (content.style == 5) {
                        if (!isNewContent && preContent != null && preContent.type != 2) {
                            richModels.add(preContent);
                        }
                        LinkModel linkModel = content.link;
                        preContent = new RichModel(2, linkModel);
                        richModels.add(preContent);
                        isNewContent = true;
                    } else if (content.style == 1) {
                        if (!isNewContent && preContent != null && preContent.type != 4) {
                            richModels.add(preContent);
                        }
                        preContent = new RichModel(4, content.article);
                        richModels.add(preContent);
                        isNewContent = true;
                    } else if (content.style == 3) {
                        if (!isNewContent && preContent != null && preContent.type != 5) {
                            richModels.add(preContent);
                        }
                        preContent = new RichModel(5, content.corpus);
                        richModels.add(preContent);
                        isNewContent = true;
                    } else if (content.style == 2) {
                        if (!isNewContent && preContent != null && preContent.type != 6) {
                            richModels.add(preContent);
                        }
                        preContent = new RichModel(6, content.invi);
                        richModels.add(preContent);
                        isNewContent = true;
                    }
                } else if (content.show_type == 2) {
                    // card shown inline as clickable text
                    String contentText = content.content;
                    // An empty card text is filled from CommentJsonContent.getCardToTextStr and
                    // also written back into the record, so the checks below see it.
                    if (TextUtils.isEmpty(contentText)) {
                        contentText = CommentJsonContent.getCardToTextStr(content);
                        content.content = contentText;
                    }
                    if (!TextUtils.isEmpty(contentText)) {
                        // A record that is exactly a newline closes the open text paragraph and
                        // contributes no text.
                        if (!TextUtils.isEmpty(contentText) && contentText.equals("\n") && !isNewContent && preContent != null
                                && preContent.type == 0) {
                            richModels.add(preContent);
                            isNewContent = true;
                        } else {
                            // Newlines are stripped from the text that gets appended. The record's
                            // original content is still checked: a leading newline closes the open
                            // paragraph before this record, and a trailing one closes the
                            // paragraph after it.
                            if (contentText.startsWith("\n") || contentText.endsWith("\n")) {
                                contentText = contentText.replaceAll("\n", "");
                            }
                            if (!TextUtils.isEmpty(content.content) && content.content.startsWith("\n") && !isNewContent
                                    && preContent != null && preContent.type == 0) {
                                richModels.add(preContent);
                                isNewContent = true;
                            }
                            // A new paragraph is created with this text already in it. Nothing is
                            // appended then, and the span covers the text from 0.
                            boolean isNewParagraph = false;
                            if (preContent == null) {
                                preContent = new RichModel(0, contentText, "");
                                isNewContent = false;
                                isNewParagraph = true;
                            }
                            if (isNewContent) {
                                preContent = new RichModel(0, contentText, "");
                                isNewContent = false;
                                isNewParagraph = true;
                            }
                            // start and end are the span's bounds in the paragraph text. When
                            // appending, start is the old length and end the new one. Example:
                            // open paragraph "See " plus card text "Tool" gives start 4 and end 8.
                            int start = 0;
                            if (!TextUtils.isEmpty(preContent.text) && !isNewParagraph) {
                                start = preContent.text.length();
                            }
                            if (!isNewParagraph) {
                                preContent.text = preContent.text + contentText;
                            }
                            int end;
                            if (!TextUtils.isEmpty(preContent.text)) {
                                // The cursor position is moved to the end of the paragraph text
                                // after each record.
                                preContent.cursorPosition = preContent.text.length();
                                end = preContent.text.length();
                            } else {
                                end = 0;
                            }
                            // Each card style gets a colour span plus a CustomClickSpan. Its type
                            // (3 tool, 2 link, 4 article, 5 topic, 6 invite) matches what
                            // buildSpanContent switches on, so serializing again yields the same
                            // card.
                            SpanModel richSpan = null;
                            if (content.style == 4) {
                                richSpan = new SpanModel();
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3987f4"));
                                CustomClickSpan customClickSpan = new CustomClickSpan();
                                customClickSpan.type = 3;
                                customClickSpan.toolItem = content.tool;
                                if (content.jump != null) {
                                    customClickSpan.toolItem.setLevel1(content.jump.getLevel1());
                                    customClickSpan.toolItem.setLevel2(content.jump.getLevel2());
                                    customClickSpan.toolItem.setRelation_param(content.jump.getRelation_param());
                                }
                                customClickSpan.start = start;
                                customClickSpan.end = end;
                                richSpan.spans.add(foregroundColorSpan);
                                richSpan.spans.add(customClickSpan);
                            } else if (content.style == 5) {
                                richSpan = new SpanModel();
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3987f4"));
                                CustomClickSpan customClickSpan = new CustomClickSpan();
                                customClickSpan.type = 2;
                                customClickSpan.linkModel = content.link;
                                customClickSpan.start = start;
                                customClickSpan.end = end;
                                richSpan.spans.add(foregroundColorSpan);
                                richSpan.spans.add(customClickSpan);
                            } else if (content.style == 1) {
                                richSpan = new SpanModel();
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3987f4"));
                                CustomClickSpan customClickSpan = new CustomClickSpan();
                                customClickSpan.type = 4;
                                customClickSpan.artData = content.article;
                                customClickSpan.start = start;
                                customClickSpan.end = end;
                                richSpan.spans.add(foregroundColorSpan);
                                richSpan.spans.add(customClickSpan);
                            } else if (content.style == 3) {
                                richSpan = new SpanModel();
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3987f4"));
                                CustomClickSpan customClickSpan = new CustomClickSpan();
                                customClickSpan.type = 5;
                                customClickSpan.anthologyData = content.corpus;
                                customClickSpan.start = start;
                                customClickSpan.end = end;
                                richSpan.spans.add(foregroundColorSpan);
                                richSpan.spans.add(customClickSpan);
                            } else if (content.style == 2) {
                                richSpan = new SpanModel();
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3987f4"));
                                CustomClickSpan customClickSpan = new CustomClickSpan();
                                customClickSpan.type = 6;
                                customClickSpan.postData = content.invi;
                                customClickSpan.start = start;
                                customClickSpan.end = end;
                                richSpan.spans.add(foregroundColorSpan);
                                richSpan.spans.add(customClickSpan);
                            }
                            // Bold and italic share one builder. When both are set, the second
                            // pass rebuilds the font parameters with both flags and adds the
                            // factory's spans again. The style key comes from the SpanModel's own
                            // styleId.
                            FontParamBuilder fontParamBuilder = null;
                            if (content.bold == 1) {
                                if (fontParamBuilder == null) {
                                    fontParamBuilder = new FontParamBuilder();
                                }
                                fontParamBuilder.setBold(true);
                                if (richSpan == null) {
                                    richSpan = new SpanModel();
                                }
                                richSpan.fontParam = this.paramManager.copyToCurrent(fontParamBuilder.build());
                                richSpan.code = this.paramManager.getKey(richSpan.styleId);
                                richSpan.spans.addAll(this.spanFactory.parseSpans(richSpan.code));
                            }
                            if (content.italic == 1) {
                                if (fontParamBuilder == null) {
                                    fontParamBuilder = new FontParamBuilder();
                                }
                                fontParamBuilder.setItalic(true);
                                if (richSpan == null) {
                                    richSpan = new SpanModel();
                                }
                                richSpan.fontParam = this.paramManager.copyToCurrent(fontParamBuilder.build());
                                richSpan.code = this.paramManager.getKey(richSpan.styleId);
                                richSpan.spans.addAll(this.spanFactory.parseSpans(richSpan.code));
                            }
                            // The span joins the paragraph's span list. setSpan is called only
                            // when font styling is present, not for a plain card span.
                            if (richSpan != null) {
                                richSpan.start = start;
                                richSpan.end = end;
                                if (content.bold == 1 || content.italic == 1) {
                                    preContent.setSpan(richSpan);
                                }
                                preContent.getSpanList().add(richSpan);
                            }
                            // Paragraph-wide link style: show_style 1 to 4 creates, once per
                            // paragraph, a SpanModel with styleId 5 to 8 starting at 0. Each later
                            // record stretches its end to the current text length, and show_style
                            // 0 clears the link style.
                            if (content.show_style == 1) {
                                if (!preContent.hasLinkSpan || preContent.linkSpan == null) {
                                    SpanModel styleSpan = new SpanModel(5);
                                    styleSpan.code = this.paramManager.getKey(5);
                                    styleSpan.spans = this.spanFactory.parseSpans(styleSpan.code);
                                    styleSpan.start = 0;
                                    preContent.hasLinkSpan = true;
                                    preContent.setLinkSpan(styleSpan);
                                }
                                if (preContent.linkSpan != null && !TextUtils.isEmpty(preContent.text)) {
                                    preContent.linkSpan.end = preContent.text.length();
                                }
                            } else if (content.show_style == 2) {
                                if (!preContent.hasLinkSpan || preContent.linkSpan == null) {
                                    SpanModel styleSpan = new SpanModel(6);
                                    styleSpan.code = this.paramManager.getKey(6);
                                    styleSpan.spans = this.spanFactory.parseSpans(styleSpan.code);
                                    styleSpan.start = 0;
                                    preContent.hasLinkSpan = true;
                                    preContent.setLinkSpan(styleSpan);
                                }
                                if (preContent.linkSpan != null && !TextUtils.isEmpty(preContent.text)) {
                                    preContent.linkSpan.end = preContent.text.length();
                                }
                            } else if (content.show_style == 3) {
                                if (!preContent.hasLinkSpan || preContent.linkSpan == null) {
                                    SpanModel styleSpan = new SpanModel(7);
                                    styleSpan.code = this.paramManager.getKey(7);
                                    styleSpan.spans = this.spanFactory.parseSpans(styleSpan.code);
                                    styleSpan.start = 0;
                                    preContent.hasLinkSpan = true;
                                    preContent.setLinkSpan(styleSpan);
                                }
                                if (preContent.linkSpan != null && !TextUtils.isEmpty(preContent.text)) {
                                    preContent.linkSpan.end = preContent.text.length();
                                }
                            } else if (content.show_style == 4) {
                                if (!preContent.hasLinkSpan || preContent.linkSpan == null) {
                                    SpanModel styleSpan = new SpanModel(8);
                                    styleSpan.code = this.paramManager.getKey(8);
                                    styleSpan.spans = this.spanFactory.parseSpans(styleSpan.code);
                                    styleSpan.start = 0;
                                    preContent.hasLinkSpan = true;
                                    preContent.setLinkSpan(styleSpan);
                                }
                                if (preContent.linkSpan != null && !TextUtils.isEmpty(preContent.text)) {
                                    preContent.linkSpan.end = preContent.text.length();
                                }
                            } else if (content.show_style == 0) {
                                preContent.clearLinkSpan();
                            }
                            // The paragraph is added once the record ends with a newline, or when
                            // the list holds a single record.
                            if ((!TextUtils.isEmpty(content.content) && content.content.endsWith("\n")) || jsonContents.size() == 1) {
                                isNewContent = true;
                                richModels.add(preContent);
                            }
                            if (!TextUtils.isEmpty(content.content) && !content.content.endsWith("\n") && !isNewContent
                                    && preContent != null && i == jsonContents.size() - 1) {
                                isNewContent = true;
                                richModels.add(preContent);
                            }
                        }
                    }
                }
            } else if (content.type == 0) {
                // Plain text records follow the same paragraph logic as inline cards, without the
                // click span.
                String contentText = content.content;
                if (!TextUtils.isEmpty(contentText)) {
                    if (!TextUtils.isEmpty(contentText) && contentText.equals("\n") && !isNewContent && preContent != null
                            && preContent.type == 0) {
                        richModels.add(preContent);
                        isNewContent = true;
                    } else if (TextUtils.isEmpty(contentText) || !contentText.equals("\n") || !isNewContent || preContent == null
                            || preContent.type == 0) {
                        if (contentText.endsWith("\n") || contentText.startsWith("\n")) {
                            contentText = contentText.replaceAll("\n", "");
                        }
                        if (!TextUtils.isEmpty(content.content) && content.content.startsWith("\n") && !isNewContent
                                && preContent != null && preContent.type == 0) {
                            richModels.add(preContent);
                            isNewContent = true;
                        }
                        boolean isNewParagraph = false;
                        if (preContent == null) {
                            preContent = new RichModel(0, contentText, "");
                            isNewContent = false;
                            isNewParagraph = true;
                        }
                        if (isNewContent) {
                            preContent = new RichModel(0, contentText, "");
                            isNewContent = false;
                            isNewParagraph = true;
                        }
                        int start = 0;
                        if (!TextUtils.isEmpty(preContent.text) && !isNewParagraph) {
                            start = preContent.text.length();
                        }
                        if (!isNewParagraph) {
                            preContent.text = preContent.text + contentText;
                        }
                        int end;
                        if (!TextUtils.isEmpty(preContent.text)) {
                            preContent.cursorPosition = preContent.text.length();
                            end = preContent.text.length();
                        } else {
                            end = 0;
                        }
                        // Unlike the card branch, the span list is replaced rather than extended.
                        // With both bold and italic set, the fontSpan therefore holds only the
                        // spans for the combined parameters.
                        SpanModel fontSpan = null;
                        FontParamBuilder fontParamBuilder = null;
                        if (content.bold == 1) {
                            if (fontParamBuilder == null) {
                                fontParamBuilder = new FontParamBuilder();
                            }
                            fontParamBuilder.setBold(true);
                            if (fontSpan == null) {
                                fontSpan = new SpanModel();
                            }
                            fontSpan.fontParam = this.paramManager.copyToCurrent(fontParamBuilder.build());
                            fontSpan.code = this.paramManager.getKey(fontSpan.styleId);
                            fontSpan.spans = this.spanFactory.parseSpans(fontSpan.code);
                        }
                        if (content.italic == 1) {
                            if (fontParamBuilder == null) {
                                fontParamBuilder = new FontParamBuilder();
                            }
                            fontParamBuilder.setItalic(true);
                            if (fontSpan == null) {
                                fontSpan = new SpanModel();
                            }
                            fontSpan.fontParam = this.paramManager.copyToCurrent(fontParamBuilder.build());
                            fontSpan.code = this.paramManager.getKey(fontSpan.styleId);
                            fontSpan.spans = this.spanFactory.parseSpans(fontSpan.code);
                        }
                        // Font spans are registered both through setSpan and in the paragraph's
                        // span list.
                        if (fontSpan != null) {
                            fontSpan.start = start;
                            fontSpan.end = end;
                            preContent.setSpan(fontSpan);
                            preContent.getSpanList().add(fontSpan);
                        }
                        // On a text record, style 1 to 4 restores the paragraph link style as
                        // SpanModel styleId 5 to 8, the reverse of the mapping in toJsonContents.
                        // The span grows to the paragraph's current length with each record, and
                        // style 0 clears it.
                        if (content.style == 1) {
                            if (!preContent.hasLinkSpan || preContent.linkSpan == null) {
                                SpanModel styleSpan = new SpanModel(5);
                                styleSpan.code = this.paramManager.getKey(5);
                                styleSpan.spans = this.spanFactory.parseSpans(styleSpan.code);
                                styleSpan.start = 0;
                                preContent.setLinkSpan(styleSpan);
                                preContent.hasLinkSpan = true;
                            }
                            if (preContent.linkSpan != null && !TextUtils.isEmpty(preContent.text)) {
                                preContent.linkSpan.end = preContent.text.length();
                            }
                        } else if (content.style == 2) {
                            if (!preContent.hasLinkSpan || preContent.linkSpan == null) {
                                SpanModel styleSpan = new SpanModel(6);
                                styleSpan.code = this.paramManager.getKey(6);
                                styleSpan.spans = this.spanFactory.parseSpans(styleSpan.code);
                                styleSpan.start = 0;
                                preContent.setLinkSpan(styleSpan);
                                preContent.hasLinkSpan = true;
                            }
                            if (preContent.linkSpan != null && !TextUtils.isEmpty(preContent.text)) {
                                preContent.linkSpan.end = preContent.text.length();
                            }
                        } else if (content.style == 3) {
                            if (!preContent.hasLinkSpan || preContent.linkSpan == null) {
                                SpanModel styleSpan = new SpanModel(7);
                                styleSpan.code = this.paramManager.getKey(7);
                                styleSpan.spans = this.spanFactory.parseSpans(styleSpan.code);
                                styleSpan.start = 0;
                                preContent.setLinkSpan(styleSpan);
                                preContent.hasLinkSpan = true;
                            }
                            if (preContent.linkSpan != null && !TextUtils.isEmpty(preContent.text)) {
                                preContent.linkSpan.end = preContent.text.length();
                            }
                        } else if (content.style == 4) {
                            if (!preContent.hasLinkSpan || preContent.linkSpan == null) {
                                SpanModel styleSpan = new SpanModel(8);
                                styleSpan.code = this.paramManager.getKey(8);
                                styleSpan.spans = this.spanFactory.parseSpans(styleSpan.code);
                                styleSpan.start = 0;
                                preContent.setLinkSpan(styleSpan);
                                preContent.hasLinkSpan = true;
                            }
                            if (preContent.linkSpan != null && !TextUtils.isEmpty(preContent.text)) {
                                preContent.linkSpan.end = preContent.text.length();
                            }
                        } else if (content.style == 0) {
                            preContent.clearLinkSpan();
                        }
                        // Closes the paragraph under the same conditions as for inline cards: a
                        // trailing newline, a single-record list, or the last record.
                        if ((!TextUtils.isEmpty(content.content) && content.content.endsWith("\n")) || jsonContents.size() == 1) {
                            isNewContent = true;
                            richModels.add(preContent);
                        }
                        if (!TextUtils.isEmpty(content.content) && !content.content.endsWith("\n") && !isNewContent
                                && preContent != null && i == jsonContents.size() - 1) {
                            isNewContent = true;
                            richModels.add(preContent);
                        }
                    }
                }
            }
        }

        // trim the last text paragraph
        if (isSend && richModels != null && richModels.size() > 0) {
            // Scans from the last model backwards down to index 1, so index 0 is never checked.
            // The first text model that is empty or a lone newline is removed. If the first such
            // model instead ends with a newline, every newline in it is removed. Either case stops
            // the scan, while other text models and blocks are passed over.
            for (int i2 = richModels.size() - 1; i2 > 0; i2--) {
                RichModel lastModel = richModels.get(i2);
                if (lastModel.type == 0) {
                    if (TextUtils.isEmpty(lastModel.text) || !TextUtils.isEmpty(lastModel.text) && lastModel.text.equals("\n")) {
                        richModels.remove(i2);
                        break;
                    }
                    if (!TextUtils.isEmpty(lastModel.text) && lastModel.text.endsWith("\n")) {
                        richModels.get(i2).text = lastModel.text.replace("\n", "");
                        break;
                    }
                }
            }
        }
        return richModels;
    }

    /**
     * Picks the file path used for a picked item. Videos always use the original path, whatever
     * their crop or compression state.
     */
    private String getMediaPath(LocalMedia localMedia) {
        boolean isVideo = PictureMimeType.pictureToVideo(localMedia.getPictureType()) == PictureMimeType.ofVideo();
        // For images, a compressed file wins, then a cropped one, then the original. Compressed
        // gives getCompressPath, cut but not compressed gives getCutPath, and neither gives
        // getPath.
        String path = (!localMedia.isCut() || localMedia.isCompressed()) ? (!localMedia.isCompressed() && (!localMedia.isCut() || !localMedia.isCompressed())) ? localMedia.getPath() : localMedia.getCompressPath() : localMedia.getCutPath();
        if (isVideo) {
            return localMedia.getPath();
        }
        return path;
    }
}
