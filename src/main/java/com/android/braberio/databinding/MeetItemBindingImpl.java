/*
 * Fills the views of meet_item from a MeetItem, using a dirty-flag scheme so that work happens
 * only on a binding pass. The constructor maps 17 views into a slot array, passes them to the base
 * class, and calls invalidateAll so the first pass runs. setMeetItem sets bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the instance lock,
 * reads every needed value from the item once, and then writes text, images and visibility. Images
 * and visibility go through FragmentBindingAdapters from the binding component, and text goes
 * through TextViewBindingAdapter.
 */
package com.android.braberio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.braberio.R;
import com.android.braberio.meet.ab.FragmentBindingAdapters;

public class MeetItemBindingImpl extends MeetItemBinding {
  /**
   * Null because this layout includes no other layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;


  /**
   * Holds id-to-slot entries for views that have an id but no binding expression; mapBindings
   * places them at slots 10–16 of the bindings array.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;


  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.photo_group, 10);
    sViewsWithIds.put(R.id.info_group, 11);
    sViewsWithIds.put(R.id.meet_card_sex, 12);
    sViewsWithIds.put(R.id.meet_tags, 13);
    sViewsWithIds.put(R.id.iv_sign, 14);
    sViewsWithIds.put(R.id.iv_catch_info, 15);
    sViewsWithIds.put(R.id.tv_catch_info, 16);
  }


  /**
   * These three views have binding expressions but no public field in the base class, so this
   * class keeps its own references to them.
   */
  @NonNull
  private final ConstraintLayout rootLayout;
  @NonNull
  private final View photoOverlayOne;
  @NonNull
  private final View photoOverlayTwo;

  /* flag mapping
      flag 0 (0x1L): meetItem
      flag 1 (0x2L): null
    flag mapping end*/
  private long mDirtyFlags = -1L;

