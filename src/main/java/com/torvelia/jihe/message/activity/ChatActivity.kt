/*
 * Runs a one-to-one chat screen with the user whose id arrives in the route, keeping the message
 * list in a ChatAdapter. Route extras fill the ChatListQuery, and the send paths go through the
 * presenter. Text is wrapped as a JSON array holding one ChatContentText. Images are picked after
 * a storage permission check and handed over by file path. Once showChatMedia gets the uploaded
 * image's url and size, it sends that as a JSON array holding one ChatContentImage. Each new
 * message reaches the list through showChatItem or a ChatEvent, and a keyboard listener moves the
 * send bar above the soft keyboard.
 */
package com.torvelia.jihe.message.activity

import android.Manifest
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.torvelia.base.abs.IUserOperation
import com.torvelia.base.activity.JBaseRefreshActivity
import com.torvelia.base.adapter.JAdapterEmptyOperator
import com.torvelia.base.annotation.Adapter
import com.torvelia.base.annotation.Presenter
import com.torvelia.base.event.ChatEvent
import com.torvelia.base.indicator.QueryIndicator
import com.torvelia.base.util.SoftKeyBroadManager
import com.torvelia.base.window.dialog.DialogUtils
import com.torvelia.base.window.popup.PopupUtils
import com.torvelia.data.manager.UserInfoMgr
import com.torvelia.data.model.bean.ChatListQuery
import com.torvelia.data.model.bean.ReportInfo
import com.torvelia.data.model.bean.content.ChatContentImage
import com.torvelia.data.model.bean.content.ChatContentText
import com.torvelia.data.model.bean.content.ChatItem
import com.torvelia.data.model.bean.content.ChatUser
import com.torvelia.data.model.bean.content.CommentImageItem
import com.torvelia.jihe.message.R
import com.torvelia.jihe.message.adapter.ChatAdapter
import com.torvelia.jihe.message.presenter.ChatPresenter
import com.torvelia.jihe.message.view.IChatView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.permissions.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.enabled

