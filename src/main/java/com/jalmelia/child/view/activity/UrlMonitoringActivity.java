/*
 * Shows the web addresses logged for one family member over a chosen time range. onCreate reads
 * the member's user id from the "MemberData" bundle, loads today's logs from the DataProvider and
 * binds them to the list. onCreateOptionsMenu then puts a range spinner in the toolbar. Picking a
 * fixed range writes startTime and endTime in epoch seconds, queries getUrlLogs with them as
 * strings and swaps in a new UrlAdapter. The custom entry instead opens a two-picker dialog that
 * does the same on OK.
 */
package com.jalmelia.child.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.resources.ColorIds;
import app.resources.Layout;
import app.resources.Menu2;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.jalmelia.child.controller.AppController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.adapter.UrlAdapter;
import app.database.DataProvider;
import app.geo.AppHelper;
import compat.MenuItemHelper;

public class UrlMonitoringActivity extends AppCompatActivity
{
	public Toolbar toolbar;
	public ListView urlListView;
	public UrlAdapter urlAdapter;
	public DataProvider repository;
	public List cachedUrls = null;
	/**
	 * Log rows currently shown, replaced by a new list from getUrlLogs on each range change; it
	 * must be non-null before any spinner or dialog handler runs, because each one calls clear()
	 * on it first.
	 */
	public List urlItems = null;
	public Calendar calendar;
	/**
	 * Labels for the five spinner entries in the fixed order today, week, month, year, custom; the
	 * selection switch and getView both rely on these indexes.
	 */
	public String[] dateOptions;
	public ArrayAdapter dateAdapter;
	public Spinner dateSpinner;
	/**
	 * Index of the last fixed range applied, restored on the spinner when the custom dialog is
	 * cancelled or rejected; it starts at 2 to match the month entry the spinner is first set to.
	 */
	public int selectedPosition = 2;
	/**
	 * Bounds of the current range in epoch seconds, not milliseconds, so any code that builds a
	 * Date from them multiplies by 1000.
	 */
	public long startTime;
	public long endTime;
	public String userId;
	public Bundle memberData;

	/**
	 * Binds the list to an adapter over urlItems, so urlItems must already be loaded, as onCreate
	 * does before calling this.
	 */
	public final void initUrlList()
	{
		urlListView = findViewById(ViewIds.url_list);
		urlAdapter = new UrlAdapter(this, urlItems);

		urlListView.setAdapter(urlAdapter);
	}



	/**
	 * Rebuilds the spinner labels with the current dates appended. The week entry reads "Mar 03 -
	 * 09" when the week stays in one month, but "Mar 31 - Apr 06" when it spans two, because the
	 * end uses the day-only format only in the first case.
	 */
	public void buildDateOptions() {
		// Default option: today
		Calendar today = Calendar.getInstance();
		Date curDate = new Date(System.currentTimeMillis());
		DateFormat dateFormat = new SimpleDateFormat("MMM dd");
		DateFormat dateFormat2 = new SimpleDateFormat("dd");

		today.setTime(new Date());
		DateFormat dayFormat = new SimpleDateFormat("MMM dd");

		//Adjust dates for the week option
// start of the week
		Calendar c = Calendar.getInstance();
		// Truncating to midnight before moving to the first weekday makes startWeek the exact
		// start of the week, and the locale decides whether that first day is Sunday or Monday.
		c.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
		c.clear(Calendar.MINUTE);
		c.clear(Calendar.SECOND);
		c.clear(Calendar.MILLISECOND);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		Date startWeek = new Date(c.getTimeInMillis()); //first date of week 12 a.m

// end of week
		c.add(Calendar.WEEK_OF_YEAR, 1);
		// One week later minus one millisecond is the last instant of the same week, so endWeek
		// lands on that week's last day rather than the next week's first.
		Date endWeek = new Date(c.getTimeInMillis() - 1);

		DateFormat monthFormat = new SimpleDateFormat("MMM yyyy");
		DateFormat yearFormat = new SimpleDateFormat("yyyy");

		if(startWeek.getMonth() == endWeek.getMonth()) { //Case: when week period is in same month
			dateOptions = new String[]{getString(StringIds.today) + "     " + dayFormat.format(curDate),
					getString(StringIds.week) + "      " + dateFormat.format(startWeek) + " - " + dateFormat2.format(endWeek),
					getString(StringIds.month) + "     " + monthFormat.format(curDate),
					getString(StringIds.year) + "        " + yearFormat.format(curDate),getString(StringIds.custom) };
		}
		else {
			dateOptions = new String[]{getString(StringIds.today) + "     " + dayFormat.format(curDate),
					getString(StringIds.week) + "      " + dateFormat.format(startWeek) + " - " + dateFormat.format(endWeek),
					getString(StringIds.month) + "     " + monthFormat.format(curDate),
					getString(StringIds.year) + "        " + yearFormat.format(curDate),getString(StringIds.custom) };
		}
	}

