package ej.xnote.weight;

import ej.xnote.vo.Record;

/** Shows a note's details: title, created, modified, tag, location. */
public class RecordDetailsDialogFragment extends TextDialogFragment {
    public void setRecord(Record r) {
        title = r.title;
        message = "创建：" + r.date + " " + r.time + "\n修改：" + r.modifyTime + "\n标签：" + (r.noteTag == null ? "" : r.noteTag)
                + "\n位置：" + (r.locationData == null ? "" : r.locationData);
    }

    @Override
    protected boolean hasCancel() { return false; }
}
