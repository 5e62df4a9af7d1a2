/*
 * Binds one reply row from a ReplyBean to an avatar image, content, praise count, nickname, time
 * and a delete badge. setReply stores the reply, sets bit 1 under the instance lock and schedules
 * a rebind, while invalidateAll sets bit 2. executeBindings swaps the flags to zero and rebuilds
 * every view whenever either bit is present (mask 3).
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
import android.widget.TextView;

import com.torvelia.base.loader.graphics.ImageLoader;
import com.torvelia.data.model.bean.comment.ReplyBean;
import com.torvelia.library.widget.image.ShapedImageView;

public class ItemCommentDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags;
    /**
     * After each bind this receives the head URL that was passed to the image loader.
     */
    private String mComApiCallPhotoBaseCallPhoto;
    @NonNull
    public final View divider;
    @NonNull
    public final ShapedImageView avatar;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView praiseText;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView deleteBadge;
    @NonNull
    public final TextView timeText;
    @Nullable
    private ReplyBean reply;

    public ItemCommentDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // mapBindings returns 8 slots, with the root layout in slot 0 and the divider in slot 7,
        // which it finds through viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.divider = (View) bindings[7];
        this.avatar = (ShapedImageView) bindings[1];
        this.avatar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[5];
        this.contentText.setTag(null);
        this.praiseText = (TextView) bindings[4];
        this.praiseText.setTag(null);
        this.nicknameText = (TextView) bindings[2];
        this.nicknameText.setTag(null);
        this.deleteBadge = (TextView) bindings[6];
        this.deleteBadge.setTag(null);
        this.timeText = (TextView) bindings[3];
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        SparseIntArray sparseArray = new SparseIntArray();
        viewsWithIds = sparseArray;
        // Only the divider is found by id; the other views are located through their binding tags.
        sparseArray.put(2131756280, 7);
    }

    /**
     * Assigning bit 2 replaces any pending bits; since bit 2 lies inside mask 3, every view is
     * rewritten on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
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
     * Only id 1 is known to this layout; any other id returns false and leaves state unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setReply((ReplyBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setReply(@Nullable ReplyBean reply) {
        this.reply = reply;
        // Setting the bit under the lock pairs with the locked read-and-clear in executeBindings.
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing in one step means a setReply during the pass schedules a new pass
        // instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String commentRealContent = null;
        String comment_head = null;
        String comment_nickname = null;
        String comment_point_praise = null;
        int praiseVisibility = 0;
        String comment_time = null;
        int deleteBadgeVisibility = 0;
        ReplyBean reply = this.reply;
        if ((3L & dirtyFlags) != 0L) {
            int commentRealContent_is_delete;
            int comment_point_praise_0;
            // With a null reply the texts and the head stay null, praise becomes "0" and the reply
            // counts as not deleted.
            if (reply != null) {
                commentRealContent = reply.getRealContent();
                comment_head = reply.getHead();
                commentRealContent_is_delete = reply.is_delete();
                comment_nickname = reply.getNickname();
                comment_point_praise_0 = reply.getPoint_praise();
                comment_time = reply.getTime();
            } else {
                comment_point_praise_0 = 0;
                commentRealContent_is_delete = 0;
            }
            // Only the value 1 marks the reply as deleted; for example, 1 gives praise INVISIBLE
            // (4) and badge GONE (8), while 0 gives both VISIBLE.
            boolean replyIsDeleted = commentRealContent_is_delete == 1;
            comment_point_praise = String.valueOf(comment_point_praise_0);
            if ((3L & dirtyFlags) != 0L) {
                if (replyIsDeleted) {
                    dirtyFlags |= 8L;
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 4L;
                    dirtyFlags |= 16L;
                }
            }
            praiseVisibility = replyIsDeleted ? 4 : 0;
            deleteBadgeVisibility = replyIsDeleted ? 8 : 0;
        }
        if ((3L & dirtyFlags) != 0L) {
            // The loader is called on every pass with the head and "image_type_origin", including
            // when the head is null.
            ImageLoader.loadImage(this.avatar, comment_head, "image_type_origin");
            TextViewBindingAdapter.setText(this.contentText, commentRealContent);
            TextViewBindingAdapter.setText(this.praiseText, comment_point_praise);
            this.praiseText.setVisibility(praiseVisibility);
            TextViewBindingAdapter.setText(this.nicknameText, comment_nickname);
            this.deleteBadge.setVisibility(deleteBadgeVisibility);
            TextViewBindingAdapter.setText(this.timeText, comment_time);
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.mComApiCallPhotoBaseCallPhoto = comment_head;
        }
    }

}
