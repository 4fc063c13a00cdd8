/*
 * Single-method callback that hands a ShareAppInfo to its implementer's shareTo.
 */
package ej.easyfone.easynote.popup;

import ej.easyfone.easynote.model.ShareAppInfo;

public interface ShareCall {
    void shareTo(ShareAppInfo appInfo);
}
