// Stand-in for the native ad templates (an ad renderer, not rebuilt here): only the members this app calls.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    private ColorDrawable mainBackgroundColor;

    public static class Builder {
        private final NativeTemplateStyle styles = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable background) {
            styles.mainBackgroundColor = background;
            return this;
        }

        public NativeTemplateStyle build() {
            return styles;
        }
    }
}
