/*
 * Serializable pairing of one GameInfo with a mutable list of ToolListItem entries.
 */
package com.torvelia.data.model.bean

import java.io.Serializable
import java.util.ArrayList

class GameIndexEntity(var game_info: GameInfo, var tool_list: ArrayList<ToolListItem>) : Serializable
