/*
 * Handles native ad callbacks for a NoteListFragment. Errors are logged both locally and through
 * the fragment. The first onAdLoaded call inserts one ad row at index 8 of both the fragment's
 * master list and its adapter.
 */
package ej.easyfone.easynote.fragment;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import ej.easyfone.easynote.model.NoteItemModel;

class NativeAdListener implements AdListener {
    final NoteListFragment fragment;

    NativeAdListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("initFacebookNativeAd", "onError:" + adError.getErrorMessage());
        fragment.logAction("facebook native error:"+adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (!fragment.isAddNativeAd()) {
            fragment.setAddNativeAd(true);
            // The flag is set even when the list is too short, so no later load inserts an ad.
            // With 9 notes the ad becomes the ninth row.
            if (fragment.allNoteDatas.size() > 8) {
                fragment.adNote = new NoteItemModel();
                fragment.adNote.setId(-1);
                fragment.adNote.setIsAd(1);
                fragment.adNote.setNativeAd(fragment.getNativeAd());
                fragment.allNoteDatas.add(8, fragment.adNote);
                fragment.adapter.add(fragment.adNote, 8);
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
