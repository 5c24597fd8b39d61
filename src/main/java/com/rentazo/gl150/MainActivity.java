/*
 * Lets the user register an alarm device by number and password through mshDevice, which makes it
 * the active device. It also opens the input-status and language screens, which then work on that
 * active device.
 */
package com.rentazo.gl150;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The start screen: adds a device (its phone number and password) as the active one, and opens
 * the input-status and language screens.
 */
public class MainActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything touches mshDevice, since every read and write there goes
        // through the context stored here.
        mshDevice.setAppContext(this);
        setContentView(R.layout.activity_main);
    }

    public void onbtnAddDeviceClick(View view) {
        String number = ((EditText) findViewById(R.id.txtNumber)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.txtPassword)).getText().toString().trim();
        // The number was trimmed first, so a blank or spaces-only entry is refused and nothing is
        // stored; an empty password is accepted.
        if (number.equals("")) {
            Toast.makeText(getApplicationContext(), "شماره دستگاه را وارد کنید", Toast.LENGTH_LONG).show();
            return;
        }
        mshDevice.addDevice(number, password);
        Toast.makeText(getApplicationContext(), "دستگاه " + mshDevice.getDeviceCount() + " ذخیره شد", Toast.LENGTH_LONG).show();
    }

    public void onbtnOpenInStatusClick(View view) {
        startActivity(new Intent(this, InStatusActivity.class));
    }

    public void onbtnOpenLanguageClick(View view) {
        startActivity(new Intent(this, LanguageActivity.class));
    }
}
