package daltatix.zscoretable;

import org.apache.commons.math3.special.Erf;

public class GaussianDistribution {


  /**
   * Shared by every caller, including the draw view; sigma must be nonzero.
   */
  public static double mu = 0;
  public static double sigma = 1;

  public static double dnorm(double x) {
    return 1/Math.sqrt(2*Math.PI)/sigma * Math.exp(-(x-mu)*(x-mu) / 2 / sigma/ sigma); // simple normal curve
  }

  /**
   * At x equal to mu, erf(0) is 0, so the lower-tail cdf is 0.5.
   */
  public static double pnorm(double x, boolean lowerTail) {
    double cdf = 0.5*(Erf.erf((x-mu)/sigma/Math.sqrt(2)) + 1); // square root term is constant
    if (lowerTail) {
      return cdf;
    } else {
      return 1.0 - cdf;
    }
  }

  /**
   * x is a probability and must lie strictly between 0 and 1; at 0 or 1 erfInv gives an infinite
   * result.
   */
  public static double qnorm(double x, boolean lowerTail) {
    // Finds the value where cdf is X, NOT where the density is X.
    double invX = mu + sigma*Math.sqrt(2) *Erf.erfInv(2*x - 1); // square root term is constant
    if (lowerTail) {
      return invX;
    } else {
      return 2*mu - invX;
    }
  }

  public static void setMu (double d) {
    mu = d;
  }

  public static void setSigma (double d) {
    sigma = d;
  }

}
