/*
 * Stand-in for the time range picker library, which no registry serves here: only the callback
 * type that MainActivity implements.
 */
package com.mcsoft.timerangepickerdialog;

public class RangeTimePickerDialog {

    public interface ISelectedTime {
        void onSelectedTime(int hourStart, int minuteStart, int hourEnd, int minuteEnd);
    }
}
