/*
 * Callback passing the recorded call item whose save action was clicked.
 */
package uit.quocnguyen.automaticcallrecorder.listeners;

import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

public interface OnSaveListener {
    void onClickedSave(RecordedCallItem recordedCallItem);
}
