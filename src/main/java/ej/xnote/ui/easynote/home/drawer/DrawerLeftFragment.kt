/*
 * Drives a side drawer that switches the main screen between a record list and a checker list, and
 * filters each list. Selection state is kept in fields and in default SharedPreferences, and every
 * navigation goes to the host, which is cast to MainActivity. Lifecycle order matters:
 * onCreateView sets binding, onViewCreated restores the mode and wires listeners, and only then
 * may the host call notifyData, showRecordModeView or showCheckerModeView. notifyData observes
 * HomeViewModel LiveData for the tag list and the deleted-record count, and it replaces earlier
 * observers. The host pushes counts in, while clicks here dismiss the drawer and call back into
 * MainActivity.
 */
package ej.xnote.ui.easynote.home.drawer

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import ej.easyfone.easynote.Utils.DisplayUtils
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.databinding.FragmentDrawerLeftBinding
import ej.xnote.MainActivity
import ej.xnote.ui.base.BaseFragment
import ej.xnote.ui.easynote.home.HomeViewModel
import ej.xnote.ui.easynote.home.RecyclerBinActivity
import ej.xnote.ui.settings.TagActivity
import ej.xnote.ui.user.UserActivity
import ej.xnote.utils.StringUtils
import ej.xnote.vo.Record
import ej.xnote.vo.Tag
import ej.xnote.vo.User
import javax.inject.Inject

/**
 * The host activity must be MainActivity, because most handlers cast requireActivity() to it and
 * any other host throws ClassCastException. viewModelFactory must be injected before homeViewModel
 * is first read.
 */
class DrawerLeftFragment : BaseFragment() {

    /**
     * Assigned in onCreateView. Any public update method called before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentDrawerLeftBinding

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created lazily on first access, which happens in notifyData, so the injected factory only
     * has to be ready by then.
     */
    private val homeViewModel: HomeViewModel by viewModels { viewModelFactory }

    /**
     * Supplied by the host. While it is null, every dismiss call here is skipped without error.
     */
    private var onDrawerDismissListener: OnDrawerDismissListener? = null

    private var tagAdapter: DrawerLeftTagAdapter? = null

    /**
     * Kept so notifyData can remove its own earlier observers before it subscribes again for
     * another user.
     */
    private var tagLiveData: LiveData<List<Tag>>? = null
    private var deleteRecordLiveData: LiveData<List<Record>>? = null

    /**
     * The list instance given to the adapter in onViewCreated. notifyData clears and refills this
     * same object, then redraws, and it never hands the adapter a new list.
     */
    private var tags: MutableList<Tag>? = null
    /**
     * Empty until notifyData runs. It is passed as the "note_user_id_key" extra to TagActivity and
     * RecyclerBinActivity.
     */
    private var userId: String = ""

    // 123 = all records, 1 = text, 2 = recorder, 3 = checker list, -1 = audio convert
    private var mRecordType: Int? = null
    /**
     * Holds one of "checker_all", "checker_checked" or "checker_uncheck". It is restored from
     * "main_checker_show_mode_key" in onViewCreated and read by showTitleViewOfCheckerMode and
     * showCheckerModeView.
     */
    var mCheckerType: String? = null
    /**
     * Used only as the "theme_key" extra when TagActivity is opened. It stays empty until setTheme
     * is called.
     */
    private var mTheme = ""

    /**
     * Both branches dismiss the drawer and reset the tag adapter's checked id to -1 before
     * navigating. Type -1 opens the audio-convert list, and every other type goes to
     * showRecordByType2 unchanged.
     */
    private fun clickMainType(type: Int) {
        if (type == -1) {
            onDrawerDismissListener?.onDismiss()
            tagAdapter?.setCheckedTagId(-1)
            tagAdapter?.notifyDataSetChanged()
            (requireActivity() as MainActivity).showAudioConvertRecordDelayed(null)
        } else {
            onDrawerDismissListener?.onDismiss()
            tagAdapter?.setCheckedTagId(-1)
            tagAdapter?.notifyDataSetChanged()
            (requireActivity() as MainActivity).showRecordByType2(type)
        }
    }

