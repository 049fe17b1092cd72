/*
 * Wraps org.json parsing so that parse failures do not throw. parseJson2 falls back to a new empty
 * JSONObject, and isEmpty2 treats anything unparsable as empty; both log their input.
 */
package com.tencent.tetrack.common

import org.json.JSONObject

class JsonUtils {

    companion object {

        fun parseJson2(json: String?): JSONObject {
            Loger.log("JsonUtils",
                    "-->parseJson()--1--input json:$json")
            var jsonObject: JSONObject
            try {
                jsonObject = JSONObject(json)
            } catch (e: Throwable) {
                Loger.log("JsonUtils",
                        "-->parseJson()--2--Exception:$e")
                jsonObject = JSONObject()
            }
            return jsonObject
        }
        /**
         * Returns false only when the input parses as a JSON object with at least one key. {"a":1}
         * gives false, while {}, plain text and a JSON array all give true.
         */
        fun isEmpty2(json: String?): Boolean {
            Loger.log("JsonUtils",
                    "-->isEmpty()--1--input json:$json")
            var ret = true
            try {
                val jsonObject = JSONObject(json)
                ret = (jsonObject.length() <= 0)
            } catch (e: Throwable) {
                Loger.log("JsonUtils",
                        "-->isEmptyOrNull()--2--Exception:$e")
            }
            return ret
        }
    }

}
