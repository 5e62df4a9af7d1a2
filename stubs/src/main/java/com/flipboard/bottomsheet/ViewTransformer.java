// Replacement for flipboard bottomsheet's ViewTransformer (not served for the support library): how the content behind a sheet changes.
package com.flipboard.bottomsheet;

import android.view.View;

public interface ViewTransformer {

    /** Changes the content view while the sheet shows translation of its maxTranslation pixels. */
    void transformView(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);

    /** Alpha of the dark layer over the content for the same state. */
    float getDimAlpha(float translation, float maxTranslation, float peekedTranslation, BottomSheetLayout parent, View view);
}
