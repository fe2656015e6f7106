package com.welvenex.bus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a person sees: the rows of a list, once the app's background work has landed.
 */
public final class Screen {

    /** Runs the main looper while background tasks finish, until done or ten seconds pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds, whose 10 ms real sleeps make the ten seconds; the sleep gives worker
        // threads real time, while idleFor runs the queued main-looper tasks.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Each shown row of the list, its visible texts joined by " | ". */
    public static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * A TextView gives its text even when empty; any other view that is no ViewGroup gives "".
     */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // Hidden children and children with no text are skipped, so no empty parts sit between
            // separators.
            if (child.getVisibility() == View.VISIBLE && !text(child).isEmpty()) {
                texts.add(text(child));
            }
        }
        return String.join(" | ", texts);
    }
}
