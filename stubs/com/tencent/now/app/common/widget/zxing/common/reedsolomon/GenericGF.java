// Stand-in for the maker's copy of a QR code library's Galois field (GF(size) made from a primitive
// polynomial), not in the first commit: a() is the zero polynomial, a(x) the log of x.
package com.tencent.now.app.common.widget.zxing.common.reedsolomon;

import talvarix.internal.GfPolynomial;

public final class GenericGF {
    private final int[] logTable;
    private final GfPolynomial zero;

    public GenericGF(int primitive, int size) {
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size - 1; i++) {
            logTable[x] = i;
            x <<= 1;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }
        zero = new GfPolynomial(this, new int[]{0});
    }

    public GfPolynomial a() {
        return zero;
    }

    public int a(int x) {
        if (x == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[x];
    }
}
