/*
 * Keeps the coefficients with no leading zeros, except the single 0 of the zero polynomial, so the
 * first entry is the leading coefficient and the degree is the length minus one. Every operation
 * builds its result through the constructor, which restores that form, and does its coefficient
 * arithmetic through the GaloisField.
 */
package ecc;

import java.util.Arrays;

/**
 * A polynomial over a GaloisField, its coefficients highest degree first.
 */
public final class Polynomial {

    private final GaloisField field;
    private final int[] coefficients;

    /**
     * Leading zeros are dropped; an empty or all-zero array is the zero polynomial.
     */
    public Polynomial(GaloisField field, int[] coefficients) {
        this.field = field;
        int first = 0;
        // Stops at the last index, so an all-zero array keeps one 0; [0, 0, 5, 1] becomes [5, 1],
        // degree 1.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        // copyOfRange copies, so later changes to the caller's array do not reach this polynomial.
        this.coefficients = coefficients.length == 0 ? new int[]{0}
                : Arrays.copyOfRange(coefficients, first, coefficients.length);
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    public int getCoefficient(int degree) {
        // Counts from the end: for [5, 1], getCoefficient(0) is 1 and getCoefficient(1) is 5.
        return coefficients[coefficients.length - 1 - degree];
    }

    public int evaluateAt(int a) {
        int result = 0;
        // Horner's rule: for [5, 1] at 2, result goes 5, then 5 times 2 plus 1, giving 11.
        for (int coefficient : coefficients) {
            result = field.add(field.multiply(a, result), coefficient);
        }
        return result;
    }

    public Polynomial add(Polynomial other) {
        int[] larger = coefficients.length >= other.coefficients.length ? coefficients : other.coefficients;
        int[] smaller = larger == coefficients ? other.coefficients : coefficients;
        int[] sum = larger.clone();
        // Aligns the low-degree ends: [1, 2, 3] plus [4, 5] adds 4 and 5 to 2 and 3, giving [1, 6,
        // 8].
        int offset = larger.length - smaller.length;
        for (int i = 0; i < smaller.length; i++) {
            sum[offset + i] = field.add(smaller[i], larger[offset + i]);
        }
        return new Polynomial(field, sum);
    }

    public Polynomial subtract(Polynomial other) {
        return add(other.negate());
    }

    public Polynomial multiply(Polynomial other) {
        if (isZero() || other.isZero()) {
            return field.getZero();
        }
        // Lengths m and n give m + n - 1 coefficients, and term i times term j lands at index i +
        // j.
        int[] product = new int[coefficients.length + other.coefficients.length - 1];
        for (int i = 0; i < coefficients.length; i++) {
            for (int j = 0; j < other.coefficients.length; j++) {
                product[i + j] = field.add(product[i + j], field.multiply(coefficients[i], other.coefficients[j]));
            }
        }
        return new Polynomial(field, product);
    }

    public Polynomial multiplyByScalar(int scalar) {
        return multiplyByMonomial(0, scalar);
    }

    public Polynomial multiplyByMonomial(int degree, int coefficient) {
        if (coefficient == 0) {
            return field.getZero();
        }
        // The degree extra slots stay 0 at the low end, shifting every term up: [5, 1] times a
        // degree-2 monomial with coefficient 1 gives [5, 1, 0, 0].
        int[] product = new int[coefficients.length + degree];
        for (int i = 0; i < coefficients.length; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new Polynomial(field, product);
    }

    public Polynomial negate() {
        int[] negated = new int[coefficients.length];
        for (int i = 0; i < coefficients.length; i++) {
            // subtract(0, c) is size minus c, and 0 stays 0.
            negated[i] = field.subtract(0, coefficients[i]);
        }
        return new Polynomial(field, negated);
    }
}
