/*
 * One Robolectric test follows the app's start from a fresh install through to later launches.
 * With no agreement stored, SplashScreen opens AcceptPrivacyPolicyActivity and finishes. Agreeing
 * stores the flag and opens MainActivity. That stored flag sends each later SplashScreen down the
 * timed path instead. A later splash opens MainActivity only after three seconds on the looper
 * clock. Stopping the splash cancels the wait, and restarting it begins a new one.
 */
package uit.quocnguyen.automaticcallrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import uit.quocnguyen.automaticcallrecorder.activities.AcceptPrivacyPolicyActivity;
import uit.quocnguyen.automaticcallrecorder.activities.SplashScreen;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newInstallShowsPolicyThenAgreeOpensMainAndLaterLaunchWaitsThreeSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(AcceptPrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The splash finishes itself, so Back cannot return to it from the policy screen.
        assertTrue(splash.isFinishing());

        AcceptPrivacyPolicyActivity accept = Robolectric.buildActivity(AcceptPrivacyPolicyActivity.class, policy).setup().get();
        accept.findViewById(R.id.tvAgree).performClick();
        assertTrue(SharedPreferenceUtils.isAGREE_PERMISSION_AND_POLICY(RuntimeEnvironment.getApplication()));
        assertEquals(MainActivity.class.getName(), shadowOf(accept).getNextStartedActivity().getComponent().getClassName());

        // The splash's star animation would otherwise move the clock on with each frame.
        ShadowChoreographer.setPaused(true);
        // With frames paused, the looper clock moves only by the idleFor amounts: 2900 ms starts
        // nothing, and the further 200 ms, 3100 ms in all, opens MainActivity.
        SplashScreen later = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(later).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());

        // Leaving the splash stops its wait, and coming back to it starts the wait again.
        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        // Stopped for a full 3100 ms, this splash starts nothing. After restart and resume,
        // another 3100 ms is needed before MainActivity opens.
        left.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
        left.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(MainActivity.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
