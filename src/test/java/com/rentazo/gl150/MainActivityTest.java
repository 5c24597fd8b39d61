/*
 * Drives the start screen. Adding two devices leaves the second one active, so the status screen
 * opened from here sends its query to that device with its password, and a blank number stores
 * nothing.
 */
package com.rentazo.gl150;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Built afresh for each test; no device is added here, so each test begins with an empty
     * store.
     */
    MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();

    void add(String number, String password) {
        ((EditText) start.findViewById(R.id.txtNumber)).setText(number);
        ((EditText) start.findViewById(R.id.txtPassword)).setText(password);
        Ui.tap(start, "افزودن دستگاه");
    }

    @Test
    public void addedDevicesBecomeActiveAndTheScreensOpenedFromHereSendToTheLastOne() {
        add("09121234567", "1234");
        add("09351112222", "4321");
        assertEquals(2, mshDevice.getDeviceCount());
        // Ids follow the order of adding, so the first device keeps id 1 after the second is
        // added.
        assertEquals("09121234567", mshDevice.getDeviceNumberById(1));

        Ui.tap(start, "وضعیت ورودی ها");
        // Building the status screen from the intent the start screen launched follows the real
        // navigation path.
        InStatusActivity screen = Robolectric.buildActivity(InStatusActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        Ui.tap(screen, "استعلام وضعیت");
        Ui.yes();
        assertEquals("09351112222", Ui.lastSent().getDestinationAddress());
        assertEquals("*CT4321", Ui.lastSent().getText());
        screen.finish();

        Ui.tap(start, "زبان دستگاه");
        assertEquals(LanguageActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyNumberIsRefused() {
        add(" ", "1234");
        assertEquals("شماره دستگاه را وارد کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mshDevice.getDeviceCount());
        // No device exists, so this reads device0.password, which was never written.
        assertNull(mshDevice.getValue("password", null));
    }
}
