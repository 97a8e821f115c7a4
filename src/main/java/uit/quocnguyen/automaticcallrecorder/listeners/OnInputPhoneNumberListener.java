/*
 * Callback delivering a single phone number string to add somewhere.
 */
package uit.quocnguyen.automaticcallrecorder.listeners;

public interface OnInputPhoneNumberListener {
    void onAddPhoneNumber(String phoneNumber);
}
