// Stand-in for the Dooland SDK's AndroidCode (a native DRM helper, not served by any registry).
// The real one derives keys in native code and processes the downloaded file with them; here nothing
// is derived or decoded: os() hands back its input, gs() a fixed value of this stand-in's own, and
// optp() leaves the file as it is and reports "0". The caller only logs optp's result.
package com.android.dooland;

public class AndroidCode {

    private static final AndroidCode INSTANCE = new AndroidCode();

    private AndroidCode() {
    }

    public static AndroidCode getInstance() {
        return INSTANCE;
    }

    /** Returns the device uuid unchanged (no key is derived). */
    public String os(String uuid) {
        return uuid;
    }

    /** A fixed value of this stand-in's own making. */
    public String gs() {
        return "standin";
    }

    /** Leaves the file untouched and returns "0". */
    public String optp(String filePath, String gs, String osk) {
        return "0";
    }
}
