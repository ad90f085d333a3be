/*
 * Builds a dialog holding a date picker and a 24-hour time picker that both report to this object.
 * The object rebuilds dateTime from both pickers and mirrors it in the title, and the positive
 * button copies it into the EditText. dateTimePicKDialog must run first, because the listener
 * methods read the picker fields it assigns.
 */
package com.cm.communitymanager.viewutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.cm.communitymanager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：选择结果以 "yyyy年MM月dd日 HH:mm" 的格式写入输入框
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	private final SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
	private final Activity activity;
	private final String initDateTime;
	private String dateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;

	/**
	 * @param initDateTime 初始时间，格式 "2015年10月01日 08:00"；无法解析时取当前时间
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	@SuppressWarnings("deprecation")
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		Calendar calendar = Calendar.getInstance();
		try {
			// A null initDateTime makes parse throw NullPointerException, and unparsable text
			// throws ParseException; either leaves the calendar at the current time.
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			// 保持当前时间
		} catch (NullPointerException e) {
			// 保持当前时间
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
		// The title starts as the raw initDateTime text and is replaced right after show by the
		// formatted picker value.
		ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton(R.string.views_datetime_set, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(dateTime);
					}
				})
				.setNegativeButton(R.string.views_datetime_cancel, null)
				.show();
		// This runs after ad is assigned, so the title gets updated and dateTime holds a value
		// before the set button can be tapped. The arguments are ignored.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// The value is read from both pickers rather than the arguments, so dummy values work.
		// Seconds come from now, but the format drops them.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		dateTime = format.format(calendar.getTime());
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}
}
