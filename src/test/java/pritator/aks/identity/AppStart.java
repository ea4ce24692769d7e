/*
 * Starts the backend, opens the home screen and waits out the splash, then prints the reached
 * screen's class and visible texts and renders its window into a PNG. The backend is stopped in a
 * finally block, so a failed render or file write still leaves it stopped.
 */
package pritator.aks.identity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the app as Android would, with the stand-in backend, lets the
 * splash pass, prints the visible texts of the screen reached and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.startBackend();
        try {
            Activity screen = AppHost.home();
            AppHost.pass(1000);
            System.out.println("== " + screen.getClass().getSimpleName());
            System.out.print(AppHost.visibleTexts(screen));
            View root = screen.getWindow().getDecorView();
            // 1080 by 1920 pixels is the configured 360 by 640 dp screen at xxhdpi, which scales
            // by three; measuring and laying out at exactly that size makes the picture match the
            // emulated display.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screen.png");
        } finally {
            AppHost.stopBackend();
        }
    }
}
