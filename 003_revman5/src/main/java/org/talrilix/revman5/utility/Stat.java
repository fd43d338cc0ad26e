package org.talrilix.revman5.utility;

import java.math.BigDecimal;
import java.text.DecimalFormatSymbols;

import org.apache.commons.math3.distribution.FDistribution;
import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.special.Beta;
import org.apache.commons.math3.special.Erf;
import org.apache.commons.math3.special.Gamma;

/**
 * This class contains the statistical functions that the meta-analyses, the
 * diagnostic test accuracy analyses and the data calculators rest on:
 * distribution functions and quantiles of the normal, t, chi-squared and F
 * distributions, logits, exact (Clopper-Pearson) binomial confidence limits
 * and the rounding interval of an entered number.
 * 
 */
public class Stat {

    /** Accuracy of the quantiles found by a solver. */
    private static final double INVERSE_ACCURACY = 1e-14;

    /** Coefficients of Wichura's algorithm AS 241 (PPND16) for the normal quantile. */
    private static final double[] A = { 3.3871328727963666080e0, 1.3314166789178437745e+2, 1.9715909503065514427e+3,
            1.3731693765509461125e+4, 4.5921953931549871457e+4, 6.7265770927008700853e+4, 3.3430575583588128105e+4,
            2.5090809287301226727e+3 };
    private static final double[] B = { 1.0, 4.2313330701600911252e+1, 6.8718700749205790830e+2, 5.3941960214247511077e+3,
            2.1213794301586595867e+4, 3.9307895800092710610e+4, 2.8729085735721942674e+4, 5.2264952788528545610e+3 };
    /**
     * C and D serve the tails with r up to 5, and E and F the far tails beyond that. A and B serve
     * the central region.
     */
    private static final double[] C = { 1.42343711074968357734e0, 4.63033784615654529590e0, 5.76949722146069140550e0,
            3.64784832476320460504e0, 1.27045825245236838258e0, 2.41780725177450611770e-1, 2.27238449892691845833e-2,
            7.74545014278341407640e-4 };
    private static final double[] D = { 1.0, 2.05319162663775882187e0, 1.67638483018380384940e0, 6.89767334985100004550e-1,
            1.48103976427480074590e-1, 1.51986665636164571966e-2, 5.47593808499534494600e-4, 1.05075007164441684324e-9 };
    private static final double[] E = { 6.65790464350110377720e0, 5.46378491116411436990e0, 1.78482653991729133580e0,
            2.96560571828504891230e-1, 2.65321895265761230930e-2, 1.24266094738807843860e-3, 2.71155556874348757815e-5,
            2.01033439929228813265e-7 };
    private static final double[] F = { 1.0, 5.99832206555887937690e-1, 1.36929880922735805310e-1, 1.48753612908506148525e-2,
            7.86869131145613259100e-4, 1.84631831751005468180e-5, 1.42151175831644588870e-7, 2.04426310338993978564e-15 };

    /**
     * All methods are static, so no instance is ever made.
     */
    private Stat() {
    }

    /**
     * Returns the standard normal distribution function.
     * 
     * @param x the value
     * @return P(Z &lt;= x)
     */
    public static double pNorm(double x) {
        return pNorm(x, false);
    }

    /**
     * Returns a tail probability of the standard normal distribution. The upper
     * tail is computed directly, so that small p-values keep their accuracy.
     * 
     * @param x the value
     * @param upper true for the upper tail P(Z &gt; x), false for P(Z &lt;= x)
     * @return the probability
     */
    public static double pNorm(double x, boolean upper) {
        // Both tails use erfc, which keeps its relative accuracy for large arguments, while 1 -
        // pNorm(x) rounds to 0 near x = 9. For example, x = 1.96 gives an upper tail of about
        // 0.025.
        double z = (upper ? x : -x) / Math.sqrt(2.0);
        return 0.5 * Erf.erfc(z);
    }

