// Stand-in for commons-httpclient 3's CookiePolicy (the served 3.1 has it as a deprecated int, which
// the app's String setter call does not compile against): the policy names. The stand-in client
// keeps no cookies whatever the policy.
package org.apache.commons.httpclient.cookie;

public final class CookiePolicy {

    public static final String COMPATIBILITY = "compatibility";

    private CookiePolicy() {
    }
}
