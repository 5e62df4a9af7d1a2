/*
 * Handles clicks on an item's delete indicators and on a paragraph's edit text for RichAdapter. A
 * delete-indicator click removes the item unless the adapter is read-only. An edit-text click
 * makes that row current, focuses it, reports the model, and schedules the keyboard through
 * ShowKeyboardRunnable. It then checks whether the cursor sits inside a click span, and if so
 * shows that span's menu. All state flows through fields on the shared adapter, chiefly index and
 * mData.
 */
package com.torvelia.editor.adapter;

import android.view.View;
import android.widget.EditText;

import com.torvelia.base.R;
import com.torvelia.editor.model.RichModel;
import com.torvelia.editor.model.SpanModel;
import com.torvelia.editor.operate.span.richspan.CustomClickSpan;

import java.util.ArrayList;
import java.util.List;

/** Click handler for item views and paragraph edit texts. */
class ItemClickListener implements View.OnClickListener {
    final RichAdapter adapter;

    ItemClickListener(RichAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        int viewId = view.getId();
        // Both indicator ids share one delete path, and deleteItem receives the clicked view
        // itself.
        if (viewId == R.id.iv_selected || viewId == R.id.iv_voice_selected) {
            if (!this.adapter.readOnly) {
                this.adapter.deleteItem(view);
            }
        } else if (viewId == R.id.et_content) {
                if (!this.adapter.readOnly) {
                    // The edit text's tag holds its data index. It is stored before refreshViews
                    // and the listener call so that both act on this row.
                    this.adapter.index = (Integer) view.getTag();
                    // Focusability is switched on before requestFocus, because requestFocus has no
                    // effect on a view that cannot take focus in touch mode.
                    view.setFocusableInTouchMode(true);
                    view.setFocusable(true);
                    view.requestFocus();
                    this.adapter.refreshViews();
                    // The bounds checks keep mData.get from throwing when index is -1 or past the
                    // end. Event code 0 is reported only for a valid row.
                    if (this.adapter.editEventListener != null && this.adapter.mData != null &&
                            this.adapter.mData.size() > this.adapter.index && this.adapter.index > -1) {
                        this.adapter.editEventListener.onRichModelChanged(0, this.adapter.mData.get(this.adapter.index));
                    }

                    try {
                        // The keyboard and the item-view report run 100 ms later, after the focus
                        // and refresh above. If posting throws, the item-view change is reported
                        // at once instead, so the listener still hears of it.
                        view.postDelayed(new ShowKeyboardRunnable(this, view), 100L);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (this.adapter.editEventListener != null) {
                            this.adapter.editEventListener.onItemViewChanged(this.adapter.index, ((EditText)view).getSelectionStart(), view);
                        }
                    }

                    // This get has no bounds check of its own, so index must already be a valid
                    // mData position here.
                    if (this.adapter.mData.get(this.adapter.index) != null) {
                        // The cursor is stored on the model before the span search, and the range
                        // test below reads it back from there.
                        this.adapter.mData.get(this.adapter.index).cursorPosition = ((EditText)view).getSelectionStart();
                        List<CustomClickSpan> clickSpans = new ArrayList<>();
                        // Collect the first click span of each span model, with its range
                        for (SpanModel spanModel : this.adapter.mData.get(this.adapter.index).getSpanList()) {
                            for (Object span : spanModel.spans) {
                                if (span instanceof CustomClickSpan) {
                                    ((CustomClickSpan)span).start = spanModel.start;
                                    ((CustomClickSpan)span).end = spanModel.end;
                                    // Start and end are copied from the owning SpanModel onto the
                                    // span, so the range test needs only the span.
                                    clickSpans.add((CustomClickSpan) span);
                                    break;
                                }
                            }
                        }

                        int cursorPosition = this.adapter.mData.get(this.adapter.index).cursorPosition;
                        if (clickSpans != null && clickSpans.size() > 0) {
                            // Only the first span containing the cursor is handled
                            for (CustomClickSpan clickSpan : clickSpans) {
                                // Both bounds are exclusive. For a span over 5..10, the menu opens
                                // for cursor positions 6 to 9, but not at 5 or 10.
                                if (cursorPosition > clickSpan.start && cursorPosition < clickSpan.end) {
                                    this.adapter.showSpanMenu(view, this.adapter.mData.get(this.adapter.index), clickSpan);
                                    break;
                                }
                            }
                        }
                    }
                }
        }

    }
}
