/*
 * Wraps a replaceable list of games in a Serializable model.
 */
package com.torvelia.data.model.bean

import com.torvelia.data.model.bean.ucenter.GameBean
import java.io.Serializable
import java.util.ArrayList

class GameModel(var game_list: ArrayList<GameBean>) : Serializable
