package ej.xnote.vo

/** An offered update: version, isUpdate (-1 none, 0 optional, 1 forced), what is new, where to get it. */
class AppUpdateResult(var version: String? = null, var isUpdate: Int = -1, var content: String? = null, var url: String? = null)

/** The server's answer to the update check. */
class AppUpdateResponse(var result: AppUpdateResult? = null)
