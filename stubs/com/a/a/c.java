package com.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * Stand-in for the dialog library's dialog (an obfuscated copy that no registry serves), written
 * from its callers: a framework Dialog with the builder's title, its single-choice list or custom
 * view (inside a ScrollView when asked) and its positive button. Choosing a row and pressing the
 * button call their callbacks, then close the dialog.
 */
public class c extends Dialog {

    c(g builder) {
        super(builder.context);
        Context context = getContext();
        setTitle(builder.title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        if (builder.items != null) {
            ListView list = new ListView(context);
            list.setId(android.R.id.list);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, builder.items));
            list.setItemChecked(builder.selectedIndex, true);
            list.setOnItemClickListener((parent, view, position, id) -> {
                builder.listCallback.a(this, position);
                dismiss();
            });
            layout.addView(list);
        } else {
            View content = LayoutInflater.from(context).inflate(builder.layout, null);
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(context);
                scrollView.addView(content);
                content = scrollView;
            }
            layout.addView(content);
        }

        if (builder.positiveText != null) {
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setText(builder.positiveText);
            button.setBackgroundResource(builder.buttonBackground);
            button.setOnClickListener(view -> {
                if (builder.buttonCallback != null) {
                    builder.buttonCallback.a(this);
                }
                dismiss();
            });
            layout.addView(button);
        }
        setContentView(layout);
    }
}
