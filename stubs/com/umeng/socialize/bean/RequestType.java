// Stand-in for Umeng share 4.x's RequestType (not served by any registry).
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
