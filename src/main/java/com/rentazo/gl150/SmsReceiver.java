/*
 * Turns incoming SMS alarm-panel replies into short Persian status lines and records the parsed
 * values through mshDevice. onReceive joins the parts of an SMS and matches the sender against
 * each stored device number. For every device that matches, it selects that device and calls
 * getPersianText. getPersianText tries a fixed sequence of small parsers, one message format each,
 * and returns the first non-empty result. If none matches, or one throws, a long fallback if/else
 * chain repeats a reduced form of the same parsing. The order of the parsers matters, because
 * several formats share prefixes or substrings.
 */
package com.rentazo.gl150;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Declared as a manifest-registered style receiver with no fields, so every value it learns is
 * kept only through mshDevice's static methods, never on the instance.
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * Every failure is swallowed by the outer catch: a missing "pdus" extra, a null stored number
     * or a parse error simply ends handling for this SMS with no effect beyond what was already
     * stored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {


        // ---get the SMS message passed in---
        try {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;
            String str = "";
            if (bundle != null) {
                // ---retrieve the SMS message received---
                Object[] pdus = (Object[]) bundle.get("pdus");
                // A long SMS arrives as several PDUs; each becomes one SmsMessage and their bodies
                // are concatenated in order into str, so the parsers always see the full text.
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

                    str += msgs[i].getMessageBody().toString();
                }

                // The sender is taken from the first part only; all parts of one multipart SMS
                // come from the same originator.
                String number = msgs[0].getOriginatingAddress();

                // The context is handed over before any device lookup, because the count and
                // numbers below are read through mshDevice.
                mshDevice.setAppContext(context);
                int len = mshDevice.getDeviceCount();
                // Device ids are 1-based, running from 1 to getDeviceCount() inclusive; with a
                // count of zero the loop does nothing and the SMS is ignored.
                for (int i = 1; i <= len; i++) {
                    String n = mshDevice.getDeviceNumberById(i);
                    // last 10 digits of the sender against the stored number without its leading digit
                    if ((number.length() >= 10) && number.substring(number.length() - 10).equals(n.substring(1))) {
                        // The device is made active immediately before parsing, so every putValue
                        // made while parsing this message runs with device i selected. If two
                        // stored numbers match, the message is parsed once for each of them.
                        mshDevice.setActiveDeviceId(i);
                        getPersianText(str, context, intent);
                    }
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Returns the Persian (occasionally English) description of one device reply, storing parsed
     * values as a side effect; context and intent are not read here. Each parser returns "" when
     * the text is not its format, and the first non-empty result wins. If every parser returns ""
     * or one throws, control falls to the fallback chain below. An exception there is caught by
     * the outer catch, which returns whatever msg holds at that point.
     */
    public static String getPersianText(String rmsg, Context context, Intent intent) {

        // Lower-casing and trimming once here lets every comparison below use lowercase literals
        // and fixed offsets from the start of the text.
        String s = rmsg.toLowerCase().trim();
        // msg starts as the normalized text. This value survives if the very first parser throws:
        // a two-character reply makes EnSmsTextChange fail on substring(0, 3). The fallback then
        // reaches s.substring(0, 5), which throws too, so the outer catch returns the text itself.
        String msg = s;
        try {

            String tmp;
            // An exception from any parser abandons the rest of the sequence and jumps straight to
            // the fallback chain. For example, a four-character reply that EnSmsTextChange does
            // not claim makes ZoneStatus throw on substring(0, 5).
            try {

                msg = EnSmsTextChange(s);
                if (!msg.equals("")) return msg;

                // ChangePass must run before any parser that could also claim a "new pass" reply.
                // It only looks at the start of the text.
                msg = ChangePass(s);
                if (!msg.equals("")) return msg;

                // ZoneStatus has to come before ZoneChange. A "zone1:..." report also starts with
                // "z", and ZoneChange would otherwise store it as a single zone named by its
                // second character.
                msg = ZoneStatus(s);
                if (!msg.equals("")) return msg;

                msg = ZoneChange(s);
                if (!msg.equals("")) return msg;

                msg = TrigerChange(s);
                if (!msg.equals("")) return msg;

                msg = PowerChange(s);
                if (!msg.equals("")) return msg;

                msg = LineChange(s);
                if (!msg.equals("")) return msg;

                // ArmChange matches "system arm" or "system disarm" anywhere in the text. A
                // "system is arm..." reply contains neither, so it passes on to SystemArmStatus.
                msg = ArmChange(s);
                if (!msg.equals("")) return msg;

                // SystemArmStatus precedes SystemStatus because every "system is" reply also
                // starts with "system". Either parser may set arm to half for any text containing
                // "halfarm", even while returning "" and letting the sequence continue.
                msg = SystemArmStatus(s);
                if (!msg.equals("")) return msg;

                msg = SystemStatus(s);
                if (!msg.equals("")) return msg;

                msg = RelayChange(s);
                if (!msg.equals("")) return msg;

                // PhoneNumbers (three-character prefixes such as "sa " or "s0:") is tried before
                // PhoneNumber (two-character prefix). This way a full list reply is not stored as
                // a single entry.
                msg = PhoneNumbers(s);
                if (!msg.equals("")) return msg;

                msg = PhoneNumber(s);
                if (!msg.equals("")) return msg;

                msg = TrigerStatus(s);
                if (!msg.equals("")) return msg;

                msg = RelayStatus(s);
                if (!msg.equals("")) return msg;

                msg = Signal(s);
                if (!msg.equals("")) return msg;

                // SystemStatus2 splits on "system" anywhere in the text, so it catches arm-state
                // phrases the earlier "system" parsers did not claim.
                msg = SystemStatus2(s);
                if (!msg.equals("")) return msg;

                // ChargeSMS is last because it accepts any text at all while its stored deadline
                // lies in the future.
                msg = ChargeSMS(s);
                if (!msg.equals("")) return msg;

            } catch (Exception e) {

            }

            // The fallback chain mirrors the parsers above in reduced form, with no half-arm,
            // keypad or remote-name handling. The "message.zone" check must come before the plain
            // "z" prefix branch further down. Position 12 is the character right after the
            // 12-character "message.zone" marker, e.g. "message.zone3:..." gives zone "3".
            if (s.indexOf("message.zone") != -1) {//Zone NO
                tmp = s.substring(12, 13);
                mshDevice.putValue("Z" + tmp, s.split(":")[1]);
                msg = "زون " + tmp + " " + s.split(":")[1];
            } else if (s.indexOf("message is") != -1) {
                mshDevice.putValue("MA", s.split(":")[1]);
                msg = "تریگر  " + s.split(":")[1];
            } else if (s.substring(0, 5).equals("zone1")) {
				/* Zone1:o0cl:o1cl:o2cl:o3cl:11:12:13:14 */

                String atmp[] = s.split(":");
                // Fields 1 to 4 of the colon-split report give zones 1 to 4; characters 1–2 of
                // each field are compared with "cl" and the Persian open or closed word is stored
                // under in1..in4.
                msg = "";
                for (int i = 1; i <= 4; i++) {
                    if (atmp[i].substring(1, 3).equals("cl"))
                        tmp = "بسته";
                    else
                        tmp = "باز";
                    msg += "زون " + i + " " + tmp + "\n\r";
                    mshDevice.putValue("in" + i, tmp);
                }

                //EN MESSAGE
            } else if ((s.indexOf("برق قطع") != -1) || (s.indexOf("disconnect power") != -1)) {
                // In the fallback the disconnect test is checked first because "disconnect power"
                // also contains "connect power"; reversed, a power loss would be recorded as "on".
                // The same holds for the line pair below.
                msg = "برق قطع";
                mshDevice.putValue("power", "off");
            } else if ((s.indexOf("برق وصل") != -1) || (s.indexOf("connect power") != -1)) {
                msg = "برق وصل";
                mshDevice.putValue("power", "on");
            } else if ((s.indexOf("خط تلفن قطع") != -1) || (s.indexOf("disconnect line") != -1)) {
                msg = "خط تلفن قطع";
                mshDevice.putValue("line", "off");
            } else if ((s.indexOf("خط تلفن وصل") != -1) || (s.indexOf("connect line") != -1)) {
                msg = "خط تلفن وصل";
                mshDevice.putValue("line", "on");
            } else if (s.indexOf("دزد") != -1) {
                // Characters 6–9 of the Persian alarm reply decide arm on or off. The text after
                // the first colon is kept as armInfo, and the arming source is chosen by which
                // Persian word the reply contains, defaulting to remote.
                if (s.substring(6, 10).equals("فعال"))
                    mshDevice.putValue("arm", "on");
                else
                    mshDevice.putValue("arm", "off");

                mshDevice.putValue("armInfo", s.split(":")[1]);

                if (s.indexOf("اس ام اس") != -1)
                    mshDevice.putValue("armType", "sms");
                else if (s.indexOf("تماس") != -1)
                    mshDevice.putValue("armType", "call");
                else
                    mshDevice.putValue("armType", "remote");

                // The Persian alarm reply is returned unchanged, already lower-cased and trimmed.
                msg = s;
            } else if (s.substring(0, 1).equals("z")) {
                // A reply such as "z2:..." stores field 1 under key "Z2"; only a single character
                // is read, so zones are limited to one digit.
                tmp = s.substring(1, 2);
                mshDevice.putValue("Z" + tmp, s.split(":")[1]);
                msg = "زون " + tmp + " " + s.split(":")[1];
            } else if (s.substring(0, 9).equals("system is")) {
                // Mirrors SystemArmStatus without half-arm support. For a remote source the id is
                // the third piece of a split on "remot", so the word must appear at least twice.
                msg = "دزدگیر ";
                if (s.indexOf("disarm") != -1) {
                    mshDevice.putValue("arm", "off");
                    msg += "غیر فعال ";
                } else {
                    mshDevice.putValue("arm", "on");
                    msg += " فعال ";
                }
                if (s.indexOf("sms") != -1) {
                    mshDevice.putValue("armType", "sms");
                    msg += "پیامک";
                    mshDevice.putValue("armInfo", s.split(":")[1]);
                } else if (s.indexOf("call") != -1) {
                    mshDevice.putValue("armType", "call");
                    msg += "تماس";
                    mshDevice.putValue("armInfo", s.split(":")[1]);
                } else if (s.indexOf("remot") != -1) {
                    mshDevice.putValue("armType", "remote");
                    msg += "ریموت";
                    mshDevice.putValue("armInfo", s.split("remot")[2]);
                }
            } else if (s.substring(0, 6).equals("system")) { // دزدگیرفعال//
                // status report, fields separated by ':'
                String atmp[] = s.split(":");

                // Seven colon-separated fields mark the compact status layout: field 1 arm state,
                // then power, line, relay 1 and relay 2 in fields 2–5. Any other count is read as
                // the extended layout in the else branch.
                if (atmp.length == 7) { //ارسالی از پایین
                    tmp = atmp[1].substring(1, 4);
                    msg = "";
                    if (tmp.equals("arm")) {
                        msg += "دزدگیر فعال\n\r";
                        mshDevice.putValue("arm", "on");
                    } else {
                        msg += "دزدگیر غیرفعال\n\r";
                        mshDevice.putValue("arm", "off");
                    }
                    // The arming source follows the first "by ". Its first character picks call
                    // ("c"), sms ("s") or remote (anything else), and the characters from index 1
                    // up to the next space are stored as armInfo.
                    tmp = s.split("by ")[1];
                    if (tmp.indexOf('c') == 0) {
                        mshDevice.putValue("armType", "call");
                        msg += "با تماس\n\r";
                        tmp = tmp.substring(1, tmp.indexOf(" ")); //شماره تلفن
                        msg += tmp + "\n\r";
                        mshDevice.putValue("armInfo", tmp);
                    } else if (tmp.indexOf('s') == 0) {
                        mshDevice.putValue("armType", "sms");
                        msg += "با اس ام اس\n\r";
                        tmp = tmp.substring(1, tmp.indexOf(" ")); //شماره تلفن
                        msg += tmp + "\n\r";
                        mshDevice.putValue("armInfo", tmp);
                    } else {
                        mshDevice.putValue("armType", "remote");
                        msg += "با  ریموت\n\r";

                        tmp = tmp.substring(1, tmp.indexOf(" ")); //شماره ریموت
                        msg += tmp + "\n\r";
                        mshDevice.putValue("armInfo", tmp);
                    }


                    if (atmp[2].substring(1, 3).equals("on")) {
                        msg += "برق وصل\n\r";
                        mshDevice.putValue("power", "on");
                    } else {
                        msg += "برق قطع\n\r";
                        mshDevice.putValue("power", "off");
                    }

                    if (atmp[3].substring(1, 3).equals("on")) {
                        msg += "خط تلفن وصل\n\r";
                        mshDevice.putValue("line", "on");
                    } else {
                        msg += "خط تلفن قطع\n\r";
                        mshDevice.putValue("line", "off");
                    }

                    if (atmp[4].substring(1, 3).equals("on")) {
                        msg += "خروجی 1 فعال\n\r";
                        mshDevice.putValue("r1", "on");
                    } else {
                        msg += "خروجی 1 غیر فعال\n\r";
                        mshDevice.putValue("r1", "off");
                    }

                    if (atmp[5].substring(1, 3).equals("on")) {
                        msg += "خروجی 2 فعال\n\r";
                        mshDevice.putValue("r2", "on");
                    } else {
                        msg += "خروجی 2 غیرفعال\n\r";
                        mshDevice.putValue("r2", "off");
                    }
                } else { //نوع ارسال بالای #####################################################################
                    // Extended layout: field 1 holds both the arm state (characters 1–3) and the
                    // source word, and field 2 up to its first space holds the number. Power, line
                    // and the two relays follow in fields 3–6.
                    tmp = atmp[1].substring(1, 4);
                    msg = "";
                    if (tmp.equals("arm")) {
                        msg += "دزدگیر فعال\n\r";
                        mshDevice.putValue("arm", "on");
                    } else {
                        msg += "دزدگیر غیرفعال\n\r";
                        mshDevice.putValue("arm", "off");
                    }
                    tmp = atmp[1];
                    if (tmp.indexOf("sms") != -1) {
                        msg += "با اس ام اس\n\r";
                        mshDevice.putValue("armType", "sms");
                    } else if (tmp.indexOf("call") != -1) {
                        msg += "با تماس\n\r";
                        mshDevice.putValue("armType", "call");
                    } else {
                        msg += "با ریموت\n\r";
                        mshDevice.putValue("armType", "remote");
                    }

                    tmp = atmp[2];
                    tmp = tmp.substring(0, tmp.indexOf(" ")); //شماره تلفن
                    mshDevice.putValue("armInfo", tmp);

                    if (atmp[3].substring(1, 3).equals("on")) {
                        msg += "برق وصل\n\r";
                        mshDevice.putValue("power", "on");
                    } else {
                        msg += "برق قطع\n\r";
                        mshDevice.putValue("power", "off");
                    }

                    if (atmp[4].substring(1, 3).equals("on")) {
                        msg += "خط تلفن وصل\n\r";
                        mshDevice.putValue("line", "on");
                    } else {
                        msg += "خط تلفن قطع\n\r";
                        mshDevice.putValue("line", "off");
                    }
                    if (atmp[5].substring(1, 3).equals("on")) {
                        msg += "خروجی 1 فعال\n\r";
                        mshDevice.putValue("r1", "on");
                    } else {
                        msg += "خروجی 1 غیر فعال\n\r";
                        mshDevice.putValue("r1", "off");
                    }
                    if (atmp[6].substring(1, 3).equals("on")) {
                        msg += "خروجی 2 فعال\n\r";
                        mshDevice.putValue("r2", "on");
                    } else {
                        msg += "خروجی 2 غیرفعال\n\r";
                        mshDevice.putValue("r2", "off");
                    }
                }

            } else if ((tmp = s.substring(0, 5)).equals("relay")) {
                // Character 5 is the relay number, e.g. "relay2 on" produces output 2. "on/off" is
                // checked last because it also contains "on", so a momentary relay is not reported
                // as simply on.
                msg = "خروجی " + s.substring(5, 6);
                if (s.indexOf("on") != -1)
                    tmp = "فعال";
                else if (s.indexOf("off") != -1)
                    tmp = "غیر فعال";

                if (s.indexOf("on/off") != -1)
                    tmp = "لحظه ای";

                msg += tmp + " است";
            } else {

                // Same list parsing as PhoneNumbers, applied to the local s; the replace on the
                // next lines only changes this local copy.
                tmp = s.substring(0, 3);
                String code = "";
                if (tmp.equals("s0:") || tmp.equals("sa ")) code = "SA";
                if (tmp.equals("g0:") || tmp.equals("ga ")) code = "GA";
                if (tmp.equals("l0:") || tmp.equals("la ")) code = "LA";

                if (!code.equals("")) {
                    s = s.replace('\r', ' ').replace('\n', ' ');
                    msg = "";
                    String atmp[] = (s + " ").split(":");
                    for (int i = 0; i < atmp.length - 1; i += 1) {
                        tmp = atmp[i + 1];
                        if ((tmp.length() > 2) && (i < 9))
                            tmp = tmp.substring(0, tmp.length() - 2);
                        else if ((tmp.length() > 2))
                            tmp = tmp.substring(0, tmp.length());
                        else
                            tmp = "";

                        tmp = tmp.split("triger")[0];
                        tmp = tmp.split("trg")[0];

                        msg += "\n\r " + (i) + " : " + tmp;

                        mshDevice.putValue("PhoneDate", new Timestamp((new Date()).getTime()).toString());
                        mshDevice.putValue(code + i, tmp.trim());
                    }
                } else {

                    // Same single-entry parsing as PhoneNumber: "sa1: ..." stores the text after
                    // the fifth character under "SA1".
                    tmp = s.substring(0, 2);
                    code = "";
                    if (tmp.equals("sa")) code = "SA";
                    if (tmp.equals("ga")) code = "GA";
                    if (tmp.equals("la")) code = "LA";
                    if (!code.equals("")) {
                        tmp = s.substring(5).trim();
                        msg = code + s.substring(2, 3) + ":" + tmp;
                        mshDevice.putValue(code + s.substring(2, 3), tmp);
                    } else {
                        // Same trigger report layout as TrigerStatus but without the "halfar"
                        // case, so anything other than "disarm" in field 7 counts as armed.
                        if (s.substring(0, 6).equals("triger")) {
                            msg = "";
                            String atmp[] = s.split(":");
                            for (int i = 0; i < 4; i++) {

                                if (atmp[i + 1].substring(1, 4).equals("off"))
                                    tmp = "غیر فعال";
                                else
                                    tmp = "فعال";
                                msg += "\n\r تریگر " + (i + 1) + " : " + tmp + " است.";
                                mshDevice.putValue("in" + (i + 1), tmp);
                            }

                            if (atmp[5].substring(1, 4).equals("off"))
                                tmp = "قطع";
                            else
                                tmp = "وصل";
                            mshDevice.putValue("in6", tmp);
                            msg += "\n\r خط : " + tmp + " است.";

                            if (atmp[6].substring(1, 4).equals("off"))
                                tmp = "قطع";
                            else
                                tmp = "وصل";
                            mshDevice.putValue("in7", tmp);
                            msg += "\n\r برق : " + tmp + " است.";

                            if (atmp[7].trim().equals("disarm")) {
                                tmp = "غیر فعال";
                                mshDevice.putValue("in5", tmp);
                                mshDevice.putValue("arm", "off");
                            } else {
                                tmp = "فعال";
                                mshDevice.putValue("in5", tmp);
                                mshDevice.putValue("arm", "on");
                            }

                            msg += "\n\r دزدگیر : " + tmp + " است.";

                        } else if (s.substring(0, 2).equals("r1")) {
                            msg = "";
                            // Same relay report as RelayStatus without the half-armed case: six
                            // "=" separated values, then the arm state in piece 7.
                            String atmp[] = s.split("=");
                            for (int i = 0; i < 6; i++) {
                                tmp = atmp[i + 1].substring(0, 3);
                                mshDevice.putValue("r" + (i + 1), tmp.trim());
                                if (tmp.equals("off"))
                                    tmp = "غیر فعال";
                                else
                                    tmp = "فعال";
                                msg += "\n\r خروجی " + (i + 1) + " : " + tmp + " است.";
                            }
                            tmp = atmp[7].substring(1, 4);
                            if (tmp.equals("arm")) {
                                mshDevice.putValue("arm", "on");
                                tmp = "فعال";
                            } else {
                                mshDevice.putValue("arm", "off");
                                tmp = "غیر فعال";
                            }
                            msg += "\n\r دزدگیر : " + tmp + " است.";
                        } else if (s.substring(0, 4).equals("+csq")) {
                            // Same signal bands as Signal.
                            tmp = s.substring(6).split(",")[0];

                            float signal = Float.parseFloat(tmp);
                            if (signal > 18) {
                                msg = "آنتن دهی خیلی خوب";
                            } else if (signal > 15) {
                                msg = "آنتن دهی خوب";
                            } else if (signal > 13) {
                                msg = "آنتن دهی متوسط";
                            } else if (signal > 10) {
                                msg = "آنتن دهی ضعیف";
                            } else if (signal > 5) {
                                msg = "آنتن دهی خیلی ضعیف";
                            } else {
                                msg = "بدون آنتن";
                            }
                            mshDevice.putValue("Signal", signal);
                            mshDevice.putValue("SignalDate", new Timestamp((new Date()).getTime()).toString());

                        } else if (s.substring(0, 8).equals("new pass")) {
                            // Same fixed offsets as ChangePass.
                            tmp = s.substring(10, 14);
                            mshDevice.putValue("password", tmp);
                            msg = "کلمه عبور تغییر کرد";
                        } else {
                            // Same split on "system" as SystemStatus2 without the half-armed
                            // words.
                            String atmp[] = s.split("system");
                            if (atmp.length > 1) {
                                tmp = atmp[1];
                                tmp = tmp.substring(1, 4);
                                if (tmp.equals("dis")) {
                                    mshDevice.putValue("arm", "off");
                                    mshDevice.putValue("in5", "غیر فعال");
                                    msg = "دزدگیر غیرفعال";
                                } else if (tmp.equals("arm")) {
                                    mshDevice.putValue("arm", "on");
                                    mshDevice.putValue("in5", "فعال");
                                    msg = "دزدگیر فعال";
                                } else {
                                    tmp = atmp[1].substring(4, 7);
                                    if (tmp.equals("dis")) {
                                        mshDevice.putValue("arm", "off");
                                        mshDevice.putValue("in5", "غیر فعال");
                                        msg = "دزدگیر غیرفعال";
                                    } else if (tmp.equals("arm")) {
                                        mshDevice.putValue("arm", "on");
                                        mshDevice.putValue("in5", "فعال");
                                        msg = "دزدگیر فعال";
                                    }
                                }
                            } else {
                                // Same deadline test as ChargeSMS: the raw text is kept only while
                                // the stored ChargeSMSdate lies more than a second ahead of now.
                                java.sql.Date d1 = new java.sql.Date(System.currentTimeMillis() + 1000L); //1OOOmiliSec =1Sec
                                java.sql.Date d2 = new java.sql.Date(mshDevice.getValue("ChargeSMSdate", System.currentTimeMillis()));
                                if (d2.after(d1)) {

                                    msg = s;
                                    mshDevice.putValue("ChargeDate", new Timestamp((new Date()).getTime()).toString());
                                    mshDevice.putValue("ChargeTXT", msg);
                                }
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {

        }
        // Returns the last value given to msg, which can be "" when a parser returned "" and a
        // later one threw before the fallback finished.
        return msg;
    }

    /**
     * Handles two families of trigger-message replies, storing values under the keys MA..MG and
     * returning a description. A prefix such as "mc:" selects the key from the first three
     * characters, and a "message.<x>" phrase may then override both the key and the text. A reply
     * shorter than three characters throws at the first substring.
     */
    private static String EnSmsTextChange(String rmsg) {

        String msg = "";


        String tmp;
        String code = "";

        // After this switch, tmp still holds the three prefix characters unless a code matched. In
        // that case it becomes field 1, and that value is what the "message." branches below embed
        // in their text.
        tmp = rmsg.substring(0, 3);
        switch (tmp) {
            case "ma:":
                code = "MA";
                break;
            case "mc:":
                code = "MC";
                break;
            case "md:":
                code = "MD";
                break;
            case "me:":
                code = "ME";
                break;
            case "mf:":
                code = "MF";
                break;
            case "mg:":
                code = "MG";
                break;

        }
        // Only the text between the first and second colon is stored, e.g. "md:alarm" stores
        // "alarm" under MD.
        if (!code.equals("")) {
            tmp = rmsg.split(":")[1];
            mshDevice.putValue(code, tmp);
            msg = code + " " + tmp;
        }

        // These checks run even after a prefix matched, and a later match replaces msg.
        // "message.a" is tested loosely, but "message.c " and "message.d " need a trailing space
        // so they do not also match "message.connect power" or "message.disconnect ...", which
        // have their own branches.
        if (rmsg.indexOf("message.a") != -1) {
            mshDevice.putValue("MA", rmsg.split(":")[1]);
            msg = "تریگر " + tmp + " " + rmsg.split(":")[1];
        } else if (rmsg.indexOf("message.b") != -1) {
            mshDevice.putValue("MB", rmsg.split(":")[1]);
            msg = "تریگر " + tmp + " " + rmsg.split(":")[1];
        } else if (rmsg.indexOf("message.c ") != -1) {
            mshDevice.putValue("MC", rmsg.split(":")[1]);
            msg = "تریگر " + tmp + " " + rmsg.split(":")[1];
        } else if (rmsg.indexOf("message.d ") != -1) {
            mshDevice.putValue("MD", rmsg.split(":")[1]);
            msg = "تریگر " + tmp + " " + rmsg.split(":")[1];
        } else if (rmsg.indexOf("message.disconnect line") != -1) {
            mshDevice.putValue("ME", rmsg.split(":")[1]);
            msg = "تریگر " + tmp + " " + rmsg.split(":")[1];
        } else if (rmsg.indexOf("message.connect power") != -1) {
            mshDevice.putValue("MF", rmsg.split(":")[1]);
            msg = "تریگر " + tmp + " " + rmsg.split(":")[1];
        } else if (rmsg.indexOf("message.disconnect power") != -1) {
            mshDevice.putValue("MG", rmsg.split(":")[1]);
            msg = "تریگر " + tmp + " " + rmsg.split(":")[1];
        }

        return msg;
    }

    /**
     * Parses a relay report of the form "r1=... r2=..." split on "=". Pieces 1–6 start with each
     * relay's state, and piece 7 carries the arm state in characters 1–3. At least eight pieces
     * are needed, otherwise an index exception ends the parser sequence.
     */
    private static String RelayStatus(String rmsg) {
        String msg = "";
        if (rmsg.substring(0, 2).equals("r1")) {
            msg = "";
            String atmp[] = rmsg.split("=");
            String tmp;
            for (int i = 0; i < 6; i++) {
                // The first three characters of each piece are stored trimmed, so "on " is saved
                // as "on" and "off" as "off". Any value other than "off" is reported as active.
                tmp = atmp[i + 1].substring(0, 3);
                mshDevice.putValue("r" + (i + 1), tmp.trim());
                if (tmp.equals("off"))
                    tmp = "غیر فعال";
                else
                    tmp = "فعال";
                msg += "\n\r خروجی " + (i + 1) + " : " + tmp + " است.";
            }
            // "arm" means armed, "hal" means half-armed, and any other three characters mean
            // disarmed.
            tmp = atmp[7].substring(1, 4);
            if (tmp.equals("arm")) {
                mshDevice.putValue("arm", "on");
                tmp = "فعال";
            } else if (tmp.equals("hal")) {
                mshDevice.putValue("arm", "half");
                tmp = "نیمه فعال ";
            } else {
                mshDevice.putValue("arm", "off");
                tmp = "غیر فعال";
            }
            msg += "\n\r دزدگیر : " + tmp + " است.";
        }

        return msg;
    }

    /**
     * Splits on "system" and reads the words after the first occurrence. Characters 1–3 are
     * checked first; if they are none of dis/hal/arm, characters 4–6 are tried. Example: "system
     * is arm" gives the piece " is arm", where characters 1–3 are "is " and characters 4–6 are
     * "arm", so the device is stored as armed. Half-arming stores arm only and leaves in5
     * unchanged.
     */
    private static String SystemStatus2(String rmsg) {
        String msg = "";
        String atmp[] = rmsg.split("system");
        if (atmp.length > 1) {
            String tmp = atmp[1];
            tmp = tmp.substring(1, 4);
            if (tmp.equals("dis")) {
                mshDevice.putValue("arm", "off");
                mshDevice.putValue("in5", "غیر فعال");
                msg = "دزدگیر غیرفعال";
            } else if (tmp.equals("hal")) {
                mshDevice.putValue("arm", "half");
                msg = "دزدگیر نیمه فعال";
            } else if (tmp.equals("arm")) {
                mshDevice.putValue("arm", "on");
                mshDevice.putValue("in5", "فعال");
                msg = "دزدگیر فعال";
            } else {
                tmp = atmp[1].substring(4, 7);
                if (tmp.equals("dis")) {
                    mshDevice.putValue("arm", "off");
                    mshDevice.putValue("in5", "غیر فعال");
                    msg = "دزدگیر غیرفعال";
                } else if (tmp.equals("arm")) {
                    mshDevice.putValue("arm", "on");
                    mshDevice.putValue("in5", "فعال");
                    msg = "دزدگیر فعال";
                } else if (tmp.equals("hal")) {
                    mshDevice.putValue("arm", "half");
                    msg = "دزدگیر نیمه فعال";
                }
            }
        }

        return msg;
    }

    /**
     * Parses a "triger" report split on ":". Fields 1–4 are inputs stored as in1..in4, field 5 is
     * the line (in6), field 6 is power (in7) and field 7 is the arm word. Characters 1–3 of fields
     * 1–6 are compared with "off"; anything else counts as on.
     */
    private static String TrigerStatus(String rmsg) {
        String msg = "";
        if (rmsg.startsWith("triger")) {
            msg = "";
            String[] atmp = rmsg.split(":");
            String tmp;
            for (int i = 0; i < 4; i++) {

                if (atmp[i + 1].substring(1, 4).equals("off"))
                    tmp = "غیر فعال";
                else
                    tmp = "فعال";
                msg += "\n\r تریگر " + (i + 1) + " : " + tmp + " است.";
                mshDevice.putValue("in" + (i + 1), tmp);
            }

            if (atmp[5].substring(1, 4).equals("off"))
                tmp = "قطع";
            else
                tmp = "وصل";
            mshDevice.putValue("in6", tmp);
            msg += "\n\r خط : " + tmp + " است.";

            if (atmp[6].substring(1, 4).equals("off"))
                tmp = "قطع";
            else
                tmp = "وصل";
            mshDevice.putValue("in7", tmp);
            msg += "\n\r برق : " + tmp + " است.";

            // The arm word is trimmed and compared exactly: "disarm" and "halfar" are recognized,
            // and any other word is stored as armed. The half-armed case does not update in5.
            tmp = atmp[7].trim();
            if (tmp.equals("disarm")) {
                tmp = "غیر فعال";
                mshDevice.putValue("in5", tmp);
                mshDevice.putValue("arm", "off");
            } else if (tmp.equals("halfar")) {
                mshDevice.putValue("arm", "half");
                tmp = "دزدگیر نیمه فعال";
            } else {
                tmp = "فعال";
                mshDevice.putValue("in5", tmp);
                mshDevice.putValue("arm", "on");
            }

            msg += "\n\r دزدگیر : " + tmp + " است.";
        }


        return msg;
    }

    /**
     * Stores one alarm-number entry: "sa", "ga" or "la" followed by a slot character at index 2.
     * Example: "sa1: x" gives key "SA1" with value "x", taken from character 5 on and trimmed.
     */
    private static String PhoneNumber(String rmsg) {
        String msg = "";
        String tmp = rmsg.substring(0, 2);
        String code = "";
        if (tmp.equals("sa")) code = "SA";
        if (tmp.equals("ga")) code = "GA";
        if (tmp.equals("la")) code = "LA";

        if (!code.equals("")) {
            tmp = rmsg.substring(5).trim();
            msg = code + rmsg.substring(2, 3) + ":" + tmp;
            mshDevice.putValue(code + rmsg.substring(2, 3), tmp);
        }
        return msg;
    }

    /**
     * Parses a list of alarm numbers that begins with "s0:", "g0:", "l0:" or the same letters
     * followed by a space. Each colon-separated piece is stored under the code plus its 0-based
     * index, and each store also refreshes PhoneDate with the current time.
     */
    private static String PhoneNumbers(String rmsg) {
        String msg = "";

        String tmp = rmsg.substring(0, 3);
        String code = "";
        if (tmp.equals("s0:") || tmp.equals("sa ")) code = "SA";
        if (tmp.equals("g0:") || tmp.equals("ga ")) code = "GA";
        if (tmp.equals("l0:") || tmp.equals("la ")) code = "LA";
        if (!code.equals("")) {
            String atmp[];
            // Line breaks become spaces and a trailing space is appended before splitting. The
            // trailing space keeps the last piece from being empty, and the loop stops one short
            // of the array length because piece i+1 holds entry i.
            tmp = rmsg.replace('\r', ' ').replace('\n', ' ');
            msg = "";
            atmp = (tmp + " ").split(":");
            for (int i = 0; i < atmp.length - 1; i += 1) {
                tmp = atmp[i + 1];
                // For the first nine entries, the last two characters of each piece are removed,
                // since they belong to the next label written before the following colon. Example:
                // in "s0:111 s1:222", piece 1 is "111 s1" and entry 0 becomes "111 ", stored
                // trimmed as "111". From index 9 onward the piece is kept whole, and pieces of two
                // characters or fewer become empty.
                if ((tmp.length() > 2) && (i < 9))
                    tmp = tmp.substring(0, tmp.length() - 2);
                else if ((tmp.length() > 2))
                    tmp = tmp.substring(0, tmp.length());
                else
                    tmp = "";
                // Any trigger text after the numbers is cut at "triger" or "trg" so it is not
                // stored as part of the number.
                tmp = tmp.split("triger")[0];
                tmp = tmp.split("trg")[0];

                msg += "\n\r " + (i) + " : " + tmp;

                mshDevice.putValue("PhoneDate", new Timestamp((new Date()).getTime()).toString());
                mshDevice.putValue(code + i, tmp.trim());
            }
        }

        return msg;
    }

    /**
     * Reads the value after "+csq: " and maps it to a reception band. Example: "+csq: 17,0" leaves
     * "17" after the comma split; 17 is above 15 but not above 18, so it falls in the second band.
     * A non-numeric value throws, which ends the parser sequence.
     */
    private static String Signal(String rmsg) {
        String msg = "";
        String tmp;
        if (rmsg.substring(0, 4).equals("+csq")) {
            tmp = rmsg.substring(6).split(",")[0];

            float signal = Float.parseFloat(tmp);
            if (signal > 18) {
                msg = "آنتن دهی خیلی خوب";
            } else if (signal > 15) {
                msg = "آنتن دهی خوب";
            } else if (signal > 13) {
                msg = "آنتن دهی متوسط";
            } else if (signal > 10) {
                msg = "آنتن دهی ضعیف";
            } else if (signal > 5) {
                msg = "آنتن دهی خیلی ضعیف";
            } else {
                msg = "بدون آنتن";
            }
            // The numeric value and the time of reading are stored together, so whatever shows the
            // signal can also show how fresh the reading is.
            mshDevice.putValue("Signal", signal);
            mshDevice.putValue("SignalDate", new Timestamp((new Date()).getTime()).toString());

        }
        return msg;
    }

    /**
     * In "new pass: 1234", "new pass" is 8 characters and the colon and space take indexes 8 and
     * 9, so characters 10–13 are the four-character password. A shorter reply throws.
     */
    private static String ChangePass(String rmsg) {
        String msg = "";
        String tmp;
        if (rmsg.startsWith("new pass")) {
            tmp = rmsg.substring(10, 14);
            mshDevice.putValue("password", tmp);
            msg = "کلمه عبور تغییر کرد";
        }
        return msg;
    }

    /**
     * Accepts any text, but only while the stored ChargeSMSdate lies more than a second in the
     * future. d1 is one second after now, and d2 defaults to now when nothing is stored, so by
     * default d2 is never after d1 and "" is returned. When accepted, the raw text and its arrival
     * time are stored under ChargeTXT and ChargeDate.
     */
    private static String ChargeSMS(String rmsg) {
        String msg = "";
        java.sql.Date d1 = new java.sql.Date(System.currentTimeMillis() + 1000L); //1OOOmiliSec =1Sec
        java.sql.Date d2 = new java.sql.Date(mshDevice.getValue("ChargeSMSdate", System.currentTimeMillis()));
        if (d2.after(d1)) {
            msg = rmsg;
            mshDevice.putValue("ChargeDate", new Timestamp((new Date()).getTime()).toString());
            mshDevice.putValue("ChargeTXT", msg);
        }
        return msg;
    }

    /**
     * A reply starting with "relay" names the relay by the single character at index 5 and
     * describes its mode. Text shorter than five characters throws at the first substring.
     */
    private static String RelayChange(String rmsg) {
        String msg = "";
        String tmp;
        tmp = rmsg.substring(0, 5);
        if (tmp.equals("relay")) {
            msg = "خروجی " + rmsg.substring(5, 6);
            if (rmsg.indexOf("on") != -1)
                tmp = "فعال";
            else if (rmsg.indexOf("off") != -1)
                tmp = "غیر فعال";

            // This check must stay after the plain "on" test: "on/off" contains "on", and only
            // this later assignment marks the relay as momentary.
            if (rmsg.indexOf("on/off") != -1)
                tmp = "لحظه ای";

            msg += tmp + " است";
        }

        return msg;
    }

    /**
     * Parses the full "system:..." status report, choosing the layout by field count as in the
     * fallback. It adds half-arming, a keypad source, remote-name lookup, relays 3–4, language and
     * secret flags. Texts that do not start with "system" return "" but can still set arm to half.
     * Fewer fields than a layout reads cause an index exception, which ends the parser sequence.
     */
    private static String SystemStatus(String rmsg) {
        String msg = "";
        String tmp;

        if (rmsg.startsWith("system")) { // دزدگیرفعال//
            // status report, fields separated by ':'
            String atmp[] = rmsg.split(":");

            // Exactly seven fields: arm state in field 1, the source after "by ", then power, line
            // and relays 1–2 in fields 2–5.
            if (atmp.length == 7) {//ارسالی از پایین
                tmp = atmp[1].substring(1, 4);
                msg = "";
                if (tmp.equals("arm")) {
                    msg += "دزدگیر فعال\n\r";
                    mshDevice.putValue("arm", "on");
                } else if (tmp.equals("hal")) {
                    mshDevice.putValue("arm", "half");
                    msg += "دزدگیر نیمه فعال";
                } else {
                    msg += "دزدگیر غیرفعال\n\r";
                    mshDevice.putValue("arm", "off");
                }
                tmp = rmsg.split("by ")[1];
                // The first character after "by " picks the source: "c" for call, "s" for sms,
                // anything else for remote. The id runs from index 1 to the first space, so a
                // piece with no space makes substring throw.
                if (tmp.indexOf('c') == 0) {
                    mshDevice.putValue("armType", "call");
                    msg += "با تماس\n\r";
                    tmp = tmp.substring(1, tmp.indexOf(" ")); //شماره تلفن
                    msg += tmp + "\n\r";
                    mshDevice.putValue("armInfo", tmp);
                } else if (tmp.indexOf('s') == 0) {
                    mshDevice.putValue("armType", "sms");
                    msg += "با اس ام اس\n\r";
                    tmp = tmp.substring(1, tmp.indexOf(" ")); //شماره تلفن
                    msg += tmp + "\n\r";
                    mshDevice.putValue("armInfo", tmp);
                } else {
                    mshDevice.putValue("armType", "remote");
                    msg += "با  ریموت\n\r";
                    tmp = tmp.substring(1, tmp.indexOf(" ")); //شماره ریموت
                    // A remote id is replaced by the name stored under "remote<id>name" when one
                    // exists; getValue's second argument keeps the bare id otherwise.
                    tmp = mshDevice.getValue("remote" + tmp + "name", tmp);
                    msg += tmp + "\n\r";
                    mshDevice.putValue("armInfo", tmp);
                }


                if (atmp[2].substring(1, 3).equals("on")) {
                    msg += "برق وصل\n\r";
                    mshDevice.putValue("power", "on");
                } else {
                    msg += "برق قطع\n\r";
                    mshDevice.putValue("power", "off");
                }

                if (atmp[3].substring(1, 3).equals("on")) {
                    msg += "خط تلفن وصل\n\r";
                    mshDevice.putValue("line", "on");
                } else {
                    msg += "خط تلفن قطع\n\r";
                    mshDevice.putValue("line", "off");
                }

                if (atmp[4].substring(1, 3).equals("on")) {
                    msg += "خروجی 1 فعال\n\r";
                    mshDevice.putValue("r1", "on");
                } else {
                    msg += "خروجی 1 غیر فعال\n\r";
                    mshDevice.putValue("r1", "off");
                }

                if (atmp[5].substring(1, 3).equals("on")) {
                    msg += "خروجی 2 فعال\n\r";
                    mshDevice.putValue("r2", "on");
                } else {
                    msg += "خروجی 2 غیرفعال\n\r";
                    mshDevice.putValue("r2", "off");
                }
            } else {//نوع ارسال بالای #####################################################################
                // Extended layout: the source word is found anywhere in field 1, and field 2 up to
                // its first space holds the number or remote id. Power and line are fields 3–4 and
                // relays 1–4 are fields 5–8, so at least nine fields must be present.
                tmp = atmp[1].substring(1, 4);
                msg = "";
                if (tmp.equals("arm")) {
                    msg += "دزدگیر فعال\n\r";
                    mshDevice.putValue("arm", "on");
                } else if (tmp.equals("hal")) {
                    mshDevice.putValue("arm", "half");
                    msg = "دزدگیر نیمه فعال";
                } else {
                    msg += "دزدگیر غیرفعال\n\r";
                    mshDevice.putValue("arm", "off");
                }
                tmp = atmp[1];
                if (tmp.indexOf("sms") != -1) {
                    msg += "با اس ام اس\n\r";
                    mshDevice.putValue("armType", "sms");

                    tmp = atmp[2];
                    tmp = tmp.substring(0, tmp.indexOf(" ")); //شماره تلفن
                    mshDevice.putValue("armInfo", tmp);
                } else if (tmp.indexOf("call") != -1) {
                    msg += "با تماس\n\r";
                    mshDevice.putValue("armType", "call");

                    tmp = atmp[2];
                    tmp = tmp.substring(0, tmp.indexOf(" ")); //شماره تلفن
                    mshDevice.putValue("armInfo", tmp);
                } else if (tmp.indexOf("keypad") != -1) {
                    msg += "با کیپد\n\r";
                    mshDevice.putValue("armType", "keypad");

                    tmp = atmp[2];
                    tmp = tmp.substring(0, tmp.indexOf(" "));
                    mshDevice.putValue("armInfo", tmp);
                } else {
                    msg += "با ریموت\n\r";
                    mshDevice.putValue("armType", "remote");

                    tmp = atmp[2];
                    tmp = tmp.substring(0, tmp.indexOf(" ")); //شماره ریموت
                    tmp = mshDevice.getValue("remote" + tmp + "name", tmp);
                    msg += tmp + "\n\r";
                    mshDevice.putValue("armInfo", tmp);
                }

                if (atmp[3].substring(1, 3).equals("on")) {
                    msg += "برق وصل\n\r";
                    mshDevice.putValue("power", "on");
                } else {
                    msg += "برق قطع\n\r";
                    mshDevice.putValue("power", "off");
                }

                if (atmp[4].substring(1, 3).equals("on")) {
                    msg += "خط تلفن وصل\n\r";
                    mshDevice.putValue("line", "on");
                } else {
                    msg += "خط تلفن قطع\n\r";
                    mshDevice.putValue("line", "off");
                }
                if (atmp[5].substring(1, 3).equals("on")) {
                    msg += "خروجی 1 فعال\n\r";
                    mshDevice.putValue("r1", "on");
                } else {
                    msg += "خروجی 1 غیر فعال\n\r";
                    mshDevice.putValue("r1", "off");
                }
                if (atmp[6].substring(1, 3).equals("on")) {
                    msg += "خروجی 2 فعال\n\r";
                    mshDevice.putValue("r2", "on");
                } else {
                    msg += "خروجی 2 غیرفعال\n\r";
                    mshDevice.putValue("r2", "off");
                }
                if (atmp[7].substring(1, 3).equals("on")) {
                    msg += "خروجی 3 فعال\n\r";
                    mshDevice.putValue("r3", "on");
                } else {
                    msg += "خروجی 3 غیرفعال\n\r";
                    mshDevice.putValue("r3", "off");
                }
                if (atmp[8].substring(1, 3).equals("on")) {
                    msg += "خروجی 4 فعال\n\r";
                    mshDevice.putValue("r4", "on");
                } else {
                    msg += "خروجی 4 غیرفعال\n\r";
                    mshDevice.putValue("r4", "off");
                }
                // Language and secret flags are read only when the report is long enough.
                // Characters 1–2 of field 11 equal to "en" store 0, and any other value stores 1.
                // Field 12 "on" stores 1, otherwise 0.
                if (atmp.length > 11) {
                    if (atmp[11].substring(1, 3).equals("en")) {
                        mshDevice.putValue("language", 0);
                    } else {
                        mshDevice.putValue("language", 1);
                    }
                }

                if (atmp.length > 12) {
                    if (atmp[12].substring(1, 3).equals("on"))
                        mshDevice.putValue("secret", 1);
                    else
                        mshDevice.putValue("secret", 0);
                }
            }
            // Applied after either layout, so "halfarm" anywhere in the report overrides the arm
            // value stored above, whatever field 1 said.
            if (rmsg.indexOf("halfarm") != -1) {
                mshDevice.putValue("arm", "half");
            }
            if (rmsg.indexOf("keypad-user") != -1) {
                mshDevice.putValue("armType", "keypad");
                mshDevice.putValue("armInfo", "Main User");
            }

        } else {
            // Non-"system" texts still update the half-armed state here while returning "", which
            // lets later parsers also handle the same text.
            if (rmsg.indexOf("halfarm") != -1) {
                mshDevice.putValue("arm", "half");
            }
        }

        return msg;
    }

    /**
     * Handles "system is ..." replies. The arm state is chosen by whole-word search: "disarm"
     * first, then "halfarm", otherwise armed. Because "disarm" is tested first, a text containing
     * both words is treated as disarmed until the later halfarm override.
     */
    private static String SystemArmStatus(String rmsg) {
        String msg = "";
        if (rmsg.startsWith("system is")) {
            msg = "دزدگیر ";
            if (rmsg.indexOf("disarm") != -1) {
                mshDevice.putValue("arm", "off");
                msg += "غیر فعال ";
            } else if (rmsg.indexOf("halfarm") != -1) {
                mshDevice.putValue("arm", "half");
                msg += "دزدگیر نیمه فعال";
            } else {
                mshDevice.putValue("arm", "on");
                msg += " فعال ";
            }

            // For sms and call sources, armInfo is the text after the first colon. For remote, the
            // id is the third piece of a split on "remot", so the word must appear at least twice
            // or the index fails. The id is then replaced by its stored remote name if one exists.
            if (rmsg.indexOf("sms") != -1) {
                mshDevice.putValue("armType", "sms");
                msg += "پیامک";
                mshDevice.putValue("armInfo", rmsg.split(":")[1]);
            } else if (rmsg.indexOf("call") != -1) {
                mshDevice.putValue("armType", "call");
                msg += "تماس";
                mshDevice.putValue("armInfo", rmsg.split(":")[1]);
            } else if (rmsg.indexOf("remot") != -1) {
                mshDevice.putValue("armType", "remote");
                msg += "ریموت";
                String tmp = rmsg.split("remot")[2];
                tmp = mshDevice.getValue("remote" + tmp + "name", tmp);

                mshDevice.putValue("armInfo", tmp);
            }
            // "halfarm" anywhere forces arm to half after the source handling, so the last stored
            // arm value wins over the one set above.
            if (rmsg.indexOf("halfarm") != -1) {
                mshDevice.putValue("arm", "half");
            }
        } else {
            if (rmsg.indexOf("halfarm") != -1) {
                mshDevice.putValue("arm", "half");
            }
        }

        return msg;
    }

    /**
     * Returns English text rather than Persian. Since "system disarm" does not contain "system
     * arm", the two checks cannot both match.
     */
    private static String ArmChange(String rmsg) {
        String msg = "";
        if (rmsg.indexOf("system arm") != -1) {
            msg = "System is Arm";
            mshDevice.putValue("arm", "on");
        } else if (rmsg.indexOf("system disarm") != -1) {
            msg = "System is disarm";
            mshDevice.putValue("arm", "off");
        }


        return msg;
    }

    private static String PowerChange(String rmsg) {
        String msg = "";
        // The disconnect phrase is tested first because "disconnect power" contains "connect
        // power"; reversing the branches would record a power loss as power on. Persian and
        // English phrasings set the same key.
        if ((rmsg.indexOf("برق قطع") != -1) || (rmsg.indexOf("disconnect power") != -1)) {
            msg = "برق قطع";
            mshDevice.putValue("power", "off");
        } else if ((rmsg.indexOf("برق وصل") != -1) || (rmsg.indexOf("connect power") != -1)) {
            msg = "برق وصل";
            mshDevice.putValue("power", "on");
        }

        return msg;
    }

    private static String LineChange(String rmsg) {
        String msg = "";
        // Same ordering reason as PowerChange: "disconnect line" contains "connect line", so the
        // disconnect branch must come first.
        if ((rmsg.indexOf("خط تلفن قطع") != -1) || (rmsg.indexOf("disconnect line") != -1)) {
            msg = "خط تلفن قطع";
            mshDevice.putValue("line", "off");
        } else if ((rmsg.indexOf("خط تلفن وصل") != -1) || (rmsg.indexOf("connect line") != -1)) {
            msg = "خط تلفن وصل";
            mshDevice.putValue("line", "on");
        }

        return msg;
    }

    /**
     * Stores the text between the first and second colon under MA for either a "message is" reply
     * or a reply starting with "ma". A "ma:" prefix has already been claimed by EnSmsTextChange,
     * so only other "ma" forms reach the second branch.
     */
    private static String TrigerChange(String rmsg) {
        String msg = "";
        String tmp;

        if (rmsg.indexOf("message is") != -1) {
            mshDevice.putValue("MA", rmsg.split(":")[1]);
            msg = "تریگر  " + rmsg.split(":")[1];
        } else {
            tmp = rmsg.substring(0, 2);
            if (tmp.equals("ma")) {
                mshDevice.putValue("MA", rmsg.split(":")[1]);
                msg = "تریگر " + tmp + " " + rmsg.split(":")[1];
            }
        }

        return msg;
    }

    /**
     * Stores one zone's text under "Z" plus a single zone character. For "message.zone<n>" the
     * character sits at index 12, just after the marker; for a reply starting with "z" it is at
     * index 1. In both cases the value is field 1 after splitting on ":".
     */
    private static String ZoneChange(String rmsg) {
        String msg = "";
        String tmp;

        if (rmsg.indexOf("message.zone") != -1) {
            tmp = rmsg.substring(12, 13);
            mshDevice.putValue("Z" + tmp, rmsg.split(":")[1]);
            msg = "زون " + tmp + " " + rmsg.split(":")[1];
        } else {
            if (rmsg.substring(0, 1).equals("z")) {
                tmp = rmsg.substring(1, 2);
                mshDevice.putValue("Z" + tmp, rmsg.split(":")[1]);
                msg = "زون " + tmp + " " + rmsg.split(":")[1];
            }
        }

        return msg;
    }

    /**
     * Parses a four-zone report starting with "zone1". Characters 1–2 of fields 1–4 are compared
     * with "cl" to choose the Persian closed or open word, stored under in1..in4. Reports with
     * fewer than five colon-separated fields throw an index exception.
     */
    private static String ZoneStatus(String rmsg) {
        String msg = "";
        String tmp;

        String atmp[] = rmsg.split(":");
        // The split is done before the prefix test. The substring itself throws for texts under
        // five characters, which is one way the parser sequence is cut short and the fallback
        // chain reached.
        if (rmsg.substring(0, 5).equals("zone1")) {
            msg = "";
            for (int i = 1; i <= 4; i++) {
                if (atmp[i].substring(1, 3).equals("cl"))
                    tmp = "بسته";
                else
                    tmp = "باز";
                msg += "زون " + i + " " + tmp + "\n\r";
                mshDevice.putValue("in" + i, tmp);
            }

        }

        return msg;
    }

}
