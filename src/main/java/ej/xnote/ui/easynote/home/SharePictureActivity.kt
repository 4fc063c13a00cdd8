/*
 * Builds its screen in code: the picture decoded from the given path fills the space above a bar
 * of two equal buttons. Share passes that same path to the share helper. Save copies the file into
 * the picture folder under its own name and asks the media scanner to index the copy. A path that
 * does not decode closes the screen before anything is shown.
 */
package ej.xnote.ui.easynote.home

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import ej.easyfone.easynote.Utils.ImageUtils
import ej.easyfone.easynote.Utils.NoteUtils
import ej.easyfone.easynote.Utils.PathUtils
import ej.easyfone.easynote.Utils.ThemeUtils
import ej.easyjoy.easynote.cn.R
import ej.xnote.ui.base.BaseThemeActivity
import java.io.File

/** Shows a note drawn as a picture (extra share_picture_path) to share it to an app or keep it in the picture folder. */
class SharePictureActivity : BaseThemeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val theme = intent.getStringExtra("theme_key") ?: ""
        // The theme is applied before the layout is built, and the root view's background uses the
        // same theme.
        updateViewByTheme(theme)
        val path = intent.getStringExtra("share_picture_path") ?: ""
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap == null) {
            finish()
            return
        }
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setBackgroundResource(ThemeUtils.getRootBackground(theme)) }
        // Full width and zero height with weight 1: the picture takes all the height the button
        // bar leaves.
        root.addView(ImageView(this).apply { setImageBitmap(bitmap); adjustViewBounds = true }, LinearLayout.LayoutParams(-1, 0, 1f))
        val bar = LinearLayout(this)
        fun button(tag: String, text: String, click: () -> Unit) = bar.addView(TextView(this).apply {
            this.tag = tag; this.text = text; gravity = Gravity.CENTER; setOnClickListener { click() }
        }, LinearLayout.LayoutParams(0, -2, 1f))
        button("share", "分享") { ImageUtils.shareImage(this, path, null) }
        button("save", "保存") {
            NoteUtils.createDir(PathUtils.PICTURE_DIR)
            val target = PathUtils.PICTURE_DIR + File(path).name
            if (PathUtils.copyFile(path, target)) {
                // The scanner broadcast makes the copy appear to media apps; when the copy fails,
                // nothing is sent and no toast is shown.
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$target")))
                Toast.makeText(this, R.string.save_as_pic_already, Toast.LENGTH_SHORT).show()
            }
        }
        root.addView(bar)
        setContentView(root)
    }
}
