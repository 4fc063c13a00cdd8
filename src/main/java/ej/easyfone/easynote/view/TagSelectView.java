package ej.easyfone.easynote.view;

import android.content.Context;
import android.widget.TextView;

import ej.easyfone.easynote.model.TagModel;
import ej.easyjoy.easynote.R;

/** The title bar's tag of a note: shows its tag's text, or "tag" when it has none. */
public class TagSelectView extends TextView {
    private TagModel tagModel;

    public TagSelectView(Context context) {
        super(context);
        setPadding(16, 8, 16, 8);
        // A new view shows the no-tag text until a model is set. The padding is in pixels.
        setTagModel(null);
    }

    public TagModel getTagModel() {
        return tagModel;
    }

    public void setTagModel(TagModel tagModel) {
        this.tagModel = tagModel;
        setText(tagModel == null ? getContext().getString(R.string.tag_none) : tagModel.getTagText());
    }
}
