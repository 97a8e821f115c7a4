/*
 * Loads an image from a URI string into an ImageView with Glide as a center-cropped bitmap, and
 * shows the account_circle drawable if loading fails.
 */
package uit.quocnguyen.automaticcallrecorder.commons;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import uit.quocnguyen.automaticcallrecorder.R;

public class ThumbUtils {

    public static void onShowThumb(Context mContext, ImageView ivThumb, String uri) {
        Glide.with(mContext)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().
                        centerCrop()
                        .error(R.drawable.account_circle))
                .into(ivThumb);
    }
}
