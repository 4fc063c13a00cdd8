package ej.easyfone.easynote.calender;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyfone.easynote.Utils.DateUtils;

/**
 * A month of days (6 weeks of 7, Monday first, from DateModel); a day with notes shows their number.
 * A tap selects a day, a long press long-selects it, a sideways swipe turns the month. Each day
 * cell is tagged with its date string (yyyy/MM/dd).
 */
public class SlideCalenderView extends LinearLayout {
    private CalenderListener listener = new CalenderListener();
    private int year = DateUtils.getCurYear(), month = DateUtils.getCurMonth();
    private final GestureDetector swipe;

    public SlideCalenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || Math.abs(vx) < Math.abs(vy)) return false;
                turnMonth(vx < 0);
                return true;
            }
        });
        showMonth();
    }

    public void setCalenderListener(CalenderListener listener) {
        this.listener = listener;
    }

    /** Back to the current month. */
    public void defaultCalender() {
        year = DateUtils.getCurYear();
        month = DateUtils.getCurMonth();
        showMonth();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    private void turnMonth(boolean next) {
        month += next ? 1 : -1;
        if (month == 13) { month = 1; year++; }
        if (month == 0) { month = 12; year--; }
        showMonth();
        listener.slideChangeMonth(next);
    }

    private void showMonth() {
        removeAllViews();
        for (DateModel[] week : DateModel.getCalenderDatas(getContext(), year, month)) {
            LinearLayout row = new LinearLayout(getContext());
            for (final DateModel day : week) {
                TextView cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 12, 0, 12);
                cell.setText(day.getNoteNumber() > 0 ? day.getDay() + "\n" + day.getNoteNumber() : day.getDay() + "\n");
                cell.setTextColor(day.getMonth() != month ? 0xFFBDBDBD : day.isCurDate() ? 0xFF3F51B5 : 0xFF222222);
                cell.setTag(day.getDateString());
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.selectDate(day);
                    }
                });
                cell.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.longSelectDate(day);
                        return true;
                    }
                });
                row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(row);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
