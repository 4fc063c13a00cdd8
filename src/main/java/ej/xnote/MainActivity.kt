/*
 * Runs the app's home screen: a left drawer fragment beside a main area that holds either the note
 * list or the checker list, chosen by a stored mode. onCreate wires the title-bar buttons and the
 * checker picker, restores that mode and starts observing the user's records and check items,
 * whose counts feed the drawer. On each onResume with a stored token, resumeSync runs on the IO
 * dispatcher. It may adopt the user id the server returns, give ownerless records and tags to that
 * id, then refresh fragments, widgets and every observer on the main thread. The top-level helpers
 * read and write the activity's internal fields, and each observe helper detaches the previous
 * LiveData before replacing it, so one source at a time drives the drawer.
 */
package ej.xnote

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import ej.easyfone.easynote.Utils.ScreenListener
import ej.easyjoy.common.newAd.AdListener
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.databinding.ActivityMainBinding
import ej.xnote.ui.base.BaseCheckFingerPrintActivity
import ej.xnote.ui.easynote.home.CheckWidgetProvider
import ej.xnote.ui.easynote.home.CheckWidgetProvider1
import ej.xnote.ui.easynote.home.HomeViewModel
import ej.xnote.ui.easynote.home.NoteCheckerFragment
import ej.xnote.ui.easynote.home.NoteRecordAdapter
import ej.xnote.ui.easynote.home.NoteRecordFragment
import ej.xnote.ui.easynote.home.RecordWidgetProvider
import ej.xnote.ui.easynote.home.TextWidgetProvider
import ej.xnote.ui.easynote.home.TextWidgetProvider1
import ej.xnote.ui.easynote.home.drawer.DrawerLeftFragment
import ej.xnote.ui.user.TipsDialogFragment
import ej.xnote.vo.CheckItem
import ej.xnote.vo.Record
import ej.xnote.vo.User
import ej.xnote.vo.UserGoods
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The drawer is found by id through drawer() and the list through getCurrentFragment on every use.
 * Neither is cached, so a mode switch is seen at once.
 */
class MainActivity : BaseCheckFingerPrintActivity() {

    lateinit var binding: ActivityMainBinding
    /**
     * Set when the user opens the drawer from the title button or hides the tips. From then on,
     * observeUserGoodsOf keeps the subscription-end tips hidden for this activity's life, even
     * when goods data changes again.
     */
    var tipsDismissed = false
    /**
     * Delegated with by viewModels, so the factory lambda only runs when the view model is first
     * read.
     */
    val mViewModel: HomeViewModel by viewModels { viewModelFactory }

