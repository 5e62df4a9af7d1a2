/*
 * Gson-backed SerializationService that ARouter finds through the /service/json route: object2Json
 * writes object extras as JSON, and json2Object or parseObject reads them back.
 */
package com.torvelia.interceptor.router

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Carries route extras given as objects (withObject) and fills @Autowired object fields, as JSON.
 */
@Route(path = "/service/json")
class JsonSerializationService : SerializationService {

    private val gson = Gson()

    override fun init(context: Context?) {}

    override fun <T : Any?> json2Object(input: String?, clazz: Class<T>?): T = gson.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = gson.toJson(instance)

    /**
     * Takes a full Type, so a generic target such as a list keeps its element type, which the
     * Class overload above cannot express.
     */
    override fun <T : Any?> parseObject(input: String?, clazz: Type?): T = gson.fromJson(input, clazz)
}
