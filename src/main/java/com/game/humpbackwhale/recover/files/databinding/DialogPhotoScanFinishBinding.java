/*
 * Holds the message text, close button and native ad template view of the dialog_photo_scan_finish
 * layout, each looked up once from the root.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.game.humpbackwhale.recover.files.R;
import com.google.android.ads.nativetemplates.TemplateView;

public class DialogPhotoScanFinishBinding extends PlainBinding {
    public final TextView tvMessage;
    public final Button btnClose;
    public final TemplateView nativeAdContainer;

    public DialogPhotoScanFinishBinding(DataBindingComponent component, View root) {
        super(component, root);
        // findViewById gives null for an id missing from the layout, and that null stays in the
        // final field.
        tvMessage = root.findViewById(R.id.tv_message);
        btnClose = root.findViewById(R.id.btn_close);
        nativeAdContainer = root.findViewById(R.id.native_ad_container);
    }
}
