/*
 * Checks the language screen: its two images show the stored choice. Tapping one and confirming
 * sends *LS with the password and FA or EN, stores language 1 for Farsi or 0 for English and swaps
 * the images, unless the dialog is declined or the 25 s gap between sends refuses it.
 */
package com.rentazo.gl150;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void device() {
        Ui.oneDevice();
    }

    static int drawn(LanguageActivity screen, int id) {
        // Gives the drawable resource id the image was created from; an image's 2 drawable marks
        // the selected language and its 1 drawable the other one.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void choose(LanguageActivity screen, int id, int answer) {
        // Clicking an image opens a confirmation dialog, which answer then taps.
        screen.findViewById(id).performClick();
        Ui.answer(answer);
    }

    @Test
    public void showsTheStoredChoice() {
        mshDevice.putValue("language", 1);
        mshDevice.appContext = null; // as when Android opens this screen first, in a new process
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(R.drawable.farsi2, drawn(screen, R.id.imgFarsi));
        assertEquals(R.drawable.english1, drawn(screen, R.id.imgEnglidh));
    }

    @Test
    public void aSwitchSendsStoresAndRedrawsUnlessRefused() {
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(R.drawable.english2, drawn(screen, R.id.imgEnglidh));
        assertEquals(R.drawable.farsi1, drawn(screen, R.id.imgFarsi));

        choose(screen, R.id.imgFarsi, AlertDialog.BUTTON_NEGATIVE);
        assertNull(Ui.lastSent());
        // Declining leaves the default of 0, English, in the store.
        assertEquals(0, mshDevice.getValue("language", 0));

        choose(screen, R.id.imgFarsi, AlertDialog.BUTTON_POSITIVE);
        assertEquals("*LS1234FA", Ui.lastSent().getText());
        assertEquals(1, mshDevice.getValue("language", 0));
        assertEquals(R.drawable.farsi2, drawn(screen, R.id.imgFarsi));
        assertEquals(R.drawable.english1, drawn(screen, R.id.imgEnglidh));

        // Within the 25 s gap: refused, the choice stays Farsi.
        choose(screen, R.id.imgEnglidh, AlertDialog.BUTTON_POSITIVE);
        assertEquals("*LS1234FA", Ui.lastSent().getText());
        assertEquals(1, mshDevice.getValue("language", 0));
        assertEquals(R.drawable.farsi2, drawn(screen, R.id.imgFarsi));

        // Zeroing the stored SMSdate is what lets the next send through, so the gap is measured
        // from that stored value.
        mshDevice.putValue("SMSdate", 0L);
        choose(screen, R.id.imgEnglidh, AlertDialog.BUTTON_POSITIVE);
        assertEquals("*LS1234EN", Ui.lastSent().getText());
        assertEquals(0, mshDevice.getValue("language", 1));
        assertEquals(R.drawable.english2, drawn(screen, R.id.imgEnglidh));
    }
}
