/*
 * Connects the meet screen's layout to MeetMainVM by hand. The constructor finds each view once,
 * and setVm wires click listeners and LiveData observers that push the model's state onto those
 * views. The lifecycle owner must be set first, because the observers attach to it. The
 * ViewDataBinding hooks below stay empty, since no update goes through generated bindings.
 */
package com.android.lesdo.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.android.braberio.meet.MeetMainVM;
import com.android.lesdo.R;
import com.android.lesdo.meet.vi.MeetRecyclerView;

/**
 * Binding of R.layout.meet_main_activity, written by hand in its plainest form: the views
 * MeetMainActivity reads, and the screen state of {@link MeetMainVM} shown on them once
 * {@link #setVm} is given (after {@code setLifecycleOwner}): the catch and skip buttons, the
 * catches left, the empty state and the retry after a failed load.
 */
public class MeetMainActivityBinding extends ViewDataBinding {
    @NonNull public final FrameLayout particleContainer;
    @NonNull public final MeetRecyclerView meetList;
    @NonNull public final View guideButton;
    @NonNull public final View selectButton;
    @NonNull public final View catchButton;
    @NonNull public final View skipButton;
    @NonNull public final TextView meetCountText;
    @NonNull public final TextView emptyText;
    @NonNull public final View reloadButton;
    /**
     * Holds the last model given to setVm, null included; getVm returns it.
     */
    @Nullable protected MeetMainVM mVm;

    public MeetMainActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        particleContainer = root.findViewById(R.id.particle_container);
        meetList = root.findViewById(R.id.meet_list);
        guideButton = root.findViewById(R.id.guide_button);
        selectButton = root.findViewById(R.id.select_button);
        catchButton = root.findViewById(R.id.catch_button);
        skipButton = root.findViewById(R.id.skip_button);
        meetCountText = root.findViewById(R.id.meet_count);
        emptyText = root.findViewById(R.id.meet_empty);
        reloadButton = root.findViewById(R.id.meet_reload);
        // Clears the root's tag before setRootTag stores this binding on the root.
        root.setTag(null);
        setRootTag(root);
    }

    public void setVm(@Nullable MeetMainVM vm) {
        mVm = vm;
        LifecycleOwner owner = getLifecycleOwner();
        // Without a model or a lifecycle owner, this call only stores the model and wires nothing;
        // each call that has both attaches another set of observers.
        if (vm == null || owner == null) return;
        catchButton.setOnClickListener(v -> vm.catchCurrent());
        skipButton.setOnClickListener(v -> vm.nextPageAction());
        reloadButton.setOnClickListener(v -> vm.reload());
        vm.getMeetCount().observe(owner, n -> meetCountText.setText(
                meetCountText.getResources().getString(R.string.meet_catch_left, n == null ? 0 : n)));
        vm.getHasSelect().observe(owner, has -> selectButton.setSelected(has != null && has));
        // Only true shows the retry button; false or null hides it with GONE, which frees its
        // space.
        vm.getShowCatch().observe(owner, fail -> reloadButton.setVisibility(fail != null && fail ? View.VISIBLE : View.GONE));
        vm.getLoad().observe(owner, status -> {
            // The empty and guide states both show the empty text; any other status, or null,
            // shows the list.
            boolean empty = status != null && (status == MeetMainVM.STATUS_EMPTY || status == MeetMainVM.STATUS_GUIDE);
            emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the list's size while it is hidden, so the layout
            // does not collapse when the empty text appears.
            meetList.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        });
    }

    @Nullable
    public MeetMainVM getVm() {
        return mVm;
    }

    /**
     * Returns false for every variable id, because the model is set only through setVm.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
