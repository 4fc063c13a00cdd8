package ej.easyfone.easynote.popup;

import ej.easyfone.easynote.model.ShareAppInfo;

/** Hears which app the user picked in the share popup (null: the system chooser). */
public interface ShareListener {
    void shareTo(ShareAppInfo shareAppInfo);
}
