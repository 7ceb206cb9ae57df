/*
 * Builds a full-width dialog pinned to the bottom of the screen for picking a week range. The year
 * wheel layout is shown and the month, day and hour layouts are hidden, and WheelMain fills the
 * picker view with week ranges starting from the given default. The buttons route the outcome to
 * the callers: confirm hands the selected range to OnChooseTimeRangeListener, clean dismisses and
 * calls onClean, and cancel, back press or an outside tap reach the OnCancelListener.
 */
package com.sybefen.cmviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sybefen.cmviews.wheels.WheelMain;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.fxlog.FCLog;

public class WeekWheelDialogBuilder {

    private final static String logTag = WeekWheelDialogBuilder.class.getSimpleName();


    /**
     * onConfirm returns whether the dialog should close; returning false keeps it open after
     * confirm.
     */
    public interface OnChooseTimeRangeListener {
        public abstract boolean onConfirm(WheelMain.chooseTimeRangeData range);

        public abstract void onClean();
    }

    public static Dialog buildTimeRangeDialog(Context ctx, String title,
                                              final OnChooseTimeRangeListener listener, final WheelTimeConfig config,
                                              WheelMain.chooseTimeRangeData defaultChooseTime, DialogInterface.OnCancelListener cancelListener) {
        // A null config falls back to a default WheelTimeConfig; only its showCleanButton flag is
        // read here.
        final WheelTimeConfig dialogConfig = config == null ? new WheelTimeConfig() : config;
        final Dialog dialog = new Dialog(ctx, R.style.todoDialogTheme);
        dialog.setContentView(R.layout.cm_select_time_dialog_white_style);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();


        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
        lp.gravity = Gravity.BOTTOM;
        dialog.setCanceledOnTouchOutside(true);

        dialogWindow.setWindowAnimations(R.style.dialogAnimation); // 添加动画
        // The edited layout parameters take effect only once they are written back here.
        dialog.getWindow().setAttributes(lp);

        final WheelMain wheelMain;
        dialog.findViewById(R.id.yearLayout).setVisibility(View.VISIBLE);

        TextView centerView = (TextView) dialog.findViewById(R.id.dialogTabViewCenter);
        dialog.findViewById(R.id.monthLayout).setVisibility(View.GONE);
        dialog.findViewById(R.id.dayLayout).setVisibility(View.GONE);
        dialog.findViewById(R.id.hourLayout).setVisibility(View.GONE);
        centerView.setVisibility(View.VISIBLE);
        // A null or empty title falls back to the built-in default text.
        centerView.setText(TextUtils.isEmpty(title) ? "设置时间" : title);
        View timepickerview = dialog.findViewById(R.id.timePicker1);

        wheelMain = new WheelMain(timepickerview);
        wheelMain.setupWeekRanges(defaultChooseTime);
        final Button submitBtn = (Button) dialog.findViewById(R.id.buttonsure);
        Button cancleBtn = (Button) dialog.findViewById(R.id.buttoncancle);
        Button cleansBtn = (Button) dialog.findViewById(R.id.buttonclean);

        if (!dialogConfig.showCleanButton) {
            cleansBtn.setVisibility(View.GONE);
        }
        // dismiss does not fire the dialog's cancel listener, so the cancel button calls it by
        // hand after dismissing.
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cancelListener != null)
                    cancelListener.onCancel(dialog);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The range may be null; it is logged only when present but is still passed to the
                // listener.
                WheelMain.chooseTimeRangeData time = wheelMain.getSelectedRange();
                if (time != null) {
                    FCLog.d(logTag, "start time " + time.startTime);
                    FCLog.d(logTag, "end time " + time.endTime);
                }

                if (listener != null) {
                    // With a listener the dialog closes only when onConfirm returns true; without
                    // one, confirm simply closes it.
                    if (listener.onConfirm(time)) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        cleansBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null)
                    listener.onClean();
            }
        });
        // Covers back press and outside taps, which cancel the dialog; a null listener leaves
        // nothing to call.
        dialog.setOnCancelListener(cancelListener);

        return dialog;
    }
}
