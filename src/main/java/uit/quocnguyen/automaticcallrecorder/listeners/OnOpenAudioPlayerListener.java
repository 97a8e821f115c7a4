/*
 * Callback passing a recorded call item to the implementer so an audio player can open.
 */
package uit.quocnguyen.automaticcallrecorder.listeners;

import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

public interface OnOpenAudioPlayerListener {
    void onOpenAudioPlayer(RecordedCallItem recordedCallItem);
}
