/*
 * Holds lists of users, content entries and word strings from a search. Each list stays null until
 * it is assigned.
 */
package com.torvelia.data.model.bean.content.search

import com.torvelia.data.model.bean.content.special.RelativeContentBean
import com.torvelia.data.model.bean.ucenter.UsersListBean

import java.io.Serializable

class SearchObjBean : Serializable {
    var user: ArrayList<UsersListBean>? = null
    var content: ArrayList<RelativeContentBean>? = null
    var words: ArrayList<String>? = null
}
