/*
 * Handles the widget dialog's confirmation. It sets the chosen state on the record, then on the IO
 * dispatcher rewrites the user's other matching records, clears the chosen bits from them and
 * saves everything. Finally it shows a toast and refreshes the widget view on the main thread.
 */
package ej.xnote.ui.easynote.home

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import ej.xnote.vo.Record
import ej.xnote.weight.WidgetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 桌面小组件状态确认监听：切换状态、必要时重置冲突状态、持久化并刷新桌面。
 */
class WidgetConfirmListener(
    private val fragment: NoteCheckerFragment,
    private val record: Record
) : WidgetDialogFragment.OnConfirmListener {

    override fun onConfirm(widgetState: Int) {
        // 更新当前笔记的小组件状态
        record.widgetState = widgetState
        // 后台处理状态切换逻辑
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            // 转换旧状态值，并清除同用户下其他笔记中与当前相同的小组件状态位
            val all = fragment.homeViewModel.getRecordByWidgetStates(record.recordUserId!!)
            if (all != null && all.isNotEmpty()) {
                for (item in all) {
                    if (item.widgetState == 2) {
                        item.widgetState = 16
                    } else if (item.widgetState == 3) {
                        item.widgetState = 256
                    }
                    // Clears every bit that is set in widgetState. For example, a stored 272
                    // (16|256) with widgetState 16 leaves 256.
                    item.widgetState = item.widgetState and widgetState.inv()
                }
                fragment.homeViewModel.updateRecords(all)
            }
            // 持久化当前笔记状态
            fragment.homeViewModel.updateRecord(record)
            // 切回主线程刷新提示与视图
            withContext(Dispatchers.Main) {
                Toast.makeText(fragment.requireContext(), "已添加到桌面", Toast.LENGTH_SHORT).show()
                fragment.updateWidgetView(record.widgetState)
            }
        }
    }
}
