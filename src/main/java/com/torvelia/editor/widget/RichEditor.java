/*
 * Shows and edits a document as an ordered list of RichModel blocks in a RecyclerView: text,
 * images, video, audio, and link, tool, article, album and post references. The list richModels is
 * shared by reference with RichAdapter, and adapter.index marks the focused block; every insertion
 * changes both and then calls adapter.updateItems(). A reference is either rewritten in place
 * inside an existing block (updateEntity) or inserted after the focused block, which is first
 * split at the cursor when text follows it (appendEntity). Each edit records a ChangeEntity with
 * copies of the blocks before and after, and undo and redo replay these records while
 * suppressCallback keeps new records from being emitted. Font and paragraph styles move from the
 * shared RichBuilder panel and parameter manager into SpanModel lists on text blocks.
 */
package com.torvelia.editor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.torvelia.base.R;
import com.torvelia.base.view.DataChangeCallBack;
import com.torvelia.base.view.FooterCallBack;
import com.torvelia.data.model.bean.Article;
import com.torvelia.data.model.bean.ChangeEntity;
import com.torvelia.data.model.bean.ContentEntity;
import com.torvelia.data.model.bean.InvDataEntity;
import com.torvelia.data.model.bean.ToolListItem;
import com.torvelia.data.model.bean.content.AudioItem;
import com.torvelia.data.model.bean.content.ImageItem;
import com.torvelia.data.model.bean.content.VideoItem;
import com.torvelia.data.model.bean.ucenter.TopicBean;
import com.torvelia.editor.adapter.RichAdapter;
import com.torvelia.editor.callback.OnEditorEvent;
import com.torvelia.editor.model.RichModel;
import com.torvelia.editor.model.SelectionInfo;
import com.torvelia.editor.model.SpanModel;
import com.torvelia.editor.model.panel.LinkModel;
import com.torvelia.editor.operate.RichBuilder;
import com.torvelia.editor.operate.font.FontParam;
import com.torvelia.editor.operate.helper.RichModelHelper;
import com.torvelia.editor.operate.param.IParamManger;
import com.torvelia.editor.operate.sort.ISearchStrategy;
import com.torvelia.editor.operate.sort.SearchResult;
import com.torvelia.editor.operate.span.factory.IAbstractSpanFactory;
import com.torvelia.editor.operate.span.richspan.CustomClickSpan;
import com.torvelia.editor.operate.span.richspan.RichStyleSpan;
import com.torvelia.editor.widget.panel.IPanel;
import com.torvelia.widget.ControlScrollLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * desc 富文本图文编辑区域
 */
