/*
 * Builds, on each show call, a dialog of number wheels for year, month and day, plus hour and
 * minute when precise time is on, and reports the picked moment to a Callback as epoch
 * milliseconds. The begin, end and current strings are parsed with the pattern that matches the
 * precise-time flag. The starting position is clamped into the range, and so is the confirmed
 * result, because the wheels bound only the year. The class listens to its own wheels so that the
 * day wheel's maximum follows the chosen year and month. The setters are read only when show
 * builds the view, so they must be called before it.
 */
package com.quaviren.debut.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 时间选择对话框（年月日，可选时分），范围在开始和结束时间之间
 */
public class CustomDatePicker implements NumberPicker.OnValueChangeListener {

    /**
     * Receives the picked time, clamped between the parsed begin and end values.
     */
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context context;
    private final Callback callback;
    private final String beginDateTime;
    private final String endDateTime;
    private final Dialog dialog;
    /**
     * Index order is year, month, day, hour, minute; the min, max and value arrays in show use the
     * same order.
     */
    private final NumberPicker[] wheels = new NumberPicker[5];
    private boolean canShowPreciseTime;
    private boolean scrollLoop;
    private boolean canShowAnim;

    public CustomDatePicker(Context context, Callback callback, String beginDateTime, String endDateTime) {
        this.context = context;
        this.callback = callback;
        this.beginDateTime = beginDateTime;
        this.endDateTime = endDateTime;
        dialog = new Dialog(context);
        dialog.setCancelable(true);
    }

    /**
     * Unlike the constructor's default, this also sets whether a touch outside the dialog closes
     * it.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /** 显示并定位到指定时间 */
    public void show(String currentDateTime) {
        // An unparsable string yields 0, the epoch, which then serves as that range bound.
        long begin = DateFormatUtils.str2Long(beginDateTime, canShowPreciseTime);
        long end = DateFormatUtils.str2Long(endDateTime, canShowPreciseTime);
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(begin);
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(end);
        Calendar now = Calendar.getInstance();
        // Clamps the starting position into the range: a current time before begin opens at begin,
        // and one after end opens at end.
        now.setTimeInMillis(Math.max(begin, Math.min(end, DateFormatUtils.str2Long(currentDateTime, canShowPreciseTime))));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // Only the year is bounded by the range; months, days, hours and minutes keep their full
        // spans, and onValueChange narrows the day maximum.
        int[] min = {from.get(Calendar.YEAR), 1, 1, 0, 0};
        int[] max = {to.get(Calendar.YEAR), 12, 31, 23, 59};
        // Calendar months count from 0, so 1 is added for the wheel and subtracted again when the
        // value is read back on confirm.
        int[] value = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setMinValue(min[i]);
            wheels[i].setMaxValue(max[i]);
            wheels[i].setValue(value[i]);
            wheels[i].setWrapSelectorWheel(scrollLoop);
            wheels[i].setOnValueChangedListener(this);
            // Hour and minute wheels are created even when hidden, so the indexes stay fixed.
            wheels[i].setVisibility(i < 3 || canShowPreciseTime ? View.VISIBLE : View.GONE);
            row.addView(wheels[i]);
        }
        // Sets the day wheel's limit for the starting month before any user change; the null
        // picker argument is never read.
        onValueChange(null, 0, 0);
        root.addView(row);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确定");
        // Copied into finals for the click listener. The confirmed time is clamped again because
        // wheel combinations can fall outside the range.
        final long first = begin, last = end;
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                // Clearing all fields first makes seconds and milliseconds 0, rather than taking
                // them from the current time.
                picked.clear();
                picked.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                        canShowPreciseTime ? wheels[3].getValue() : 0, canShowPreciseTime ? wheels[4].getValue() : 0);
                callback.onTimeSelected(Math.max(first, Math.min(last, picked.getTimeInMillis())));
                dialog.dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            // 0 means no window animation.
            dialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_Dialog : 0);
        }
        dialog.show();
    }

    /** 按所选月份限制天数 */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        // setMaxValue pulls a larger current day down: day 31 becomes 30 when April is picked, or
        // 29 for February of a leap year.
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
