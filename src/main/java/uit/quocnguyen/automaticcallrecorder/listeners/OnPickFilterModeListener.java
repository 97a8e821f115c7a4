/*
 * Callback reporting the FILTER_MODE value that the user picked.
 */
package uit.quocnguyen.automaticcallrecorder.listeners;

import uit.quocnguyen.automaticcallrecorder.enums.FILTER_MODE;

public interface OnPickFilterModeListener {
    void onPickedFilterMode(FILTER_MODE mode);
}
