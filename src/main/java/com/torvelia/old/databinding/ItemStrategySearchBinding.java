/*
 * Binds one article row in a search list from a single Article: title, resolved-count label, cover
 * image, play icon, and subtitle visibility. setArticle stores the article, sets bit 1 under the
 * instance lock and schedules a rebind; invalidateAll sets bit 2. executeBindings clears the flags
 * and rebuilds every bound view when either bit is present (mask 3). Unlike the title, the intro
 * only decides whether tvSubTitle is shown, and the subtitle text is not set by this class.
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

public class ItemStrategySearchBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Filled in the static block; it lets mapBindings place the tip view in slot 6 and the divider
     * in slot 7.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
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
    public final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView playIcon;
    @NonNull
    public final TextView resolvedText;
    @NonNull
    public final TextView tvStrategyTip;
    @NonNull
    public final TextView tvSubTitle;
    @NonNull
    public final TextView tvTitle;
    @Nullable
    private Article article;

    public ItemStrategySearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The int literal -1 widens to a long with all bits set; invalidateAll at the end then
        // replaces it with bit 2.
        this.mDirtyFlags = -1;
        // mapBindings returns 8 slots, with the root layout in slot 0, the title in slot 1 and the
        // subtitle in slot 2.
        Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.divider = (View) bindings[7];
        this.img = (ShapedImageView) bindings[3];
        this.img.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.playIcon = (ImageView) bindings[4];
        this.playIcon.setTag(null);
        this.resolvedText = (TextView) bindings[5];
        this.resolvedText.setTag(null);
        this.tvStrategyTip = (TextView) bindings[6];
        this.tvSubTitle = (TextView) bindings[2];
        this.tvSubTitle.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds.put(2131755865, 6);
        viewsWithIds.put(R.id.divider, 7);
    }

    /**
     * Bit 2 lies inside mask 3, so the next pass rewrites every bound view.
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
     * Only id 1 is known here; other ids return false and change nothing.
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
        // The locked copy-and-clear means a setArticle during the pass sets a fresh bit and
        // schedules another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Article article = this.article;

        String articleTitle;
        String articleImg_path;
        int playIconVisibility;
        String format;
        int coverVisibility;
        int articleIntroIsEmpty;

        if ((3L & dirtyFlags) != 0L) {
            String intro;
            String articleResolved_num;
            boolean articleIsHasVideo;
            // A null article gives a null title and path and no video, so the cover, play icon and
            // subtitle are hidden.
            if (article != null) {
                intro = article.getIntro();
                articleResolved_num = article.getResolved_num();
                articleTitle = article.getTitle();
                articleImg_path = article.getImg_path();
                articleIsHasVideo = article.canShowPlayButton();
            } else {
                articleImg_path = null;
                articleTitle = null;
                articleResolved_num = null;
                articleIsHasVideo = false;
                intro = null;
            }

            if ((3L & dirtyFlags) != 0L) {
                if (articleIsHasVideo) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            // The intro is read only to decide whether tvSubTitle is GONE. Null and "" both hide
            // it.
            boolean introIsEmpty = TextUtils.isEmpty(intro);
            // Resources.getString formats the string resource with the resolved number as its
            // argument.
            format = this.resolvedText.getResources().getString(2131296476, articleResolved_num);
            boolean imgPathIsEmpty = TextUtils.isEmpty(articleImg_path);
            // The play icon is VISIBLE (0) only when canShowPlayButton is true, and GONE (8)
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
            // For example, a null path with a non-empty intro gives cover GONE (8) and subtitle
            // VISIBLE (0).
            coverVisibility = imgPathIsEmpty ? 8 : 0;
            articleIntroIsEmpty = introIsEmpty ? 8 : 0;
        } else {
            coverVisibility = 0;
            articleTitle = null;
            playIconVisibility = 0;
            format = null;
            articleIntroIsEmpty = 0;
            articleImg_path = null;
        }
        if ((3L & dirtyFlags) != 0L) {
            this.img.setVisibility(coverVisibility);
            // The loader is called whether or not the cover is visible.
            ImageLoader.loadImage(this.img, articleImg_path, "image_type_origin");
            this.playIcon.setVisibility(playIconVisibility);
            TextViewBindingAdapter.setText(this.resolvedText, format);
            // Only visibility is applied to the subtitle; no text is written to it here.
            this.tvSubTitle.setVisibility(articleIntroIsEmpty);
            TextViewBindingAdapter.setText(this.tvTitle, articleTitle);
        }
        // Set on every pass that rewrites the views, so it holds the latest path, or null for a
        // null article.
        if ((dirtyFlags & 3L) != 0L) {
            this.imageUrl = articleImg_path;
        }
    }
}
