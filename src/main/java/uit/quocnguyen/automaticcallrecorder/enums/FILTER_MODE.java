/*
 * Three filter constants: all calls, only incoming, or only outgoing.
 */
package uit.quocnguyen.automaticcallrecorder.enums;

public enum FILTER_MODE {
    ALL,
    INCOMING_CALL,
    OUT_GOING_CALL
}
