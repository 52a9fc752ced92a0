package com.example.academics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    @Before
    public void signIn() {
        signedIn("Asha Rao", "asha@example.com", "9876543210");
    }

    static void shows(String expected, TextView view) {
        waitFor(() -> expected.equals(view.getText().toString()));
    }

    AccountSettings settings() {
        AccountSettings settings = next(AccountSettings.class, launch(AcademicsActivity.class).findViewById(R.id.btn_account));
        shows("Asha Rao", settings.name1);
        return settings;
    }

    /** Comes back to the settings screen from the one above it, which refetches the details. */
    static void backTo(ActivityController<?> settings) {
        settings.pause().resume();
    }

    @Test
    public void homeOpensEachPart() {
        Activity home = launch(AcademicsActivity.class);
        int[] buttons = {R.id.btn_game, R.id.btn_grammar, R.id.btn_word, R.id.btn_speak, R.id.btn_account, R.id.btn_terms};
        Class<?>[] screens = {Gameseason.class, GrammarList.class, WordADay.class, SpeakMate.class,
                AccountSettings.class, TermsView.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void accountSettingsShowsDetailsAndGoesHome() {
        AccountSettings settings = settings();
        assertEquals("Asha Rao", settings.name2.getText().toString());
        assertEquals("9876543210", settings.phone.getText().toString());
        assertEquals("asha@example.com", settings.email.getText().toString());
        next(AcademicsActivity.class, settings.homebtn);
        next(AcademicsActivity.class, settings().back_btn);
    }

    @Test
    public void profileChangeSavesNameAndEmail() {
        AccountSettings settings = settings();
        ActivityController<?> settingsScreen = shown;
        ProfileChange change = next(ProfileChange.class, settings.profile_editbtn);
        change.fullname.setText("Asha Menon");
        change.email.setText("asha.menon@example.com");
        change.submit.performClick();
        waitFor(change::isFinishing);
        backTo(settingsScreen);
        shows("Asha Menon", settings.name1);
        shows("asha.menon@example.com", settings.email);
    }

    @Test
    public void profileChangeErrors() {
        register("Ravi Kumar", "ravi@example.com", "9123456780");
        ProfileChange change = next(ProfileChange.class, settings().profile_editbtn);
        change.fullname.setText("");
        change.email.setText("");
        change.submit.performClick();
        assertEquals("Enter your name", change.fullname.getError());
        assertEquals("\u00cbnter your Email-ID", change.email.getError());
        change.fullname.setText("R2D2");
        change.email.setText("ravi@");
        change.submit.performClick();
        assertEquals("Invalid Name", change.fullname.getError());
        assertEquals("Invalid Email-ID", change.email.getError());
        change.fullname.setText("Asha Rao");
        change.email.setText("ravi@example.com");
        change.submit.performClick();
        waitFor(() -> "Email-ID already existed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void phoneNumberChangesAfterSmsCode() {
        AccountSettings settings = settings();
        ActivityController<?> settingsScreen = shown;
        Updatephoneno update = next(Updatephoneno.class, settings.phone_editbtn);
        assertEquals("9876543210", update.mobile.getText().toString());
        update.mobile.setText("9000000001");
        NumberChngOTP verify = next(NumberChngOTP.class, update.submit);
        waitFor(() -> verify.mVerificationId != null);
        verify.otp.setText(smsCode());
        verify.submit.performClick();
        waitFor(verify::isFinishing);
        backTo(settingsScreen);
        shows("9000000001", settings.phone);
    }

    @Test
    public void phoneNumberErrors() {
        register("Ravi Kumar", "ravi@example.com", "9123456780");
        Updatephoneno update = next(Updatephoneno.class, settings().phone_editbtn);
        update.mobile.setText("");
        update.submit.performClick();
        assertEquals("Enter mobile number", update.mobile.getError());
        update.mobile.setText("12345");
        update.submit.performClick();
        assertEquals("Invalid Number", update.mobile.getError());
        update.mobile.setText("9876543210");
        update.submit.performClick();
        assertEquals("Same number", update.mobile.getError());
        update.mobile.setText("9123456780");
        update.submit.performClick();
        waitFor(() -> "Number already registered to another account".equals(dialogMessage()));

        update.mobile.setText("9000000001");
        NumberChngOTP verify = next(NumberChngOTP.class, update.submit);
        waitFor(() -> verify.mVerificationId != null);
        register("Mira Das", "mira@example.com", "9000000001");
        verify.otp.setText(smsCode());
        verify.submit.performClick();
        waitFor(() -> "Something went wrong".equals(dialogMessage()));
    }

    @Test
    public void wordADayShowsTodaysWord() {
        WordADay word = next(WordADay.class, launch(AcademicsActivity.class).findViewById(R.id.btn_word));
        shows(LocalDate.now().toEpochDay() % 2 == 0 ? "Diligent" : "Curious", word.wordv);
        assertEquals(LocalDate.now().toEpochDay() % 2 == 0 ? "परिश्रमी" : "जिज्ञासु", word.trans.getText().toString());
    }

    @Test
    public void speakMateBackGoesHome() {
        next(AcademicsActivity.class,
                next(SpeakMate.class, launch(AcademicsActivity.class).findViewById(R.id.btn_speak)).btnback);
    }

    @Test
    public void termsViewLoadsTheTermsPage() {
        TermsView terms = next(TermsView.class, launch(AcademicsActivity.class).findViewById(R.id.btn_terms));
        assertEquals("https://www.termsportal.example/foredpanel/androidsoft/TermsnConditions.html",
                shadowOf(terms.termsview).getLastLoadedUrl());
    }
}
