// Stand-in for the legacy AdMob RewardItem (never handed out: no video plays here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
