// Stand-in for Facebook Audience Network's NativeAd (the code only holds one).
package com.facebook.ads;

public class NativeAd implements Ad {
}
