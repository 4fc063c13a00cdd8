package ej.xnote.ui.settings

import ej.easyjoy.easynote.cn.R

/** The user agreement, read from its asset; back returns 10015 to the about page. */
class UserAgreementActivity : PrivacyActivity() {
    override val assetName = "settings_user_agreement.txt"
    override val titleRes = R.string.settings_agreement_title
    /**
     * The code handed back to the opener when this page closes with back.
     */
    override val backResultCode = 10015
}
