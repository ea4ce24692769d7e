package pritator.aks.identity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pritator.aks.identity.view.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
    }

    @Test
    public void launcherReachesHomeTabWithTiles() throws Exception {
        AppHost.launch();
        AppHost.pass(3000);
        Activity main = AppHost.next();
        assertTrue(main instanceof MainActivity);
        RecyclerView grid = main.findViewById(R.id.rcv_list);
        AppHost.waitFor(() -> grid.getChildCount() > 0);
        assertEquals(7, grid.getAdapter().getItemCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).getVisibility());
        }
    }
}