  public MeetItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 17 must cover the highest slot used, which is 16.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private MeetItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from parameter order; for example slot 8 becomes nickname, slot 9 becomes
    // talkAboutText, and slot 1 becomes picThree.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[12]
        , (com.android.braberio.meet.vi.MeetTagFlowLayout) bindings[13]
        , (com.android.lesdo.view.RoundImageView) bindings[6]
        , (com.android.lesdo.view.RoundImageView) bindings[4]
        , (com.android.lesdo.view.RoundImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[9]
        );
    // Throws at construction time if the component is missing, rather than failing later when
    // executeBindings calls getFragmentBindingAdapters().
    ensureBindingComponentIsNotNull(FragmentBindingAdapters.class);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag each view carried in the layout now that mapBindings has used it to find the
    // view.
    this.rootLayout.setTag(null);
    this.photoOverlayOne = (android.view.View) bindings[2];
    this.photoOverlayOne.setTag(null);
    this.photoOverlayTwo = (android.view.View) bindings[5];
    this.photoOverlayTwo.setTag(null);
    this.nickname.setTag(null);
    this.nameAge.setTag(null);
    this.picOne.setTag(null);
    this.picTwo.setTag(null);
    this.picThree.setTag(null);
    this.plusPicNumText.setTag(null);
    this.talkAboutText.setTag(null);
    // Stores this binding on the root view, so a later bind on the same view can find it.
    setRootTag(root);
    // Marks everything dirty so the first binding pass writes the views even if setMeetItem is
    // never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // Every read and write of mDirtyFlags happens under this lock, because setters may run while
    // executeBindings is taking the flags.
    synchronized(this) {
        // Assigns rather than ORs, but a pending 0x1 still needs no separate handling, because
        // executeBindings tests both bits with the mask 0x3.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit means executeBindings has work left.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 1 is accepted, which is the same id that setMeetItem passes to
    // notifyPropertyChanged; any other id returns false so the caller knows this layout has no
    // such variable.
    if (1 == variableId) {
      setMeetItem((com.android.lesdo.meet.vo.MeetItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMeetItem(@Nullable com.android.lesdo.meet.vo.MeetItem MeetItem) {
    // The field is stored before the dirty bit is set, so the pass scheduled below reads the new
    // value.
    this.meetItem = MeetItem;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (the local field count is 0), so no field change ever
    // causes a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies the flags and resets them to 0 in one locked step, so a change made during this pass
    // sets a fresh bit and causes another pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults are what the views receive when meetItem is null: null text and paths, hidden
    // views, and placeholder 0.
    java.lang.String meetItemPic2 = null;
    java.lang.String meetItemNickName = null;
    java.lang.String meetItemNickNameAgeInt1 = null;
    java.lang.String meetItemPic3 = null;
    java.lang.String meetItemTalkAbout = null;
    boolean meetItemHasThreePic = false;
    java.lang.String meetItemPlusPicNum = null;
    java.lang.String meetItemPic1 = null;
    com.android.lesdo.meet.vo.MeetItem meetItem = this.meetItem;
    boolean meetItemHasTowPic = false;
    int meetItemUserPlaceholder = 0;
    java.lang.String meetItemMeetInfoLineMeetItem = null;
    int meetItemAge = 0;

    // True for either setMeetItem (0x1) or invalidateAll (0x2); both cases re-read every value.
    if ((dirtyFlags & 0x3L) != 0) {



            // A null item skips every getter, so nickname stays null and age stays 0, and the
            // name/age string is still formatted from those two values.
            if (meetItem != null) {
            // read meetItem.pic2
            meetItemPic2 = meetItem.getPic2();
            // read meetItem.pic3
            meetItemPic3 = meetItem.getPic3();
            // read meetItem.pic1
            meetItemPic1 = meetItem.getPic1();
            // read meetItem.talkAbout
            meetItemTalkAbout = meetItem.getTalkAbout();
            // read meetItem.nickName
            meetItemNickName = meetItem.getNickName();
            // read meetItem.hasThreePic()
            meetItemHasThreePic = meetItem.hasThreePic();
            // read meetItem.age
            meetItemAge = meetItem.getAge();
            // read meetItem.hasTowPic()
            meetItemHasTowPic = meetItem.hasTowPic();
            // read meetItem.plusPicNum()
            meetItemPlusPicNum = meetItem.plusPicNum();
            // read meetItem.userPlaceholder
            meetItemUserPlaceholder = meetItem.getUserPlaceholder();
            // read meetItem.meetInfoLine()
            meetItemMeetInfoLineMeetItem = meetItem.meetInfoLine();
        }


            // read @string/meet_card_name_age
            meetItemNickNameAgeInt1 = nameAge.getResources().getString(R.string.meet_card_name_age, meetItemNickName, meetItemAge);
    }
    // Every view update is guarded by the same mask, so a pass with no flags set writes nothing.
    if ((dirtyFlags & 0x3L) != 0) {

            // Both photo overlays use the three-picture test, the same as picThree and
            // plusPicNumText below.
            this.mBindingComponent.getFragmentBindingAdapters().showHide(this.photoOverlayOne, meetItemHasThreePic);
            this.mBindingComponent.getFragmentBindingAdapters().showHide(this.photoOverlayTwo, meetItemHasThreePic);
            // This view shows meetInfoLine(); the nickname itself reaches the screen only through
            // nameAge's formatted string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, meetItemMeetInfoLineMeetItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameAge, meetItemNickNameAgeInt1);
            // Only picOne gets the item's userPlaceholder; picTwo and picThree pass null in that
            // position.
            this.mBindingComponent.getFragmentBindingAdapters().bindImage(this.picOne, meetItemPic1, meetItemUserPlaceholder, 12, null);
            // picTwo's visibility follows hasTowPic(), while picThree's follows hasThreePic().
            this.mBindingComponent.getFragmentBindingAdapters().showHide(this.picTwo, meetItemHasTowPic);
            this.mBindingComponent.getFragmentBindingAdapters().bindImage(this.picTwo, meetItemPic2, null, 12, null);
            this.mBindingComponent.getFragmentBindingAdapters().showHide(this.picThree, meetItemHasThreePic);
            this.mBindingComponent.getFragmentBindingAdapters().bindImage(this.picThree, meetItemPic3, null, 12, null);
            // The extra-count text is visible only when hasThreePic() is true, and its content
            // comes from plusPicNum().
            this.mBindingComponent.getFragmentBindingAdapters().showHide(this.plusPicNumText, meetItemHasThreePic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.plusPicNumText, meetItemPlusPicNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.talkAboutText, meetItemTalkAbout);

    }
}
}
