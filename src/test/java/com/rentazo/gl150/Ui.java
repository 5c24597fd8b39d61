/*
 * Helpers that stand in for the user and the phone network. views walks the view tree so tap can
 * click a control by its visible text, and answer and yes press the latest dialog's buttons.
 * oneDevice resets the store to one known device, and receive packs a reply into an SMS PDU and
 * broadcasts it. Each action idles the main looper afterwards, so posted work such as dialogs and
 * receivers runs before the test checks anything.
 */
package com.rentazo.gl150;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** What a user does and sees, for the tests and StartApp. */
final class Ui {

    /** A screen's views, depth first. */
    static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        // The view itself comes before its children, so tap clicks the first match in that order.
        all.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
        return all;
    }

    static void tap(Activity activity, String word) {
        for (View v : views(activity.getWindow().getDecorView()))
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(word)) {
                v.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        // Reached only when no TextView, buttons included, shows exactly the given text.
        fail("no control says " + word);
    }

    /** Taps a button of the latest dialog: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void yes() {
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /** A fresh start: one device, 09121234567 with password 1234, and no SMS sent yet. */
    static void oneDevice() {
        // The context goes in first, since addDevice reaches the store through it; on a fresh
        // store the device gets id 1.
        mshDevice.setAppContext(RuntimeEnvironment.getApplication());
        mshDevice.addDevice("09121234567", "1234");
        // Clearing the last SMS lets tests assert null until something is sent.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    static ShadowSmsManager.TextSmsParams lastSent() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** The device's reply arriving as Android delivers it. */
    static void receive(String sender, String text) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdus extra holds a single PDU here, as for a one-part message.
        intent.putExtra("pdus", new Object[]{pdu(sender, text)});
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** An SMS-DELIVER PDU: GSM 7-bit for ASCII text, UCS-2 for any other. */
    static byte[] pdu(String sender, String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        String digits = sender.replace("+", "");
        b.write(0);
        b.write(4);
        // The address length counts digits, not bytes.
        b.write(digits.length());
        b.write(sender.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2)
            b.write((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF) << 4 | digits.charAt(i) - '0');
        boolean ascii = text.chars().allMatch(c -> c < 128);
        b.write(0);
        b.write(ascii ? 0 : 8);
        b.writeBytes(new byte[]{0x62, 0x21, 0x61, 0, 0, 0, 0});
        if (!ascii) {
            byte[] ucs2 = text.getBytes(StandardCharsets.UTF_16BE);
            // For UCS-2 the length byte counts bytes, two per character.
            b.write(ucs2.length);
            b.writeBytes(ucs2);
            return b.toByteArray();
        }
        b.write(text.length());
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            // Each character's 7 bits are added above the bits still pending, and every full byte
            // is written low byte first; the length written above counts characters, not bytes.
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>= 8)
                b.write(acc & 0xFF);
        }
        // Leftover bits of the last character fill one final byte.
        if (bits > 0) b.write(acc);
        return b.toByteArray();
    }
}