    /**
     * Returns the quantile of the standard normal distribution, by Wichura's
     * algorithm AS 241, which is accurate to about 16 digits.
     * 
     * @param p the probability
     * @return x such that P(Z &lt;= x) = p; infinite for p 0 or 1, NaN outside [0, 1]
     */
    public static double qNorm(double p) {
        // NaN fails every comparison, so it is tested on its own.
        if (Double.isNaN(p) || p < 0.0 || p > 1.0) {
            return Double.NaN;
        }
        if (p == 0.0) {
            return Double.NEGATIVE_INFINITY;
        }
        if (p == 1.0) {
            return Double.POSITIVE_INFINITY;
        }
        double q = p - 0.5;
        // This is the central region. 0.180625 is 0.425 squared, so r lies in [0, 0.180625].
        if (Math.abs(q) <= 0.425) {
            double r = 0.180625 - q * q;
            return q * poly(A, r) / poly(B, r);
        }
        // r is the square root of minus the log of the smaller tail probability. r <= 5 covers
        // tail probabilities down to exp(-25), about 1.4e-11.
        double r = Math.sqrt(-Math.log(q < 0 ? p : 1.0 - p));
        double value;
        if (r <= 5.0) {
            r -= 1.6;
            value = poly(C, r) / poly(D, r);
        } else {
            r -= 5.0;
            value = poly(E, r) / poly(F, r);
        }
        // The tail formulas give the upper-side value, and the sign follows the side of 0.5 that p
        // lies on.
        return q < 0 ? -value : value;
    }

    /**
     * Evaluates a polynomial with the given coefficients, lowest order first.
     */
    private static double poly(double[] coefficients, double x) {
        // Horner's rule, from the highest coefficient down. Coefficients {1, 2, 3} at x = 2 give
        // 3, then 8, then 17.
        double result = 0.0;
        for (int i = coefficients.length - 1; i >= 0; i--) {
            result = result * x + coefficients[i];
        }
        return result;
    }

    /**
     * Returns the distribution function of Student's t distribution.
     * 
     * @param t the value
     * @param df the degrees of freedom
     * @return P(T &lt;= t), or NaN if df is not positive
     */
    public static double pT(double t, double df) {
        // Written as !(df > 0) so that a NaN df also gives NaN.
        if (!(df > 0)) {
            return Double.NaN;
        }
        return new TDistribution(null, df, INVERSE_ACCURACY).cumulativeProbability(t);
    }

    /**
     * Returns the quantile of Student's t distribution.
     * 
     * @param p the probability
     * @param df the degrees of freedom
     * @return t such that P(T &lt;= t) = p, or NaN if df is not positive or p is outside [0, 1]
     */
    public static double qT(double p, double df) {
        if (!(df > 0) || Double.isNaN(p) || p < 0.0 || p > 1.0) {
            return Double.NaN;
        }
        return new TDistribution(null, df, INVERSE_ACCURACY).inverseCumulativeProbability(p);
    }

    /**
     * Returns the upper tail probability of the chi-squared distribution, the
     * p-value of a chi-squared test statistic. With no degrees of freedom (a
     * single estimable study) there is nothing to test, and 1 is returned.
     * 
     * @param x the test statistic
     * @param df the degrees of freedom
     * @return P(X &gt; x)
     */
    public static double pChi2(double x, int df) {
        // An x of 0 or less also gives 1, since the whole distribution lies above 0.
        if (df <= 0 || x <= 0.0) {
            return 1.0;
        }
        // regularizedGammaQ is the upper tail itself, so small p-values are not lost to 1 - P. For
        // example, x = 3.84 with df = 1 gives about 0.05.
        return Gamma.regularizedGammaQ(df / 2.0, x / 2.0);
    }

    /**
     * Returns the logit of a probability.
     * 
     * @param p the probability
     * @return log(p / (1 - p))
     */
    public static double logit(double p) {
        // A p of 0 gives minus infinity and a p of 1 gives plus infinity. A p outside [0, 1] gives
        // NaN.
        return Math.log(p / (1.0 - p));
    }

