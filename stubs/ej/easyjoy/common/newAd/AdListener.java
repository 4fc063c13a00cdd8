// Stand-in for the maker's ad layer: the listener of an ad slot.
package ej.easyjoy.common.newAd;

public abstract class AdListener {
    public abstract void adShow();

    public abstract void adClick();

    public abstract void adClose();

    public abstract void adError(String error);
}
