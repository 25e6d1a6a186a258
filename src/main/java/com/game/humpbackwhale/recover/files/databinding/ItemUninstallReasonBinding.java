/*
 * Holds the container layout and text view of one uninstall reason row, each found by id when the
 * binding is built.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.game.humpbackwhale.recover.files.R;

public class ItemUninstallReasonBinding extends PlainBinding {
    public final LinearLayout layoutReason;
    public final TextView tvReason;

    public ItemUninstallReasonBinding(DataBindingComponent component, View root) {
        super(component, root);
        // Either field is null if its id is missing from the inflated row.
        layoutReason = root.findViewById(R.id.layout_reason);
        tvReason = root.findViewById(R.id.tv_reason);
    }
}