@Route(path = "/message/chat/activity")
@Presenter(ChatPresenter::class)
@Adapter(ChatAdapter::class)
class ChatActivity : JBaseRefreshActivity<IChatView, ChatPresenter>(),
    SoftKeyBroadManager.SoftKeyboardStateListener, IChatView {

    lateinit var mManager: SoftKeyBroadManager

    /**
     * Stays null until showChatUser runs; showPopup then falls back to the routed
     * userRelationType, receiveUserId and nickName.
     */
    private var chatUser: ChatUser? = null

    /**
     * Routed default, overwritten by showChatCount; only read by showPopup when chatUser is still
     * null.
     */
    @JvmField
    @Autowired(name = "user_relation_type")
    var userRelationType: Int = 0

    /**
     * Peer user id: it becomes the query's receive_uid, the target of every send and the sender
     * filter for incoming ChatEvents.
     */
    @JvmField
    @Autowired(name = "receive_user_id")
    var receiveUserId: String = ""          // 接受消息的Id

    @JvmField
    @Autowired(name = "nickname")
    var nickName: String = ""

    private val gson = Gson()

    override fun isRefreshing(): Boolean = false

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadingMore(): Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.messageLayout08
    }

    /**
     * Left empty on purpose, so no empty-state image or text is set for the chat list.
     */
    override fun setEmptyOperator(empty: JAdapterEmptyOperator) {
    }

    /**
     * Only pull-to-refresh is enabled here; load-more is switched off and isLoadingMore always
     * reports false.
     */
    override fun isLoadMoreEnabled(): Boolean = false
    override fun hasToolbar(): Boolean = true
    override fun hasMoreData(): Boolean = true

    override fun getQueryIndicator(): QueryIndicator {
        return getChatQueryIndicator()
    }

    /**
     * Casts the base indicator, so it throws ClassCastException if the base class built something
     * other than a ChatListQuery.
     */
    fun getChatQueryIndicator(): ChatListQuery {
        return super.getQueryIndicator() as ChatListQuery
    }

    override fun injectRouteParams() {
        super.injectRouteParams()
        // Inject after super.injectRouteParams() but before filling the query, so receive_uid gets the
        // routed id and not the default empty string.
        ARouter.getInstance().inject(this)

        getChatQueryIndicator().receive_uid = receiveUserId
        getChatQueryIndicator().uid = UserInfoMgr.uid
    }

    override fun initContent() {
        super.initContent()
        getTitleBar().setLeftIcon(R.drawable.messageDrawable09)
        // mManager is lateinit and is used in onDestroy, so initContent must have run before the
        // activity is destroyed.
        mManager = SoftKeyBroadManager(getContentView2() as View)
        mManager.addStateListener(this)

        // The title is replaced only when a nickname was routed; showChatError can set it later
        // from the server side.
        if (!TextUtils.isEmpty(nickName)) {
            title = nickName
        }

        findViewById<ImageView>(R.id.iv_picture).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_send).setOnClickListener(this)

        findViewById<AppCompatEditText>(R.id.et_input).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Runs on every edit and re-reads the trimmed field, so input of only spaces, e.g. "
            // ", trims to "" and keeps send disabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val message = findViewById<AppCompatEditText>(R.id.et_input)
                    .text
                    .toString()
                    .trim()

                val send = findViewById<TextView>(R.id.tv_send)

                // 有内容时才允许发送
                send.enabled = !TextUtils.isEmpty(message)

            }

        })
    }

    override fun onViewClick(v: View) {

        // Views are compared by identity, looking each one up again on every click.
        if (v == findViewById<ImageView>(R.id.iv_picture)) {

            val rxPermission = RxPermissions(this)
            // The gallery opens only after the storage permission is granted.
            rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Boolean) {
                        // A denial arrives as false and is dropped silently, and errors are
                        // ignored as well.
                        if (!t) {
                            return
                        }
                        // 开启相册
                        PictureSelector.create(this@ChatActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .minSelectNum(0)
                            .imageSpanCount(4)
                            .selectionMode(1)
                            .previewImage(false)
                            .isCamera(true)
                            .imageFormat(".jpg")
                            .sizeMultiplier(0.5f)
                            .setOutputCameraPath("/CustomPath")
                            .enableCrop(false)
                            .compress(true)
                            .minimumCompressSize(100)
                            .synOrAsy(true)
                            .forResult(188)
                    }

                    override fun onError(e: Throwable) {
                    }
                })

        } else if (v == findViewById<TextView>(R.id.tv_send)) { // 发送消息

            var message = findViewById<AppCompatEditText>(R.id.et_input)
                .text
                .toString()
                .trim()

            // Example: "hi" becomes a Gson-serialised array with one ChatContentText whose content
            // is "hi".
            message = buildTextContent(message)

            // Sent with 0 as the fourth argument, where showChatMedia passes 2 for image content.
            presenter.sendTextMessage(this, receiveUserId, message, 0)

            // Disabled right after dispatch so the same text cannot be sent twice. showChatItem
            // keeps it off after clearing the field, and clearChat turns it back on.
            findViewById<TextView>(R.id.tv_send).enabled = false
        }
    }

    private fun buildTextContent(temp: String): String {
        // 组建消息
        val content = ChatContentText()
        content.content = temp
        val list = arrayListOf(content)

        return gson.toJson(list)
    }

    /**
     * Nests the image's url, size and dimensions in a CommentImageItem inside one
     * ChatContentImage, then serialises a single-element list.
     */
    private fun buildImageContent(imageUrl: String, width: Int, height: Int, size: Int): String {

        val content = ChatContentImage()
        val image = CommentImageItem()
        image.url = imageUrl
        image.size = size
        image.width = width
        image.height = height

        content.image = image

        val list = arrayListOf(content)

        return gson.toJson(list)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful pick with request code 188 is handled; cancelled or other results fall
        // through without action.
        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    188 -> { // 图片选择结果回调
                        val selectList = PictureSelector.obtainMultipleResult(data)

                        // With maxSelectNum(1) the list holds at most one entry; its compressed
                        // path is used because compression was requested when the picker opened.
                        if (selectList != null && selectList.size > 0) {
                            val file = selectList[0].compressPath
                            presenter.sendImageMessage(this, file)
                        }
                    }
                }
            }
        }
    }

    /**
     * Image messages go through the same sendTextMessage as text, with the JSON image content,
     * type 2 and the width and height passed again separately.
     */
    override fun showChatMedia(imageUrl: String, width: Int, height: Int, size: Int) {
        val content = buildImageContent(imageUrl, width, height, size)
        presenter.sendTextMessage(this, receiveUserId, content, 2, width, height)
    }

    override fun showChatItem(chatItem: ChatItem) {

        // Clearing the field fires the text watcher, which disables send as well; the explicit
        // disable below keeps it off either way.
        findViewById<AppCompatEditText>(R.id.et_input).setText("")
        findViewById<TextView>(R.id.tv_send).enabled = false

        (getRefreshAdapter() as ChatAdapter).addData(chatItem)
        // Scrolls to the last index, e.g. with 5 items it scrolls to position 4.
        getRecyclerView().scrollToPosition((getRefreshAdapter() as ChatAdapter).dataSize - 1)
    }

    override fun clearChat() {
        // Only re-enables the send button; the input text is left as it was.
        findViewById<TextView>(R.id.tv_send).enabled = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChatDataChange(e: ChatEvent) {
        // Appends only messages sent by the current peer to the signed-in user, so the user's own
        // echoes and other conversations are skipped. The == true checks are needed because the
        // safe calls give null when item is null.
        if (e.item != null && e.item?.uid.equals(receiveUserId) == true && e.item?.receive_uid.equals(
                UserInfoMgr.uid
            ) == true) {
            (getRefreshAdapter() as ChatAdapter).addData(e.item!!)
            getRecyclerView().scrollToPosition((getRefreshAdapter() as ChatAdapter).dataSize - 1)
        }
    }

    override fun showChatError(nickname: String) {

        if (!TextUtils.isEmpty(nickname)) {
            title = nickname
        }
    }

    override fun onDestroy() {
        // Detaches from the keyboard manager before the base teardown, so it relies on initContent
        // having set mManager.
        mManager.removeStateListener(this)
        super.onDestroy()
    }

    override fun onKeyboardHidden() {

        // The bar's bottom margin follows the keyboard: 0 when hidden, the keyboard height when
        // shown. Assigning layoutParams back is what applies the new margin.
        val layoutParams = findViewById<ConstraintLayout>(R.id.send_layout).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = 0

        findViewById<ConstraintLayout>(R.id.send_layout).layoutParams = layoutParams
    }

    override fun onKeyboardShown(keyboardHeight: Int) {
        val layoutParams = findViewById<ConstraintLayout>(R.id.send_layout).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = keyboardHeight

        findViewById<ConstraintLayout>(R.id.send_layout).layoutParams = layoutParams
    }

    override fun showChatUser(userInfo: ChatUser) {
        chatUser = userInfo
    }

    override fun showChatCount(userRelationType: Int) {
        this.userRelationType = userRelationType
    }

    override fun onMenuItemClick(menuItem: MenuItem) {
        showPopup()
    }

    private fun showPopup() {

        // A local copy of the nullable field, so the popup callbacks capture one fixed value and
        // can smart-cast it.
        val chatUser = chatUser
        // Values loaded into chatUser take priority, e.g. a loaded relation type wins over the
        // routed one; each falls back to the routed extra when chatUser is null.
        val userType: Int = chatUser?.userRelationType ?: userRelationType
        val uid: String = chatUser?.uid ?: receiveUserId
        val nickname = chatUser?.nickname ?: nickName

        PopupUtils.showUserOperationPopup(
            this,
            userType,
            object : IUserOperation {
                override fun onReport() {
                    // The uid is passed in two places and the avatar falls back to an empty string
                    // when chatUser is null or has no head.
                    val reportInfo = ReportInfo(
                        uid,
                        "",
                        chatUser?.head ?: "",
                        nickname,
                        "",
                        7,
                        uid
                    )

                    // The report screen gets the ReportInfo as a serialised object extra under the
                    // key "object".
                    ARouter.getInstance()
                        .build("/old/activity/report")
                        .withObject("object", reportInfo)
                        .navigation()
                }

                override fun onUnfollow() {

                    // 关系类型为 2 时直接修改，否则先弹确认框
                    if (userType == 2) {
                        presenter.changeUserRelation(uid, true)
                    } else {
                        showConfirmDefriendDialog(uid)
                    }
                }
            }
        )
    }

    /**
     * The listener handed to the dialog calls changeUserRelation with false, while the direct path
     * in onUnfollow passes true.
     */
    private fun showConfirmDefriendDialog(uid: String) {

        DialogUtils.showMessageDialog(
            this,
            getString(R.string.messageString2),
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.changeUserRelation(uid, false)
                }
            }
        )
    }
}
