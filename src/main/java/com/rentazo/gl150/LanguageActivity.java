/*
 * Lets the user switch the active device between English and Farsi by SMS and shows which language
 * is current. Each button sets value and passes a command template to Send. Send fills in the
 * device password, asks for confirmation and, once CheckTime allows it, sends the SMS. Only after
 * a send that throws nothing is value stored as language, and refresh then redraws the two images
 * from it.
 */
package com.rentazo.gl150;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.sql.Date;

public class LanguageActivity extends ActionBarActivity {

    /**
     * These are static and shared across instances. Send sets them, and the confirm listener reads
     * them when the button is tapped.
     */
    static String phoneNumber, password, smsMessage;
    /**
     * 0 means English and 1 means Farsi, matching the stored language value that refresh reads.
     */
    int value = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mshDevice.setAppContext(this);
        setContentView(R.layout.activity_language);
        refresh();
    }

    private void refresh() {
        // A missing value defaults to 0, English. Any other number, including unexpected ones, is
        // drawn as Farsi.
        int l = mshDevice.getValue("language", 0);
        if (l == 0) {
            ((ImageView) findViewById(R.id.imgFarsi)).setImageResource(R.drawable.farsi1);
            ((ImageView) findViewById(R.id.imgEnglidh)).setImageResource(R.drawable.english2);
        } else {
            ((ImageView) findViewById(R.id.imgFarsi)).setImageResource(R.drawable.farsi2);
            ((ImageView) findViewById(R.id.imgEnglidh)).setImageResource(R.drawable.english1);
        }
    }

    public void onbtnEnClick(View view) {
        value = 0;
        // For password 1234, this becomes *LS1234EN.
        Send("*LSpassEN");

    }

    public void onbtnFaClick(View view) {
        value = 1;
        Send("*LSpassFA");
    }

    public void Send(String message) {
        Send(message, "آیا پیامک ارسال شود؟");
    }

    public void Send(String message, String alertMessage) {

        phoneNumber = mshDevice.getActiveDeviceNumber();
        password = mshDevice.getActiveDevicePassword();

        smsMessage = message.replaceFirst("pass", password);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("تاییدیه");
        alertDialog.setMessage(alertMessage);
        alertDialog.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (CheckTime()) {
                        SmsManager smsManager = SmsManager.getDefault();
                        smsManager.sendTextMessage(phoneNumber, null, smsMessage, null, null);
                        Toast.makeText(getApplicationContext(), "پیام ارسال شد", Toast.LENGTH_LONG).show();
                        // The choice is saved only after sendTextMessage returns. If the rate
                        // check fails or sending throws, the stored language and the images stay
                        // as they were.
                        mshDevice.putValue("language", value);
                        refresh();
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
     * CheckTime passes once now plus one second is after the stored SMSdate. It then sets SMSdate
     * 25 seconds ahead and ChargeSMSdate 50 seconds ahead. Example: a send allowed at t=0 stores
     * 25000, so a tap at t=10000 gives 11000. That is not after 25000, so the error dialog shows
     * and false is returned.
     */
    boolean CheckTime() {
        Date dNow = new Date(System.currentTimeMillis() + 1000);
        Date LastSMSdate = new Date(mshDevice.getValue("SMSdate", System.currentTimeMillis()));
        boolean result = dNow.after(LastSMSdate);

        if (result) {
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
}
