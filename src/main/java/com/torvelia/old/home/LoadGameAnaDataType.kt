/*
 * Gson type token capturing HashMap<String, String>, used when reading seen banner ids.
 */
package com.torvelia.old.home

import com.google.gson.reflect.TypeToken

class LoadGameAnaDataType : TypeToken<HashMap<String, String>>()
