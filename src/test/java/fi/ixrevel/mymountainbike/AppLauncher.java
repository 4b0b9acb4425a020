/*
 * Launches the app's real entry screen under Robolectric and reports what it shows as text and as
 * a PNG.
 */
package fi.ixrevel.mymountainbike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import fi.ixrevel.mymountainbike.startscreen.SplashScreenActivty;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as the launcher would: the splash screen, then the
 * screen it opens, whose title and texts are printed and whose picture is written to
 * target/screenshot.png. Run by the README's start command, not by the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenActivty.class).setup().get();
        // Robolectric records the intent the splash screen starts instead of launching it, and
        // that intent names the next screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building the activity from that same intent keeps its extras. visible() attaches the
        // window so the decor view is laid out with a size to draw.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().visible().get();

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + screen.getTitle());
        View root = screen.getWindow().getDecorView();
        printTexts(root);

        // The bitmap matches the root view's laid-out size, so the whole window is captured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible, and everything under it, is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint, so empty input fields still print what they
            // ask for.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
