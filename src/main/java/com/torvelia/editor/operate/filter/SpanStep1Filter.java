/*
 * Input filter bound to one text entry of the content list that styles incoming characters before
 * the EditText inserts them. setPosition must run first: it picks the entry and arms a one-shot
 * pass in which the next call rebuilds the incoming text with every stored range of that entry.
 * Later calls follow the bold and italic flags of the shared RichBuilder panel, refresh the
 * entry's pending span, apply it to the typed chunk and park a matching range on
 * NetClient.INSTANCE for the next armed pass to merge in.
 */
package com.torvelia.editor.operate.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.torvelia.base.view.FilterCallBack;
import com.torvelia.editor.model.RichModel;
import com.torvelia.editor.model.SpanModel;
import com.torvelia.editor.operate.RichBuilder;
import com.torvelia.editor.operate.font.FontParam;
import com.torvelia.editor.operate.helper.RichModelHelper;
import com.torvelia.editor.operate.param.ParamManager;
import com.torvelia.editor.operate.span.richspan.MultiSpannableString;
import com.torvelia.editor.operate.span.richspan.RichStyleSpan;
import com.torvelia.network.NetClient;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 给EditText设置最后一个Span
 */
public class SpanStep1Filter implements InputFilter {
    /**
     * Single buffer reused by every styled call: cleared, refilled with the source and returned as
     * the replacement text.
     */
    private MultiSpannableString spannable;
    /**
     * Set by setPosition; makes the next filter call reapply all stored ranges of the entry, then
     * resets itself.
     */
    private boolean pendingUpdate;
    private List<RichModel> mData;
    private RichModel currentModel;
    /**
     * Alias of currentModel's span list, so adding here changes the entry itself.
     */
    private List<SpanModel> spanModels;
    private int position;
    private FilterCallBack callBack;

