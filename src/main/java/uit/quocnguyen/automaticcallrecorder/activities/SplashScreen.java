/*
 * Shows a splash screen with three star images that pulse in turn, then decides where to go next.
 * If the privacy and permission agreement flag in shared preferences is not set, it opens
 * AcceptPrivacyPolicyActivity at once. Otherwise a CountDownTimer waits three seconds and then
 * opens MainActivity. If anything in setup throws, it goes straight to MainActivity. The lifecycle
 * methods share the timer and the star views: onPause stops the animations, onStop cancels the
 * wait, and onRestart starts it again.
 */
package uit.quocnguyen.automaticcallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import uit.quocnguyen.automaticcallrecorder.MainActivity;
import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;

public class SplashScreen extends BaseActivity {

    ImageView ivStarLight1, ivStarLight2, ivStarLight3;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        try {
            ivStarLight1 = findViewById(R.id.ivStarLight1);
            ivStarLight2 = findViewById(R.id.ivStarLight2);
            ivStarLight3 = findViewById(R.id.ivStarLight3);
            // Grows each star from nothing to full size around its own centre, because the pivot
            // is 0.5 of the view in both axes.
            final ScaleAnimation pulse = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            pulse.setDuration(350);
            pulse.setFillAfter(true);
            // In REVERSE mode each 350 ms leg alternates between growing and shrinking, and 100
            // repeats give 101 legs. That makes the pulsing last about 101 × 350 = 35,350 ms, far
            // longer than the three second wait.
            pulse.setRepeatCount(100);
            pulse.setRepeatMode(ScaleAnimation.REVERSE);
            ivStarLight1.startAnimation(pulse);
            // Starts the same animation on the second and third stars 100 ms and 200 ms after the
            // first, which staggers the pulses.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ivStarLight2.startAnimation(pulse);
                }
            }, 100);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ivStarLight3.startAnimation(pulse);
                }
            }, 200);

            // When this branch is taken the timer is never created. countDownTimer then stays
            // null, so onStop and onRestart skip it.
            if (!SharedPreferenceUtils.isAGREE_PERMISSION_AND_POLICY(SplashScreen.this)) {
                startActivity(new Intent(SplashScreen.this, AcceptPrivacyPolicyActivity.class));
                finish();
            } else {
                // Runs for 3000 ms with a 500 ms tick, but onTick is empty, so only onFinish has
                // any effect.
                countDownTimer = new CountDownTimer(3 * 1000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        countDownTimer.cancel();
                        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                };

                countDownTimer.start();
            }
        } catch (Exception e) {
            startActivity(new Intent(SplashScreen.this, MainActivity.class));
            finish();
        }
    }

    @Override
    protected void onPause() {
        // If onCreate threw before the star fields were assigned, they are null here. The empty
        // catch absorbs that, so super.onPause still runs.
        try {
            if (ivStarLight1.getAnimation() != null) {
                ivStarLight1.getAnimation().cancel();
            }
            if (ivStarLight2.getAnimation() != null) {
                ivStarLight2.getAnimation().cancel();
            }
            if (ivStarLight3.getAnimation() != null) {
                ivStarLight3.getAnimation().cancel();
            }
        } catch (Exception e) {
        }

        super.onPause();
    }

    /**
     * Leaving the screen, by back or home, stops the wait, so the main screen does not open behind
     * the user.
     */
    @Override
    protected void onStop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    /**
     * Coming back to the screen starts the whole wait again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }
}
