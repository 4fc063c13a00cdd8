package listview;

import androidx.recyclerview.widget.RecyclerView;

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

/** The over-scroll library's RecyclerView adapter under this name. */
public class RecyclerViewWrapper extends RecyclerViewOverScrollDecorAdapter {
    public RecyclerViewWrapper(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
