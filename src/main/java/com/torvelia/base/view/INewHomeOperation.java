/*
 * Interface that lets a page react when its tab index is selected or unselected.
 */
package com.torvelia.base.view;

public interface INewHomeOperation {
    void onTabSelected(int tabIndex);

    void onTabUnselected(int tabIndex);
}
