/*
 * Runs the app's first launch headlessly under Robolectric and prints each screen it reaches. The
 * launch test builds the splash activity, follows the activity it asks to start, taps Agree on
 * that screen, and follows the next one. show turns each started Intent into a live activity, and
 * print dumps that activity's visible views depth first. main runs the test through JUnitCore,
 * prints each failure's trace, and exits with 0 on success or 1 otherwise.
 */
package uit.quocnguyen.automaticcallrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uit.quocnguyen.automaticcallrecorder.activities.SplashScreen;

/**
 * The app's start: Robolectric, the host, launches the launcher activity as on a new install and
 * prints what each screen shows. Run by the README's start command, not by surefire.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // Set before any test class runs, so the Robolectric runner already sees it when it
        // starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        // setup() takes the splash through create, start and resume. The activity it asks to start
        // is read from its shadow rather than launched.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity policy = show(next);
        System.out.println("-- tapping Agree");
        policy.findViewById(R.id.tvAgree).performClick();
        show(shadowOf(policy).getNextStartedActivity());
    }

    private static Activity show(Intent intent) {
        // The captured intent is passed to the builder, so the new activity gets the same extras
        // the app put on it.
        Activity activity = Robolectric.buildActivity(intentClass(intent), intent).setup().get();
        // Draining the main looper runs work the activity posted during setup before the tree is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            // Needs an explicit intent, because the class name comes from its component.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // CompoundButton extends TextView, so branch order matters here. An unlabelled switch
        // prints on or off, while a labelled one falls through to the text branch and prints its
        // label.
        if (view instanceof CompoundButton && ((TextView) view).getText().length() == 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + (((CompoundButton) view).isChecked() ? "on" : "off"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println(view.getClass().getSimpleName() + " (" + ((TextView) view).getHint() + ")");
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println("ImageView: " + view.getContentDescription());
        }
        // Children are visited whichever branch printed, so a labelled container still has its
        // children listed.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
