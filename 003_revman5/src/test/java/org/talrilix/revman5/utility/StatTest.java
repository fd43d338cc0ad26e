/*
 * Checks the functions of Stat against fixed reference values within tight tolerances. It covers
 * normal, t and chi-squared probabilities and quantiles, the confidence-ellipse constant, exact
 * binomial limits, the logit pair, and the interval that a rounded number string stands for. Round
 * trips, such as feeding a quantile back into its distribution function, check that each pair
 * agrees.
 */
package org.talrilix.revman5.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Known values of the distributions and of exact binomial limits that the analyses and the data
 * calculators print.
 */
public class StatTest {

    @Test
    public void normalDistribution() {
        assertEquals(1.959963984540054, Stat.qNorm(0.975), 1e-14);
        assertEquals(-6.361340902404056, Stat.qNorm(1e-10), 1e-12);
        // Twice the upper tail beyond 1.96 gives the two-sided p of just under 0.05.
        assertEquals(0.04999579029644087, 2 * Stat.pNorm(1.96, true), 1e-15);
        assertEquals(0.975, Stat.pNorm(Stat.qNorm(0.975)), 1e-15);
        // small p-values keep their accuracy in the upper tail
        assertEquals(1.1285884059538e-19, Stat.pNorm(9.0, true), 1e-30);
    }

    @Test
    public void tAndChiSquaredDistributions() {
        assertEquals(2.228138851986273, Stat.qT(0.975, 10), 1e-11);
        assertEquals(0.975, Stat.pT(2.228138851986273, 10), 1e-12);
        // The 10 degrees of freedom are recovered from the p and t pair. At p 0.975, a t of 1.5
        // fits no degrees of freedom, and the result is NaN.
        assertEquals(10.0, Stat.getNFromPAndTTest(0.975, 2.228138851986273), 1e-6);
        assertTrue(Double.isNaN(Stat.getNFromPAndTTest(0.975, 1.5)));
        assertEquals(0.05, Stat.pChi2(3.841458820694124, 1), 1e-14);
        assertEquals(0.07523524614651217, Stat.pChi2(10.0, 5), 1e-14);
        // one estimable study: no heterogeneity to test
        assertEquals(1.0, Stat.pChi2(0.0, 0), 0.0);
        // sqrt(2 * F(0.95; 2, 8)) for the 95% region of 10 studies, F(p; 2, n) = n/2 ((1-p)^(-2/n) - 1)
        assertEquals(Math.sqrt(8 * (Math.pow(0.05, -0.25) - 1)), Stat.getEllipseConstant(10, 95), 1e-12);
    }

    @Test
    public void exactBinomialLimits() {
        assertEquals(0.06673951117773447, Stat.binomLow(3, 10, 0.025), 1e-12);
        assertEquals(0.6524528500599972, Stat.binomHigh(3, 10, 0.025), 1e-12);
        // Zero events give a lower limit of 0 and all events an upper limit of 1. The other two
        // limits mirror each other: 0.3085 and 0.6915 sum to 1.
        assertEquals(0.0, Stat.binomLow(0, 10, 0.025), 0.0);
        assertEquals(0.3084971078187608, Stat.binomHigh(0, 10, 0.025), 1e-12);
        assertEquals(1.0, Stat.binomHigh(10, 10, 0.025), 0.0);
        assertEquals(0.6915028921812392, Stat.binomLow(10, 10, 0.025), 1e-12);
    }

    @Test
    public void logitAndRoundingInterval() {
        assertEquals(0.7310585786300049, Stat.invLogit(1.0), 1e-15);
        assertEquals(1.0, Stat.logit(Stat.invLogit(1.0)), 1e-14);
        // 1.20 stands for the half-unit interval around its last digit, 1.195 to 1.205. lsd gives
        // that digit's exponent, -2 here and 0 for -120, so -120 covers up to -119.5.
        double[] bounds = Stat.inverseRound("1.20");
        assertEquals(1.195, bounds[0], 1e-15);
        assertEquals(1.205, bounds[1], 1e-15);
        assertEquals(-2, Stat.lsd("1.20"));
        assertEquals(0, Stat.lsd("-120"));
        assertEquals(-119.5, Stat.inverseRound("-120")[1], 0.0);
    }
}
