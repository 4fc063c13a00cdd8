// The code's name for a JSON array builder: org.json's JSONArray, with a(x) to add.
package f.b.a

import org.json.JSONArray

class g_2 : JSONArray() {
    fun a(value: Any?): g_2 = apply { put(value) }
}
