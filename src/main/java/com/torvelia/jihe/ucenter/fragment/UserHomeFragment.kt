/*
 * Builds the user-center home screen: follow, fans and praise counters, a new-fans badge, and a
 * set of entries that open other screens through ARouter. initContent styles the counters, has the
 * presenter prepare the panel and starts loadUserData; the presenter answers through the
 * IUserHomeView callbacks, mainly showUserCenter and showApkUpdate. EventBus subscribers for
 * login, logout, status change and code exchange all trigger another loadUserData. The new-fans
 * count lives in SPUtils under "local_new_fans_count"; it is read for the badge and reset to 0
 * when the fans entry is tapped. Every method reaches views through view!!, so it must only run
 * while the fragment's view exists.
 */
package com.torvelia.jihe.ucenter.fragment

import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.torvelia.base.event.UserStatusEvent
import com.torvelia.base.event.bean.CodeExchangeSuccessEvent
import com.torvelia.base.event.bean.NewFansMessageEvent
import com.torvelia.base.event.bean.UserEvent
import com.torvelia.base.fragment.JExtendableFragment
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.runIfLoggedIn
import com.torvelia.base.showToast
import com.torvelia.base.widget.ArcHeadImageView
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.data.model.bean.JhApkInfo
import com.torvelia.data.model.bean.RedPointBean
import com.torvelia.data.model.bean.ucenter.UserCenterModel
import com.torvelia.jihe.ucenter.presenter.UserHomePresenter
import com.torvelia.jihe.ucenter.view.IUserHomeView
import com.torvelia.library.widget.image.ShapedImageView
import com.torvelia.library.widget.text.SuperTextView
import com.torvelia.vendor.UmengStatisticsMgr
import com.torvelia.vendor.UmengVendorMgr
import com.umeng.socialize.bean.SHARE_MEDIA

import com.galmetec.resources.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.topPadding

/**
 * Other screens open this fragment through ARouter by this path string, and the Presenter
 * annotation names UserHomePresenter as the presenter type.
 */
@Route(path = "/ucenter/fragment/home")
@Presenter(value = UserHomePresenter::class)
class UserHomeFragment : JExtendableFragment<IUserHomeView, UserHomePresenter>(), IUserHomeView {
    /**
     * Returning true lets the content draw under the status bar; addTopPadding below then pushes
     * the header down by the bar's height.
     */
    override fun isTransparentStatusBar(): Boolean = true

    /**
     * Stays null until initContent runs; it is shared by the three counter TextViews.
     */
    private var dinTypeface: Typeface? = null//获取到DIN字体
    /**
     * Copied from is_write in showUserCenter and set back to 0 when a logout-group UserEvent
     * arrives.
     */
    private var writeStatus = 0
    /**
     * When true, the next onResume reloads user data once and clears the flag.
     */
    private var needsRefresh: Boolean = false

    override fun getLayoutId() = R.layout.fragment_user_home

    //初始化视图
    override fun initContent() {
        // With a null activity the assets argument is null, so this line relies on the fragment
        // being attached.
        dinTypeface = Typeface.createFromAsset(activity?.assets, "fonts/DIN-RegularAlternate.ttf")//获取到DIN字体
        // The follow counter gets the font through setTypeface with NORMAL style, while the other
        // two assign the typeface property; all three also get fake bold.
        view!!.findViewById<TextView>(R.id.tvFollowCount)
            .setTypeface(dinTypeface, Typeface.NORMAL)
        view!!.findViewById<TextView>(R.id.tvFollowCount).apply {
            paint.isFakeBoldText = true
        }
        view!!.findViewById<TextView>(R.id.tvFansCount).apply {
            typeface = dinTypeface
            paint.isFakeBoldText = true
        }
        view!!.findViewById<TextView>(R.id.tv_praise_count).apply {
            typeface = dinTypeface
            paint.isFakeBoldText = true
        }
        // The panel is prepared before the request starts; the loaded data comes back through
        // showUserCenter.
        presenter.updateUserPanel(getContentView2())
        //初始化之后第一时间调用接口获取用户信息
        presenter.loadUserData()
        // Seeds the badge from the stored count, so it is correct before any NewFansMessageEvent
        // arrives.
        updateNewFansBadge(SPUtils.getInstance().getInt("local_new_fans_count"))
    }

    /**
     * A positive count shows "+count", so 3 becomes "+3". Zero or a negative count hides the badge
     * with GONE, so it takes no layout space.
     */
    private fun updateNewFansBadge(count: Int) {
        if (count > 0) {
            view!!.findViewById<SuperTextView>(R.id.tv_new_fans_count)?.visibility = View.VISIBLE
            view!!.findViewById<SuperTextView>(R.id.tv_new_fans_count)?.text = "+$count"
        } else {
            view!!.findViewById<SuperTextView>(R.id.tv_new_fans_count)?.visibility = View.GONE
        }
    }

