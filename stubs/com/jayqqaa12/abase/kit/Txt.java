// Stand-in for abase's Txt text kit (not served by any registry): split on a literal separator.
package com.jayqqaa12.abase.kit;

import java.util.regex.Pattern;

public class Txt {

    private Txt() {
    }

    /** Splits s at each occurrence of sep taken literally (not as a regex); trailing empty pieces are dropped. */
    public static String[] split(String s, String sep) {
        return s.split(Pattern.quote(sep));
    }
}
