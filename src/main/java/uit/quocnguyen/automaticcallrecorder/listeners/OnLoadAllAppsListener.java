/*
 * Argument-free callback signalling that loading all apps has finished.
 */
package uit.quocnguyen.automaticcallrecorder.listeners;

public interface OnLoadAllAppsListener {
    void onLoadedAllApps();
}