    /**
     * The event's fields are ignored and the count is read again from SPUtils, so the badge only
     * changes if the stored value is updated before the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventNewFans(event: NewFansMessageEvent) {
        updateNewFansBadge(SPUtils.getInstance().getInt("local_new_fans_count"))
    }

    /**
     * Every listener is this fragment, so all taps end up in onViewClick and are told apart by
     * view id.
     */
    override fun onFragmentReady() {
        //头像
        view!!.findViewById<ShapedImageView>(R.id.iv_user_home_avatar).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_share_app).setOnClickListener(this)
        // Each child of ly_user_section gets the same listener; a child whose id has no branch in
        // onViewClick does nothing when tapped.
        for (index in 0 until view!!.findViewById<LinearLayout>(R.id.ly_user_section).childCount) {
            view!!.findViewById<LinearLayout>(R.id.ly_user_section).getChildAt(index).setOnClickListener(this)
        }
        //意见反馈
        view!!.findViewById<TextView>(R.id.tv_feedback).setOnClickListener(this)
        //设置
        view!!.findViewById<TextView>(R.id.tv_settings).setOnClickListener(this)
        //登录
        view!!.findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        //关注数
        view!!.findViewById<LinearLayout>(R.id.ly_follow).setOnClickListener(this)
        //粉丝数
        view!!.findViewById<ConstraintLayout>(R.id.ly_fans).setOnClickListener(this)
        //获取点赞数
        view!!.findViewById<LinearLayout>(R.id.ly_praise).setOnClickListener(this)

        view!!.findViewById<ConstraintLayout>(R.id.ly_user_info).setOnClickListener(this)
        //QQ群
        view!!.findViewById<TextView>(R.id.tv_join_qq_group).setOnClickListener(this)
        //消息通知
        view!!.findViewById<ImageView>(R.id.iv_message).setOnClickListener(this)

        view!!.findViewById<SuperTextView>(R.id.tv_message).setOnClickListener(this)

        view!!.findViewById<TextView>(R.id.tv_invite_code).setOnClickListener(this)

        view!!.findViewById<TextView>(R.id.tv_task_center).setOnClickListener(this)

