/*
 * Extends ProActivityBase to wire the go-pro screen's two buttons once its layout is in place.
 * onCreate installs lifecycleHelper as the active notifier while the base onCreate runs, then
 * restores the previous one. Each setContentView overload then notifies lifecycleHelper, which
 * calls onViewChanged to attach the back and purchase click listeners.
 */
package com.TorvaTec.Football.Activities;

import android.os.Bundle;
import android.view.View;

import com.TorvaTec.Football.Pro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class activityGoPro_ extends ProActivityBase implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    private void attachLifecycle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public View findViewById(int id) { return super.findViewById(id); }

    @Override
    public void onViewChanged(HasViews root) {
        View backButton = root.findViewById(R.id.goprobutton2);
        // The null checks let a layout leave out either button without failing.
        if (backButton != null) {
            backButton.setOnClickListener(new GoProBackClickListener(this));
        }
        View purchaseButton = root.findViewById(R.id.goprobutton1);
        if (purchaseButton != null) {
            purchaseButton.setOnClickListener(new GoProPurchaseClickListener(this));
        }
    }

    // onCreate
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in lifecycleHelper around super.onCreate makes the registration in
        // attachLifecycle land on this activity's notifier. Restoring previous afterwards leaves
        // the outer notifier as it was.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(lifecycleHelper);
        attachLifecycle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is set last, so the listeners exist only after this call has triggered
        // onViewChanged.
        setContentView(R.layout.go_pro);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        lifecycleHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper.notifyViewChanged(this);
    }
}
