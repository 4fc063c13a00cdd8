/*
 * Callback base with no-op defaults; ad wrappers report load, show, click, dismiss and load
 * failure through it.
 */
package ej.easyfone.easynote.ad;

public abstract class AdInterface {

    public boolean adLoaded(){
        return false;
    }
    public void adShow(boolean isPopup) {
    }
    public void adClick() {
    }
    public void adDismiss(){}
    public void adLoadFailed(){}
}
