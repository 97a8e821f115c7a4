/*
 * Argument-free callback asking the implementer to show a full-screen ad.
 */
package uit.quocnguyen.automaticcallrecorder.listeners;

public interface OnOpenAdsFullScreenListener {
    void onShowFullScreenAds();
}
