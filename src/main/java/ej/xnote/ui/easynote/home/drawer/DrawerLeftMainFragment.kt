/*
 * Shows the drawer's category menu with a record count per category and a check mark on the
 * selected one. Each row's click moves the single visible check mark through updateCheckedView and
 * passes the same type code to the registered listener. notifyData fills in the count labels. Both
 * need binding, which is set in onCreateView, so call them only after the view exists.
 */
package ej.xnote.ui.easynote.home.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ej.easyjoy.easynote.cn.databinding.FragmentDrawerLeftMainBinding

/**
 * 左侧菜单fragment
 */
class DrawerLeftMainFragment : Fragment() {

    /**
     * Accessing this before onCreateView runs throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentDrawerLeftMainBinding

    /**
     * Stays null until setOnItemClickListener is called, so earlier clicks only move the check
     * mark.
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Exactly one of the five check views ends up visible for any type: 1 is text, 2 is recorder,
     * 3 is checker and 123 is all. Every other value, such as the -1 used below or 0, selects
     * audio convert.
     */
    private fun updateCheckedView(type: Int) {
        when (type) {
            1 -> {
                binding.allRecordCheckedView.visibility = View.GONE
                binding.textRecordCheckedView.visibility = View.VISIBLE
                binding.checkerRecordCheckedView.visibility = View.GONE
                binding.recorderRecordCheckedView.visibility = View.GONE
                binding.audioConvertRecordCheckedView.visibility = View.GONE
            }
            2 -> {
                binding.allRecordCheckedView.visibility = View.GONE
                binding.textRecordCheckedView.visibility = View.GONE
                binding.checkerRecordCheckedView.visibility = View.GONE
                binding.recorderRecordCheckedView.visibility = View.VISIBLE
                binding.audioConvertRecordCheckedView.visibility = View.GONE
            }
            3 -> {
                binding.allRecordCheckedView.visibility = View.GONE
                binding.textRecordCheckedView.visibility = View.GONE
                binding.checkerRecordCheckedView.visibility = View.VISIBLE
                binding.recorderRecordCheckedView.visibility = View.GONE
                binding.audioConvertRecordCheckedView.visibility = View.GONE
            }
            123 -> {
                binding.allRecordCheckedView.visibility = View.VISIBLE
                binding.textRecordCheckedView.visibility = View.GONE
                binding.checkerRecordCheckedView.visibility = View.GONE
                binding.recorderRecordCheckedView.visibility = View.GONE
                binding.audioConvertRecordCheckedView.visibility = View.GONE
            }
            else -> {
                binding.allRecordCheckedView.visibility = View.GONE
                binding.textRecordCheckedView.visibility = View.GONE
                binding.checkerRecordCheckedView.visibility = View.GONE
                binding.recorderRecordCheckedView.visibility = View.GONE
                binding.audioConvertRecordCheckedView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each count is written as its decimal string with no range check, so -2 shows as "-2".
     */
    fun notifyData(
        allCount: Int,
        textCount: Int,
        checkerCount: Int,
        recorderCount: Int,
        audioConvertRecordCount: Int
    ) {
        binding.allRecordCountView.text = allCount.toString()
        binding.textRecordCountView.text = textCount.toString()
        binding.checkerRecordCountView.text = checkerCount.toString()
        binding.recorderRecordCountView.text = recorderCount.toString()
        binding.audioConvertRecordCountView.text = audioConvertRecordCount.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false for attachToParent leaves attaching the root to the fragment manager,
        // which adds the returned view itself.
        binding = FragmentDrawerLeftMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each row passes the same code to the check update and to the listener. The codes do not
        // follow row order: checker uses 3 and recorder uses 2.
        binding.allRecordMenu.setOnClickListener {
            updateCheckedView(123)
            onItemClickListener?.onClick(123)
        }
        binding.textRecordMenu.setOnClickListener {
            updateCheckedView(1)
            onItemClickListener?.onClick(1)
        }
        binding.checkerRecordMenu.setOnClickListener {
            updateCheckedView(3)
            onItemClickListener?.onClick(3)
        }
        binding.recorderRecordMenu.setOnClickListener {
            updateCheckedView(2)
            onItemClickListener?.onClick(2)
        }
        // -1 has no case of its own and reaches the else branch of updateCheckedView.
        binding.audioConvertRecordMenu.setOnClickListener {
            updateCheckedView(-1)
            onItemClickListener?.onClick(-1)
        }
    }

    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onClick(type: Int)
    }
}
