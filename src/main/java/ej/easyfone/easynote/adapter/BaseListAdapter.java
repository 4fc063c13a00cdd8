/*
 * Base RecyclerView adapter over a list of note models: subclasses supply one kind of row view
 * through getBaseViewHolder and fill it through setData, while the final create and bind callbacks
 * only forward to those two hooks.
 */
package ej.easyfone.easynote.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ej.easyfone.easynote.model.NoteItemModel;

import java.util.ArrayList;
import java.util.List;

abstract class BaseListAdapter<T extends View> extends RecyclerView.Adapter<BaseListAdapter.BaseViewHolder<T>> {

    Context mContext;
    List<NoteItemModel> mModelList = new ArrayList<>();

    BaseListAdapter(Context context, List<NoteItemModel> mModelList) {
        this.mContext = context;
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not change what is shown.
        this.mModelList.addAll(mModelList);
    }

    @Override
    public final BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent and viewType are ignored, so every row gets the same kind of view.
        return getBaseViewHolder();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        setData(holder, position);
    }

    @Override
    public int getItemCount() {
        return mModelList != null ? mModelList.size() : 0;
    }

    public List<NoteItemModel> getmModelList() {
        return this.mModelList;
    }

    protected abstract void setData(BaseViewHolder<T> holder, int position);

    protected abstract BaseViewHolder<T> getBaseViewHolder();

    static class BaseViewHolder<T extends View> extends RecyclerView.ViewHolder {

        private T mView;

        BaseViewHolder(T itemView) {
            super(itemView);
            this.mView = itemView;
        }

        T getItemLayout() {
            return this.mView;
        }
    }
}
