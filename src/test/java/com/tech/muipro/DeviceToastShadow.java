package com.tech.muipro;

import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast throws on setText(null), where a device's text view simply shows nothing; the points app's
 * splash toasts an extra that a tap on its icon doesn't set.
 */
@Implements(Toast.class)
public class DeviceToastShadow extends ShadowToast {

    @Implementation
    @Override
    protected void setText(CharSequence text) {
        super.setText(text == null ? "" : text);
    }
}
