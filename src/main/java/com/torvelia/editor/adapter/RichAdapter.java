/*
 * Shows and edits a rich document in a RecyclerView, one row per RichModel: text lines edited in
 * RichEditText fields and cards for images, links, tools, articles, anthologies, posts, voice
 * clips and videos, with an optional header row before them and footer row after them. The list
 * mData is shared with the input filters of each edit line and is changed in place by enter,
 * backspace, delete and the card/text conversions, which then re-notify the adapter. The field
 * index holds the selected data row; bind methods show the selection indicator on the card at
 * index, and refresh hides it on the others. Each edit reports ChangeEntity snapshots to the
 * DataChangeCallBack unless changeSuppressed is set, and marks contentChanged until 100 ms after
 * the edit.
 */
package com.torvelia.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvelia.Constants;
import com.torvelia.base.ExtensionKt;
import com.torvelia.base.R;
import com.torvelia.base.indicator.BundleBuilder;
import com.torvelia.base.loader.graphics.ImageLoader;
import com.torvelia.base.view.DataChangeCallBack;
import com.torvelia.base.view.FooterCallBack;
import com.torvelia.base.widget.PlayAudioView;
import com.torvelia.base.widget.PostsItemView;
import com.torvelia.base.widget.SendThinkFooterView;
import com.torvelia.base.widget.SendThinkHeaderView;
import com.torvelia.base.window.popup.PopupUtils;
import com.torvelia.data.model.bean.Article;
import com.torvelia.data.model.bean.ChangeEntity;
import com.torvelia.data.model.bean.IBaseLink;
import com.torvelia.data.model.bean.InvDataEntity;
import com.torvelia.data.model.bean.MItem;
import com.torvelia.data.model.bean.RelationParams;
import com.torvelia.data.model.bean.ToolListItem;
import com.torvelia.data.model.bean.ucenter.TopicBean;
import com.torvelia.editor.model.RichModel;
import com.torvelia.editor.model.SpanModel;
import com.torvelia.editor.model.panel.LinkModel;
import com.torvelia.editor.operate.RichBuilder;
import com.torvelia.editor.operate.filter.SpanStep1Filter;
import com.torvelia.editor.operate.filter.SpanStep2Filter;
import com.torvelia.editor.operate.font.FontParam;
import com.torvelia.editor.operate.helper.RichModelHelper;
import com.torvelia.editor.operate.paragraph.ParagraphHelper;
import com.torvelia.editor.operate.param.IParamManger;
import com.torvelia.editor.operate.param.ParamManager;
import com.torvelia.editor.operate.span.factory.IAbstractSpanFactory;
import com.torvelia.editor.operate.span.richspan.CustomClickSpan;
import com.torvelia.editor.operate.span.richspan.MultiSpannableString;
import com.torvelia.editor.widget.RichEditText;
import com.torvelia.library.dragwatcher.config.DiootoConfig;
import com.torvelia.library.util.DateUtil;
import com.torvelia.library.widget.text.SuperTextView;
import com.torvelia.library.widget.text.htmltext.span.CustomNumberSpan;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter. The view type of a content row is its RichModel.type, with
 * -1 for the header and 100000 for the footer. While the header is enabled, adapter position p
 * shows data row p - 1. Bind and click code therefore keeps data indexes and adds 1 only when it
 * calls notifyItemChanged.
 */
public class RichAdapter extends RecyclerView.Adapter
{
    /**
     * The constructor hands this same list object to the filters of every EditHolder, so rows are
     * changed with set/add/remove on it. If the field were reassigned, existing filters would keep
     * working on the old list.
     */
    List<RichModel> mData;
    Context mContext;
    /**
     * View types 0 and 1 have names. Types 2 to 8 appear as literals in the switches and must
     * match RichModel.type.
     */
    private final int imageViewType = 1;
    private final int editViewType = 0;
    /**
     * Collects every EditText that has been bound so that disableEditFocus can make all of them
     * unfocusable. An entry is removed only when backspace merges its line away.
     */
    private HashSet<EditText> editTexts;
    /**
     * Each holder list keeps the card holders currently drawn as selected. The release methods
     * walk these lists and unselect every holder whose tag no longer equals index.
     */
    private List<ImageHolder> imageHolders;
    private List<LinkCardHolder> linkCardHolders;
    private List<ToolHolder> toolHolders;
    private List<ArticleHolder> articleHolders;
    private List<PostHolder> postHolders;
    private List<AnthologyHolder> anthologyHolders;
    private List<VoiceHolder> voiceHolders;
    private List<VideoHolder> videoHolders;
    /**
     * Data index of the selected row, not an adapter position. Clicks, enter, backspace, delete
     * and span conversion move it, and each bind compares it with the row being bound.
     */
    public int index = 0;

    /**
     * In read-only mode, taps on cards open their target instead of selecting them, selection
     * indicators stay hidden, and edit lines lose focus and long-click.
     */
    boolean readOnly = false;

    /**
     * Cached when the header or footer row is inflated, so the public header and footer setters
     * can reach those views. Each stays null until its row has been created.
     */
    private View headerView;
    boolean headerEnabled;
    private boolean footerEnabled;
    private View footerView;

    /**
     * The EditText most recently bound at the selected index.
     */
    public EditText focusedEditText;
    /**
     * Set by onEnterPressed. Until it is true, bindEditHolder shows a plain line without
     * re-applying its span list.
     */
    public boolean textEdited;

    /**
     * Screen width less 40 dp, used to size images whose dimensions are unknown. For example, a
     * 1080 px screen at density 3 gives 1080 - 120 = 960 px.
     */
    int contentWidth = 0;
    onEditEvent editEventListener;
    /**
     * Snapshot of the selected row taken by prepareChange before typing starts.
     */
    ChangeEntity pendingChange;
    /**
     * Taken from the EditText of each newly created EditHolder. bindEditHolder re-applies it, and
     * paragraph style 5 uses its bold variant.
     */
    private Typeface typeface;
    private RequestOptions glideOptions = null;
    /**
     * One buffer shared by all plain text lines. It is cleared and rebuilt on each bind, so it
     * holds only the text of the line bound last.
     */
    private MultiSpannableString spannableText;
    private ParagraphHelper paragraphHelper;
    private onPhotoDelete photoDeleteListener;
    private onScrollIndex scrollIndexListener;
    private IAbstractSpanFactory spanFactory;
    private IParamManger paramManager;
    /**
     * Colour given to text that replaces a card in convertCardToText.
     */
    private int highlightColor = Color.parseColor("#3987f4");

    /**
     * While true, no ChangeEntity is sent to changeCallBack. Turning it off is delayed by 100 ms
     * in its setter.
     */
    boolean changeSuppressed = false;

    /**
     * Page mode. Value 1 puts the hint on the EditText. Value 2 turns on paragraph handling in
     * enter and backspace and shows the first-line hint in a separate text view.
     */
    int pageType;

