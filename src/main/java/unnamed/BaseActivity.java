package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the game's activities: fonts and locale for the base context, and the dialog controller.
 */
public class BaseActivity extends FragmentActivity {
    protected final AdController adController = new AdController(this);
    /**
     * True between the fragments' resume and onPause, while dialogs can be shown.
     */
    boolean resumed;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first, then Calligraphy wraps the result.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleContextHelper.wrap(newBase)));
    }

    /**
     * @return {@code true} while the activity is resumed.
     */
    public boolean isInteractive() {
        return resumed;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        resumed = true;
        // A dialog put in the slot while paused is shown now.
        adController.show();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }
}
