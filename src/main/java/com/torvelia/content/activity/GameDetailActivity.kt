/*
 * Hosts the playing fragment for one game. The game_id route extra is injected into gameId, and
 * initContent places a fragment built through ARouter into R.id.aji. That fragment receives the
 * game id, plus a flag set to true under is_playing_game_detail.
 */
package com.torvelia.content.activity

import android.support.v4.app.Fragment
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.content.R
import com.torvelia.content.presenter.GameDetailPresenter
import com.torvelia.content.view.IGameDetailView
import kotlin.jvm.JvmField

@Presenter(GameDetailPresenter::class)
@Route(path = "/content/activity/game_detail_home")
class GameDetailActivity : JExtendableActivity<IGameDetailView, GameDetailPresenter>(), IGameDetailView {

    /**
     * Empty until injection runs. The injector keeps this empty value when the intent has no
     * game_id.
     */
    @JvmField
    @Autowired(name = "game_id")
    var gameId : String = ""

    override fun injectRouteParams() {
        ARouter.getInstance().inject(this)
    }

    override fun onViewClick(v : View) {

    }

    override fun initContent() {
        // The playing fragment is added into R.id.aji unless one was restored there.
        if (supportFragmentManager.findFragmentById(R.id.aji) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.aji, createPlayingFragment() as Fragment)
                    .commit()
        }
    }

    /**
     * Returns the ARouter navigation result as Any. The caller casts it to Fragment, which depends
     * on the playing route resolving to a support Fragment.
     */
    private fun createPlayingFragment() : Any {
        return ARouter.getInstance().build("/content/fragment/playing")
                .withString("game_id", gameId)
                .withBoolean("is_playing_game_detail", true)
                .navigation()
    }

    override fun getLayoutId(): Int {
        return R.layout.asE
    }

}
