/*
 * Starts debug_memory with location, provider and address extras. It checks that its buttons show
 * memory sizes as numbers and repeat each extra in a fixed "name = value" format.
 */
package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DebugMemoryTest extends AppTestBase {

    static String text(debug_memory screen, int id) {
        return ((Button) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMemoryFiguresAndTheGivenGpsValues() {
        launchApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), debug_memory.class)
                .putExtra("AgpsX", "37.48").putExtra("AgpsY", "127.04")
                .putExtra("provider_type", "gps").putExtra("Address", "한빛시장");
        debug_memory screen = start(debug_memory.class, intent);
        // The pattern allows only digits and commas after the label, so a grouped figure such as
        // "1,234,567" passes but a decimal point or a unit suffix fails.
        assertTrue(text(screen, R.id.btn1).matches("System total Size : [0-9,]+"));
        assertTrue(text(screen, R.id.btn3).matches("Used Size : [0-9,]+"));
        assertEquals("gpsX = 37.48 ,gpsY = 127.04", text(screen, R.id.btnGps1));
        assertEquals("provider_type = gps", text(screen, R.id.btnGps2));
        assertEquals("Address = 한빛시장", text(screen, R.id.btnGps3));
    }
}
