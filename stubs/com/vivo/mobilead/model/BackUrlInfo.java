// Stand-in for the vivo ad SDK, an ad service that is not had here: only what this project calls.
package com.vivo.mobilead.model;

public class BackUrlInfo {

    public BackUrlInfo(String backUrl, String btnName) {
    }
}
