/*
 * Callback that receives the minutes and seconds the time picker reports when save is tapped.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.autolimit.widget.timepicker;

public interface TimePickerListener {
    void onTimeSelected(int min, int sec);
}
