/*
 * Binds the search history fragment layout to a HistoryPresenter. The FrameLayout at binding index
 * 1 is shown only while the presenter's observable item count is above zero, and the clear button
 * calls clearHistory. Bits in dirtyFlags record what changed: 0x1 the observed count, 0x2 a new
 * presenter and 0x4 a full refresh. executeBindings reads the count, registers it as the observed
 * field so later set() calls come back through onFieldChange, and applies the visibility and the
 * click listener. The static bind methods build a binding only for a root view that carries the
 * matching layout tag.
 */
package com.torvelia.old.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.old.search.HistoryPresenter;
import com.torvelia.old.R;

public class FragmentSearchHistoryBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private HistoryPresenter presenter;
    @NonNull
    private final FrameLayout emptyContainer;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView clearButton;
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    static {
        includedLayouts = null;
        sViewsWithIds = new SparseIntArray();
        // Only the RecyclerView is found by id, at index 3; indexes 0 to 2 come from the layout's
        // binding tags.
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public FragmentSearchHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observed-field slot, which index 0 uses for the presenter's count.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyContainer = (FrameLayout) bindings[1];
        this.emptyContainer.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.clearButton = (TextView) bindings[2];
        this.clearButton.setTag(null);
        setRootTag(root);
        this.clickListener = new OnClickListener(this, 1);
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
        // Variable id 4 is the only one handled; any other id returns false.
        if (4 == variableId) {
            setPresenter((HistoryPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable HistoryPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // Bit 0x2 forces the count to be read again from the new presenter, which may return a
            // different ObservableInt.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCountChanged((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onCountChanged(ObservableInt Count, int fieldId) {
        switch (fieldId) {
            // Field id 0 stands for any change to the ObservableInt, so bit 0x1 makes the next
            // bind pull its new value.
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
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
        int javaLangObjectRawCount1 = 0;
        com.torvelia.old.search.HistoryPresenter presenter = this.presenter;
        boolean androidDatabindingObservableFieldsEmptyPresenterCountGet = false;
        int presenterCountGetJavaLangObjectRawEmptyCount1Int0 = 0;
        android.databinding.ObservableInt presenterCountGet = null;

        if ((dirtyFlags & 0x7L) != 0) {


            if (presenter != null) {
                // read presenter.count
                presenterCountGet = presenter.getItemCount();
            }
            // Registering in slot 0 replaces any previously observed counter, so only the current
            // presenter's count triggers rebinds; passing null stops observing.
            updateRegistration(0, presenterCountGet);


            if (presenterCountGet != null) {
                // read presenter.count.get()
                javaLangObjectRawCount1 = presenterCountGet.get();
            }


            // read presenter.count.get() > 0
            androidDatabindingObservableFieldsEmptyPresenterCountGet = javaLangObjectRawCount1 > 0;
            if ((dirtyFlags & 0x7L) != 0) {
                if (androidDatabindingObservableFieldsEmptyPresenterCountGet) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read presenter.count.get() > 0 ? View.VISIBLE : View.GONE
            presenterCountGetJavaLangObjectRawEmptyCount1Int0 = ((androidDatabindingObservableFieldsEmptyPresenterCountGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Example: a count of 3 makes the view VISIBLE, while a count of 0, a null presenter
            // or a null counter leaves the value at 0 and makes it GONE.
            this.emptyContainer.setVisibility(presenterCountGetJavaLangObjectRawEmptyCount1Int0);
        }
        // The click listener is attached only on a full refresh, since the listener object never
        // changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.clearButton.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNumber, android.view.View callbackArg_0) {

        // localize variables for thread safety
        // presenter
        HistoryPresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;


        presenterJavaLangObjectNull = (presenter) != (null);
        // The presenter is read once into a local, and a null presenter makes the click do
        // nothing.
        if (presenterJavaLangObjectNull) {


            presenter.clearHistory();
        }
    }

    @NonNull
    public static FragmentSearchHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout tag; any other tag, or none, throws a
        // RuntimeException before a binding is created.
        if (!"layout/fragment_search_history_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchHistoryBinding(bindingComponent, view);
    }
}
