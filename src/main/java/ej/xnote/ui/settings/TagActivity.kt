package ej.xnote.ui.settings

import ej.xnote.ui.base.BaseCheckFingerPrintActivity

/** Tag management; its screen is built by the settings issue. */
class TagActivity : BaseCheckFingerPrintActivity()
