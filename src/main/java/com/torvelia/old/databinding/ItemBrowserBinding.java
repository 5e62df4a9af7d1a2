/*
 * Binds a list row layout to a BrowserBean: the title and time text, the image and its loading
 * through ImageLoader, a placeholder shown for type 2, and edit-mode state on a checkbox and on a
 * select-box drawable. The bean is observed in slot 0, so its property changes reach
 * onBeanChanged, which sets dirty bits. Bit 0x1 marks a new bean or a change to all its
 * properties, 0x2 a change to property id 2, and 0x4 a full refresh. executeBindings updates the
 * image, text and placeholder only under 0x1 or 0x4, and the edit-mode views under any of the
 * three bits.
 */
package com.torvelia.old.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvelia.old.R;
import com.torvelia.base.loader.graphics.ImageLoader;
import com.torvelia.data.model.bean.BrowserBean;
import com.torvelia.library.widget.image.ShapedImageView;

public class ItemBrowserBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CheckBox checkbox;
    @NonNull
    public final View divider;
    @NonNull
    public final ShapedImageView image;
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private BrowserBean Bean;
    /**
     * Holds the image path applied by the most recent bean-driven pass.
     */
    private String imagePath;
    @NonNull
    private final ImageView placeholderImage;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final CheckBox selectBox;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Only the divider is found by id, at index 7; indexes 0 to 6 come from the layout's
        // binding tags.
        sViewsWithIds.put(R.id.divider, 7);
    }

    public ItemBrowserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed slot, which setBean fills with the bean.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, sViewsWithIds);
        this.checkbox = (CheckBox) bindings[2];
        this.checkbox.setTag(null);
        this.divider = (View) bindings[7];
        this.image = (ShapedImageView) bindings[3];
        this.image.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.placeholderImage = (ImageView) bindings[4];
        this.placeholderImage.setTag(null);
        this.titleView = (TextView) bindings[5];
        this.titleView.setTag(null);
        this.tvTime = (TextView) bindings[6];
        this.tvTime.setTag(null);
        this.selectBox = (CheckBox) bindings[1];
        this.selectBox.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the only one handled; any other id returns false.
        if (1 == variableId) {
            setBean((BrowserBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBean(@Nullable BrowserBean Bean) {
        // Registration comes first, so the binding stops listening to the old bean and listens to
        // the new one before the field changes.
        updateRegistration(0, Bean);
        this.Bean = Bean;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onBeanChanged((BrowserBean) object, fieldId);
        }
        return false;
    }

    private boolean onBeanChanged(BrowserBean Bean, int fieldId) {
        switch (fieldId) {
            // Field id 0 signals that any property may have changed, so everything bound to the
            // bean is refreshed.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            // A change to property id 2 sets only bit 0x2, which refreshes just the edit-mode
            // checkbox and the select-box drawable, not the image or the text.
            case 2:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String javaLangStringRawBeanImgPath = null;
        int beanNoImageIntGONEIntVISIBLE = 0;
        java.lang.String javaLangStringRawBeanTitle = null;
        int beanIsEditModeIntVISIBLEIntGONE = 0;
        int beanTypeInt2IntVISIBLEIntGONE = 0;
        java.lang.String beanTimeJavaLangStringRaw4 = null;
        BrowserBean Bean = this.Bean;
        Drawable selectBoxSelectBoxGetContextGetResourcesGetDrawable1 = null;

        if ((dirtyFlags & 0x7L) != 0) {


            // Bit 0x2 alone skips this block, so the image, title, time and placeholder values are
            // left untouched.
            if ((dirtyFlags & 0x5L) != 0) {
                int beanType;
                boolean beanNoImage;
                // A null bean leaves the strings null, noImage false and type 0, so the image
                // stays visible with a null path and the placeholder is hidden.
                if (Bean != null) {
                    // read Bean.imgPath
                    javaLangStringRawBeanImgPath = Bean.imgPath;
                    // read Bean.type
                    beanType = Bean.getType();
                    // read Bean.title
                    javaLangStringRawBeanTitle = Bean.getTitle();
                    // read Bean.noImage()
                    beanNoImage = Bean.noImage();
                    // read Bean.time
                    beanTimeJavaLangStringRaw4 = Bean.getTime();
                } else {
                    beanNoImage = false;
                    beanType = 0;
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if (beanNoImage) {
                        dirtyFlags |= 0x10L;
                    } else {
                        dirtyFlags |= 0x8L;
                    }
                }


                // read Bean.type == 2
                boolean beanTypeInt2 = beanType == 2;


                // read Bean.noImage() ? View.GONE : View.VISIBLE
                beanNoImageIntGONEIntVISIBLE = beanNoImage ? View.GONE : View.VISIBLE;

                if ((dirtyFlags & 0x5L) != 0) {
                    if (beanTypeInt2) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }


                // read Bean.type == 2 ? View.VISIBLE : View.GONE
                beanTypeInt2IntVISIBLEIntGONE = beanTypeInt2 ? View.VISIBLE : View.GONE;
            }


            // read Bean.isEditMode()
            boolean beanIsEditMode;
            // Edit mode is read again whenever any of the three bits is set; a null bean counts as
            // not in edit mode.
            if (Bean != null) {
                beanIsEditMode = Bean.isEditMode();
            } else {
                beanIsEditMode = false;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (beanIsEditMode) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                }
            }


            // read Bean.isEditMode() ? View.VISIBLE : View.GONE
            beanIsEditModeIntVISIBLEIntGONE = beanIsEditMode ? View.VISIBLE : View.GONE;
            // In edit mode the select box gets a drawable from a fixed resource; otherwise its
            // drawable is cleared with null.
            if (beanIsEditMode) {
                selectBoxSelectBoxGetContextGetResourcesGetDrawable1 = getDrawableFromResource(selectBox, 2130838317);
            } else {
                selectBoxSelectBoxGetContextGetResourcesGetDrawable1 = null;
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: isEditMode true gives VISIBLE for the checkbox, while false or a null bean
            // gives GONE.
            this.checkbox.setVisibility(beanIsEditModeIntVISIBLEIntGONE);


            // The drawable is applied as both the left and the start compound drawable, and null
            // removes it from both.
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.selectBox, selectBoxSelectBoxGetContextGetResourcesGetDrawable1);
            android.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.selectBox, selectBoxSelectBoxGetContextGetResourcesGetDrawable1);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Example: noImage true hides the image with GONE, though the load below still runs
            // with the same path.
            this.image.setVisibility(beanNoImageIntGONEIntVISIBLE);
            // loads the new path at its original size
            ImageLoader.loadImage(this.image, javaLangStringRawBeanImgPath, "image_type_origin");


            // Example: type 2 shows the placeholder, while any other type or a null bean hides it.
            this.placeholderImage.setVisibility(beanTypeInt2IntVISIBLEIntGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, javaLangStringRawBeanTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, beanTimeJavaLangStringRaw4);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.imagePath = javaLangStringRawBeanImgPath;
        }
    }
}
