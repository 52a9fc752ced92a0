package com.example.academics;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Preferences, input checks, dialogs, mail and time helpers shared by the screens.
 */
public class Helper {

    /** The server's base address; every page name is appended to it. */
    public static String serverurl = "http://localhost:8090/";
    /** Video file names are appended to this address. */
    public static String videourl = "http://localhost:8090/videos/";
    /** The SMTP server that sendMail hands mail to. */
    public static String mailhost = "localhost";
    /**
     * Only host and port are set: no authentication or TLS properties go to the session.
     */
    public static int mailport = 3025;
    public static String mailfrom = "academics@localhost";

    /**
     * readPref and savePreferences must share this one file for the saved id to be found.
     */
    static final String PREFS = "academics";

    public String readPref(String key, Context context) {
        // Returns "" for a key that was never saved.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public void savePreferences(Context context, String id) {
        // apply() writes to disk in the background, but readPref sees the new id at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("id", id).apply();
    }

    public static void showDialog(String message, Context context) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    /** A 10-digit mobile number, without the country code. */
    public boolean isValid(String phone) {
        // Exactly ten ASCII digits: "9876543210" passes, while "98765 43210" and "+919876543210"
        // fail.
        return phone.matches("[0-9]{10}");
    }

    public boolean isvalidname(String name) {
        // At least one character, ASCII letters and spaces only. Hyphens, apostrophes and accented
        // letters fail.
        return name.matches("[a-zA-Z ]+");
    }

    public boolean isValidEmailId(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Needs READ_PHONE_STATE. */
    public String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    /** Sends a plain text mail over SMTP on a background thread. */
    public void sendMail(final String to, final String subject, final String message) {
        // Each call starts a new thread and returns at once. The caller never learns whether the
        // mail went out.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Properties props = new Properties();
                props.put("mail.smtp.host", mailhost);
                props.put("mail.smtp.port", String.valueOf(mailport));
                try {
                    MimeMessage mail = new MimeMessage(Session.getInstance(props));
                    mail.setFrom(new InternetAddress(mailfrom));
                    mail.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
                    mail.setSubject(subject);
                    mail.setText(message);
                    Transport.send(mail);
                } catch (MessagingException e) {
                    // A failure is only logged, with the recipient's address.
                    Log.e("Helper", "mail to " + to + " failed", e);
                }
            }
        }).start();
    }

    /** True when both h:m:s times fall on the same second. */
    public static boolean compareTime(String time, String tm) {
        // Compares total seconds, so the number of fields or their padding does not matter. A
        // non-numeric field throws NumberFormatException.
        return getMillis(time) == getMillis(tm);
    }

    /** Converts h:m:s text to milliseconds. */
    public static long getMillis(String hms) {
        long seconds = 0;
        // Fields are read from the left and each multiplies the total by 60. "1:2:3" gives
        // (1*60+2)*60+3 = 3723 s, so 3723000 ms. Shorter text means smaller units: "1:5" is 65 s.
        for (String part : hms.trim().split(":")) {
            // Values above 59 are not rejected ("0:90" is 90 s). An empty field throws
            // NumberFormatException.
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000;
    }
}
