/*
 * Sends the anthology and special-column requests: two detail loaders that share the fixed value
 * -16777216, and three editing calls that are each marked with a companion constant. Each method
 * builds a request the same way: it attaches this model, sets the API call, sets the mark, then
 * calls request(). The order of withColor and withFlowable differs between methods, and the chains
 * do not depend on that order.
 */
package com.torvelia.content.model

import com.torvelia.base.abs.IModelPresenterBridge
import com.torvelia.data.model.JBaseModel
import com.torvelia.data.model.bean.AnthologyQueryIndicator
import com.torvelia.network.NetRequest

class AnthologyModel(bridge: IModelPresenterBridge) : JBaseModel(bridge) {
    fun loadCourseIndex(query: AnthologyQueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.getCourseIndex(query))
            .withColor(-16777216)
            .request()
    }

    fun loadSpecialDetail(query: AnthologyQueryIndicator) {
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(NetRequest.apiDefiner.getSpecialDetail(query))
            .withColor(-16777216)
            .request()
    }

    /**
     * All three arguments go to includeOrRemoveSpecial unchanged, and isOperate is an Int, so the
     * caller chooses the include or remove code itself.
     */
    fun includeOrRemoveSpecial2(courseId:String, artId:String, isOperate:Int){
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withColor(INCLUDE_OR_REMOVE_SPECIAL)
            .withFlowable(NetRequest.apiDefiner.includeOrRemoveSpecial(courseId,artId,isOperate))
            .request()
    }


    /**
     * courseIds is one String handed as is to deleteSpecialIndex, so joining several ids into it
     * is left to the caller.
     */
    fun deleteSpecialIndex2(courseCatalogId:Int,courseIds:String){
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withColor(DELETE_COURSE_SPECIAL_CATALOG_INDEX)
            .withFlowable(NetRequest.apiDefiner.deleteSpecialIndex(courseCatalogId,courseIds))
            .request()
    }

    /**
     *
     * @param courseId 专栏id
     * @param postsId 帖子id
     * @param mode 0表示移除文章 1表示新增文章
     */
    fun addOrRemovePosts(courseId: String,postsId: String,mode:Boolean){
        // The Boolean mode is turned into the Int the API expects: true sends 1 (add the post) and
        // false sends 0 (remove it). For example, addOrRemovePosts("c1", "p9", false) calls
        // postsAddOrRemove("c1", "p9", 0).
        NetRequest.newRequestBuilder()
            .withModel(this)
            .withFlowable(getApiDefiner().postsAddOrRemove(courseId,postsId,if (mode) 1 else 0))
            .withColor(ADD_OR_REMOVE_POSTS)
            .request()
    }

    companion object {
        /**
         * Marks passed to withColor by the editing methods above, so that their responses can be
         * told apart from the detail loads.
         */
        const val INCLUDE_OR_REMOVE_SPECIAL = 0x01
        const val DELETE_COURSE_SPECIAL_CATALOG_INDEX = 0x02
        const val ADD_OR_REMOVE_POSTS=0X01
    }
}
