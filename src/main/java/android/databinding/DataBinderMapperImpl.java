/*
 * Turns a layout id and an inflated root view into the matching generated binding object, and
 * turns a root view's tag string back into that id. The string getLayoutId maps to an id is the
 * same string getDataBinder requires on the view before it builds that id's binding. Nine layouts
 * from two binding packages are handled. Anything else yields null or 0 rather than an error. No
 * state is kept between calls.
 */
package android.databinding;

import android.view.View;

import com.torvelia.old.databinding.ActivitySearchBinding;
import com.torvelia.old.databinding.FragmentSearchHistoryBinding;
import com.torvelia.old.databinding.FragmentSearchResultBinding;
import com.torvelia.old.databinding.ItemBrowserBinding;
import com.torvelia.old.databinding.ItemCommentBinding;
import com.torvelia.old.databinding.ItemCommentDetailBinding;
import com.torvelia.old.databinding.ItemStrategyCollectionBinding;
import com.torvelia.old.databinding.ItemStrategySearchBinding;

import jihe.jwhd.com.ucenter.databinding.AdapterUserComposeBinding;

/**
 * Maps layout ids to their binding classes, and root view tag strings back to ids. Every id
 * handled in the first method must have its matching tag string in getLayoutId, so the two switches have to
 * change together.
 */
class DataBinderMapperImpl extends DataBinderMapper {

    public DataBinderMapperImpl() {
    }

    /**
     * The case is picked by layoutId, then the view's tag is read. A tag other than the exact
     * string for that id throws IllegalArgumentException naming the tag, and a match returns a new
     * binding built from bindingComponent and the view. For example, id 2130968866 with tag
     * "layout/item_browser_0" yields an ItemBrowserBinding, while the same id with
     * "layout/item_comment_0" throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Never assigned, so it stays null and is returned only when layoutId matches no case.
        ViewDataBinding binding = null;
        Object tag;
        switch (layoutId) {
            case 2130968866:
                tag = view.getTag();
                // A missing tag gets its own message here, since the equals test below would
                // otherwise report it as an invalid tag of null.
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                // equals is called on the literal, so a tag of any type can be compared safely,
                // and only this exact string, case included, matches.
                if ("layout/item_browser_0".equals(tag)) {
                    return new ItemBrowserBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_browser is invalid. Received: " + tag);
            case 2130968868:
                tag = view.getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_comment_0".equals(tag)) {
                    return new ItemCommentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tag);
            case 2130968870:
                tag = view.getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_comment_detail_0".equals(tag)) {
                    return new ItemCommentDetailBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_comment_detail is invalid. Received: " + tag);
            case 2130968753:
                tag = view.getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/adapter_user_compose_0".equals(tag)) {
                    return new AdapterUserComposeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for adapter_user_compose is invalid. Received: " + tag);
            case 2130968832:
                tag = view.getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_search_history_0".equals(tag)) {
                    return new FragmentSearchHistoryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_search_history is invalid. Received: " + tag);
            case 2130968834:
                tag = view.getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/fragment_search_result_0".equals(tag)) {
                    return new FragmentSearchResultBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
            case 2130968670:
                tag = view.getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/activity_search_0".equals(tag)) {
                    return new ActivitySearchBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
            case 2130968951:
                tag = view.getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_strategy_collection_0".equals(tag)) {
                    return new ItemStrategyCollectionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_strategy_collection is invalid. Received: " + tag);
            case 2130968952:
                tag = view.getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
                if ("layout/item_strategy_search_0".equals(tag)) {
                    return new ItemStrategySearchBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_strategy_search is invalid. Received: " + tag);
        }
        // Reached only for an id that no case lists, such as the 0 that getLayoutId gives for an
        // unknown tag; the caller gets null, not an exception.
        return binding;
    }

    /**
     * Returns null for every id and every array of views, so none of these layouts is bound here
     * from more than one root view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Left at 0 when no case matches, so 0 marks an unknown tag, and passing 0 to
        // getDataBinder falls through its switch to null.
        int code = 0;
        // A switch on a null String throws NullPointerException, so null is answered with 0 before
        // the switch is reached.
        if (tag == null) {
            return 0;
        }
        // Matching is by String equality on the whole tag. For example, "layout/item_comment_0"
        // gives 2130968868, the id that getDataBinder turns into an ItemCommentBinding.
        switch (tag) {
            case "layout/item_comment_0":
                code = 2130968868;
                break;
            case "layout/item_browser_0":
                code = 2130968866;
                break;
            case "layout/item_comment_detail_0":
                code = 2130968870;
                break;
            case "layout/item_strategy_collection_0":
                code = 2130968951;
                break;
            case "layout/activity_search_0":
                code = 2130968670;
                break;
            case "layout/adapter_user_compose_0":
                code = 2130968753;
                break;
            case "layout/fragment_search_history_0":
                code = 2130968832;
                break;
            case "layout/item_strategy_search_0":
                code = 2130968952;
                break;
            case "layout/fragment_search_result_0":
                code = 2130968834;
                break;
        }
        return code;
    }

    /** No BR names are kept in this build, so an id has no name to give. */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
