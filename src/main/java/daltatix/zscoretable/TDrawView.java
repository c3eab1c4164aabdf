/*
 * Plots the Student t density over −5..5 and shades the tail given by x and lowerTail. It uses the
 * same screen mapping as the normal plot: value v at (0.5 + 0.085·v)·width, density d at (0.9 −
 * 0.8·d/peak)·height. x, dof and tDistribution are static, so every instance draws the same
 * distribution and probability, and newDistribution swaps it for all of them. A caller sets x,
 * lowerTail and the distribution, then invalidates to redraw with the size that onMeasure cached.
 */
package daltatix.zscoretable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import org.apache.commons.math3.distribution.TDistribution;

public class TDrawView extends View {

  Paint axisPaint; // black axis lines
  Paint gridPaint;
  Paint linePaint; // density plot thing
  Paint filledPaint; // fill with color

  Path path;
  Path filledPath;

  public float width;
  public float height;

  /**
   * Given straight to inverseCumulativeProbability as a lower-tail probability, since lowerTail
   * only picks the side to shade. An upper-tail caller therefore passes one minus its probability.
   * The default 0.5 puts the cut-off at 0.
   */
  public static double x = 0.5;
  public boolean lowerTail = true;
  public static int dof = 10; // default

  /**
   * Shared by all instances; each constructor replaces it with one built for the current dof.
   */
  public static TDistribution tDistribution;

  public void setX (double X) {
    x = X;
  }

  public void setLowerTail(boolean tail) {
    lowerTail = tail;
  }

  /**
   * Only stores the count; tDistribution keeps its old degrees of freedom until newDistribution
   * runs.
   */
  public void setDof(int d) {
    dof = d;
  }


  public TDrawView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);

    axisPaint = new Paint();
    axisPaint.setColor(Color.BLACK);
    axisPaint.setStrokeWidth(5);
    axisPaint.setStyle(Paint.Style.STROKE);

    gridPaint = new Paint ();
    gridPaint.setColor(Color.BLACK);
    gridPaint.setTextSize(40);

    linePaint = new Paint ();
    linePaint.setColor (getResources().getColor(R.color.colorAccent));
    linePaint.setStrokeWidth(3);
    linePaint.setStyle (Paint.Style.STROKE);

    filledPaint = new Paint();
    filledPaint.setColor (getResources().getColor(R.color.colorAccent));
    filledPaint.setAlpha(150); // fill in a color light like this
    filledPaint.setStyle(Paint.Style.FILL);

    tDistribution = new TDistribution(dof);

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int pw =  getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
    int wid = resolveSizeAndState(pw, widthMeasureSpec,1);

    int ph =  getPaddingTop() + getPaddingBottom() + getSuggestedMinimumHeight();
    int hei = resolveSizeAndState(ph, heightMeasureSpec,1);

    setMeasuredDimension(wid,hei);
    width = wid;
    height = hei;

  }

  @Override
  protected void onDraw(Canvas canvas) {

    super.onDraw (canvas);

    canvas.drawLine (width*0.05f,height*0.9f,width*0.95f, height*0.9f, axisPaint); // xaxis

    for (int i = 0; i < 9; ++i) {
      float drawX = (float) (0.50 - 0.085*(4 -i)) * width;
      canvas.drawLine ( drawX, height*0.88f, drawX, height*0.92f, axisPaint); // line
      canvas.drawText( String.valueOf( i - 4 ) , drawX-10, height, gridPaint);
    }

    // the density peaks at 0
    double maxNorm = tDistribution.density( 0 );

    path = new Path();
    // v = −5 maps to 0.075 of the width, and the loop's first sample repeats this point.
    path.moveTo( width*0.075f, (float) ( (0.90 - tDistribution.density(-5) / maxNorm*0.8 ) * height ) );
    for (int i = 0; i < 200; ++i) {
      double dx = -5 + 0.05*i;
      double tdis = tDistribution.density(dx);

      float drawX = (float) (0.5 + 0.085*dx) * width;
      float drawY = (float) ( (0.9 - tdis / maxNorm*0.8) * height);
      path.lineTo(drawX, drawY);
    }
    canvas.drawPath(path, linePaint);

    // With x = 0.05 this is a negative score, and an upper-tail view then shades the region to its
    // right, whose area is 0.95.
    double invx = tDistribution.inverseCumulativeProbability(x);
    double yjoint = tDistribution.density(invx);
    invx = ( 0.5 + 0.085*invx) * width; // convert to screen coordinate
    canvas.drawLine ( (float)invx, height*0.9f, (float) invx, (float) ( (0.9 - yjoint / maxNorm*0.8) * height), linePaint);

    filledPath = new Path();
    filledPath.moveTo((float)invx,height*0.9f); // lower joint
    // index of the curve point at the t score
    int ilast = (int) ( ( (invx/width - 0.5)/0.085 + 5) *200/10);
    // ilast inverts the screen mapping and then −5 + 0.05·i: a score of −1.5 gives (−1.5 + 5)·20 =
    // 70, the sample at −1.5. The lower-tail outline runs along the axis to the left end, up to
    // the curve at −5, over samples 0..ilast, then to the curve at the cut-off and down.
    if (lowerTail) {
      filledPath.lineTo(0.075f * width, (float) (0.9 * height));
      filledPath.lineTo(0.075f * width, (float) ((0.9 - tDistribution.density(-5) / maxNorm * 0.8) * height));

      for (int i = 0; i<= ilast; ++i) {
        double dx = -5 + 0.05*i;
        double tdis = tDistribution.density(dx);

        float drawX = (float) (0.5 + 0.085 * dx) * width;
        float drawY = (float) ((0.9 - tdis / maxNorm * 0.8) * height);
        filledPath.lineTo(drawX, drawY);
      }
      filledPath.lineTo((float)invx, (float) ( (0.9 - yjoint / maxNorm*0.8) * height) );
      filledPath.lineTo((float)invx, height*0.9f);
      canvas.drawPath(filledPath,filledPaint);
    } else {
      // The upper tail mirrors this along the right edge at v = 5 and back over samples 199 down
      // to ilast.
      filledPath.lineTo(0.925f * width, 0.9f * height);
      filledPath.lineTo(0.925f * width, (float) ( (0.9 - tDistribution.density(5) / maxNorm*0.8 ) * height ) );

      for (int i = 199; i>= ilast; --i) {

        double dx = -5 + 0.05*i;
        double tdis = tDistribution.density(dx);

        float drawX = (float) (0.5 + 0.085*dx) * width;
        float drawY = (float) ( (0.9 - tdis / maxNorm * 0.8) * height);
        filledPath.lineTo(drawX, drawY);

      }

      filledPath.lineTo((float)invx, (float) ( (0.9 - yjoint / maxNorm*0.8) * height) );
      filledPath.lineTo((float)invx, height*0.9f);
      canvas.drawPath(filledPath,filledPaint);

    }

  }

  /**
   * Replaces the distribution every view shares; it shows only after the view is invalidated.
   */
  public static void newDistribution(int dof) {
    TDrawView.dof = dof;
    TDrawView.tDistribution = new TDistribution(dof);
  }

}
