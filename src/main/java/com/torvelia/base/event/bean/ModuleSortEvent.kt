/*
 * Holds a replaceable ArrayList of Sort entries passed in at construction.
 */
package com.torvelia.base.event.bean

import com.torvelia.data.model.bean.Sort

class ModuleSortEvent(var sortArray: ArrayList<Sort>)
