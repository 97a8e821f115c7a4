package uit.quocnguyen.automaticcallrecorder;

import android.app.Application;

import com.unity3d.ads.UnityAds;

/**
 * Initializes Unity Ads once per process, so MainActivity's full-screen ads can load.
 */
public class MyApplication extends Application {
    private static final String UNITY_GAME_ID = "3456789";

    @Override
    public void onCreate() {
        super.onCreate();
        UnityAds.initialize(this, UNITY_GAME_ID, false);
    }
}
