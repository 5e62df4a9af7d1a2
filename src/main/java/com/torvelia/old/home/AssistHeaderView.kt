/*
 * Vertical header that holds one inflated version-notice banner. It shows the banner only when the
 * first banner id is newer than the id last saved for the current helper id. bindModule stores the
 * header info and runs updateVersionBanner. Tapping the banner's R.id.brq text saves that id and
 * reruns the update, which then hides the banner. Seen ids are kept in preferences under
 * "recordGameAny" as a JSON map from helper id to banner id. bindModule must run before any tap,
 * because the tap handler dereferences headerInfo.
 */
package com.torvelia.old.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils.dp2px
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.torvelia.data.manager.JAssistMgr
import com.torvelia.data.model.bean.AssistHeaderInfo
import com.torvelia.data.model.bean.ModuleBean
import com.torvelia.data.model.bean.VersionBannerInfo
import com.torvelia.data.sp.PreferManager
import com.torvelia.old.R

/**
 * 描述：助手头部控件（版署通知）
 */

class AssistHeaderView constructor(context: Context?)
    : LinearLayout(context) {

    /**
     * Assigned once in init. It is also the layout's only child, so getChildAt(0) below refers to
     * it.
     */
    private var versionBannerView: View
    private  var headerInfo: AssistHeaderInfo? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(dp2px(10f), dp2px(12f), dp2px(10f), 0)
        orientation = VERTICAL

        setBackgroundResource(R.color.LW)

        versionBannerView = initVersionBanner(context)

    }

    //  初始化版署通知
    private fun initVersionBanner(context: Context?): View {
        val  view = inflate(context, R.layout.brQ, null).apply {
            // Inside apply, addView resolves to this LinearLayout, so the inflated banner becomes
            // child 0.
            addView(this)
            findViewById<TextView>(R.id.brq).setOnClickListener {
                // Saving the shown id makes the next comparison equal, so the update that follows
                // hides the banner.
                saveGameAnaData(headerInfo!!.versionBannerInfoList!![0].id)
                updateVersionBanner(headerInfo!!)
            }
            setOnClickListener {}// 消费点击事件
        }
        return view
    }



    override fun onAttachedToWindow() {
        super.onAttachedToWindow()


    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }

    //  更新版署通知展示
    private fun showVersionTitle(info: VersionBannerInfo) {
        versionBannerView.findViewById<TextView>(R.id.tv_content).text = info.title

    }

    //外部调用的接口刷新通知状态
    fun bindModule(data: ModuleBean) {

        headerInfo = data.headerInfo

        updateVersionBanner(headerInfo!!)
    }

    private fun updateVersionBanner(it: AssistHeaderInfo) {

            // With a null or empty list nothing changes, and the banner keeps its previous
            // visibility and height.
            if (it.versionBannerInfoList!= null && !it.versionBannerInfoList!!.isEmpty()) {

                  // Ids are compared by length first, then as strings, so "10" sorts after "9". An empty
                  // stored id lets any non-empty id show the banner.
                  val newId = it.versionBannerInfoList!![0].id
                  val seenId = loadGameAnaData()
                  if (newId.length > seenId.length || (newId.length == seenId.length && newId > seenId)) {
                      layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                      getChildAt(0).visibility = View.VISIBLE
                      showVersionTitle(it.versionBannerInfoList!![0])
                      setPadding(paddingLeft, dp2px(12f), paddingRight, 0)
                  }
                  else {
                      // Equal ids, such as "12" stored and "12" received, land here: the child is
                      // hidden, the top padding is cleared and the height drops to 1.
                      getChildAt(0).visibility = View.GONE
                      setPadding(paddingLeft, dp2px(0f), paddingRight, 0)
                      layoutParams.height = 1
                  }

            }
        }



    private fun loadGameAnaData(): String {

        var gson = Gson()

        var map = HashMap<String, String>()
        val recordJson = PreferManager.getDefaultPreferences<String>().setKey("recordGameAny").setDefaultValue("").get()


        if (!StringUtils.isEmpty(recordJson)) {
            map = gson.fromJson<HashMap<String, String>>(recordJson, LoadGameAnaDataType().type)
          }

        // Gson returns null when the stored JSON is the literal null, so this falls back to an
        // empty map.
        if (map == null) {
            map = HashMap()
        }

      return  if (map.containsKey(JAssistMgr.getHelperId()))
           map[JAssistMgr.getHelperId()]!!
        else ""
    }


    private fun saveGameAnaData(id:String) {
        var gson = Gson()

        var map = HashMap<String, String>()
        val recordJson = PreferManager.getDefaultPreferences<String>().setKey("recordGameAny").setDefaultValue("").get()

        if (!StringUtils.isEmpty(recordJson)) {
            map = gson.fromJson<HashMap<String, String>>(recordJson, SaveGameAnaDataType().type)
        }

        // The whole map is read, updated and written back, so ids saved for other helper ids are
        // kept while the current helper's entry is overwritten.
        map.put(JAssistMgr.getHelperId(), id)

        PreferManager.getDefaultPreferences<String>().setKey("recordGameAny").setValue(gson.toJson(map)).save()
    }

}
