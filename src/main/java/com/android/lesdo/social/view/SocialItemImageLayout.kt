/*
 * Supplies BaseSocialImagesLayout with one layout resource for each picture count from one to
 * four. The three constructors pass straight through, so the view can be built in code or inflated
 * from XML.
 */
package com.android.lesdo.social.view

import android.content.Context
import android.util.AttributeSet
import com.android.lesdo.R

/** A social row's pictures: one to four in their layouts (BaseSocialImagesLayout). */
class SocialItemImageLayout : BaseSocialImagesLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getSingleImageLayout(): Int = R.layout.social_images_one

    override fun getTwoImage(): Int = R.layout.social_images_two

    override fun getThreeImage(): Int = R.layout.social_images_three

    override fun getFourImage(): Int = R.layout.social_images_four
}
