/*
 * Paged query whose nullable m_id starts as the string "0".
 */
package com.torvelia.base.indicator

class WikiListQuery:QueryIndicator(){
    var m_id:String? = "0"
}
