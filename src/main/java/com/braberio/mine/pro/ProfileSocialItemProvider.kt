package com.braberio.mine.pro

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.braberio.bean.community.SocialItem
import com.braberio.community.pro.SocialItemPresenter
import com.braberio.community.pro.SocialItemProvider
import com.braberio.community.view.SocialItemView
import me.drakeet.multitype.ItemViewBinder

/** A moment of the user, as the feeds show one (SocialItemView), its taps going to the feed's presenter. */
class ProfileSocialItemProvider(private val presenter: SocialItemPresenter) :
    ItemViewBinder<SocialItem, SocialItemProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SocialItemProvider.ViewHolder {
        val view = SocialItemView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return SocialItemProvider.ViewHolder(view)
    }

    override fun onBindViewHolder(holder: SocialItemProvider.ViewHolder, item: SocialItem) = holder.view.bind(item, presenter)
}
