package ej.xnote.ui.easynote.home

import ej.xnote.ui.base.BaseCheckFingerPrintActivity

/** The recycle bin (records with deleteState 1); its screen is built by the settings issue. */
class RecyclerBinActivity : BaseCheckFingerPrintActivity()
