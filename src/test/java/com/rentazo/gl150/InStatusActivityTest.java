/*
 * Checks the input-status screen against one stored device. It checks that the screen shows stored
 * input values and defaults, redraws after a reply arrives, and stops its timer when destroyed. It
 * also checks that the screen asks before sending a status query, keeps a 25 s gap between sends
 * and reports a send that fails.
 */
package com.rentazo.gl150;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class InStatusActivityTest {

    @Before
    public void device() {
        Ui.oneDevice();
    }

    static String in(InStatusActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredValuesAndDefaultsAndRedrawsWhatAReplyStores() throws Exception {
        // Stored before the screen is built, so its first draw must read it from the store.
        mshDevice.putValue("in2", "فعال");
        ActivityController<InStatusActivity> controller = Robolectric.buildActivity(InStatusActivity.class).setup();
        InStatusActivity screen = controller.get();
        assertEquals("غیر فعال", in(screen, R.id.txtIn1));
        assertEquals("فعال", in(screen, R.id.txtIn2));
        assertEquals("قطع", in(screen, R.id.txtIn7));

        // The receiver stores the values at once, but the screen only shows them on a later
        // redraw, so txtIn7 still has the old text here.
        Ui.receive("+989121234567", "triger1: on triger2: off triger3: on triger4: off line: on power: on system: arm");
        assertEquals("قطع", in(screen, R.id.txtIn7));
        // The screen's timer redraws every 10 s of real time.
        long end = System.currentTimeMillis() + 12000;
        // Sleeping lets real time pass for the timer, and idling the main looper runs whatever it
        // posted; the loop stops as soon as txtIn7 changes, or after 12 s, two seconds beyond one
        // period.
        while (in(screen, R.id.txtIn7).equals("قطع") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("فعال", in(screen, R.id.txtIn1));
        assertEquals("غیر فعال", in(screen, R.id.txtIn2));
        assertEquals("فعال", in(screen, R.id.txtIn5));
        assertEquals("وصل", in(screen, R.id.txtIn6));
        assertEquals("وصل", in(screen, R.id.txtIn7));
        controller.destroy();
        try {
            // A cancelled java.util.Timer throws IllegalStateException on schedule, so reaching
            // fail means destroy left the timer running.
            screen.timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the timer outlives the screen");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void queryAsksFirstAndKeepsTheGap() {
        ActivityController<InStatusActivity> controller = Robolectric.buildActivity(InStatusActivity.class).setup();
        Ui.tap(controller.get(), "استعلام وضعیت");
        // Declining the confirmation dialog must send nothing.
        Ui.answer(AlertDialog.BUTTON_NEGATIVE);
        assertNull(Ui.lastSent());

        Ui.tap(controller.get(), "استعلام وضعیت");
        Ui.yes();
        assertEquals("09121234567", Ui.lastSent().getDestinationAddress());
        // The query text is *CT followed by the active device's password, and it goes to that
        // device's number.
        assertEquals("*CT1234", Ui.lastSent().getText());
        assertEquals("پیام ارسال شد", ShadowToast.getTextOfLatestToast());

        // Cleared so that a refused send shows up as null below.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        Ui.tap(controller.get(), "استعلام وضعیت");
        Ui.yes();
        assertEquals("فاصله زمانی بین دو پیام باید حداقل 25 ثانیه باشد",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(Ui.lastSent());
        controller.destroy();
    }

    @Test
    public void aSendThatFailsIsToldToTheUser() {
        // An empty device number makes the send fail, which the screen reports as a toast instead
        // of sending.
        mshDevice.putValue("number", "");
        ActivityController<InStatusActivity> controller = Robolectric.buildActivity(InStatusActivity.class).setup();
        Ui.tap(controller.get(), "استعلام وضعیت");
        Ui.yes();
        assertEquals("پیامک قابل ارسال نیست", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.lastSent());
        controller.destroy();
    }
}
