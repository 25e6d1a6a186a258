// Stand-in for the native ad templates (an ad renderer, not rebuilt here): only the members this app calls.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-screen template; in this stand-in it behaves as TemplateView does.
 */
public class TemplateFullView extends TemplateView {
    public TemplateFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