    /**
     * Re-read from preferences in every onResume. resumeSync reads it again through
     * getUserTokenOf, so it has to be set before that coroutine starts.
     */
    internal var userToken: String? = null
    /**
     * Starts as the stored id. resumeSync may replace it with the id the server returns for the
     * token, and the observers are then rebuilt with the new value.
     */
    internal var userId: String? = null
    /**
     * Each of these holders is kept so the next observe call can remove its old observers first.
     * Otherwise a user change would leave the old user's data still driving the drawer.
     */
    internal var recordsLiveData: LiveData<List<Record>>? = null
    internal var userLiveData: LiveData<User>? = null
    internal var userGoodsLiveData: LiveData<List<UserGoods>>? = null
    /**
     * True when VIP goods exist but none is still in force. Only observeUserGoodsOf sets it.
     */
    internal var subscribeEndShown = false
    private var mainContentMode = 0
    private var checkerRecord: Record? = null
    private var screenListener: ScreenListener? = null
    internal var checkItemsLiveData: LiveData<List<CheckItem>>? = null
    /**
     * The picker's click callback passes an empty type together with the tapped record, which
     * pickChecker treats as showing that one checklist. The second callback ignores its arguments.
     */
    private val checkerRecordAdapter = NoteRecordAdapter({ pickChecker("", it) }, { _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before anything else, because the listeners, the drawer setup
        // and setMainContentMode all read it.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        userId = preferences.getString("note_user_id_key", "")
        binding.titleLeftButton.setOnClickListener(DrawerToggleOnClick(binding, this))
        binding.recordTypeButton.setOnClickListener(DrawerToggleClickListener(binding, this))
        binding.titleRightButton.setOnClickListener(MoreMenuClickListener(binding, this))
        // Both batch buttons act only while the checker list is shown; in note mode the as? cast
        // gives null and nothing happens.
        binding.batchButton.setOnClickListener { (getCurrentFragment(this) as? NoteCheckerFragment)?.toBatchEvent(true) }
        binding.exitBatchButton.setOnClickListener { (getCurrentFragment(this) as? NoteCheckerFragment)?.toBatchEvent(false) }
        binding.checkerTopView.setOnClickListener { toggleCheckerPicker() }
        binding.checkerBlankGroup.setOnClickListener { binding.checkerGroup.visibility = View.GONE }
        // The three fixed buttons pass a state name and no record, whereas the picker's adapter
        // passes a record with an empty type.
        binding.checkerAllButton.setOnClickListener { pickChecker("checker_all", null) }
        binding.checkerCheckedButton.setOnClickListener { pickChecker("checker_checked", null) }
        binding.checkerUncheckButton.setOnClickListener { pickChecker("checker_uncheck", null) }
        binding.checkerRecordRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.checkerRecordRecyclerView.adapter = checkerRecordAdapter
        drawer().setOnDrawerDismissListener(object : DrawerLeftFragment.OnDrawerDismissListener {
            override fun onDismiss() {
                binding.drawerLayout.closeDrawer(Gravity.LEFT)
            }
        })
        // A null theme becomes "" before it reaches setTheme.
        drawer().setTheme(preferences.getString("theme_key", "gray_theme") ?: "")
        // Begun here and unregistered in onDestroy. Of its events, only the home press does
        // anything.
        screenListener = ScreenListener(this).also { it.begin(ScreenStateListener()) }
        val mode = preferences.getInt("main_content_mode_key", 0)
        // setMainContentMode commits the fragment synchronously, so later calls in this method
        // already find the new list.
        setMainContentMode(mode)
        // Mode 0 shows the drawer's record title view. Every other stored value counts as checker
        // mode, matching setMainContentMode's else branch.
        if (mode == 0) drawer().showTitleViewOfRecordMode() else drawer().showTitleViewOfCheckerMode()
        drawer().notifyData(userId!!)
        // These observers start with the stored id. resumeSync rebuilds them if the id changes.
        observeRecordsOf(this, userId ?: "")
        observeCheckItemsOf(this, userId ?: "")
    }

    /** A stored login token is checked against the account server each time the screen shows. */
    override fun onResume() {
        super.onResume()
        userToken = PreferenceManager.getDefaultSharedPreferences(this).getString("note_user_token_key", "")
        // Without a token no sync runs, so the id and observers set in onCreate remain.
        if (!TextUtils.isEmpty(userToken)) {
            // The token is boxed so resumeSync reads the value it had at launch, even if a later
            // onResume reassigns userToken.
            val loginToken = Ref.ObjectRef<String?>()
            loginToken.element = userToken
            lifecycleScope.launch(Dispatchers.IO) { resumeSync(loginToken) }
        }
    }

    override fun onBackPressed() {
        // Back first closes an open drawer. Next, the checker fragment may consume the press; only
        // when neither applies does the default handling run.
        if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            binding.drawerLayout.closeDrawer(Gravity.LEFT)
            return
        }
        val fragment = getCurrentFragment(this)
        if (fragment is NoteCheckerFragment && fragment.onBackPress()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        screenListener?.unregisterListener()
        super.onDestroy()
    }

    /**
     * This is a plain cast, so the layout's left_fragment container must hold a DrawerLeftFragment
     * whenever this is called.
     */
    internal fun drawer() = supportFragmentManager.findFragmentById(R.id.left_fragment) as DrawerLeftFragment

    /** 0 = the note list, 1 = the checker list. */
    fun setMainContentMode(mode: Int) {
        mainContentMode = mode
        // A new fragment is created on every call, even when the mode is unchanged. commitNow then
        // swaps it in before this method goes on.
        val fragment: Fragment = if (mode == 0) NoteRecordFragment() else NoteCheckerFragment()
        supportFragmentManager.beginTransaction().replace(R.id.main_content_view, fragment).commitNow()
        // Note mode shows the type button and the display name. Checker mode shows the checker
        // title and the batch button instead.
        binding.recordTypeButton.visibility = if (mode == 0) View.VISIBLE else View.GONE
        binding.displayNameView.visibility = if (mode == 0) View.VISIBLE else View.GONE
        binding.checkerTopView.visibility = if (mode == 0) View.GONE else View.VISIBLE
        binding.batchButton.visibility = if (mode == 0) View.GONE else View.VISIBLE
        // Re-sends the counts from the last loaded records. Before the first load the value is
        // null and nothing is sent.
        recordsLiveData?.value?.let { showRecordCounts(this, it) }
    }

    /**
     * Only forwarded in note mode; in checker mode the call does nothing.
     */
    fun showRecordByType2(type: Int) {
        (getCurrentFragment(this) as? NoteRecordFragment)?.showRecordByType(type)
    }

    fun showRecordByTag2(tagId: Long) {
        // The tag goes to whichever list is shown. If no fragment is present, nothing happens.
        when (val fragment = getCurrentFragment(this)) {
            is NoteRecordFragment -> fragment.showRecordByTag(tagId)
            is NoteCheckerFragment -> fragment.showCheckerTag(tagId)
        }
    }

    /** Shown once the drawer has closed. */
    fun showAudioConvertRecordDelayed(recordId: String?) {
        // After DRAWER_CLOSE_DELAY (300 ms) the note list is asked for type -1. In checker mode
        // nothing happens.
        binding.root.postDelayed({ showRecordByType2(-1) }, DRAWER_CLOSE_DELAY)
    }

    fun showCheckerModeDelayed(type: String?, recordId: String?) {
        // Delayed by the same 300 ms. The type and record id are passed on unchanged.
        binding.root.postDelayed({
            (getCurrentFragment(this) as? NoteCheckerFragment)?.showCheckerMode(type, recordId)
        }, DRAWER_CLOSE_DELAY)
    }

    /** The checker picker lists the user's checklists whose items checker mode shows (type holding a 3, a record id). */
    private fun toggleCheckerPicker() {
        // A second tap on the top view closes the picker.
        if (binding.checkerGroup.visibility == View.VISIBLE) {
            binding.checkerGroup.visibility = View.GONE
            return
        }
        // Rebuilt from the latest records each time the picker opens. For example, types 13 and
        // 123 contain a 3 and are listed, type 12 is not, and records with a null or empty
        // recordId are dropped.
        checkerRecordAdapter.records = recordsLiveData?.value.orEmpty().filter { it.noteType.toString().contains("3") && !it.recordId.isNullOrEmpty() }
        checkerRecordAdapter.notifyDataSetChanged()
        binding.checkerGroup.visibility = View.VISIBLE
    }

    /** Shows the check items of one state ([record] null) or those of [record] (type ""), as the drawer's checker menus do. */
    private fun pickChecker(type: String, record: Record?) {
        binding.checkerGroup.visibility = View.GONE
        // Order matters here: the drawer stores and marks the type first, and then
        // clickCheckerType does the filtering, using the record id when there is a record.
        drawer().mCheckerType = type
        drawer().updateCheckerCheckedView(type)
        drawer().clickCheckerType(type, record?.recordId)
        setCheckerRecord(record)
        // A state pick restores the drawer's checker title view, while a record pick puts that
        // record's title in the top bar.
        if (record == null) drawer().showTitleViewOfCheckerMode() else setCheckerTopTitle(record.title)
    }

    fun setCheckerRecord(record: Record?) {
        checkerRecord = record
    }

    fun setCheckerTopTitle(title: String?) {
        binding.checkerTopTitleView.text = title
    }

    fun setCheckerTopVisibility(visibility: Int) {
        binding.checkerTopGroup.visibility = visibility
    }

    fun setDisplayName(name: String?) {
        binding.displayNameView.text = name
    }

    /** Batch mode swaps the title bar's buttons for the batch bar. */
    fun setBatchVisibility(isShow: Boolean) {
        binding.batchTitleView.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.exitBatchButton.visibility = if (isShow) View.VISIBLE else View.GONE
        binding.titleLeftButton.visibility = if (isShow) View.GONE else View.VISIBLE
        binding.titleRightGroup.visibility = if (isShow) View.GONE else View.VISIBLE
        // The checker top view is hidden while the batch bar shows and made visible again when
        // batch mode ends.
        binding.checkerTopView.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    fun setBatchTitle(title: String) {
        binding.batchTitleView.text = title
    }

    fun hideTipsViews() {
        // Sets the same flag as DrawerToggleOnClick, so the goods observer will not show the
        // subscription-end tips again.
        tipsDismissed = true
        binding.mainUserSubscribeEndTipsView.visibility = View.GONE
        binding.mainAppUpdateTipsView.visibility = View.GONE
    }

    fun isSubscribeEndShown(): Boolean = subscribeEndShown

    fun clearSearchView2() {
        (getCurrentFragment(this) as? NoteRecordFragment)?.clearSearch()
    }

    private suspend fun resumeSync(loginToken: Ref.ObjectRef<String?>) {
        var needNotify = false
        // Reads userToken rather than loginToken. onResume only launches this after finding the
        // token non-empty.
        val token = getUserTokenOf(this)!!
        // A failed lookup gives no id. The current id is then kept as it is.
        val userId = mViewModel.getUserIdByToken(token)
        // Only an id that differs from the current one is adopted. For example, with a current id
        // of "7" and a returned id of "42", the id becomes "42" and the migration below runs.
        if (userId != null && userId != getUserIdOf(this)) {
            needNotify = true
            setUserIdOf(this, userId)
        }
        if (needNotify) {
            // commit() writes synchronously, which is acceptable here on the IO thread, so the
            // next onCreate starts with this id.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("note_user_id_key", getUserIdOf(this)).commit()
            val records = mViewModel.getRecords("")
            // Each record with an empty owner is given the new id and saved one at a time.
            for (record in records) {
                if (TextUtils.isEmpty(record.recordUserId)) {
                    record.recordUserId = getUserIdOf(this)
                    mViewModel.updateRecord(record)
                }
            }
            val tags = mViewModel.getTags("")
            // A tag is added under the new id only when that user has no tag with the same id yet,
            // so repeated syncs add no duplicates.
            for (tag in tags) {
                tag.let {
                    val tmpTag = mViewModel.getTagById(getUserIdOf(this)!!, it.id)
                    if (tmpTag == null) {
                        it.userId = getUserIdOf(this)!!
                        mViewModel.addTag(it)
                    }
                }
            }
        }
        // UI work has to run on the main thread. This block runs whether or not the id changed, so
        // every resume with a token refreshes fragments, widgets and observers.
        withContext(Dispatchers.Main) {
            when (val fragment = getCurrentFragment(this@MainActivity)) {
                is NoteRecordFragment -> {
                    fragment.updateUserId(getUserIdOf(this@MainActivity)!!)
                }
                is NoteCheckerFragment -> {
                    fragment.updateUserId(getUserIdOf(this@MainActivity)!!)
                }
            }
            updateWidgetViewOf(this@MainActivity)
            // Re-observing with the current id detaches the previous sources first.
            observeRecordsOf(this@MainActivity, getUserIdOf(this@MainActivity) ?: "")
            observeCheckItemsOf(this@MainActivity, getUserIdOf(this@MainActivity) ?: "")
            // Unlike drawer(), this lookup is null-checked.
            supportFragmentManager.findFragmentById(R.id.left_fragment)?.let {
                (it as DrawerLeftFragment).notifyData(getUserIdOf(this@MainActivity)!!)
            }
            observeUserOf(this@MainActivity, loginToken.element!!)
            // Besides observing, this starts a refresh of the account's goods on IO.
            observeUserGoodsOf(this@MainActivity, loginToken.element)
        }
    }

    class TipsConfirmListener: TipsDialogFragment.OnConfirmClickListener {
        override fun onClick() {
        }
    }

    class ScreenStateListener: ScreenListener.ScreenEventListener {
        /**
         * Home presses set the base activity's shared homeClick flag. Screen on and off events are
         * ignored.
         */
        override fun onScreenOn() {
        }
        override fun onHomeClick() {
            BaseCheckFingerPrintActivity.homeClick = true
        }
        override fun onScreenOff() {
        }

    }

    /**
     * Besides toggling the drawer, the title's left button closes the picker, hides both tips here
     * and in the drawer for this activity's life, and clears the note search.
     */
    class DrawerToggleOnClick(
        private val binding: ActivityMainBinding,
        private val activity: MainActivity
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.binding.checkerGroup.visibility == View.VISIBLE) {
                activity.binding.checkerGroup.visibility = View.GONE
            }
            activity.binding.mainUserSubscribeEndTipsView.visibility = View.GONE
            activity.tipsDismissed = true
            activity.binding.mainAppUpdateTipsView.visibility = View.GONE
            (activity.supportFragmentManager.findFragmentById(R.id.left_fragment) as DrawerLeftFragment).updateSubscribeTipsView(false)
            (activity.supportFragmentManager.findFragmentById(R.id.left_fragment) as DrawerLeftFragment).updateAppUpdateTipsView(false)
            activity.clearSearchView2()
            // The drawer's current state decides the action, so one button both opens and closes
            // it.
            if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                binding.drawerLayout.closeDrawer(Gravity.LEFT)
            } else {
                binding.drawerLayout.openDrawer(Gravity.LEFT)
            }
        }

    }

    /**
     * Every callback is empty, so ad events change nothing here.
     */
    class AdCallbackListener: AdListener() {
        override fun adShow() {
        }

        override fun adClick() {
        }

        override fun adClose() {
        }

        override fun adError(error: String) {
        }

    }

    /**
     * Shows the current list's more menu anchored to the title's right button. With no list
     * fragment, it only closes the picker and clears the search.
     */
    class MoreMenuClickListener(
        private val binding: ActivityMainBinding,
        private val activity: MainActivity
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            if (activity.binding.checkerGroup.visibility == View.VISIBLE) {
                activity.binding.checkerGroup.visibility = View.GONE
            }
            activity.clearSearchView2()
            when (val fragment = getCurrentFragment(activity)) {
                is NoteRecordFragment -> {
                    fragment.showMoreMenu(binding.titleRightButton)
                }
                is NoteCheckerFragment -> {
                    fragment.showMoreMenu(binding.titleRightButton)
                }
            }
        }

    }

    /**
     * Toggles the drawer from the record type button, like DrawerToggleOnClick, but leaves the
     * tips untouched.
     */
    class DrawerToggleClickListener(
        private val binding: ActivityMainBinding,
        private val activity: MainActivity
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            // 隐藏checker选择界面
            if (activity.binding.checkerGroup.visibility == View.VISIBLE) {
                activity.binding.checkerGroup.visibility = View.GONE
            }
            activity.clearSearchView2()
            if (binding.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                binding.drawerLayout.closeDrawer(Gravity.LEFT)
            } else {
                binding.drawerLayout.openDrawer(Gravity.LEFT)
            }
        }

    }
}

