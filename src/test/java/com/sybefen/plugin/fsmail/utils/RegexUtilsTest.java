package com.sybefen.plugin.fsmail.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** One e-mail rule, under both of its names. */
public class RegexUtilsTest {

    @Test
    public void acceptsAddressesAndRejectsTheRest() {
        String[] good = {"a@b.cn", "first.last+tag@mail.example-corp.com", "X_1%y@qq.com"};
        String[] bad = {null, "", "plain", "a@b", "a@.com", "a@b.c", "@b.com", "a b@c.com", "a@b.com ", "a@b-.com"};
        for (String s : good) {
            assertTrue(s, RegexUtils.isValidEmail(s));
            assertTrue(s, RegexUtils.isEmail(s));
        }
        for (String s : bad) {
            assertFalse(s, RegexUtils.isValidEmail(s));
            assertFalse(s, RegexUtils.isEmail(s));
        }
    }
}
