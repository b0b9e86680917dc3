package obrimex.indianrailway.pnrstatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import stubs.railapi.RailApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (Robolectric is the app's host here): with the rail API stand-in
 * running on loopback, launches the manifest's launcher activity, follows it to the home screen,
 * prints the texts that screen shows and writes target/screens/home.png. Its name matches no test
 * pattern, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Rail API stand-in: " + RailApiServer.ensureStarted());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        while (shadowOf(screen).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        screen = AppRun.next(screen);
        screen.findViewById(R.id.tvStart).performClick();
        screen = AppRun.next(screen);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : AppRun.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        System.out.println("Screenshot: " + AppRun.screenshot(screen, "home").getAbsolutePath());
    }
}
