/*
 * A settings entry showing a color patch that opens a dialog with a four-column grid of patches.
 * In single mode it stores a swatch index and a color index as ints under `key + "_swatch"` and
 * `key`. In multi-select mode it stores a string set of grid positions under `key`. `onBindView`
 * loads the stored values into the row's patch, which must exist from `onCreateView`. `onClick`
 * builds the dialog, fills the recycler from `swatches` and starts `LoadColorsTask`. The
 * package-private fields are shared state for the listener classes, and `updateSelection` marks
 * the saved patches.
 */
package com.quaneto.conway;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaneto.conway.animation.ColorAnimationUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ColorPickerPreference extends Preference {
    int selectionMode = 0; // 0 = choosing swatch, 1 = choosing color.
    String dialogTitle;

    int savedSwatch = -1;
    int savedColor = -1;
    int selectedColor = -1;
    boolean multiSelect = false;
    private int defaultSwatch = 0;
    private int defaultColor = 0;
    Context context;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    SwatchAdapter adapter;
    ArrayList swatches;
    ArrayList selectedColors;
    private ArrayList colorList;
    ColorPickerPatchView patchView;
    Button backButton;
    MaterialDialog dialog;
    BaseApp colorStore;

    public ColorPickerPreference(Context _context, AttributeSet attributeSet) {
        super(_context, attributeSet);
        context = _context;
        colorStore = new BaseApp(context);

        // Attribute indexes 0, 1 and 2 give `multiSelect`, `defaultSwatch` and `defaultColor`; the
        // array is recycled in `finally` even if a read throws.
        TypedArray typedArray = _context.getTheme().obtainStyledAttributes(attributeSet, StyleableAttributes.ColorPickerPreference, 0, 0);

        try {
            multiSelect = typedArray.getBoolean(0, false);
            defaultSwatch = typedArray.getInteger(1, 0);
            defaultColor = typedArray.getInteger(2, 0);
        } finally {
            typedArray.recycle();
        }
        swatches = new ArrayList<>();
        selectedColors = new ArrayList<>();
        colorList = new ArrayList<>();

    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Called when the preference is created in the settings list.

        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.color_picker_preference_widget, parent, false);
        patchView = view.findViewById(R.id.patch);
        return view;
    }


    @Override
    public void onBindView(View view) {
        // Called when the widget is bound to its view.
        super.onBindView(view);

        if (swatches == null) {
            swatches = new ArrayList<>();
        }
        // Multi-select leaves `savedSwatch` and `savedColor` at -1, so the row patch then shows
        // the default pair.
        if (multiSelect) {
            Set s = loadColors();
            selectedColors.clear();
            selectedColors.addAll(s);
            Log.d("ColorPicker", "Loading colors " + selectedColors);
        } else {
            savedSwatch = getSavedSwatch();
            savedColor = getSavedColor();

            if (savedSwatch == -1) {
                savedSwatch = defaultSwatch;
            }
            if (savedColor == -1) {
                savedColor = defaultColor;
            }
            Log.d("ColorPicker", "Loading color " + savedColor + " from swatch " + savedSwatch);
        }

        // The saved pair is shown only when neither value is negative. Otherwise the defaults are
        // shown.
        if (savedSwatch >= 0 && savedColor >= 0) {
            // Computes the patch color from the swatch and color indexes.
            patchView.color = ColorAnimationUtils.getColor(savedSwatch, savedColor);
        } else {
            patchView.color = ColorAnimationUtils.getColor(defaultSwatch, defaultColor);
        }

        // Position 0 gives a zero start delay; selecting the patch makes the next `onDraw` start
        // its ring sweep.
        patchView.animateIn(0);
        patchView.setSelected(true);
    }

    @Override
    public void onClick() {
        // Called when the widget is clicked in the preference list.
        dialogTitle = (String) getTitle();

        // Only multi-select mode gets an OK label; the choice is handled by
        // `DialogButtonListener`.
        String okText = multiSelect ? "OK" : null;

        dialog = new MaterialDialog.Builder(context)
                .title(dialogTitle)
                .customView(R.layout.color_picker, true)
                .positiveText(okText)
                .btnSelector(R.drawable.dialog_button_selector)
                .onPositive(new DialogButtonListener(this))
                .build();
        dialog.show();

        // The recycler and back button are looked up only after `show()`, and both must be set up
        // before `LoadColorsTask` starts.
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        setupRecycler(recyclerView);

        backButton = (Button) dialog.findViewById(R.id.back_button);
        backButton.setOnClickListener(new BackButtonListener(this));

        // Each opening starts in swatch-choosing mode; `selectedColor` is compared with
        // `savedSwatch` in `updateSelection`.
        selectionMode = 0;
        selectedColor = -1;

        new LoadColorsTask(this).execute(0);

    }

    final void updateSelection() {

        if (multiSelect) {
            for (String key : (ArrayList<String>) selectedColors) {
                // Each stored string is parsed as a child index; a non-numeric entry makes
                // `Integer.valueOf` throw.
                int pos = Integer.valueOf(key);
                // `getChildAt` indexes the recycler's current child views, and a missing child is
                // only logged.
                FrameLayout frame = (FrameLayout) recyclerView.getChildAt(pos);
                if (frame != null) {
                    ColorPickerPatchView patch = frame.findViewById(R.id.patch);
                    patch.setSelected(true);
                    patch.invalidate();
                } else {
                    Log.e("ColorPicker", "Error updating selection: frame=null");
                }
            }
        } else {
            int selected = selectionMode == 0 ? savedSwatch : savedColor;

            // Example: with saved swatch 2 and color 5, viewing swatch 2 selects child 5, while
            // viewing swatch 3 only logs.
            if (selectionMode == 1 && selectedColor != savedSwatch) {
                Log.d("ColorPicker", "Current colour is not in visible swatch.");
            } else {
                FrameLayout frame = (FrameLayout) recyclerView.getChildAt(selected);
                if (frame != null) {
                    ColorPickerPatchView patch = frame.findViewById(R.id.patch);
                    patch.setSelected(true);
                    patch.invalidate();
                } else {
                    Log.e("ColorPicker", "Error updating selection: frame=null for child at " + selected);
                }
            }
        }

    }

    final void saveSwatchColor(int swatch, int color) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // The swatch index and color index go under two keys, written asynchronously by `apply()`.
        editor.putInt(getKey() + "_swatch", swatch);
        editor.putInt(getKey(), color);
        editor.apply();
        Log.d("ColorPicker", "Saved color at position " + color + " in swatch " + swatch);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        // Four columns matches the `position%4` stagger used by each patch.
        layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SwatchAdapter(swatches);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this));
    }

    final void saveColors(Set colours) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putStringSet(getKey(), colours);
        editor.apply();
        Log.d("ColorPicker", "Saved colors: " + colours.toString());
    }

    private int getSavedSwatch() {
        return getSharedPreferences().getInt(getKey() + "_swatch", -1);
    }

    private int getSavedColor() {
        return getSharedPreferences().getInt(getKey(), -1);
    }

    private Set loadColors() {
        // The stored set is copied before it is changed. An empty or missing set falls back to the
        // two positions "0" and "17".
        Set s = new HashSet<>(getSharedPreferences().getStringSet(getKey(), new HashSet<>()));
        if (s.size() == 0) {
            s.add("0");
            s.add("17");
        }
        return s;
    }

}
