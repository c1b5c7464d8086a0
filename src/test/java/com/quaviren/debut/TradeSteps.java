package com.quaviren.debut;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviren.debut.activity.InputDealPasswordActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the trading tests, taken as a user takes them. */
public final class TradeSteps {

    private TradeSteps() {
    }

    /** Lays the screen out at phone size, so that lists bind their rows. */
    public static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of one view of a list's row, after laying the screen out. */
    public static String row(Activity screen, RecyclerView list, int position, int id) {
        layout(screen);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : text(holder.itemView, id);
    }

    /** Types the deal password into the screen that the host opened for it. */
    public static void enterDealPassword(Activity host, String password) throws Exception {
        final Intent[] asked = new Intent[1];
        AppTestCase.waitUntil(() -> (asked[0] = shadowOf(host).getNextStartedActivity()) != null
                && asked[0].getComponent() != null
                && asked[0].getComponent().getClassName().equals(InputDealPasswordActivity.class.getName()));
        Activity input = Robolectric.buildActivity(InputDealPasswordActivity.class, asked[0]).setup().get();
        ((EditText) input.findViewById(R.id.inputDealPassword_password)).setText(password);
    }
}