public class RichEditor extends RecyclerView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The one backing list for all blocks, created as a LinkedList in initModels and handed to
     * RichAdapter by reference, so every change made here is what the adapter renders on its next
     * updateItems(). Block types used in this class are 0 text, 1 image, 2 link, 3 tool, 4
     * article, 5 album, 6 post, 7 audio and 8 video.
     */
    List<RichModel> richModels;
    /**
     * 类型 决定默认的提示文字
     */
    private int type = 1;
    /**
     * 只读或者编辑状态
     */
    private boolean editable = false;
    /**
     * Created once in the constructor. Its public index field is the position in richModels of the
     * focused block, and the insert, undo and redo methods here read and rewrite it directly.
     */
    RichAdapter adapter;
    /**
     * Taken from the RichBuilder singleton at construction and used to copy font params and to
     * turn a style id into a span key.
     */
    private IParamManger paramManager;
    /**
     * Turns a style key into the list of span objects stored on a SpanModel; used for selection
     * styling, cursor styling and block splitting.
     */
    private IAbstractSpanFactory spanFactory;
    /**
     * 样式面板
     */
    private IPanel stylePanel;
    /**
     * 当前点击选择的文本信息
     */
    SelectionInfo selectionInfo;
    /**
     * Set to true only for the length of undo and redo. While it is set, updateEntity and
     * appendEntity build no ChangeEntity and the adapter's own change events are not forwarded, so
     * replaying history does not add new history.
     */
    boolean suppressCallback = false;
    /**
     * Receives one ChangeEntity per edit, which the caller can later pass back to undo or redo.
     */
    DataChangeCallBack dataChangeCallBack;
    private Context mContext;
    OnEditorEvent onEditorEvent;

    /**
     * Scrolls only when the requested index is 3 or more; a request for index 2, for example,
     * leaves the list where it is.
     */
    RichAdapter.onScrollIndex onScrollIndexListener = new RichAdapter.onScrollIndex() {
        @Override
        public void onScrollToIndex(int i) {
            if (i >= 3) {
                scrollToPosition(i);
            }
        }
    };
    /**
     * Hands a deleted photo block to onDeleteCallBack when one has been set; with no callback the
     * event is dropped.
     */
    RichAdapter.onPhotoDelete onPhotoDeleteListener = new RichAdapter.onPhotoDelete() {
        @Override
        public void onPhotoDeleted(RichModel item) {
            if (onDeleteCallBack != null) {
                onDeleteCallBack.onDelete(item);
            }
        }
    };
    /**
     * Turns adapter edit events into style panel state through RichBuilder and forwards the rest
     * to onEditorEvent when a listener is set.
     */
    RichAdapter.onEditEvent onEditEventListener = new RichAdapter.onEditEvent() {
        @Override
        public void onItemViewChanged(int currentPos, int cursor, View view) {
            if (onEditorEvent != null) {
                onEditorEvent.onItemClick(view, currentPos);
            }
            // In onItemViewChanged and onRangeChanged, currentPos is used directly as an index
            // into richModels.
            RichModel model = richModels.get(currentPos);
            // Stays 0 when the block is null or its text is empty, and in that case no style is
            // read or applied.
            int len = 0;
            if (model != null && !TextUtils.isEmpty(model.text)) {
                len = model.text.length();
            }
            if (len != 0) {
                // The cursor is pulled inside the text so the lookup hits a real character: with
                // "abc" (len 3) a cursor of 3 becomes 2 and a cursor of 0 becomes 1; with len 1 a
                // cursor of 1 goes to 0 and then back to 1.
                if (cursor == len) {
                    cursor--;
                }
                if (cursor == 0) {
                    cursor++;
                }
                // The font params of the span covering the adjusted cursor, applied together with
                // the block's paragraph style id, or -1 when the block has no link span.
                FontParam param = RichBuilder.getInstance().getSearchStrategy().getParamAt(model.getSpanList(), cursor);
                int linkStyle = -1;
                if (model.linkSpan != null) {
                    linkStyle = model.linkSpan.styleId;
                }
                RichBuilder.getInstance().applyParamAt(param, linkStyle);
            }
        }

        @Override
        public void onRangeChanged(int selectionStart, int selectionEnd, int currentPos) {
            // The length is worked out in the same way as in onItemViewChanged and is 0 for an
            // empty block.
            RichModel model = richModels.get(currentPos);
            int len = 0;
            if (model != null && !TextUtils.isEmpty(model.text)) {
                len = model.text.length();
            }
            // The selection ends are moved inward by one at the edges of the text, in the same way
            // as the cursor clamp in onItemViewChanged.
            if (selectionStart == 0) {
                selectionStart++;
            }
            if (selectionEnd == len) {
                selectionEnd--;
            }
            // The start end is searched with true and the end end with false, so each side finds
            // its own boundary span.
            ISearchStrategy strategy = RichBuilder.getInstance().getSearchStrategy();
            SearchResult start = strategy.findBoundary(model.getSpanList(), selectionStart, true);
            SearchResult end = strategy.findBoundary(model.getSpanList(), selectionEnd, false);

            if (selectionInfo == null) {
                selectionInfo = new SelectionInfo();
            }
            selectionInfo.reset();
            selectionInfo.startIndex = selectionStart;
            selectionInfo.endIndex = selectionEnd;
            // Each side is stored only when its search succeeded, so startSpan or endSpan may stay
            // null after the reset.
            if (start.isValid()) {
                selectionInfo.startSpan = model.getSpanList().get(start.index);
            }
            if (end.isValid()) {
                selectionInfo.endSpan = model.getSpanList().get(end.index);
            }
            // The panel shows a span's params only when both ends fall in the same span; a
            // selection across two spans with different styles resets the panel instead.
            if (start.index == end.index && start.isValid()) {
                RichBuilder.getInstance().applyParam(model.getSpanList().get(start.index).fontParam);
            } else {
                RichBuilder.getInstance().reset();
            }
        }

        @Override
        public void onContentChanged() {
            if (onEditorEvent != null) {
                onEditorEvent.onDataChanged(richModels);
            }
        }

        @Override
        public void clearFocus() {
            if (onEditorEvent != null) {
                onEditorEvent.clearFocus();
            }
        }

        @Override
        public void onTextSubmitted(String text) {
            if (onEditorEvent != null) {
                onEditorEvent.onLineBreak(text);
            }
        }

        @Override
        public void onViewAttached(int currentPos, View view) {
            if (onEditorEvent != null) {
                onEditorEvent.onItemClick(view, currentPos);
            }
        }

        @Override
        public void onEditBound(int currentPos, int cursorPosition, String text, TextWatcher watcher, RichAdapter.EditHolder holder) {
            // The view is looked up at the layout position given by cursorPosition, and it is
            // rebound only when it contains the et_content field and the adapter exists.
            View view = getLayoutManager().findViewByPosition(cursorPosition);
            if (view != null && view.findViewById(R.id.et_content) != null && adapter != null) {
                EditText editText = (EditText) view.findViewById(R.id.et_content);
                // Auto-scroll on the custom layout manager is off only while bindEditText runs and
                // is switched back on straight after it.
                if (getLayoutManager() instanceof ControlScrollLayoutManager) {
                    ((ControlScrollLayoutManager) getLayoutManager()).setCanAutoScroll(false);
                }
                adapter.bindEditText(currentPos, richModels.get(currentPos), editText, true, holder);
                if (getLayoutManager() instanceof ControlScrollLayoutManager) {
                    ((ControlScrollLayoutManager) getLayoutManager()).setCanAutoScroll(true);
                }
            }
        }

        @Override
        public void onFocusMoved() {
            if (onEditorEvent != null) {
                onEditorEvent.onTextChanged();
            }
        }

        @Override
        public void onLinkClick(int currentPos, int cursor, LinkModel linkModel) {
            if (onEditorEvent != null) {
                onEditorEvent.onLinkUpdated(currentPos, cursor, linkModel);
            }
        }

        @Override
        public void onRichModelChanged(int currentPos, RichModel model) {
            if (onEditorEvent != null) {
                onEditorEvent.onModelInserted(currentPos, model);
            }
        }

        @Override
        public View[] getPreviewViews(int number) {
            // The array has exactly number slots and is filled from the front; slots not filled
            // stay null, and number must be at least the count of visible image and video rows.
            View[] views = new View[number];

            int index = 0;
            if (richModels != null && richModels.size() > 0) {
                for (int i = 0; i < richModels.size(); i++) {
                    RichModel richModel = richModels.get(i);
                    // 图片或者视频
                    if (richModel.type == 1 ||
                            richModel.type == 8) {
                        int position = i;
                        // When the header row is enabled, block i sits at layout position i + 1,
                        // so the position is shifted before the view lookup.
                        if (adapter.getHeaderEnabled()) {
                            position = i + 1;
                        }
                        View view = getLayoutManager().findViewByPosition(position);
                        // Blocks scrolled off screen have no attached view and are skipped, so the
                        // array can hold fewer views than there are media blocks.
                        if (view != null) {
                            views[index] = view;
                            index++;
                        }
                    }
                }
            }
            return views;
        }

        @Override
        public void onFirstCharEntered() {
            // Position -1 falls into applyHeading's final branch, which clears the paragraph type,
            // so typing the first character drops any heading before the panel is closed.
            applyHeading(false, false, -1);
            if (onEditorEvent != null) {
                onEditorEvent.onPanelClosed();
            }
        }

        @Override
        public void onEditModeChanged() {
            if (onEditorEvent != null) {
                onEditorEvent.onPanelOpened();
            }
        }
    };
    OnDeleteCallBack onDeleteCallBack;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initModels has to run before initAdapter, which adds the first block to richModels, and
     * initListeners has to come last because it registers on the adapter.
     */
    public RichEditor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        if (attrs != null) {
            // The editable attribute defaults to false when absent, and the TypedArray is recycled
            // as soon as it has been read.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Yi);
            editable = typedArray.getBoolean(R.styleable.Yi_editable, false);
            typedArray.recycle();
        }

        initModels();

        initAdapter();

        initListeners();
    }

    /**
     * Creates the empty list and caches the shared RichBuilder collaborators that later styling
     * calls depend on.
     */
    private void initModels() {
        richModels = new LinkedList<>();
        paramManager = RichBuilder.getInstance().getParamManager();
        spanFactory = RichBuilder.getInstance().getSpanFactory();
        stylePanel = RichBuilder.getInstance().getPanel();
    }

    /***************************************数据处理**************************************************************************/

    /**
     * 设置类型
     */
    public void setType(int type) {
        // Only the adapter's page type is updated; blocks that already exist keep the prompt they
        // were built with, while resetContent rebuilds the first block with the new prompt.
        this.type = type;
        if (adapter != null) {
            adapter.setPageType(type);
        }
    }

    private void initAdapter() {
        // The list always starts with one empty text block carrying the default prompt, so a fresh
        // editor has a place for the cursor.
        setLayoutManager(new ControlScrollLayoutManager(mContext, this));
        richModels.add(new RichModel(0, "", getDefaultText()));
        adapter = new RichAdapter(richModels, mContext);
        adapter.setReadOnly(editable);
        adapter.setDataChangeCallBack(new DataChangeCallBack() {
            @Override
            public void onDataChanged(@NotNull ChangeEntity change) {
                // Adapter change events reach the outside listener only when one is set and no
                // undo or redo is running.
                if (dataChangeCallBack != null && !suppressCallback) {
                    dataChangeCallBack.onDataChanged(change);
                }
            }
        });
        setAdapter(adapter);
    }

    /**
     * 设置类型并清空内容
     */
    public void resetContent(int type) {
        // All blocks are dropped and replaced by a single empty text block whose prompt matches
        // the new type.
        this.type = type;
        //初始化数据
        richModels.clear();
        richModels.add(new RichModel(0, "", getDefaultText()));
        if (adapter != null) {
            adapter.setPageType(type);
            adapter.updateItems();
        }
    }

    /**
     * 设置模块 最后一个不是文本时在末尾补一个空文本
     */
    public void setModels(List<RichModel> webViewModels) {
        // A null or empty list is ignored and the current content stays as it is.
        if (webViewModels != null && webViewModels.size() > 0) {
            RichModel model = webViewModels.get(webViewModels.size() - 1);
            // The caller's list is changed in place: when its last block is not text an empty text
            // block is appended, so [text, image] becomes [text, image, empty text].
            if (model.type != 0) {
                RichModel footer = new RichModel(0, "", "");
                webViewModels.add(footer);
            }

            richModels.clear();
            richModels.addAll(webViewModels);
            if (adapter != null) {
                adapter.updateItems();
            }
        }
    }

    /**
     * 加载富文本内容
     */
    public void loadContent(List<RichModel> models, final boolean isRead, int rotate) {
        //在这里进行数据的回填
        final ArrayList<LocalMedia> media = new ArrayList<LocalMedia>();
        if (models != null && models.size() > 0) {
            // Only when rotate is 0 are image and video blocks taken out of the caller's list and
            // turned into LocalMedia entries; with any other rotate value the list is used as
            // given and media stays empty.
            if (rotate == 0) {
                if (adapter != null) {
                    adapter.setReadOnly(isRead);
                }

                setDragEnabled(true);
                //图片和视频从列表中取出 转为 LocalMedia
                for (int i = 0; i < models.size(); i++) {
                    RichModel m = models.get(i);
                    if (m.type == 1) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(m.imageItem.getImageUrl());
                        localMedia.setWidth(m.imageItem.getWidth());
                        localMedia.setHeight(m.imageItem.getImageHeight());
                        localMedia.setSize(0);
                        localMedia.setMimeType(1);
                        localMedia.setPictureType("image/jpeg");
                        media.add(localMedia);
                        // After a removal the next block has moved into slot i, so i is stepped
                        // back; for [text, image, text] the image at 1 is removed, i returns to 0,
                        // and the next turn checks the second text at index 1.
                        models.remove(i);
                        i--;
                    } else if (m.type == 8) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setCutPath(m.videoItem.getImg_path());
                        localMedia.setPath(m.videoItem.getUrl());
                        localMedia.setDuration(m.videoItem.getVideo_duration());
                        localMedia.setMimeType(2);
                        localMedia.setSize(m.videoItem.getSize());
                        localMedia.setPictureType("video/mp4");
                        media.add(localMedia);
                        models.remove(i);
                        i--;
                    }
                }
            }

            // The editor's list is replaced only when models is non-empty; with null or empty
            // input the old blocks remain, but the adapter is still refreshed below.
            richModels.clear();
            richModels.addAll(models);
        }

        if (rotate == 0) {
            // With rotate 0 the adapter update runs 100 ms later on the view's queue, and any
            // exception it throws is printed rather than passed on.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adapter != null) {
                            adapter.setReadOnly(isRead);
                            // Extracted media is added as footer content only in read mode; in
                            // edit mode the removed image and video blocks are not shown anywhere.
                            if (isRead && media != null && media.size() > 0) {
                                adapter.addFooterMedia(media, isRead);
                            }
                            adapter.updateItems();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100L);
        } else if (adapter != null) {
            adapter.setReadOnly(isRead);
            if (isRead && media != null && media.size() > 0) {
                adapter.addFooterMedia(media, isRead);
            }

            adapter.updateItems();
        }
    }

    /**
     * Returns one of two fixed prompt strings, chosen only by whether type equals 1.
     */
    private String getDefaultText() {
        return type == 1 ? "聊一聊你在游戏里发生的趣事吧" : "1.你可以在此添加正文，用户工具栏Aa-H字号可以给文章设置段落标题，给文章分段，使文章表达更清晰。\n2.段落标题将以\"目录\"的形式存在";
    }

    private void initListeners() {
        adapter.setScrollIndexListener(new RichAdapter.onScrollIndex() {
            @Override
            public void onScrollToIndex(int pos) {
                scrollToPosition(pos);
            }
        });
        // Scroll, photo-delete and edit events from the adapter are sent to the listener fields
        // declared above.
        adapter.setScrollIndexListener(onScrollIndexListener);
        adapter.setPhotoDeleteListener(onPhotoDeleteListener);
        adapter.setEditEventListener(onEditEventListener);

        // Registered here in the constructor and registered again on attach, which removes it
        // first so it is never held twice.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public RichModel getCurrentModel() {
        // Throws from LinkedList.get when adapter.index is outside the list, for example after
        // every block has been removed.
        return richModels.get(adapter.index);
    }

    public EditText getCurrentEditText() {
        // Returns the adapter's focused field, which may be null when no text row has focus.
        return adapter.focusedEditText;
    }

    public SelectionInfo getSelectionInfo() {
        return selectionInfo;
    }

    /**
     * 更新焦点方法
     *
     * @param isMove true表示进行当前光标位置的数据切割 用于面板对于Span的开闭操作
     */
    public void updateFocusedCursor(boolean isMove) {
        View view = getFocusedChild();
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            getCurrentModel().cursorPosition = editText.getSelectionEnd();
        }

        //开启Span 或者关闭Span时是需要对当前DO进行新的分节操作
        if (getCurrentModel().hasSpan && isMove) {
            int offset = 0;
            splitSpanAt(offset);
        }
    }


    /**
     * 进行文本的切割操作 Split Span
     */
    private void splitSpanAt(int offset) {
        // The hitType of the search result is used as the index of the span containing the cursor;
        // a negative value means no span was found and nothing is split.
        SearchResult sp = RichBuilder.getInstance().getSearchStrategy().findSpanIndex(getCurrentModel().getSpanList(), getCurrentModel().cursorPosition);
        // 找到当前Span所在的位置
        int spanIndex = sp.hitType;
        if (spanIndex < 0) {
            return;
        }
        int spanChildIndex = getCurrentModel().cursorPosition;
        RichModel model = getCurrentModel();
        SpanModel spanModel = model.getSpanList().get(spanIndex);
        // A cursor already at the span's end needs no split, because the next style begins right
        // after it.
        if (spanChildIndex == spanModel.end) {
            return;
        }
        // With a span 2..8 and the cursor at 5 (offset 0), the original becomes 2..5 and the piece
        // covering 5..8 is inserted right after it, which keeps the span list in text order.
        SpanModel splitModel = RichModelHelper.splitSpan(spanModel, spanChildIndex + offset, spanModel.end + offset);
        spanModel.end = spanChildIndex;
        model.getSpanList().add(spanIndex + 1, splitModel);
    }

    public void refreshAdapter() {
        adapter.updateItems();
    }

    @Override
    public void onGlobalLayout() {
        // Every layout pass clears the adapter's textEdited flag.
        adapter.textEdited = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps exactly one registration after the constructor's own
        // addOnGlobalLayoutListener call.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before the super call so no layout callback arrives once the view has left the
        // window.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    public List<RichModel> getData() {
        // Returns the live list, not a copy, so changes a caller makes show up in the editor after
        // the next adapter update.
        return richModels;
    }

    /**
     * 添加图片
     */
    public void addImages(ArrayList<ImageItem> images) {
        // Images are always appended at the focused block; unlike references they cannot replace
        // content in place.
        ContentEntity entity = new ContentEntity(images);
        appendEntity(entity);
    }

    /**
     * 添加链接 位置有效时修改该位置的内容 否则附加
     */
    public void addLink(LinkModel linkModel, int currentPosition, int cursorPosition) {
        // A position inside 0..size-1 rewrites that block's link in place; -1 or any position past
        // the end inserts a new link block at the focus instead.
        if (currentPosition > -1 && richModels != null && richModels.size() > currentPosition) {
            ContentEntity entity = new ContentEntity(linkModel);
            updateEntity(entity, currentPosition, cursorPosition);
        } else {
            ContentEntity entity = new ContentEntity(linkModel);
            appendEntity(entity);
        }
    }

    /**
     * 更新指定位置的内容
     * 不是通过附加的方式
     */
    private void updateEntity(ContentEntity entity, int currentPosition, int startCursorIndex) {
        // setContentChanged(true) here and resetContentChanged() at the end bracket the whole
        // update for the adapter.
        adapter.setContentChanged(true);

        ChangeEntity change = null;
        if (!suppressCallback) {
            change = new ChangeEntity(currentPosition);
            change.setAction(ChangeEntity.TYPE_CHANGE);
            // The block's state before the edit is copied for undo; nothing is recorded while
            // suppressCallback is set.
            change.setOldRichModel(RichModel.copy(richModels.get(currentPosition)));
        }

        RichModel richModel = richModels.get(currentPosition);
        if (richModel.type == 0) {
            // A text block is edited only when the cursor index is 0 or more and the block has at
            // least one span; otherwise its text and spans stay as they are, though the change is
            // still reported and the adapter refreshed.
            if (startCursorIndex > -1 && richModels.get(currentPosition).getSpanList() != null && richModels.get(currentPosition).getSpanList().size() > 0) {
                int positionCustomClickSpan = -1;
                int positionSpan = -1;
                int positionEndCursor = -1;
                for (int i = 0; i < richModels.get(currentPosition).getSpanList().size(); i++) {
                    SpanModel spanModel = richModels.get(currentPosition).getSpanList().get(i);
                    if (spanModel.spans != null && spanModel.spans.size() > 0) {
                        for (int j = 0; j < spanModel.spans.size(); j++) {
                            Object object = spanModel.spans.get(j);
                            if (object instanceof CustomClickSpan) {
                                CustomClickSpan span = (CustomClickSpan) object;
                                // The first click span whose start equals the given cursor index
                                // marks the inline reference to replace; its end bounds the text
                                // that will be overwritten.
                                if (span.start == startCursorIndex) {
                                    positionEndCursor = span.end;
                                    positionCustomClickSpan = i;
                                    positionSpan = j;
                                    break;
                                }
                            }
                        }
                    }

                    // Once a match is found in the inner loop, the outer loop stops too, so later
                    // span models are not searched.
                    if (positionCustomClickSpan > -1) {
                        break;
                    }
                }

                if (positionCustomClickSpan > -1 && positionSpan > -1) {
                    //修改文本 再次修改光标的长度
                    if (!TextUtils.isEmpty(richModels.get(currentPosition).text)) {
                        //offset 为两边文本长度变化之后的修改 需考虑中间文本的变化
                        int beforeTextLength = 0;
                        String beforeText = getEntityText(entity);
                        if (!TextUtils.isEmpty(beforeText)) {
                            beforeTextLength = beforeText.length();
                        }
                        // replaceOffset is the length of the old inline text and offset the length
                        // of the new text; a link shown as "abc" at 4..7 gives replaceOffset 3.
                        int replaceOffset = positionEndCursor - startCursorIndex;
                        int offset = beforeTextLength;
                        if (replaceOffset > 0) {
                            //假如 链接显示的长度改变 后边的长度也会随着改变
                            if (beforeTextLength != replaceOffset) {
                                for (int i = positionCustomClickSpan; i < richModels.get(currentPosition).getSpanList().size(); i++) {
                                    SpanModel spanModel = richModels.get(currentPosition).getSpanList().get(i);
                                    //长度变长的 直接加上 变成被替换内容的长度
                                    //长度变短的 直接减去 与被替换内容差距的长度
                                    int delta = 0;
                                    if (replaceOffset > offset) {
                                        delta = replaceOffset - offset;
                                        // The span that holds the reference keeps its start,
                                        // because the text before the reference does not move.
                                        if (i > positionCustomClickSpan) {
                                            spanModel.start -= delta;
                                        }
                                        spanModel.end -= delta;
                                    } else if (replaceOffset < offset) {
                                        delta = offset - replaceOffset;
                                        if (i > positionCustomClickSpan) {
                                            spanModel.start += delta;
                                        }
                                        spanModel.end += delta;
                                    }
                                    //对于文本 找到包含此文本的Span 进行修改
                                    if (i == positionCustomClickSpan) {
                                        int length = -1;
                                        String text = getEntityText(entity);
                                        if (!TextUtils.isEmpty(text)) {
                                            length = text.length();
                                        }

                                        // The new click span covers start..start+length of the new
                                        // text; with an empty display text no replacement span is
                                        // built and the old one stays in the list.
                                        if (length > 0) {
                                            CustomClickSpan clickSpan = new CustomClickSpan();
                                            clickSpan.type = entity.getType();
                                            clickSpan.start = startCursorIndex;
                                            clickSpan.end = startCursorIndex + length;

                                            clickSpan.toolItem = entity.getToolItem();
                                            clickSpan.linkModel = entity.getLinkModel();
                                            clickSpan.artData = entity.getArtData();
                                            clickSpan.anthologyData = entity.getAnthologyData();
                                            clickSpan.postData = entity.getPostData();

                                            richModels.get(currentPosition).getSpanList().get(positionCustomClickSpan).spans.set(positionSpan, clickSpan);
                                        }
                                    }
                                }
                            } else {//修改前和修改后的文本长度相等 所以表示不会影响后续的文本和SpanModel Index
                                int length = -1;
                                String text = getEntityText(entity);
                                if (!TextUtils.isEmpty(text)) {
                                    length = text.length();
                                }

                                if (length > 0) {
                                    CustomClickSpan clickSpan = new CustomClickSpan();
                                    clickSpan.type = entity.getType();
                                    clickSpan.start = startCursorIndex;
                                    clickSpan.end = startCursorIndex + length;

                                    clickSpan.toolItem = entity.getToolItem();
                                    clickSpan.linkModel = entity.getLinkModel();
                                    clickSpan.artData = entity.getArtData();
                                    clickSpan.anthologyData = entity.getAnthologyData();
                                    clickSpan.postData = entity.getPostData();

                                    richModels.get(currentPosition).getSpanList().get(positionCustomClickSpan).spans.set(positionSpan, clickSpan);
                                }
                            }

                            //将当前的链接置空
                            richModels.get(currentPosition).linkModel = null;
                            richModels.get(currentPosition).toolItem = null;
                            richModels.get(currentPosition).art_data = null;
                            richModels.get(currentPosition).topicBean = null;
                            richModels.get(currentPosition).invData = null;

                            if (entity.getType() == 2) {//链接
                                richModels.get(currentPosition).linkModel = entity.getLinkModel();
                            } else if (entity.getType() == 3) {//工具
                                richModels.get(currentPosition).toolItem = entity.getToolItem();
                            } else if (entity.getType() == 4) {//文章
                                richModels.get(currentPosition).art_data = entity.getArtData();
                            } else if (entity.getType() == 5) {//专辑
                                richModels.get(currentPosition).topicBean = entity.getAnthologyData();
                            } else if (entity.getType() == 6) {//帖子
                                richModels.get(currentPosition).invData = entity.getPostData();
                            }

                            RichModel model = richModels.get(currentPosition);
                            // The text is rebuilt as the part before the reference, the new
                            // display text, and the part after the old end: "see abc now" with the
                            // reference at 4..7 and new text "xyz12" becomes "see xyz12 now".
                            String sb = model.text.substring(0, startCursorIndex) + beforeText + model.text.substring(positionEndCursor, model.text.length());
                            richModels.get(currentPosition).setText(sb);
                            if (!TextUtils.isEmpty(sb)) {
                                // The cursor moves to the end of the whole rebuilt text, 13 in the
                                // example above, not to the end of the reference.
                                richModels.get(currentPosition).cursorPosition = sb.length();
                            } else {
                                richModels.get(currentPosition).cursorPosition = 0;
                            }
                        }
                    }
                }
            }
        } else {
            //将当前的链接置空
            if (richModel.type == 2) {//链接
                richModels.get(currentPosition).linkModel = null;
            } else if (richModel.type == 3) {//工具
                richModels.get(currentPosition).toolItem = null;
            } else if (richModel.type == 4) {//文章
                richModels.get(currentPosition).art_data = null;
            } else if (richModel.type == 5) {//专辑
                richModels.get(currentPosition).topicBean = null;
            } else if (richModel.type == 6) {//帖子
                richModels.get(currentPosition).invData = null;
            }

            richModels.get(currentPosition).type = entity.getType();
            if (entity.getType() == 2) {//链接
                richModels.get(currentPosition).linkModel = entity.getLinkModel();
            } else if (entity.getType() == 3) {//工具
                richModels.get(currentPosition).toolItem = entity.getToolItem();
            } else if (entity.getType() == 4) {//文章
                richModels.get(currentPosition).art_data = entity.getArtData();
            } else if (entity.getType() == 5) {//专辑
                richModels.get(currentPosition).topicBean = entity.getAnthologyData();
            } else if (entity.getType() == 6) {//帖子
                richModels.get(currentPosition).invData = entity.getPostData();
            }
        }

        //更新后Model
        if (!suppressCallback && change != null) {
            // The state after the edit is copied so redo can put it back with richModels.set.
            change.setCurrentRichModel(RichModel.copy(richModels.get(currentPosition)));
        }

        if (!suppressCallback && dataChangeCallBack != null) {
            dataChangeCallBack.onDataChanged(change);
        }

        // The adapter is refreshed before the changed flag is reset, so the rebind still sees the
        // edit as in progress.
        adapter.updateItems();
        adapter.resetContentChanged();
    }

    /**
     * Returns the text shown inline for a reference. A link uses its title, else its url, else a
     * fixed label; a post uses its title, else at most the first 15 characters of its content,
     * else of its intro, else a fixed label. Types with no branch here return an empty string.
     */
    private String getEntityText(ContentEntity entity) {
        String linkText = "";
        if (entity.getType() == 3) {//工具
            linkText = entity.getToolItem().getGame_name() + "-" + entity.getToolItem().getTool_name();
        } else if (entity.getType() == 2) {//链接 标题和地址都为空时用默认文字
            if (!TextUtils.isEmpty(entity.getLinkModel().title)) {
                linkText = entity.getLinkModel().title;
            } else if (!TextUtils.isEmpty(entity.getLinkModel().url)) {
                linkText = entity.getLinkModel().url;
            } else {
                linkText = "链接";
            }
        } else if (entity.getType() == 4) {//文章
            linkText = entity.getArtData().getTitle();
        } else if (entity.getType() == 5) {//专辑
            linkText = entity.getAnthologyData().getCourse_name();
        } else if (entity.getType() == 6) {//帖子
            if (!TextUtils.isEmpty(entity.getPostData().getTitle())) {//帖子标题
                linkText = entity.getPostData().getTitle();
            } else if (!TextUtils.isEmpty(entity.getPostData().getMyContent())) {
                linkText = entity.getPostData().getMyContent();
                // A 20-character post body is cut to its first 15 characters; a body of 15 or
                // fewer is kept whole.
                if (linkText.length() > 15) {
                    linkText = linkText.substring(0, 15);
                }
            } else if (!TextUtils.isEmpty(entity.getPostData().getIntro())) {
                linkText = entity.getPostData().getIntro();
                if (linkText.length() > 15) {
                    linkText = linkText.substring(0, 15);
                }
            } else {
                linkText = "帖子";
            }
        }

        return linkText;
    }

    public void addVideo(VideoItem item) {
        // Video and audio always go in after the focused block through appendEntity.
        ContentEntity entity = new ContentEntity(item);
        appendEntity(entity);
    }

    public void addAudio(AudioItem item) {
        ContentEntity entity = new ContentEntity(item);
        appendEntity(entity);
    }

    /**
     * 添加专辑
     */
    public void addTopic(TopicBean topic, int currentPosition, int cursorPosition) {
        // Same routing as addLink: a valid block position rewrites that block's album reference,
        // and any other position appends a new album block.
        if (currentPosition > -1 && richModels != null && richModels.size() > currentPosition) {
            ContentEntity entity = new ContentEntity(topic);
            updateEntity(entity, currentPosition, cursorPosition);
        } else {
            ContentEntity entity = new ContentEntity(topic);
            appendEntity(entity);
        }
    }

    /**
     * 添加帖子
     */
    public void addInvData(InvDataEntity item, int currentPosition, int cursorPosition) {
        // Post references follow the same in-place or append rule.
        if (currentPosition > -1 && richModels != null && richModels.size() > currentPosition) {
            ContentEntity entity = new ContentEntity(item);
            updateEntity(entity, currentPosition, cursorPosition);
        } else {
            ContentEntity entity = new ContentEntity(item);
            appendEntity(entity);
        }
    }

    /**
     * 添加文章
     */
    public void addArticle(Article item, int currentPosition, int cursorPosition) {
        // Article references follow the same in-place or append rule.
        if (currentPosition > -1 && richModels != null && richModels.size() > currentPosition) {
            ContentEntity entity = new ContentEntity(item);
            updateEntity(entity, currentPosition, cursorPosition);
        } else {
            ContentEntity entity = new ContentEntity(item);
            appendEntity(entity);
        }
    }

    /**
     * 添加工具
     */
    public void addToolItem(ToolListItem item, int currentPosition, int cursorPosition) {
        // Tool references follow the same in-place or append rule.
        if (currentPosition > -1 && richModels != null && richModels.size() > currentPosition) {
            ContentEntity entity = new ContentEntity(item);
            updateEntity(entity, currentPosition, cursorPosition);
        } else {
            ContentEntity entity = new ContentEntity(item);
            appendEntity(entity);
        }
    }

    /**
     * 附加后 需要根据位置 进行数据的切割
     */
    private void appendEntity(ContentEntity entity) {
        // Returns without any change, record or refresh when the list, adapter or entity is
        // missing.
        if (richModels == null || adapter == null || entity == null) {
            return;
        }

        adapter.setContentChanged(true);

        ChangeEntity change = null;
        if (!suppressCallback) {
            // The record starts at the focus position at entry; the old block is copied only when
            // that index is inside the list.
            change = new ChangeEntity(adapter.index);
            if (richModels != null && richModels.size() > adapter.index && adapter.index > -1) {
                change.setOldRichModel(RichModel.copy(richModels.get(adapter.index)));
            }
        }

        boolean isLastModel = false;
        boolean hasChangeEntity = false;
        // When the whole document is a single block, its subText is cleared, and if its text is
        // empty it is dropped and the focus set to 0.
        if (richModels.size() == 1) {
            RichModel model = richModels.get(0);
            model.subText = "";
            if (model.text.length() == 0) {
                //将当前的第一个Model删除
                if (change != null) {
                    hasChangeEntity = true;
                    // Change position -1 is chosen because undo and redo insert at position + 1,
                    // so the dropped block returns at index 0.
                    change.setChangePos(-1);
                    //此时处理的是原始的数据  所以不能直接删除实体
                    RichModel oldModel = RichModel.copy(richModels.get(0));
                    change.addDeleteRichModel(oldModel);
                }
                richModels.remove(0);
                adapter.index = 0;
            }
        }

        // An empty focused text block is dropped too, and the change position becomes index - 1 so
        // that replayed inserts at position + 1 land in its old slot: focus 2 on [T, Img, empty]
        // gives changePos 1 and a new block at index 2.
        if (richModels.size() > 0 & adapter.index < richModels.size() && adapter.index > -1 && richModels.get(adapter.index).type == 0 && richModels.get(adapter.index).text.length() == 0) {
            //将当前的空文本删除
            if (change != null) {
                hasChangeEntity = true;
                change.setChangePos(adapter.index - 1);
                //此时处理的是原始的数据  所以不能直接删除实体
                RichModel oldModel = RichModel.copy(richModels.get(adapter.index));
                change.addDeleteRichModel(oldModel);
            }
            richModels.remove(adapter.index);
            adapter.index--;
        }

        // The focus counts as last when the list is empty or the focused block is the final one.
        if (richModels.size() == 0 || adapter.index == richModels.size() - 1) {
            isLastModel = true;
        }

        if (!isLastModel) {
            boolean hasText = hasTextAfterCursor();
            if (hasText) {
                // The focused block keeps the text before the cursor and splitModel takes the text
                // after it; the entity blocks go in between, so "hello| world" followed by an
                // image becomes "hello", the new block, " world", and then the image.
                RichModel splitModel = splitCurrentModel();
                if (!suppressCallback) {
                    //更新后Model
                    if (hasChangeEntity) {
                        change.setAction(ChangeEntity.TYPE_DELETE_AND_ADD);
                    } else {
                        change.setAction(ChangeEntity.TYPE_CHANGE_AND_ADD);
                    }
                    // The record stores the shortened focused block as its state after the edit.
                    change.setCurrentRichModel(RichModel.copy(richModels.get(adapter.index)));
                }

                if (entity.getType() == 1) {
                    //图片添加
                    for (ImageItem item : entity.getPhotos()) {
                        RichModel model = new RichModel(1, item);
                        // Each image goes in right after the focus and the focus moves onto it, so
                        // several images keep their order.
                        richModels.add(adapter.index + 1, model);
                        adapter.index++;
                    }
                } else {
                    RichModel richModel = createModel(entity);
                    richModels.add(adapter.index + 1, richModel);
                    adapter.index++;
                }

                //添加光标后拆分出的文本Model
                richModels.add(adapter.index + 1, splitModel);
                // The focus ends on the split-off text block, two places past where it started for
                // a single non-image entity.
                adapter.index++;

                if (!suppressCallback) {
                    if (entity.getType() == 1) {
                        //图片添加
                        for (ImageItem item : entity.getPhotos()) {
                            RichModel model = new RichModel(1, item);
                            change.addRichModel(model);
                        }
                    } else {
                        RichModel richModel = createModel(entity);
                        change.addRichModel(richModel);
                    }

                    RichModel newModel = RichModel.copy(splitModel);
                    change.addRichModel(newModel);
                }
            } else {
                // With no text after the cursor and a block already following, no trailing text
                // block is added.
                if (entity.getType() == 1) {
                    //图片添加
                    for (ImageItem item : entity.getPhotos()) {
                        RichModel model = new RichModel(1, item);
                        richModels.add(adapter.index + 1, model);
                        adapter.index++;
                    }
                } else {
                    RichModel richModel = createModel(entity);
                    richModels.add(adapter.index + 1, richModel);
                    adapter.index++;
                }


                if (!suppressCallback) {
                    //更新后Model
                    if (hasChangeEntity) {
                        change.setAction(ChangeEntity.TYPE_DELETE_AND_ADD);
                    } else {
                        change.setAction(ChangeEntity.TYPE_ADD);
                    }

                    if (entity.getType() == 1) {
                        //图片添加
                        for (ImageItem item : entity.getPhotos()) {
                            RichModel model = new RichModel(1, item);
                            change.addRichModel(model);
                        }
                    } else {
                        RichModel richModel = createModel(entity);
                        change.addRichModel(richModel);
                    }
                }
            }
        } else if (adapter.index == richModels.size() - 1 && hasTextAfterCursor()) {
            //光标之后出现的文字  需要脱离当前的Model作为新的Model放到光标插入图片或者视频之后
            RichModel splitModel = splitCurrentModel();
            if (!suppressCallback) {
                //更新后Model
                if (hasChangeEntity) {
                    change.setAction(ChangeEntity.TYPE_DELETE_AND_ADD);
                } else {
                    change.setAction(ChangeEntity.TYPE_CHANGE_AND_ADD);
                }
                change.setCurrentRichModel(RichModel.copy(richModels.get(adapter.index)));
            }

            if (entity.getType() == 1) {
                //图片添加
                for (ImageItem item : entity.getPhotos()) {
                    RichModel model = new RichModel(1, item);
                    addModel(model);
                    adapter.index++;
                }
            } else {
                RichModel richModel = createModel(entity);
                addModel(richModel);
            }

            addModel(splitModel);

            if (!suppressCallback) {
                if (entity.getType() == 1) {
                    //图片添加
                    for (ImageItem item : entity.getPhotos()) {
                        RichModel model = new RichModel(1, item);
                        change.addRichModel(model);
                    }
                } else {
                    RichModel richModel = createModel(entity);
                    change.addRichModel(richModel);
                }

                RichModel newModel = RichModel.copy(splitModel);
                change.addRichModel(newModel);
            }

            // The focus is moved to the block just before the split text; for [T "ab|cd"] and one
            // link this gives [T "ab", link, T "cd"] with focus 1.
            adapter.index = richModels.size() - 2;
        } else {
            // Reached when the list is empty or the focus is last with nothing after the cursor.
            if (entity.getType() == 1) {
                //图片添加
                for (ImageItem item : entity.getPhotos()) {
                    RichModel model = new RichModel(1, item);
                    addModel(model);
                    adapter.index++;
                }
            } else {
                RichModel richModel = createModel(entity);
                addModel(richModel);
            }
            //新加一行空白的文本Model 作为末尾
            RichModel footer = new RichModel(0, "", "");
            addModel(footer);

            if (!suppressCallback) {
                //更新后Model
                if (hasChangeEntity) {
                    change.setAction(ChangeEntity.TYPE_DELETE_AND_ADD);
                } else {
                    change.setAction(ChangeEntity.TYPE_ADD);
                }

                if (entity.getType() == 1) {
                    //图片添加
                    for (ImageItem item : entity.getPhotos()) {
                        RichModel model = new RichModel(1, item);
                        change.addRichModel(model);
                    }
                } else {
                    RichModel richModel = createModel(entity);
                    change.addRichModel(richModel);
                }

                RichModel newModel = new RichModel(0, "", "");
                change.addRichModel(newModel);
            }

            // The focus moves to the new empty text block; [T "ab"] plus one image becomes [T
            // "ab", image, empty text] with focus 2.
            adapter.index = richModels.size() - 1;
        }

        if (!suppressCallback && dataChangeCallBack != null) {
            dataChangeCallBack.onDataChanged(change);
        }

        adapter.updateItems();

        // Scrolls to one past adapter.index, the same one-row offset that undo and redo use.
        scrollToPosition(adapter.index + 1);

        adapter.resetContentChanged();
    }

    /**
     * Maps an entity to a single block of types 2 to 8; any other type, including images, returns
     * null, which is why callers build image blocks themselves.
     */
    private RichModel createModel(ContentEntity entity) {
        RichModel richModel = null;
        if (entity != null) {
            if (entity.getType() == 3) {//工具
                richModel = new RichModel(3, entity.getToolItem());
            } else if (entity.getType() == 2) {//链接
                richModel = new RichModel(2, entity.getLinkModel());
            } else if (entity.getType() == 4) { //文章
                richModel = new RichModel(4, entity.getArtData());
            } else if (entity.getType() == 5) { //专辑
                richModel = new RichModel(5, entity.getAnthologyData());
            } else if (entity.getType() == 6) {//帖子
                richModel = new RichModel(6, entity.getPostData());
            } else if (entity.getType() == 8) {//视频
                richModel = new RichModel(8, entity.getVideoItem());
            } else if (entity.getType() == 7) {//音频
                richModel = new RichModel(7, entity.getAudioItem());
            }
        }
        return richModel;
    }

    /**
     * True only when the focused block is text, its row is on screen as an EditText, and the
     * selection start lies before the end of the text.
     */
    private boolean hasTextAfterCursor() {
        boolean hasText = false;
        RichModel model = null;
        if (richModels != null && richModels.size() > adapter.index && adapter.index > -1) {
            model = richModels.get(adapter.index);
        }

        if (model != null && model.type == 0) {
            int len = 0;
            if (model != null && !TextUtils.isEmpty(model.text)) {
                len = model.text.length();
            }
            int position = adapter.index;
            // The layout position is one more than the block index when the header row is enabled.
            if (adapter.getHeaderEnabled()) {
                position++;
            }
            View view = getLayoutManager().findViewByPosition(position);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                int start = editText.getSelectionStart();
                //当前的长度小于总长度
                //表示之后还存在文本
                if (start < len) {
                    hasText = true;
                } else if (start > len) {
                    editText.setSelection(len);
                }
            }
        }

        return hasText;
    }

    /**
     * The row must be an on-screen EditText, since the cast and getSelectionStart run without
     * checks; callers reach it only after hasTextAfterCursor returned true for the same focus.
     */
    private RichModel splitCurrentModel() {
        RichModel model = richModels.get(adapter.index);
        int position = adapter.index;
        if (adapter.getHeaderEnabled()) {
            position++;
        }
        EditText currentEditText = (EditText) getLayoutManager().findViewByPosition(position);
        int startIndex = currentEditText.getSelectionStart();
        // The text is cut at the selection start: the old block keeps 0..start and the new block
        // receives start..end.
        String text = model.text.substring(startIndex, model.text.length());
        String newText = model.text.substring(0, startIndex);
        model.setText(newText);

        RichModel newModel = new RichModel(0, text, "");
        for (int i = 0; i < model.getSpanList().size(); i++) {
            SpanModel span = model.getSpanList().get(i);
            SpanModel spanCopy = span.copy();
            // A span starting exactly at the cut moves whole to the new block, shifted left; with
            // a cut at 5, a span 5..9 becomes 0..4.
            if (span.start == startIndex) {
                spanCopy.start -= startIndex;
                spanCopy.end -= startIndex;
                newModel.getSpanList().add(spanCopy);
                model.getSpanList().remove(i);
                // After a removal the next span slides into slot i, so i is stepped back to avoid
                // skipping it.
                i--;
            } else if (startIndex > span.start && startIndex < span.end) {
                SpanModel prevSpan = new SpanModel(span.fontParam);
                String key = span.fontParam.toKey();
                List<Object> spans = spanFactory.parseSpans(key);
                if (spans != null && spans.size() > 0) {
                    prevSpan.spans.addAll(spans);
                }
                prevSpan.start = 0;
                prevSpan.end = span.end - startIndex;

                span.end = startIndex;

                //文字位置需要发生变换
                newModel.getSpanList().add(0, prevSpan);
            } else if (startIndex < span.start) {
                spanCopy.start -= startIndex;
                spanCopy.end -= startIndex;
                newModel.getSpanList().add(spanCopy);
                model.getSpanList().remove(i);
                i--;
            }
        }
        return newModel;
    }

    /*****************************Adapter Reference下的方法*******************************************************************/

    public void setOnEditorEvent(OnEditorEvent event) {
        this.onEditorEvent = event;
    }

    public void addModel(RichModel item) {
        // Appends to the end only; it neither moves adapter.index nor refreshes the adapter.
        richModels.add(item);
    }

    public String getHtmlContent() {
        return adapter.getHeaderText();
    }

    public void setLocked(boolean locked) {
        // Turning the header on adds one to the layout position of every block, which the position
        // lookups above take into account.
        adapter.setHeaderEnabled(locked);
    }

    public void setDragEnabled(boolean enabled) {
        // Controls the adapter's footer, which loadContent switches on before it loads content.
        adapter.setFooterEnabled(enabled);
    }

    public void setGameName(String name) {
        adapter.setGameName(name);
    }

    public void insertText(String text, int len) {
        // Passes the text and length through to the adapter's header text; getHtmlContent reads
        // the same header text back.
        adapter.setHeaderText(text, len);
    }

    public void addLocalMedia(ArrayList<LocalMedia> medias) {
        adapter.setFooterMedia(medias);
    }

    public void addPaths(ArrayList<String> paths) {
        adapter.addFooterUrls(paths);
    }

    public void setFooterCallBack(FooterCallBack callBack) {
        adapter.setFooterCallBack(callBack);
    }

    /**
     * Applies params either to the selected range only or as the style for typing at the cursor,
     * and refreshes the adapter either way.
     */
    private void applyFont(final FontParam param) {

        if (hasSelection()) {
            //对选中的文本区域应用样式

            final SelectionInfo selection = getSelectionInfo();
            if (selection != null) {
                // The selected range is first cleared of spans, and removeRange returns the slot
                // where the new span must go to keep the list in order.
                int targetIndex = RichModelHelper.removeRange(getCurrentModel().getSpanList(), selection.startIndex, selection.endIndex);

                //如果没有Style Font 不进行修改
                if (param.hasAnyStyle()) {
                    SpanModel item = new SpanModel(paramManager.copyToCurrent(param));
                    item.code = paramManager.getKey(item.styleId);
                    item.spans = spanFactory.parseSpans(item.code);

                    item.start = selection.startIndex;
                    item.end = selection.endIndex;

                    getCurrentModel().setSpan(item);

                    getCurrentModel().getSpanList().add(targetIndex, item);
                }

                refreshAdapter();

                //刷新之后 需要重新设置Selection
                getCurrentEditText().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentEditText().setSelection(selection.startIndex, selection.endIndex);
                    }
                }, 100);
            }
        } else {
            int position = -1;
            if (getCurrentModel() != null) {
                position = getCurrentModel().cursorPosition;
            }

            //光标在可点击的Span内部时不进行切割
            boolean isMove = true;
            if (getCurrentModel() != null && getCurrentModel().getSpanList() != null && getCurrentModel().getSpanList().size() > 0) {
                for (SpanModel item : getCurrentModel().getSpanList()) {
                    if (item != null && item.spans != null && item.spans.size() > 0) {
                        for (Object object : item.spans) {
                            if (object instanceof CustomClickSpan) {
                                if (position > ((CustomClickSpan) object).start && position < ((CustomClickSpan) object).end) {
                                    isMove = false;
                                    break;
                                }
                            }
                        }
                    }

                    if (!isMove) {
                        break;
                    }
                }
            }

            // When the saved params changed, one new style span is put on every text block, not
            // only the focused one.
            if (paramManager.saveIfChanged(param)) {
                SpanModel item = new SpanModel(paramManager.getCurrentParam());
                item.code = paramManager.getKey(item.styleId);
                item.spans = spanFactory.parseSpans(item.code);
                if (richModels != null && richModels.size() > 0) {
                    for (int i = 0; i < richModels.size(); i++) {
                        RichModel model = richModels.get(i);
                        if (model.type == 0) {
                            if (model.hasSpan && model.currentSpan != null) {
                                //保留非 RichStyleSpan 的 Span
                                List<Object> newSpans = new ArrayList<>();
                                if (model.currentSpan.spans != null && model.currentSpan.spans.size() > 0) {
                                    for (Object spanObject : model.currentSpan.spans) {
                                        if (spanObject != null && !(spanObject instanceof RichStyleSpan)) {
                                            newSpans.add(spanObject);
                                        }
                                    }
                                }

                                model.setSpan(item);

                                if (newSpans != null && newSpans.size() > 0) {
                                    if (model.currentSpan.spans == null) {
                                        model.currentSpan.spans = new ArrayList<>();
                                    }
                                    model.currentSpan.spans.addAll(newSpans);
                                }
                            } else if (model.hasSpan && model.currentSpan == null && model.getSpanList() != null && model.getSpanList().size() == 1) {
                                //保留非 RichStyleSpan 的 Span
                                List<Object> newSpans = new ArrayList<>();
                                for (Object spanObject : model.getSpanList().get(0).spans) {
                                    if (spanObject != null && !(spanObject instanceof RichStyleSpan)) {
                                        newSpans.add(spanObject);
                                    }
                                }

                                model.setSpan(item);
                                if (newSpans != null && newSpans.size() > 0) {
                                    if (model.currentSpan.spans == null) {
                                        model.currentSpan.spans = new ArrayList<>();
                                    }
                                    model.currentSpan.spans.addAll(newSpans);
                                }
                            } else {
                                model.setSpan(item);
                            }
                        }
                    }
                }
            } else {
                // When the params did not change, every text block's current span is cleared and
                // its hasSpan flag set to false.
                if (richModels != null && richModels.size() > 0) {
                    for (int i = 0; i < richModels.size(); i++) {
                        RichModel model = richModels.get(i);
                        if (model.type == 0) {
                            if (model.hasSpan && model.currentSpan != null) {
                                model.clearSpan();
                            }
                            model.hasSpan = false;
                        }
                    }
                }
            }

            // The cursor is saved and the span split at it before the refresh rebinds the rows.
            updateFocusedCursor(isMove);
            refreshAdapter();
        }
    }

    private boolean hasSelection() {
        // Depends on a focused text field; with getCurrentEditText() null this throws.
        EditText editText = getCurrentEditText();
        return editText.getSelectionStart() != editText.getSelectionEnd();
    }

    public void setBold(boolean bold) {
        // Only a focused text block can be made bold; with focus on media or out of range nothing
        // happens.
        if (richModels != null && richModels.size() > adapter.index && richModels.get(adapter.index).type == 0) {
            if (adapter != null) {
                adapter.setContentChanged(true);
            }

            // Params are applied when the requested state differs from the panel's current one;
            // the second branch can apply bold again even when the panel already has it set.
            if (stylePanel.getFontParam().isBold != bold) {
                stylePanel.setBold(bold);
                applyFont(stylePanel.getFontParam());
            } else if (stylePanel.getType() != "FONT" && bold) {
                stylePanel.setBold(bold);
                applyFont(stylePanel.getFontParam());
            }

            if (adapter != null) {
                adapter.resetContentChanged();
            }
        }
    }

    public void setItalic(boolean italic) {
        // Same rules as setBold, for italic.
        if (richModels != null && richModels.size() > adapter.index && richModels.get(adapter.index).type == 0) {
            if (adapter != null) {
                adapter.setContentChanged(true);
            }

            if (stylePanel.getFontParam().italic != italic) {
                stylePanel.setItalic(italic);
                applyFont(stylePanel.getFontParam());
            } else if (stylePanel.getType() != "FONT" && italic) {
                stylePanel.setItalic(italic);
                applyFont(stylePanel.getFontParam());
            }

            if (adapter != null) {
                adapter.resetContentChanged();
            }
        }
    }

    /**
     * Only position drives the style: 5, 6, 7 and 8 each set that paragraph type, and any other
     * value clears it through setParagraphType5(false).
     */
    public void applyHeading(Boolean h1, Boolean h2, int position) {
        if (richModels != null && adapter != null && richModels.size() > adapter.index && richModels.get(adapter.index).type == 0) {
            if (adapter != null) {
                // The adapter's input-active flag is held true while the paragraph style is
                // applied and the rows refreshed.
                adapter.setInputActive(true);
            }
            if (position == 5) {
                stylePanel.setParagraphType5(true);
            } else if (position == 7) {
                stylePanel.setParagraphType7(true);
            } else if (position == 8) {
                stylePanel.setParagraphType8(true);
            } else if (position == 6) {
                stylePanel.setParagraphType6(true);
            } else {
                stylePanel.setParagraphType5(false);
            }

            int linkStyle = stylePanel.getParagraphType();
            applyParagraphStyleAndRefresh(linkStyle);

            if (adapter != null) {
                adapter.setInputActive(false);
            }
        }
    }

    private void applyParagraphStyle(int styleId) {
        // A style id of -1 means no paragraph style and takes the clearing branch.
        if (styleId != -1) {
            SpanModel item = new SpanModel(styleId);
            item.code = paramManager.getKey(styleId);
            item.spans = spanFactory.parseSpans(item.code);
            //对于空内容要进行内容填充
            if (TextUtils.isEmpty(getCurrentModel().text)) {
                // An empty block gets a single space so the paragraph span has a character to
                // cover, and the cursor goes to 1.
                getCurrentModel().setText(" ");
                getCurrentModel().cursorPosition = getCurrentModel().text.length();//设置内容之后再重新进行位置设置
            }
            getCurrentModel().setLinkSpan(item);
        } else {
            //删除我们填入的空白内容
            if (!TextUtils.isEmpty(getCurrentModel().text) && getCurrentModel().text.equals(" ")) {
                getCurrentModel().setText("");
                getCurrentModel().cursorPosition = 0;
            }
            getCurrentModel().clearLinkSpan();
        }
    }

    private void applyParagraphStyleAndRefresh(int styleId) {
        applyParagraphStyle(styleId);

        refreshAdapter();
    }

    public void reset() {
        // Resets the panel styles first, then refreshes the panel fonts.
        clearPanelStyles();
        clearPanelFonts();
    }

    public void clearPanelStyles() {
        if (stylePanel != null) {
            stylePanel.reset(true);
        }
    }

    public void clearPanelFonts() {
        if (stylePanel != null) {
            stylePanel.refresh();
        }
    }

    /**
     * True when any image, audio or video block has a non-empty address that does not start with
     * "http"; "/storage/a.jpg" counts, an https address does not, and an empty address is ignored.
     */
    public boolean hasUnuploadedMedia() {
        if (richModels != null && richModels.size() > 0) {
            for (RichModel model : richModels) {
                if (model.type == 8 && !TextUtils.isEmpty(model.videoItem.getUrl()) && !model.videoItem.getUrl().startsWith("http")) {
                    return true;
                } else if (model.type == 7 && !TextUtils.isEmpty(model.audioItem.url) && !model.audioItem.url.startsWith("http")) {
                    return true;
                } else if (model.type == 1 && !TextUtils.isEmpty(model.imageItem.getImageUrl()) && !model.imageItem.getImageUrl().startsWith("http")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 撤销一次修改
     */
    public void undo(ChangeEntity changeEntity) {
        // Change position -1 passes this check, which lets records from the single-empty-block
        // case be replayed.
        if (richModels != null && richModels.size() > changeEntity.getChangePos()) {
            // Both flags are held for the whole replay, so neither this class nor the adapter
            // reports the undo as a new change.
            suppressCallback = true;
            if (adapter != null) {
                adapter.setChangeSuppressed(true);
            }

            if (changeEntity.getAction() == ChangeEntity.TYPE_CHANGE_AND_ADD) {
                if (changeEntity.getOldRichModel() != null) {
                    //原始的Model
                    richModels.set(changeEntity.getChangePos(), RichModel.copy(changeEntity.getOldRichModel()));
                }

                int currentPos = changeEntity.getChangePos();
                //移除插入的Model
                if (changeEntity.getNewRichModelList() != null && changeEntity.getNewRichModelList().size() > 0) {
                    int size = changeEntity.getNewRichModelList().size();

                    // The inserted blocks sit at changePos+1..changePos+n and are removed from the
                    // highest index down, so each remaining index stays valid; with changePos 0
                    // and two blocks, index 2 goes first, then 1.
                    int index = size;

                    for (int i = 0; i < size; i++) {
                        if (richModels.size() > currentPos + index) {
                            richModels.remove(currentPos + index);
                            //当前的光标位置移除 移除之后的 光标位置前移
                            if (adapter.index >= currentPos + index && adapter.index > 0) {
                                adapter.index--;
                            }
                        }
                        index--;
                    }
                }

                if (adapter != null) {
                    adapter.updateItems();
                    scrollToPosition(adapter.index + 1);
                }
            } else if (changeEntity.getAction() == ChangeEntity.TYPE_ADD) {
                // Only the added blocks are removed; the block at changePos was not altered by a
                // plain add.
                int currentPos = changeEntity.getChangePos();

                //移除插入的Model
                if (changeEntity.getNewRichModelList() != null && changeEntity.getNewRichModelList().size() > 0) {
                    int size = changeEntity.getNewRichModelList().size();

                    int index = size;

                    for (int i = 0; i < size; i++) {
                        if (richModels.size() > currentPos + index) {
                            richModels.remove(currentPos + index);
                            //当前的光标位置移除 移除之后的 光标位置前移
                            if (adapter.index >= currentPos + index && adapter.index > 0) {
                                adapter.index--;
                            }
                        }
                        index--;
                    }
                }

                if (adapter != null) {
                    adapter.updateItems();
                    scrollToPosition(adapter.index + 1);
                }
            } else if (changeEntity.getAction() == ChangeEntity.TYPE_CHANGE) {
                if (changeEntity.getOldRichModel() != null) {
                    //原始的Model
                    richModels.set(changeEntity.getChangePos(), RichModel.copy(changeEntity.getOldRichModel()));

                    if (adapter != null) {
                        adapter.updateItems();
                        scrollToPosition(adapter.index + 1);
                    }
                }
            } else if (changeEntity.getAction() == ChangeEntity.TYPE_DELETE) {
                int currentPos = changeEntity.getChangePos();

                //重新插入删除的Model
                if (changeEntity.getNewRichModelList() != null && changeEntity.getNewRichModelList().size() > 0) {
                    int size = changeEntity.getNewRichModelList().size();

                    //在列表中第一个的文本数据
                    if (size > 0 && richModels.size() == 1 && richModels.get(0).type == 0 && !TextUtils.isEmpty(richModels.get(0).subText)) {
                        richModels.get(0).subText = "";
                    }

                    for (int i = 0; i < size; i++) {
                        // Restored blocks go in after changePos in their recorded order, and the
                        // focus moves forward when it was past the insert point.
                        richModels.add(currentPos + 1, RichModel.copy(changeEntity.getNewRichModelList().get(i)));
                        if (adapter.index > currentPos) adapter.index++;
                        currentPos++;
                    }

                    if (adapter != null) {
                        adapter.updateItems();
                        scrollToPosition(adapter.index + 1);
                    }
                }
            } else if (changeEntity.getAction() == ChangeEntity.TYPE_CHANGE_AND_DELETE) {
                int currentPos = changeEntity.getChangePos();
                if (changeEntity.getOldRichModel() != null) {
                    //原始的Model
                    richModels.set(currentPos, RichModel.copy(changeEntity.getOldRichModel()));
                }

                if (changeEntity.getNewRichModelList() != null && changeEntity.getNewRichModelList().size() > 0) {
                    int size = changeEntity.getNewRichModelList().size();

                    //在列表中第一个的文本数据
                    if (size > 0 && richModels.size() == 1 && richModels.get(0).type == 0 && !TextUtils.isEmpty(richModels.get(0).subText)) {
                        richModels.get(0).subText = "";
                    }

                    for (int i = 0; i < size; i++) {
                        richModels.add(currentPos + 1, RichModel.copy(changeEntity.getNewRichModelList().get(i)));
                        if (adapter.index > currentPos) adapter.index++;
                        currentPos++;
                    }
                }

                if (adapter != null) {
                    adapter.updateItems();
                    scrollToPosition(adapter.index + 1);
                }
            } else if (changeEntity.getAction() == ChangeEntity.TYPE_DELETE_AND_ADD) {
                // Added blocks are removed first and deleted blocks restored after, the reverse of
                // the order appendEntity made them in; with changePos -1 the restore starts at
                // index 0.
                int currentPos = changeEntity.getChangePos();

                //先移除插入的Model
                if (changeEntity.getNewRichModelList() != null && changeEntity.getNewRichModelList().size() > 0) {
                    int size = changeEntity.getNewRichModelList().size();

                    int index = size;

                    for (int i = 0; i < size; i++) {
                        if (richModels.size() > currentPos + index) {
                            richModels.remove(currentPos + index);
                            //当前的光标位置移除 移除之后的 光标位置前移
                            if (adapter.index >= currentPos + index && adapter.index > 0) {
                                adapter.index--;
                            }
                        }
                        index--;
                    }
                }

                //再恢复删除的Model
                if (changeEntity.getDeleteList() != null && changeEntity.getDeleteList().size() > 0) {
                    int size = changeEntity.getDeleteList().size();
                    //在列表中第一个的文本数据
                    if (size > 0 && richModels.size() == 1 && richModels.get(0).type == 0 && !TextUtils.isEmpty(richModels.get(0).subText)) {
                        richModels.get(0).subText = "";
                    }

                    for (int i = 0; i < size; i++) {
                        richModels.add(currentPos + 1, RichModel.copy(changeEntity.getDeleteList().get(i)));
                        if (adapter.index > currentPos) adapter.index++;
                        currentPos++;
                    }
                }

                if (adapter != null) {
                    adapter.updateItems();
                    scrollToPosition(adapter.index + 1);
                }
            }

            // Both flags are cleared only after the replay and refresh, so the next user edit is
            // recorded again.
            suppressCallback = false;
            if (adapter != null) {
                adapter.setChangeSuppressed(false);
            }
        }
    }

    /**
     * 重做一次修改
     */
    public void redo(ChangeEntity changeEntity) {
        if (richModels != null && richModels.size() > changeEntity.getChangePos()) {
            suppressCallback = true;
            if (adapter != null) {
                adapter.setChangeSuppressed(true);
            }

            if (changeEntity.getAction() == ChangeEntity.TYPE_CHANGE_AND_ADD) {
                if (changeEntity.getCurrentRichModel() != null) {
                    //修改后的Model
                    richModels.set(changeEntity.getChangePos(), RichModel.copy(changeEntity.getCurrentRichModel()));
                }

                int currentPos = changeEntity.getChangePos();
                if (changeEntity.getNewRichModelList() != null && changeEntity.getNewRichModelList().size() > 0) {
                    int size = changeEntity.getNewRichModelList().size();

                    //在列表中第一个的文本数据
                    if (size > 0 && richModels.size() == 1 && richModels.get(0).type == 0 && !TextUtils.isEmpty(richModels.get(0).subText)) {
                        richModels.get(0).subText = "";
                    }

                    for (int i = 0; i < size; i++) {
                        richModels.add(currentPos + 1, RichModel.copy(changeEntity.getNewRichModelList().get(i)));
                        if (adapter.index > currentPos) adapter.index++;
                        currentPos++;
                    }
                }

                if (adapter != null) {
                    adapter.updateItems();
                    scrollToPosition(adapter.index + 1);
                }
            } else if (changeEntity.getAction() == ChangeEntity.TYPE_ADD) {
                // The recorded blocks are inserted again after changePos in their original order.
                int currentPos = changeEntity.getChangePos();

                if (changeEntity.getNewRichModelList() != null && changeEntity.getNewRichModelList().size() > 0) {
                    int size = changeEntity.getNewRichModelList().size();

                    //在列表中第一个的文本数据
                    if (size > 0 && richModels.size() == 1 && richModels.get(0).type == 0 && !TextUtils.isEmpty(richModels.get(0).subText)) {
                        richModels.get(0).subText = "";
                    }

                    for (int i = 0; i < size; i++) {
                        richModels.add(currentPos + 1, RichModel.copy(changeEntity.getNewRichModelList().get(i)));
                        if (adapter.index > currentPos) adapter.index++;
                        currentPos++;
                    }
                }

                if (adapter != null) {
                    adapter.updateItems();
                    scrollToPosition(adapter.index + 1);
                }
            } else if (changeEntity.getAction() == ChangeEntity.TYPE_CHANGE) {
                if (changeEntity.getCurrentRichModel() != null) {
                    //修改后的Model
                    richModels.set(changeEntity.getChangePos(), RichModel.copy(changeEntity.getCurrentRichModel()));

                    if (adapter != null) {
                        adapter.updateItems();
                        scrollToPosition(adapter.index + 1);
                    }
                }
            } else if (changeEntity.getAction() == ChangeEntity.TYPE_DELETE) {
                int currentPos = changeEntity.getChangePos();

                //再次移除对应的Model
                if (changeEntity.getNewRichModelList() != null && changeEntity.getNewRichModelList().size() > 0) {
                    int size = changeEntity.getNewRichModelList().size();

                    for (int i = 0; i < changeEntity.getNewRichModelList().size(); i++) {
                        // Removes from changePos+size down to changePos+1, stepping size down each
                        // pass, which takes out the same slots undo filled.
                        if (richModels.size() > currentPos + size) {
                            richModels.remove(currentPos + size);

                            if (adapter.index >= currentPos + size && adapter.index > 0) {
                                adapter.index--;
                            }
                        }
                        size--;
                    }
                }

                if (adapter != null) {
                    adapter.updateItems();
                    scrollToPosition(adapter.index + 1);
                }
            } else if (changeEntity.getAction() == ChangeEntity.TYPE_CHANGE_AND_DELETE) {
                int currentPos = changeEntity.getChangePos();
                if (changeEntity.getCurrentRichModel() != null) {
                    //修改后的Model
                    richModels.set(currentPos, RichModel.copy(changeEntity.getCurrentRichModel()));
                }

                // The block's state after the edit is set first, then the following blocks are
                // removed from the highest index down.
                if (changeEntity.getNewRichModelList() != null && changeEntity.getNewRichModelList().size() > 0) {
                    int size = changeEntity.getNewRichModelList().size();
                    int index = size;

                    for (int i = 0; i < size; i++) {
                        if (richModels.size() > currentPos + index) {
                            richModels.remove(currentPos + index);

                            if (adapter.index >= currentPos + index && adapter.index > 0) {
                                adapter.index--;
                            }
                        }
                        index--;
                    }
                }

                if (adapter != null) {
                    adapter.updateItems();
                    scrollToPosition(adapter.index + 1);
                }
            } else if (changeEntity.getAction() == ChangeEntity.TYPE_DELETE_AND_ADD) {
                // The dropped empty blocks are removed first and the new blocks inserted after,
                // the same order appendEntity used.
                int currentPos = changeEntity.getChangePos();
                //先再次移除删除的Model
                if (changeEntity.getDeleteList() != null && changeEntity.getDeleteList().size() > 0) {
                    int size = changeEntity.getDeleteList().size();
                    int index = size;

                    for (int i = 0; i < size; i++) {
                        if (richModels.size() > currentPos + index) {
                            richModels.remove(currentPos + index);

                            if (adapter.index >= currentPos + index && adapter.index > 0) {
                                adapter.index--;
                            }
                        }
                        index--;
                    }
                }

                //再插入新的Model
                if (changeEntity.getNewRichModelList() != null && changeEntity.getNewRichModelList().size() > 0) {
                    int size = changeEntity.getNewRichModelList().size();
                    //在列表中第一个的文本数据
                    if (size > 0 && richModels.size() == 1 && richModels.get(0).type == 0 && !TextUtils.isEmpty(richModels.get(0).subText)) {
                        richModels.get(0).subText = "";
                    }

                    for (int i = 0; i < size; i++) {
                        richModels.add(currentPos + 1, RichModel.copy(changeEntity.getNewRichModelList().get(i)));
                        if (adapter.index > currentPos) adapter.index++;
                        currentPos++;
                    }
                }

                if (adapter != null) {
                    adapter.updateItems();
                    scrollToPosition(adapter.index + 1);
                }
            }

            suppressCallback = false;
            if (adapter != null) {
                adapter.setChangeSuppressed(false);
            }
        }
    }

    /**
     * Pass null to stop receiving records; edits still run, they just are not reported.
     */
    public void setDataChangeCallBack(DataChangeCallBack callBack) {
        this.dataChangeCallBack = callBack;
    }

    /**
     * Callback type for onDeleteCallBack, which receives photo blocks deleted in the adapter.
     */
    public interface OnDeleteCallBack {
        void onDelete(RichModel model);
    }
}
