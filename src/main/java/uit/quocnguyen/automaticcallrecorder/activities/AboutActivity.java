/*
 * Shows a static information screen made of three text views filled from HTML-formatted string
 * resources. The screen closes either through onAddBackListener or by an edge swipe.
 * SwipeBackHelper is told of onCreate, onPostCreate and onDestroy, which ties its swipe handling
 * to this activity from layout to teardown.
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

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A swipe that reaches the close point calls onBackPressed, so swiping out takes the same
        // path as the back key; the scroll and edge-touch callbacks are left empty.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .addListener(new SwipeListener() {
                    @Override
                    public void onScroll(float percent, int px) {
                    }

                    @Override
                    public void onScrollToClose() {
                        AboutActivity.this.onBackPressed();
                    }

                    @Override
                    public void onEdgeTouch() {
                    }
                });

        setContentView(R.layout.activity_about);
        // Only on Android 8.0 (API 26) is the orientation left unspecified; every other version
        // locks the screen to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        tvGraphicsContent1 = findViewById(R.id.tvGraphicsContent1);

        onAddBackListener();

        // The two-argument fromHtml exists from Android 7.0 (API 24), and compact mode separates
        // block elements with single line breaks; older versions use the one-argument form.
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

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, when the content view is already in place.
        SwipeBackHelper.onPostCreate(this);
    }

    TextView tvGraphicsContent1;
    TextView tvGraphicsContent2;
    TextView tvGraphicsContent3;
}
