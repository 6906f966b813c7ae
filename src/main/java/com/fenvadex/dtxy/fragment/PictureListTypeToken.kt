/*
 * Gson type token for decoding the cached picture names as List<String>.
 */
package com.fenvadex.dtxy.fragment

import com.google.gson.reflect.TypeToken

class PictureListTypeToken : TypeToken<List<String>>() {}
