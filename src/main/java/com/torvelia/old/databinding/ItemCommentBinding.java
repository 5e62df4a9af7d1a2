/*
 * Binds one comment row: the layout's views are found once in the constructor, and an optional
 * section title, a Boolean that shows or hides that title, and a CommentBean are pushed into them
 * later. Each setter stores its value, sets one bit in mDirtyFlags under the instance lock and
 * asks for a rebind, so views are not touched right away. executeBindings later takes and clears
 * all bits and writes only the view groups whose bit is set. Bit 1 is the visibility flag, bit 2
 * the title, bit 4 the comment, and bit 8 is the full-rebind bit from invalidateAll; each group is
 * tested against its own bit ORed with 8.
 */
package com.torvelia.old.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.old.R;
import com.torvelia.data.model.bean.comment.CommentBean;
import com.torvelia.library.widget.image.ShapedImageView;

public class ItemCommentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps the ids of views that carry no binding expression to their slot in the array that
     * mapBindings fills, so the constructor can fetch them by index (slots 10 to 14).
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * Bit 1 is visible, 2 is title, 4 is comment and 8 is rebind everything; reads and writes
     * happen inside synchronized (this).
     */
    private long mDirtyFlags;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final View separator;
    @NonNull
    public final ShapedImageView avatar;
    @NonNull
    public final LinearLayout replyContainer;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView praiseText;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView deleteBadge;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView replyCountText;
    /**
     * Null counts as false at bind time, which hides the title and the separator.
     */
    @Nullable
    private Boolean visible;
    @Nullable
    private String title;
    @Nullable
    private CommentBean comment;

    /**
     * mapBindings walks root and returns 15 slots, with slot 0 being the root layout; views that
     * take bound values also have their tags cleared once they have been located.
     */
    public ItemCommentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits stay set while the fields are wired; invalidateAll at the end replaces them
        // with the single full-rebind bit.
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewsWithIds);
        this.divider = (View) bindings[14];
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.separator = (View) bindings[2];
        this.separator.setTag(null);
        this.avatar = (ShapedImageView) bindings[10];
        this.replyContainer = (LinearLayout) bindings[7];
        this.replyContainer.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[6];
        this.contentText.setTag(null);
        this.praiseText = (TextView) bindings[5];
        this.praiseText.setTag(null);
        this.nicknameText = (TextView) bindings[3];
        this.nicknameText.setTag(null);
        this.countText = (TextView) bindings[11];
        this.dateText = (TextView) bindings[12];
        this.statusText = (TextView) bindings[13];
        this.deleteBadge = (TextView) bindings[9];
        this.deleteBadge.setTag(null);
        this.timeText = (TextView) bindings[4];
        this.timeText.setTag(null);
        this.replyCountText = (TextView) bindings[8];
        this.replyCountText.setTag(null);
        // Attaches this binding to the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    static {
        SparseIntArray sparseArray = new SparseIntArray();
        viewsWithIds = sparseArray;
        sparseArray.put(2131755465, 10);
        sparseArray.put(2131756267, 11);
        sparseArray.put(2131756268, 12);
        sparseArray.put(2131756269, 13);
        sparseArray.put(R.id.divider, 14);
    }

    /**
     * Assigns 8 rather than ORing it in, because bit 8 is part of every mask tested in
     * executeBindings (9, 10 and 12), so every view group is rewritten on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Generic entry point keyed by the same ids the setters pass to notifyPropertyChanged; it
     * returns false for an id this layout does not know, and a value of the wrong type fails on
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setVisible((Boolean) variable);
        } else if (3 == variableId) {
            setTitle((String) variable);
        } else if (1 == variableId) {
            setComment((CommentBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The value is stored before the bit is set, so the pass that the rebind schedules reads the
     * new value.
     */
    public void setVisible(@Nullable Boolean visible) {
        this.visible = visible;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public void setComment(@Nullable CommentBean comment) {
        this.comment = comment;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The super constructor was given zero observed fields, so no field change ever needs a rebind
     * here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared in one locked step; a setter that runs during the pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Boolean visible = this.visible;
        int visible2 = 0;
        String comment_time = null;
        int deleteBadgeVisibility = 0;
        String title = this.title;
        CommentBean comment = this.comment;
        // Runs when the visibility flag changed or a full rebind is pending.
        if ((9L & dirtyFlags) != 0L) {
            boolean visibleBoolean = ViewDataBinding.safeUnbox(visible);
            if ((9L & dirtyFlags) != 0L) {
                if (visibleBoolean) {
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 1024L;
                }
            }
            // VISIBLE (0) for true and GONE (8) for false or null, so a hidden title takes no
            // space.
            if (visibleBoolean) {
                visible2 = 0;
            } else {
                visible2 = 8;
            }
        }
        int replyContainerVisibility;
        int praiseVisibility;
        String comment_point_praise;
        String comment_nickname;
        String commentRealContent;
        String comment_reply_count;
        int replyCountVisibility;
        // Runs when the comment changed or a full rebind is pending; every comment-driven value
        // below is derived here.
        if ((12L & dirtyFlags) != 0L) {
            int comment_point_praise_0;
            int comment_reply_count_0;
            int comment_is_delete;
            // A null comment gives zero counts, not deleted and null texts, so the row shows "0"
            // praise, the delete badge and no reply container.
            if (comment != null) {
                commentRealContent = comment.getRealContent();
                comment_is_delete = comment.is_delete();
                comment_nickname = comment.getNickname();
                comment_point_praise_0 = comment.getPoint_praise();
                comment_reply_count_0 = comment.getReply_count();
                comment_time = comment.getTime();
            } else {
                comment_reply_count_0 = 0;
                comment_point_praise_0 = 0;
                comment_nickname = null;
                comment_is_delete = 0;
                commentRealContent = null;
            }
            // Only the exact value 1 counts as deleted; any other value is treated as a live
            // comment.
            boolean commentIsDeleted = comment_is_delete == 1;
            comment_point_praise = String.valueOf(comment_point_praise_0);
            // The reply count is passed as the format argument to a string resource, so the label
            // is built even when it ends up hidden.
            comment_reply_count = this.replyCountText.getResources().getString(2131296627, Integer.valueOf(comment_reply_count_0));
            boolean commentReplyCountGreaterThanZero = comment_reply_count_0 > 0;
            boolean commentReplyCountGreaterThanThree = comment_reply_count_0 > 3;
            if ((12L & dirtyFlags) != 0L) {
                if (commentIsDeleted) {
                    dirtyFlags |= 128L;
                    dirtyFlags |= 8192L;
                } else {
                    dirtyFlags |= 64L;
                    dirtyFlags |= 4096L;
                }
            }
            if ((12L & dirtyFlags) != 0L) {
                if (commentReplyCountGreaterThanZero) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }
            if ((12L & dirtyFlags) != 0L) {
                if (commentReplyCountGreaterThanThree) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            // For example, a count of 2 shows the reply container but hides the count label
            // (GONE), a count of 5 shows both, and 0 hides both.
            replyContainerVisibility = commentReplyCountGreaterThanZero ? 0 : 8;
            // INVISIBLE (4) hides the praise count but keeps its space, so the layout does not
            // shift when a comment is deleted.
            praiseVisibility = commentIsDeleted ? 4 : 0;
            replyCountVisibility = commentReplyCountGreaterThanThree ? 0 : 8;
            // The delete badge is GONE for a deleted comment and VISIBLE otherwise.
            deleteBadgeVisibility = commentIsDeleted ? 8 : 0;
        } else {
            praiseVisibility = 0;
            comment_nickname = null;
            comment_reply_count = null;
            commentRealContent = null;
            replyCountVisibility = 0;
            comment_time = null;
            replyContainerVisibility = 0;
            comment_point_praise = null;
        }
        // The title is written when the title bit or the full-rebind bit is set, independent of
        // the comment.
        if ((dirtyFlags & 10L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        // The title and the separator always share one visibility.
        if ((9L & dirtyFlags) != 0L) {
            this.titleView.setVisibility(visible2);
            this.separator.setVisibility(visible2);
        }
        if ((12L & dirtyFlags) != 0L) {
            this.replyContainer.setVisibility(replyContainerVisibility);
            TextViewBindingAdapter.setText(this.contentText, commentRealContent);
            TextViewBindingAdapter.setText(this.praiseText, comment_point_praise);
            this.praiseText.setVisibility(praiseVisibility);
            TextViewBindingAdapter.setText(this.nicknameText, comment_nickname);
            this.deleteBadge.setVisibility(deleteBadgeVisibility);
            TextViewBindingAdapter.setText(this.timeText, comment_time);
            TextViewBindingAdapter.setText(this.replyCountText, comment_reply_count);
            this.replyCountText.setVisibility(replyCountVisibility);
        }
    }
}
