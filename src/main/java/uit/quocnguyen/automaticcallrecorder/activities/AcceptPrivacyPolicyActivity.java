/*
 * First-run screen for accepting the privacy policy, showing the same three HTML string resources
 * as the policy screens. A tap on the agree view stores the acceptance through
 * SharedPreferenceUtils and then hands over to MainActivity. The flag is written before
 * MainActivity starts, so it is already set when the next screen runs.
 */
package uit.quocnguyen.automaticcallrecorder.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import uit.quocnguyen.automaticcallrecorder.MainActivity;
import uit.quocnguyen.automaticcallrecorder.R;
import uit.quocnguyen.automaticcallrecorder.commons.SharedPreferenceUtils;

public class AcceptPrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_accept_privacy_policy);
        tvGraphicsContent1 = findViewById(R.id.tvGraphicsContent1);

        // From Android 7.0 (API 24) the flag-taking fromHtml overload is used, and older versions
        // fall back to the single-argument one; the same split repeats for the other two texts.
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

        tvAgree = findViewById(R.id.tvAgree);
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores true for the agreement flag before leaving.
                SharedPreferenceUtils
                        .onSAVE_AGREE_PERMISSION_AND_POLICY(
                                AcceptPrivacyPolicyActivity.this,
                                true);
                Intent intent = new Intent(AcceptPrivacyPolicyActivity.this,
                        MainActivity.class);

                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back in
                // MainActivity does not return to the agreement.
                finish();
            }
        });

    }

    /**
     * Views looked up in onCreate; tvAgree is the only one given a click handler.
     */
    TextView tvGraphicsContent1, tvGraphicsContent2, tvGraphicsContent3, tvAgree;
}
