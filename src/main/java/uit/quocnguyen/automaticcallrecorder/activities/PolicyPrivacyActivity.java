/*
 * Shows the privacy policy as three HTML-formatted string resources. The screen can be left
 * through onAddBackListener or by an edge swipe that takes the same path as back. Unlike the
 * acceptance screen, it stores nothing. The SwipeBackHelper calls in onCreate, onPostCreate and
 * onDestroy keep the helper tied to this activity's lifecycle.
 */
package uit.quocnguyen.automaticcallrecorder.activities;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeListener;

import uit.quocnguyen.automaticcallrecorder.R;

public class PolicyPrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
        // A swipe that reaches the close point calls onBackPressed; the scroll and edge-touch
        // callbacks are left empty.
        SwipeBackHelper.getCurrentPage(this)
                .addListener(new SwipeListener() {
                    @Override
                    public void onScroll(float percent, int px) {
                    }

                    @Override
                    public void onScrollToClose() {
                        PolicyPrivacyActivity.this.onBackPressed();
                    }

                    @Override
                    public void onEdgeTouch() {
                    }
                });

        setContentView(R.layout.activity_policy_privacy);
        // Only Android 8.0 (API 26) leaves the orientation unspecified; every other version is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        tvGraphicsContent1 = findViewById(R.id.tvGraphicsContent1);

        onAddBackListener();

        // From Android 7.0 (API 24) the fromHtml overload with compact mode is used, which
        // separates block elements with single line breaks; older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvGraphicsContent1.setText(Html.fromHtml(getResources().getString(R.string.graphics_content), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvGraphicsContent1.setText(Html.fromHtml(getResources().getString(R.string.graphics_content)));
        }
        tvGraphicsContent2 = findViewById(R.id.tvGraphicsContent2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvGraphicsContent2.setText(Html.fromHtml(getResources().getString(R.string.graphics_content2), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvGraphicsContent2.setText(Html.fromHtml(getResources().getString(R.string.graphics_content2)));
        }

        tvGraphicsContent3 = findViewById(R.id.tvGraphicsContent3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvGraphicsContent3.setText(Html.fromHtml(getResources().getString(R.string.graphics_content3), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvGraphicsContent3.setText(Html.fromHtml(getResources().getString(R.string.graphics_content3)));
        }


    }

    @Override
    protected void onDestroy() {
        // The helper is released before the base class tears the activity down.
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }

    TextView tvGraphicsContent1;
    TextView tvGraphicsContent2;
    TextView tvGraphicsContent3;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, once the content view exists for the helper to attach
        // to.
        SwipeBackHelper.onPostCreate(this);
    }
}
