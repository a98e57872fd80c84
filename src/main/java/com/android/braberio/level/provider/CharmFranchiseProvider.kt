/*
 * Binds each level privilege entry into a list row for a multitype adapter, showing its icon, name
 * and bottom label, plus either a claim button or the label depending on isGet. Tapping the icon
 * or the name opens a dialog from UserLevelHelper for that privilege type. Tapping the claim
 * button first tells the shared listener the row position. It then requests the privilege on an IO
 * thread and handles the reply on the main thread. The holder remembers its last bound item, so a
 * late reply only changes views that still show that item.
 */
package com.android.braberio.level.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.data.LivePrivilegeRequest
import com.android.braberio.level.UserLevelHelper
import com.android.braberio.level.model.LivePrivilegeInfo
import com.android.braberio.level.model.UserLiveLevelDetailInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageLoaderUtils
import com.braberio.utils.ToastUtil
import me.drakeet.multitype.ItemViewBinder
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * One listener instance is shared by every row this binder creates and is handed to each bind
 * call.
 */
class CharmFranchiseProvider(val mOnItemClickListener: CharmFranchiseProvider.OnItemClickListener) : ItemViewBinder<UserLiveLevelDetailInfo.LevelPrivilegeDataBean, CharmFranchiseProvider.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, t: UserLiveLevelDetailInfo.LevelPrivilegeDataBean) {
        holder.onBindView(t, mOnItemClickListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_charm_franchise, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder (var view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Compared by identity when a claim reply arrives, because a recycled holder can be
         * rebound to another item before the request returns.
         */
        private var boundItem: UserLiveLevelDetailInfo.LevelPrivilegeDataBean? = null

        fun onBindView(t: UserLiveLevelDetailInfo.LevelPrivilegeDataBean, mOnItemClickListener: OnItemClickListener) {
            boundItem = t
            ImageLoaderUtils.displayImage(CommonUtils.getImageUrl(t.iconMD5), view.findViewById<ImageView>(R.id.iv_image))
            view.findViewById<TextView>(R.id.tv_name).text=t.text
            view.findViewById<TextView>(R.id.tv_name).setTextColor(view.context.getResources().getColorStateList(R.color.title))
            view.findViewById<TextView>(R.id.tv_level_icon).text=t.bottomTxt
            // An isGet of 1 shows the claim button and hides the label; any other value, 0
            // included, shows the label instead.
            if(t.isGet==1){
                view.findViewById<TextView>(R.id.tv_hot_card).visibility=View.VISIBLE
                view.findViewById<TextView>(R.id.tv_level_icon).visibility=View.GONE
            }else{
                view.findViewById<TextView>(R.id.tv_hot_card).visibility=View.GONE
                view.findViewById<TextView>(R.id.tv_level_icon).visibility=View.VISIBLE
            }
            view.findViewById<ImageView>(R.id.iv_image).setOnClickListener {
                UserLevelHelper.showLiveCharmDialong(view.context,t.privilegeType,view.rootView)
            }
            view.findViewById<TextView>(R.id.tv_name).setOnClickListener {
                UserLevelHelper.showLiveCharmDialong(view.context,t.privilegeType,view.rootView)
            }
            // Claim the privilege; on success swap the hot card button for the level label
            view.findViewById<TextView>(R.id.tv_hot_card).setOnClickListener {
                // The listener runs before the request starts and whatever its outcome;
                // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
                mOnItemClickListener.onItemClick(it,adapterPosition)
                RetrofitService.getInstance().gradeAPI
                    .getLivePrivilege(LivePrivilegeRequest(t.privilegeType))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : rx.Subscriber<LivePrivilegeInfo>() {
                        override fun onCompleted() {
                        }

                        // A failed request only prints the stack trace, so the claim button stays
                        // visible and no message is shown.
                        override fun onError(throwable: Throwable) {
                            throwable.printStackTrace()
                        }

                        override fun onNext(live: LivePrivilegeInfo) {
                            // Any nonzero result shows a different toast and leaves both isGet and
                            // the visible views unchanged.
                            if(live.result==0){
                                ToastUtil.showShort(view.context,"热门卡领取成功啦！")
                                // Setting the flag on the data item itself means any later rebind
                                // of this item shows the label, even if this holder has moved on.
                                t.isGet=0
                                // For example, if the row scrolled away and this holder now shows
                                // another item, boundItem is not t and the views are left alone.
                                if(boundItem===t){
                                    view.findViewById<TextView>(R.id.tv_hot_card).visibility=View.GONE
                                    view.findViewById<TextView>(R.id.tv_level_icon).visibility=View.VISIBLE
                                }
                            }else{
                                ToastUtil.showShort(view.context,"热门卡正在领取中~")
                            }
                        }
                    })
            }

        }
    }
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

}