	/**
	 * Resets the range to today, then shows start and end date pickers. Each picker change
	 * rewrites startTime or endTime at once, but only OK with a valid range reloads the list.
	 */
	public void showCustomRangeDialog()
	{
		try
		{
			startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
			endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
			// Redraws the spinner; getView shows dates on the custom entry only when startTime and
			// endTime fall on different days, so after this reset it shows its plain label.
			dateAdapter.notifyDataSetChanged();

			LayoutInflater inflater = LayoutInflater.from(UrlMonitoringActivity.this);

			View dateView = (View) inflater.inflate(Layout.data_usage_custom_layout, null);

			final DatePicker startDatePicker = (DatePicker) dateView.findViewById(ViewIds.start_date);
			final DatePicker tillDatePicker = (DatePicker) dateView.findViewById(ViewIds.till_date);

			// The pickers open on their own current date; reading it back and passing it to init
			// only attaches the change listener and leaves the shown date where it is.
			final int year = startDatePicker.getYear();
			final int month = startDatePicker.getMonth();
			final int day = startDatePicker.getDayOfMonth();

			startDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener()
			{
				public void onDateChanged(DatePicker datepicker, int year, int month, int day)
				{
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.DAY_OF_MONTH, day);
					cal.set(Calendar.MONTH, month);
					cal.set(Calendar.YEAR, year);
					startTime = AppHelper.getStartOfDaySeconds(new Date(cal.getTimeInMillis()));
				}
			});

			final int year1 = tillDatePicker.getYear();
			final int month1 = tillDatePicker.getMonth();
			final int day1 = tillDatePicker.getDayOfMonth();

