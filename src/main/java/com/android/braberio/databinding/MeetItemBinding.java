/*
 * Binds the meet_item layout to one MeetItem value and gives typed access to its views. The views
 * are looked up once and handed to the constructor; the concrete subclass then copies data from
 * meetItem into them. The static inflate and bind methods create or attach a binding. The methods
 * without a component argument pass DataBindingUtil's default component on to the overloads that
 * take one.
 */
package com.android.braberio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.braberio.R;
import com.android.braberio.meet.vi.MeetTagFlowLayout;
import com.android.lesdo.meet.vo.MeetItem;
import com.android.lesdo.view.RoundImageView;

/**
 * Every view field is final and set only in the constructor, so a binding instance stays tied to
 * one inflated view tree.
 */
public abstract class MeetItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout infoGroup;

  @NonNull
  public final ImageView catchInfoIcon;

  @NonNull
  public final ImageView signIcon;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView nameAge;

  @NonNull
  public final ImageView cardSex;

  @NonNull
  public final MeetTagFlowLayout meetTags;

  @NonNull
  public final RoundImageView picOne;

  @NonNull
  public final RoundImageView picTwo;

  @NonNull
  public final RoundImageView picThree;

  @NonNull
  public final TextView plusPicNumText;

  @NonNull
  public final ConstraintLayout photoGroup;

  @NonNull
  public final TextView catchInfoText;

  @NonNull
  public final TextView talkAboutText;

  /**
   * Starts null and is written only by the subclass's setMeetItem, so getMeetItem returns null
   * until a value has been set.
   */
  @Bindable
  protected MeetItem meetItem;

  /**
   * The views arrive already found and cast by the subclass, and this constructor only stores
   * them; _localFieldCount tells ViewDataBinding how many observable fields to track.
   */
  protected MeetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout infoGroup, ImageView catchInfoIcon, ImageView signIcon, TextView nickname,
      TextView nameAge, ImageView cardSex, MeetTagFlowLayout meetTags, RoundImageView picOne,
      RoundImageView picTwo, RoundImageView picThree, TextView plusPicNumText,
      ConstraintLayout photoGroup, TextView catchInfoText, TextView talkAboutText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoGroup = infoGroup;
    this.catchInfoIcon = catchInfoIcon;
    this.signIcon = signIcon;
    this.nickname = nickname;
    this.nameAge = nameAge;
    this.cardSex = cardSex;
    this.meetTags = meetTags;
    this.picOne = picOne;
    this.picTwo = picTwo;
    this.picThree = picThree;
    this.plusPicNumText = plusPicNumText;
    this.photoGroup = photoGroup;
    this.catchInfoText = catchInfoText;
    this.talkAboutText = talkAboutText;
  }

  /**
   * The implementation stores the item, marks it dirty and schedules a rebind, so views update on
   * the next binding pass rather than at once.
   */
  public abstract void setMeetItem(@Nullable MeetItem MeetItem);

  @Nullable
  public MeetItem getMeetItem() {
    return meetItem;
  }

  @NonNull
  public static MeetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component must supply FragmentBindingAdapters, because the implementing class
    // checks for it on construction and uses it for every image and visibility update.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeetItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.meet_item and returns the binding object that inflateInternal creates for
    // that layout.
    return ViewDataBinding.<MeetItemBinding>inflateInternal(inflater, R.layout.meet_item, root, attachToRoot, component);
  }

  @NonNull
  public static MeetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MeetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the new root view is not attached to
    // anything and gets no parent layout params.
    return ViewDataBinding.<MeetItemBinding>inflateInternal(inflater, R.layout.meet_item, null, false, component);
  }

  public static MeetItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MeetItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated meet_item layout, or the cast to MeetItemBinding
    // cannot succeed.
    return (MeetItemBinding)bind(component, view, R.layout.meet_item);
  }
}
