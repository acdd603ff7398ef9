// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.nativead;

// 替身不向服务器请求，参数只被接受
public class NativeAdParams {

    public static class Builder {

        public Builder(String positionId) {
        }

        public NativeAdParams build() {
            return new NativeAdParams();
        }
    }
}