    public RichAdapter(List<RichModel> data, Context context) {
        // Glide options for image and video covers: no transformation, a placeholder while
        // loading, and disk caching of both source and result.
        glideOptions = new RequestOptions()
                .dontTransform()
                .placeholder(R.mipmap.ic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        this.mData = data;
        mContext = context;
        editTexts = new HashSet<>();
        imageHolders = new LinkedList<>();
        linkCardHolders = new LinkedList<>();
        toolHolders = new LinkedList<>();
        articleHolders = new LinkedList<>();
        postHolders = new LinkedList<>();
        anthologyHolders = new LinkedList<>();
        voiceHolders = new LinkedList<>();
        videoHolders = new LinkedList<>();
        // Content width of a card, matching the width used in bindImageHolder.
        contentWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
        paragraphHelper = new ParagraphHelper(context);
        spannableText = new MultiSpannableString();
        // The span factory and parameter manager come from the RichBuilder singleton, so spans
        // built here use the same keys as the editor panel.
        spanFactory = RichBuilder.getInstance().getSpanFactory();
        paramManager = RichBuilder.getInstance().getParamManager();
    }

    /**
     * Set only through setKeepFocus. No code in this adapter reads it.
     */
    boolean keepFocus = false;

    /**
     * True while an edit made by this adapter is running. prepareChange opens no pending change
     * while it is set, and resetContentChanged clears it 100 ms later.
     */
    boolean contentChanged = false;

    public void setKeepFocus(boolean keepFocus) {
        // Turning the flag on takes effect at once. Turning it off is posted 100 ms later on the
        // main Handler, so code that runs in that window still sees it set.
        if (!keepFocus && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RichAdapter.this.keepFocus = false;
                }
            }, 100);
        } else {
            this.keepFocus = keepFocus;
        }
    }

    public void setContentChanged(boolean contentChanged) {
        this.contentChanged = contentChanged;
    }

    public void setReadOnly(boolean b) {
        readOnly = b;
    }

    boolean inputActive = false;

    public void setInputActive(boolean inputActive) {
        // Becoming active records the selected row as the old state of a pending change, before
        // any typing alters it.
        if (inputActive) {
            this.inputActive = true;
            prepareChange(index);
        } else if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RichAdapter.this.inputActive = false;
                }
            }, 100);
        } else {
            this.inputActive = false;
        }
    }

    public void setChangeSuppressed(boolean changeSuppressed) {
        // Suppression starts at once but ends only 100 ms later, so callbacks from the edit that
        // asked for it are still not reported.
        if (!changeSuppressed && mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RichAdapter.this.changeSuppressed = false;
                }
            }, 100);
        } else {
            this.changeSuppressed = changeSuppressed;
        }
    }

    public void setPageType(int type) {
        pageType = type;
    }

    public Boolean getHeaderEnabled() {
        return headerEnabled;
    }

    public void setHeaderEnabled(boolean enable) {
        // Turning the header on or off shifts every adapter position by one, so the whole list is
        // re-notified.
        headerEnabled = enable;
        updateItems();
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
        updateItems();
    }

    public void setScrollIndexListener(onScrollIndex l) {
        scrollIndexListener = l;
    }

    public void setPhotoDeleteListener(onPhotoDelete l) {
        photoDeleteListener = l;
    }

    public void setEditEventListener(onEditEvent eventListener) {
        editEventListener = eventListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case -1: {
                headerView = mInflater.inflate(R.layout.item_rich_header, parent, false);
                holder = new HeadHolder(headerView);
                break;
            }
            case editViewType:
                holder = new EditHolder(mInflater.inflate(R.layout.item_rich_edit, parent, false));
                break;
            case imageViewType:
                holder = new ImageHolder(mInflater.inflate(R.layout.item_rich_image, parent, false));
                break;
            case 2:
                holder = new LinkCardHolder(mInflater.inflate(R.layout.item_rich_link_card, parent, false));
                break;
            case 3:
                holder = new ToolHolder(mInflater.inflate(R.layout.item_rich_tool, parent, false));
                break;
            case 4:
                holder = new ArticleHolder(mInflater.inflate(R.layout.item_rich_article, parent, false));
                break;
            case 5:
                holder = new AnthologyHolder(mInflater.inflate(R.layout.item_rich_anthology, parent, false));
                break;
            case 6:
                holder = new PostHolder(mInflater.inflate(R.layout.item_rich_post, parent, false));
                break;
            case 7:
                holder = new VoiceHolder(mInflater.inflate(R.layout.item_rich_voice, parent, false));
                break;
            case 8:
                holder = new VideoHolder(mInflater.inflate(R.layout.item_rich_video, parent, false));
                break;
            case 100000: {
                footerView = mInflater.inflate(R.layout.item_rich_footer, parent, false);
                holder = new FootHolder(footerView);
                break;
            }
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read from the adapter position before the position is shifted, because
        // getItemViewType expects adapter positions.
        int type = getItemViewType(position);

        // Content rows are turned into data indexes. For example, with the header on, adapter
        // position 3 binds mData.get(2). Header and footer keep their adapter position.
        if (type != -1 && type != 100000) {
            if (headerEnabled) {
                position = position - 1;
            }
        }

        switch (type) {
            case -1:
                bindHeadHolder(holder, position);
                break;
            case editViewType:
                bindEditHolder(holder, position, mData.get(position));
                break;
            case imageViewType:
                bindImageHolder(holder, position, mData.get(position));
                break;
            case 2:
                bindLinkCardHolder(holder, position, mData.get(position));
                break;
            case 3:
                bindToolHolder(holder, position, mData.get(position));
                break;
            case 4:
                bindArticleHolder(holder, position, mData.get(position));
                break;
            case 5:
                bindAnthologyHolder(holder, position, mData.get(position));
                break;
            case 6:
                bindPostHolder(holder, position, mData.get(position));
                break;
            case 7:
                bindVoiceHolder(holder, position, mData.get(position));
                break;
            case 8:
                bindVideoHolder(holder, position, mData.get(position));
                break;
            case 100000:
                bindFootHolder(holder, position);
                break;
        }

    }

    /**
     * Wires the title field. Title edits go to onTextSubmitted and clicks go to onEditModeChanged.
     * While the title has focus every edit line is made unfocusable, so only the title takes
     * input.
     */
    private void bindHeadHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeadHolder) {
            final HeadHolder holder = (HeadHolder) viewHolder;
            holder.headerView.setTitleFocusable(false);
            holder.headerView.applyTitleStyle(pageType);
            holder.headerView.setTextChangeListener(new SendThinkHeaderView.TextChangeListener() {
                @Override
                public void onTextChange(String title) {
                    if (editEventListener != null) {
                        editEventListener.onTextSubmitted(title);
                    }
                }
            });
            holder.headerView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editEventListener != null) {
                        editEventListener.onEditModeChanged();
                    }
                }
            });
            holder.headerView.setTag(position);
            holder.headerView.setFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        disableEditFocus();
                    }
                }
            });
        }
    }

    /**
     * Drops the focus of every edit line and clears all item selections.
     */
    public void refresh() {
        disableEditFocus();
        refreshViews();
    }

    /**
     * Called when another row becomes selected. It unselects every card holder whose tag differs
     * from index, then lets the listener clear focus. Edit lines keep their focusability here,
     * which refresh also removes.
     */
    final void refreshViews() {
        refreshHeader();
        releaseImageHolders(index);
        releaseLinkCardHolders(index);
        releaseToolHolders(index);
        releaseArticleHolders(index);
        releasePostHolders(index);
        releaseAnthologyHolders(index);
        releaseVoiceHolders(index);
        releaseVideoHolders(index);
        if (editEventListener != null) {
            editEventListener.clearFocus();
        }
    }

    /**
     * Locks the title field of the header, if the header has been inflated.
     */
    private void refreshHeader() {
        if (headerView != null) {
            SendThinkHeaderView vHead = headerView.findViewById(R.id.send_think_header);
            vHead.lockTitleFocus();
        }
    }

    /**
     * Media mode is switched on only in read-only mode. A new FooterCallBackForwarder is attached
     * on every bind.
     */
    private void bindFootHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FootHolder) {
            FootHolder holder = (FootHolder) viewHolder;
            if (readOnly) {
                holder.footerView.applyMediaMode(readOnly);
            }
            holder.footerView.setCallBack(new FooterCallBackForwarder(RichAdapter.this));
        }
    }

    private void bindVideoHolder(RecyclerView.ViewHolder viewHolder, int position, RichModel model) {
        if (viewHolder instanceof VideoHolder) {
            // Shows the cover image, the play icon and the selection state. The indicator tag
            // stores the data index, and clicks read that tag instead of the captured position, so
            // a recycled holder acts on the row it now shows.
            final VideoHolder holder = (VideoHolder) viewHolder;
            Glide.with(mContext).load(model.videoItem.getImg_path()).apply(glideOptions).into(holder.videoCover);
            holder.playIcon.setVisibility(View.VISIBLE);
            if (index == position && !readOnly) {
                setVideoSelected(holder, 0);
            } else {
                setVideoSelected(holder, 1);
            }
            holder.selectedIndicator.setTag(position);
            holder.videoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read-only mode opens the media preview at this row. Otherwise the row
                    // becomes the selection, the others are released, and this holder is marked
                    // selected.
                    int itemIndex = (int) holder.selectedIndicator.getTag();
                    if (readOnly) {
                        openImagePreview(itemIndex);
                    } else {
                        index = itemIndex;
                        refresh();
                        setVideoSelected(holder, 0);
                    }
                }
            });
            // The indicator doubles as the delete button: itemClickListener sends its click to
            // deleteItem, which reads the same tag.
            holder.selectedIndicator.setOnClickListener(itemClickListener);
        }
    }

    private void bindVoiceHolder(RecyclerView.ViewHolder viewHolder, int position, RichModel model) {
        if (viewHolder instanceof VoiceHolder) {
            // Voice rows use voiceIndicator for both the selection tag and delete. In read-only
            // mode a tap on the container does nothing.
            final VoiceHolder holder = (VoiceHolder) viewHolder;
            holder.audioPlayer.setAudio(model.audioItem.url, String.valueOf(model.audioItem.size));

            if (index == position && !readOnly) {
                setVoiceSelected(holder, 0);
            } else {
                setVoiceSelected(holder, 1);
            }

            holder.voiceIndicator.setTag(position);
            holder.voiceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!readOnly) {
                        index = (int) holder.voiceIndicator.getTag();
                        refresh();
                        setVoiceSelected(holder, 0);
                    }
                }
            });
            holder.voiceIndicator.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Opens the anthology target by giving BundleBuilder a link that carries fixed level codes and
     * the course id. A null model is ignored.
     */
    void openTopic(TopicBean model) {
        if (model != null) {
            IBaseLink iBaseLink = new IBaseLink();
            iBaseLink.setLevel1("13");
            iBaseLink.setLevel2("-1");
            RelationParams params = new RelationParams();
            params.setCourse_id(model.getCourse_id());
            iBaseLink.setRelation_param(params);
            BundleBuilder.create().goToTargetPager(mContext, iBaseLink);
        }
    }

    private void bindAnthologyHolder(RecyclerView.ViewHolder viewHolder, int position, final RichModel model) {
        if (viewHolder instanceof AnthologyHolder) {
            final AnthologyHolder holder = (AnthologyHolder) viewHolder;

            // The indicator is visible only on the selected row and only in edit mode.
            if (index == position && !readOnly) {
                setAnthologySelected(holder, 0);
            } else {
                setAnthologySelected(holder, 1);
            }

            ImageLoader.loadImage(holder.anthologyCover, model.topicBean.getCourse_icon(), Constants.IMAGE_TYPE_107_AND_70);
            holder.anthologyTitle.setText(model.topicBean.getGame_name());
            String art = model.topicBean.getArt_count();
            // The info line is the nickname, a separator, the article count and a fixed suffix. A
            // null count prints as the text null.
            holder.anthologyInfo.setText(model.topicBean.getNickname() + " \u00b7 " + art + "\u7bc7\u6587\u7ae0");
            holder.courseNameText.setText(model.topicBean.getCourse_name());

            holder.selectedIndicator.setTag(position);
            holder.anthologyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read-only mode opens the anthology. In edit mode the row is selected and the
                    // card menu opens, offering to edit the card or turn it into text.
                    if (readOnly) {
                        openTopic(model.topicBean);
                    } else {
                        index = (int) holder.selectedIndicator.getTag();
                        refresh();
                        setAnthologySelected(holder, 0);
                        showCardMenu(v, 1, model, null);
                    }
                }
            });
            holder.selectedIndicator.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Same link building as openTopic, with another level code and the invitation id instead of a
     * course id.
     */
    final void openInvitation(InvDataEntity model) {
        if (model != null) {
            IBaseLink iBaseLink = new IBaseLink();
            iBaseLink.setLevel1("15");
            iBaseLink.setLevel2("-1");
            RelationParams params = new RelationParams();
            params.setInvi_id(model.getInvi_id());
            iBaseLink.setRelation_param(params);
            BundleBuilder.create().goToTargetPager(mContext, iBaseLink);
        }
    }

    private void bindPostHolder(RecyclerView.ViewHolder viewHolder, int position, final RichModel model) {
        if (viewHolder instanceof PostHolder) {
            final PostHolder holder = (PostHolder) viewHolder;

            // The post card draws itself from the invitation data. The position and the literal
            // arguments are passed through as they stand.
            holder.postView.bindData(model.invData, position, 16, true, true, null);

            if (index == position && !readOnly) {
                setPostSelected(holder, 0);
            } else {
                setPostSelected(holder, 1);
            }
            holder.selectedIndicator.setTag(position);
            holder.postContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (readOnly) {
                        openInvitation(model.invData);
                    } else {
                        index = (int) holder.selectedIndicator.getTag();
                        refresh();
                        setPostSelected(holder, 0);
                        showCardMenu(v, 1, model, null);
                    }
                }
            });
            holder.selectedIndicator.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Same effect as refresh.
     */
    public void refreshAll() {
        refresh();
    }

    void openArticle(Article model) {
        if (model != null) {
            // Article type 2 is routed with level code "3"; every other type uses "2".
            String level1 = "2";
            if (model.getType().intValue() == 2) {
                level1 = "3";
            }
            IBaseLink iBaseLink = new IBaseLink();
            iBaseLink.setLevel1(level1);
            iBaseLink.setLevel2("-1");

            RelationParams params = new RelationParams();
            params.setArt_id(model.getArt_id());
            iBaseLink.setRelation_param(params);
            BundleBuilder.create().goToTargetPager(mContext, iBaseLink);
        }
    }

    private void bindArticleHolder(RecyclerView.ViewHolder viewHolder, int position, final RichModel model) {
        if (viewHolder instanceof ArticleHolder) {
            final ArticleHolder holder = (ArticleHolder) viewHolder;
            holder.tv_title.setText(model.art_data.getTitle());

            // All cover views start hidden, because a recycled holder may still show the cover
            // layout of another article.
            holder.articleCover.setVisibility(View.GONE);
            holder.articleCoverTag.setVisibility(View.GONE);
            holder.imageGroup.setVisibility(View.GONE);

            // The cover is chosen in this order: the head image, then img_path for type 2 with the
            // cover tag, then any img_path, then three thumbnails when at least three art images
            // exist, and finally the first art image. For example, a type-1 article with no head
            // image, an empty img_path and two art images shows only the first art image.
            if (!TextUtils.isEmpty(model.art_data.getHeadImgPath())){
                holder.articleCover.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(holder.articleCover, model.art_data.getHeadImgPath(), "image_type_origin");
            }else{
                if (2 == model.art_data.getType().intValue()){
                    holder.articleCover.setVisibility(View.VISIBLE);
                    holder.articleCoverTag.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(holder.articleCover, model.art_data.getImg_path(), "image_type_origin");
                }else if (!TextUtils.isEmpty(model.art_data.getImg_path())) {
                    holder.articleCover.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(holder.articleCover, model.art_data.getImg_path(), "image_type_origin");
                } else if (model.art_data.getArt_imgs() != null && model.art_data.getArt_imgs().size() >= 3) {
                    holder.imageGroup.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(holder.thumbnailOne, model.art_data.getArt_imgs().get(0).getAsString(), "image_type_origin");
                    ImageLoader.loadImage(holder.thumbnailTwo, model.art_data.getArt_imgs().get(1).getAsString(), "image_type_origin");
                    ImageLoader.loadImage(holder.thumbnailThree, model.art_data.getArt_imgs().get(2).getAsString(), "image_type_origin");
                } else if (model.art_data.getArt_imgs() != null && model.art_data.getArt_imgs().size() > 0) {
                    holder.articleCover.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(holder.articleCover, model.art_data.getArt_imgs().get(0).getAsString(), "image_type_origin");
                }
            }

            // The author line sits 15 dp below a title that wraps and 34 dp below a single-line
            // title beside a cover. It sits 8 dp below the title when there is no cover. The width
            // limit is the screen width less 159 dp.
            if (holder.articleCover.getVisibility()==View.VISIBLE){
                // a title wider than the space beside the cover wraps to a second line
                if (holder.tv_title.getPaint().measureText(model.art_data.getTitle())> (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(159))) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.articleAuthor.getLayoutParams();
                    params.topMargin = (ConvertUtils.dp2px(15));
                    holder.articleAuthor.setLayoutParams(params);
                }else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.articleAuthor.getLayoutParams();
                    params.topMargin = (ConvertUtils.dp2px(34));
                    holder.articleAuthor.setLayoutParams(params);
                }
            }else {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.articleAuthor.getLayoutParams();
                params.topMargin = (ConvertUtils.dp2px(8));
                holder.articleAuthor.setLayoutParams(params);
            }

            if (index == position && !readOnly) {
                setArticleSelected(holder, 0);
            } else {
                setArticleSelected(holder, 1);
            }
            // The release time is formatted by DateUtil either as a date or as a relative time.
            holder.articleAuthor.setText(model.art_data.getNickname());
            holder.articleDate.setText(DateUtil.formatDateOrRelative(model.art_data.getRelease_time()));
            holder.selectedIndicator.setTag(position);

            holder.articleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (readOnly) {
                        openArticle(model.art_data);
                    } else {
                        index = (int) holder.selectedIndicator.getTag();
                        refresh();
                        setArticleSelected(holder, 0);
                        showCardMenu(v, 1, model, null);
                    }
                }
            });
            holder.selectedIndicator.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Opens the link URL through BundleBuilder with fixed level codes. A null model is ignored.
     */
    void openLink(LinkModel model) {
        if (model != null) {
            IBaseLink iBaseLink = new IBaseLink();
            iBaseLink.setLevel1("0");
            iBaseLink.setLevel2("-1");
            RelationParams params = new RelationParams();
            params.setRelation_url(model.url);
            iBaseLink.setRelation_param(params);
            BundleBuilder.create().goToTargetPager(mContext, iBaseLink);
        }
    }

    private void bindLinkCardHolder(RecyclerView.ViewHolder viewHolder, int position, final RichModel model) {
        if (viewHolder instanceof LinkCardHolder) {
            final LinkCardHolder holder = (LinkCardHolder) viewHolder;

            holder.linkTitle.setText(model.linkModel.title);
            holder.linkUrl.setText(model.linkModel.url);
            // A link without an icon URL shows the built-in default icon.
            if (!TextUtils.isEmpty(model.linkModel.img_url)) {
                ImageLoader.loadImage(holder.linkIcon, model.linkModel.img_url, Constants.IMAGE_TYPE_50_AND_50);
            } else {
                holder.linkIcon.setImageResource(R.drawable.ic_link_default);
            }

            if (index == position && !readOnly) {
                setLinkCardSelected(holder, 0);
            } else {
                setLinkCardSelected(holder, 1);
            }

            holder.selectedIndicator.setTag(position);
            holder.linkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (readOnly) {
                        openLink(model.linkModel);
                    } else {
                        index = (int) holder.selectedIndicator.getTag();
                        refresh();
                        setLinkCardSelected(holder, 0);
                        showCardMenu(v, 1, model, null);
                    }
                }
            });
            holder.selectedIndicator.setOnClickListener(itemClickListener);
        }
    }

    /**
     * Opens a popup with two actions. The first edits the card at the current index, starting at
     * offset 0. The second replaces the card with a highlighted text line. The type value is
     * handed to PopupUtils unchanged.
     */
    void showCardMenu(View view, int type, final RichModel model, PopupWindow.OnDismissListener listener) {
        PopupUtils.showLinkTextSwitchPopup((Activity) mContext, view, type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editItem(model, 0, index, null);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertCardToText(model);
            }
        }, listener);
    }

    /**
     * Routes an edit request. Tool cards open the tool insert route; link cards ask the listener
     * to edit the link; article, anthology and post cards open the content insert route. A text
     * row is routed by the type of its clicked span. Other row types do nothing.
     */
    void editItem(RichModel model, int start, int position, CustomClickSpan span) {
        if (model.type == 3) {
            ARouter.getInstance().build("/content/insert/tool/activity").withInt("position", position)
                    .withInt("start_index", start).navigation();
        } else if (model.type == 2) {
            if (editEventListener != null) {
                editEventListener.onLinkClick(position, start, model.linkModel);
            }
        } else if (model.type != 4 && model.type != 5 && model.type != 6) {
            // A text row without a span, or with a span type not listed here, does nothing.
            if (model.type == 0 && span != null) {
                if (span.type == 3) {
                    ARouter.getInstance().build("/content/insert/tool/activity").withInt("position", position)
                            .withInt("start_index", start).navigation();
                } else if (span.type == 2) {
                    if (editEventListener != null) {
                        editEventListener.onLinkClick(position, start, span.linkModel);
                    }
                } else if (span.type == 4 || span.type == 5 || span.type == 6) {
                    ARouter.getInstance().build("/content/insert/content/activity").withInt("position", position)
                            .withInt("start_index", start).navigation();
                }
            }
        } else {
            ARouter.getInstance().build("/content/insert/content/activity").withInt("position", position)
                    .withInt("start_index", start).navigation();
        }
    }

    /**
     * Replaces the card at the current index by a text line that carries a clickable span of the card.
     */
    void convertCardToText(RichModel model) {
        // The new row is always plain text. Its label and payload come from the card.
        RichModel textModel = new RichModel();
        textModel.type = 0;
        if (model.type == 3) {
            textModel.text = model.toolItem.getGame_name() + "-" + model.toolItem.getTool_name();
            textModel.toolItem = model.toolItem;
        } else if (model.type == 2) {
            // A link label falls back from the title to the URL and then to a fixed word.
            if (!TextUtils.isEmpty(model.linkModel.title)) {
                textModel.text = model.linkModel.title;
            } else if (!TextUtils.isEmpty(model.linkModel.url)) {
                textModel.text = model.linkModel.url;
            } else {
                textModel.text = "\u94fe\u63a5";
            }
            textModel.linkModel = model.linkModel;
            // The same LinkModel object that the card held is given to the text row and its type
            // set to 1.
            textModel.linkModel.type = 1;
        } else if (model.type == 4) {
            textModel.text = model.art_data.getTitle();
            textModel.art_data = model.art_data;
        } else if (model.type == 5) {
            textModel.text = model.topicBean.getCourse_name();
            textModel.topicBean = model.topicBean;
        } else if (model.type == 6) {
            // A post label is its title, else the first 15 characters of its own content, else the
            // first 15 of its intro, else a fixed word. For example, 40 characters of content with
            // no title give a 15-character label.
            if (!TextUtils.isEmpty(model.invData.getTitle())) {
                textModel.text = model.invData.getTitle();
            } else if (!TextUtils.isEmpty(model.invData.getMyContent())) {
                String myContent = model.invData.getMyContent();
                textModel.text = myContent.length() > 15 ? myContent.substring(0, 15) : myContent;
            } else if (!TextUtils.isEmpty(model.invData.getIntro())) {
                String intro = model.invData.getIntro();
                textModel.text = intro.length() > 15 ? intro.substring(0, 15) : intro;
            } else {
                textModel.text = "\u5e16\u5b50";
            }
            textModel.invData = model.invData;
        }
        // Copies the panel's current font settings, so the converted text matches what the user is
        // typing, and then forces the highlight colour.
        FontParam currentParam = RichBuilder.getInstance().getPanel().getFontParam();
        FontParam fontParam = new FontParam();
        if (currentParam != null) {
            fontParam.italic = currentParam.italic;
            fontParam.isBold = currentParam.isBold;
            fontParam.underline = currentParam.underline;
            fontParam.strikethrough = currentParam.strikethrough;
            fontParam.shadow = currentParam.shadow;
            fontParam.fontSize = currentParam.fontSize;
            fontParam.fontColor = currentParam.fontColor;
            fontParam.url = currentParam.url;
            fontParam.name = currentParam.name;
            fontParam.letterSpacing = currentParam.letterSpacing;
        }
        fontParam.fontColor = highlightColor;
        // One SpanModel covers the whole label, from 0 to its length. Its spans are parsed from
        // the font key, plus a CustomClickSpan that carries the card, so convertSpanToCard can
        // later rebuild the card from it.
        SpanModel spanModel = new SpanModel(fontParam);
        spanModel.code = fontParam.toKey();
        spanModel.spans = RichBuilder.getInstance().getSpanFactory().parseSpans(spanModel.code);
        spanModel.start = 0;
        spanModel.end = textModel.text.length();
        CustomClickSpan clickSpan = new CustomClickSpan(model.type);
        clickSpan.applyModel(model);
        spanModel.spans.add(clickSpan);
        textModel.currentSpan = spanModel;
        textModel.hasSpan = true;
        textModel.setSpan(spanModel);
        textModel.getSpanList().add(spanModel);
        textModel.cursorPosition = textModel.text.length();
        // Replaces the row at index. The card's click handler has set index to this card before
        // opening the menu.
        mData.set(index, textModel);
        contentChanged = true;
        // The change event holds copies of the card and of the new text row, so later edits do not
        // alter it.
        if (changeCallBack != null && !changeSuppressed) {
            ChangeEntity entity = new ChangeEntity(index);
            entity.setAction(ChangeEntity.TYPE_CHANGE);
            entity.setOldRichModel(RichModel.copy(model));
            entity.setCurrentRichModel(RichModel.copy(textModel));
            changeCallBack.onDataChanged(entity);
        }
        // Only this row is rebound. Its adapter position is one higher while the header is shown.
        if (headerEnabled) {
            notifyItemChanged(index + 1);
        } else {
            notifyItemChanged(index);
        }
        // Clears contentChanged 100 ms later through the Handler.
        resetContentChanged();
    }

    void showSpanMenu(View view, final RichModel model, final CustomClickSpan span) {
        // The tag of the tapped EditText holds its data index. If reading the tag fails, the
        // current index is used.
        int position = index;
        try {
            position = (Integer) view.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int spanIndex = position;
        // The popup edits the clicked span at its start offset, or turns it back into a card in
        // the same row.
        PopupUtils.showLinkTextSwitchPopup((Activity) mContext, view, 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editItem(model, span.start, spanIndex, span);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertSpanToCard(model, spanIndex, span);
            }
        }, null);
    }

    /**
     * Turns the clickable span of a text line back into a card, splitting the line around it.
     */
    void convertSpanToCard(RichModel model, int position, CustomClickSpan span) {
        // Only used by the two middle cases, which add rows and need the event after the head has
        // been truncated.
        ChangeEntity entity = null;
        if (model != null && model.type == 0) {
            String text = model.text;
            String cardText = "";
            RichModel cardModel = new RichModel();
            // The card's type and payload come from the span. Its text is the card label: game and
            // tool name for tools, or the title or course name for the others.
            if (span.type == 3) {
                cardModel.type = 3;
                cardModel.toolItem = span.toolItem;
                cardText = span.toolItem.getGame_name() + "-" + span.toolItem.getTool_name();
            } else if (span.type == 2) {
                cardModel.type = 2;
                cardModel.linkModel = span.linkModel;
                cardText = span.linkModel.title;
            } else if (span.type == 4) {
                cardModel.type = 4;
                cardModel.art_data = span.artData;
                cardText = span.artData.getTitle();
            } else if (span.type == 5) {
                cardModel.type = 5;
                cardModel.topicBean = span.anthologyData;
                cardText = span.anthologyData.getCourse_name();
            } else if (span.type == 6) {
                cardModel.type = 6;
                cardModel.invData = span.postData;
                cardText = span.postData.getTitle();
            }
            cardModel.text = cardText;
            if (mData != null && mData.size() > position) {
                contentChanged = true;
                // Four cases, decided by where the span sits. For example, with text "abcdef" and
                // a span over 2..4, the row becomes "ab", then the card, then a new row "ef". A
                // span over 0..6 just replaces the row.
                if (span.start == 0 && span.end == text.length()) {
                    mData.set(position, cardModel);
                    if (changeCallBack != null && !changeSuppressed) {
                        ChangeEntity change = new ChangeEntity(position);
                        change.setAction(ChangeEntity.TYPE_CHANGE);
                        change.setOldRichModel(RichModel.copy(model));
                        change.setCurrentRichModel(RichModel.copy(cardModel));
                        changeCallBack.onDataChanged(change);
                    }
                    if (headerEnabled) {
                        notifyItemChanged(position + 1);
                    } else {
                        notifyItemChanged(position);
                    }
                } else if (span.start == 0 && span.end < text.length()) {
                    ChangeEntity change;
                    if (changeCallBack != null && !changeSuppressed) {
                        change = new ChangeEntity(position);
                        change.setAction(ChangeEntity.TYPE_CHANGE_AND_ADD);
                        change.setOldRichModel(RichModel.copy(model));
                    } else {
                        change = null;
                    }
                    int end = span.end;
                    // The tail is built before the row is replaced, because it copies the spans of
                    // the original model.
                    RichModel tailModel = createTailModel(end, text.substring(end, text.length()), model);
                    mData.set(position, cardModel);
                    mData.add(position + 1, tailModel);
                    if (changeCallBack != null && change != null && !changeSuppressed) {
                        change.setCurrentRichModel(RichModel.copy(cardModel));
                        change.addRichModel(tailModel);
                        changeCallBack.onDataChanged(change);
                    }
                    // A selection below the split row moves down one row for each row inserted
                    // above it.
                    if (index > position) {
                        index++;
                    }
                    notifyStructureChanged();
                } else if (span.start > 0 && span.end == text.length()) {
                    if (changeCallBack != null && !changeSuppressed) {
                        entity = new ChangeEntity(position);
                        entity.setAction(ChangeEntity.TYPE_CHANGE_AND_ADD);
                        entity.setOldRichModel(RichModel.copy(model));
                    }
                    truncateBeforeSpan(position, text, span);
                    if (changeCallBack != null && entity != null && !changeSuppressed) {
                        // The event's current model is read after truncation, so it holds the
                        // shortened head line.
                        entity.setCurrentRichModel(RichModel.copy(mData.get(position)));
                        entity.addRichModel(cardModel);
                        changeCallBack.onDataChanged(entity);
                    }
                    mData.add(position + 1, cardModel);
                    if (index > position) {
                        index++;
                    }
                    notifyStructureChanged();
                } else if (span.start > 0 && span.end < text.length()) {
                    if (changeCallBack != null && !changeSuppressed) {
                        entity = new ChangeEntity(position);
                        entity.setAction(ChangeEntity.TYPE_CHANGE_AND_ADD);
                        entity.setOldRichModel(RichModel.copy(model));
                    }
                    int end = span.end;
                    RichModel tailModel = createTailModel(end, text.substring(end, text.length()), model);
                    truncateBeforeSpan(position, text, span);
                    if (changeCallBack != null && entity != null && !changeSuppressed) {
                        entity.setCurrentRichModel(RichModel.copy(mData.get(position)));
                        entity.addRichModel(cardModel);
                        entity.addRichModel(tailModel);
                        changeCallBack.onDataChanged(entity);
                    }
                    mData.add(position + 1, cardModel);
                    if (index > position) {
                        index++;
                    }
                    // Inserted at position + 2, after the card. The index check runs once per
                    // insert, so a selection below the row moves down two rows.
                    mData.add(position + 2, tailModel);
                    if (index > position) {
                        index++;
                    }
                    notifyStructureChanged();
                }
                resetContentChanged();
            }
        }
    }

    /**
     * Rebinds the whole list, scrolls to index + 1 and reports the change to the listener.
     */
    private void notifyStructureChanged() {
        updateItems();
        if (scrollIndexListener != null) {
            scrollIndexListener.onScrollToIndex(index + 1);
        }
        if (editEventListener != null) {
            editEventListener.onContentChanged();
        }
    }

    private void truncateBeforeSpan(int position, String text, CustomClickSpan span) {
        // Cuts the row's text at the span start and drops every span model that starts at or after
        // it. Span models that start earlier are kept with their ends unchanged. For example, a
        // length-10 text with a span at 4 keeps characters 0..4, and its cursor goes to 4.
        RichModel model = mData.get(position);
        model.setText(text.substring(0, span.start));
        int start = span.start;
        // i is stepped back after each removal so the next element, which shifts into slot i, is
        // not skipped.
        for (int i = 0; i < model.getSpanList().size(); i++) {
            if (model.getSpanList().get(i).start >= start) {
                model.getSpanList().remove(i);
                i--;
            }
        }
        model.cursorPosition = model.text.length();
    }

    /**
     * Builds a plain text row from the text after offset. It copies only span models that start at
     * or after offset, shifted left by offset. For example, with offset 6, a span at 7..9 becomes
     * 1..3, and a span at 2..8 is not copied.
     */
    private RichModel createTailModel(int offset, String text, RichModel model) {
        RichModel tailModel = new RichModel(0, text, "");
        for (int i = 0; i < model.getSpanList().size(); i++) {
            SpanModel spanModel = model.getSpanList().get(i).copy();
            if (offset <= spanModel.start) {
                spanModel.start -= offset;
                spanModel.end -= offset;
                tailModel.getSpanList().add(spanModel);
            }
        }
        return tailModel;
    }

    /**
     * Opens the tool with its URL and tool id through BundleBuilder, using fixed level codes.
     */
    void openTool(ToolListItem item) {
        if (item != null) {
            IBaseLink iBaseLink = new IBaseLink();
            iBaseLink.setLevel1("16");
            iBaseLink.setLevel2("-1");
            RelationParams params = new RelationParams();
            params.setRelation_url(item.getTool_url());
            params.setTool_id(item.getTool_id());
            iBaseLink.setRelation_param(params);
            BundleBuilder.create().goToTargetPager(mContext, iBaseLink);
        }
    }

    private void bindToolHolder(RecyclerView.ViewHolder viewHolder, int position, final RichModel model) {
        if (viewHolder instanceof ToolHolder) {
            final ToolHolder holder = (ToolHolder) viewHolder;
            // Only the selected row in edit mode shows the indicator. Every other bind actively
            // unselects, which clears state left by a recycled holder.
            if (index == position && !readOnly) {
                setToolSelected(holder, 0);
            } else {
                setToolSelected(holder, 1);
            }
            ImageLoader.loadImage(holder.toolIcon, model.toolItem.getTool_icon(), Constants.IMAGE_TYPE_50_AND_50);
            holder.toolName.setText(model.toolItem.getTool_name());
            holder.gameName.setText(model.toolItem.getGame_name());
            holder.selectedIndicator.setTag(position);
            holder.toolContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (readOnly) {
                        openTool(model.toolItem);
                    } else {
                        index = (int) holder.selectedIndicator.getTag();
                        refresh();
                        setToolSelected(holder, 0);
                        showCardMenu(v, 1, model, null);
                    }
                }
            });
            holder.selectedIndicator.setOnClickListener(itemClickListener);
        }
    }

    private void bindImageHolder(RecyclerView.ViewHolder viewHolder, int position, final RichModel model) {
        if (viewHolder instanceof ImageHolder) {
            final ImageHolder holder = (ImageHolder) viewHolder;
            // Selection state is applied before the image loads, so the indicator tag and focus
            // are set even if loading is slow.
            if (index == position && !readOnly) {
                setImageSelected(holder, 0);
            } else {
                setImageSelected(holder, 1);
            }
            holder.imageNameText.setText(model.imageItem.getImageName());
            if (TextUtils.isEmpty(model.imageItem.getImageName())) {
                holder.imageNameText.setVisibility(View.GONE);
            } else {
                holder.imageNameText.setVisibility(View.VISIBLE);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) (holder.imageView.getLayoutParams());
            String url = model.imageItem.getImageUrl();
            // Clears any bitmap target left by an earlier bind, so an older pending load no longer
            // matches this holder, even when this bind takes a branch that sets no target.
            holder.imageView.setTag(R.id.iv_image, null);
            // Height rules: a shrunk image is 90 dp high; with known width and height it scales to
            // the content width; with only a height it uses that height as pixels; otherwise the
            // bitmap is loaded first. For example, a 960 px content width and an 800×600 image
            // give 960 × 600 / 800 = 720 px.
            if (model.imageItem.isShrink()) {
                layoutParams.height = (ConvertUtils.dp2px(90));
                holder.imageView.setLayoutParams(layoutParams);
                Glide.with(mContext).load(url).apply(glideOptions).into(holder.imageView);
            } else {
                if (model.imageItem.getWidth() > 0 && model.imageItem.getImageHeight() > 0) {
                    layoutParams.height = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40)) * model.imageItem.getImageHeight() / model.imageItem.getWidth();
                    holder.imageView.setLayoutParams(layoutParams);
                    Glide.with(mContext).load(url).apply(glideOptions).into(holder.imageView);
                } else if (model.imageItem.getImageHeight() > 0) {
                    layoutParams.height = model.imageItem.getImageHeight();
                    holder.imageView.setLayoutParams(layoutParams);
                    Glide.with(mContext).load(url).apply(glideOptions).into(holder.imageView);
                } else {
                    // size unknown: load the bitmap first and fit its height to the content width
                    SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // a holder rebound since this load started keeps its new row
                                    if (holder.imageView.getTag(R.id.iv_image) != this) {
                                        return;
                                    }
                                    if (resource.getWidth() > 0) {
                                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.imageView.getLayoutParams();
                                        // Height scaled from the loaded bitmap. For example, a
                                        // 1000×1500 bitmap gives 960 × 1500 / 1000 = 1440 px. A
                                        // zero-width bitmap keeps the current height.
                                        params.height = contentWidth * resource.getHeight() / resource.getWidth();
                                        holder.imageView.setLayoutParams(params);
                                    }
                                    holder.imageView.setImageBitmap(resource);
                                }
                            };
                    holder.imageView.setTag(R.id.iv_image, target);
                    Glide.with(mContext)
                            .asBitmap()
                            .load(url)
                            .apply(glideOptions)
                            .into(target);
                }
            }

            // The GIF label and shrink toggle are hidden on every bind and shown again only in
            // read-only mode, so a recycled holder does not keep them from another row.
            holder.shrinkToggle.setVisibility(View.GONE);
            holder.gifLabel.setVisibility(View.GONE);
            if (readOnly) {
                // A GIF is recognised only by a URL that ends in gif.
                if (!TextUtils.isEmpty(model.imageItem.getImageUrl()) && model.imageItem.getImageUrl().endsWith("gif")) {
                    holder.gifLabel.setVisibility(View.VISIBLE);
                }
                holder.shrinkToggle.setVisibility(View.VISIBLE);
                if (model.imageItem.isShrink()) {
                    holder.shrinkToggle.setImageResource(R.drawable.ic_image_expand);
                } else {
                    holder.shrinkToggle.setImageResource(R.drawable.ic_image_shrink);
                }

                holder.shrinkToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the shrink flag on the model itself and rebinds this row at its
                        // adapter position, so the height rules above run again.
                        model.imageItem.setShrink(!model.imageItem.isShrink());
                        int itemIndex = (int) holder.selectedIndicator.getTag();
                        notifyItemChanged(headerEnabled ? itemIndex + 1 : itemIndex);
                    }
                });
            }
            holder.selectedIndicator.setTag(position);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read from the indicator tag, which this bind sets a few lines
                    // below.
                    int itemIndex = (int) holder.selectedIndicator.getTag();
                    if (readOnly) {
                        openImagePreview(itemIndex);
                    } else {
                        index = itemIndex;
                        refresh();
                        setImageSelected(holder, 0);
                    }
                }
            });
            holder.selectedIndicator.setOnClickListener(itemClickListener);
        }
    }

    public MItem buildMediaItem(int position) {
        // Returns null for empty data, so openImagePreview opens nothing.
        if (mData == null || mData.size() <= 0) {
            return null;
        }
        List<Integer> types = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        List<String> videoUrls = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();

        MItem item = new MItem();
        // Walks all rows in document order and fills parallel lists. Image rows add their URL with
        // no video, and video rows add their cover, video URL and size. Other rows add nothing.
        for (int i = 0; i < mData.size(); i++) {
            RichModel model = mData.get(i);
            if (model.type == 1) {
                types.add(DiootoConfig.PHOTO);
                urls.add(model.imageItem.getImageUrl());
                videoUrls.add(null);
                sizes.add(0);
            } else if (model.type == 8) {
                types.add(DiootoConfig.VIDEO);
                urls.add(model.videoItem.getImg_path());
                videoUrls.add(model.videoItem.getUrl());
                sizes.add(model.videoItem.getSize());
            }
            // pos is the index of this row within the media list. For example, rows [text, image,
            // text, video, image] with position 3 give pos 1. For a non-media row it points at the
            // media item before it, or is -1 if there is none.
            if (position == i) {
                item.pos = types.size() - 1;
            }
        }
        if (types != null && types.size() > 0) {
            item.mtypes = new int[types.size()];
            for (int i = 0; i < types.size(); i++) {
                item.mtypes[i] = types.get(i);
            }
        }
        item.images = urls.toArray(new String[]{});
        item.videoUrls = videoUrls.toArray(new String[]{});
        item.videoUrls = videoUrls.toArray(new String[]{});
        // Image rows add size 0, so the sizes array has one entry per media item.
        if (!sizes.isEmpty()) {
            int[] mSizes = new int[sizes.size()];
            for (int j = 0; j < sizes.size(); j++) {
                mSizes[j] = sizes.get(j);
            }
            item.videoSizes = mSizes;
        }

        return item;
    }

    public void openImagePreview(int position) {

        // The listener supplies one view per media item, and the preview uses those views with pos
        // to start at the tapped item.
        MItem item = buildMediaItem(position);

        if (editEventListener != null && item != null && item.images != null) {
            item.views = editEventListener.getPreviewViews(item.images.length);
        }
        if (item != null) {
            ExtensionKt.previewImagesInViews(mContext, item.images, item.mtypes, item.videoUrls, item.pos, item.views, item.videoSizes);
        }
    }

    /**
     * Asked to scroll to index + 1 after structural edits.
     */
    public interface onScrollIndex {
        void onScrollToIndex(int _index);
    }

    /**
     * Called with the row's model before deleteItem removes it, for any row type, not only images.
     */
    public interface onPhotoDelete {
        void onPhotoDeleted(RichModel model);
    }

    /**
     * Callbacks to the hosting screen. This adapter calls onItemViewChanged(0, index, view) and
     * onViewAttached when an edit line is tapped or gains focus, clearFocus from refreshViews,
     * onFocusMoved after a line split, onContentChanged after structural edits, and
     * onFirstCharEntered from backspace.
     */
    public interface onEditEvent {
        void onItemViewChanged(int index, int count, View view);

        void onEditBound(int position, int start, String body, TextWatcher watcher, EditHolder editViewHolder);

        void clearFocus();

        void onViewAttached(int position, View view);

        void onRangeChanged(int start, int end, int position);

        void onFocusMoved();

        void onContentChanged();

        void onRichModelChanged(int index, RichModel model);

        void onTextSubmitted(String text);

        void onEditModeChanged();

        void onLinkClick(int position, int start, LinkModel linkModel);

        View[] getPreviewViews(int length);

        void onFirstCharEntered();
    }

    /**
     * Binds a line that has a paragraph style. The parameter named type carries the row's data
     * index. With isNewInit the filters are moved to that row first, and bindEditHolder passes
     * false.
     */
    public void bindEditText(int type, RichModel model, EditText editText, boolean isNewInit, EditHolder vh) {
        if (model.hasLinkSpan) {
            if (isNewInit) {
                vh.step2Filter.setPosition(type);
                vh.step1Filter.setPosition(type);
            }
            // a numbered line continues the number of the line above
            int lastNum = 0;
            // Only the row directly above is checked. Its number comes from its first
            // CustomNumberSpan.
            if (model.linkSpan.styleId == 7 && mData != null && mData.size() > type - 1
                    && type - 1 > -1 ) {
                RichModel lastModel = mData.get(type - 1);
                if (lastModel.hasLinkSpan && lastModel.linkSpan.styleId == 7) {
                    if (lastModel.linkSpan.spans != null && lastModel.linkSpan.spans.size() > 0) {
                        for (int i = 0; i < lastModel.linkSpan.spans.size(); i++) {
                            Object span = lastModel.linkSpan.spans.get(i);
                            if (span instanceof CustomNumberSpan) {
                                int num = ((CustomNumberSpan) span).getNum();
                                lastNum = num;
                                break;
                            }
                        }
                    }
                }
            }

            SpannableStringBuilder spannableText = new SpannableStringBuilder(model.text);
            // Read-only lines get their click spans at the spans' own offsets, and link movement
            // makes the spans respond to taps.
            if (readOnly && model.getSpanList() != null && model.getSpanList().size() > 0) {
                boolean hasLink = false;
                for (SpanModel spanModel : model.getSpanList()) {
                    if (spanModel != null && spanModel.spans != null && spanModel.spans.size() > 0) {
                        for (Object span : spanModel.spans) {
                            if (span instanceof CustomClickSpan) {
                                spannableText.setSpan(span, ((CustomClickSpan) span).start, ((CustomClickSpan) span).end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                hasLink = true;
                            }
                        }
                    }
                }
                if (hasLink) {
                    editText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            // Paragraph spans cover the whole text. An AbsoluteSizeSpan is not attached; its size
            // becomes the EditText's text size instead.
            for (Object span : model.linkSpan.spans) {
                if (span instanceof AbsoluteSizeSpan) {
                    editText.setTextSize(((AbsoluteSizeSpan) span).getSize());
                    continue;
                }
                if (model.linkSpan.styleId == 7 && span instanceof CustomNumberSpan) {
                    ((CustomNumberSpan) span).setNum(lastNum + 1);
                }
                spannableText.setSpan(span, 0, model.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Inline spans are attached at their recorded ranges. A range that does not fit the
            // text makes setSpan throw, and that span is logged and skipped.
            if (model != null && model.getSpanList() != null && model.getSpanList().size() > 0) {
                for (SpanModel spanModel : model.getSpanList()) {
                    if (spanModel != null && spanModel.spans != null && spanModel.spans.size() > 0) {
                        for (Object span : spanModel.spans) {
                            try {
                                spannableText.setSpan(span, spanModel.start, spanModel.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // Paragraph style 5 also switches the whole field to bold.
            if (model.linkSpan.styleId == 5) {
                editText.setTypeface(typeface, Typeface.BOLD);
            }

            editText.setText(spannableText);

            // An empty line puts the cursor at 0. A non-empty line whose cursor is at 0 puts it at
            // the end, so "hello" gets 5, and a stored cursor of 0 cannot be kept.
            if (TextUtils.isEmpty(model.text)) {
                model.cursorPosition = 0;
            } else {
                if (model.cursorPosition == 0) {
                    model.cursorPosition = model.text.length();
                }
            }
            editText.setSelection(model.cursorPosition);
        }
    }

    private void bindEditHolder(RecyclerView.ViewHolder viewHolder, int position, RichModel model) {
        if (viewHolder instanceof EditHolder) {

            TextView vHint = ((EditHolder) viewHolder).hintText;
            EditText vBody = ((EditHolder) viewHolder).editText;
            // The tag carries the data index. The click, key, focus and span-menu handlers read it
            // to find this row's model.
            editTexts.add(vBody);
            vBody.setTag(position);
            // Only the selected line is focusable and takes focus. The others stay unfocusable, so
            // a tap on one reaches itemClickListener, which moves index there.
            if (index == position) {
                focusedEditText = ((EditHolder) viewHolder).editText;
                vBody.setFocusable(true);
                vBody.setFocusableInTouchMode(true);
                vBody.requestFocus();
            } else {
                vBody.setFocusable(false);
            }
            ((EditHolder) viewHolder).step2Filter.setPosition(position);
            ((EditHolder) viewHolder).step1Filter.setPosition(position);

            // Typeface and text size are reset on every bind, because a styled line may have
            // changed them on this recycled field.
            vBody.setTypeface(typeface);
            vBody.setTextSize(14);

            if (model.hasLinkSpan) {
                bindEditText(position, model, vBody, false, (EditHolder) viewHolder);
                paragraphHelper.applyStyle(vBody, model.linkSpan.styleId, model.text);
            } else {
                // Plain lines are rebuilt in the shared buffer. Their span list is re-applied only
                // after textEdited is set.
                spannableText.clear();
                spannableText.clearSpans();
                spannableText.append(model.text);

                if (textEdited) {
                    for (SpanModel spanModel : model.getSpanList()) {
                        spannableText.applySpans(spanModel.spans, spanModel.start, spanModel.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // In read-only mode, one click span anywhere in the line turns on link movement.
                // Here the spans are not re-attached.
                if (readOnly && model.getSpanList() != null && model.getSpanList().size() > 0) {
                    boolean hasLink = false;
                    for (SpanModel spanModel : model.getSpanList()) {
                        if (spanModel != null && spanModel.spans != null && spanModel.spans.size() > 0) {
                            for (Object span : spanModel.spans) {
                                if (span instanceof CustomClickSpan) {
                                    hasLink = true;
                                    break;
                                }
                            }
                            if (hasLink) {
                                vBody.setMovementMethod(LinkMovementMethod.getInstance());
                                break;
                            }
                        }
                    }
                }

                vBody.setText(spannableText);
                paragraphHelper.applyStyle(vBody, -1, model.text);
            }

            // The stored cursor must lie within the new text, or setSelection throws.
            vBody.setSelection(model.cursorPosition);

            // In page type 1 the row's subText is the EditText hint.
            if (pageType == 1) {
                vBody.setHint(model.subText);
            }

            // In page type 2, the hint view shows subText only on the first row while its text is
            // empty. Every other case hides it.
            if (position == 0 && TextUtils.isEmpty(vBody.getText().toString())) {
                if (pageType == 2) {
                    if (!TextUtils.isEmpty(model.subText)) {
                        vHint.setText(model.subText);
                        vHint.setVisibility(View.VISIBLE);
                    } else {
                        vHint.setVisibility(View.GONE);
                    }
                } else {
                    vHint.setVisibility(View.GONE);
                }
            } else {
                vHint.setVisibility(View.GONE);
            }


            // A heading line (style 6) never gets the taller minimum.
            boolean isHeading = model.hasLinkSpan && model.linkSpan != null && model.linkSpan.styleId == 6;
            // The 50 dp minimum height applies only when the selected line is the last row and one
            // of the first two. For example, with one empty row and index 0 it is 50 dp. After an
            // enter makes rows 0 and 1 with index 1, row 1 gets 50 dp and row 0 gets 0.
            if (index == position && index < 2 && index == mData.size() - 1 && !isHeading) {
                vBody.setMinHeight(ConvertUtils.dp2px(50));
            } else {
                vBody.setMinHeight(ConvertUtils.dp2px(0));
            }

            // Runs after the focus setup above, so read-only mode always leaves the line
            // unfocusable.
            if (readOnly) {
                vBody.setLongClickable(false);
                vBody.setFocusable(false);
            }
        }
    }

    /**
     * Returns an empty string until the header row has been inflated.
     */
    public String getHeaderText() {
        if (headerView != null) {
            SendThinkHeaderView vHead = headerView.findViewById(R.id.send_think_header);
            return vHead.getTitle();
        }
        return "";
    }

    /**
     * The text and index are passed to the header view. The call is ignored before the header
     * exists.
     */
    public void setHeaderText(String text, int _index) {
        if (headerView != null) {
            SendThinkHeaderView header = headerView.findViewById(R.id.send_think_header);
            header.setTitle(text, _index);
        }
    }

    /**
     * The parameter named url is passed to the footer as the game name.
     */
    public void setGameName(String url) {
        if (footerView != null) {
            SendThinkFooterView footer = footerView.findViewById(R.id.send_think_footer);
            footer.setGameName(url);
        }
    }

    /**
     * Replaces the footer media with media mode off. addFooterMedia lets the caller choose the
     * mode.
     */
    public void setFooterMedia(ArrayList<LocalMedia> list) {
        if (footerView != null) {
            SendThinkFooterView footer = footerView.findViewById(R.id.send_think_footer);
            footer.setMediaList(list, false);
        }
    }

    public void addFooterMedia(ArrayList<LocalMedia> list, Boolean isMediaMode) {
        if (footerView != null) {
            SendThinkFooterView footer = footerView.findViewById(R.id.send_think_footer);
            footer.setMediaList(list, isMediaMode.booleanValue());
        }
    }

    /**
     * The string list is handed to the footer as its tags.
     */
    public void addFooterUrls(ArrayList<String> list) {
        if (footerView != null) {
            SendThinkFooterView footer = footerView.findViewById(R.id.send_think_footer);
            footer.setTags(list);
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        SendThinkFooterView footerView;

        FootHolder(View itemView) {
            super(itemView);
            this.footerView = itemView.findViewById(R.id.send_think_footer);
        }
    }

    class HeadHolder extends RecyclerView.ViewHolder {
        SendThinkHeaderView headerView;

        HeadHolder(View itemView) {
            super(itemView);
            this.headerView = itemView.findViewById(R.id.send_think_header);
        }
    }


    /**
     * selectedIndicator carries the row's data index in its tag and deletes the row when tapped in
     * edit mode. The selection flag is stored on imageView instead of a container.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ConstraintLayout imageContainer;
        ImageView imageView;
        private TextView imageNameText;
        ImageView selectedIndicator;
        private ImageView shrinkToggle;
        private SuperTextView gifLabel;

        ImageHolder(View itemView) {
            super(itemView);
            imageContainer = itemView.findViewById(R.id.image_container);
            imageView = itemView.findViewById(R.id.iv_image);
            imageNameText = itemView.findViewById(R.id.tv_image_name);
            selectedIndicator = itemView.findViewById(R.id.iv_selected);
            shrinkToggle = itemView.findViewById(R.id.iv_shrink);
            gifLabel = itemView.findViewById(R.id.tv_gif_label);
        }
    }

    class LinkCardHolder extends RecyclerView.ViewHolder {
        ConstraintLayout linkContainer;
        TextView linkTitle;
        ImageView linkIcon;
        TextView linkUrl;
        ImageView selectedIndicator;

        LinkCardHolder(View itemView) {
            super(itemView);
            linkContainer = itemView.findViewById(R.id.link_container);
            linkTitle = itemView.findViewById(R.id.tv_link_title);
            linkIcon = itemView.findViewById(R.id.iv_link_icon);
            linkUrl = itemView.findViewById(R.id.tv_link_url);
            selectedIndicator = itemView.findViewById(R.id.iv_selected);
        }
    }

    class ToolHolder extends RecyclerView.ViewHolder {
        RelativeLayout toolContainer;
        ImageView selectedIndicator;
        private ImageView toolIcon;
        private TextView toolName;
        private TextView gameName;

        public ToolHolder(View itemView) {
            super(itemView);
            toolContainer = itemView.findViewById(R.id.tool_container);
            toolIcon = itemView.findViewById(R.id.iv_tool_icon);
            toolName = itemView.findViewById(R.id.tv_tool_name);
            gameName = itemView.findViewById(R.id.tv_tool_game_name);
            selectedIndicator = itemView.findViewById(R.id.iv_selected);
        }
    }


    /**
     * imageGroup is a ConstraintLayout Group, so one visibility call shows or hides all three
     * thumbnails together.
     */
    class ArticleHolder extends RecyclerView.ViewHolder {
        ConstraintLayout articleContainer;
        ImageView articleCover;
        ImageView articleCoverTag;
        TextView tv_title;
        Group imageGroup;
        ImageView thumbnailOne;
        ImageView thumbnailTwo;
        ImageView thumbnailThree;
        TextView articleAuthor;
        TextView articleDate;
        ImageView selectedIndicator;

        public ArticleHolder(View itemView) {
            super(itemView);
            articleContainer = itemView.findViewById(R.id.article_container);
            articleCover = itemView.findViewById(R.id.iv_article_cover);
            articleCoverTag = itemView.findViewById(R.id.iv_article_cover_tag);
            tv_title = itemView.findViewById(R.id.tv_title);
            imageGroup = itemView.findViewById(R.id.group_images);
            thumbnailOne = itemView.findViewById(R.id.iv_thumbnail_one);
            thumbnailTwo = itemView.findViewById(R.id.iv_thumbnail_two);
            thumbnailThree = itemView.findViewById(R.id.iv_thumbnail_three);
            articleAuthor = itemView.findViewById(R.id.tv_article_author);
            articleDate = itemView.findViewById(R.id.tv_article_date);
            selectedIndicator = itemView.findViewById(R.id.iv_selected);
        }
    }

    class PostHolder extends RecyclerView.ViewHolder {
        ConstraintLayout postContainer;
        PostsItemView postView;
        ImageView selectedIndicator;

        public PostHolder(View itemView) {
            super(itemView);
            postContainer = itemView.findViewById(R.id.post_container);
            postView = itemView.findViewById(R.id.posts_item_view);
            selectedIndicator = itemView.findViewById(R.id.iv_selected);
        }
    }

    class AnthologyHolder extends RecyclerView.ViewHolder {
        ConstraintLayout anthologyContainer;
        ImageView anthologyCover;
        TextView courseNameText;
        TextView anthologyInfo;
        TextView anthologyTitle;
        ImageView selectedIndicator;

        public AnthologyHolder(View itemView) {
            super(itemView);
            anthologyContainer = itemView.findViewById(R.id.anthology_container);
            anthologyCover = itemView.findViewById(R.id.iv_anthology_cover);
            courseNameText = itemView.findViewById(R.id.tv_title);
            anthologyInfo = itemView.findViewById(R.id.tv_anthology_info);
            anthologyTitle = itemView.findViewById(R.id.tv_game_name);
            selectedIndicator = itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Unlike the other cards, the indicator here is iv_voice_selected. itemClickListener checks
     * this id separately.
     */
    class VoiceHolder extends RecyclerView.ViewHolder {
        ConstraintLayout voiceContainer;
        PlayAudioView audioPlayer;
        ImageView voiceIndicator;

        public VoiceHolder(View itemView) {
            super(itemView);
            voiceContainer = itemView.findViewById(R.id.voice_container);
            audioPlayer = itemView.findViewById(R.id.play_audio_view);
            voiceIndicator = itemView.findViewById(R.id.iv_voice_selected);
        }
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        ConstraintLayout videoContainer;
        ImageView videoCover;
        ImageView playIcon;
        ImageView selectedIndicator;

        public VideoHolder(View itemView) {
            super(itemView);
            videoContainer = itemView.findViewById(R.id.video_container);
            videoCover = itemView.findViewById(R.id.iv_video_cover);
            playIcon = itemView.findViewById(R.id.iv_play);
            selectedIndicator = itemView.findViewById(R.id.iv_selected);
        }
    }


    /**
     * Wires one edit line. A click goes to itemClickListener; focus reports the row through
     * onViewAttached; step2Filter watches the text; step1Filter filters input. The key and
     * selection listeners are shared by all lines.
     */
    public class EditHolder extends RecyclerView.ViewHolder {
        TextView hintText;
        RichEditText editText;
        public SpanStep2Filter step2Filter;
        final RichAdapter adapter = RichAdapter.this;
        public SpanStep1Filter step1Filter;

        EditHolder(View itemView) {
            super(itemView);
            hintText = itemView.findViewById(R.id.tv_hint);
            editText = itemView.findViewById(R.id.et_content);
            editText.setOnClickListener(itemClickListener);

            // Both filters get the shared mData list and callbacks bound to this holder and
            // adapter, and learn their row through setPosition in each bind.
            step2Filter = new SpanStep2Filter(editText, mData, new EditTextChangeListener(this, RichAdapter.this));
            step1Filter = new SpanStep1Filter(mData, new EditFilterCallBack(this, RichAdapter.this));

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && editEventListener != null) {
                        editEventListener.onViewAttached((int) v.getTag(), v);
                    }
                }
            });

            editText.addTextChangedListener(step2Filter);
            editText.setOnKeyListener(keyListener);
            editText.setOnSelectionChangedListener(selectionListener);
            // setFilters replaces the whole filter array, so any filter declared in the layout is
            // dropped.
            editText.setFilters(new InputFilter[]{step1Filter});

            // Each new holder overwrites the adapter's typeface with the one from its own field.
            RichAdapter.this.typeface = editText.getTypeface();
        }
    }

    public interface OnEditTextChangeListener {
        void onPositionTextChanged(int pos, String text);

        void onTextUpdated(String text, int type);
    }

    /**
     * contentChanged is cleared 100 ms later rather than at once, so work queued behind this edit
     * still sees it true and prepareChange opens no new pending change.
     */
    public void resetContentChanged() {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentChanged = false;
                }
            }, 100);
        } else {
            contentChanged = false;
        }
    }

    /**
     * Created when the adapter is constructed, on that thread's Looper. All delayed flag resets
     * are posted through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Shared by every edit line and every selection indicator, which are told apart by view id. In
     * read-only mode it ignores all taps.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (readOnly) {
                return;
            }

            if (v.getId() == R.id.et_content) {
                int _index = (int) v.getTag();

                // The tapped line becomes the selection. refreshViews then unselects every card,
                // but unlike refresh it leaves edit-line focusability alone.
                index = _index;

                if (editEventListener != null) {
                    editEventListener.onItemViewChanged(0, index, v);
                }

                refreshViews();

                if (editEventListener != null) {
                    editEventListener.onViewAttached(index, v);
                }

                // tapping on a clickable span offers to edit it or turn it back into a card
                RichModel model = mData.get(_index);
                // The selection start is where the tap placed the cursor. The first click span
                // found there opens the span menu.
                if (model.type == 0) {
                    int selection = ((EditText) v).getSelectionStart();
                    CustomClickSpan[] clickSpans = ((EditText) v).getText().getSpans(selection, selection, CustomClickSpan.class);
                    if (clickSpans.length > 0) {
                        showSpanMenu(v, model, clickSpans[0]);
                    }
                }
            } else if (v.getId() == R.id.iv_selected || v.getId() == R.id.iv_voice_selected) {
                // Both indicator ids delete the row stored in the indicator's tag.
                deleteItem(v);
            }
        }
    };

    private RichEditText.onSelectionChangedListener selectionListener = new SelectionChangedListener(this);

    /**
     * Reacts only to key-down of delete and returns false, so the EditText still performs the
     * deletion itself.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                onBackspacePressed(v, (int) v.getTag());
            }
            return false;
        }
    };


    /**
     * Handles the enter key: ends a paragraph style, continues a list or splits the line at the cursor.
     */
    final void onEnterPressed(View v, int _index) {
        // Filled only when a change callback is active and not suppressed. Each branch sends its
        // own event.
        ChangeEntity entity = null;
        contentChanged = true;
        textEdited = true;
        index = _index;

        // Pressing enter on the first text row removes its placeholder hint.
        if (_index == 0 && mData.get(_index).type == 0) {
            mData.get(_index).subText = "";
        }

        int cursorStart = ((EditText) v).getSelectionStart();
        RichModel current = mData.get(index);
        boolean canReset = false;
        // An empty styled line resets the RichBuilder state after the enter has been handled.
        if (current.hasLinkSpan && TextUtils.isEmpty(current.text)) {
            canReset = true;
        }


        // With the cursor at the end, a new row is added after this one, or a paragraph style is
        // handled. With the cursor inside the text, the line is split.
        if (cursorStart == ((EditText) v).getText().length()) {
            RichModel newModel = new RichModel(0, "", "");
            // bold or italic typing carries over to the new line
            if (current.hasSpan && current.currentSpan != null
                    && RichBuilder.getInstance().getPanel()!=null
                    && RichBuilder.getInstance().getPanel().getFontParam()!=null
                    && (RichBuilder.getInstance().getPanel().getFontParam().isBold || RichBuilder.getInstance().getPanel().getFontParam().italic)) {
                FontParam fontParam = new FontParam();
                if (RichBuilder.getInstance().getPanel().getFontParam().isBold) {
                    fontParam.isBold = true;
                }
                if (RichBuilder.getInstance().getPanel().getFontParam().italic) {
                    fontParam.italic = true;
                }
                SpanModel spanModel = new SpanModel(fontParam);
                // The key is built from the style id and the font, and the spans for the new line
                // are parsed from it.
                spanModel.code = ParamManager.buildKey(spanModel.styleId, fontParam);
                spanModel.spans = RichBuilder.getInstance().getSpanFactory().parseSpans(spanModel.code);
                newModel.setSpan(spanModel);
                newModel.hasSpan = true;
                newModel.currentSpan.start = 0;
                newModel.currentSpan.end = 0;
            }

            // The panel's mode and paragraph type decide how enter behaves in page type 2.
            String mode = RichBuilder.getInstance().getPanel().getType();
            int paragraphType = RichBuilder.getInstance().getPanel().getParagraphType();

            // Paragraph type 6 keeps a block inside one row. Enter on a non-empty block without a
            // trailing newline appends "\n " in place. A block that is exactly " " becomes an
            // empty plain line and the style is turned off. For example, "quote" becomes "quote\n
            // ".
            if ("PARAGRAPH".equals(mode) && pageType == 2 && paragraphType == 6) {
                if (current != null && !TextUtils.isEmpty(current.text) && current.text.equals(" ")) {
                    ChangeEntity emptyEntity;
                    if (changeCallBack != null && !changeSuppressed) {
                        emptyEntity = new ChangeEntity(index);
                        emptyEntity.setAction(ChangeEntity.TYPE_CHANGE);
                        emptyEntity.setOldRichModel(RichModel.copy(current));
                    } else {
                        emptyEntity = null;
                    }

                    current.text = "";
                    current.cursorPosition = 0;
                    current.clearLinkSpan();
                    RichBuilder.getInstance().getPanel().setParagraphType6(false);
                    if (changeCallBack != null && emptyEntity != null && !changeSuppressed) {
                        emptyEntity.setCurrentRichModel(RichModel.copy(current));
                        changeCallBack.onDataChanged(emptyEntity);
                    }
                } else if (current != null && !TextUtils.isEmpty(current.text) && current.text.endsWith("\n ")) {
                    // a second enter leaves the block and starts a new line
                    if (changeCallBack != null && !changeSuppressed) {
                        entity = new ChangeEntity(index);
                        entity.setAction(ChangeEntity.TYPE_CHANGE_AND_ADD);
                        entity.setOldRichModel(RichModel.copy(current));
                    }
                    // Removes the trailing "\n " so the block ends where it did before the first
                    // enter.
                    int i = current.text.lastIndexOf("\n ");
                    current.text = current.text.substring(0, i);
                    current.cursorPosition = current.text.length();
                    if (changeCallBack != null && entity != null && !changeSuppressed) {
                        entity.setCurrentRichModel(RichModel.copy(current));
                        entity.addRichModel(RichModel.copy(newModel));
                        changeCallBack.onDataChanged(entity);
                    }
                    // The new row goes below the block, and the selection follows it.
                    mData.add(index + 1, newModel);
                    index++;
                    RichBuilder.getInstance().getPanel().setParagraphType6(false);
                } else if (current != null && !TextUtils.isEmpty(current.text) && !current.text.endsWith("\n ")) {
                    if (changeCallBack != null && !changeSuppressed) {
                        entity = new ChangeEntity(index);
                        entity.setAction(ChangeEntity.TYPE_CHANGE);
                        entity.setOldRichModel(RichModel.copy(current));
                    }
                    current.text += "\n ";
                    current.cursorPosition = current.text.length();

                    if (changeCallBack != null && entity != null && !changeSuppressed) {
                        entity.setCurrentRichModel(RichModel.copy(current));
                        changeCallBack.onDataChanged(entity);
                    }
                }
            } else if ("PARAGRAPH".equals(mode)
                    && (paragraphType == 7 || paragraphType == 8)
                    && pageType == 2) {
                if (current != null && !TextUtils.isEmpty(current.text) && current.text.equals(" ")) {
                    // enter on an empty list line ends the list
                    if (changeCallBack != null && !changeSuppressed) {
                        entity = new ChangeEntity(index);
                        entity.setAction(ChangeEntity.TYPE_CHANGE);
                        entity.setOldRichModel(RichModel.copy(current));
                    }

                    current.text = "";
                    current.cursorPosition = 0;
                    current.clearLinkSpan();
                    if (paragraphType == 7) {
                        RichBuilder.getInstance().getPanel().setParagraphType7(false);
                    } else {
                        RichBuilder.getInstance().getPanel().setParagraphType8(false);
                    }

                    if (changeCallBack != null && entity != null && !changeSuppressed) {
                        entity.setCurrentRichModel(RichModel.copy(current));
                        changeCallBack.onDataChanged(entity);
                    }

                } else if (current != null && !TextUtils.isEmpty(current.text)) {
                    // A non-empty list line adds a new row whose text is " ", carrying the same
                    // list style, and the selection moves to it.
                    int listType = paragraphType;

                    newModel.setText(" ");
                    newModel.cursorPosition = newModel.text.length();
                    SpanModel spanModel = new SpanModel(listType);
                    spanModel.code = paramManager.getKey(listType);
                    spanModel.spans = spanFactory.parseSpans(spanModel.code);
                    newModel.setLinkSpan(spanModel);
                    mData.add(index + 1, newModel);

                    if (changeCallBack != null && !changeSuppressed) {
                        ChangeEntity enterEntity = new ChangeEntity(index);
                        enterEntity.setAction(ChangeEntity.TYPE_ADD);
                        enterEntity.addRichModel(RichModel.copy(newModel));
                        changeCallBack.onDataChanged(enterEntity);
                    }

                    index++;
                    if (paragraphType == 7) {
                        RichBuilder.getInstance().getPanel().setParagraphType7(false);
                    } else {
                        RichBuilder.getInstance().getPanel().setParagraphType8(false);
                    }
                }
            } else {
                // Any other mode ends paragraph type 5 and inserts the new row after the current
                // one. It is either plain or keeps bold/italic from above.
                if ("PARAGRAPH".equals(mode) && paragraphType == 5 && pageType == 2) {
                    RichBuilder.getInstance().getPanel().setParagraphType5(false);
                }


                mData.add(index + 1, newModel);

                if (changeCallBack != null && !changeSuppressed) {
                    ChangeEntity enterEntity = new ChangeEntity(index);
                    enterEntity.setAction(ChangeEntity.TYPE_ADD);
                    enterEntity.addRichModel(RichModel.copy(newModel));
                    changeCallBack.onDataChanged(enterEntity);
                }

                index++;
            }
        } else {
            // the cursor is inside the text: split the line at the cursor
            if (changeCallBack != null && !changeSuppressed) {
                entity = new ChangeEntity(index);
                entity.setAction(ChangeEntity.TYPE_CHANGE_AND_ADD);
                entity.setOldRichModel(RichModel.copy(current));
            }

            // For example, "hello world" with the cursor at 5 leaves "hello" in this row and puts
            // " world" in the new row.
            final String newText = current.text.substring(cursorStart, current.text.length());
            current.setText(current.text.substring(0, cursorStart));
            RichModel newMode = new RichModel(0, newText, "");


            // A span starting at the cursor moves whole to the new row. A span crossing the cursor
            // is cut at it, and the cut-off tail is inserted first in the new row. A span starting
            // after the cursor is shifted and moved. For example, 3..8 with cursor 5 becomes 3..5
            // here and 0..3 below.
            for (int i = 0; i < current.getSpanList().size(); i++) {
                SpanModel spanModel = current.getSpanList().get(i);
                if (cursorStart == spanModel.start) {
                    SpanModel removeModel = current.getSpanList().remove(i--);
                    removeModel.start = removeModel.start - cursorStart;
                    removeModel.end = removeModel.end - cursorStart;
                    newMode.getSpanList().add(removeModel);
                } else if (cursorStart > spanModel.start && cursorStart < spanModel.end) {
                    SpanModel newSpan = new SpanModel(spanModel.fontParam);
                    newSpan.spans.addAll(spanFactory.parseSpans(spanModel.fontParam.toKey()));
                    newSpan.start = 0;
                    newSpan.end = spanModel.end - cursorStart;
                    spanModel.end = cursorStart;
                    newMode.getSpanList().add(0, newSpan);
                } else if (cursorStart < spanModel.start) {
                    spanModel.start = spanModel.start - cursorStart;
                    spanModel.end = spanModel.end - cursorStart;
                    newMode.getSpanList().add(spanModel);
                    current.getSpanList().remove(i--);
                }
            }

            String mode = RichBuilder.getInstance().getPanel().getType();
            int paragraphType = RichBuilder.getInstance().getPanel().getParagraphType();

            // In paragraph mode on page type 2, the current paragraph style is given to the new
            // row.
            if ("PARAGRAPH".equals(mode) && paragraphType != -1 && pageType == 2) {
                SpanModel spanModel = new SpanModel(paragraphType);
                spanModel.code = paramManager.getKey(paragraphType);
                spanModel.spans = spanFactory.parseSpans(spanModel.code);
                newMode.setLinkSpan(spanModel);
            }


            mData.add(index + 1, newMode);
            current.cursorPosition = current.text.length();

            if (changeCallBack != null && entity != null && !changeSuppressed) {
                entity.setCurrentRichModel(RichModel.copy(current));
                entity.addRichModel(RichModel.copy(newMode));
                changeCallBack.onDataChanged(entity);
            }

            // The selection moves to the new second half, and the listener is told focus moved.
            index++;
            if (editEventListener != null) {
                editEventListener.onFocusMoved();
            }
        }


        // The whole list is rebound, so each row's tag and selection follow the new index.
        updateItems();


        if (scrollIndexListener != null) {
            scrollIndexListener.onScrollToIndex(index + 1);
        }

        if (canReset) {
            RichBuilder.getInstance().reset();
        }

        if (editEventListener != null) {
            editEventListener.onContentChanged();
        }

        resetContentChanged();
    }

    /**
     * Handles backspace: at the start of a line the line is merged into the text line above.
     */
    final void onBackspacePressed(View v, int _index) {
        // Nothing is merged unless the cursor sits at 0 with no selection. The key-down arrives
        // before deletion, so a length of 1 means the line is about to become empty.
        if (((EditText) v).getSelectionStart() != 0 ||
                ((EditText) v).getSelectionStart() != ((EditText) v).getSelectionEnd()) {

            String text = ((EditText) v).getText().toString();
            if (!TextUtils.isEmpty(text) && text.length() == 1 && mData != null && mData.size() > 0 &&
                    mData.get(0).type == 0) {
                String mode = RichBuilder.getInstance().getPanel().getType();
                int paragraphType = RichBuilder.getInstance().getPanel().getParagraphType();
                if ("PARAGRAPH".equals(mode) && paragraphType != -1 && pageType == 2) {
                    if (editEventListener != null) {
                        editEventListener.onFirstCharEntered();
                    }
                }
            }
            return;
        }

        // Row 0 has nothing above it to merge into.
        if (_index < 1 || mData == null || mData.size() <= _index) {
            return;
        }

        try {

            contentChanged = true;
            // Merges only into a text row above. Span offsets are shifted by the old length of the
            // row above before the text is appended. For example, "abc" plus "de" with a span at
            // 0..2 gives "abcde" with the span at 3..5.
            if (mData.get(_index - 1).type == 0) {
                RichModel model = mData.get(_index);
                ChangeEntity entity = null;
                if (changeCallBack != null && !changeSuppressed) {
                    entity = new ChangeEntity(_index - 1);
                    entity.setOldRichModel(RichModel.copy(mData.get(_index - 1)));
                    entity.setAction(ChangeEntity.TYPE_CHANGE_AND_DELETE);
                    entity.addRichModel(RichModel.copy(model));
                }

                for (SpanModel spanModel : model.getSpanList()) {
                    spanModel.start += mData.get(_index - 1).text.length();
                    spanModel.end += mData.get(_index - 1).text.length();
                    mData.get(_index - 1).getSpanList().add(spanModel);
                }
                mData.get(_index - 1).append(mData.get(_index).text);

                // Adjacent spans of the merged line are merged by RichModelHelper.
                RichModelHelper.mergeAdjacent(mData.get(_index - 1).getSpanList());


                if (changeCallBack != null && entity != null && !changeSuppressed) {
                    entity.setCurrentRichModel(RichModel.copy(mData.get(_index - 1)));
                    changeCallBack.onDataChanged(entity);
                }
                // The merged row is removed, and its EditText is forgotten by disableEditFocus.
                mData.remove(_index);
                editTexts.remove(v);
            }

            // The selection moves up one row.
            index--;

            updateItems();

            if (editEventListener != null) {
                editEventListener.onContentChanged();
            }

            resetContentChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the item whose position is stored in the view's tag, then drops a trailing empty line.
     */
    final void deleteItem(View view) {
        contentChanged = true;
        // The tag holds the data index of the row to delete. Out-of-range values return early.
        int deletedIndex = (int) view.getTag();

        if (mData == null || mData.size() <= deletedIndex || deletedIndex <= -1) {
            return;
        }

        if (photoDeleteListener != null) {
            photoDeleteListener.onPhotoDeleted(mData.get(deletedIndex));
        }

        ChangeEntity entity = null;
        if (changeCallBack != null && !changeSuppressed) {
            entity = new ChangeEntity();
            // The event records the deleted copy with its position set one row before it.
            entity.setChangePos(deletedIndex - 1);
            entity.setAction(ChangeEntity.TYPE_DELETE);
            entity.addRichModel(RichModel.copy(mData.get(deletedIndex)));
        }

        if (changeCallBack != null && entity != null && !changeSuppressed) {
            changeCallBack.onDataChanged(entity);
        }
        mData.remove(deletedIndex);

        // A selection at or below the deleted row moves up. For example, deleting row 2 moves
        // index 4 to 3 and index 2 to 1.
        if (index >= deletedIndex) {
            index--;
        }

        updateItems();

        // Cleanup after a delete. A trailing empty text row after a non-empty one is dropped.
        // Otherwise the selected row is dropped if it is empty text.
        if (mData.size() > 1) {
            int size = mData.size();
            if (mData.get(size - 1).type == 0 && TextUtils.isEmpty(mData.get(size - 1).text)
                    && mData.get(size - 2).type == 0 && !TextUtils.isEmpty(mData.get(size - 2).text)) {
                ChangeEntity block = null;
                if (changeCallBack != null && !changeSuppressed) {
                    block = new ChangeEntity();
                    block.setChangePos(size - 2);
                    block.setAction(ChangeEntity.TYPE_DELETE);
                    block.addRichModel(RichModel.copy(mData.get(size - 1)));
                }

                if (changeCallBack != null && block != null && !changeSuppressed) {
                    changeCallBack.onDataChanged(block);
                }
                mData.remove(size - 1);

                // size is decremented first, so the check compares with the new last index.
                if (index >= --size) {
                    index--;
                }

                updateItems();
            } else {
                boolean canDeleteEmpty = mData.size() > 0 && index < mData.size();
                if (canDeleteEmpty && index > -1 && mData.get(index).type == 0
                        && mData.get(index).text.length() == 0) {
                    ChangeEntity block = null;
                    if (changeCallBack != null && !changeSuppressed) {
                        block = new ChangeEntity();
                        block.setChangePos(index - 1);
                        block.setAction(ChangeEntity.TYPE_DELETE);
                        block.addRichModel(RichModel.copy(mData.get(index)));
                    }

                    if (changeCallBack != null && block != null && !changeSuppressed) {
                        changeCallBack.onDataChanged(block);
                    }
                    mData.remove(index);

                    index--;

                    updateItems();
                }
            }
        }

        resetContentChanged();
    }

    /**
     * Status 0 selects and status 1 unselects. Selecting adds the holder to its list so a later
     * release can find it. The tag under key Integer.MAX_VALUE records 1 or 0 on the container.
     */
    void setVideoSelected(VideoHolder holder, int status) {
        switch (status) {
            case 0:
                videoHolders.add(holder);
                holder.selectedIndicator.setVisibility(View.VISIBLE);
                holder.videoContainer.requestFocus();
                holder.videoContainer.setSelected(true);
                holder.videoContainer.setTag(Integer.MAX_VALUE, 1);
                break;
            case 1:
                videoHolders.remove(holder);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.videoContainer.clearFocus();
                holder.videoContainer.setSelected(false);
                holder.videoContainer.setTag(Integer.MAX_VALUE, 0);
                break;
        }
    }

    /**
     * Same as setVideoSelected, applied to voiceIndicator and voiceContainer.
     */
    void setVoiceSelected(VoiceHolder holder, int status) {
        switch (status) {
            case 0:
                voiceHolders.add(holder);
                holder.voiceIndicator.setVisibility(View.VISIBLE);
                holder.voiceContainer.requestFocus();
                holder.voiceContainer.setSelected(true);
                holder.voiceContainer.setTag(Integer.MAX_VALUE, 1);
                break;
            case 1:
                voiceHolders.remove(holder);
                holder.voiceIndicator.setVisibility(View.GONE);
                holder.voiceContainer.clearFocus();
                holder.voiceContainer.setSelected(false);
                holder.voiceContainer.setTag(Integer.MAX_VALUE, 0);
                break;
        }
    }

    /**
     * Same selection switch for anthology cards.
     */
    void setAnthologySelected(AnthologyHolder holder, int status) {
        switch (status) {
            case 0:
                anthologyHolders.add(holder);
                holder.selectedIndicator.setVisibility(View.VISIBLE);
                holder.anthologyContainer.requestFocus();
                holder.anthologyContainer.setSelected(true);
                holder.anthologyContainer.setTag(Integer.MAX_VALUE, 1);
                break;
            case 1:
                anthologyHolders.remove(holder);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.anthologyContainer.clearFocus();
                holder.anthologyContainer.setSelected(false);
                holder.anthologyContainer.setTag(Integer.MAX_VALUE, 0);
                break;
        }
    }

    /**
     * Same selection switch for post cards.
     */
    void setPostSelected(PostHolder holder, int status) {
        switch (status) {
            case 0:
                postHolders.add(holder);
                holder.selectedIndicator.setVisibility(View.VISIBLE);
                holder.postContainer.requestFocus();
                holder.postContainer.setSelected(true);
                holder.postContainer.setTag(Integer.MAX_VALUE, 1);
                break;
            case 1:
                postHolders.remove(holder);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.postContainer.clearFocus();
                holder.postContainer.setSelected(false);
                holder.postContainer.setTag(Integer.MAX_VALUE, 0);
                break;
        }
    }

    /**
     * Same selection switch for article cards.
     */
    void setArticleSelected(ArticleHolder holder, int status) {
        switch (status) {
            case 0:
                articleHolders.add(holder);
                holder.selectedIndicator.setVisibility(View.VISIBLE);
                holder.articleContainer.requestFocus();
                holder.articleContainer.setSelected(true);
                holder.articleContainer.setTag(Integer.MAX_VALUE, 1);
                break;
            case 1:
                articleHolders.remove(holder);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.articleContainer.clearFocus();
                holder.articleContainer.setSelected(false);
                holder.articleContainer.setTag(Integer.MAX_VALUE, 0);
                break;
        }
    }

    /**
     * Same selection switch for link cards.
     */
    void setLinkCardSelected(LinkCardHolder holder, int status) {
        switch (status) {
            case 0:
                linkCardHolders.add(holder);
                holder.selectedIndicator.setVisibility(View.VISIBLE);
                holder.linkContainer.requestFocus();
                holder.linkContainer.setSelected(true);
                holder.linkContainer.setTag(Integer.MAX_VALUE, 1);
                break;
            case 1:
                linkCardHolders.remove(holder);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.linkContainer.clearFocus();
                holder.linkContainer.setSelected(false);
                holder.linkContainer.setTag(Integer.MAX_VALUE, 0);
                break;
        }
    }

    /**
     * Same selection switch for tool cards.
     */
    void setToolSelected(ToolHolder holder, int status) {
        switch (status) {
            case 0:
                toolHolders.add(holder);
                holder.selectedIndicator.setVisibility(View.VISIBLE);
                holder.toolContainer.requestFocus();
                holder.toolContainer.setSelected(true);
                holder.toolContainer.setTag(Integer.MAX_VALUE, 1);
                break;
            case 1:
                toolHolders.remove(holder);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.toolContainer.clearFocus();
                holder.toolContainer.setSelected(false);
                holder.toolContainer.setTag(Integer.MAX_VALUE, 0);
                break;
        }
    }

    /**
     * Images keep focus, selection and the state tag on imageView rather than on a container.
     */
    void setImageSelected(ImageHolder holder, int status) {
        switch (status) {
            case 0:
            {
                imageHolders.add(holder);
                holder
                        .selectedIndicator
                        .setVisibility(View.VISIBLE);

                holder.imageView.requestFocus();
                holder.imageView.setSelected(true);

                holder.imageView.setTag(Integer.MAX_VALUE, 1);
                break;
            }


            case 1:
                imageHolders.remove(holder);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.imageView.clearFocus();
                holder.imageView.setSelected(false);

                holder.imageView.setTag(Integer.MAX_VALUE, 0);
                break;
        }
    }

    /**
     * Unselects every tracked holder whose tag is not the given index. i is stepped back after
     * each removal so the next holder is still checked.
     */
    private void releaseVideoHolders(final int _index) {
        for (int i = 0; i < videoHolders.size(); i++) {
            final VideoHolder holder = videoHolders.get(i);
            if (((int) holder.selectedIndicator.getTag()) != _index) {
                videoHolders.remove(i--);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.videoContainer.clearFocus();
                holder.videoContainer.setSelected(false);
                holder.videoContainer.setTag(Integer.MAX_VALUE, 0);
            }
        }

    }

    /**
     * Voice holders are compared by the tag on voiceIndicator.
     */
    private void releaseVoiceHolders(final int _index) {
        for (int i = 0; i < voiceHolders.size(); i++) {
            final VoiceHolder holder = voiceHolders.get(i);
            if (((int) holder.voiceIndicator.getTag()) != _index) {
                voiceHolders.remove(i--);
                holder.voiceIndicator.setVisibility(View.GONE);
                holder.voiceContainer.clearFocus();
                holder.voiceContainer.setSelected(false);
                holder.voiceContainer.setTag(Integer.MAX_VALUE, 0);
            }
        }

    }

    /**
     * Same release rule for anthology cards.
     */
    private void releaseAnthologyHolders(final int _index) {
        for (int i = 0; i < anthologyHolders.size(); i++) {
            final AnthologyHolder holder = anthologyHolders.get(i);
            if (((int) holder.selectedIndicator.getTag()) != _index) {
                anthologyHolders.remove(i--);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.anthologyContainer.clearFocus();
                holder.anthologyContainer.setSelected(false);
                holder.anthologyContainer.setTag(Integer.MAX_VALUE, 0);
            }
        }

    }

    /**
     * Same release rule for post cards.
     */
    private void releasePostHolders(final int _index) {
        for (int i = 0; i < postHolders.size(); i++) {
            final PostHolder holder = postHolders.get(i);
            if (((int) holder.selectedIndicator.getTag()) != _index) {
                postHolders.remove(i--);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.postContainer.clearFocus();
                holder.postContainer.setSelected(false);
                holder.postContainer.setTag(Integer.MAX_VALUE, 0);
            }
        }

    }

    /**
     * Same release rule for article cards.
     */
    private void releaseArticleHolders(final int _index) {
        for (int i = 0; i < articleHolders.size(); i++) {
            final ArticleHolder holder = articleHolders.get(i);
            if (((int) holder.selectedIndicator.getTag()) != _index) {
                articleHolders.remove(i--);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.articleContainer.clearFocus();
                holder.articleContainer.setSelected(false);
                holder.articleContainer.setTag(Integer.MAX_VALUE, 0);
            }
        }

    }

    /**
     * Same release rule for link cards.
     */
    private void releaseLinkCardHolders(final int _index) {
        for (int i = 0; i < linkCardHolders.size(); i++) {
            final LinkCardHolder holder = linkCardHolders.get(i);
            if (((int) holder.selectedIndicator.getTag()) != _index) {
                linkCardHolders.remove(i--);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.linkContainer.clearFocus();
                holder.linkContainer.setSelected(false);
                holder.linkContainer.setTag(Integer.MAX_VALUE, 0);
            }
        }

    }

    /**
     * Same release rule for tool cards.
     */
    private void releaseToolHolders(final int _index) {
        for (int i = 0; i < toolHolders.size(); i++) {
            final ToolHolder holder = toolHolders.get(i);
            if (((int) holder.selectedIndicator.getTag()) != _index) {
                toolHolders.remove(i--);
                holder.selectedIndicator.setVisibility(View.GONE);
                holder.toolContainer.clearFocus();
                holder.toolContainer.setSelected(false);
                holder.toolContainer.setTag(Integer.MAX_VALUE, 0);
            }
        }

    }

    /**
     * Same release rule for image cards, clearing state on imageView.
     */
    private void releaseImageHolders(final int _index) {
        for (int i = 0; i < imageHolders.size(); i++) {
            final ImageHolder imageHolder = imageHolders.get(i);
            if (((int) imageHolder.selectedIndicator.getTag()) != _index) {
                imageHolders.remove(i--);
                imageHolder.selectedIndicator.setVisibility(View.GONE);
                imageHolder.imageView.clearFocus();
                imageHolder.imageView.setSelected(false);
                imageHolder.imageView.setTag(Integer.MAX_VALUE, 0);
            }
        }

    }

    /**
     * Makes every EditText ever bound unfocusable. The next bind makes the selected line focusable
     * again.
     */
    private void disableEditFocus() {
        for (EditText editText : editTexts) {
            editText.setFocusable(false);
        }
    }


    @Override
    public int getItemCount() {
        // One extra row each for the header and the footer. For example, 5 data rows with both
        // shown give 7.
        if (footerEnabled && headerEnabled) {
            return mData.size() + 2;
        } else if (!headerEnabled && !footerEnabled) {
            return mData.size();
        } else {
            return mData.size() + 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        int type = editViewType;
        // For example, with header and footer and 5 data rows, position 0 is -1, position 6 is
        // 100000, and position 3 uses mData.get(2).type.
        if (headerEnabled && position == 0) {
            type = -1;
        } else if (footerEnabled && position == getItemCount() - 1) {
            type = 100000;
        } else {
            int _index = headerEnabled ? position - 1 : position;
            type = mData.get(_index).type;
        }
        return type;
    }

    public void updateItems() {
        // A document of a single text row gets the placeholder text for its page type in subText,
        // and then the whole list is re-notified.
        if (mData.size() == 1 && mData.get(0).type == 0){

            if (pageType == 1) {
                mData.get(0).subText = "\u804a\u4e00\u804a\u4f60\u5728\u6e38\u620f\u91cc\u53d1\u751f\u7684\u8da3\u4e8b\u5427";
            }else{
                mData.get(0).subText = "1.\u4f60\u53ef\u4ee5\u5728\u6b64\u6dfb\u52a0\u6b63\u6587\uff0c\u7528\u6237\u5de5\u5177\u680fAa-H\u5b57\u53f7\u53ef\u4ee5\u7ed9\u6587\u7ae0\u8bbe\u7f6e\u6bb5\u843d\u6807\u9898\uff0c\u7ed9\u6587\u7ae0\u5206\u6bb5\uff0c\u4f7f\u6587\u7ae0\u8868\u8fbe\u66f4\u6e05\u6670\u3002\n2.\u6bb5\u843d\u6807\u9898\u5c06\u4ee5\"\u76ee\u5f55\"\u7684\u5f62\u5f0f\u5b58\u5728";
            }
        }
        notifyDataSetChanged();
    }

    final void prepareChange(int _index) {
        // Takes the snapshot only for the selected row, while changes are reported and no edit is
        // running. The copy keeps the row's state from before the edit.
        if (index == _index && changeCallBack != null && !changeSuppressed && !contentChanged) {
            pendingChange = new ChangeEntity(_index);
            pendingChange.setAction(ChangeEntity.TYPE_CHANGE);
            pendingChange.setOldRichModel(RichModel.copy(mData.get(_index)));
        }
    }

    public void setFooterCallBack(FooterCallBack callBack) {
        this.footerCallBack = callBack;
    }

    public void setDataChangeCallBack(DataChangeCallBack callBack) {
        this.changeCallBack = callBack;
    }

    /**
     * Receives a ChangeEntity for each edit made here, unless changeSuppressed is set.
     */
    DataChangeCallBack changeCallBack;
    FooterCallBack footerCallBack;

}
