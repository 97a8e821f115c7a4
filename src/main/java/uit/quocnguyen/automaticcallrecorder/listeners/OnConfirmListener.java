/*
 * Two-method callback reporting whether a confirmation was accepted or cancelled.
 */
package uit.quocnguyen.automaticcallrecorder.listeners;

public interface OnConfirmListener {
    void onCancel();

    void onOK();
}
