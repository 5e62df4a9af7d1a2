/*
 * Shows a clear icon in the right compound-drawable slot only while the field is focused and holds
 * text, and empties the field when a finger lifts over that icon. readCustomAttributes snapshots
 * the relative drawables (start, top, end, bottom) into compoundDrawables and loads clearDrawable.
 * The text watcher, focus handler and touch handler then rebuild the drawables from that snapshot,
 * changing only the right slot. Since the snapshot's end entry is never reused, the right slot
 * holds either clearDrawable or nothing. Text callbacks go to an optional external TextWatcher,
 * and focus changes and clear taps go to optional listeners.
 */
package com.torvelia.library.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvelia.library.R;

import java.util.concurrent.atomic.AtomicReferenceArray;

@SuppressLint("AppCompatCustomView")
public class AutoCleanEditText extends InputLayoutCompatEditText {

    /**
     * Called after a tap on the clear icon, once the text is emptied and the icon hidden.
     */
    public interface OnDeleteClickListener {

        void onDeleteClick();
    }

    public interface OnCustomFocusChangeListener {
        void onCustomFocusChange(View v, boolean hasFocus);
    }

    /**
     * Last hasFocus passed to handleFocusChange; afterTextChanged reads it to decide whether the
     * icon may show.
     */
    boolean focused;

    /**
     * Set in readCustomAttributes; the text, focus and touch handlers all read it without a null
     * check, so it must exist before any of them run.
     */
    AtomicReferenceArray<Drawable> compoundDrawables;
    Drawable clearDrawable;

    /**
     * Positions in the snapshot, which follows getCompoundDrawablesRelative order: start, top,
     * end, bottom.
     */
    final int indexLeft = 0;
    final int indexTop = 1;
    final int indexRight = 2;
    final int indexBottom = 3;

    private OnDeleteClickListener deleteClickListener;
    private OnCustomFocusChangeListener focusChangeListener;

    /**
     * Only onTextChanged and afterTextChanged are forwarded to this watcher; beforeTextChanged is
     * not.
     */
    TextWatcher textWatcher;

    public AutoCleanEditText(Context context) {
        super(context);
    }

    public AutoCleanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    TypedArray obtainAttributes2(AttributeSet attrs) {

        return getResources().obtainAttributes(attrs, R.styleable.Xr);
    }

    @Override
    int getHintAttr() {

        return R.styleable.Xr_unfocusedHint;
    }

    @Override
    int getFocusHintAttr() {

        return R.styleable.Xr_focusedHint;
    }

    @Override
    void initListeners() {

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (textWatcher != null) {
                    textWatcher.afterTextChanged(editable);
                }

                // The external watcher runs first and sees the old drawables; typing the first
                // character into an emptied, focused field brings the icon back.
                if (getText().length() > 0 && focused) {

                    setCompoundDrawables(
                            compoundDrawables.get(indexLeft),
                            compoundDrawables.get(indexTop),
                            clearDrawable,
                            compoundDrawables.get(indexBottom)
                    );
                } else {

                    setCompoundDrawables(
                            compoundDrawables.get(indexLeft),
                            compoundDrawables.get(indexTop),
                            null,
                            compoundDrawables.get(indexBottom)
                    );
                }
            }
        });
    }

    @Override
    void readCustomAttributes(TypedArray a) {

        // Uses the library's bdv drawable when the clearDrawable attribute is absent.
        int clearRes = a.getResourceId(R.styleable.Xr_clearDrawable, R.drawable.bdv);

        compoundDrawables = new AtomicReferenceArray<>(
                getCompoundDrawablesRelative()
        );

        clearDrawable = ContextCompat.getDrawable(getContext(),
                clearRes);

        // setCompoundDrawables uses each drawable's bounds as they are, so without these the icon
        // would have zero size and the touch hit test would see zero width.
        if (!isInEditMode() && clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearDrawable.getMinimumWidth(), clearDrawable.getMinimumHeight());
        }

        // Starts with the icon hidden, whatever text is already present.
        setCompoundDrawables(
                compoundDrawables.get(indexLeft),
                compoundDrawables.get(indexTop),
                null,
                compoundDrawables.get(indexBottom)
        );
    }

    @Override
    void handleFocusChange(View v, boolean hasFocus) {

        if (focusChangeListener != null) {
            focusChangeListener.onCustomFocusChange(v, hasFocus);
        }
        this.focused = hasFocus;
        if (hasFocus && getText().length() > 0) {

            setCompoundDrawables(
                    compoundDrawables.get(indexLeft),
                    compoundDrawables.get(indexTop),
                    clearDrawable,
                    compoundDrawables.get(indexBottom)
            );
        } else {

            setCompoundDrawables(
                    compoundDrawables.get(indexLeft),
                    compoundDrawables.get(indexTop),
                    null,
                    compoundDrawables.get(indexBottom)
            );
        }
    }

    public void setFocusChangeListener(OnCustomFocusChangeListener focusChangeListener) {

        this.focusChangeListener = focusChangeListener;
    }

    public void setDeleteClickListener(OnDeleteClickListener deleteClickListener) {

        this.deleteClickListener = deleteClickListener;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Index 2 is the right drawable, which is clearDrawable or null here.
                Drawable d = getCompoundDrawables()[2];
                if (d != null) {
                    // The hit area runs from the icon's left edge to the view's right edge; width
                    // 600, icon 48 and right padding 16 give x >= 536.
                    if (event.getX() >= this.getMeasuredWidth()
                            - d.getBounds().width()
                            - this.getPaddingRight()) {
                        // Emptying the text also fires afterTextChanged, which hides the icon and
                        // passes the empty text to the external watcher.
                        this.setText("");
                        this.setCompoundDrawables(
                                compoundDrawables.get(indexLeft),
                                compoundDrawables.get(indexTop),
                                null,
                                compoundDrawables.get(indexBottom)
                        );

                        if (deleteClickListener != null) {
                            deleteClickListener.onDeleteClick();
                        }
                    }
                }
                break;
        }
        // The event always reaches the superclass, so normal EditText touch handling still runs
        // after a clear.
        return super.onTouchEvent(event);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }
}
