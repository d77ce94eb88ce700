package com.belnerel.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnicodeCodecTest {
    @Test
    public void escapeAndUnescapeRoundTrip() {
        String text = "晨光小铺 café shop-1.0 (ok) ｶﾌｪ ￥5";
        String escaped = UnicodeCodec.escapeUnicode(text);
        assertEquals("\\u6668\\u5149\\u5c0f\\u94fa caf\\u00e9 shop-1.0 (ok) \\uff76\\uff8c\\uff6a \\uffe55", escaped);
        assertEquals(text, UnicodeCodec.unescapeUnicode(escaped));
    }
}
