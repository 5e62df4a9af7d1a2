/*
 * Holds one tool entry with its link, icon and owning game, as an IBaseLink subclass.
 */
package com.torvelia.data.model.bean

class ToolListItem(var tool_id:String,
                   var tool_name:String,
                   var tool_icon:String,
                   var tool_url:String,
                   var game_id:String,
                   var game_name:String,
                   var descriptioin:String) : IBaseLink() {
}
