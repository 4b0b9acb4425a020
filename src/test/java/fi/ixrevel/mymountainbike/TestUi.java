/*
 * Gives the tests one shared set of user actions under Robolectric: tapping views, rows and
 * toolbar actions, answering dialogs, and following the intent a screen starts into a fully set-up
 * next activity. Taps, row clicks, button presses, menu actions and section changes run the main
 * looper afterwards, so posted work has finished before a test reads the screen. The flow helpers
 * build on each other: launch starts the splash, firstRun fills the first-run form and opens the
 * main screen, section switches tabs, and openSetup goes through the setup tab to a calculator.
 */
package fi.ixrevel.mymountainbike;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fi.ixrevel.mymountainbike.main.MainActivity;
import fi.ixrevel.mymountainbike.startscreen.SplashScreenActivty;
import fi.ixrevel.mymountainbike.startscreen.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the screens: taps, dialogs, menus, and following the screen that opens. */
public final class TestUi {

    private TestUi() {
    }

    public static void idle() {
        // Runs the tasks that are due on the main looper, including ones posted by the handlers
        // just invoked; without it, an assertion can read the screen before those tasks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Starts the screen that the given one opened last, as Android would. */
    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // followed once; with none queued, the null intent fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built with the very intent that started it, so its extras reach
        // onCreate, and setup takes it through create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return start(from, expected).get();
    }

    /** A fresh install: the launcher's splash, the first-run screen, filled in, then the main screen. */
    public static ActivityController<MainActivity> firstRun(String bikeName, String weight, boolean imperial) {
        // A clean preference store makes the splash route to the first-run screen; start fails on
        // any other target.
        StartActivity start = next(launch(), StartActivity.class);
        type(start, R.id.input_bike_name, bikeName);
        type(start, R.id.input_weight, weight);
        ((Switch) start.findViewById(R.id.imperialSwitch)).setChecked(imperial);
        start.onStartButtonClick(null);
        // Valid input must have queued MainActivity, or start fails.
        return start(start, MainActivity.class);
    }

    /** Picks a section in the main screen's bottom navigation and returns the fragment shown. */
    public static Fragment section(MainActivity main, int navigationId) {
        ((BottomNavigationView) main.findViewById(R.id.main_navigation)).setSelectedItemId(navigationId);
        // Idling lets any posted fragment transaction run before shown looks up the container.
        idle();
        return shown(main);
    }

    /** Taps a row of the setup section and starts the calculator that it opens. */
    public static <T extends Activity> ActivityController<T> openSetup(MainActivity main, int row, Class<T> expected) {
        ListView list = ((ListFragment) section(main, R.id.navigation_setup)).getListView();
        clickRow(list, row);
        // The setup list's click starts the calculator through the host activity, so the intent is
        // read from main.
        return start(main, expected);
    }

    public static Fragment shown(MainActivity main) {
        // Returns whatever fragment sits in the main content container, or null if there is none.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    public static Activity launch() {
        return Robolectric.buildActivity(SplashScreenActivty.class).setup().get();
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static AlertDialog alert() {
        // Casts the newest dialog; a date picker or any other dialog that is not an AppCompat
        // AlertDialog throws ClassCastException here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(int which) {
        // The argument is one of the DialogInterface.BUTTON_ constants; getButton returns null for
        // a button the dialog lacks.
        alert().getButton(which).performClick();
        idle();
    }

    public static void positive() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The text field that a dialog was built with. */
    public static EditText dialogField() {
        // Searches the dialog's whole window, since a view set on the builder is nested inside the
        // dialog's own layout.
        return findEditText(alert().getWindow().getDecorView());
    }

    /**
     * Goes depth-first over children in index order, so the first EditText found wins, and returns
     * null when the tree holds none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the dialog's field and presses its positive button; the field is returned. */
    public static EditText answer(String text) {
        // A dialog without a text field makes this throw NullPointerException at setText.
        EditText field = dialogField();
        field.setText(text);
        positive();
        return field;
    }

    public static void chooseInDialog(int position) {
        clickRow(alert().getListView(), position);
    }

    public static void clickRow(ListView list, int position) {
        // Builds a fresh row view from the adapter, with no view to reuse, and passes the
        // adapter's id, so the click listener gets the arguments a real tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    public static boolean longClickRow(ListView list, int position) {
        // Calls the long-click listener directly rather than through the view and returns whether
        // it consumed the event; a list with no such listener throws NullPointerException.
        boolean handled = list.getOnItemLongClickListener().onItemLongClick(list,
                list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
        return handled;
    }

    /** Picks a toolbar action as the user would, through the menu that the screen built. */
    public static void action(Activity activity, int itemId) {
        // Dispatches the item as if it were chosen from the menu; flags 0 asks for no special
        // behaviour.
        toolbar(activity).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    public static boolean actionVisible(Activity activity, int itemId) {
        return toolbar(activity).getMenu().findItem(itemId).isVisible();
    }

    public static Toolbar toolbar(Activity activity) {
        // Idles first so that a menu rebuilt after invalidation is in place before the caller
        // reads it.
        idle();
        return activity.findViewById(R.id.toolbar);
    }
}
