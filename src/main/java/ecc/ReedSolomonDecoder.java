/*
 * Corrects a received Reed-Solomon code word in place and returns how many symbols it changed.
 * decode evaluates the received polynomial at the first twoS powers of the generator to get
 * syndromes, and if all of them are zero the word is left alone. Otherwise runEuclid derives the
 * error locator and evaluator polynomials from x^twoS and the syndrome polynomial.
 * findErrorLocations finds the locator's roots by trying every nonzero field element, and
 * computeErrorValues divides the negated evaluator by the locator's formal derivative to get each
 * error's size. All arithmetic goes through the shared GaloisField.DEFAULT.
 */
package ecc;

import common.ReedSolomonException;

public final class ReedSolomonDecoder {

    private final GaloisField field = GaloisField.DEFAULT;

    //计算错误位置
    private int[] findErrorLocations(Polynomial errorLocator) throws ReedSolomonException {
        // 获取错误位置多项式的度数，这决定了可以找到的错误数量
        int numErrors = errorLocator.getDegree();
        // 每个错误对应一个位置
        int[] result = new int[numErrors];
        // e counts the roots found; the search stops early once it reaches the locator's degree.
        int e = 0;
        // 遍历所有可能的错误位置
        for (int i = 1; i < field.getSize() && e < numErrors; i++) {
            // 检查当前位置是否为错误位置
            if (errorLocator.evaluateAt(i) == 0) {
                // 如果是错误位置，将其逆元添加到结果数组中
                result[e] = field.inverse(i);
                e++;
            }
        }
        // 如果找到的错误位置数量不等于度数，说明位置多项式有问题
        if (e != numErrors) {
            throw ReedSolomonException.getInstance();
        }
        return result;
    }
    //计算错误值
    private int[] computeErrorValues(Polynomial errorEvaluator, Polynomial errorLocator, int[] errorLocations) {
        // 获取错误位置多项式的度数
        int s = errorLocator.getDegree();
        // 创建一个用于存储形式导数的数组
        int[] formalDerivativeCoefficients = new int[s];
        // Coefficients are stored highest degree first: the x^(i-1) term of the derivative is i
        // times the x^i coefficient and lands at index s - i. For s = 2, index 1 gets the constant
        // term from the x coefficient and index 0 gets the x term from the x^2 coefficient.
        for (int i = 1; i <= s; i++) {
            formalDerivativeCoefficients[s - i] = field.multiply(i, errorLocator.getCoefficient(i));
        }
        // 构造形式导数多项式
        Polynomial formalDerivative = new Polynomial(field, formalDerivativeCoefficients);
        // 初始化结果数组
        int errorsCount = errorLocations.length;
        int[] result = new int[errorsCount];
        for (int i = 0; i < errorsCount; i++) {
            // 获取错误位置的逆元
            int invErrorLocation = field.inverse(errorLocations[i]);
            // 计算错误评估多项式取值的负值
            int numerator = field.subtract(0, errorEvaluator.evaluateAt(invErrorLocation));
            // 计算形式导数在该点取值的逆元
            int denominatorInverse = field.inverse(formalDerivative.evaluateAt(invErrorLocation));
            // 计算错误值
            result[i] = field.multiply(numerator, denominatorInverse);
        }
        return result;
    }
    //运行欧几里得算法，使用广义欧几里得算法（GEA），它是欧几里得算法（GCD）的一个扩展
    private Polynomial[] runEuclid(Polynomial r0, Polynomial r1, int R) throws ReedSolomonException {
        // 确保 r0 是度数较高的多项式
        if (r0.getDegree() < r1.getDegree()) {
            Polynomial temp = r0;
            r0 = r1;
            r1 = temp;
        }
        // t0 and t1 track the multiplier of the syndrome in each remainder; the loop keeps t0
        // matched to the current r0, and at the end t0 becomes the locator.
        Polynomial t0 = field.getZero();
        Polynomial t1 = field.getOne();

        // 主循环，按照GEA算法进行迭代
        while (true) {
            // 交换两个余式，并保存上一轮的 t
            Polynomial temp = r1;
            r1 = r0;
            r0 = temp;
            Polynomial tPrev = t0;
            t0 = t1;
            // For twoS = 4, R / 2 is 2, so the loop stops at the first remainder of degree 1 or
            // less.
            if (r0.getDegree() < R / 2) { // 算法终止条件
                break;
            }
            if (r0.isZero()) { // 不应为零多项式
                throw ReedSolomonException.getInstance();
            }
            Polynomial q = field.getZero(); // 商初始化为零
            int lc = r0.getCoefficient(r0.getDegree()); // r0 的最高次项系数
            int inverseLc = field.inverse(lc); // 最高次项系数的逆
            // 长除法部分
            while (r1.getDegree() >= r0.getDegree() && !r1.isZero()) {
                int degDiff = r1.getDegree() - r0.getDegree(); // 度数差
                int scale = field.multiply(r1.getCoefficient(r1.getDegree()), inverseLc); // 最高次项系数的比例
                q = q.add(field.buildMonomial(degDiff, scale));
                r1 = r1.subtract(r0.multiplyByMonomial(degDiff, scale));
            }
            // Computes t1 = tPrev - q * t0, the extended Euclid update, written with negate so
            // that only subtract is needed.
            t1 = q.multiply(t0).subtract(tPrev).negate();
        }
        int sigmaTildeAtZero = t0.getCoefficient(0); // 常数项
        if (sigmaTildeAtZero == 0) {
            throw ReedSolomonException.getInstance();
        }
        // Both polynomials are scaled by the inverse of the locator's constant term, so the
        // returned locator has constant term 1; a zero constant term cannot be scaled this way and
        // is rejected above.
        int inverse = field.inverse(sigmaTildeAtZero);
        return new Polynomial[]{t0.multiplyByScalar(inverse), r0.multiplyByScalar(inverse)};
    }

