/*
 * Tests for MoneyWidgetProvider that store snapshots with pushAll, place widgets through
 * Robolectric's ShadowAppWidgetManager, and inspect the rendered view: its texts, visibility, text
 * colours, background and the intents its taps start. Placing a widget runs onUpdate, so a new
 * widget shows whatever snapshot is stored at that moment. That is why each test pushes before it
 * places.
 */
package com.velmefen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class MoneyWidgetProviderTest {

    /**
     * Flat JSON with hasData, the light theme and three label/value pairs; the values are
     * preformatted strings that the widget must show unchanged.
     */
    static final String SNAPSHOT = "{\"hasData\":true,\"theme\":\"light\",\"balanceLabel\":\"Balance\","
            + "\"balance\":\"12,400\",\"todayLabel\":\"Today\",\"today\":\"-350\","
            + "\"netLabel\":\"This month\",\"net\":\"+2,100\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Places a widget: Robolectric's AppWidgetManager calls onUpdate for it. */
    private View place() {
        return widgets.getViewFor(widgets.createWidget(MoneyWidgetProvider.class, R.layout.money_widget));
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static boolean showsData(View widget) {
        int data = widget.findViewById(R.id.widget_data).getVisibility();
        int placeholder = widget.findViewById(R.id.widget_placeholder).getVisibility();
        // Data and placeholder must be mutually exclusive: the placeholder is GONE when data is
        // VISIBLE and VISIBLE otherwise, so the returned flag describes both.
        assertEquals(data == View.VISIBLE ? View.GONE : View.VISIBLE, placeholder);
        return data == View.VISIBLE;
    }

    private static int color(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void placedWidgetShowsTheStoredSnapshot() {
        MoneyWidgetProvider.pushAll(app, SNAPSHOT);
        View w = place();
        assertTrue(showsData(w));
        assertEquals("Balance", text(w, R.id.widget_balance_label));
        assertEquals("12,400", text(w, R.id.widget_balance));
        assertEquals("Today", text(w, R.id.widget_today_label));
        assertEquals("-350", text(w, R.id.widget_today));
        assertEquals("This month", text(w, R.id.widget_net_label));
        assertEquals("+2,100", text(w, R.id.widget_net));
    }

    @Test
    public void pushAllStoresTheSnapshotAndRedrawsEveryPlacedWidget() {
        // Both widgets exist before any snapshot is stored, so their texts can only come from
        // pushAll redrawing every placed widget.
        int[] ids = widgets.createWidgets(MoneyWidgetProvider.class, R.layout.money_widget, 2);
        MoneyWidgetProvider.pushAll(app, SNAPSHOT);
        for (int id : ids) assertEquals("12,400", text(widgets.getViewFor(id), R.id.widget_balance));
        // Mode 0 is MODE_PRIVATE; the raw string must be stored unchanged under KEY_SNAPSHOT.
        assertEquals(SNAPSHOT, app.getSharedPreferences(MoneyWidgetProvider.PREFS, 0)
                .getString(MoneyWidgetProvider.KEY_SNAPSHOT, null));
    }

    @Test
    public void addOpensQuickAddAndTheRestOpensTheApp() {
        // No snapshot is pushed, so the tap targets are expected even with no stored snapshot.
        View w = place();
        w.findViewById(R.id.widget_add).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // intent from the body tap.
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("add", add.getStringExtra("mw_open"));

        w.findViewById(R.id.widget_body).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Only the add button's intent carries the mw_open extra, with the value add.
        assertNull(open.getStringExtra("mw_open"));
    }

    @Test
    public void onlyTheLightThemeSetsTheLightPalette() {
        MoneyWidgetProvider.pushAll(app, SNAPSHOT);
        View light = place();
        assertEquals(0xFF15803D, color(light, R.id.widget_brand));
        assertEquals(0xFFDC2626, color(light, R.id.widget_today));
        // The light background is some drawable other than a plain ColorDrawable.
        assertFalse(light.findViewById(R.id.widget_body).getBackground() instanceof ColorDrawable);

        // An explicit dark theme and a missing theme key must both give the dark palette, so only
        // the value light switches to the light one.
        for (String theme : new String[] {",\"theme\":\"dark\"", ""}) {
            MoneyWidgetProvider.pushAll(app, "{\"hasData\":true" + theme + "}");
            View w = place();
            assertEquals(0xFF4ADE80, color(w, R.id.widget_brand));
            assertEquals(0xFFF87171, color(w, R.id.widget_today));
            // In the dark palette the body background is a plain ColorDrawable of 0xFF0F172A.
            assertEquals(0xFF0F172A, ((ColorDrawable) w.findViewById(R.id.widget_body).getBackground()).getColor());
        }
    }

    @Test
    public void noEmptyFalseOrBadSnapshotShowsThePlaceholder() {
        // Four ways to have no data: no snapshot, an empty string, hasData false even beside a
        // value, and truncated JSON.
        for (String json : new String[] {null, "", "{\"hasData\":false,\"balance\":\"1\"}", "{\"hasData\":true,"}) {
            // The good snapshot stored first is replaced, or for null and "" removed, so the newly
            // placed widget's onUpdate reads this one or none.
            MoneyWidgetProvider.pushAll(app, SNAPSHOT);
            MoneyWidgetProvider.pushAll(app, json);
            // The JSON doubles as the failure message, so a failing assertion names its case; for
            // null the message is absent.
            assertFalse(json, showsData(place()));
        }
    }
}
