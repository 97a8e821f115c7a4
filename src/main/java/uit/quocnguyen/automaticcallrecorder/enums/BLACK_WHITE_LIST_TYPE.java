/*
 * Two constants for telling a black list apart from a white list.
 */
package uit.quocnguyen.automaticcallrecorder.enums;

public enum BLACK_WHITE_LIST_TYPE {
    BLACK_LIST,
    WHITE_LIST
}
