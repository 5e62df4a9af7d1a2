/*
 * Paged request parameters that add game_id, m_id, m_type and data_type strings to the base query.
 */
package com.torvelia.base.indicator

class BlockMoreQuery:QueryIndicator(){
    var game_id = ""

    var m_id= ""

    var m_type : String = ""

    var data_type =""
}
