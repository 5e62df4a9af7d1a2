/*
 * Binds one Article to the views of a list-item layout through Android data binding. The
 * constructor collects the layout's views with mapBindings, keeps them in final fields and marks
 * the binding dirty so a first bind is scheduled. setArticle, or setVariable with id 1, stores the
 * article, sets the article dirty bit and requests a rebind. The framework later runs
 * executeBindings, which copies and clears dirtyFlags under the object's lock and then pushes
 * text, visibility and the preview image into the views.
 */
package jihe.jwhd.com.ucenter.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetec.resources.R;
import com.torvelia.data.model.bean.Article;
import com.torvelia.library.widget.image.ShapedImageView;

public class AdapterUserComposeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray includedViewIndices = new SparseIntArray();

    static {
        // Keys are view ids and values are slots in the bindings array: slot 8 becomes
        // tvStrategyTip and slot 9 becomes divider.
        includedViewIndices.put(2131755865, 8);
        includedViewIndices.put(R.id.divider, 9);
    }

    /**
     * Starts at -1, so every bit is set while the superclass constructor runs; the constructor
     * body then replaces it with the invalidate-all bit through invalidateAll.
     */
    private long dirtyFlags = -1L;
    /**
     * Holds the img_path seen by the most recent executeBindings pass that had the article or
     * invalidate bit set.
     */
    private String imagePath;
    @Nullable
    private Article article;
    @NonNull
    public final View divider;
    @NonNull
    public final ShapedImageView ivPreview;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;





    @NonNull
    public final TextView introText;
    @NonNull
    public final TextView resolvedNumText;
    @NonNull
    public final TextView praiseText;
    @NonNull
    public final TextView tvStrategyTip;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView clickNumText;


    public AdapterUserComposeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots are allocated: slots 0 to 7 are views found by their binding tags, and slots 8
        // and 9 come from the id table in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includedLayouts, includedViewIndices);
        this.divider = (android.view.View) bindings[9];
        this.ivPreview = (com.torvelia.library.widget.image.ShapedImageView) bindings[3];
        // Clears the tag used to locate this view during mapping; tvStrategyTip and divider are
        // located by id, so their tags are left alone.
        this.ivPreview.setTag(null);
        this.playIcon = (android.widget.ImageView) bindings[4];
        this.playIcon.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.introText = (android.widget.TextView) bindings[2];
        this.introText.setTag(null);
        this.resolvedNumText = (android.widget.TextView) bindings[7];
        this.resolvedNumText.setTag(null);
        this.praiseText = (android.widget.TextView) bindings[6];
        this.praiseText.setTag(null);
        this.tvStrategyTip = (android.widget.TextView) bindings[8];
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.clickNumText = (android.widget.TextView) bindings[5];
        this.clickNumText.setTag(null);


        setRootTag(root);
        // mark everything dirty and request a rebind
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 falls inside the 0x3 mask tested in executeBindings, so a full rebind
            // happens even when no article has been set.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, so a bind is reported as pending until
            // executeBindings clears the field.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted. A value of another type fails the Article cast
        // with ClassCastException, and any other id returns false.
        if (1 == variableId) {
            setArticle((com.torvelia.data.model.bean.Article) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setArticle(@Nullable Article articleBean) {
        // The reference is stored before the lock is taken; executeBindings reads this.article
        // after it has copied the flags.
        this.article = articleBean;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of property id 1 are told the article changed before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given zero observed fields, so only the setters and
        // invalidateAll trigger rebinds.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under one lock means a setArticle call that lands during binding
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String bookNum = null;
        boolean urlEmpty = false;
        java.lang.String imgPath = null;
        java.lang.String clickNum = null;
        java.lang.String articleTitle = null;
        java.lang.String articleIntro = null;
        int playIconVisibility = 0;
        java.lang.String praisePointString = null;
        int imgVisibility = 0;
        int introVisibility = 0;
        java.lang.String str00Formatbooknum = null;
        boolean articleIntroEmpty = false;
        boolean imgPathEmpty = false;
        com.torvelia.data.model.bean.Article articleBean = this.article;

        // Mask 0x3 combines the article bit and the invalidate bit, so every value below is
        // recomputed when either one is set.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null article every string stays null and urlEmpty stays false, so the play
            // icon, the preview image and the intro all end up GONE.
            if (articleBean != null) {
                // read articleBean.intro
                articleIntro = articleBean.getIntro();
                // read articleBean.resolved_num
                bookNum = articleBean.getResolved_num();
                // read articleBean.click_num
                clickNum = articleBean.getClick_num();
                // read articleBean.title
                articleTitle = articleBean.getTitle();
                // read articleBean.img_path
                imgPath = articleBean.getImg_path();
                // read articleBean.canShowPlayButton()
                urlEmpty = articleBean.canShowPlayButton();
                // read articleBean.point_praise
                praisePointString = articleBean.getPoint_praise();
            }


            // Sets bit 0x8 or 0x4 on the local copy to record which side of the play-button
            // condition was taken, as listed in the flag mapping at the end of the class.
            if ((dirtyFlags & 0x3L) != 0) {
                if (urlEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read TextUtils.isEmpty(articleIntro)
            articleIntroEmpty = android.text.TextUtils.isEmpty(articleIntro);
            // read String.format(article.resolved_num)
            str00Formatbooknum = java.lang.String.format(resolvedNumText.getResources().getString(2131296476), bookNum);
            // read TextUtils.isEmpty(imgPath)
            imgPathEmpty = android.text.TextUtils.isEmpty(imgPath);
            // read urlEmpty ? View.VISIBLE : View.GONE
            playIconVisibility = urlEmpty ? android.view.View.VISIBLE : android.view.View.GONE;

            // Bits 0x80 and 0x40 record the intro-empty branch, and bits 0x20 and 0x10 below
            // record the image-path branch.
            if ((dirtyFlags & 0x3L) != 0) {
                if (articleIntroEmpty) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (imgPathEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read TextUtils.isEmpty(imgPath) ? View.GONE : View.VISIBLE
            imgVisibility = imgPathEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
            // read TextUtils.isEmpty(articleIntro) ? View.GONE : View.VISIBLE
            introVisibility = articleIntroEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Example: intro "", img_path "a.jpg" and canShowPlayButton() true give introText GONE,
        // ivPreview VISIBLE and playIcon VISIBLE, and the local flags gain 0x8, 0x10 and 0x80.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivPreview.setVisibility(imgVisibility);
            // Called even when the image view has just been hidden, so a null or empty path is
            // passed on to the loader unchanged.
            com.torvelia.base.loader.graphics.ImageLoader.loadImage(this.ivPreview, imgPath, "image_type_origin");
            this.playIcon.setVisibility(playIconVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.introText, articleIntro);
            this.introText.setVisibility(introVisibility);
            // Receives the resource string formatted with resolved_num, which is computed above
            // with resolvedNumText's resources.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.resolvedNumText, str00Formatbooknum);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.praiseText, praisePointString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, articleTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.clickNumText, clickNum);
        }
        // Uses the same 0x3 test as the view updates, so the stored path always matches what was
        // last sent to the image loader.
        if ((dirtyFlags & 0x3L) != 0) {
            // remember the last image path
            this.imagePath = imgPath;
        }
    }

    /* flag mapping
        flag 0 (0x1L): article
        flag 1 (0x2L): invalidate all
        flag 2 (0x4L): article.canShowPlayButton() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): article.canShowPlayButton() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): TextUtils.isEmpty(article.img_path) ? View.GONE : View.VISIBLE
        flag 5 (0x20L): TextUtils.isEmpty(article.img_path) ? View.GONE : View.VISIBLE
        flag 6 (0x40L): TextUtils.isEmpty(article.intro) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): TextUtils.isEmpty(article.intro) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