    /**
     * received must hold the word with its highest-degree coefficient first, and twoS is the
     * number of check symbols. The array is changed in place.
     */
    public int decode(int[] received, int twoS, int[] erasureLocations) throws ReedSolomonException {
        final Polynomial poly = new Polynomial(field, received);
        //================计算syndromes=================================================
        final int[] syndromeCoefficients = new int[twoS];
        boolean noError = true;
        for (int i = twoS; i > 0; i--) {
            final int eval = poly.evaluateAt(field.exp(i));
            // Index 0 holds the value at exp(twoS) and the last index the value at exp(1),
            // matching the highest-first order of Polynomial coefficients.
            syndromeCoefficients[twoS - i] = eval;
            if (eval != 0) {
                noError = false;
            }
        }
        if (noError) {
            return 0;
        }
        //================计算syndromes=================================================

        Polynomial knownErrors = field.getOne();
        //====================================Discussion of erasure==========================
//        A known error (or erasure) is when you receive a corrupt word, but you know where
//        to corruption has taken place. It is easier to recover. Errors are the opposite of erasures.
//        An error, in particular, is when you have a corrupt word but you don't know
//        where the corruption has taken place.
        if (erasureLocations != null) {
            for (final int erasure : erasureLocations) {
                final int b = field.exp(received.length - 1 - erasure);
                knownErrors = knownErrors.multiply(new Polynomial(field, new int[]{field.subtract(0, b), 1}));
            }
        }

        //================核心步骤:用欧几里得算法推算出错误多项式=====================================================
        final Polynomial syndrome = new Polynomial(field, syndromeCoefficients);
        //根据余项和误差位数，用广义欧几里得算法推算（Extended Euclidean Algorithm）出错误多项式
        final Polynomial[] sigmaOmega = runEuclid(field.buildMonomial(twoS, 1), syndrome, twoS);
        final Polynomial sigma = sigmaOmega[0];
        final Polynomial omega = sigmaOmega[1];

        final int[] errorLocations = findErrorLocations(sigma);
        final int[] errorMagnitudes = computeErrorValues(omega, sigma, errorLocations);

        for (int i = 0; i < errorLocations.length; i++) {
            // A locator exp(k) marks the coefficient of x^k, which sits k places from the end; for
            // a 10-symbol word and locator exp(3), the position is 10 - 1 - 3 = 6.
            final int position = received.length - 1 - field.log(errorLocations[i]);
            if (position < 0) {
                throw ReedSolomonException.getInstance();
            }
            // Subtracting the error value restores the symbol.
            received[position] = field.subtract(received[position], errorMagnitudes[i]);
        }
        return errorLocations.length;
    }
}
