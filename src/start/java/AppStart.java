/*
 * Drives the app headlessly under Robolectric from its launcher intent, screen after screen. start
 * builds the activity each intent names and moves the main looper clock one 16 ms frame at a time.
 * After each simulated second it calls settle so background work can post back, and it calls show
 * once per screen. show prints the visible view tree through the recursive print and writes the
 * PNG. Each screen runs until it finishes or nine rounds pass, and the run ends when no started
 * intent is left.
 */
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app: Robolectric creates the manifest's Application, then this
 * starts the launcher activity, lets the app's own time run, and follows each activity it starts,
 * printing the views on screen and writing a screenshot of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // With the choreographer paused, frames run only as the main looper's clock is advanced,
        // so each 16 ms idleFor below delivers one frame and the splash's timers follow the loop
        // rather than wall time.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Time passes a frame at a time; halfway through the splash's 8 s, each screen is shown.
            for (int second = 1; second <= 9 && !activity.isFinishing(); second++) {
                // 62 frames of 16 ms make 992 ms of clock per round, so nine rounds come to about
                // 8.9 s, just past the splash's 8 s.
                for (int frame = 0; frame < 62; frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                }
                settle();
                // After round 4 the clock stands 4 × 992 = 3968 ms past setup.
                if (second == 4) show(activity);
            }
            // Takes the oldest started intent not yet consumed; null once none is left, which ends
            // the run.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    // Lets the images that load off the main thread arrive.
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // The real sleep gives background threads wall time; idle() then runs what they posted
            // without moving the clock, about half a second in all.
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name);
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) print(dialog.getWindow().getDecorView(), "  (dialog) ");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: target/screen-" + name + ".png");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        StringBuilder line = new StringBuilder(indent + view.getClass().getSimpleName() + " " + id);
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            line.append(" progress=").append(((ProgressBar) view).getProgress()).append('/').append(((ProgressBar) view).getMax());
        }
        // Views with neither an id nor text are left out of the output, but their children are
        // still walked one indent deeper.
        if (!id.isEmpty() || view instanceof TextView) System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
