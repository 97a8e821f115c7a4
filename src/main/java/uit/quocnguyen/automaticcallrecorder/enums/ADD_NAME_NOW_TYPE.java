/*
 * Two modes with no fields or methods: adding a new name or editing one.
 */
package uit.quocnguyen.automaticcallrecorder.enums;

public enum ADD_NAME_NOW_TYPE {
    ADD_NEW_NAME,
    EDIT_NAME
}
