package ej.xnote.ui.user

import ej.xnote.ui.base.BaseCheckFingerPrintActivity

/** Account and sign-in; its screen is built by the account issue. */
class UserActivity : BaseCheckFingerPrintActivity()
