/*
 * Adds a module item id string to what IBaseLink holds.
 */
package com.torvelia.data.model.bean;

public class ModuleChildInfo extends IBaseLink {

    public String modules_child_id;  // 模块项id
}
