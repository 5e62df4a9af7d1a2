/*
 * Binds one article row in a collection list from a single Article: title, intro, a resolved-count
 * label built from a string resource, a cover image and a play icon. setArticle stores the
 * article, sets bit 1 under the instance lock and schedules a rebind; invalidateAll sets bit 2.
 * executeBindings clears the flags and, when either bit is present (mask 3), derives every value
 * from the article and writes all bound views together. An empty intro or image path hides its
 * view with GONE, and canShowPlayButton alone decides whether the play icon shows.
 */
package com.torvelia.old.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelia.old.R;
import com.torvelia.base.loader.graphics.ImageLoader;
import com.torvelia.data.model.bean.Article;
import com.torvelia.library.widget.image.ShapedImageView;

public class ItemStrategyCollectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags;
    /**
     * After each bind this receives the image path that was passed to the loader.
     */
    private String imageUrl;
    @NonNull
    public final View divider;
    @NonNull
    public final ShapedImageView img;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView playIcon;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView resolvedText;
    @NonNull
    public final TextView tvStrategyTip;
    @NonNull
    public final TextView introText;
    @NonNull
    public final TextView titleText;
    @Nullable
    private Article article;

    public ItemStrategyCollectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // mapBindings returns 9 slots; the tip, date and divider views sit in slots 6 to 8, found
        // through viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.divider = (View) bindings[8];
        this.img = (ShapedImageView) bindings[2];
        this.img.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playIcon = (ImageView) bindings[3];
        this.playIcon.setTag(null);
        this.tvDate = (TextView) bindings[7];
        this.resolvedText = (TextView) bindings[5];
        this.resolvedText.setTag(null);
        this.tvStrategyTip = (TextView) bindings[6];
        this.introText = (TextView) bindings[4];
        this.introText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        SparseIntArray sparseArray = new SparseIntArray();
        viewsWithIds = sparseArray;
        sparseArray.put(2131755865, 6);
        sparseArray.put(2131755411, 7);
        sparseArray.put(R.id.divider, 8);
    }

    /**
     * Replaces any pending bits with bit 2, which lies inside mask 3, so the whole row is rebound.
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
     * Only id 1 is known here; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setArticle((Article) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setArticle(@Nullable Article article) {
        this.article = article;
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
        // Copying and clearing in one locked step keeps a setArticle that runs during the pass
        // from being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Article article = this.article;
        String articleTitle;
        String articleImg_path;
        String articleIntro;
        int playIconVisibility;
        int articleIntroIsEmpty;
        int coverVisibility;
        String resolvedLabel;
        if ((3L & dirtyFlags) != 0L) {
            boolean articleIsHasVideo;
            String articleResolved_num;
            // A null article gives null texts, no video and an empty path, so the cover, intro and
            // play icon are all hidden.
            if (article != null) {
                articleIntro = article.getIntro();
                articleResolved_num = article.getResolved_num();
                articleTitle = article.getTitle();
                articleImg_path = article.getImg_path();
                articleIsHasVideo = article.canShowPlayButton();
            } else {
                articleImg_path = null;
                articleTitle = null;
                articleResolved_num = null;
                articleIsHasVideo = false;
                articleIntro = null;
            }

            if ((3L & dirtyFlags) != 0L) {
                if (articleIsHasVideo) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // TextUtils.isEmpty is true for both null and "", so either one hides the intro.
            boolean introIsEmpty = TextUtils.isEmpty(articleIntro);
            // The resource string is used as a format pattern, with the resolved number as its
            // single argument.
            resolvedLabel = String.format(this.resolvedText.getResources().getString(2131296476), articleResolved_num);
            boolean imgPathIsEmpty = TextUtils.isEmpty(articleImg_path);
            // The play icon is VISIBLE (0) only when canShowPlayButton returns true, and GONE (8)
            // otherwise.
            playIconVisibility = articleIsHasVideo ? 0 : 8;
            if ((3L & dirtyFlags) != 0L) {
                if (introIsEmpty) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }
            if ((3L & dirtyFlags) != 0L) {
                if (imgPathIsEmpty) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            // For example, an empty intro with a non-empty image path gives intro GONE (8) and
            // cover VISIBLE (0).
            articleIntroIsEmpty = introIsEmpty ? 8 : 0;
            coverVisibility = imgPathIsEmpty ? 8 : 0;
        } else {
            coverVisibility = 0;
            articleTitle = null;
            playIconVisibility = 0;
            articleIntroIsEmpty = 0;
            resolvedLabel = null;
            articleImg_path = null;
            articleIntro = null;
        }
        if ((3L & dirtyFlags) != 0L) {
            // Visibility is set before loading, and the loader is still called with an empty or
            // null path when the cover is hidden.
            this.img.setVisibility(coverVisibility);
            ImageLoader.loadImage(this.img, articleImg_path, "image_type_origin");
            this.playIcon.setVisibility(playIconVisibility);
            TextViewBindingAdapter.setText(this.resolvedText, resolvedLabel);
            // The intro text is written even when the same pass hides the view.
            TextViewBindingAdapter.setText(this.introText, articleIntro);
            this.introText.setVisibility(articleIntroIsEmpty);
            TextViewBindingAdapter.setText(this.titleText, articleTitle);
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.imageUrl = articleImg_path;
        }
    }
}
