/*
 * Gson type token capturing HashMap<String, String>, used to parse stored ids before saving.
 */
package com.torvelia.old.home

import com.google.gson.reflect.TypeToken

class SaveGameAnaDataType : TypeToken<HashMap<String, String>>()
