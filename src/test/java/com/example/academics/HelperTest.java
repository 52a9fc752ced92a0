package com.example.academics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The time rules that the game's question and its wrong answer rest on. */
public class HelperTest {

    @Test
    public void timesCompareBySecondWhateverThePadding() {
        // Padding does not matter, because both sides become 65 s.
        assertTrue(Helper.compareTime("0:1:5", "0:01:05"));
        assertFalse(Helper.compareTime("0:1:5", "0:1:6"));
        // Field position sets the unit: 3600 s is not 60 s.
        assertFalse(Helper.compareTime("1:0:0", "0:1:0"));
        // (1*60+2)*60+3 = 3723 s, so 3723000 ms.
        assertEquals(3723000, Helper.getMillis("1:2:3"));
    }
}
