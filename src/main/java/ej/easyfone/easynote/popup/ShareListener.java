package ej.easyfone.easynote.popup;

import ej.easyfone.easynote.model.ShareAppInfo;

public interface ShareListener {
    void shareTo(ShareAppInfo shareAppInfo);
}
