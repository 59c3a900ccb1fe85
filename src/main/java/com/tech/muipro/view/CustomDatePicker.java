/*
 * Bottom dialog with five NumberPicker columns for picking a minute between a fixed start and end
 * time. The constructor parses and checks the range and builds the dialog only if the range is
 * valid. Later calls test canAccess first, because otherwise the pickers and the dialog are null.
 * show positions the columns, and each value change recomputes the allowed range of the later
 * columns via updateRanges, keeping the combination inside the range. Confirming formats the five
 * values and passes them to the handler.
 */
package com.tech.muipro.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tech.muipro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 从底部弹出的日期时间选择器（年、月、日、时、分）。
 * <p>
 * 开始、结束时间和回调的时间格式都是 yyyy-MM-dd HH:mm，只能选开始和结束之间的时间。
 * {@link #show(String)} 也接受 yyyy-MM-dd。点“确定”时把选中的时间交给 {@link ResultHandler}。
 */
public class CustomDatePicker {

    private static final String TAG = "CustomDatePicker";
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    /**
     * 选中时间的回调，time 的格式为 yyyy-MM-dd HH:mm
     */
    public interface ResultHandler {
        void handle(String time);
    }

    private final Context context;
    private final ResultHandler handler;
    /**
     * Both bounds keep seconds and milliseconds cleared, so comparisons work at minute precision.
     */
    private final Calendar startCalendar = Calendar.getInstance();
    private final Calendar endCalendar = Calendar.getInstance();
    /** 开始、结束时间能解析并且开始不晚于结束时才能使用 */
    private boolean canAccess;
    private boolean showSpecificTime = true;
    private boolean isLoop;

    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private View hourLayout;
    private View minuteLayout;

    /**
     * @param context       Activity
     * @param resultHandler 点击确定后的回调
     * @param startDate     最早可选的时间，yyyy-MM-dd HH:mm
     * @param endDate       最晚可选的时间，yyyy-MM-dd HH:mm
     */
    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.context = context;
        this.handler = resultHandler;
        Date start = parse(startDate);
        Date end = parse(endDate);
        // Equal start and end are accepted and leave exactly one selectable minute.
        if (start != null && end != null && !start.after(end)) {
            canAccess = true;
            startCalendar.setTime(start);
            endCalendar.setTime(end);
            clearSeconds(startCalendar);
            clearSeconds(endCalendar);
            initDialog();
        } else {
            Log.e(TAG, "开始或结束时间格式不对（应为 yyyy-MM-dd HH:mm），或者开始晚于结束: " + startDate + " / " + endDate);
        }
    }

    private void initDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.custom_date_picker, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        yearPicker = (NumberPicker) view.findViewById(R.id.year_pv);
        monthPicker = (NumberPicker) view.findViewById(R.id.month_pv);
        dayPicker = (NumberPicker) view.findViewById(R.id.day_pv);
        hourPicker = (NumberPicker) view.findViewById(R.id.hour_pv);
        minutePicker = (NumberPicker) view.findViewById(R.id.minute_pv);
        hourLayout = view.findViewById(R.id.hour_layout);
        minuteLayout = view.findViewById(R.id.minute_layout);

        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads single digits, e.g. 7 shows as "07"; the year column keeps its plain
                // number.
                return value < 10 ? "0" + value : String.valueOf(value);
            }
        };
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // 年、月、日等变了以后，后面各列的可选范围跟着变
                updateRanges();
            }
        };
        NumberPicker[] pickers = {yearPicker, monthPicker, dayPicker, hourPicker, minutePicker};
        for (NumberPicker picker : pickers) {
            // Stops the pickers' inner text field from taking focus, so values change only by
            // scrolling, not by typing.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(changeListener);
            if (picker != yearPicker) {
                picker.setFormatter(twoDigits);
            }
        }
        // The year column is fixed to the range. The other columns start at full calendar bounds
        // and are narrowed by updateRanges once values are set.
        yearPicker.setMinValue(startCalendar.get(Calendar.YEAR));
        yearPicker.setMaxValue(endCalendar.get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        // 31 holds only until updateRanges sets the real length of the chosen month.
        dayPicker.setMaxValue(31);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tvSelect = (TextView) view.findViewById(R.id.tv_select);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // The handler receives the values as shown, including hour and minute even
                    // when those columns are hidden.
                    handler.handle(getSelectedTime());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 是否显示时和分
     */
    public void showSpecificTime(boolean show) {
        showSpecificTime = show;
        if (canAccess) {
            // Before a valid range exists there are no views, so only the flag is stored.
            hourLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            minuteLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 是否允许循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        if (canAccess) {
            applyLoop();
        }
    }

    /**
     * 弹出选择器，停在 time 上（yyyy-MM-dd HH:mm 或 yyyy-MM-dd）。
     * time 为空或格式不对时停在开始时间，超出范围时停在最近的边界上。
     */
    public void show(String time) {
        if (!canAccess) {
            Log.e(TAG, "时间范围不可用，无法选择");
            return;
        }
        Calendar selected = Calendar.getInstance();
        Date date = parse(time);
        // An empty or unparseable time opens at the start bound. A valid time is clamped: with end
        // 2020-05-02 08:00, "2021-01-01" opens at 2020-05-02 08:00.
        if (date == null) {
            selected.setTime(startCalendar.getTime());
        } else {
            selected.setTime(date);
            clearSeconds(selected);
            if (selected.before(startCalendar)) {
                selected.setTime(startCalendar.getTime());
            } else if (selected.after(endCalendar)) {
                selected.setTime(endCalendar.getTime());
            }
        }
        // Columns are set one at a time, each followed by updateRanges, because each column's
        // range depends on the values before it; setting the day first could clamp it against the
        // wrong month. setValue does not fire the change listener, so the ranges are not refreshed
        // on their own.
        yearPicker.setValue(selected.get(Calendar.YEAR));
        updateRanges();
        monthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        updateRanges();
        dayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        updateRanges();
        hourPicker.setValue(selected.get(Calendar.HOUR_OF_DAY));
        updateRanges();
        minutePicker.setValue(selected.get(Calendar.MINUTE));
        dialog.show();
    }

    /**
     * 选中的时间，yyyy-MM-dd HH:mm
     */
    private String getSelectedTime() {
        // Locale.CHINA keeps ASCII digits; e.g. 2020, 3, 5, 9, 7 format as "2020-03-05 09:07".
        return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue());
    }

    /**
     * 按已选的年、月、日、时重新算后面各列的范围，保证选中的时间在开始和结束之间
     */
    private void updateRanges() {
        // atStart and atEnd stay true only while every column so far equals the start or end
        // bound, and only then does that bound limit the next column. Example: with start
        // 2020-03-15 10:30 and end 2020-05-02 08:00, choosing 2020 gives months 3–5. March then
        // gives days 15–31, day 15 gives hours 10–23, and hour 10 gives minutes 30–59. April
        // leaves the later columns at full range.
        int sYear = startCalendar.get(Calendar.YEAR);
        int sMonth = startCalendar.get(Calendar.MONTH) + 1;
        int sDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        int sHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int sMinute = startCalendar.get(Calendar.MINUTE);
        int eYear = endCalendar.get(Calendar.YEAR);
        int eMonth = endCalendar.get(Calendar.MONTH) + 1;
        int eDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        int eHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int eMinute = endCalendar.get(Calendar.MINUTE);

        int year = yearPicker.getValue();
        boolean atStart = year == sYear;
        boolean atEnd = year == eYear;

        setRange(monthPicker, atStart ? sMonth : 1, atEnd ? eMonth : 12);
        int month = monthPicker.getValue();
        atStart = atStart && month == sMonth;
        atEnd = atEnd && month == eMonth;

        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so getActualMaximum depends only on year and
        // month, e.g. February 2024 gives 29 and February 2023 gives 28.
        c.clear();
        c.set(year, month - 1, 1);
        int daysOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayPicker, atStart ? sDay : 1, atEnd ? eDay : daysOfMonth);
        int day = dayPicker.getValue();
        atStart = atStart && day == sDay;
        atEnd = atEnd && day == eDay;

        setRange(hourPicker, atStart ? sHour : 0, atEnd ? eHour : 23);
        int hour = hourPicker.getValue();
        atStart = atStart && hour == sHour;
        atEnd = atEnd && hour == eHour;

        setRange(minutePicker, atStart ? sMinute : 0, atEnd ? eMinute : 59);
        // NumberPicker recomputes its wrap setting whenever min or max changes, so isLoop is
        // applied again after every range update.
        applyLoop();
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // Example: old range 5–10 holding 8, new range 12–20. Widening gives 5–20, narrowing gives
        // 12–20, and the value clamps to 12.
        int value = picker.getValue();
        // 先放宽再收紧，中间任何时候都保持 min <= max
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
    }

    private void applyLoop() {
        yearPicker.setWrapSelectorWheel(isLoop);
        monthPicker.setWrapSelectorWheel(isLoop);
        dayPicker.setWrapSelectorWheel(isLoop);
        hourPicker.setWrapSelectorWheel(isLoop);
        minutePicker.setWrapSelectorWheel(isLoop);
    }

    private static void clearSeconds(Calendar calendar) {
        // Minutes are the finest unit shown, so leftover seconds must not make a same-minute time
        // look before or after a bound.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm，不行再按 yyyy-MM-dd（时分为 00:00），都不行返回 null
     */
    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // The date-time format is tried first so a full string keeps its time; a date-only string
        // fails it and falls back to midnight.
        String[] formats = {FORMAT_DATE_TIME, FORMAT_DATE};
        for (String format : formats) {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them into the next year; trim lets surrounding spaces through.
            sdf.setLenient(false);
            try {
                return sdf.parse(time.trim());
            } catch (ParseException ignored) {
                // 试下一个格式
            }
        }
        return null;
    }
}
