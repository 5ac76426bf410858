package com.sh.labor.book.utils;

import java.util.regex.Pattern;

/**
 * Checks for what users type into the forms: phone numbers, e-mail, ID card, password, QQ number,
 * nick name, personal name, address and postcode. Every check returns false for null or empty
 * text; callers that allow an empty optional field test for emptiness first.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    /** Mobile number: 11 digits starting with 13 to 19. */
    public static boolean checkTelPhone(String phone) {
        return RegexUtils.isMobileSimple(phone);
    }

    /** Contact number: a mobile number or a fixed line with an optional area code, e.g. 021-12345678. */
    public static boolean checkTelePhone(String phone) {
        return checkTelPhone(phone) || matches("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$", phone);
    }

    public static boolean checkEmail(String email) {
        return matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
    }

    /** ID card number: 15 digits, or 17 digits followed by a digit or X. */
    public static boolean checkCard(String card) {
        return RegexUtils.isIDCard15(card) || RegexUtils.isIDCard18(card);
    }

    /** Password: 6 to 16 letters, digits or underscores. */
    public static boolean checkPassWord(String pwd) {
        return matches("^[A-Za-z0-9_]{6,16}$", pwd);
    }

    /** QQ number: 5 to 11 digits, not starting with 0. */
    public static boolean checkQQNumber(String qq) {
        return matches("^[1-9]\\d{4,10}$", qq);
    }

    /** Nick name or user name: 1 to 20 Chinese characters, letters, digits or underscores, no special characters. */
    public static boolean checkNickName(String name) {
        return matches("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,20}$", name);
    }

    /** Personal name: 2 to 15 Chinese characters (a middle dot allowed), or 2 to 30 letters and spaces. */
    public static boolean checkUserName(String name) {
        return matches("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$", name) && name.length() >= 2 && name.length() <= 15
                || matches("^[A-Za-z][A-Za-z ]{1,29}$", name);
    }

    /** Address: 2 to 100 characters with at least one Chinese character, letter or digit, and no markup characters. */
    public static boolean checkAddress(String address) {
        return address != null && address.trim().length() >= 2 && address.length() <= 100
                && matches("^[^<>\"'\\\\]*[\\u4e00-\\u9fa5A-Za-z0-9][^<>\"'\\\\]*$", address);
    }

    /** Postcode: six digits, not starting with 0. */
    public static boolean checkYb(String postcode) {
        return matches("^[1-9]\\d{5}$", postcode);
    }

    private static boolean matches(String regex, String input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
