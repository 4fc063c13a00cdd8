/*
 * Holds one constant, the server's base URL, nested under CompanyServer.
 */
package ej.xnote.utils

object Constants {
    object CompanyServer {
        const val URL = "https://vendor-site.example/"
    }
}
