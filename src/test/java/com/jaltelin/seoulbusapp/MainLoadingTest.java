package com.jaltelin.seoulbusapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

public class MainLoadingTest extends AppTestBase {

    @Test
    public void startOpensMyBusWithItsList() {
        my_bus screen = launchApp();
        ListView list = screen.findViewById(R.id.detaillist_favorite);
        assertNotNull(list.getAdapter());
        System.out.println(texts(screen.getWindow().getDecorView()));
        assertTrue(texts(screen.getWindow().getDecorView()).length() > 0);
    }
}
