/*
 * Selects which message SimpleConfirmDialog shows; each constant maps to one string.
 */
package uit.quocnguyen.automaticcallrecorder.enums;

public enum SIMPLE_CONFIRM_TYPE {
    DELETE_RECORDED_ITEM,
    REMOVE_NUMBER,
    SAVE
}