        view!!.findViewById<TextView>(R.id.tv_user_entry).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared after the reload, so later resumes do not fetch again until it is
        // set once more.
        if (needsRefresh) {
            presenter.loadUserData()
            needsRefresh = false
        }
    }

    /**
     * Branches wrapped in runIfLoggedIn go through that helper first; the others navigate
     * unconditionally.
     */
    override fun onViewClick(v: View) {
        when (v.id) {
            R.id.tv_task_center -> {
                runIfLoggedIn {
                    navigate("/usercenter/mytaskcenter/activity")
                }

            }
            R.id.tv_my_post -> {
                runIfLoggedIn {
                    navigate("/ucenter/activity/my_post_activity")
                }
            }
            R.id.tv_my_topic -> {
                runIfLoggedIn {
                    navigate("/ucenter/my/topic/activity")
                }
            }
            R.id.tv_login -> {
                navigate("/ucenter/activity/login")
            }
            R.id.ly_user_info, R.id.iv_user_home_avatar -> {
                //查看用户个人信息
                navigate("/ucenter/activity/profile_detail")
            }
            R.id.tv_history_record -> {
                //代表点击了用户的浏览记录按钮
                navigate("/ucenter/activity/history_record")
                // The statistics event is sent after navigation starts, so it is sent on every
                // tap.
                UmengStatisticsMgr.trackUserBrowser()
            }
            R.id.tv_favorite -> {
                //代表点击用户收藏
                navigate("/content/activity/favorite")
                UmengStatisticsMgr.trackUserCollection()
            }
            R.id.tv_feedback -> {
                //意见反馈
                navigate("/user/activity/feed_back")
            }
            R.id.tv_settings -> {
                navigate("/ucenter/activity/settings")
                UmengStatisticsMgr.trackUserSetting()
            }
            R.id.tv_share_app -> {
                // Nothing is shared here; the share popup is built in showApkUpdate from
                // JhApkInfo.share_info.
                presenter.loadGlobalData(context!!)
            }
            // The follow list and the fans list are the same users_list screen, told apart only by
            // data_for: 2 here and 1 for fans.
            R.id.ly_follow -> {
                //代表用户点击了关注数
                ARouter.getInstance().build("/ucenter/activity/users_list")
                    .withInt("data_for", 2)
                    .navigation()
            }
            R.id.ly_fans -> {
                // The stored count is zeroed first and then read back, so updateNewFansBadge gets
                // 0 and hides the badge before the list opens.
                SPUtils.getInstance().put("local_new_fans_count", 0)
                updateNewFansBadge(SPUtils.getInstance().getInt("local_new_fans_count"))
                ARouter.getInstance().build("/ucenter/activity/users_list")
                    .withInt("data_for", 1)
                    .navigation()
            }
            R.id.ly_praise -> {
                //代表点击了赞的次数
                val result = view!!.findViewById<TextView>(R.id.tv_praise_count).text.toString()
                val name = view!!.findViewById<TextView>(R.id.tv_user_home_nickname).text.toString()
                DialogUtils.showHtmlDialog(activity, name, result)
            }
            R.id.tv_join_qq_group -> {
                val qqApi = UmengVendorMgr.getShareApi()
                // Joining the QQ group only opens when the QQ client is installed; otherwise only
                // a toast appears.
                if (qqApi.isInstall(activity, SHARE_MEDIA.QQ)) {
                    navigate("/ucenter/join/qqactivity")
                } else {
                    showToast("请先安装QQ")
                }
            }
            R.id.iv_message -> {
                runIfLoggedIn {
                    navigate("/message/msg/activity")
                }
            }
            // The message icon and the message text open the same screen, with the same login
            // check.
            R.id.tv_message -> {
                runIfLoggedIn {
                    navigate("/message/msg/activity")
                }
            }
            R.id.tv_invite_code -> {
                runIfLoggedIn {
                    navigate("/ucenter/activity/exchange_code")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserDataChanged(d: UserEvent) {
        // A login-group event shows the logged-in panel; a logout-group event shows the logged-out
        // panel and clears writeStatus.
        if (d.loginGroupEvent()) {
            //是否展示登录的信息
            presenter.showLoggedInPanel(getContentView2())
        } else if (d.logoutGroupEvent()) {
            //是否展示退出后的信息
            presenter.showLoggedOutPanel(getContentView2())
            writeStatus = 0
        }

        // Event types 2 and 8 also force the logged-in panel, even when the group check above has
        // already shown it.
        when (d.eventType) {
            2 -> {
                presenter.showLoggedInPanel(getContentView2())
            }
            8 -> {
                presenter.showLoggedInPanel(getContentView2())
            }
        }
        // Every UserEvent ends with a reload, whatever its type.
        presenter.loadUserData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUserStatusChanged(d: UserStatusEvent) {
        presenter.loadUserData()
    }

    override fun showRedPoint(point: RedPointBean) {
    }

    override fun showApkUpdate(apkInfo: JhApkInfo) {
        val share = apkInfo.share_info
        // The popup gets an empty string as its first text argument; title, description and link
        // all come from share_info.
        UmengVendorMgr.showSharePopup(
            activity,
            "",
            share.share_title,
            share.share_desc,
            share.share_url
        )
    }

    override fun showUserCenter(userCenter: UserCenterModel) {
        // The follow and fans counts are shown as received, with no fallback for empty values.
        view!!.findViewById<TextView>(R.id.tvFollowCount).text = userCenter.follow_count
        view!!.findViewById<TextView>(R.id.tvFansCount)
            .text = userCenter.fans_count
        // TextUtils.isEmpty is true for null as well as "", so a missing praise count shows "0",
        // while "12" shows as "12".
        view!!.findViewById<TextView>(R.id.tv_praise_count).text =
            if (TextUtils.isEmpty(userCenter.point_praise)) {
                "0"
            } else {
                userCenter.point_praise
            }

        // The invite code entry is shown only while isExchangeCodeEntryShown is true.
        view!!.findViewById<TextView>(R.id.tv_invite_code).visibility =
            if (userCenter.isExchangeCodeEntryShown) View.VISIBLE else View.GONE

        writeStatus = userCenter.is_write
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun exchangeSuccess(event: CodeExchangeSuccessEvent) {
        // The entry is hidden at once; the reload can show it again if showUserCenter then gets
        // isExchangeCodeEntryShown as true.
        view!!.findViewById<TextView>(R.id.tv_invite_code).visibility = View.GONE
        // 再调一遍接口
        presenter.loadUserData()
    }

    override fun onBeforeViewCreated() {
        super.onBeforeViewCreated()
    }

    override fun addTopPadding(statusBarHeight: Int) {
        // Posting delays the work until the view is laid out, so the layout params below are
        // already set.
        getContentView2().post {
            try {
                // 填充状态栏
                val params = view!!.findViewById<ArcHeadImageView>(R.id.iv_user_home_bg).layoutParams as ViewGroup.MarginLayoutParams
                // The status bar height is added to the current height, so a second call would add
                // it again.
                params.height += statusBarHeight
                view!!.findViewById<ArcHeadImageView>(R.id.iv_user_home_bg).layoutParams = params

                // Both header panels keep their existing top padding plus the bar height: with 16
                // px of padding and a 24 px bar the result is 40 px. Left, right and bottom
                // padding are set to 0.
                view!!.findViewById<ConstraintLayout>(R.id.ly_user_login)
                    .setPadding(0, statusBarHeight + with(view!!.findViewById<ConstraintLayout>(R.id.ly_user_login)) {
                        topPadding
                    }, 0, 0)

                view!!.findViewById<ConstraintLayout>(R.id.ly_user_logout)
                    .setPadding(0, statusBarHeight + with(view!!.findViewById<ConstraintLayout>(R.id.ly_user_logout)) {
                        topPadding
                    }, 0, 0)
            } catch (e: Exception) {
                // Any failure, such as the view being gone when the posted block runs or a layout
                // params type that is not MarginLayoutParams, is only printed, and the header
                // keeps its old size.
                e.printStackTrace()
            }
        }
    }
}
