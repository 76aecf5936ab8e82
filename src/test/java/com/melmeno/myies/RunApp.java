package com.melmeno.myies;

import android.widget.ListView;

import com.melmeno.myies.activitys.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

// The start: the host's part under Robolectric. It starts the backend stand-in, launches LaunchActivity,
// lets it open MainActivity and prints the names that Home lists. Run: mvn -q test -Dtest=RunApp
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        Backend.start();
        ListView list = AppTest.home().findViewById(R.id.Catagory);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            System.out.println(list.getAdapter().getItem(i));
    }
}
