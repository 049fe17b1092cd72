/*
 * Checks that HexUtils parses mixed-case hex into bytes and prints them back in lowercase. It also
 * checks that the app's string resources load under Robolectric, by reading app_name.
 */
package com.tencent.component.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HexUtilsTest {
    @Test
    public void hexRoundTripsAndAppResourcesLoad() {
        byte[] bytes = HexUtils.hexToBytes("0aFf");
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff}, bytes);
        assertEquals("0aff", HexUtils.bytesToHex(bytes));
        assertEquals("视频直播", RuntimeEnvironment.getApplication().getString(com.tencent.nowod.R.string.app_name));
    }
}
