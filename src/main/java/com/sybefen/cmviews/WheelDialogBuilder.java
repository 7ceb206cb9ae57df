/*
 * Builds the general date and time picker dialog, full width and pinned to the bottom of the
 * screen. WheelTimeConfig flags decide whether the mask and the year, month, day and hour layouts
 * are shown. A default WheelTimeHolder, or else the current time, is turned into an
 * android.text.format.Time, and the same flags choose one of four WheelMain setups. Confirm passes
 * WheelMain's selected time to OnChooseTimeListener, clean dismisses and calls onClean, and
 * cancel, back press or an outside tap reach the OnCancelListener.
 */
package com.sybefen.cmviews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sybefen.cmviews.wheels.WheelMain;
import com.sybefen.cmviews.wheels.WheelTimeConfig;
import com.sybefen.cmviews.wheels.WheelTimeHolder;

public class WheelDialogBuilder {


    public interface OnChooseTimeListener {
        /**
         * Return true to let the dialog close after confirm; false keeps it open.
         */
        public abstract boolean onConfirm(WheelTimeHolder time);

        public abstract void onClean();
    }

    public static Dialog buildTimeDialog(Context ctx, String title, final OnChooseTimeListener listener, final WheelTimeConfig config, WheelTimeHolder defaultChooseTime, DialogInterface.OnCancelListener cancelListener) {
        // A null config means default WheelTimeConfig values for every flag read below.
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
        dialog.getWindow().setAttributes(lp);

        View maskView = dialog.findViewById(R.id.mask);

        // When shown, the mask takes the configured colour and a tap on it dismisses the dialog;
        // that is a dismiss, not a cancel, so the cancel listener is not called.
        if (dialogConfig.showMask) {
            maskView.setVisibility(View.VISIBLE);
            maskView.setBackgroundColor(dialogConfig.maskColor);
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        } else
            maskView.setVisibility(View.GONE);

        // Each layout's visibility follows its own flag, independent of which wheel setup is
        // chosen further down.
        if (dialogConfig.showYear) {
            dialog.findViewById(R.id.yearLayout).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.yearLayout).setVisibility(View.GONE);
        }

        if (dialogConfig.showMonth) {
            dialog.findViewById(R.id.monthLayout).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.monthLayout).setVisibility(View.GONE);
        }

        if (dialogConfig.showDay) {
            dialog.findViewById(R.id.dayLayout).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.dayLayout).setVisibility(View.GONE);
        }

        if (dialogConfig.showHour) {
            dialog.findViewById(R.id.hourLayout).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.hourLayout).setVisibility(View.GONE);
        }

        final WheelMain wheelMain;

        TextView centerView = (TextView) dialog.findViewById(R.id.dialogTabViewCenter);
        centerView.setVisibility(View.VISIBLE);
        centerView.setText(TextUtils.isEmpty(title) ? "设置时间" : title);
        View timepickerview = dialog.findViewById(R.id.timePicker1);

        wheelMain = new WheelMain(timepickerview);
        final Time t = new Time();
        // Each field is converted separately; if a conversion throws, only that field becomes -1
        // and the others keep their converted values.
        if (defaultChooseTime != null) {

            try {
                t.year = Integer.valueOf(defaultChooseTime.year);
            } catch (Exception e) {
                t.year = -1;
            }
            try {
                t.month = Integer.valueOf(defaultChooseTime.month);
            } catch (Exception e) {
                t.month = -1;
            }
            try {
                t.monthDay = Integer.valueOf(defaultChooseTime.day);
            } catch (Exception e) {
                t.monthDay = -1;
            }
            try {
                t.hour = Integer.valueOf(defaultChooseTime.hour);
            } catch (Exception e) {
                t.hour = -1;
            }
            try {
                t.minute = Integer.valueOf(defaultChooseTime.minute);
            } catch (Exception e) {
                t.minute = -1;
            }
        } else {
            // Without a default, the current time is used when hours are shown or unknown dates
            // are not allowed; otherwise year, month and day become -1.
            if (dialogConfig.showHour || !dialogConfig.allowUnknownDate) {
                // Time.month is zero-based
                t.setToNow();
                // In March, for example, setToNow yields month 2 and the wheels receive 3.
                t.month++;

            } else {
                t.year = -1;
                t.month = -1;
                t.monthDay = -1;
            }
        }

        // The first matching flag wins: showHour, then allowUnknownDate, then timeOnly, else plain
        // date wheels. With showHour and timeOnly both set, the date and time wheels are used.
        // timeOnly alone with no default takes hour and minute from now, because allowUnknownDate
        // is false.
        if (dialogConfig.showHour) {
            wheelMain.setupDateTimeWheels(t.year, t.month, t.monthDay, t.hour, t.minute);

        } else if (dialogConfig.allowUnknownDate) {
            wheelMain.setupDateWheelsWithUnknown(t.year, t.month, t.monthDay);
        } else if (dialogConfig.timeOnly) {
            wheelMain.setupTimeWheels(t.hour, t.minute);
        } else {
            wheelMain.setupDateWheels(t.year, t.month, t.monthDay);
        }


        final Button submitBtn = (Button) dialog.findViewById(R.id.buttonsure);
        Button cancleBtn = (Button) dialog.findViewById(R.id.buttoncancle);
        Button cleansBtn = (Button) dialog.findViewById(R.id.buttonclean);

        // Only the clean button's visibility depends on the config.
        if (!dialogConfig.showCleanButton) {
            cleansBtn.setVisibility(View.GONE);
        }
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // dismiss does not fire the cancel listener, so it is called here after
                // dismissing.
                dialog.dismiss();
                if (cancelListener != null)
                    cancelListener.onCancel(dialog);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With a listener the dialog closes only if onConfirm returns true; with none it
                // always closes.
                WheelTimeHolder time = wheelMain.getSelectedTime();
                if (listener != null) {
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
                // Closes first, then tells the listener the choice was cleared.
                dialog.dismiss();
                if (listener != null)
                    listener.onClean();
            }
        });
        // Back press and outside taps cancel the dialog and end up here.
        dialog.setOnCancelListener(cancelListener);

        return dialog;
    }
}