/**
 * Milliseconds that the delayed show calls wait so the drawer can close first.
 */
private const val DRAWER_CLOSE_DELAY = 300L

/**
 * These top-level accessors give resumeSync and the observers access to the activity's internal
 * fields.
 */
fun getUserTokenOf(activity: MainActivity): String? = activity.userToken

fun getUserIdOf(activity: MainActivity): String? = activity.userId

fun setUserIdOf(activity: MainActivity, userId: String) {
    activity.userId = userId
}

/** The list in the main content: NoteRecordFragment or NoteCheckerFragment. */
fun getCurrentFragment(activity: MainActivity): Fragment? =
    activity.supportFragmentManager.findFragmentById(R.id.main_content_view)

/** Asks the home-screen widgets to redraw: each provider gets its action, as NoteCheckerFragment.updateWidgetView sends it. */
fun updateWidgetViewOf(activity: MainActivity) {
    // One exact package name gets the "easynote_action_" prefix and any other gets
    // "easynote_pro_action_". For example, a voice widget in another package receives
    // "easynote_pro_action_voice_widget_update", and both text providers receive the same text
    // action.
    val prefix = if (activity.packageName == "ej.easyjoy.easynote.text.cn") "easynote_action_" else "easynote_pro_action_"
    for ((kind, provider) in listOf("text" to TextWidgetProvider::class.java, "text" to TextWidgetProvider1::class.java,
            "check" to CheckWidgetProvider::class.java, "check" to CheckWidgetProvider1::class.java, "voice" to RecordWidgetProvider::class.java)) {
        // The intent names its provider class, so only that provider receives it.
        activity.sendBroadcast(Intent(activity, provider).setAction(prefix + kind + "_widget_update"))
    }
}

