// Stand-in for the sign-in and billing server: knows only the accounts a test registers (none by default).
package ej.xnote.net

import ej.xnote.vo.User
import ej.xnote.vo.UserGoods

object AccountServer {
    private val users = mutableMapOf<String, User>()
    private val goods = mutableMapOf<String, List<UserGoods>>()

    /** The account signed in under [token], or null when the server knows no such login. */
    @Synchronized
    fun getUserInfo(token: String): User? = users[token]

    /** The goods bought by the account behind [token]; none unless a test registered some. */
    @Synchronized
    fun getUserGoods(token: String): List<UserGoods> = goods[token] ?: emptyList()

    @Synchronized
    fun register(token: String, user: User, bought: List<UserGoods> = emptyList()) {
        user.token = token
        users[token] = user
        bought.forEach { it.token = token }
        goods[token] = bought
    }

    @Synchronized
    fun clear() {
        users.clear()
        goods.clear()
    }
}