    /**
     * Exactly one of the five check marks is left visible. Any type other than 123, 1, 3 or 2
     * falls into else and marks audio convert, so -1 and an unexpected value such as 7 both show
     * that mark.
     */
    fun updateMainCheckedView(type: Int) {
        when(type) {
            123 -> {
                binding.leftMainLayout.allRecordCheckedView.visibility = View.VISIBLE
                binding.leftMainLayout.textRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.checkerRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.recorderRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.audioConvertRecordCheckedView.visibility = View.GONE
            }
            1 -> {
                binding.leftMainLayout.allRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.textRecordCheckedView.visibility = View.VISIBLE
                binding.leftMainLayout.checkerRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.recorderRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.audioConvertRecordCheckedView.visibility = View.GONE
            }
            3 -> {
                binding.leftMainLayout.allRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.textRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.checkerRecordCheckedView.visibility = View.VISIBLE
                binding.leftMainLayout.recorderRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.audioConvertRecordCheckedView.visibility = View.GONE
            }
            2 -> {
                binding.leftMainLayout.allRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.textRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.checkerRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.recorderRecordCheckedView.visibility = View.VISIBLE
                binding.leftMainLayout.audioConvertRecordCheckedView.visibility = View.GONE
            }
            else -> {
                binding.leftMainLayout.allRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.textRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.checkerRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.recorderRecordCheckedView.visibility = View.GONE
                binding.leftMainLayout.audioConvertRecordCheckedView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Writes the checker type and record id with commit(), which is synchronous, before
     * navigating. Later reads in this class, such as showCheckerModeView, therefore see the new
     * values. A null type or id is stored as "".
     */
    fun clickCheckerType(type: String?, recordId: String?) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        sharedPreferences.edit().putString("main_checker_show_mode_key", type?:"").commit()

        val sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(requireContext())
        sharedPreferences2.edit().putString("main_checker_show_record_key", recordId?:"").commit()

        // Same order as clickMainType: close the drawer and clear the tag highlight, then ask
        // MainActivity to show checker mode.
        onDrawerDismissListener?.onDismiss()
        tagAdapter?.setCheckedTagId(-1)
        tagAdapter?.notifyDataSetChanged()

        (requireActivity() as MainActivity).showCheckerModeDelayed(type, recordId)
    }

    /**
     * Must run after onViewCreated and before the view is destroyed, because viewLifecycleOwner
     * throws IllegalStateException when there is no view. Removing the old observers first leaves
     * one observer per stream when the host calls this again with a new userId.
     */
    fun notifyData(userId: String) {
        this.userId = userId
        tagLiveData?.removeObservers(viewLifecycleOwner)
        tagLiveData = homeViewModel.observeTags(userId)
        tagLiveData!!.observe(viewLifecycleOwner, Observer {
            // A synthetic tag with id 0 is put first on each emission. The drawer therefore shows
            // at least one row, and two user tags produce three rows.
            var noTag = Tag(0, "无标签", resources.getColor(R.color.no_tag_color), userId, System.currentTimeMillis(), 0, 0)
            if (tags == null) {
                tags = mutableListOf()
            }
            // The list is cleared in place rather than replaced, so the adapter keeps the list
            // instance it was given.
            tags!!.clear()
            tags!!.add(noTag)
            tags!!.addAll(it)
            tagAdapter?.notifyDataSetChanged()
        })

        deleteRecordLiveData?.removeObservers(viewLifecycleOwner)
        deleteRecordLiveData = homeViewModel.observeDeleteAllRecord(userId)
        deleteRecordLiveData!!.observe(viewLifecycleOwner, Observer {
            // Shows the size of the emitted list, so an empty recycler bin reads "0".
            binding.recyclerBinCountMenu.text = it.size.toString()
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false for attachToParent leaves attaching the root view to the fragment
        // framework.
        binding = FragmentDrawerLeftBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs on every start. The root spans the full screen width and the content group half of it,
     * by integer division: a width of 1081 px gives 1081 and 540.
     */
    override fun onStart() {
        super.onStart()
        var params = binding.rootView.layoutParams
        params.width = DisplayUtils.getScreenWidth(requireContext())
        binding.rootView.layoutParams = params
        params = binding.contentGroup.layoutParams
        params.width = DisplayUtils.getScreenWidth(requireContext())/2
        binding.contentGroup.layoutParams = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The record filter is reset to all records (123) each time the view is built. The checker
        // filter is restored from preferences and defaults to "checker_all".
        mRecordType = 123
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        mCheckerType = sharedPreferences.getString("main_checker_show_mode_key", "checker_all")

        // Clicks on the root that child views do not consume, such as the area beside the
        // half-width content, close the drawer.
        binding.rootView.setOnClickListener {
            onDrawerDismissListener?.onDismiss()
        }

        // Fills and strokes the glyphs with a 1.2 px stroke so the user name draws heavier than
        // plain text.
        binding.userNameView.paint.style = Paint.Style.FILL_AND_STROKE
        binding.userNameView.paint.strokeWidth = 1.2f

        // Opens UserActivity through the activity's startActivityForResult, so the result for
        // request 10000 goes to MainActivity and not to this fragment. Both local tip views are
        // hidden first.
        binding.leftTitleView.setOnClickListener {
            onDrawerDismissListener?.onDismiss()
            (requireActivity() as MainActivity).hideTipsViews()
            updateSubscribeTipsView(false)
            updateAppUpdateTipsView(false)
            val intent = Intent(requireActivity(), UserActivity::class.java)
            intent.putExtra("show_app_update_tips", (requireActivity() as MainActivity).isSubscribeEndShown())
            requireActivity().startActivityForResult(intent, 10000)
        }

        // Choosing a tag dismisses the drawer and shows records for that tag id. It does not touch
        // mRecordType or the main check marks.
        tagAdapter = DrawerLeftTagAdapter()
        tagAdapter!!.setOnTagChooseListener(object : DrawerLeftTagAdapter.OnTagChooseListener {
            override fun onChoose(tag: Tag) {
                onDrawerDismissListener?.onDismiss()
                (requireActivity() as MainActivity).showRecordByTag2(tag.id)
            }
        })
        binding.tagRecyclerView.adapter = tagAdapter
        binding.tagRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // tags is a field, so it survives view recreation and is created only on the first pass.
        if (tags == null) {
            tags = mutableListOf()
        }
        tagAdapter?.submitList(tags!!)

        // Request 10010 is also started from the activity, so MainActivity receives the result.
        binding.tagMenu.setOnClickListener {
            onDrawerDismissListener?.onDismiss()
            var intent: Intent = Intent(requireContext(), TagActivity::class.java)
            intent.putExtra("theme_key", mTheme)
            intent.putExtra("note_user_id_key", userId)
            requireActivity().startActivityForResult(intent, 10010)
        }

        // Request 10019 goes to MainActivity as well and carries the current userId.
        binding.recyclerBinMenu.setOnClickListener {
            onDrawerDismissListener?.onDismiss()
            (requireActivity()).startActivityForResult(Intent(requireActivity(), RecyclerBinActivity::class.java).apply {
                putExtra("note_user_id_key", userId)
            }, 10019)
        }

        // 0 = record mode, 1 = checker mode
        var mode = PreferenceManager.getDefaultSharedPreferences(requireContext()).getInt("main_content_mode_key", 0)
        // Mode 0 shows the record panel, and any other stored value shows the checker panel.
        // isChecked is set here before the listeners below are attached, so restoring the mode
        // does not trigger them.
        if (mode == 0) {
            binding.recordModeButton.isChecked = true
            binding.leftMainLayout.recordLeftView.visibility = View.VISIBLE
            binding.checkerLeftView.visibility = View.GONE
        } else {
            binding.checkerModeButton.isChecked = true
            binding.leftMainLayout.recordLeftView.visibility = View.GONE
            binding.checkerLeftView.visibility = View.VISIBLE
        }
        // `mode` is a local captured by both listeners. Re-checking the mode that is already
        // active is ignored, and a real switch updates `mode` so the other button's listener sees
        // it.
        binding.recordModeButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Switching to record mode saves the mode, resets the checker preferences to
                // "checker_all" with no record, tells MainActivity, swaps the panels and selects
                // all records. It does not dismiss the drawer.
                if (mode != 0) {
                    mode = 0
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putInt("main_content_mode_key", mode).commit()
                    val sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    sharedPreferences1.edit().putString("main_checker_show_mode_key", "checker_all").commit()
                    val sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    sharedPreferences2.edit().putString("main_checker_show_record_key", "").commit()
                    (requireActivity() as MainActivity).setMainContentMode(mode)
                    binding.leftMainLayout.recordLeftView.visibility = View.VISIBLE
                    binding.checkerLeftView.visibility = View.GONE
                    updateMainCheckedView(123)
                    mRecordType = 123
                    showTitleViewOfRecordMode()
                }
            }
        }

        binding.checkerModeButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Switching to checker mode does the same resets, and also clears the activity's
                // checker record and the tag highlight, then shows all checkers. The drawer stays
                // open.
                if (mode != 1) {
                    mode = 1
                    PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putInt("main_content_mode_key", mode).commit()
                    val sharedPreferences1 = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    sharedPreferences1.edit().putString("main_checker_show_mode_key", "checker_all").commit()

                    val sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    sharedPreferences2.edit().putString("main_checker_show_record_key", "").commit()
                    (requireActivity() as MainActivity).setMainContentMode(mode)
                    binding.leftMainLayout.recordLeftView.visibility = View.GONE
                    binding.checkerLeftView.visibility = View.VISIBLE

                    updateCheckerCheckedView("checker_all")
                    mCheckerType = "checker_all"
                    (requireActivity() as MainActivity).setCheckerRecord(null)
                    tagAdapter?.setCheckedTagId(-1)
                    tagAdapter?.notifyDataSetChanged()
                    (requireActivity() as  MainActivity).showCheckerModeDelayed(mCheckerType, null)
                    showTitleViewOfCheckerMode()
                }
            }
        }

        // Each record menu follows the same order. It marks the row, navigates through
        // clickMainType, then sets mRecordType before showTitleViewOfRecordMode, which reads that
        // field to pick the title.
        binding.leftMainLayout.allRecordMenu.setOnClickListener {
            updateMainCheckedView(123)
            clickMainType(123)
            mRecordType = 123
            showTitleViewOfRecordMode()
        }

        binding.leftMainLayout.textRecordMenu.setOnClickListener {
            updateMainCheckedView(1)
            clickMainType(1)
            mRecordType = 1
            showTitleViewOfRecordMode()
        }

        binding.leftMainLayout.checkerRecordMenu.setOnClickListener {
            updateMainCheckedView(3)
            clickMainType(3)
            mRecordType = 3
            showTitleViewOfRecordMode()
        }

        binding.leftMainLayout.recorderRecordMenu.setOnClickListener {
            updateMainCheckedView(2)
            clickMainType(2)
            mRecordType = 2
            showTitleViewOfRecordMode()
        }

        binding.leftMainLayout.audioConvertRecordMenu.setOnClickListener {
            updateMainCheckedView(-1)
            clickMainType(-1)
            mRecordType = -1
            showTitleViewOfRecordMode()
        }

        // Each checker menu persists its filter through clickCheckerType and clears the activity's
        // checker record. mCheckerType is set before the title is computed from it.
        binding.leftCheckerLayout.allCheckerMenu.setOnClickListener {
            updateCheckerCheckedView("checker_all")
            clickCheckerType("checker_all", null)
            mCheckerType = "checker_all"
            (requireActivity() as MainActivity).setCheckerRecord(null)
            showTitleViewOfCheckerMode()
        }

        binding.leftCheckerLayout.checkedCheckerMenu.setOnClickListener {
            updateCheckerCheckedView("checker_checked")
            clickCheckerType("checker_checked", null)
            mCheckerType = "checker_checked"
            (requireActivity() as MainActivity).setCheckerRecord(null)
            showTitleViewOfCheckerMode()
        }

        binding.leftCheckerLayout.uncheckCheckerMenu.setOnClickListener {
            updateCheckerCheckedView("checker_uncheck")
            clickCheckerType("checker_uncheck", null)
            mCheckerType = "checker_uncheck"
            (requireActivity() as MainActivity).setCheckerRecord(null)
            showTitleViewOfCheckerMode()
        }
    }

    fun setOnDrawerDismissListener(onDrawerDismissListener: OnDrawerDismissListener) {
        this.onDrawerDismissListener = onDrawerDismissListener
    }

    /**
     * Only stores the value. It takes effect the next time the tag menu opens TagActivity.
     */
    fun setTheme(theme: String) {
        mTheme = theme
    }

    /**
     * The all-count is the sum of the other two, so 3 unchecked and 5 checked show 8. The check
     * marks change only when mode is 1, that is checker mode.
     */
    fun showCheckerModeView(uncheckCount: Int, checkedCount: Int, mode: Int, isShow: Boolean) {
        binding.leftCheckerLayout.allCheckerCountView.text = "${uncheckCount+checkedCount}"
        binding.leftCheckerLayout.checkedCheckerCountView.text = "${checkedCount}"
        binding.leftCheckerLayout.uncheckCheckerCountView.text = "${uncheckCount}"

        if (mode == 1) {
            if (isShow) {
                // A non-empty stored record id means a single record's checkers were shown. In
                // that case the stored state is reset to all checkers.
                val isEmpty = TextUtils.isEmpty(PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("main_checker_show_record_key", ""))
                if (!isEmpty) {
                    val sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    sharedPreferences2.edit().putString("main_checker_show_record_key", "").commit()
                    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    sharedPreferences.edit().putString("main_checker_show_mode_key", "checker_all").commit()
                    mCheckerType = "checker_all"
                    // performClick runs the all-checker listener in onViewCreated. That listener
                    // writes the preferences again, dismisses the drawer and asks MainActivity to
                    // show checker mode.
                    binding.leftCheckerLayout.allCheckerMenu.performClick()
                } else {
                    updateCheckerCheckedView(mCheckerType ?: "checker_all")
                }
            } else {
                // When isShow is false, an empty type hides all three checker marks.
                updateCheckerCheckedView("")
            }
        }
    }

    /**
     * Counts are shown exactly as passed. The record check mark is restored from mRecordType only
     * in record mode (mode 0), and it falls back to 123 when that field is null.
     */
    fun showRecordModeView(allCount: Int, textCount: Int, checkerCount: Int, recorderCount: Int, audioConvertCount: Int, mode: Int) {
        binding.leftMainLayout.allRecordCountView.text = "${allCount}"
        binding.leftMainLayout.textRecordCountView.text = "${textCount}"
        binding.leftMainLayout.checkerRecordCountView.text = "${checkerCount}"
        binding.leftMainLayout.recorderRecordCountView.text = "${recorderCount}"
        binding.leftMainLayout.audioConvertRecordCountView.text = "${audioConvertCount}"
        if (mode == 0) {
            updateMainCheckedView(mRecordType ?: 123)
        }
    }

    /**
     * The title starts as the all-checkers text. Only "checker_uncheck" and "checker_checked"
     * replace it, so null or any other value keeps the default.
     */
    fun showTitleViewOfCheckerMode() {
        var title:String? = "全部待办"
        when(mCheckerType) {
            "checker_uncheck" -> {
                title = "未完成待办"
            }
            "checker_checked" -> {
                title = "已完成待办"
            }
        }
        if (!TextUtils.isEmpty(title)) {
            (requireActivity() as MainActivity).setCheckerTopTitle(title)
        }
    }

    /**
     * Types 1, 2, 3 and -1 each get their own title. 123, null and any unlisted value keep the
     * default all-records title.
     */
    fun showTitleViewOfRecordMode() {
        var title: String? = "全部记事"
        when(mRecordType) {
            1 -> {
                title = "文字记事"
            }
            2 -> {
                title = "录音记事"
            }
            3 -> {
                title = "待办清单"
            }
            -1 -> {
                title = "语音转写"
            }
        }
        if (!TextUtils.isEmpty(title)) {
            (requireActivity() as MainActivity).setDisplayName(title)
        }
    }

    /**
     * Toggles only the drawer's app-update tip. The title click hides it, and the host shows it
     * again.
     */
    fun updateAppUpdateTipsView(isShow: Boolean) {
        if (isShow) {
            binding.leftAppUpdateTipsView.visibility = View.VISIBLE
        } else {
            binding.leftAppUpdateTipsView.visibility = View.GONE
        }
    }

    /**
     * Null or "" hides all three marks. Any other unrecognised text, including "checker_all",
     * marks the all-checkers row.
     */
    fun updateCheckerCheckedView(type: String?) {
        if (TextUtils.isEmpty(type)) {
            binding.leftCheckerLayout.allCheckerCheckedView.visibility = View.GONE
            binding.leftCheckerLayout.uncheckCheckerCheckedView.visibility = View.GONE
            binding.leftCheckerLayout.checkedCheckerCheckedView.visibility = View.GONE
        } else {
            when (type) {
                "checker_uncheck" -> {
                    binding.leftCheckerLayout.allCheckerCheckedView.visibility = View.GONE
                    binding.leftCheckerLayout.uncheckCheckerCheckedView.visibility = View.VISIBLE
                    binding.leftCheckerLayout.checkedCheckerCheckedView.visibility = View.GONE
                }
                "checker_checked" -> {
                    binding.leftCheckerLayout.allCheckerCheckedView.visibility = View.GONE
                    binding.leftCheckerLayout.uncheckCheckerCheckedView.visibility = View.GONE
                    binding.leftCheckerLayout.checkedCheckerCheckedView.visibility = View.VISIBLE
                }
                else -> {
                    binding.leftCheckerLayout.allCheckerCheckedView.visibility = View.VISIBLE
                    binding.leftCheckerLayout.uncheckCheckerCheckedView.visibility = View.GONE
                    binding.leftCheckerLayout.checkedCheckerCheckedView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Toggles only the drawer's subscription-end tip. The title click hides it.
     */
    fun updateSubscribeTipsView(isShow: Boolean) {
        if (isShow) {
            binding.leftUserSubscribeEndTipsView.visibility = View.VISIBLE
        } else {
            binding.leftUserSubscribeEndTipsView.visibility = View.GONE
        }
    }

    /**
     * user!! cannot fail here, because TextUtils.isEmpty returns true for null, so a non-empty
     * headImg implies a non-null user. Both branches crop the avatar to a circle, and the remote
     * load falls back to the local icon as a placeholder.
     */
    fun updateTitleView(user: User?) {
        if (!TextUtils.isEmpty(user?.headImg)) {
            Glide.with(this)
                .load(user!!.headImg)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .apply(RequestOptions().placeholder(R.mipmap.main_top_user_icon))
                .into(binding.leftTitleLeftIconView)
        } else {
            Glide.with(this).load(R.mipmap.main_top_user_icon)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(binding.leftTitleLeftIconView)
        }

        // A null user gets the login prompt texts. For a signed-in user, an empty nickname or
        // account shows the matching "set" prompt instead of the value.
        if (user != null) {
            if (TextUtils.isEmpty(user.nickname)) {
                binding.userNameView.text = "设置昵称>"
            } else {
                binding.userNameView.text = user.nickname
            }
            if (TextUtils.isEmpty(user.account)) {
                binding.userIdView.text = "设置账号>"
            } else {
                // The account is shown only after passing through StringUtils.getAccountHideText,
                // never as stored.
                binding.userIdView.text = "账号:${StringUtils.getAccountHideText(user.account)}"
            }
        } else {
            binding.userNameView.text = "登录/注册"
            binding.userIdView.text = "登录后获取更多精彩内容"
        }
    }

    /**
     * Only the background behind the avatar changes, so the VIP ring works with either avatar
     * source set by updateTitleView.
     */
    fun updateVipTipsView(isVip: Boolean) {
        if (isVip) {
            binding.leftTitleLeftIconView.setBackgroundResource(R.drawable.vip_head_backgroud_drawable_1)
        } else {
            binding.leftTitleLeftIconView.setBackgroundResource(R.drawable.vip_enable_head_backgroud_drawable_1)
        }
    }

    /**
     * Implemented by the host to close the drawer. The menu, tag, title, root and shortcut clicks
     * call it before navigating, but the two mode switch buttons do not.
     */
    interface OnDrawerDismissListener {
        fun onDismiss()
    }
}
