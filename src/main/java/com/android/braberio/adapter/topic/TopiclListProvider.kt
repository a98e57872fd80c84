/*
 * Binds one topic row in a multitype RecyclerView list, filling it from a
 * `MyTopicDataInfo.DataBean` and making it open that topic. `onCreateViewHolder` inflates the row
 * layout, and `onBindViewHolder` hands the item to the holder's `bindData`. `bindData` sets the
 * icon, the "#title#" name, the browse-count line and the red marker. When a context was given, it
 * also sends row clicks through `TopicNavigator` in `MODE_SECOND`.
 */
package com.android.braberio.adapter.topic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import android.annotation.SuppressLint

import com.android.braberio.R
import com.android.braberio.activity.TopicActivity
import com.android.braberio.data.MyTopicDataInfo
import com.android.braberio.domain.label.Topic
import com.android.lesdo.util.CommonUtils
import com.android.braberio.util.ImageLoaderUtils
import com.android.braberio.util.TopicNavigator

import me.drakeet.multitype.ItemViewBinder

class TopiclListProvider(private val mContext: Context?) : ItemViewBinder<MyTopicDataInfo.DataBean, TopiclListProvider.ViewHolder>() {

    /**
     * Passing `parent` with attachToRoot false gives the row its layout params but leaves
     * attaching it to the RecyclerView.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.topic_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every field is rewritten on each bind, so a recycled holder shows no data from its previous
     * item.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: MyTopicDataInfo.DataBean) {
        holder.bindData(item)
    }

    /**
     * Declared `inner` so the holder can read the provider's `mContext` when a row is clicked.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bindData(item: MyTopicDataInfo.DataBean) {
            // The image URL is built from the item's icon MD5 rather than taken from a URL field.
            ImageLoaderUtils.loadImage(CommonUtils.getImageUrl(item.iconMD5),itemView.findViewById<View>(R.id.iv_topic_icon) as ImageView)
            (itemView.findViewById<View>(R.id.tv_topic_name) as TextView).text = "#"+item.title+"#"
            (itemView.findViewById<View>(R.id.tv_topic_count) as TextView).text = item.browseCounts.toString() + "人"+itemView.rootView.context.getString(R.string.topiclist_card_bower)
            // Only the value 1 shows the marker, and any other value hides it with GONE. Both
            // branches are needed because reused holders keep their old visibility.
            if (item.isShowRedIcon== 1) {
                (itemView.findViewById<View>(R.id.iv_topic_red_icon) as ImageView).visibility = View.VISIBLE
            } else {
                (itemView.findViewById<View>(R.id.iv_topic_red_icon) as ImageView).visibility = View.GONE
            }
            // The Topic carries only the id and title, so a topicId of 42 becomes id 42L named
            // after the row title.
            val topic = Topic()
            topic.set_id(item.topicId.toLong())
            topic.topicName = item.title
            // `mContext` is fixed for the provider, so either every row gets a click listener or
            // none does.
            mContext?.let {
                itemView.setOnClickListener { view -> openTopic(topic, view) }
            }
        }

        private fun openTopic(topic: Topic, view: View) {
            // Navigation uses the provider's context rather than the clicked view's.
            TopicNavigator.navigate(mContext, topic, TopicActivity.MODE_SECOND)
        }
    }
}
