package com.sh.labor.book.utils;

import java.util.regex.Pattern;

/**
 * Regular-expression checks for the technician award form: mobile number, 15- and 18-digit ID
 * card numbers and Chinese names. A null input never matches.
 */
public class RegexUtils {

    /** 1 followed by ten digits, the second one from 3 to 9. */
    private static final String REGEX_MOBILE_SIMPLE = "^1[3-9]\\d{9}$";
    /** Six-digit area code, yymmdd birth date and a three-digit sequence. */
    private static final String REGEX_ID_CARD15 = "^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}$";
    /** Six-digit area code, yyyymmdd birth date, a three-digit sequence and a digit or X check code. */
    private static final String REGEX_ID_CARD18 = "^[1-9]\\d{5}(18|19|20)\\d{2}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}[0-9Xx]$";
    /** One or more Chinese characters, nothing else. */
    private static final String REGEX_ZH = "^[\\u4e00-\\u9fa5]+$";

    public static boolean isMobileSimple(String input) {
        return isMatch(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isIDCard15(String input) {
        return isMatch(REGEX_ID_CARD15, input);
    }

    public static boolean isIDCard18(String input) {
        return isMatch(REGEX_ID_CARD18, input);
    }

    public static boolean isZh(String input) {
        return isMatch(REGEX_ZH, input);
    }

    private static boolean isMatch(String regex, String input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
