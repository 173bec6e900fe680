/*
 * Drives the real settings screen under Robolectric. It opens SettingsActivity, clicks preference
 * rows to open their MaterialDialogs, taps items in the colour grid with touch events and checks
 * what lands in the gameoflife_lwp preferences. The main Looper is paused, so after every action
 * idle runs the posted work, such as LoadColorsTask's result and the selection update that it
 * posts. In these tests row 0 is the live colour picker and row 3 is the grid type list.
 */
package com.quaneto.conway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaneto.conway.animation.ColorAnimationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    SettingsActivity activity;
    ListView list;
    SharedPreferences prefs;

    @Before
    public void open() {
        // LoadColorsTask then runs its background part at once; its result still comes through the Looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setupActivity takes the activity through create, start, resume and visible, so the list
        // is laid out.
        activity = Robolectric.setupActivity(SettingsActivity.class);
        list = activity.getListView();
        // Mode 0 is MODE_PRIVATE, and the name matches the one SettingsActivity sets, so the test
        // reads the same file.
        prefs = activity.getSharedPreferences("gameoflife_lwp", 0);
    }

    // Lets the views lay out and bind.
    static void idle() {
        // Running the tasks due within 100 ms covers the posted layout, binding and
        // updateSelection steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    MaterialDialog click(int row) {
        shadowOf(list).performItemClick(row);
        idle();
        // The latest dialog is the one that the row click just opened.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void tap(RecyclerView recyclerView, int position) {
        // The child index is used as the position, which holds while the grid starts at item 0 and
        // lays out its children in order.
        View item = recyclerView.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // RecyclerTouchListener acts only on the lift, but the press is sent first so the
        // RecyclerView sees a whole gesture.
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void wallpaperNamesTheSettingsActivity() throws Exception {
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(activity.getPackageName());
        // get(0) takes the first wallpaper service declared in the package, and WallpaperInfo
        // reads its meta-data, including the settings activity named there.
        ResolveInfo service = activity.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).get(0);
        assertEquals(SettingsActivity.class.getName(), new WallpaperInfo(activity, service).getSettingsActivity());
    }

    @Test
    public void colourIsChosenFromASwatchAndSaved() {
        MaterialDialog dialog = click(0);
        RecyclerView swatches = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        View back = dialog.findViewById(R.id.back_button);
        assertEquals(ColorAnimationUtils.SWATCH_COUNT, swatches.getChildCount());
        // The default swatch of the live colour is marked.
        assertTrue(swatches.getChildAt(6).findViewById(R.id.patch).isSelected());

        // Tapping swatch 3 switches the grid to its colours and shows the back button; back
        // returns to the swatches.
        tap(swatches, 3);
        assertEquals(ColorAnimationUtils.COLORS_PER_SWATCH, swatches.getChildCount());
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        idle();
        assertEquals(ColorAnimationUtils.SWATCH_COUNT, swatches.getChildCount());

        // Swatch 0 is opened and its colour 5 is picked, which saves the pair, closes the dialog
        // and recolours the row.
        tap(swatches, 0);
        tap(swatches, 5);
        assertEquals(0, prefs.getInt("pref_appearance_live_color_swatch", -1));
        assertEquals(5, prefs.getInt("pref_appearance_live_color", -1));
        assertFalse(dialog.isShowing());
        ColorPickerPatchView rowPatch = list.getChildAt(0).findViewById(R.id.patch);
        // getColor(0, 5) is hue 0, saturation 0.8 and value 0.5.
        assertEquals(ColorAnimationUtils.getColor(0, 5), rowPatch.getColor());
        // Binding the row again shows the saved colour, also from the first swatch.
        activity.getPreferenceScreen().bind(list);
        idle();
        rowPatch = list.getChildAt(0).findViewById(R.id.patch);
        assertEquals(ColorAnimationUtils.getColor(0, 5), rowPatch.getColor());
    }

    @Test
    public void multiSelectOkStoresToggledPositions() {
        // A picker built with multiSelect set to true. Order -1 puts it before the other rows, so
        // it becomes row 0 once the screen is bound again.
        ColorPickerPreference preference = new ColorPickerPreference(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.multiSelect, "true").build());
        preference.setKey("pref_multi");
        preference.setTitle("Multi");
        preference.setOrder(-1);
        activity.getPreferenceScreen().addPreference(preference);
        activity.getPreferenceScreen().bind(list);
        idle();

        MaterialDialog dialog = click(0);
        RecyclerView swatches = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        // Each tap toggles that position, and OK then stores the set as it stands, as position
        // Strings.
        tap(swatches, 2);
        tap(swatches, 17);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(new HashSet<>(Arrays.asList("0", "2")), prefs.getStringSet("pref_multi", null));
    }

    @Test
    public void listChecksStoredElseDefaultRowAndStoresChoice() {
        MaterialDialog dialog = click(3);
        // Nothing is stored yet, so the checked row is the one for the default value.
        assertEquals(0, dialog.getSelectedIndex());
        // Choosing the second row and pressing OK stores its entryValues item.
        dialog.getRecyclerView().getChildAt(1).performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("1", prefs.getString("pref_appearance_grid_type", null));

        // Reopening the dialog checks the row of the stored value.
        assertEquals(1, click(3).getSelectedIndex());
    }
}
