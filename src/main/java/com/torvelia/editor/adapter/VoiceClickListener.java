package com.torvelia.editor.adapter;

import android.view.View;

import com.torvelia.editor.model.RichModel;

/** Voice item click handler. */
class VoiceClickListener implements View.OnClickListener {
    final RichAdapter adapter;
    final RichAdapter.VoiceHolder voiceHolder;

    VoiceClickListener(RichAdapter adapter, RichAdapter.VoiceHolder voiceHolder) {
        this.adapter = adapter;
        this.voiceHolder = voiceHolder;
    }

    /**
     * Ignored in read-only mode. Otherwise the position comes from the voice indicator's tag, and
     * the view's Integer.MAX_VALUE tag goes to setVoiceSelected before event 7 is reported.
     */
    public void onClick(View view) {
        if(!this.adapter.readOnly) {
            this.adapter.index = (Integer)this.voiceHolder.voiceIndicator.getTag();
            this.adapter.refresh();
            this.adapter.setVoiceSelected(this.voiceHolder, (Integer)view.getTag(Integer.MAX_VALUE));
            if(this.adapter.editEventListener != null) {
                this.adapter.editEventListener.onRichModelChanged(7, this.adapter.mData.get(this.adapter.index));
            }
        }

    }
}
