package com.torvelia.host;

import android.view.View;

import com.torvelia.base.R;
import com.torvelia.base.activity.JExtendableActivity;
import com.torvelia.base.presenter.JBasePresenter;
import com.torvelia.base.view.JBaseView;

/** Shows a fragment route the way the app's own activities host their fragments (the fragments expect a JBaseActivity). */
public class FragmentHost extends JExtendableActivity<JBaseView, JBasePresenter<JBaseView>> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_extendable;
    }

    @Override
    public void initContent() {
    }

    @Override
    protected void onViewClick(View v) {
    }
}
