/*
 * Checks that ConfirmDialog shows its yes button with the text given before show.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {
    /** A dialog given a yes text shows its yes button with that text. */
    @Test
    public void yesTextShowsTheYesButton() {
        ConfirmDialog dialog = new ConfirmDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // The field is assigned before show, so the checks see the state show leaves.
        dialog.yesText = "确定";
        dialog.show();
        // The button is visible and carries exactly the given text.
        assertEquals(View.VISIBLE, dialog.yesButton.getVisibility());
        assertEquals("确定", dialog.yesButton.getText().toString());
    }
}
