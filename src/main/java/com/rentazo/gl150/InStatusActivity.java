/*
 * Shows seven stored input states and lets the user ask the active device for them by SMS.
 * onCreate hands the activity to mshDevice, sets the layout and calls init, which fills the text
 * views once through Set and then starts a timer that refills them every ten seconds on the UI
 * thread. Tapping the status button builds a command with the device password and asks for
 * confirmation. It sends only when CheckTime finds that the stored send window has passed, and
 * CheckTime then pushes that window forward.
 */
package com.rentazo.gl150;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.Date;
import java.util.Timer;
import java.util.TimerTask;

public class InStatusActivity extends ActionBarActivity {

    static String name;
    /**
     * These are static, so every instance shares them. Send fills phoneNumber, password and
     * smsMessage, and the confirm listener reads them when the button is tapped, not when the
     * dialog was built.
     */
    static String phoneNumber, password, smsMessage, value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before init, so the store reads in Set happen after the context is handed
        // over.
        mshDevice.setAppContext(this);
        setContentView(R.layout.activity_in_status);
        init();
    }

    void init() {
        Set();
        TimerStart();
    }

    /**
     * Set only reads stored values into the views and sends nothing. in1 to in5 fall back to one
     * default label and in6 and in7 to another. The timer calls it again, so it has to run on the
     * UI thread.
     */
    void Set() {
        String in1 = mshDevice.getValue("in1", "غیر فعال");
        String in2 = mshDevice.getValue("in2", "غیر فعال");
        String in3 = mshDevice.getValue("in3", "غیر فعال");
        String in4 = mshDevice.getValue("in4", "غیر فعال");
        String in5 = mshDevice.getValue("in5", "غیر فعال");
        String in6 = mshDevice.getValue("in6", "قطع");
        String in7 = mshDevice.getValue("in7", "قطع");

        ((TextView) findViewById(R.id.txtIn1)).setText(in1);
        ((TextView) findViewById(R.id.txtIn2)).setText(in2);
        ((TextView) findViewById(R.id.txtIn3)).setText(in3);
        ((TextView) findViewById(R.id.txtIn4)).setText(in4);
        ((TextView) findViewById(R.id.txtIn5)).setText(in5);
        ((TextView) findViewById(R.id.txtIn6)).setText(in6);
        ((TextView) findViewById(R.id.txtIn7)).setText(in7);
    }

    public void onbtnInStatusClick(View view) {
        name = "in";
        value = "";
        // Send replaces the literal pass in this template with the device password.
        Send("*CTpass");
    }

    public void Send(String message) {
        Send(message, "آیا پیامک ارسال شود؟");
    }

    public void Send(String message, String alertMessage) {

        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();

        // replaceFirst changes only the first match, so with password 1234, *CTpass becomes
        // *CT1234.
        smsMessage = message.replaceFirst("pass", password);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(alertMessage);
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The SMS goes out only if the rate check passes. An exception from SmsManager
                    // ends in the error toast instead of the success toast.
                    if (CheckTime()) {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                        Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "پیامک قابل ارسال نیست", Toast.LENGTH_LONG).show();
                }
            }
        });

        alertDialog.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Returns true once about 24 seconds have passed since the last allowed send, and then
     * reserves the next window. With no stored SMSdate the default is now, and now plus one second
     * is after it, so the first send passes. Example: a send at t=0 stores 25000. At t=20000, dNow
     * is 21000, which is not after 25000, so the error dialog shows and false is returned. At
     * t=24500, dNow is 25500 and the send goes ahead.
     */
    boolean CheckTime() {
        Date dNow = new Date(System.currentTimeMillis() + 1000);
        Date LastSMSdate = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean result = dNow.after(LastSMSdate);

        if (result) {
            // SMSdate holds the earliest next-send time, not the last send time. ChargeSMSdate is
            // written 50 seconds ahead but is not read in this class.
            mshDevice.putValue("SMSdate", System.currentTimeMillis() + 25000);
            mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() + 50000);
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("خطا");
            alertDialog.setMessage("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد");

            alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alertDialog.show();
        }
        return result;
    }

    Timer timer;
    TimerTask timerTask;
    final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // timer is set by TimerStart during onCreate. Cancelling it stops the periodic Set calls,
        // so they no longer touch views after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private void TimerStart() {
        try {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the refresh is posted to
                    // handler. handler was created with the activity on the main thread, and views
                    // may only be changed there.
                    handler.post(new Runnable() {
                        public void run() {
                            Set();
                        }
                    });
                }
            };

            // The first refresh comes after 10 seconds, then one every 10 seconds until the timer
            // is cancelled.
            timer.schedule(timerTask, 10000, 10000);
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
}
