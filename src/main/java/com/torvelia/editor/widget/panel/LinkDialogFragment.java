/*
 * Dialog that asks for a link title and address and hands both, as a LinkModel, to an optional
 * listener when the user confirms. onCreateView inflates the layout, looks up the four views, then
 * wires the buttons, so bindViews must run before bindClickListeners. Cancel just dismisses.
 * Confirm keeps the dialog open and shows a short toast while either field is empty. Once the
 * activity is created, the window gets a transparent background and is stretched to fill the
 * screen.
 */
package com.torvelia.editor.widget.panel;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvelia.base.R;
import com.torvelia.editor.model.panel.LinkModel;

public class LinkDialogFragment extends DialogFragment {
    EditText titleEditText;
    EditText urlEditText;

    private TextView cancelView;
    private TextView confirmView;

    /**
     * Set by the caller; if it is left null, confirming still closes the dialog but the input is
     * dropped.
     */
    onSureClickListener sureClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.Wf, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        bindViews(view);
        bindClickListeners();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Runs after super so the full-screen size is applied to the dialog's window once its
        // content is in place.
        getDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
    }

    private void bindClickListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEditText.getText().toString();
                String url = urlEditText.getText().toString();

                // Only zero-length text is rejected here; whitespace-only input passes this check.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                    Toast.makeText(getActivity(), "请输入完整参数", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sureClickListener != null) {
                    sureClickListener.onSureClick(new LinkModel(title, url));
                }
                // The dialog is dismissed only after the listener has been handed the model.
                dismiss();
            }
        });
    }

    private void bindViews(View view) {
        titleEditText = view.findViewById(R.id.Ph);
        urlEditText = view.findViewById(R.id.Pg);
        cancelView = view.findViewById(R.id.To);
        confirmView = view.findViewById(R.id.Tq);
    }

    public interface onSureClickListener {
        void onSureClick(LinkModel model);
    }
}
