/*
 * Plots the density of GaussianDistribution's current mu and sigma over −5..5 and shades the tail
 * whose probability is x. onMeasure caches the view size in width and height, and onDraw scales by
 * it: a value v sits at (0.5 + 0.085·v)·width, and a density d at (0.9 − 0.8·d/peak)·height, where
 * peak is the density at mu. The peak therefore reaches 0.1·height and zero density lies on the
 * axis at 0.9·height.
 */
package daltatix.zscoretable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GaussianDrawView extends View {

  Paint axisPaint; // black axis lines
  Paint gridPaint;
  Paint linePaint; // density plot thing
  Paint filledPaint; // fill with color

  Path path;
  Path filledPath;

  public float width;
  public float height;

  /**
   * Probability handed to GaussianDistribution.qnorm together with lowerTail; the shaded region
   * marks this probability in the chosen tail.
   */
  public double x;
  public boolean lowerTail;


  public void setX (double X) {
    this.x = X;
  }

  public void setLowerTail(boolean tail) {
    this.lowerTail = tail;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // Padding plus the suggested minimum is resolved against the parent's spec, and the result is
    // kept for onDraw's scaling.
    int pw =  getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
    int wid = resolveSizeAndState(pw, widthMeasureSpec,1);

    int ph =  getPaddingTop() + getPaddingBottom() + getSuggestedMinimumHeight();
    int hei = resolveSizeAndState(ph, heightMeasureSpec,1);

    setMeasuredDimension(wid,hei);
    width = wid;
    height = hei;

  }

  public GaussianDrawView(Context context) {
    super(context);
  }

  public GaussianDrawView(Context context, AttributeSet attributeSet) {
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

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw (canvas);

    canvas.drawLine (width*0.05f,height*0.9f,width*0.95f, height*0.9f, axisPaint); // xaxis

    for (int i = 0; i < 9; ++i) {
      // Tick i is labelled i − 4, so −4 lands at 0.16·width and 4 at 0.84·width.
      float drawX = (float) (0.50 - 0.085*(4 -i)) * width;
      canvas.drawLine ( drawX, height*0.88f, drawX, height*0.92f, axisPaint); // line
      canvas.drawText( String.valueOf( i - 4 ) , drawX-10, height, gridPaint);
    }

    // max, lol just mu0 is enough
    double maxNorm = GaussianDistribution.dnorm( GaussianDistribution.mu );

    path = new Path();
    // v = −5 maps to 0.075 of the width, and the loop's first sample repeats this point.
    path.moveTo( width*0.075f, (float) ( (0.90 - GaussianDistribution.dnorm(-5) / maxNorm*0.8 ) * height ) );
    for (int i = 0; i < 200; ++i) {
      double dx = -5 + 0.05*i;
      double norm = GaussianDistribution.dnorm(dx);

      float drawX = (float) (0.5 + 0.085*dx) * width;
      float drawY = (float) ( (0.9 - norm / maxNorm*0.8) * height);
      path.lineTo(drawX, drawY);
    }
    canvas.drawPath(path, linePaint);

    // For the upper tail qnorm mirrors the point about mu, so invx is the cut-off whose chosen
    // tail holds probability x.
    double invx = GaussianDistribution.qnorm(x,lowerTail);
    double yjoint = GaussianDistribution.dnorm(invx);
    invx = ( 0.5 + 0.085*invx) * width; // convert to screen coordinate
    canvas.drawLine ( (float)invx, height*0.9f, (float) invx, (float) ( (0.9 - yjoint / maxNorm*0.8) * height), linePaint);

    filledPath = new Path();
    filledPath.moveTo((float)invx,height*0.9f); // lower joint
    // index of the curve point at the z score
    int ilast = (int) ( ( (invx/width - 0.5)/0.085 + 5) *200/10);
    // ilast undoes the screen mapping and then −5 + 0.05·i, so a score of 1.0 gives (1 + 5)·20 =
    // 120, the sample at 1.0. The lower-tail outline runs along the axis to the left end, up to
    // the curve at −5, over samples 0..ilast, then to the curve at the cut-off and back down.
    if (lowerTail) {
      filledPath.lineTo(0.075f * width, (float) (0.9 * height));
      filledPath.lineTo(0.075f * width, (float) ((0.9 - GaussianDistribution.dnorm(-5) / maxNorm * 0.8) * height));

      for (int i = 0; i<= ilast; ++i) {
        double dx = -5 + 0.05*i;
        double norm = GaussianDistribution.dnorm(dx);

        float drawX = (float) (0.5 + 0.085 * dx) * width;
        float drawY = (float) ((0.9 - norm / maxNorm * 0.8) * height);
        filledPath.lineTo(drawX, drawY);
      }
      filledPath.lineTo((float)invx, (float) ( (0.9 - yjoint / maxNorm*0.8) * height) );
      filledPath.lineTo((float)invx, height*0.9f);
      canvas.drawPath(filledPath,filledPaint);
    } else {
      // The upper tail mirrors this: down the right edge at v = 5, then back over samples 199 to
      // ilast, ending at the cut-off.
      filledPath.lineTo(0.925f * width, 0.9f * height);
      filledPath.lineTo(0.925f * width, (float) ( (0.9 - GaussianDistribution.dnorm(5) / maxNorm*0.8 ) * height ) );

      for (int i = 199; i>= ilast; --i) {

        double dx = -5 + 0.05*i;
        double norm = GaussianDistribution.dnorm(dx);

        float drawX = (float) (0.5 + 0.085*dx) * width;
        float drawY = (float) ( (0.9 - norm / maxNorm * 0.8) * height);
        filledPath.lineTo(drawX, drawY);

      }

      filledPath.lineTo((float)invx, (float) ( (0.9 - yjoint / maxNorm*0.8) * height) );
      filledPath.lineTo((float)invx, height*0.9f);
      canvas.drawPath(filledPath,filledPaint);

    }

  }

}
