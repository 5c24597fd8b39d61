/*
 * Checks how device replies are read and stored. A broadcast reply is matched to a stored device
 * by sender number, which becomes active and gets the values. getPersianText turns each kind of
 * reply into display text and stores its values for the active device. Most tests call it
 * directly, with null for the other two arguments, and check both the returned text and the stored
 * values.
 */
package com.rentazo.gl150;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    @Before
    public void device() {
        Ui.oneDevice();
    }

    static String read(String reply) {
        return SmsReceiver.getPersianText(reply, null, null);
    }

    static String value(String key) {
        return mshDevice.getValue(key, (String) null);
    }

    @Test
    public void aReplyFromAStoredDeviceIsStoredForItAlone() {
        mshDevice.addDevice("09351112222", "4321");
        // The sender comes with the +98 prefix and still matches the stored 0912 number, so the
        // reply is filed under device 1, which becomes active again.
        Ui.receive("+989121234567", "Disconnect Power");
        assertEquals("09121234567", mshDevice.getActiveDeviceNumber());
        assertEquals("off", value("power"));

        // A sender that matches no stored device changes neither the active device nor its values.
        Ui.receive("+989999999999", "Connect Power");
        assertEquals("09121234567", mshDevice.getActiveDeviceNumber());
        assertEquals("off", value("power"));

        // Persian text is read too; this reply switches to device 2 and stores on there, while
        // device 1 keeps off, as the next lines show.
        Ui.receive("+989351112222", "برق وصل");
        assertEquals("09351112222", mshDevice.getActiveDeviceNumber());
        assertEquals("on", value("power"));
        mshDevice.setActiveDeviceId(1);
        assertEquals("off", value("power"));
    }

    @Test
    public void repliesReachTheScreens() {
        Ui.receive("+989121234567", "System: arm by sms:09121111111 power: on line: on r1: on r2: off r3: off"
                + " r4: off a: 0 b: 0 lang: fa secret: off");
        // The lang: fa field of the status report is stored, so a screen built afterwards shows
        // Farsi selected.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(R.drawable.farsi2, LanguageActivityTest.drawn(language, R.id.imgFarsi));

        Ui.receive("+989121234567", "New pass: 5678");
        InStatusActivity status = Robolectric.buildActivity(InStatusActivity.class).setup().get();
        Ui.tap(status, "استعلام وضعیت");
        Ui.yes();
        assertEquals("*CT5678", Ui.lastSent().getText());
        status.finish();
    }

    @Test
    public void triggerZoneAndPasswordReplies() {
        assertEquals("MA  door", read("MA: door"));
        // The stored value is the text after the colon, leading space included; the Message.b and
        // message.zone3 forms map to MB and Z3 in the same way.
        assertEquals(" door", value("MA"));
        assertEquals("تریگر mes  window", read("Message.b: window"));
        assertEquals(" window", value("MB"));
        assertEquals("کلمه عبور تغییر کرد", read("new pass: 5678"));
        assertEquals("5678", mshDevice.getActiveDevicePassword());

        // The states after Zone1 are read in order as zones 1 to 4, cl as closed and op as open,
        // each line ending in \n\r, and stored as in1 to in4.
        assertEquals("زون 1 بسته\n\rزون 2 باز\n\rزون 3 بسته\n\rزون 4 باز\n\r", read("Zone1: cl: op: cl: op"));
        assertEquals("بسته", value("in3"));
        assertEquals("باز", value("in4"));
        assertEquals("زون 3  kitchen", read("message.zone3: kitchen"));
        assertEquals(" kitchen", value("Z3"));
        assertEquals("زون 2  door", read("z2: door"));
        assertEquals(" door", value("Z2"));
    }

    @Test
    public void powerLineAndArmReplies() {
        assertEquals("برق قطع", read("disconnect power"));
        assertEquals("off", value("power"));
        assertEquals("خط تلفن وصل", read("connect line"));
        assertEquals("on", value("line"));
        assertEquals("خط تلفن قطع", read("خط تلفن قطع"));
        assertEquals("off", value("line"));
        assertEquals("System is Arm", read("System Arm"));
        assertEquals("on", value("arm"));
        assertEquals("System is disarm", read("System Disarm"));
        assertEquals("off", value("arm"));

        // Arming by call also stores the arm type and the caller's number.
        assertEquals("دزدگیر  فعال تماس", read("System is arm by call:09121111111"));
        assertEquals("on", value("arm"));
        assertEquals("call", value("armType"));
        assertEquals("09121111111", value("armInfo"));
    }

    @Test
    public void statusReports() {
        read("system: arm by sms:09121111111 power: on line: off r1: on r2: off r3: on r4: off a: 0 b: 0"
                + " lang: en secret: on");
        assertEquals("on", value("arm"));
        assertEquals("sms", value("armType"));
        assertEquals("09121111111", value("armInfo"));
        assertEquals("on", value("power"));
        assertEquals("off", value("line"));
        assertEquals("on", value("r1"));
        assertEquals("off", value("r2"));
        assertEquals("on", value("r3"));
        assertEquals("off", value("r4"));
        // lang: en stores language 0 and secret: on stores secret 1, both as ints.
        assertEquals(0, mshDevice.getValue("language", 1));
        assertEquals(1, mshDevice.getValue("secret", 0));

        // Here a c before the number counts as arming by call.
        assertEquals("دزدگیر غیرفعال\n\rبا تماس\n\r09122222222\n\rبرق قطع\n\rخط تلفن وصل\n\r"
                        + "خروجی 1 غیر فعال\n\rخروجی 2 فعال\n\r",
                read("system: disarm by c09122222222 power: off line: on r1: off r2: on x: 0"));
        assertEquals("call", value("armType"));
        assertEquals("09122222222", value("armInfo"));

        // A trigger report fills in1 to in4 from triger1 to triger4, in5 from system, in6 from
        // line and in7 from power.
        read("triger1: on triger2: off triger3: on triger4: off line: off power: on system: disarm");
        assertEquals("فعال", value("in1"));
        assertEquals("غیر فعال", value("in2"));
        assertEquals("غیر فعال", value("in5"));
        assertEquals("قطع", value("in6"));
        assertEquals("وصل", value("in7"));
        assertEquals("off", value("arm"));

        // Relay reports that use = are read too, r5 and r6 included, and halfarm stores half.
        read("r1=on r2=off r3=on r4=off r5=on r6=off system= halfarm");
        assertEquals("on", value("r1"));
        assertEquals("off", value("r6"));
        assertEquals("half", value("arm"));
        assertEquals("خروجی 2لحظه ای است", read("relay2 on/off"));
    }

    @Test
    public void numbersSignalAndCharge() {
        StringBuilder list = new StringBuilder();
        // Builds s0:09120000000 through s9:09120000009, which are stored as SA0 to SA9.
        for (int i = 0; i < 10; i++) list.append("s").append(i).append(":0912000000").append(i).append(" ");
        read(list.toString());
        assertEquals("09120000000", value("SA0"));
        assertEquals("09120000009", value("SA9"));
        assertEquals("GA3:09125555555", read("ga3: 09125555555"));
        assertEquals("09125555555", value("GA3"));

        assertEquals("آنتن دهی متوسط", read("+CSQ: 14,0"));
        // The CSQ level is stored as a float under Signal; 14 reads as medium and 9 as very weak.
        assertEquals(14f, mshDevice.prefs().getFloat(mshDevice.activeKey("Signal"), 0), 0);
        assertEquals("آنتن دهی خیلی ضعیف", read("+CSQ: 9,0"));
        assertEquals(9f, mshDevice.prefs().getFloat(mshDevice.activeKey("Signal"), 0), 0);

        // A balance reply with no ChargeSMSdate stored is ignored, with empty text and nothing
        // stored. With ChargeSMSdate set 50 s ahead, the reply is accepted, returned and stored in
        // lower case.
        assertEquals("", read("balance: 1000"));
        assertNull(value("ChargeTXT"));
        mshDevice.putValue("ChargeSMSdate", System.currentTimeMillis() + 50000);
        assertEquals("balance: 1000", read("Balance: 1000"));
        assertEquals("balance: 1000", value("ChargeTXT"));
    }
}
