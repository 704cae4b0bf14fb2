/*
 * Inflates view_time_layer into itself and fills its text views with the current 24-hour time,
 * zero padded, plus the weekday name and a day/month date. The values change only when updateTime
 * is called; nothing here refreshes them on its own.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.utils.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeLayer extends FrameLayout {
    private TextView hourText;
    private TextView minuteText;
    private TextView weekText;
    private TextView dateText;
    private View separator;

    public TimeLayer(Context context) {
        this(context, null);
    }

    public TimeLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated in the constructor, so the findViewById lookups below find the children at
        // once.
        LayoutInflater.from(context).inflate(R.layout.view_time_layer, this);

        hourText = (TextView) findViewById(R.id.time_hour);
        minuteText = (TextView) findViewById(R.id.time_minute);
        separator = findViewById(R.id.time_separate);

        weekText = (TextView) findViewById(R.id.week);
        dateText = (TextView) findViewById(R.id.date);
    }

    public void updateTime() {
        final Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, so the display is 24-hour.
        setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        updateDate();
    }

    private void updateDate() {
        final String pattern = "dd/MM";
        // A fixed Locale.US keeps the date format from following the device locale.
        final SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
        String date = formatter.format(new Date());
        String week = DateUtils2.getDayOfWeekName();

        weekText.setText(week);
        dateText.setText(date);
    }

    private void setTime(int hour, int minute) {
        String hourString = hour + "";
        String minuteString = minute + "";

        // Example: 9:05 becomes "09" and "05"; values of 10 or more are used as they are.
        if (hour < 10) {
            hourString = "0" + hour;
        }

        if (minute < 10) {
            minuteString = "0" + minute;
        }

        hourText.setText(hourString);
        minuteText.setText(minuteString);
    }
}