/** Keeps the drawer's per-type counts in step with the user's records. */
fun observeRecordsOf(activity: MainActivity, userId: String) {
    // On the first call the holder is null and there is nothing to detach.
    activity.recordsLiveData?.removeObservers(activity)
    activity.recordsLiveData = activity.mViewModel.observeRecords(userId)
    // A null list counts as empty, so the drawer shows zeros.
    activity.recordsLiveData!!.observe(activity, Observer { showRecordCounts(activity, it ?: emptyList()) })
}

/**
 * Keeps the drawer's checker counts in step with the user's check items. While one checklist is shown the drawer
 * marks no filter; once that checklist is gone it goes back to all.
 */
fun observeCheckItemsOf(activity: MainActivity, userId: String) {
    activity.checkItemsLiveData?.removeObservers(activity)
    activity.checkItemsLiveData = activity.mViewModel.observeCheckItems(userId)
    activity.checkItemsLiveData!!.observe(activity, Observer { items ->
        activity.lifecycleScope.launch {
            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
            val recordId = preferences.getString("main_checker_show_record_key", "") ?: ""
            // True when no checklist id is stored or the stored one no longer exists for this
            // user.
            val isShow = recordId.isEmpty() || activity.mViewModel.getRecordByRecordId(userId, recordId) == null
            // Items with achieved 0 count as unchecked and all others as checked. For example,
            // achieved values 0, 1, 0 give 2 unchecked and 1 checked.
            activity.drawer().showCheckerModeView(items.count { it.achieved == 0 }, items.count { it.achieved != 0 },
                preferences.getInt("main_content_mode_key", 0), isShow)
        }
    })
}

