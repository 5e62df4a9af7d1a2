/*
 * Edit text that shows one hint on an enclosing TextInputLayout while it has focus, and another
 * when it loses focus with no text. Subclasses supply the styleable, the two attribute indices and
 * extra setup through the abstract hooks, which the constructor calls before subclass field
 * initializers run. The focus listener calls handleFocusChange and then restores the unfocused
 * hint, and onCreateInputConnection puts the focused hint in place.
 */
package com.torvelia.library.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public abstract class InputLayoutCompatEditText extends AppCompatEditText {
    private String unfocusedHint = "";
    private String focusedHint = "";

    public InputLayoutCompatEditText(Context context) {
        this(context, null);
    }

    public InputLayoutCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With no attribute set, both hints stay empty strings and only onInitAttributes runs.
        if (attrs != null) {
            readAttributes(attrs);
        } else {
            onInitAttributes();
        }

        // A later setOnFocusChangeListener call would replace this listener and with it the hint
        // restore.
        setOnFocusChangeListener((v, hasFocus) -> {
            handleFocusChange(v, hasFocus);
            updateHintOnFocus(hasFocus);
        });
        initListeners();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = obtainAttributes2(attrs);

        String textOnFocus = a.getString(getFocusHintAttr());
        String textOnNoFocus = a.getString(getHintAttr());

        // A missing attribute keeps the empty default, and an empty focused hint turns off the
        // swap in onCreateInputConnection.
        if (textOnFocus != null) {
            this.focusedHint = textOnFocus;
        }
        if (textOnNoFocus != null) {
            this.unfocusedHint = textOnNoFocus;
        }

        readCustomAttributes(a);

        // Recycled after readCustomAttributes, so subclasses must not keep the array.
        a.recycle();

    }

    /**
     * Without an attribute set
     */
    protected void onInitAttributes() {
    }

    /**
     * Puts the focused hint on the enclosing TextInputLayout when an input connection is created.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);

        ViewParent viewParent = getParent();
        // Walks up the parents to the nearest TextInputLayout and stops at the first parent that
        // is not a View, such as the root.
        if (inputConnection != null
                && !TextUtils.isEmpty(focusedHint)) {
            while (viewParent instanceof View) {
                if (viewParent instanceof TextInputLayout) {
                    ((TextInputLayout) viewParent).setHint(focusedHint);
                    break;
                }
                viewParent = viewParent.getParent();
            }
        }

        return inputConnection;
    }

    protected void updateHintOnFocus(boolean hasFocus) {
        if (!hasFocus) {
            ViewParent viewParent = getParent();
            while (viewParent instanceof View) {
                if (viewParent instanceof TextInputLayout) {
                    // The hint is restored only for empty text, so typed content keeps the focused
                    // hint.
                    if (getText().toString().length() == 0) {
                        ((TextInputLayout) viewParent).setHint(unfocusedHint);
                    }
                    break;
                }
                viewParent = viewParent.getParent();
            }
        }
    }

    abstract int getHintAttr();

    abstract int getFocusHintAttr();

    abstract void initListeners();

    abstract void readCustomAttributes(TypedArray a);

    abstract TypedArray obtainAttributes2(AttributeSet attrs);

    abstract void handleFocusChange(View v, boolean hasFocus);
}
