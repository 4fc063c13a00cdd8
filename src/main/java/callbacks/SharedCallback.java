package callbacks;

import ej.easyjoy.easynote.cn.FileManagerListActivity;

import ui.SearchCall;

/** The file manager's search: filters the listed folder by name. kind is the merged-callback selector (22 here). */
public final class SharedCallback implements SearchCall {
    private final int kind;
    private final Object target;

    public SharedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The keyword goes to pathAdapter.filter unchanged; the cast fails unless target is a
     * FileManagerListActivity.
     */
    @Override
    public void onSearch(String keyword) {
        ((FileManagerListActivity) target).pathAdapter.filter(keyword);
    }
}
