package com.example.academics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignupTest extends AppTest {

    static <T extends android.app.Activity> T submitPhone(String phone, Class<T> expected) {
        splash start = launch(splash.class);
        start.mobile.setText(phone);
        start.submit.performClick();
        return next(expected);
    }

    static void grantDevice() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager manager = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(manager).setDeviceId("device-7");
    }

    @Test
    public void newNumberSignsUpWithSmsCodeAndSavesTheId() {
        Signup2 verify = submitPhone("9876543210", Signup2.class);
        waitFor(() -> verify.mVerificationId != null);
        verify.otp.setText(smsCode());
        verify.submit.performClick();
        grantDevice();
        Signup3 details = next(Signup3.class);
        details.fullname.setText("Asha Rao");
        details.email.setText("asha@example.com");
        details.signup.performClick();
        TermsandConditions terms = next(TermsandConditions.class);
        terms.acceptbtn.performClick();
        next(AcademicsActivity.class);
        assertEquals("1", readId());
        launch(AcademicsActivity.class);
    }

    @Test
    public void registeredNumberLogsInWithMailedCode() throws Exception {
        register("Asha Rao", "asha@example.com", "9876543210");
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP);
        mail.start();
        try {
            Helper.mailport = ServerSetupTest.SMTP.getPort();
            RecoveryOTP recovery = submitPhone("9876543210", RecoveryOTP.class);
            assertTrue(mail.waitForIncomingEmail(10000, 1));
            assertEquals("asha@example.com", mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
            Matcher code = Pattern.compile("otp is:(\\d{5})")
                    .matcher(GreenMailUtil.getBody(mail.getReceivedMessages()[0]));
            assertTrue(code.find());
            recovery.otp.setText(code.group(1).equals("00000") ? "11111" : "00000");
            recovery.submit.performClick();
            assertEquals("Invalid OTP", recovery.otp.getError());
            recovery.otp.setText(code.group(1));
            recovery.submit.performClick();
            next(AcademicsActivity.class);
            assertEquals("1", readId());
        } finally {
            mail.stop();
        }
    }

    @Test
    public void phoneAndCodeErrors() {
        splash start = launch(splash.class);
        start.submit.performClick();
        assertEquals("Enter mobile number", start.mobile.getError());
        start.mobile.setText("98765");
        start.submit.performClick();
        assertEquals("Invalid Number", start.mobile.getError());

        start.mobile.setText("9876543210");
        start.submit.performClick();
        Signup2 verify = next(Signup2.class);
        waitFor(() -> verify.mVerificationId != null);
        verify.submit.performClick();
        assertEquals("Enter OTP", verify.otp.getError());
        String firstId = verify.mVerificationId, first = smsCode();
        verify.resendotp.performClick();
        waitFor(() -> !firstId.equals(verify.mVerificationId));
        verify.otp.setText(first.equals(smsCode()) ? "x" + first : first);
        verify.submit.performClick();
        waitFor(() -> "Invalid otp".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        RecoveryOTP unknown = open(RecoveryOTP.class, "1234567890");
        waitFor(() -> "No details found".equals(ShadowToast.getTextOfLatestToast()));
        unknown.submit.performClick();
        assertEquals("Enter OTP", unknown.otp.getError());

        // A code typed before the SMS is sent is refused.
        Signup2 early = Robolectric.buildActivity(Signup2.class,
                new Intent(RuntimeEnvironment.getApplication(), Signup2.class).putExtra("phone", "9123456780")).create().get();
        assertNull(early.mVerificationId);
        early.otp.setText("123456");
        early.submit.performClick();
        assertEquals("Invalid otp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsErrors() {
        signedIn("Asha Rao", "asha@example.com", "9876543210");
        Signup3 details = open(Signup3.class, "9123456780");
        details.fullname.setText("Ravi Kumar");
        details.email.setText("ravi@example.com");
        details.signup.performClick();
        assertEquals("Please grant the permission to access Device ID", dialogMessage());

        grantDevice();
        details = open(Signup3.class, "9123456780");
        details.fullname.setText("R2D2");
        details.signup.performClick();
        assertEquals("Invalid Name", details.fullname.getError());
        details.fullname.setText("Ravi Kumar");
        details.email.setText("ravi@");
        details.signup.performClick();
        assertEquals("Invalid Email-ID", details.email.getError());
        details.email.setText("asha@example.com");
        details.signup.performClick();
        waitFor(() -> "Email-ID already existed".equals(dialogMessage()));

        // The server refuses a number that was registered meanwhile.
        TermsandConditions terms = Robolectric.buildActivity(TermsandConditions.class,
                new Intent(RuntimeEnvironment.getApplication(), TermsandConditions.class).putExtra("name", "Ravi Kumar")
                        .putExtra("email", "ravi@example.com").putExtra("phone", "9876543210").putExtra("devid", "device-7"))
                .setup().get();
        terms.acceptbtn.performClick();
        waitFor(() -> "Registration failed".equals(dialogMessage()));
    }
}
