/*
 * Holds the content text, action button and icon views of one uninstall problem row, each found
 * once by id under the row's root.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.game.humpbackwhale.recover.files.R;

public class ItemUninstallProblemBinding extends PlainBinding {
    public final TextView tvContent;
    public final Button btnAction;
    public final ImageView ivIcon;

    public ItemUninstallProblemBinding(DataBindingComponent component, View root) {
        // super runs first, so the root is tagged with this binding before the fields are filled.
        super(component, root);
        tvContent = root.findViewById(R.id.tv_content);
        btnAction = root.findViewById(R.id.btn_action);
        ivIcon = root.findViewById(R.id.iv_icon);
    }
}
