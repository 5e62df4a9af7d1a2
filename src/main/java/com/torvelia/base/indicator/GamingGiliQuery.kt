/*
 * Paged query parameters narrowed to one game through game_id.
 */
package com.torvelia.base.indicator

class GamingGiliQuery:QueryIndicator(){
    var game_id = ""
}