    public SpanStep1Filter(List<RichModel> mData, FilterCallBack callBack) {
        this.callBack = callBack;
        spannable = new MultiSpannableString();
        this.mData = mData;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (null != callBack && callBack.hasFilter()) {

        }
        // Passes the bound position to the callback before any styling.
        if (callBack != null) {
            callBack.setFilterIndex(position);
        }
        Log.e("====ccm====", "char:" + source + "-" + start + "-" + end + "-" + dest + "-" + dstart + "-" + dend);

        // Without bold or italic on the shared panel, the pending span is dropped so currentSpan
        // ends null.
        if (!(null != RichBuilder.getInstance().getPanel() && null != RichBuilder.getInstance().getPanel().getFontParam() &&
                (RichBuilder.getInstance().getPanel().getFontParam().isBold
                        || RichBuilder.getInstance().getPanel().getFontParam().italic))) {
            if (currentModel.hasSpan || currentModel.currentSpan != null) {
                currentModel.hasSpan = false;
                currentModel.setSpan(null);
            }
        } else {
            // No pending span yet: build one from the panel's bold and italic flags, keyed with
            // styleId -1 through buildKey, with span objects parsed from that key by the factory.
            if (!currentModel.hasSpan || currentModel.currentSpan == null) {
                FontParam param = new FontParam();
                if (RichBuilder.getInstance().getPanel().getFontParam().isBold)
                    param.isBold = true;
                if (RichBuilder.getInstance().getPanel().getFontParam().italic)
                    param.italic = true;
                SpanModel model = new SpanModel(param);
                model.code = ParamManager.buildKey(model.styleId, param);
                model.spans = RichBuilder.getInstance().getSpanFactory().parseSpans(model.code);
                currentModel.setSpan(model);
                currentModel.hasSpan = true;
            } else {
                if (currentModel.hasSpan && null != currentModel.currentSpan) {
                    // A pending span exists: keep its non-RichStyleSpan objects, rebuild the style
                    // part from the panel's current flags, then add the kept objects back so only
                    // bold and italic change.
                    List<Object> old = new ArrayList<>();
                    if (null != currentModel.currentSpan.spans && currentModel.currentSpan.spans.size() > 0) {
                        for (Object span : currentModel.currentSpan.spans) {
                            if (span != null && !(span instanceof RichStyleSpan)) {
                                old.add(span);
                            }
                        }
                    }
                    FontParam param = new FontParam();
                    if (RichBuilder.getInstance().getPanel().getFontParam().isBold)
                        param.isBold = true;
                    if (RichBuilder.getInstance().getPanel().getFontParam().italic)
                        param.italic = true;
                    SpanModel model = new SpanModel(param);
                    model.code = ParamManager.buildKey(model.styleId, param);
                    model.spans = RichBuilder.getInstance().getSpanFactory().parseSpans(model.code);
                    currentModel.setSpan(model);
                    currentModel.hasSpan = true;
                    if (null != old && old.size() > 0) {
                        if (null == currentModel.currentSpan.spans)
                            currentModel.currentSpan.spans = new ArrayList<>();

                        currentModel.currentSpan.spans.addAll(old);
                    }
                }
            }
        }

        // Empty source means characters are being deleted.
        boolean isNone = TextUtils.isEmpty(source);
        if (pendingUpdate) {
            // When the callback reports the filter as visible, the range parked on
            // NetClient.INSTANCE by an earlier typed call joins the entry's list, adjacent ranges
            // are merged, and the parked value is cleared so it is added only once.
            if (null != callBack && callBack.isFilterVisible()) {
                SpanModel lastSpan = NetClient.INSTANCE.getSpanModel();
                if (null != lastSpan) {
                    spanModels.add(lastSpan);
                    RichModelHelper.mergeAdjacent(spanModels);
                    NetClient.INSTANCE.setSpanModel(null);
                }
            }

            pendingUpdate = false;
            spannable.clear();
            spannable.clearSpans();
            spannable.append(source);
            Log.e("====ccm====", spannable.toString());
            for (SpanModel model : spanModels) {
                Log.e("====ccm====", model.spans + "start:" + model.start + "end:" + model.end);
                // Ranges with start past end are skipped. A range longer than the source is cut to
                // its length: start 2, end 10 and a source of 5 characters give 8 > 5, so spans
                // run from 2 to 7.
                if (model.start <= model.end) {
                    int tempEnd = model.end;
                    if (!TextUtils.isEmpty(source)) {
                        if (model.end - model.start > source.length())
                            tempEnd = model.start + source.length();
                    }
                    spannable.applySpans(model.spans, model.start, tempEnd, 33);
                }
            }
            source = spannable;
        } else {
            // Deletions outside the armed pass return the source untouched.
            if (!isNone) {
                // A pending span holding no span objects clears the parked range and leaves the
                // source unstyled.
                if (currentModel.currentSpan != null && currentModel.currentSpan.spans.size() == 0) {
                    NetClient.INSTANCE.setSpanModel(null);
                } else {
                    spannable.clear();
                    spannable.clearSpans();
                    spannable.append(source);
                    if (currentModel.currentSpan != null) {
                        Log.e("ccm", "===spanStep1filter=======");
                        // The pending span object itself is appended to the entry's span list on
                        // each typed chunk.
                        currentModel.getSpanList().add(currentModel.currentSpan);
                        if (null != RichBuilder.getInstance().getPanel() && null != RichBuilder.getInstance().getPanel().getFontParam()
                                && (RichBuilder.getInstance().getPanel().getFontParam().isBold
                                || RichBuilder.getInstance().getPanel().getFontParam().italic)) {
                            // The parked range drops ForegroundColorSpan objects and assumes input
                            // goes at the end of the text: with text "abc" and source "de" it
                            // covers 3 to 5.
                            SpanModel lastSpan = new SpanModel();
                            if (null != currentModel.currentSpan.spans && currentModel.currentSpan.spans.size() > 0) {
                                for (Object span : currentModel.currentSpan.spans) {
                                    if (!(span instanceof ForegroundColorSpan)) {
                                        lastSpan.spans.add(span);
                                    }
                                }
                            }
                            lastSpan.start = !TextUtils.isEmpty(currentModel.text) ? currentModel.text.length() : 0;
                            lastSpan.end = lastSpan.start + source.length();
                            lastSpan.code = currentModel.currentSpan.code;
                            lastSpan.fontParam = currentModel.currentSpan.fontParam;
                            if (null != source)
                                lastSpan.rawText = source.toString();
                            lastSpan.styleId = currentModel.currentSpan.styleId;
                            lastSpan.imgUrl = currentModel.currentSpan.imgUrl;
                            NetClient.INSTANCE.setSpanModel(lastSpan);
                        } else
                            NetClient.INSTANCE.setSpanModel(null);

                        // The pending span covers the whole incoming chunk, from 0 to its length.
                        spannable.applySpans(currentModel.currentSpan.spans, 0, source.length(), 34);
                    }
                    source = spannable;
                }
            }
        }

        return source;
    }

    /**
     * Must run before filter, which dereferences currentModel; binds the entry at position and
     * arms the rebuild pass.
     */
    public void setPosition(int position) {
        this.position = position;
        currentModel = mData.get(position);
        spanModels = currentModel.getSpanList();
        pendingUpdate = true;
    }

}
