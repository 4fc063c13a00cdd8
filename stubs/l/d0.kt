// The code's name for OkHttp's ResponseBody (com.squareup.okhttp3:okhttp).
package l

typealias d0 = okhttp3.ResponseBody
