package ej.easyfone.easynote.popup;

import ej.easyfone.easynote.model.ShareAppInfo;

/** Shares to the app the user picked. */
public interface ShareListener {
    /**
     * SharePopup's items pass a ShareAppInfo built without an app; the system chooser picks the
     * app afterwards.
     */
    void shareTo(ShareAppInfo shareAppInfo);
}
