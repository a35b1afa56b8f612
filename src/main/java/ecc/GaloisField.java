/*
 * Builds the exp and log tables of a prime field once, so multiply, inverse and log become table
 * lookups while add and subtract stay plain modular arithmetic. Polynomial does all its
 * coefficient arithmetic through these methods and shares the zero and one instances.
 */
package ecc;

/**
 * The integers modulo a prime, with a generator whose powers give every non-zero element.
 */
public final class GaloisField {

    /** GF(929) with generator 3, the field of PDF417 codewords. */
    public static final GaloisField DEFAULT = new GaloisField(929, 3);

    private final int size;
    private final int[] expTable;
    private final int[] logTable;
    private final Polynomial zero;
    private final Polynomial one;

    private GaloisField(int size, int generator) {
        this.size = size;
        expTable = new int[size];
        logTable = new int[size];
        // expTable[i] is generator to the power i, mod size; with 3 and 929 it starts 1, 3, 9, 27.
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x = (x * generator) % size;
        }
        // exp(size - 1) is 1 again, so log(1) keeps 0.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new Polynomial(this, new int[]{0});
        one = new Polynomial(this, new int[]{1});
    }

    public int getSize() {
        return size;
    }

    public Polynomial getZero() {
        return zero;
    }

    public Polynomial getOne() {
        return one;
    }

    public Polynomial buildMonomial(int degree, int coefficient) {
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new Polynomial(this, coefficients);
    }

    public int add(int a, int b) {
        return (a + b) % size;
    }

    public int subtract(int a, int b) {
        // Adding size first keeps the result non-negative for a and b in 0..size-1; subtract(0, 5)
        // is 924.
        return (size + a - b) % size;
    }

    public int exp(int a) {
        return expTable[a];
    }

    public int log(int a) {
        if (a == 0) {
            throw new ArithmeticException("log(0)");
        }
        return logTable[a];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException("inverse(0)");
        }
        // Since generator^(size-1) is 1, the inverse of a is exp(size-1-log a); inverse(3) is
        // exp(927), which is 310, as 3 times 310 is 930, or 1 mod 929.
        return expTable[size - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add mod size-1, the order of the non-zero elements; multiply(3, 9) is exp(1 +
        // 2), which is 27.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }
}
