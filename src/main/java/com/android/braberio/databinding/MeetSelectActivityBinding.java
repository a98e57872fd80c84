/*
 * Looks up the meet filter screen's views once from the root and wires them to MeetSelectVM by
 * hand in setVm, leaving the data-binding hooks inert. The distance switch and the view model's
 * distance LiveData follow each other both ways. A check in the switch listener stops the two from
 * echoing each other.
 */
package com.android.braberio.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.android.braberio.R;
import com.android.braberio.meet.MeetSelectVM;
import com.android.braberio.meet.vi.AgeRangeBar;

/**
 * Binding of R.layout.meet_select_activity, written by hand in its plainest form: the views
 * MeetSelectActivity reads, the clear button and the distance switch bound to
 * {@link MeetSelectVM} once {@link #setVm} is given (after {@code setLifecycleOwner}).
 */
public class MeetSelectActivityBinding extends ViewDataBinding {
    @NonNull public final TextView ageSelectRes;
    @NonNull public final AgeRangeBar ageRangeBar;
    @NonNull public final View okButton;
    @NonNull public final View clearButton;
    @NonNull public final CompoundButton distanceSwitch;
    @Nullable protected MeetSelectVM mVm;

    public MeetSelectActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable local fields are passed, since nothing is tracked through onFieldChange.
        super(bindingComponent, root, 0);
        ageSelectRes = root.findViewById(R.id.age_select_res);
        ageRangeBar = root.findViewById(R.id.age_range_bar);
        okButton = root.findViewById(R.id.ok_button);
        clearButton = root.findViewById(R.id.clear_button);
        distanceSwitch = root.findViewById(R.id.distance_switch);
        // setRootTag stores this binding on the root, so it can be found again from the view.
        root.setTag(null);
        setRootTag(root);
    }

    public void setVm(@Nullable MeetSelectVM vm) {
        mVm = vm;
        LifecycleOwner owner = getLifecycleOwner();
        // Without a lifecycle owner the LiveData cannot be observed, so a vm set before
        // setLifecycleOwner is stored but nothing is wired. Calling setVm again adds a second
        // observer.
        if (vm == null || owner == null) return;
        clearButton.setOnClickListener(v -> vm.clearSelect());
        // A null distance shows as off.
        vm.getDistance().observe(owner, on -> distanceSwitch.setChecked(on != null && on));
        distanceSwitch.setOnCheckedChangeListener((b, checked) -> {
            // setChecked from the observer fires this listener too; the equality check stops it
            // from writing the same value back, so the two never loop.
            if (!Boolean.valueOf(checked).equals(vm.getDistance().getValue())) vm.getDistance().setValue(checked);
        });
    }

    @Nullable
    public MeetSelectVM getVm() {
        return mVm;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, because the variable is set only through setVm.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