			tillDatePicker.init(year1, month1, day1, new DatePicker.OnDateChangedListener()
			{
				public void onDateChanged(DatePicker datepicker, int year1, int month1, int day1)
				{
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.DAY_OF_MONTH, day1);
					cal.set(Calendar.MONTH, month1);
					cal.set(Calendar.YEAR, year1);
					endTime = AppHelper.getEndOfDaySeconds(new Date(cal.getTimeInMillis()));
				}
			});

			final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(UrlMonitoringActivity.this);
			dialog.setView(dateView);
			dialog.setCancelable(false)
					.setPositiveButton(getString(StringIds.Ok), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt)
						{
							// Rejects a range whose end is before its start or whose ends fall on
							// the same day, so a custom range spans at least two calendar days.
							// For example, both pickers left on today, as after the reset, are
							// refused until one of them moves.
							if (new Date(endTime * 1000l).before(new Date(startTime * 1000l)) || AppHelper.isSameDay(startTime, endTime))
							{
								Toast.makeText(UrlMonitoringActivity.this, getString(StringIds.invalid_date_selection_msg), Toast.LENGTH_SHORT).show();
								dateSpinner.setSelection(selectedPosition);
							}
							else
							{
								urlItems.clear();
								// Bounds go in as decimal strings of epoch seconds, the same form
								// every other getUrlLogs call in this class uses.
								urlItems = repository.getUrlLogs(userId,startTime + "", endTime + "");
								urlAdapter = new UrlAdapter(UrlMonitoringActivity.this, urlItems);
								urlListView.setAdapter(urlAdapter);
								paramDialogInterface.dismiss();
								// Redraws the spinner so the custom entry shows the chosen dates;
								// selectedPosition is left as it was, so a later cancel returns to
								// the fixed range used before.
								dateAdapter.notifyDataSetChanged();
							}
						}
					}).setNegativeButton(getString(StringIds.Cancel), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface paramDialogInterface, int paramInt)
				{
					paramDialogInterface.dismiss();
					// Moving the spinner off the custom entry back to the last fixed range makes
					// the selection listener reload that range.
					dateSpinner.setSelection(selectedPosition);
				}
			});
			android.app.AlertDialog alert11 = dialog.create();
			alert11.show();
		}
		catch (Exception e)
		{
			// An exception while building the dialog is only logged, so no dialog appears and the
			// spinner stays on the custom entry.
			e.printStackTrace();
		}
	}

	/**
	 * Sets up the toolbar with an up arrow, then loads today's logs for one member. The intent
	 * must carry the "MemberData" bundle; a bundle without "userid" queries with "-1".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Layout.activity_url_monitoring);
		toolbar = findViewById(ViewIds.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setFocusable(false);
		toolbar.setFocusableInTouchMode(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle(getString(StringIds.websites_visited));

		memberData = getIntent().getBundleExtra("MemberData");
		userId = memberData.getString("userid", "-1");
		repository = AppController.getInstance().getDataProvider();

		startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
		endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));

		// Plain labels; buildDateOptions replaces them with dated ones when the menu is created.
		dateOptions = new String[]{getString(StringIds.today), getString(StringIds.week),
				getString(StringIds.month), getString(StringIds.year),getString(StringIds.custom)};

		// The first query uses today's range set just above, before the spinner exists.
		urlItems = repository.getUrlLogs(userId, startTime + "", endTime + "");

		initUrlList();



	}

	/**
	 * Turns the toolbar's date item into the range spinner and wires its selection to reloading
	 * the list, so range switching works only after the menu has been created.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(Menu2.menu_date_selector, menu);
		final MenuItem item = menu.findItem(ViewIds.select_date);
		Spinner spinner = (Spinner) MenuItemHelper.getActionView(item);
		dateSpinner = spinner;

		// The labels must be built before the adapter, which is given the dateOptions array as it
		// stands now.
		buildDateOptions();

		dateAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, dateOptions)
		{
			// Drop-down rows only change colour and keep the dated labels from dateOptions.
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				View view = super.getDropDownView(position, convertView, parent);
				((TextView) view).setTextColor(getResources().getColor(ColorIds.colorBlueButton));
				return view;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView view = (TextView) super.getDropDownView(position, convertView, parent);
				view.setTextColor(getResources().getColor(ColorIds.colorWhite));
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Width in dp is pixels divided by density; for example, 1080 px at density 3.0
				// gives 360 dp, so the text size is 14.
				float dpWidth = metrics.widthPixels / metrics.density;
				if(dpWidth > 500) {
					view.setTextSize(22);
				} else {
					view.setTextSize(14);
				}

				Calendar today = Calendar.getInstance();

				if (position == 0)
				{
					Date curDate = new Date(System.currentTimeMillis());
					DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
					view.setText(dateFormat.format(curDate));
				}

				if (position == 1)
				{
					Calendar c = Calendar.getInstance();

					c.set(Calendar.HOUR_OF_DAY, 0); //anything 0 - 23
					c.clear(Calendar.MINUTE);
					c.clear(Calendar.SECOND);
					c.clear(Calendar.MILLISECOND);
					c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
					Date startWeek = new Date(c.getTimeInMillis()); //first date of week 12 a.m

					c.add(Calendar.WEEK_OF_YEAR, 1);
					Date endWeek = new Date(c.getTimeInMillis() - 1);
					DateFormat dateFormat = new SimpleDateFormat("MMM dd");
					DateFormat dateFormat2 = new SimpleDateFormat("MMM dd");
					view.setText(dateFormat.format(startWeek) + " - " + dateFormat2.format(endWeek));
				}

				if (position == 2)
				{
					// today is shared by positions 2 and 3, but only one branch runs per call, so
					// each branch starts from the unmodified current date.
					today.set(Calendar.DAY_OF_MONTH, today.getActualMinimum(Calendar.DAY_OF_MONTH));
					Date startYearDate = today.getTime();

					// The last day comes from the month's actual length; in February of a leap
					// year the label reads "Feb 01 - 29".
					today.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DAY_OF_MONTH));
					Date endYearDate = today.getTime();
					DateFormat dateFormat = new SimpleDateFormat("MMM dd");
					DateFormat dateFormat2 = new SimpleDateFormat("dd");
					view.setText(dateFormat.format(startYearDate) + " - " + dateFormat2.format(endYearDate));
				}

				if (position == 3)
				{
					today.set(Calendar.DAY_OF_YEAR, today.getActualMinimum(Calendar.DAY_OF_YEAR));
					Date startYearDate = today.getTime();

					today.set(Calendar.DAY_OF_YEAR, today.getActualMaximum(Calendar.DAY_OF_YEAR));
					Date endYearDate = today.getTime();
					DateFormat dateFormat = new SimpleDateFormat("MMM dd");
					DateFormat dateFormat2 = new SimpleDateFormat("MMM dd");
					view.setText(dateFormat.format(startYearDate)  + " - " + dateFormat2.format(endYearDate));
				}

				// The custom entry shows its dates only once a range spanning different days is
				// set; otherwise it keeps the plain label.
				if(position == 4 && !AppHelper.isSameDay(startTime, endTime)) {
					Date start = new Date(startTime * 1000l);
					Date end = new Date(endTime * 1000l);
					DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
					view.setText(dateFormat.format(start) + " - " + dateFormat.format(end));
				}
				return view;
			}
		};
		dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dateAdapter);
		// Index 2 is the month entry, which matches the initial selectedPosition.
		spinner.setSelection(2);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View v, int position, long arg3)
			{
				// Midnight today is the base that each fixed range below moves from.
				calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.clear(Calendar.MINUTE);
				calendar.clear(Calendar.SECOND);
				calendar.clear(Calendar.MILLISECOND);
				((TextView)v).setTextColor(getResources().getColor(ColorIds.colorWhite));

				switch (position)
				{
					case 0: //day selected
						urlItems.clear();
						startTime = AppHelper.getStartOfDaySeconds(new Date(System.currentTimeMillis()));
						endTime = AppHelper.getEndOfDaySeconds(new Date(System.currentTimeMillis()));
						urlItems = repository.getUrlLogs(userId, startTime + "", endTime + "");
						urlAdapter = new UrlAdapter(UrlMonitoringActivity.this, urlItems);
						break;

					case 1: //week selected
						urlItems.clear();
						// The week runs from midnight on its first day to exactly one week later,
						// so the end is the next week's first second. The month and year cases
						// work the same way, while the day case uses getEndOfDaySeconds.
						calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
						startTime = calendar.getTimeInMillis() / 1000l;
						calendar.add(Calendar.WEEK_OF_YEAR, 1);
						endTime = calendar.getTimeInMillis() / 1000l;
						urlItems = repository.getUrlLogs(userId, startTime + "", endTime + "");
						urlAdapter = new UrlAdapter(UrlMonitoringActivity.this, urlItems);
						break;

					case 2: //month selected
						urlItems.clear();
						// On 15 March this gives a start of 1 March 00:00 and an end of 1 April
						// 00:00.
						calendar.set(Calendar.DAY_OF_MONTH, 1);
						startTime = calendar.getTimeInMillis() / 1000l;
						calendar.add(Calendar.MONTH, 1);
						endTime = calendar.getTimeInMillis() / 1000l;
						urlItems = repository.getUrlLogs(userId, startTime + "", endTime + "");
						urlAdapter = new UrlAdapter(UrlMonitoringActivity.this, urlItems);
						break;

					case 3: //year selected
						urlItems.clear();
						calendar.set(Calendar.DAY_OF_YEAR, 1);
						startTime = calendar.getTimeInMillis() / 1000l;
						calendar.add(Calendar.YEAR, 1);
						endTime = calendar.getTimeInMillis() / 1000l;
						urlItems = repository.getUrlLogs(userId, startTime + "", endTime + "");
						urlAdapter = new UrlAdapter(UrlMonitoringActivity.this, urlItems);
						break;

					case 4: //custom range
						showCustomRangeDialog();
						// Returns before selectedPosition is updated, so the custom entry is never
						// the position a cancel returns to.
						return;

					default:
						return;
				}// switch ended

				selectedPosition = position;
				urlListView.setAdapter(urlAdapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The up arrow closes the screen; every item, including ones the switch does not handle, is
	 * reported as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;

		}
		return true;
	}
}
