/*
 * Represents a polynomial over a GenericGF field, stored as coefficients from highest degree down
 * to the constant term. The constructor trims leading zeros, so getDegree is the array length
 * minus one. getCoefficient indexes by degree from the array's end, and toString prints the
 * nonzero terms from the highest degree down.
 */
package talvarix.internal;

import com.tencent.now.app.common.widget.zxing.common.reedsolomon.GenericGF;

public final class GfPolynomial {
    private final int[] coefficients;
    private final GenericGF field;

    public GfPolynomial(GenericGF field, int[] coefficients) {
        // i starts at 1 because index 0 is already known to be zero when the trimming loop runs.
        int i = 1;
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        // A single coefficient, even 0, or a nonzero leading one keeps the caller's array itself.
        if (length <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
            return;
        }
        // Strip leading zero coefficients
        while (i < length && coefficients[i] == 0) {
            i++;
        }
        // When every coefficient is zero, the coefficient array of the polynomial returned by
        // field.a() is used.
        if (i == length) {
            this.coefficients = field.a().coefficients;
            return;
        }
        // Example: {0, 0, 3, 5} stops at i = 2 and keeps {3, 5}, a degree-1 polynomial.
        this.coefficients = new int[(length - i)];
        System.arraycopy(coefficients, i, this.coefficients, 0, this.coefficients.length);
    }

    int getDegree() {
        return this.coefficients.length - 1;
    }

    int getCoefficient(int i) {
        // Degree 0 is the last element, so for {3, 5} getCoefficient(0) is 5 and getCoefficient(1)
        // is 3.
        return this.coefficients[(this.coefficients.length - 1) - i];
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    stringBuilder.append(" - ");
                    coefficient = -coefficient;
                } else if (stringBuilder.length() > 0) {
                    stringBuilder.append(" + ");
                }
                // The coefficient is left out when it is 1 on a non-constant term. Otherwise the
                // value of field.a(coefficient) is printed as 1, a or a^n.
                if (degree == 0 || coefficient != 1) {
                    int exponent = this.field.a(coefficient);
                    if (exponent == 0) {
                        stringBuilder.append('1');
                    } else if (exponent == 1) {
                        stringBuilder.append('a');
                    } else {
                        stringBuilder.append("a^");
                        stringBuilder.append(exponent);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        stringBuilder.append('x');
                    } else {
                        stringBuilder.append("x^");
                        stringBuilder.append(degree);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }
}
