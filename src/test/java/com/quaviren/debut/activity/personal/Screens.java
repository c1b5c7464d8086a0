package com.quaviren.debut.activity.personal;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the certification and profile tests, taken as a user takes them. */
final class Screens {

    interface Step {
        void on(Activity screen) throws Exception;
    }

    private Screens() {
    }

    /**
     * Opens the screen the caller last started for a result, takes the step on it and hands the
     * result it finishes with back to the caller.
     */
    static void answer(Activity caller, Step step) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no screen was started for a result", started);
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, started.intent).setup().get();
        step.on(screen);
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** A folder holding one image, offered by the image picker. */
    static File pictureFolder(String name) throws Exception {
        File folder = Files.createTempDirectory("pictures").toFile();
        try (InputStream in = Screens.class.getResourceAsStream("/img/avatar1.png");
             OutputStream out = new FileOutputStream(new File(folder, name))) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        ImagePicker.getInstance().setImageFolder(folder);
        return folder;
    }

    /** Taps the caller's view, then the picker's first image. */
    static void pickImage(Activity caller, int viewId) throws Exception {
        pickImage(caller, caller.findViewById(viewId));
    }

    /** Taps the view, then the picker's first image. */
    static void pickImage(Activity caller, View tapped) throws Exception {
        tapped.performClick();
        answer(caller, screen -> {
            ViewGroup content = screen.findViewById(android.R.id.content);
            ((AdapterView<?>) content.getChildAt(0)).performItemClick(null, 0, 0);
        });
    }

    /** Taps the row of the list that shows the text (rows that take their own taps, as SelectActivity's). */
    static void tapRow(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row instanceof TextView ? ((TextView) row).getText().toString().equals(text) : find(row, text) != null) {
                if (!row.performClick()) list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the choice of the dialog shown last. */
    static void choose(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** Measures and lays out the screen, so that its lists make their rows. */
    static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
    }

    /** The row at the position of a list of the screen, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout((Activity) list.getContext());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row of the list that shows the text. */
    static void tapItem(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View found = find(row(list, i), text);
            if (found != null) {
                found.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
