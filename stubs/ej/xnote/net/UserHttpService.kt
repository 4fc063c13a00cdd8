// Stand-in for the user server's HTTP API (retrofit service): only the head-image download, done with a plain URL connection.
package ej.xnote.net

import java.io.InputStream
import java.net.URL

class UserHttpService {
    class Body(private val url: String) {
        fun byteStream(): InputStream = URL(url).openStream()
    }

    class Response(private val body: Body?) {
        fun body(): Body? = body
    }

    class Call(private val url: String) {
        fun execute(): Response = Response(Body(url))
    }

    fun getUserHeadImage(url: String): Call = Call(url)
}
