// Stand-in for the AdMob reward; the game reads nothing from it.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
