// Replacement for contrarywind's WheelAdapter (Android-PickerView's wheel, not served for the support library): what a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
