/*
 * Demo activity that shows the layoutNestedTest layout and keeps a reference to the
 * NestedParentLayout found in it by id.
 */
package com.torvelia.demo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torvelia.demo.R;
import com.torvelia.library.widget.scroll.NestedParentLayout;

public class NestedTestActivity extends Activity {

    private NestedParentLayout nestedParentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutNestedTest);
        // The lookup must follow setContentView, since before it the activity has no view
        // hierarchy and findViewById returns null.
        nestedParentLayout = findViewById(R.id.nestedParentLayout);
    }
}
