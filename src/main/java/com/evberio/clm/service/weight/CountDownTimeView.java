package com.evberio.clm.service.weight;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.service.util.DateUtil;
import com.evberio.clm.service.util.DisplayUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Horizontal row of nine TextViews that counts down from a start time to an end time as hours,
 * minutes and seconds. countDownTime builds the cells and starts a CountDownTimer whose ticks
 * write two digit cells per unit. It calls the listener when under a second remains, or from the
 * timer's onFinish if that never happened. A running timer is cancelled when a new countdown
 * starts and when the view is detached.
 */
public class CountDownTimeView extends LinearLayout {
	
	public static final int TIME_STYLE_ONE = 1;
	
	public static final int  TIME_STYLE_TWO = 2;
	
	/**
	 * Index layout after countDownTime: 0 and 1 hold hours, 3 and 4 minutes, 6 and 7 seconds, and
	 * 2, 5 and 8 hold the unit labels.
	 */
	private ArrayList<TextView> timeTextViews;

	private CountDownTimer countDownTimer;

	public CountDownTimeView(Context context) {
		super(context);
		initView();
	}

	public CountDownTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		timeTextViews = new ArrayList<>();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling here stops ticks from updating cells after the view has left the window.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	

	public interface onDownTimerListener {

		void onFinish();
	}

	/**
	 * 
	 * @param timeStyle
	 * @param drawerId
	 * @param currentTimeStr
	 * @param finishTimeStr
	 * @param onDownTimerListener
	 */
	public void countDownTime(int timeStyle,int drawerId, String currentTimeStr, String finishTimeStr,
			final onDownTimerListener onDownTimerListener) {
		
		// currentTimeStr is given without seconds, so ":00" is appended to fit the "yyyy-MM-dd
		// HH:mm:ss" pattern, as in the parse below.
		int[] currentTimers = DateUtil.getMinutesDifference(
				currentTimeStr + ":00", DateUtil.getCurrentDate());
		
		// Unless the first value from getMinutesDifference is at most 23 and the style is
		// TIME_STYLE_TWO, nothing happens and any earlier cells and timer stay as they are.
		if (currentTimers[0] <= 23 && timeStyle == TIME_STYLE_TWO) {
			// Old cells and list entries are cleared so indexes 0 to 8 refer to the new cells.
			removeAllViews();
			timeTextViews.clear();
			for (int i = 0; i < 9; i++) {
				TextView tvTime = new TextView(getContext());
				// (i + 1) % 3 == 0 for i = 2, 5 and 8, the label cells; every other index is a
				// 20x36 dp digit cell with the drawerId background.
				if ((i + 1) % 3 != 0) {
					LinearLayout.LayoutParams remindLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 20), DisplayUtils.dip2px(getContext(), 36));
					tvTime.setText("0");
					tvTime.setBackgroundResource(drawerId);
					tvTime.setGravity(Gravity.CENTER);
					tvTime.setTextSize(20f);
					tvTime.setTextColor(Color.parseColor("#ffffffff"));
					if (i != 0) {
						remindLayoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 3);
					}
					tvTime.setLayoutParams(remindLayoutParams);
				} else {
					switch (i + 1) {
					case 3:
						tvTime.setText("时");
						break;
					case 6:
						tvTime.setText("分");
						break;
					case 9:
						tvTime.setText("秒");
						break;
					}
					LinearLayout.LayoutParams remindLayoutParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					remindLayoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 3);
					tvTime.setLayoutParams(remindLayoutParams);
					tvTime.setTextColor(Color.parseColor("#ff0b0b0b"));
					tvTime.setTextSize(16f);
				}
				timeTextViews.add(tvTime);
				addView(tvTime);
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// If either date fails to parse, d stays 0 and the timer below runs for only about
			// half a second.
			long d = 0;
			try {
				Date now = format.parse(currentTimeStr + ":00");
				Date date = format.parse(finishTimeStr);
				d = date.getTime() - now.getTime();// 得到时间差
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The old timer must be stopped or two timers would write to the same cells.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// The extra 500 ms makes the integer division in onTick land on whole seconds: d =
			// 65000 gives 65500, so the first tick shows 65 s as 00 01 05. A finish time before
			// the start makes d negative, and the timer finishes at once.
			countDownTimer = new CountDownTimer(d + 500, 1000) {
				// Set when the listener has been called, so onFinish does not call it a second
				// time.
				private boolean notified;

				@Override
				public void onTick(long millisUntilFinished) {
					int time[] = changeTime((int) (millisUntilFinished / 1000));
					String str0 = time[0] + "";
					String str1 = time[1] + "";
					String str2 = time[2] + "";
					// Values below 10 get a leading "0". Otherwise the first cell takes the first
					// digit and the second cell takes all the rest, so 125 hours shows as "1" and
					// "25".
					if (time[0] < 10) {
						timeTextViews.get(0).setText("0");
						timeTextViews.get(1).setText(str0);
					} else {
						timeTextViews.get(0).setText(str0.substring(0, 1));
						timeTextViews.get(1).setText(str0.substring(1, str0.length()));
					}
					if (time[1] < 10) {
						timeTextViews.get(3).setText("0");
						timeTextViews.get(4).setText(str1);
					} else {
						timeTextViews.get(3).setText(str1.substring(0, 1));
						timeTextViews.get(4).setText(str1.substring(1, str1.length()));
					}

					if (time[2] < 10) {
						timeTextViews.get(6).setText("0");
						timeTextViews.get(7).setText(str2);
					} else {
						timeTextViews.get(6).setText(str2.substring(0, 1));
						timeTextViews.get(7).setText(str2.substring(1, str2.length()));
					}

					// The listener fires from onTick once under one second remains, or from onFinish
					// below if that tick never comes.
					if (millisUntilFinished / 1000 < 1) {
						if (onDownTimerListener != null) {
							notified = true;
							onDownTimerListener.onFinish();
						}
					}
				}

				@Override
				public void onFinish() {
					if (!notified && onDownTimerListener != null) {
						notified = true;
						onDownTimerListener.onFinish();
					}
				}
			};
			countDownTimer.start();
		}
	}

	/**
	 * Splits seconds into {hours, minutes, seconds}. The nested checks only skip assigning zeros,
	 * so the result equals s / 3600, (s % 3600) / 60 and s % 60. For example, 3725 gives quYu 125
	 * and {1, 2, 5}, while 125 takes the else branch and gives {0, 2, 5}.
	 */
	public int[] changeTime(int seconds) {
		int time[] = new int[3];
		int hour1 = 0;
		int miniute1 = 0;
		int second1 = 0;
		int quYu = seconds % 3600;
		if (seconds >= 3600) {
			hour1 = seconds / 3600;
			if (quYu != 0) {
				if (quYu >= 60) {
					miniute1 = quYu / 60;
					if (quYu % 60 != 0) {
						second1 = quYu % 60;
					}
				} else {
					second1 = quYu;
				}
			}
		} else {
			miniute1 = seconds / 60;
			if (seconds % 60 != 0) {
				second1 = seconds % 60;
			}
		}
		time[0] = hour1;
		time[1] = miniute1;
		time[2] = second1;
		return time;
	}
}