    /**
     * Returns the inverse of the logit, the probability of a log odds.
     * 
     * @param x the log odds
     * @return 1 / (1 + exp(-x))
     */
    public static double invLogit(double x) {
        // A large negative x overflows exp and gives 0, and a large positive x gives 1.
        return 1.0 / (1.0 + Math.exp(-x));
    }

    /**
     * Returns the lower limit of the exact (Clopper-Pearson) confidence interval
     * of a binomial proportion x / n. Non-integer counts (after a continuity
     * correction) are allowed.
     * 
     * @param x the number of successes
     * @param n the number of trials
     * @param alpha the probability in each tail, for example 0.025 for a 95% interval
     * @return the lower limit, 0 when x is 0
     */
    public static double binomLow(double x, double n, double alpha) {
        // The lower limit is the alpha quantile of Beta(x, n - x + 1), which needs x > 0, so x = 0
        // is answered directly.
        if (x <= 0.0) {
            return 0.0;
        }
        return betaInverse(alpha, x, n - x + 1.0);
    }

    /**
     * Returns the upper limit of the exact (Clopper-Pearson) confidence interval
     * of a binomial proportion x / n.
     * 
     * @param x the number of successes
     * @param n the number of trials
     * @param alpha the probability in each tail, for example 0.025 for a 95% interval
     * @return the upper limit, 1 when x is n
     */
    public static double binomHigh(double x, double n, double alpha) {
        // The upper limit is the 1 - alpha quantile of Beta(x + 1, n - x), which needs n - x > 0.
        if (x >= n) {
            return 1.0;
        }
        return betaInverse(1.0 - alpha, x + 1.0, n - x);
    }

    /**
     * Returns the quantile of the beta distribution by bisection on its
     * distribution function, which is monotone on [0, 1].
     */
    private static double betaInverse(double p, double a, double b) {
        double low = 0.0;
        double high = 1.0;
        // Each run halves [0, 1], and about 53 runs reach double precision. The cap of 200 ends
        // the loop where neighbouring doubles lie more than 1e-16 apart, as just below 1.
        for (int i = 0; i < 200 && high - low > 1e-16; i++) {
            double middle = (low + high) / 2.0;
            // Integer.MAX_VALUE lets the continued fraction run until it reaches 1e-15.
            if (Beta.regularizedBeta(middle, a, b, 1e-15, Integer.MAX_VALUE) < p) {
                low = middle;
            } else {
                high = middle;
            }
        }
        return (low + high) / 2.0;
    }

    /**
     * Returns the scale factor of a confidence or prediction ellipse around a
     * bivariate summary estimate from n studies: the square root of twice the
     * quantile of the F distribution with 2 and n - 2 degrees of freedom.
     * 
     * @param n the number of studies
     * @param level the confidence level in percent, for example 95
     * @return the factor by which the standard errors are multiplied, or NaN if n is less than 3
     */
    public static double getEllipseConstant(int n, int level) {
        // The F distribution needs at least 1 denominator degree of freedom, that is n - 2 >= 1.
        if (n < 3) {
            return Double.NaN;
        }
        FDistribution f = new FDistribution(null, 2.0, n - 2.0, INVERSE_ACCURACY);
        // 100.0 keeps the division in floating point, so 95 gives 0.95. With many studies the 95%
        // factor approaches sqrt(5.99), about 2.45.
        return Math.sqrt(2.0 * f.inverseCumulativeProbability(level / 100.0));
    }

