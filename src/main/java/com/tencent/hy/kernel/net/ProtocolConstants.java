/*
 * Groups single-byte header arrays under Protocol and an empty App interface as static constants.
 */
package com.tencent.hy.kernel.net;

public class ProtocolConstants {
    public static class Protocol {
        public static final byte[] headerTypeTwo = new byte[]{2};
        /**
         * Equal contents to headerTypeTwo but a separate array instance, so a reference comparison
         * distinguishes the two.
         */
        public static final byte[] headerTypeTwoAlt = new byte[]{2};
        public static final byte[] headerTypeThree = new byte[]{3};
        public static final byte[] headerTypeFour = new byte[]{4};
        public static final byte[] headerTypeFive = new byte[]{5};
    }

    public static interface App {
    }

}
