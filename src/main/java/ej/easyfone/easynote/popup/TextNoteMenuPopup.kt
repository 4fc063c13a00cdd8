/*
 * Builds a vertical menu of text rows and dividers, all hidden at first, and lets callers show
 * each row and attach a click listener to it. Rows come from three places: the fixed rows made in
 * createDialogView, the rows initMenu appends, and keyed rows that keyed looks up by view tag and
 * creates when missing. showDialog settles visibility when the menu is shown. If no non-keyed row
 * is visible, every row with a click listener is shown, except rows put aside through hide.
 */
package ej.easyfone.easynote.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** The text/checklist menu: items and dividers start hidden and are shown one by one. */
class TextNoteMenuPopup(context: Context) : BasePopup(context) {
    lateinit var shareItem: TextView
    lateinit var saveAsItem: TextView
    lateinit var sortItem: TextView
    lateinit var remindItem: TextView
    lateinit var tagItem: TextView
    lateinit var propertyItem: TextView
    lateinit var widgetItem: TextView
    lateinit var topDivider: View
    lateinit var middleDivider: View
    lateinit var bottomDivider: View

    override fun createDialogView(context: Context, inflater: LayoutInflater): View {
        // -1 is 0xFFFFFFFF as a signed int, which is opaque white.
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(-1) }
        // Each row is added to root when it is made, so the child order is the call order. GONE
        // keeps a hidden row from taking space.
        fun item(t: String) = TextView(context).apply { text = t; setPadding(30, 20, 30, 20); visibility = View.GONE; root.addView(this) }
        // addView(view, -1, 1) gives a divider MATCH_PARENT width and a height of 1 px.
        fun divider() = View(context).apply { visibility = View.GONE; root.addView(this, -1, 1) }
        topDivider = divider()
        // These tags make the rows findable by findViewWithTag. For example, keyed("save_as")
        // returns this existing saveAsItem instead of making a new row, and that row is not added
        // to keyedItems.
        shareItem = item("分享"); saveAsItem = item("另存为").apply { tag = "save_as" }; sortItem = item("排序")
        middleDivider = divider()
        remindItem = item("提醒").apply { tag = "remind" }; tagItem = item("标签").apply { tag = "tag" }
        propertyItem = item("资料"); widgetItem = item("桌面小部件").apply { tag = "widget" }
        bottomDivider = divider()
        return root
    }

    lateinit var firstItem: TextView
    lateinit var secondItem: TextView
    lateinit var savePicItem: TextView

    /** The old checklist screen's menu: first item = details, second = save, plus save as picture. */
    fun initMenu() {
        // contentView must already exist, so this runs after createDialogView. The rows go below
        // bottomDivider.
        val root = contentView as LinearLayout
        fun item(t: String) = TextView(context).apply { text = t; setPadding(30, 20, 30, 20); visibility = View.GONE; root.addView(this) }
        firstItem = item("资料"); secondItem = item("保存"); savePicItem = item("保存为图片")
    }
    fun initItems() {}
    fun initView() {}
    /**
     * firstItem, secondItem and savePicItem exist only after initMenu; before that, any access
     * throws UninitializedPropertyAccessException.
     */
    fun showFirstItem() { firstItem.visibility = View.VISIBLE }
    fun showSecondItem() { secondItem.visibility = View.VISIBLE }
    fun showSavePicItem() { savePicItem.visibility = View.VISIBLE }
    fun setFirstItemListener(l: View.OnClickListener) = firstItem.setOnClickListener(l)
    fun setSecondItemListener(l: View.OnClickListener) = secondItem.setOnClickListener(l)
    fun setSavePicListener(l: View.OnClickListener) = savePicItem.setOnClickListener(l)

    fun showShareItem() { shareItem.visibility = View.VISIBLE }
    fun showSaveAsItem() { saveAsItem.visibility = View.VISIBLE }
    fun showSortItem() { sortItem.visibility = View.VISIBLE }
    fun showRemindItem() { remindItem.visibility = View.VISIBLE }
    fun showTagItem() { tagItem.visibility = View.VISIBLE }
    fun showPropertyItem() { propertyItem.visibility = View.VISIBLE }
    fun showWidgetItem() { widgetItem.visibility = View.VISIBLE }
    fun showTopDivider() { topDivider.visibility = View.VISIBLE }
    fun showMiddleDivider() { middleDivider.visibility = View.VISIBLE }
    fun showBottomDivider() { bottomDivider.visibility = View.VISIBLE }

    fun setShareListener(l: View.OnClickListener) = shareItem.setOnClickListener(l)
    fun setSaveAsListener(l: View.OnClickListener) = saveAsItem.setOnClickListener(l)
    fun setSortListener(l: View.OnClickListener) = sortItem.setOnClickListener(l)
    fun setRemindListener(l: View.OnClickListener) = remindItem.setOnClickListener(l)
    fun setTagListener(l: View.OnClickListener) = tagItem.setOnClickListener(l)
    fun setPropertyListener(l: View.OnClickListener) = propertyItem.setOnClickListener(l)
    fun setWidgetListener(l: View.OnClickListener) = widgetItem.setOnClickListener(l)

    /** Shows the record's tag name beside the tag item. */
    fun setTagText(tag: String?) { tagItem.text = if (tag.isNullOrEmpty()) "标签" else "标签：$tag" }

    /** The text editor's and viewer's items, each found by its key (added, shown, the first time it is asked for). */
    private val keyedItems = ArrayList<View>()
    /**
     * findViewWithTag matches root or any descendant whose tag equals the key. A miss creates a
     * row, records it in keyedItems and appends it. Later calls with the same key return that same
     * row, so text and listener setters for one key all act on one view.
     */
    private fun keyed(key: String): TextView = (contentView as LinearLayout).findViewWithTag(key)
        ?: MenuListPopup.newItem(context, key).apply { keyedItems.add(this); (contentView as LinearLayout).addView(this) }

    /** The text screens pick no items: then every item with an action shows. */
    override fun showDialog(x: Int, y: Int, style: Int) {
        val root = contentView as LinearLayout
        val items = (0 until root.childCount).map { root.getChildAt(it) }
        // Visible keyed rows are ignored here. For example, after showShareItem the share row is
        // visible and nothing changes. If callers only set listeners, nothing is visible and the
        // rows with listeners get shown.
        if (items.none { it.visibility == View.VISIBLE && it !in keyedItems }) {
            // Dividers have no click listener, so this never shows them.
            items.filter { it.hasOnClickListeners() && it !in hiddenKeyed }.forEach { it.visibility = View.VISIBLE }
        }
        // The base popup is shown only after visibility is settled.
        super.showDialog(x, y, style)
    }

    fun initMenuView() {}
    fun initMenuItems() {}
    fun initMenuState() {}
    fun setupViews() {}
    fun setupTheme() {}
    fun setupClicks() {}
    fun setupLayout() {}
    fun reset() {}
    /**
     * Sets the text of the same "search" row that setSearchClickListener uses.
     */
    fun addItem(title: String) { keyed("search").text = title }
    fun setFontSizeTitle(title: String) { keyed("font_size").text = title }
    fun setWordCountListener(l: View.OnClickListener) = keyed("word_count").setOnClickListener(l)
    fun setShareImageListener(l: View.OnClickListener) = keyed("share_image").setOnClickListener(l)
    fun setDeleteListener(l: View.OnClickListener) = keyed("delete").setOnClickListener(l)
    fun setSearchClickListener(l: View.OnClickListener) = keyed("search").setOnClickListener(l)
    fun setFontSizeClickListener(l: View.OnClickListener) = keyed("font_size").setOnClickListener(l)
    fun setShareClickListener(l: View.OnClickListener) = keyed("share").setOnClickListener(l)
    fun setCopyClickListener(l: View.OnClickListener) = keyed("copy").setOnClickListener(l)

    // the older screens' menu: word count (or search), give up, rename, save as (or font size), share (hidden at first)
    private val hiddenKeyed = ArrayList<View>()
    /**
     * Recording the view keeps showDialog's automatic showing from reviving it, even when it has a
     * listener.
     */
    private fun hide(v: View) { v.visibility = View.GONE; hiddenKeyed.add(v) }
    fun hideGiveUp() = hide(keyed("give_up"))
    fun hideSaveAs() = hide(keyed("save_as_font_size"))
    fun hideShare() = hide(shareItem)
    fun hideTextCount() = hide(keyed("word_count"))
    /**
     * Once shareItem is visible and no longer recorded, showDialog sees a visible non-keyed row
     * and skips the automatic showing altogether.
     */
    fun showShare() { hiddenKeyed.remove(shareItem); showShareItem() }
    /**
     * This is the same "word_count" row that setWordCountListener and hideTextCount use, so the
     * last listener set wins.
     */
    fun setWordCounSearchListener(l: View.OnClickListener) = keyed("word_count").setOnClickListener(l)
    fun setGiveUpEditListener(l: View.OnClickListener) = keyed("give_up").setOnClickListener(l)
    fun setRenameListener(l: View.OnClickListener) = keyed("rename").setOnClickListener(l)
    fun setSaveAsFontSizeListener(l: View.OnClickListener) = keyed("save_as_font_size").setOnClickListener(l)
    fun setSaveAsFontSizeText(s: String) { keyed("save_as_font_size").text = s }
    fun setWordCounSearchText(s: String) { keyed("word_count").text = s }
}
