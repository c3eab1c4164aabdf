/*
 * Drives the real activity under Robolectric with native graphics. It types into the probability
 * and degrees-of-freedom fields and flips the tail spinners. It then checks the scores shown and
 * the values handed to the draw views. The helpers set text, read text, and pick spinner item 1
 * before idling the main looper so the selection callback runs.
 */
package daltatix.zscoretable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

  /**
   * JUnit makes a new instance per test, so each test gets a fresh activity.
   */
  private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  private void type(int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  private String shown(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private void pickUpperTail(int id) {
    ((Spinner) activity.findViewById(id)).setSelection(1);
    // The selection callback arrives through the main looper and would not have run yet without
    // this.
    ShadowLooper.idleMainLooper();
  }

  /** The start: both screens are shown and drawn; the picture goes to target/screen.png. */
  @Test
  public void start() throws Exception {
    // Lets pending callbacks, such as the spinners' first selection, run before anything is
    // checked.
    ShadowLooper.idleMainLooper();
    GaussianDrawView z = activity.findViewById(R.id.gaussianDrawView);
    assertTrue(z.isShown() && activity.findViewById(R.id.tDrawView).isShown());
    assertTrue(z.x > 0 && z.x < 1);
    View screen = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and the write throws if target is missing.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  @Test
  public void tScreen() {
    ShadowLooper.idleMainLooper();
    type(R.id.tdof, "5");
    type(R.id.tx, "0.95");
    // The t quantile at 0.95 with 5 degrees of freedom.
    assertEquals("2.015", shown(R.id.Tscore));
    pickUpperTail(R.id.tlowerTail);
    type(R.id.tx, "0.05");
    assertEquals("2.015", shown(R.id.Tscore));
    // the view gets the lower-tail probability and the tail for the fill side
    TDrawView view = activity.findViewById(R.id.tDrawView);
    // The view's x and dof are read statically; with the upper tail, the typed 0.05 arrives as 1 −
    // 0.05 = 0.95.
    assertEquals(0.95, TDrawView.x, 1e-12);
    assertFalse(view.lowerTail);
    type(R.id.tdof, "0");
    type(R.id.tx, "1.5");
    // Both 0 degrees of freedom and 1.5 are rejected, so the score and dof stay as they were.
    assertEquals("2.015", shown(R.id.Tscore));
    // a lone point, as when typing ".5", is ignored too
    type(R.id.tx, ".");
    assertEquals("2.015", shown(R.id.Tscore));
    assertEquals(5, TDrawView.dof);
    type(R.id.tx, "");
    assertEquals("Waiting...", shown(R.id.Tscore));
  }

  @Test
  public void zScreen() {
    ShadowLooper.idleMainLooper();
    type(R.id.zx, "0.95");
    assertEquals("1.645", shown(R.id.Zscore));
    pickUpperTail(R.id.zlowerTail);
    type(R.id.zx, "0.05");
    assertEquals("1.645", shown(R.id.Zscore));
    // unlike the t view, the z view gets the probability as typed
    GaussianDrawView view = activity.findViewById(R.id.gaussianDrawView);
    // With the upper tail the z view still holds 0.05 as typed.
    assertEquals(0.05, view.x, 1e-12);
    assertFalse(view.lowerTail);
    type(R.id.zx, "1.5");
    assertEquals("1.645", shown(R.id.Zscore));
    type(R.id.zx, ".");
    assertEquals("1.645", shown(R.id.Zscore));
    type(R.id.zx, "");
    assertEquals("Waiting...", shown(R.id.Zscore));
  }

}
