/*
 * Shows notes in a RecyclerView with up to two pinned notes kept at the top, a tag and note-type
 * filter for those pinned notes, reversible date order and a delete mode with per-note check
 * boxes. The pinned ids are loaded from NoteUtils storage in the constructor and written back
 * whenever they change. resetListData is the main entry point: it replaces the list and calls
 * updateListByOverHead, which pulls pinned notes out and puts fresh database copies back at the
 * front while counting them in curTagAndTypeOverHeadListSize. setData then uses that count and
 * isDateDown to map a row position to a list index.
 */
package ej.easyfone.easynote.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import ej.easyfone.easynote.NoteApplication;
import ej.easyfone.easynote.Utils.NoteUtils;
import ej.easyfone.easynote.model.NoteItemModel;
import ej.easyfone.easynote.model.TagModel;
import ej.easyfone.easynote.task.DeleteRunnable;
import ej.easyfone.easynote.task.TaskManager;
import ej.easyfone.easynote.view.NoteItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NoteListAdapter extends BaseListAdapter<NoteItemView> {

    /**
     * 长按监听接口,该接口用来回调传递一些信息,这些信息用来设定弹出框的位置及长按ID获取
     */
    private NoteItemView.LongClickXYListener listener;

    /**
     * 单击接口回调
     */
    private NoteItemView.ItemClickListener clickListener;

    /**
     * 图片选中监听
     */
    private NoteItemView.CheckStateListener checkStateListener;

    /**
     * ADlistener
     */
    private NoteItemView.AdListener adListener;

    /**
     * 置顶集合 存放每一个
     */
    private List<Integer> overHeadIdList = new ArrayList<>();

    /**
     * 被删除的 Note ID
     */
    private List<Integer> deleteIdList = new ArrayList<>();

    /**
     * 日期的排序 判断当前是否正排序
     */
    private boolean isDateDown = true;

    /**
     * 显示的类型
     */
    private int showType = 2;

    /**
     * When set, a pinned note is put back at the top by updateListByOverHead only if its tag text
     * equals this tag's text.
     */
    private TagModel tagModel;

    /**
     * In delete mode each bound row's check box mirrors whether its id is in deleteIdList.
     */
    private boolean isDeleteMode = false;

    /**
     * Handed unchanged to each row on every bind.
     */
    private String keyWord;

    /**
     * 每次显示动画
     */
    private boolean showSelectAnim = false;

    /**
     * 当前标签并且当前内容类型置顶列表大小
     */
    private int curTagAndTypeOverHeadListSize = 0;

    /**
     * The list passed in is shown as is; pinned notes are not moved to the top until resetListData
     * runs.
     */
    public NoteListAdapter(Context context, List<NoteItemModel> mModelList) {
        super(context, mModelList);
        overHeadIdList.addAll(NoteUtils.readOverHeadList(context));
        showSelectAnim = false;
    }

    public void setItemLongClickXYListener(NoteItemView.LongClickXYListener listener) {
        this.listener = listener;
    }

    public void setItemClickListener(NoteItemView.ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setCheckStateListener(NoteItemView.CheckStateListener listener) {
        this.checkStateListener = listener;
    }

    public void setADListener(NoteItemView.AdListener listener) {
        adListener = listener;
    }

    @Override
    protected void setData(BaseViewHolder<NoteItemView> itemView, int pos) {
        // Listeners are reattached on every bind because a recycled view holder may now show a
        // different note.
        NoteItemView item = itemView.getItemLayout();

        item.setLongClickXYListener(listener);
        item.setItemClickListener(clickListener);
        item.setCheckStateListener(checkStateListener);
        item.setADClickListener(adListener);
        //数据信息
        item.setKeyWord(keyWord);
        // The first three branches mark rows at positions 0 and 1 as pinned when their note is in
        // the pinned-id list; these rows use the position directly, so they stay on top whatever
        // the date order.
        if (pos == 0 && overHeadIdList.size() == 1 && overHeadIdList.get(0).intValue() == mModelList.get(0).getId().intValue()) {
            item.setTopState(true);
            item.initUI(mModelList.get(0), 0, isDeleteMode);
            // setDeleteState runs only while showSelectAnim is set, that is after setDeleteMode
            // and until setOnScroll, add, remove, modifyById or a reset without animation clears
            // it.
            if (showSelectAnim)
                item.setDeleteState(isDeleteMode);
            setItemDeleteState(item, mModelList.get(0).getId());
        } else if (pos == 0 && overHeadIdList.size() == 2 && (overHeadIdList.get(0).intValue() == mModelList.get(0).getId().intValue() ||
                overHeadIdList.get(1).intValue() == mModelList.get(0).getId().intValue())) { //通过获取缓存置顶id，判读当前数据是否是屏幕显示第一条和缓存数据是否匹配
            item.setTopState(true);
            item.initUI(mModelList.get(0), 0, isDeleteMode);
            if (showSelectAnim)
                item.setDeleteState(isDeleteMode);
            setItemDeleteState(item, mModelList.get(0).getId());
        } else if (pos == 1 && overHeadIdList.size() == 2 && (overHeadIdList.get(0).intValue() == mModelList.get(1).getId().intValue() ||
                overHeadIdList.get(1).intValue() == mModelList.get(1).getId().intValue())) {
            item.setTopState(true);
            item.initUI(mModelList.get(1), 1, isDeleteMode);
            if (showSelectAnim)
                item.setDeleteState(isDeleteMode);
            setItemDeleteState(item, mModelList.get(1).getId());
        } else {
            int index = pos;
            // When date order is reversed only the unpinned part is mirrored: with 10 notes of
            // which 2 are pinned, position 2 maps to index 9 and position 9 maps to index 2.
            if (!isDateDown)
                index = mModelList.size() + curTagAndTypeOverHeadListSize - pos - 1;
            item.setTopState(false);
            setItemDeleteState(item, mModelList.get(index).getId());
            item.initUI(mModelList.get(index), index, isDeleteMode);
            if (showSelectAnim)
                item.setDeleteState(isDeleteMode);
        }
    }

    public void setCurrentTagModel(TagModel tagModel) {
        this.tagModel = tagModel;
    }

    public TagModel getTagModel() {
        return tagModel;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Outside delete mode the check box is left untouched; inside it, the box is checked only when
     * the id is in deleteIdList.
     */
    private void setItemDeleteState(NoteItemView item, int id) {
        if (isDeleteMode) {
            if (deleteIdList.indexOf(id) == -1)
                item.setCheckBoxState(false);
            else
                item.setCheckBoxState(true);
        }
    }

    @Override
    protected BaseViewHolder<NoteItemView> getBaseViewHolder() {
        // Each row is a new NoteItemView as wide as the parent, with its height fitted to its
        // content.
        final NoteItemView item = new NoteItemView(mContext);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder<>(item);
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    public void setDeleteMode(boolean mode) {
        isDeleteMode = mode;
        // Set so the next binds play the delete-state change on each row.
        showSelectAnim = true;
    }

    public void setOnScroll() {
        // Cleared on scroll so rows rebound while scrolling do not replay the delete-state change.
        showSelectAnim = false;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int type) {
        // Only values 2 to 5 are acted on by updateListByOverHead, and with any other value no
        // pinned note is put back; the new type takes effect on the next resetListData.
        showType = type;
    }

    public void remove(int position) {
        showSelectAnim = false;
        // Out-of-range positions are ignored without notifying.
        if (position >= 0 && position < mModelList.size()) {
            mModelList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeItemById(Handler handler, int id, List<NoteItemModel> allItem) {
        // The adapter's own list is handed to the task together with allItem and the handler; this
        // method itself changes nothing.
        DeleteRunnable runnable = new DeleteRunnable(handler, id, allItem, mModelList);
        TaskManager.getManager().executeTask(runnable);
    }

    public void add(NoteItemModel note, int position) {
        showSelectAnim = false;
        // position may equal the list size, which appends at the end.
        if (position > -1 && position <= mModelList.size()) {
            mModelList.add(position, note);
            notifyItemInserted(position);
        }
    }

    public boolean isDateDown() {
        return isDateDown;
    }

    public void setDateDownAndUpdate(boolean dateDown) {
        showSelectAnim = false;
        // Only stores the flag; the RecyclerView is not notified, so rows keep their old order
        // until they are rebound.
        isDateDown = dateDown;
    }

    /**
     * Replaces the first note with this id by a fresh copy from the database at the same index and
     * notifies that row with the title as payload; when no note matches, nothing changes and null
     * is returned.
     */
    public NoteItemModel modifyById(int id) {
        showSelectAnim = false;
        int index = -1;
        NoteItemModel modifyNote = null;
        for (NoteItemModel noteItemModel : mModelList) {
            if (noteItemModel.getId() == id) {
                index = mModelList.indexOf(noteItemModel);
                modifyNote = NoteApplication.getmInstance().getDbService().findById(id);
                Log.i("EasyNoteActivity", "update note:" + modifyNote);
                break;
            }
        }
        if (index != -1) {
            mModelList.remove(index);
            mModelList.add(index, modifyNote);
            notifyItemChanged(index, modifyNote.getTitle());
        }
        return modifyNote;
    }

    /**
     * 设置List数据
     */
    public void resetListData(List<NoteItemModel> mListData) {
        resetListData(mListData, false);
    }

    public void resetListData(List<NoteItemModel> mListData, boolean showSelectAnim) {
        // Replacing the list does not notify the RecyclerView; setOverHeadList and
        // deleteOverHeadByList call notifyDataSetChanged afterwards.
        this.showSelectAnim = showSelectAnim;
        mModelList.clear();
        mModelList.addAll(mListData);
        updateListByOverHead();
    }

    private void updateListByOverHead() {
        // Rebuilt from zero each time because setData uses it to find where the unpinned rows
        // start.
        curTagAndTypeOverHeadListSize = 0;
        //记录
        List<Integer> topIdList = new ArrayList<>();
        if (overHeadIdList != null && overHeadIdList.size() > 0) {
            for (int overHeadId : overHeadIdList) {
                // Every pinned note is first removed from the list in pinned-id order, so a pinned
                // note that fails the filters below is not shown at all.
                Iterator<NoteItemModel> it = mModelList.iterator();
                while (it.hasNext()) {
                    NoteItemModel noteItemModel = it.next();
                    if (noteItemModel.getId() == overHeadId) {
                        it.remove();
                        topIdList.add(noteItemModel.getId());
                    }
                }
            }
            //当前添加索引
            int addIndex = 0;
            for (int i = 0; i < topIdList.size(); i++) {
                // Pinned notes are reread from the database rather than taken from the removed
                // entries.
                NoteItemModel noteItem = NoteApplication.getmInstance().getDbService().findById(topIdList.get(i));
                Log.i("NoteListAdapter", "updateListByOverHead：" + noteItem);
                // Filter example: with a tag set and show type 3, a pinned note is put back only
                // if its tag text matches and its note type is 1; types 4 and 5 take note types 2
                // and 3, and type 2 keeps any note type.
                if (tagModel != null) {
                    if (noteItem.getNoteTag() != null && tagModel.getTagText().equals(noteItem.getNoteTag())) {
                        if (getShowType() == 2) {
                            // Show type 2 keeps every pinned note with this tag, placed in order
                            // from the top.
                            mModelList.add(addIndex, noteItem);
                            addIndex++;
                            curTagAndTypeOverHeadListSize++;
                        } else if (getShowType() == 3) {
                            if (noteItem.getNoteType() == 1) {
                                mModelList.add(addIndex, noteItem);
                                addIndex++;
                                curTagAndTypeOverHeadListSize++;
                            }
                        } else if (getShowType() == 4) {
                            if (noteItem.getNoteType() == 2) {
                                mModelList.add(addIndex, noteItem);
                                addIndex++;
                                curTagAndTypeOverHeadListSize++;
                            }
                        } else if (getShowType() == 5) {
                            if (noteItem.getNoteType() == 3) {
                                mModelList.add(addIndex, noteItem);
                                addIndex++;
                                curTagAndTypeOverHeadListSize++;
                            }
                        }
                    }
                } else {
                    if (getShowType() == 2) {
                        // Every note is added in this branch, so i equals the number already
                        // inserted and the notes keep pinned-id order.
                        mModelList.add(i, noteItem);
                        curTagAndTypeOverHeadListSize++;
                    } else if (getShowType() == 3) {
                        if (noteItem.getNoteType() == 1) {
                            mModelList.add(addIndex, noteItem);
                            addIndex++;
                            curTagAndTypeOverHeadListSize++;
                        }
                    } else if (getShowType() == 4) {
                        if (noteItem.getNoteType() == 2) {
                            mModelList.add(addIndex, noteItem);
                            addIndex++;
                            curTagAndTypeOverHeadListSize++;
                        }
                    } else if (getShowType() == 5) {
                        if (noteItem.getNoteType() == 3) {
                            mModelList.add(addIndex, noteItem);
                            addIndex++;
                            curTagAndTypeOverHeadListSize++;
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置置顶ID
     */
    public void setOverHeadList(int id, List<NoteItemModel> orgList) {
        // At most two ids are kept: when two are pinned, the one at index 1 is dropped and the new
        // id goes to index 0, so the newest pin is listed first.
        if (overHeadIdList.size() < 2) {
            // An id of -1 leaves the pinned list, storage and shown list unchanged.
            if (id != -1) {
                overHeadIdList.add(0, id);
                NoteUtils.writeOverHeadList(mContext, overHeadIdList);
                this.resetListData(orgList);
                //这样可以刷新ItemView的置顶状态
                this.notifyDataSetChanged();
            }
        } else {
            if (id != -1) {
                overHeadIdList.remove(1);
                overHeadIdList.add(0, id);
                NoteUtils.writeOverHeadList(mContext, overHeadIdList);
                this.resetListData(orgList);
                //这样可以刷新ItemView的置顶状态
                this.notifyDataSetChanged();
            }
        }

    }

    /**
     * 根据List删除置顶ID
     */
    public void deleteOverHeadByList(int id, List<NoteItemModel> list) {
        // With no pinned ids nothing happens; otherwise the list is rebuilt and refreshed even
        // when id was not pinned.
        if (overHeadIdList.size() > 0) {
            int index = -1;
            for (int i = 0; i < overHeadIdList.size(); i++) {
                if (id == overHeadIdList.get(i)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                overHeadIdList.remove(index);
                NoteUtils.writeOverHeadList(mContext, overHeadIdList);
            }
            this.resetListData(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 删除置顶ID
     */
    public void deleteOverHeadList(int id) {
        // Unlike deleteOverHeadByList, only the pinned ids and their storage change; the shown
        // list and its top rows stay as they are until the next resetListData.
        if (overHeadIdList.size() > 0) {
            int index = -1;
            for (int i = 0; i < overHeadIdList.size(); i++) {
                if (id == overHeadIdList.get(i)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                overHeadIdList.remove(index);
                NoteUtils.writeOverHeadList(mContext, overHeadIdList);
            }
        }

    }

    /**
     * 添加被删除NoteID
     *
     * @param id int
     */
    public void addDeleteId(int id) {
        // Duplicates are ignored, so each id is held once.
        if (deleteIdList.indexOf(id) == -1) {
            deleteIdList.add(id);
            Log.i("addDeleteId", "add id:" + id);
        } else {
            Log.i("addDeleteId", "already add id:" + id);
        }
    }

    public void removeDeleteId(int id) {
        int index = deleteIdList.indexOf(id);
        if (index != -1) {
            // Removes by position, since index is an int.
            deleteIdList.remove(index);
            Log.i("removeDeleteId", "remove id form list:" + id);
        } else {
            Log.i("removeDeleteId", "do not have id:" + id);
        }
    }

    /**
     * 清除被删除NoteID
     */
    public void clearDeleteId() {
        deleteIdList.clear();
    }

    public List<Integer> getDeleteIdList() {
        // The live list is returned, so changes by the caller affect the check box state of later
        // binds.
        return deleteIdList;
    }

    public int getOverHeadListSize() {
        // Counts stored pinned ids, which may include notes not in the current list.
        return overHeadIdList.size();
    }
}
