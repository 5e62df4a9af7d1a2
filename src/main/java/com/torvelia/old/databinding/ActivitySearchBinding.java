/*
 * Binds the search screen layout to a SearchPresenter. The input shows the presenter's search
 * text, edits flow back through setSearchText and onTextChanged, and taps on the input and on the
 * search button go to onEditClick and onActionClick. setPresenter and invalidateAll set bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object lock and applies only the parts they mark: bit 0x1 means a new presenter, and bit 0x2
 * means a full refresh, which also attaches the click listeners.
 */
package com.torvelia.old.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import com.torvelia.old.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.library.widget.text.AutoCleanEditText;
import com.torvelia.old.search.SearchPresenter;

public class ActivitySearchBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final AutoCleanEditText searchInput;
    /**
     * Two-way half of the text binding: after each edit it pushes the input's current string into
     * the presenter, and it does nothing while no presenter is set.
     */
    private InverseBindingListener inverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String sourceValue = TextViewBindingAdapter.getTextString(searchInput);
            boolean presenterJavaLangObjectNull = presenter != null;
            if (presenterJavaLangObjectNull) {
                presenter.setSearchText(sourceValue);
            }
        }
    };
    /**
     * Starts with every bit set, though the constructor's invalidateAll replaces it with 0x2
     * before the first bind.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    SearchPresenter presenter;
    private OnTextChangedImpl textChangedListener;
    @NonNull
    public final LinearLayout resultLayout;
    @NonNull
    public final TextView searchButton;
    @Nullable
    private final View.OnClickListener searchClickListener;
    @Nullable
    private final View.OnClickListener clearClickListener;

    static {
        includedLayouts = null;
        // Views found by id are placed at binding indexes 3 and 4; mapBindings fills indexes 0 to
        // 2 from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_search, 3);
        sViewsWithIds.put(R.id.container, 4);
    }

    public ActivitySearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, sViewsWithIds);
        this.frameContainer = (FrameLayout) bindings[4];
        this.searchInput = (AutoCleanEditText) bindings[1];
        // The binding tag is only needed while mapping, so it is cleared here, as it is for the
        // root and the button.
        this.searchInput.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.resultLayout = (LinearLayout) bindings[3];
        this.searchButton = (TextView) bindings[2];
        this.searchButton.setTag(null);
        setRootTag(root);
        // Callback numbers 2 and 1 select the branch taken in _internalCallbackOnClick.
        this.searchClickListener = new OnClickListener(this, 2);
        this.clearClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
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
        // Only variable id 4 is accepted; any other id returns false, so the caller can see it was
        // not applied.
        if (4 == variableId) {
            setPresenter((SearchPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable SearchPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // Bit 0x1 makes the next executeBindings reread the search text and rewire the text
            // watcher for the new presenter.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and reset under the lock, so a change that arrives during binding sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String presenterGetSearchText = null;
        com.torvelia.old.search.SearchPresenter presenter = this.presenter;
        android.databinding.adapters.TextViewBindingAdapter.OnTextChanged androidDatabindingAdaptersTextViewBindingAdapterTextChangedSearchInput = null;

        if ((dirtyFlags & 0x3L) != 0) {


            if (presenter != null) {
                // read presenter.searchText
                presenterGetSearchText = presenter.getSearchText();
            }


            if (presenter != null) {
                // One OnTextChangedImpl is kept and rebound to each new presenter instead of a new
                // callback being allocated on every pass.
                OnTextChangedImpl textChanged = this.textChangedListener;
                if (textChanged == null) {
                    textChanged = new OnTextChangedImpl();
                    this.textChangedListener = textChanged;
                }
                androidDatabindingAdaptersTextViewBindingAdapterTextChangedSearchInput = textChanged.bindPresenter(presenter);
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.searchInput.setOnClickListener(this.clearClickListener);
            this.searchButton.setOnClickListener(this.searchClickListener);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs on a presenter change and on a full refresh; with no presenter the text is set
            // to null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.searchInput, presenterGetSearchText);
            // Only the onTextChanged callback and the inverse listener are installed; the before
            // and after callbacks are null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.searchInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, androidDatabindingAdaptersTextViewBindingAdapterTextChangedSearchInput, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, inverseListener);
        }
    }

    public static class OnTextChangedImpl implements android.databinding.adapters.TextViewBindingAdapter.OnTextChanged {
        private SearchPresenter presenter;

        /**
         * Returns null for a null presenter, so the watcher gets no onTextChanged callback rather
         * than one that would dereference null.
         */
        public OnTextChangedImpl bindPresenter(SearchPresenter presenter) {
            this.presenter = presenter;
            return presenter == null ? null : this;
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.presenter.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int _internalCallbackNumber, android.view.View callbackArg_0) {
        // Number 1 comes from the listener on the search input and number 2 from the search
        // button. Each branch reads the presenter once into a local and skips the call if it is
        // null.
        switch (_internalCallbackNumber) {
            case 1:
                // localize variables for thread safety
                // presenter
                SearchPresenter presenter1 = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull1 = false;


                presenterJavaLangObjectNull1 = (presenter1) != (null);
                if (presenterJavaLangObjectNull1) {


                    presenter1.onEditClick();
                }


                break;
            case 2:
                // localize variables for thread safety
                // presenter
                SearchPresenter presenter2 = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull2 = false;


                presenterJavaLangObjectNull2 = (presenter2) != (null);
                if (presenterJavaLangObjectNull2) {


                    presenter2.onActionClick(callbackArg_0);
                }
                break;
        }
    }
}
