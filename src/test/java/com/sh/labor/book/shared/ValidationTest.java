/*
 * Feeds sample inputs to the ValidationUtils and RegexUtils checks. Each check must accept a
 * well-formed value and reject near misses that differ by one digit, the length or a single
 * character. The class extends no Android test base, so it runs as a plain JUnit test.
 */
package com.sh.labor.book.shared;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sh.labor.book.utils.RegexUtils;
import com.sh.labor.book.utils.ValidationUtils;

import org.junit.Test;

/** The checks the forms run on what users type, each group accepting and rejecting. */
public class ValidationTest {

    @Test
    public void phoneNumbers() {
        assertTrue(ValidationUtils.checkTelPhone("13812345678"));
        // Changing the second digit to 2 makes the eleven digits fail, so the prefix is checked as
        // well as the length. One digit short also fails, and null returns false instead of
        // throwing.
        assertFalse(ValidationUtils.checkTelPhone("12812345678"));
        assertFalse(ValidationUtils.checkTelPhone("1381234567"));
        assertFalse(ValidationUtils.checkTelPhone(null));
        // A contact number may also be a fixed line, with or without its area code.
        assertTrue(ValidationUtils.checkTelePhone("13812345678"));
        assertTrue(ValidationUtils.checkTelePhone("021-12345678"));
        assertTrue(ValidationUtils.checkTelePhone("62345678"));
        // A local part of 0234567 after the area code is refused, while 12345678 after the same
        // code and a bare 62345678 pass.
        assertFalse(ValidationUtils.checkTelePhone("021-0234567"));
        assertTrue(RegexUtils.isMobileSimple("19912345678"));
    }

    @Test
    public void idCardNumbers() {
        assertTrue(RegexUtils.isIDCard18("11010519491231002X"));
        assertTrue(RegexUtils.isIDCard18("110105194912310021"));
        // This number differs from the accepted one only by 13 in the month position, so the birth
        // date inside the number is checked.
        assertFalse(RegexUtils.isIDCard18("110105194913310021"));
        assertFalse(RegexUtils.isIDCard18("11010519491231002"));
        assertTrue(RegexUtils.isIDCard15("110105491231002"));
        // A leading 0 makes the 15-digit form fail.
        assertFalse(RegexUtils.isIDCard15("010105491231002"));
        // checkCard takes a lowercase x as the last character, and it also takes the 15-digit
        // form.
        assertTrue(ValidationUtils.checkCard("11010519491231002x"));
        assertTrue(ValidationUtils.checkCard("110105491231002"));
        // Day 32 in the birth date makes the 18-digit number fail through checkCard too.
        assertFalse(ValidationUtils.checkCard("11010519491232002X"));
    }

    @Test
    public void emailPasswordQqAndPostcode() {
        assertTrue(ValidationUtils.checkEmail("wang.li@mail.example.com"));
        assertFalse(ValidationUtils.checkEmail("wang@example"));
        // Passwords: 6 to 16 letters, digits or underscores.
        assertTrue(ValidationUtils.checkPassWord("abc123"));
        assertTrue(ValidationUtils.checkPassWord("abcdefgh_1234567"));
        assertFalse(ValidationUtils.checkPassWord("abc12"));
        // Seventeen characters is one over the limit.
        assertFalse(ValidationUtils.checkPassWord("abcdefgh_12345678"));
        assertFalse(ValidationUtils.checkPassWord("abc 123"));
        assertTrue(ValidationUtils.checkQQNumber("12345"));
        // QQ numbers and six-digit postcodes are refused when they start with 0, as is a
        // five-digit postcode.
        assertFalse(ValidationUtils.checkQQNumber("01234"));
        assertTrue(ValidationUtils.checkYb("200001"));
        assertFalse(ValidationUtils.checkYb("20001"));
        assertFalse(ValidationUtils.checkYb("020001"));
    }

    @Test
    public void namesAndAddresses() {
        assertTrue(ValidationUtils.checkUserName("张三"));
        assertTrue(ValidationUtils.checkUserName("阿依·买买提"));
        assertTrue(ValidationUtils.checkUserName("Li Ming"));
        assertFalse(ValidationUtils.checkUserName("张"));
        assertFalse(ValidationUtils.checkUserName("张3"));
        // Sixteen Chinese characters is too long. Two is enough and one is too few.
        assertFalse(ValidationUtils.checkUserName("一二三四五六七八九十一二三四五六"));
        assertTrue(ValidationUtils.checkNickName("小王_01"));
        assertFalse(ValidationUtils.checkNickName("小王!"));
        assertTrue(RegexUtils.isZh("张三"));
        assertFalse(RegexUtils.isZh("张三a"));
        assertTrue(ValidationUtils.checkAddress("上海市黄浦区某路1号"));
        // Markup, a value that is mostly spaces and bare punctuation are all refused as addresses.
        assertFalse(ValidationUtils.checkAddress("<b>1号</b>"));
        assertFalse(ValidationUtils.checkAddress(" 1 "));
        assertFalse(ValidationUtils.checkAddress("--"));
    }
}
