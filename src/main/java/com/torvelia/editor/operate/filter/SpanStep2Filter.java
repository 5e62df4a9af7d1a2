/*
 * Text watcher that mirrors an EditText back into the content-list entry chosen by setPosition.
 * Each change rebuilds that entry's span list from the CharacterStyle spans now in the text,
 * grouping spans with the same range into one SpanModel, then stores the plain string.
 * afterTextChanged reports the text to the listener; the first change after setPosition only
 * reports and disarms, while later ones also save the caret and may signal a grown link entry.
 */
package com.torvelia.editor.operate.filter;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.widget.EditText;

import com.torvelia.editor.adapter.RichAdapter;
import com.torvelia.editor.model.RichModel;
import com.torvelia.editor.model.SpanModel;
import com.torvelia.editor.util.RichLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @des 更新EditText最后一个的Span
 */
public class SpanStep2Filter implements TextWatcher {
    /**
     * Entry text length captured at setPosition; later edits compare against it to detect growth.
     */
    private int lastLength = 0;
    private RichAdapter.OnEditTextChangeListener listener;
    private boolean pendingUpdate;
    private EditText editText;
    private RichModel currentModel;
    private int position;
    private List<RichModel> mData;

    public SpanStep2Filter(EditText editText, List<RichModel> mData, RichAdapter.OnEditTextChangeListener listener) {
        this.listener = listener;
        this.editText = editText;
        this.mData = mData;
    }

    /**
     * Binds the watcher to the entry and arms pendingUpdate so the next afterTextChanged only
     * reports the text.
     */
    public void setPosition(int position) {
        this.position = position;
        currentModel = mData.get(position);
        if (null != currentModel && !TextUtils.isEmpty(currentModel.text))
            lastLength = currentModel.text.length();
        else
            lastLength = 0;

        RichLog.log("RichEditor = updatePosition== " + lastLength);
        pendingUpdate = true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Only a SpannableStringBuilder has its spans rescanned; any other text just updates the
        // entry's string.
        if (charSequence instanceof SpannableStringBuilder) {
            SpannableStringBuilder spannable = (SpannableStringBuilder) charSequence;
            Object[] spans = spannable.getSpans(0, spannable.length(), CharacterStyle.class);
            SpanModel spanModel;
            // Existing span models are reused in order through this iterator, their span lists
            // emptied, until it runs out; later ranges get new models appended to the entry.
            Iterator<SpanModel> iterator = null;
            if (null != mData.get(position).getSpanList())
                iterator = mData.get(position).getSpanList().iterator();

            boolean isNewPosition = false;

            for (int k = 0; k < spans.length; k++) {
                if (!isNewPosition && iterator != null && iterator.hasNext()) {
                    spanModel = iterator.next();
                    if (null != spanModel.spans)
                        spanModel.spans.clear();
                    else
                        spanModel.spans = new ArrayList<>();
                } else {
                    isNewPosition = true;
                    RichLog.log("NEW-------------");
                    spanModel = new SpanModel();
                }

                spanModel.spans.add(spans[k]);
                spanModel.end = spannable.getSpanEnd(spans[k]);
                spanModel.start = spannable.getSpanStart(spans[k]);

                // group following spans sharing the same range into this model
                int m;
                // Consecutive spans with identical start and end join the same model and k skips
                // past them: spans A[0,3], B[0,3], C[5,8] with one old model give that model A and
                // B over 0..3 and a new model for C.
                for (m = k + 1; m < spans.length; m++) {
                    if (spannable.getSpanEnd(spans[m]) == spanModel.end && spannable.getSpanStart(spans[m]) == spanModel.start)
                        spanModel.spans.add(spans[m]);
                    else
                        break;
                }
                k = m - 1;
                if (isNewPosition) {
                    mData.get(position).getSpanList().add(spanModel);
                }
            }
            // Unused old models are removed; once new models were appended the iterator is no
            // longer touched, since the list has changed under it.
            while (!isNewPosition && iterator != null && iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }

            for (SpanModel span : mData.get(position).getSpanList()) {
                Log.e("====ccm====", "===222222======" + span.spans + "start:" + span.start + "end:" + span.end);
            }
        }

        // Stored for every change, including non-spannable text, before afterTextChanged reads it.
        mData.get(position).setText(charSequence.toString());

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!pendingUpdate) {
            int curLength;
            if (null != currentModel && !TextUtils.isEmpty(currentModel.text)) {
                curLength = currentModel.text.length();
            } else {
                curLength = 0;
            }

            currentModel.cursorPosition = editText.getSelectionStart();

            if (null != listener)
                listener.onTextUpdated(mData.get(position).text, position);

            // Entries with a link span report a position change only when the text is longer than
            // at setPosition, not merely longer than after the previous edit.
            if (currentModel.hasLinkSpan && null != listener && curLength > lastLength) {
                listener.onPositionTextChanged(position, currentModel.text);
            }

        } else {
            // First change after setPosition: report the text, skip caret and link handling, and
            // disarm.
            if (null != listener)
                listener.onTextUpdated(mData.get(position).text, position);

            pendingUpdate = false;
        }
    }

}
