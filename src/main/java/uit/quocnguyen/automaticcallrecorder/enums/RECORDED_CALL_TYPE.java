/*
 * Two constants for showing every recorded call or only saved ones.
 */
package uit.quocnguyen.automaticcallrecorder.enums;

public enum RECORDED_CALL_TYPE {
    ALL,
    SAVED
}
