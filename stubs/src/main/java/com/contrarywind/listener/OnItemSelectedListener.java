// Replacement for contrarywind's OnItemSelectedListener (Android-PickerView's wheel, not served for the support library).
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    /** Called when the wheel comes to rest on an item. */
    void onItemSelected(int index);
}
