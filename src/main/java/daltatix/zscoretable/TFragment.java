/*
 * Reads degrees of freedom, a probability and a tail choice, shows the matching t score, and keeps
 * the t plot in step. Each text watcher parses its field, keeps the last good value when the text
 * is empty or rejected, and calls update; the spinner sets lowerTail and calls update as well.
 * update computes the score from the fragment's own TDistribution, then gives TDrawView the
 * lower-tail probability, the tail and a fresh shared distribution before redrawing.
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

import org.apache.commons.math3.distribution.TDistribution;

public class TFragment extends Fragment implements AdapterView.OnItemSelectedListener {

  /**
   * Used until the user types: 10 degrees of freedom and probability 0.5, which gives a score of
   * 0.
   */
  public int dof = 10;
  public boolean lowerTail;
  public double cdf = 0.5;
  /**
   * At most three decimals, so 1.81246 shows as 1.812 and 2.0 as 2.
   */
  public DecimalFormat decimalFormat = new DecimalFormat("#.###");

  public EditText dofEdit;
  public EditText cdfEdit;
  public Spinner lowerTailSpinner;
  public TDrawView tDrawView;
  public TextView tScoreText;

  /**
   * Separate from the static distribution that TDrawView draws; update rebuilds that one from the
   * same dof.
   */
  public TDistribution tDistribution;

  @Override
  public @Nullable View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){

    View v = inflater.inflate(R.layout.t_fragment, container, false);

    dofEdit = v.findViewById(R.id.tdof);
    cdfEdit = v.findViewById(R.id.tx);
    lowerTailSpinner = v.findViewById(R.id.tlowerTail);
    tDrawView = v.findViewById(R.id.tDrawView);
    tScoreText = v.findViewById(R.id.Tscore);

    tDistribution = new TDistribution (dof);

    ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(getContext(),R.array.lowerTailArray, android.R.layout.simple_spinner_item);
    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    lowerTailSpinner.setAdapter(arrayAdapter);

    lowerTailSpinner.setOnItemSelectedListener(this);

    dofEdit.addTextChangedListener(new TextWatcher(){
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Empty text shows "Waiting..." but keeps the last dof; zero, negative and too large
        // values are ignored.
        if (s.toString().length() > 0){
          int temp;
          try {
            temp = Integer.parseInt(s.toString() );
          } catch (NumberFormatException e) {
            // A lone minus sign, as while typing, fails here and changes nothing.
            return;
          }
          // degrees of freedom must be positive
          if (temp > 0) {
            dof = temp;
            // Rebuilt before update, since update reads the score from this object.
            tDistribution = new TDistribution(dof);
            update();
          }
        } else {
          tScoreText.setText("Waiting...");
        }
      }
    });

    cdfEdit.addTextChangedListener(new TextWatcher(){
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
          double temp;
          try {
            temp = Double.parseDouble(s.toString());
          } catch (NumberFormatException e) {
            return; // a lone point, as while typing ".5", is not a number yet
          }
          // Open interval, because 0 and 1 would put the score at minus or plus infinity; anything
          // outside it keeps the previous cdf.
          if (temp > 0. && temp < 1.) {
            cdf = temp;
            update();
          }
        } else {
          tScoreText.setText("Waiting...");
        }
      }
    });

    return v;
  }
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

    // parent is the whole spinner, view is the cell that was clicked
    // on change spinner text

    CharSequence charSequence = (CharSequence) parent.getItemAtPosition(pos);
    // Any item other than the exact text "False" counts as the lower tail.
    if ( charSequence.toString().equals("False") ) {
      lowerTail = false;
    } else {
      lowerTail = true;
    }
    update();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) { }

  public void update() {
    // In upper-tail mode cdf is the area to the right, so the score is taken at 1 − cdf: cdf 0.95
    // looks up 0.05 and gives a negative score.
    if (lowerTail) {
      tDrawView.setX(cdf);
      tScoreText.setText("" + decimalFormat.format(tDistribution.inverseCumulativeProbability(cdf)));
    } else {
      tDrawView.setX(1-cdf);
      tScoreText.setText("" + decimalFormat.format(tDistribution.inverseCumulativeProbability(1-cdf)));
    }
    tDrawView.setLowerTail(lowerTail);
    // Rebuilt on every update, even when dof is unchanged, so the plot matches the degrees of
    // freedom behind the score.
    TDrawView.newDistribution(dof);
    tDrawView.invalidate();
    tDrawView.requestLayout();
  }

}