    /**
     * Returns the degrees of freedom of a t test from its statistic and its
     * probability: the df for which the p quantile of the t distribution is t.
     * For example, p 0.975 and t 2.228 give about 10.
     * 
     * @param p the probability, 1 - (two-sided p-value) / 2
     * @param t the t statistic, positive
     * @return the degrees of freedom, or NaN if there are none (t not above the normal quantile of p)
     */
    public static double getNFromPAndTTest(double p, double t) {
        // pT(t, df) stays below pNorm(t) for every finite df, so a df exists only if t is above
        // the normal quantile of p. For a positive t, p must lie in (0.5, 1).
        if (!(p > 0.5 && p < 1.0) || !(t > qNorm(p))) {
            return Double.NaN;
        }
        // pT(t, df) rises with df towards pNorm(t), so the df with pT(t, df) = p lies where the
        // sign changes. The search runs on the logarithm of df.
        double low = Math.log(1e-6);
        double high = Math.log(1e12);
        // If even 1e12 degrees of freedom leave pT below p, t is too close to the normal quantile
        // to tell the df.
        if (pT(t, Math.exp(high)) < p) {
            return Double.NaN;
        }
        // The log range is about 41.4 wide, so about 49 halvings bring it below 1e-13, a relative
        // accuracy of about 1e-13 in df. The 200 only bounds the loop.
        for (int i = 0; i < 200 && high - low > 1e-13; i++) {
            double middle = (low + high) / 2.0;
            if (pT(t, Math.exp(middle)) < p) {
                low = middle;
            } else {
                high = middle;
            }
        }
        return Math.exp((low + high) / 2.0);
    }

    /**
     * Returns the interval of values that round to an entered number at the
     * precision it was entered with. For example, "1.2" gives 1.15 and 1.25.
     * 
     * @param s the entered number
     * @return the lower and upper bound of the interval; NaN if s is not a number
     */
    public static double[] inverseRound(String s) {
        BigDecimal value = toBigDecimal(s);
        if (value == null) {
            return new double[] { Double.NaN, Double.NaN };
        }
        // This is half a unit in the last entered digit. Scale 1 ("1.2") gives 0.05. Scale 0
        // ("12") gives 0.5, so 11.5 to 12.5. "1.5E3" has scale -2, which gives 50, so 1450 to
        // 1550.
        BigDecimal half = BigDecimal.valueOf(5, value.scale() + 1);
        return new double[] { value.subtract(half).doubleValue(), value.add(half).doubleValue() };
    }

    /**
     * Returns the position of the least significant digit of an entered
     * number, as a power of ten: "1.23" gives -2, "12" gives 0 and "1.5E3"
     * gives 2.
     * 
     * @param s the entered number
     * @return the position; 0 if s is not a number
     */
    public static int lsd(String s) {
        BigDecimal value = toBigDecimal(s);
        // The scale counts the digits after the point, so its negation is the power of ten of the
        // last digit.
        return value == null ? 0 : -value.scale();
    }

    /**
     * Reads an entered number exactly, keeping its digits. The decimal
     * separator of the current locale is read, and so is '.', which
     * String.valueOf writes, unless the locale's separator is in the text;
     * other characters (grouping separators) are dropped.
     */
    private static BigDecimal toBigDecimal(String s) {
        if (s == null) {
            return null;
        }
        // Uses the default locale of the running JVM.
        char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
        // With ',' as the separator, "1.234,5" contains ',', so its dots count as grouping and are
        // dropped, giving 1234.5. "1.5" has no ',' and keeps its dot as the decimal point.
        boolean dotIsDecimal = separator == '.' || s.indexOf(separator) < 0;
        StringBuilder number = new StringBuilder();
        for (char c : s.trim().toCharArray()) {
            // Every other character, including other letters, spaces and grouping marks, is
            // skipped rather than rejected.
            if ((c >= '0' && c <= '9') || c == '-' || c == '+' || c == 'E' || c == 'e') {
                number.append(c);
            } else if (c == separator || (c == '.' && dotIsDecimal)) {
                number.append('.');
            }
        }
        try {
            // Malformed remains, such as two points, an empty string or a lone sign, give null.
            return new BigDecimal(number.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
