package com.example.academics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashlogoOpensSplashWithoutIdAndHomeWithOne() {
        launch(splash.class);
        signedIn("Asha Rao", "asha@example.com", "9876543210");
        launch(AcademicsActivity.class);
        assertEquals("1", readId());
    }
}
