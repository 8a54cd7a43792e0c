// Stand-in for the ad service's AdRequest (not rebuilt here): every request fills as a test ad does,
// so the test devices it names change nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
