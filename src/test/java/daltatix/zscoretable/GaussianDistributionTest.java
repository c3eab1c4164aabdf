/*
 * Checks GaussianDistribution's density, distribution and quantile functions against known
 * standard normal values, then again after shifting mu to 2 and sigma to 3. It also round-trips
 * qnorm through pnorm for both tails.
 */
package daltatix.zscoretable;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class GaussianDistributionTest {

  /**
   * mu and sigma are static state shared by every caller, so they are reset after each test to
   * keep later tests on the standard normal.
   */
  @After
  public void restoreStandardNormal() {
    GaussianDistribution.setMu(0);
    GaussianDistribution.setSigma(1);
  }

  @Test
  public void normalCallsForBothTailsAndAnyMuAndSigma() {
    assertEquals(0.398942, GaussianDistribution.dnorm(0), 1e-6);
    assertEquals(0.5, GaussianDistribution.pnorm(0, true), 1e-12);
    assertEquals(0.975002, GaussianDistribution.pnorm(1.96, true), 1e-6);
    assertEquals(0.024998, GaussianDistribution.pnorm(1.96, false), 1e-6);
    assertEquals(1.644854, GaussianDistribution.qnorm(0.95, true), 1e-6);
    assertEquals(1.644854, GaussianDistribution.qnorm(0.05, false), 1e-6);

    GaussianDistribution.setMu(2);
    GaussianDistribution.setSigma(3);
    assertEquals(0.398942 / 3, GaussianDistribution.dnorm(2), 1e-6);
    // 5 is one sigma above 2, so dnorm(5) is the standard density at 1 divided by 3, and pnorm(5)
    // is the standard value at 1.
    assertEquals(0.241971 / 3, GaussianDistribution.dnorm(5), 1e-6);
    assertEquals(0.841345, GaussianDistribution.pnorm(5, true), 1e-6);
    assertEquals(0.158655, GaussianDistribution.pnorm(5, false), 1e-6);
    assertEquals(2 + 3 * 1.644854, GaussianDistribution.qnorm(0.95, true), 1e-5);
    assertEquals(2 + 3 * 1.644854, GaussianDistribution.qnorm(0.05, false), 1e-5);
    // The round trips need pnorm to invert qnorm to 1e-9 in both tails.
    for (double p : new double[] {0.01, 0.3, 0.8}) {
      assertEquals(p, GaussianDistribution.pnorm(GaussianDistribution.qnorm(p, true), true), 1e-9);
      assertEquals(p, GaussianDistribution.pnorm(GaussianDistribution.qnorm(p, false), false), 1e-9);
    }
  }

}
