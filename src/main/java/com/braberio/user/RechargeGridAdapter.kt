/*
 * Backs a grid of recharge options: setData copies the given list and appends one extra entry from
 * RechargeListBean.onFake(), getView fills each cell through bindItem, and select toggles one
 * highlighted position that getSelectedItem reads back. Selection is kept as an index into
 * dataList and is reset to -1 whenever the data is replaced.
 */
package com.braberio.user

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.android.braberio.R
import com.android.braberio.pay.model.CoinProductList

class RechargeGridAdapter : BaseAdapter() {

    /**
     * Holds the caller's items followed by the one appended entry, so after setData its size is
     * the input size plus one.
     */
    private val dataList = ArrayList<CoinProductList.RechargeListBean>()


    fun setData(list: List<CoinProductList.RechargeListBean>?){
        // A null list keeps the current items and selection, while an empty list still yields a
        // grid holding just the appended entry.
        if (list == null) {
            return
        }
        dataList.clear()
        dataList.addAll(list)
        dataList.add(CoinProductList.RechargeListBean.onFake())
        selectIndex = -1
        notifyDataSetChanged()
    }

    private var selectIndex = -1

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val bean = dataList[position]

        if(convertView==null){
            val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_recharge_grid, null)
            bindItem(inflater,bean)
            return inflater
        }else{

            bindItem(convertView,bean)
            if(position==selectIndex){
                convertView.setBackgroundResource(R.drawable.bg_wallet_recharge_item_select)
            }else{
                convertView.setBackgroundResource(R.drawable.bg_wallet_recharge_item)
            }
            return convertView
        }
    }

    private fun bindItem(view: View,bean: CoinProductList.RechargeListBean){
        val textCoinFake = view.findViewById<TextView>(R.id.text_fake)
        val textCoinNum = view.findViewById<TextView>(R.id.text_coin_num)
        val textCoinValue = view.findViewById<TextView>(R.id.text_coin_value)
        val coinUnit = view.findViewById<View>(R.id.unit)
        val presentTv = view.findViewById<TextView>(R.id.text_present)
        // Flagged entries show only the fake text and hide the number, price and unit views;
        // regular entries do the reverse, and both branches set every visibility because a
        // recycled view may carry the other state.
        if(bean.isFake){
            textCoinFake.text = bean.fakeString
            textCoinFake.visibility=View.VISIBLE

            textCoinNum?.visibility=View.GONE
            textCoinValue?.visibility=View.GONE
            coinUnit?.visibility=View.GONE
        }else{
            textCoinFake.visibility=View.GONE

            textCoinNum?.visibility=View.VISIBLE
            textCoinValue?.visibility=View.VISIBLE
            coinUnit?.visibility=View.VISIBLE

            textCoinNum?.text=bean.coinNum
            textCoinValue?.text="${bean.money}元"
        }

        // TextUtils.isEmpty hides the present label for both a null and an empty presentDesc.
        if(TextUtils.isEmpty(bean.presentDesc)){
            presentTv?.text=""
            presentTv?.visibility=View.GONE
        }else{
            presentTv?.visibility=View.VISIBLE
            presentTv?.text=bean.presentDesc
        }

    }

    fun select(index:Int){
        //最后一个作为假代替
        if(index==dataList.size-1){
            return
        }
        // Selecting the already selected position clears it: with selectIndex 2, select(2) sets -1
        // while select(3) moves it to 3.
        selectIndex = if(index==selectIndex){
            -1
        }else{
            index
        }

        notifyDataSetChanged()
    }
    

    /**
     * 返回null，表示没有选择
     */
    fun getSelectedItem():CoinProductList.RechargeListBean?{
        // setData clears the selection, so the index points into the current list.
        if(selectIndex==-1){
            return null
        }
        return dataList[selectIndex]
    }
}
