package com.torvelia.jihe.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.torvelia.base.activity.JExtendableActivity
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.isXiaomiChannel
import com.torvelia.base.loadImage
import com.torvelia.base.navigateTo
import com.torvelia.data.model.bean.RelationParams
import com.torvelia.data.model.bean.TransmissionEntity
import com.torvelia.data.model.bean.host.AdInfo
import com.torvelia.jihe.R
import com.torvelia.jihe.presenter.SplashPresenter
import com.torvelia.jihe.view.ISplashView

@Presenter(SplashPresenter::class)
class JSplashActivity : JExtendableActivity<ISplashView, SplashPresenter>(), ISplashView {

    /**
     * Null until loadAd runs and passed to skipCountDown unchanged, so a skip before any ad loads
     * sends null.
     */
    private var adInfo: AdInfo? = null

    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_count_skip -> {
                this.getPresenter().skipCountDown(adInfo)
            }
            R.id.iv_ad -> {
                //点击开屏图片
                this.getPresenter().skipCountDown(adInfo)
            }
            else -> {
            }
        }

    }

    /**
     * Initialization is allowed only while this activity is the root of its task.
     */
    override fun isInitAllowed(): Boolean {
        return isTaskRoot
    }

    override fun initContent() {
        //小米渠道特殊处理
        if (isXiaomiChannel(this)) {
            this.getPresenter().loadSplashConfig()
        } else {
            this.getPresenter().startSplash()
        }
    }

    override fun onDataReady() {
        findViewById<View>(R.id.tv_count_skip).setOnClickListener(this)
        findViewById<View>(R.id.iv_ad).setOnClickListener(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    private fun buildTransmissionJson(): String {
        var transmission = ""
        val data = if (intent != null) intent.data else null
        if (data != null && "jihe.app" == data.host && "jwhd" == data.scheme) {
            // A missing or non-numeric level1 gives -1 and skips the payload.
            val level1 = data.getQueryParameter("level1")?.toIntOrNull() ?: -1
            if (level1 >= 0) {
                val transmissionEntity = TransmissionEntity()
                // This level1 is the raw query string and shadows the parsed Int above. The entity
                // receives the string; the Int only gates this block.
                val level1 = data.getQueryParameter("level1")
                val level2 = data.getQueryParameter("level2")
                val level3 = data.getQueryParameter("level3")
                val params = RelationParams()
                // Each field copies the query parameter named by the matching RelationParams
                // constant, and keys that are absent leave the field null.
                params.app_id = data.getQueryParameter(RelationParams.APP_ID)
                params.g_id = data.getQueryParameter(RelationParams.G_ID)
                params.ac_id = data.getQueryParameter(RelationParams.AC_ID)
                params.special_id = data.getQueryParameter(RelationParams.SPECIAL_ID)
                params.art_id = data.getQueryParameter(RelationParams.ART_ID)
                params.tag_id = data.getQueryParameter(RelationParams.TAG_ID)
                params.tool_id = data.getQueryParameter(RelationParams.TOOL_ID)
                params.question_id = data.getQueryParameter(RelationParams.QUESTION_ID)
                params.answer_id = data.getQueryParameter(RelationParams.ANSWER_ID)
                params.comment_id = data.getQueryParameter(RelationParams.COMMENT_ID)
                params.reply_id = data.getQueryParameter(RelationParams.REPLY_ID)
                params.relation_url = data.getQueryParameter(RelationParams.RELATION_URL)
                params.sub_id = data.getQueryParameter(RelationParams.SUB_ID)
                params.course_id = data.getQueryParameter(RelationParams.COURSE_ID)
                params.invi_id = data.getQueryParameter(RelationParams.INVI_ID)
                params.receive_user_id = data.getQueryParameter(RelationParams.RECEIVE_USER_ID)
                transmissionEntity.level1 = level1
                transmissionEntity.level2 = level2
                transmissionEntity.level3 = level3
                transmissionEntity.relation_param = params
                // Gson omits null fields by default, so absent parameters do not appear in the
                // JSON.
                transmission = Gson().toJson(transmissionEntity)
            }
        }
        return transmission
    }

    /**
     * Both branches open the newhome route with the transmission string. The ad is added as a
     * serializable advertise extra only when one exists, and finish then keeps the splash off the
     * back stack.
     */
    override fun showAd(adInfo: AdInfo?) {
        val transmission = buildTransmissionJson()
        if (adInfo == null) {
            ARouter.getInstance().build("/host/activity/newhome").withString("transmission", transmission).navigation()
        } else {
            ARouter.getInstance().build("/host/activity/newhome").withSerializable("advertise", adInfo)
                    .withString("transmission", transmission).navigation()
        }
        finish()
    }

    /**
     * Stores false for first_select_game and opens the guide route instead of home, finishing the
     * splash.
     */
    override fun onAdStart() {
        SPUtils.getInstance().put("first_select_game", false)
        navigateTo("/host/activity/guide")
        finish()
    }

    override fun updateCountdown(time: Long) {
        // Pads single-digit values: 5 becomes "05 跳过", while 12 stays "12 跳过".
        var timeStr = if (time < 10) StringBuilder().append("0").append(time).toString() else time.toString()
        (findViewById(R.id.tv_count_skip) as TextView).text = timeStr + " 跳过"
    }

    /**
     * Pushes the skip label down by space pixels by editing its margin params in place.
     */
    override fun resetContentViewWithStatusSpace(space: Int) {
        val tvCountSkip = findViewById(R.id.tv_count_skip) as TextView
        (tvCountSkip.layoutParams as ViewGroup.MarginLayoutParams).topMargin = space
    }

    override fun onAdEnd() {
        // Fades ly_ad in from transparent over 100 ms only the first time it is shown; later calls
        // find it visible and leave it alone.
        if (findViewById<View>(R.id.ly_ad).visibility != View.VISIBLE) {
            findViewById<View>(R.id.ly_ad).visibility = View.VISIBLE
            findViewById<View>(R.id.ly_ad).alpha = (0F)
            findViewById<View>(R.id.ly_ad).animate().alpha(1F).setDuration(100).start()
        }
    }

    override fun loadAd(adInfo: AdInfo) {
        val ivAd = findViewById(R.id.iv_ad) as ImageView
        ivAd.loadImage(adInfo.img_path, imageType = "image_type_origin")
        // Kept so the skip button and the ad can hand it to skipCountDown.
        this.adInfo = adInfo
    }

    /**
     * Only stores the flag under is_xiao_mi_tab_show in shared preferences; no view's visibility
     * changes here.
     */
    override fun setSkipVisible(visible: Boolean) {
        SPUtils.getInstance().put("is_xiao_mi_tab_show", visible)
    }
}
