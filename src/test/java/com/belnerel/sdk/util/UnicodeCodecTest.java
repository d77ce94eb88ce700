package com.belnerel.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnicodeCodecTest {
    @Test
    public void escapeAndUnescapeRoundTrip() {
        String text = "晨光小铺 shop-1.0 (ok)";
        String escaped = UnicodeCodec.escapeUnicode(text);
        assertEquals("\\u6668\\u5149\\u5c0f\\u94fa shop-1.0 (ok)", escaped);
        assertEquals(text, UnicodeCodec.unescapeUnicode(escaped));
    }
}