/** A note with check items is 13 or 123: like saveCheckItem, a type is tested by its digits. */
internal fun showRecordCounts(activity: MainActivity, records: List<Record>) {
    // For example, types 1, 13, 2 and 123 give a total of 4, three containing a 1, two containing
    // a 3 and two containing a 2. Records with a non-empty audioConvertTaskId are counted
    // separately.
    activity.drawer().showRecordModeView(
        records.size,
        records.count { it.noteType.toString().contains("1") },
        records.count { it.noteType.toString().contains("3") },
        records.count { it.noteType.toString().contains("2") },
        records.count { !TextUtils.isEmpty(it.audioConvertTaskId) },
        PreferenceManager.getDefaultSharedPreferences(activity).getInt("main_content_mode_key", 0)
    )
}

/** Shows the signed-in account (or the sign-in prompt) at the top of the drawer. */
fun observeUserOf(activity: MainActivity, token: String) {
    activity.userLiveData?.removeObservers(activity)
    activity.userLiveData = activity.mViewModel.observeUser(token)
    // Whatever the LiveData holds, null included, is passed straight to updateTitleView.
    activity.userLiveData!!.observe(activity, Observer { activity.drawer().updateTitleView(it) })
}

/**
 * Reads the account's goods from the server. A VIP good (type 8, status 1) in force marks the
 * drawer's avatar; one whose end time has passed shows the "subscription ended" tips.
 */
