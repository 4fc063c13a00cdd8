/*
 * Fills a home-screen list widget with one row per cached Record, reading the static
 * TextWidgetProvider.mTextRecords list instead of loading notes itself. The service returns a new
 * ListRemoteViewsFactory for each onGetViewFactory call. That factory copies the shared cache into
 * its own mList in onCreate and onDataSetChanged. When the cache is null or empty, it broadcasts
 * the update action to TextWidgetProvider so the provider can refill it. Row count, views and ids
 * all come from mList, so they show the last copy taken.
 */
package ej.xnote.ui.easynote.home

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import ej.easyjoy.easynote.cn.R
import ej.xnote.vo.Record

/**
 * 文本小部件的RemoteViewsService
 */
class TextWidgetService: RemoteViewsService() {
    override fun onBind(intent: Intent): IBinder? {
        return super.onBind(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return ListRemoteViewsFactory(this.applicationContext, intent)
    }

    /**
     * ListView的主要适配器
     */
    inner class ListRemoteViewsFactory(private val mContext: Context, private val intent: Intent?) :
            RemoteViewsFactory {
        /**
         * Private copy of the provider's cache, read by getCount, getViewAt and getItemId; it
         * starts empty, so the widget shows no rows until a non-empty cache is copied in.
         */
        private var mList = ArrayList<Record>()

        init {
            // 当前线程没有Looper时先准备一个
            if (Looper.myLooper() == null) {
                // Prepared only when missing, because a second Looper.prepare on the same thread
                // throws.
                Looper.prepare()
            }
        }

        override fun onCreate() {
            // On an empty cache, onCreate leaves mList empty and only requests an update;
            // otherwise it replaces mList with the cached records.
            if(TextWidgetProvider.mTextRecords == null || TextWidgetProvider.mTextRecords.isEmpty()) {
                val updateIntent = Intent(mContext, TextWidgetProvider::class.java)
                updateIntent.action = "easynote_pro_action_text_widget_update"
                // sendBroadcast resolves to the enclosing service, since the factory is an inner
                // class.
                sendBroadcast(updateIntent)
            }else{
                mList.clear()
                mList.addAll(TextWidgetProvider.mTextRecords)
            }
        }

        override fun onDataSetChanged() {
            // Unlike onCreate, an empty or null cache clears mList, and it asks the
            // provider to update.
            if(TextWidgetProvider.mTextRecords == null || TextWidgetProvider.mTextRecords.isEmpty()) {
                mList.clear()
                val updateIntent = Intent(mContext, TextWidgetProvider::class.java)
                updateIntent.action = "easynote_pro_action_text_widget_update"
                sendBroadcast(updateIntent)
            }else{
                mList.clear()
                mList.addAll(TextWidgetProvider.mTextRecords)
            }
        }

        override fun onDestroy() {
            // Teardown also requests a provider update, whatever the cache holds.
            val updateIntent = Intent(mContext, TextWidgetProvider::class.java)
            updateIntent.action = "easynote_pro_action_text_widget_update"
            sendBroadcast(updateIntent)
        }

        override fun getCount(): Int {
            return mList.size
        }

        override fun getViewAt(position: Int): RemoteViews? {
            // Positions outside mList give null, e.g. with 3 records, position 3 returns null.
            if (position < 0 || position >= mList.size) {
                return null
            }
            val text = mList[position]
            // 实例化小部件布局文件
            val remoteViews = RemoteViews(mContext.packageName, R.layout.record_weight_text_adapter_layout)
            // Each row shows only textContent; the fill-in extras carry the whole Record, its
            // recordUserId and a widget-origin flag.
            remoteViews.setTextViewText(R.id.textContentAdapter, text.textContent)
            // A tapped row opens this note in the screen the provider's template names
            remoteViews.setOnClickFillInIntent(R.id.textContentAdapter, Intent().putExtra("note_record_key", text)
                .putExtra("note_user_id_key", text.recordUserId).putExtra("is_widget_to_main", true))
            return remoteViews
        }

        override fun getLoadingView(): RemoteViews? {
            // Null tells the host to use its default loading view.
            return null
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun getItemId(position: Int): Long {
            // Ids are positions, so an id names a slot, not a note: if the first record disappears
            // on refresh, id 0 then means the former second record.
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }


    }
}
