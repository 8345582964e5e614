/*
 * This builder sets nothing; the real one also takes keywords and extras.
 */
package com.google.android.gms.ads;

/** Google 移动广告的替身（stand-in）：广告请求。 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
