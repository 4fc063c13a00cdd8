package ej.xnote.weight;

import ej.xnote.vo.Record;

/** Shows a note's details: title, created, modified, tag, location, and for a checklist its item counts. */
public class RecordDetailsDialogFragment extends TextDialogFragment {
    private Record record;

    public Record getRecord() { return record; }

    public void setRecord(Record r) {
        record = r;
        // r must be non-null.
        title = r.title;
        message = "创建：" + r.date + " " + r.time + "\n修改：" + r.modifyTime + "\n标签：" + (r.noteTag == null ? "" : r.noteTag)
                + "\n位置：" + (r.locationData == null ? "" : r.locationData);
        // Only noteType 3 adds the checked and unchecked counts. A null noteType is checked first
        // so it is never unboxed.
        if (r.noteType != null && r.noteType == 3) message += "\n已完成 " + r.checkedCount + " / 未完成 " + r.unCheckCount;
    }

    @Override
    protected boolean hasCancel() { return false; }
}