fun observeUserGoodsOf(activity: MainActivity, token: String?) {
    // With an empty or null token nothing is refreshed, and any earlier goods observer stays
    // attached.
    if (TextUtils.isEmpty(token)) return
    // The refresh runs concurrently; the observer below is attached without waiting for it.
    activity.lifecycleScope.launch(Dispatchers.IO) { activity.mViewModel.refreshUserGoods(token!!) }
    activity.userGoodsLiveData?.removeObservers(activity)
    activity.userGoodsLiveData = activity.mViewModel.observeUserGoods(token!!)
    activity.userGoodsLiveData!!.observe(activity, Observer { goods ->
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val vipGoods = (goods ?: emptyList()).filter { it.goodsTypeId == 8 && it.status == 1 }
        val isVip = vipGoods.any { (it.effictEndTime ?: "") >= now }
        activity.drawer().updateVipTipsView(isVip)
        // For example, two VIP goods that have both ended give isVip false and subscribeEndShown
        // true. No VIP goods at all gives false, and no tips are shown.
        activity.subscribeEndShown = !isVip && vipGoods.isNotEmpty()
        // The tips show only if the user has not dismissed them during this activity's life.
        val showTips = activity.subscribeEndShown && !activity.tipsDismissed
        activity.binding.mainUserSubscribeEndTipsView.visibility = if (showTips) View.VISIBLE else View.GONE
        activity.drawer().updateSubscribeTipsView(showTips)
    })
}
