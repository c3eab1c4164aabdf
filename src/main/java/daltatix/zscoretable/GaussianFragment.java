/*
 * Turns a typed probability and a tail choice into a z quantile and keeps GaussianDrawView in step
 * with it. onCreateView binds the views, gives the view a starting probability and registers the
 * fragment as both the text and the spinner listener. Every accepted edit and every spinner pick
 * ends in update(). update() reads the shared fields cdf and lowerTail, so it needs onCreateView
 * to have bound the views first.
 */
package daltatix.zscoretable;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * The z screen: hosts GaussianDrawView, as TFragment hosts TDrawView.
 */
public class GaussianFragment extends Fragment implements AdapterView.OnItemSelectedListener, TextWatcher {

  /**
   * Stays false until onItemSelected first runs.
   */
  public boolean lowerTail;
  public double cdf = 0.5;
  /**
   * Keeps at most three decimals and drops trailing zeros, so 1.6448536 shows as 1.645.
   */
  public DecimalFormat decimalFormat = new DecimalFormat("#.###");

  public EditText cdfEdit;
  public Spinner lowerTailSpinner;
  public GaussianDrawView gaussianDrawView;
  public TextView zScoreText;

  @Override
  public @Nullable View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){

    View v = inflater.inflate(R.layout.gaussian_fragment, container, false);

    cdfEdit = v.findViewById(R.id.zx);
    lowerTailSpinner = v.findViewById(R.id.zlowerTail);
    gaussianDrawView = v.findViewById(R.id.gaussianDrawView);
    zScoreText = v.findViewById(R.id.Zscore);

    // The view must hold a probability strictly inside (0,1) before its first draw.
    gaussianDrawView.setX(cdf);

    ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getContext(),R.array.lowerTailArray, android.R.layout.simple_spinner_item);
    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    lowerTailSpinner.setAdapter(arrayAdapter);

    lowerTailSpinner.setOnItemSelectedListener(this);
    cdfEdit.addTextChangedListener(this);

    return v;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) { }

  @Override
  public void afterTextChanged(Editable s) {
    // Empty text shows the placeholder but leaves cdf and the picture as they were.
    if (s.toString().length() > 0) {
      double temp;
      try {
        temp = Double.parseDouble(s.toString());
      } catch (NumberFormatException e) {
        return; // a lone point, as while typing ".5", is not a number yet
      }
      // Only values strictly between 0 and 1 are taken, as on the t screen.
      if (temp > 0. && temp < 1.) {
        cdf = temp;
        update();
      }
    } else {
      zScoreText.setText("Waiting...");
    }
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    // Any label other than "False" counts as lower tail.
    lowerTail = !parent.getItemAtPosition(pos).toString().equals("False");
    // Recomputes even when cdf is unchanged, so flipping the tail alone updates the score and the
    // fill.
    update();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) { }

  /**
   * Unlike TDrawView, GaussianDrawView hands the tail to qnorm itself, so it gets cdf as typed.
   */
  public void update() {
    gaussianDrawView.setX(cdf);
    gaussianDrawView.setLowerTail(lowerTail);
    // With cdf 0.05 and the upper tail, qnorm gives 1.645, the same as 0.95 with the lower tail.
    zScoreText.setText(decimalFormat.format(GaussianDistribution.qnorm(cdf, lowerTail)));
    // Comes last, so the redraw sees both new values.
    gaussianDrawView.invalidate();
  }

}
