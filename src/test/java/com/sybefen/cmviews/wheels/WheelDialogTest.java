/*
 * Robolectric tests of the wheel pickers. Two tests build the time dialog and the week-range
 * dialog through their builders, confirm them, and read what the listener received. The other two
 * inflate the white-style time layout and drive a WheelMain directly: they check the day wheel's
 * item count for each month and leap year, how the day moves when the month changes, and that the
 * week ranges in rangeList are whole weeks that can be preselected and followed by the wheel. The
 * listeners store their results in the confirmed and confirmedRange fields.
 */
package com.sybefen.cmviews.wheels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.sybefen.cmviews.R;
import com.sybefen.cmviews.WeekWheelDialogBuilder;
import com.sybefen.cmviews.WheelDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The time and week-range wheel dialogs hand the chosen value to their listener. */
@RunWith(RobolectricTestRunner.class)
public class WheelDialogTest {

    /**
     * JUnit makes a new instance of the class for each test, so every test gets a freshly set-up
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled by the time dialog's onConfirm; it stays null unless confirm was delivered.
     */
    private WheelTimeHolder confirmed;
    /**
     * Filled by the week-range dialog's onConfirm.
     */
    private WheelMain.chooseTimeRangeData confirmedRange;

    @Test
    public void timeDialogConfirmGivesTheChosenTime() {
        WheelTimeConfig config = new WheelTimeConfig();
        // Asks for the hour wheel, so the chosen hour and minute come back along with the date.
        config.showHour = true;
        WheelTimeHolder start = new WheelTimeHolder();
        start.year = "2024";
        start.month = "1";
        start.day = "31";
        start.hour = "9";
        start.minute = "47"; // not on the wheel: its half hour, 9:30, is chosen
        // Builds the dialog with null for the second and last arguments; the start value and the
        // config decide the initial wheels.
        Dialog dialog = WheelDialogBuilder.buildTimeDialog(activity, null, new WheelDialogBuilder.OnChooseTimeListener() {
            public boolean onConfirm(WheelTimeHolder time) {
                confirmed = time;
                // Returns true to onConfirm; the test then expects the dialog to be dismissed.
                return true;
            }

            public void onClean() {
            }
        }, config, start, null);
        dialog.show();
        ((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(2); // March
        // Confirms through the dialog's sure button, as a user would.
        dialog.findViewById(R.id.buttonsure).performClick();

        assertEquals("2024", confirmed.year);
        // Months come back zero-padded ("03"), while the hour stays "9" as it was given.
        assertEquals("03", confirmed.month);
        // March has 31 days, so the start day 31 stays valid after the month is changed.
        assertEquals("31", confirmed.day);
        assertEquals("9", confirmed.hour);
        assertEquals("30", confirmed.minute);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void weekRangeDialogConfirmGivesAWholeWeek() {
        Dialog dialog = WeekWheelDialogBuilder.buildTimeRangeDialog(activity, "周", new WeekWheelDialogBuilder.OnChooseTimeRangeListener() {
            public boolean onConfirm(WheelMain.chooseTimeRangeData range) {
                confirmedRange = range;
                return true;
            }

            public void onClean() {
            }
        }, null, null, null);
        dialog.show();
        // Confirms at once, so the range returned is the dialog's default selection.
        dialog.findViewById(R.id.buttonsure).performClick();

        // By default the last whole Monday-Sunday week before today, whatever the weekday.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(confirmedRange.startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(confirmedRange.endTime);
        // The range starts on a Monday at hour 0.
        assertEquals(Calendar.MONDAY, start.get(Calendar.DAY_OF_WEEK));
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(Calendar.SUNDAY, end.get(Calendar.DAY_OF_WEEK));
        long sinceEnd = System.currentTimeMillis() - confirmedRange.endTime;
        // Ends no later than now and less than seven days ago, which places the Sunday in the most
        // recent finished week.
        assertTrue(sinceEnd >= 0 && sinceEnd < 7L * 24 * 3600 * 1000);
    }

    @Test
    public void dayWheelsHoldTheDaysOfTheGivenMonth() {
        View root = LayoutInflater.from(activity).inflate(R.layout.cm_select_time_dialog_white_style, null)
                .findViewById(R.id.timePicker1);
        WheelMain wheels = new WheelMain(root);
        WheelView day = (WheelView) root.findViewById(R.id.day);

        // Each case is {year, month, days in that month}: 1900 is not a leap year because it
        // divides by 100 but not by 400, while 2000 divides by 400 and is one.
        int[][] cases = {{2024, 1, 31}, {2023, 2, 28}, {2024, 2, 29}, {1900, 2, 28}, {2000, 2, 29}, {2023, 11, 30}, {2023, 12, 31}};
        for (int[] c : cases) {
            wheels.setupDateTimeWheels(c[0], c[1], 1, -1, -1);
            // The message "year-month" names the failing case.
            assertEquals(c[0] + "-" + c[1], c[2], day.getAdapterItemCount());
            // One more item for "未知".
            wheels.setupDateWheelsWithUnknown(c[0], c[1], 1);
            assertEquals(c[0] + "-" + c[1], c[2] + 1, day.getAdapterItemCount());
        }
        wheels.setupDateWheelsWithUnknown(2023, 3, 31);
        // A day the month has (31 in March) is selected as given.
        assertEquals("31", wheels.getSelectedTime().day);

        // Moving 31 March to April drops the day back to the 1st.
        wheels.setupDateWheels(2023, 3, 31);
        ((WheelView) root.findViewById(R.id.month)).setCurrentItem(3);
        // Index 3 on the month wheel is April, so the day wheel shrinks to 30 items.
        assertEquals(30, day.getAdapterItemCount());
        // The 31st does not exist in April, so the selected day becomes "01", which is zero-padded
        // like the month.
        assertEquals("01", wheels.getSelectedTime().day);
    }

    @Test
    public void weekRangesAreWholeWeeksAndAGivenRangeIsSelected() {
        View root = LayoutInflater.from(activity).inflate(R.layout.cm_select_time_dialog_white_style, null)
                .findViewById(R.id.timePicker1);
        WheelMain wheels = new WheelMain(root);
        // null means no preselected range; this fills rangeList.
        wheels.setupWeekRanges(null);
        // Takes the 41st range, index 40, so that preselecting it must move the wheel away from
        // its start.
        WheelMain.chooseTimeRangeData week = wheels.rangeList.get(40);
        // Setting up again with that range must select it.
        wheels.setupWeekRanges(week);
        assertEquals(week.startTime, wheels.getSelectedRange().startTime);
        // The range wheel is the view with id year, and its position matches the range's index in
        // rangeList.
        assertEquals(40, ((WheelView) root.findViewById(R.id.year)).getCurrentItem());
        for (WheelMain.chooseTimeRangeData range : wheels.rangeList) {
            // Integer division truncates, so any span from six whole days up to just under seven
            // gives 6.
            long days = (range.endTime - range.startTime) / (24 * 3600 * 1000L);
            assertEquals(6, days);
        }
        // Turning the wheel selects the matching range.
        ((WheelView) root.findViewById(R.id.year)).setCurrentItem(0);
        // Moving the wheel alone, without calling any WheelMain method, changes the selected
        // range.
        assertEquals(wheels.rangeList.get(0), wheels.getSelectedRange());
    }
}
