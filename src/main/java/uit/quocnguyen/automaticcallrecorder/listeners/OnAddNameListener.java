/*
 * Callback interface receiving the recorded call item whose name is being added.
 */
package uit.quocnguyen.automaticcallrecorder.listeners;

import uit.quocnguyen.automaticcallrecorder.models.RecordedCallItem;

public interface OnAddNameListener {
    void onAddNameNow(RecordedCallItem recordedCallItem);
}
