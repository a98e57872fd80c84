/*
 * Lets the user pick one of six attribute options from a three-column grid, shows the picked
 * option's description, and sends the choice to the server. onCreate runs initData, then initView,
 * then initListener. The selection lives only in the isSelected flags of the shared attrArray
 * items, which the grid click handler writes and go2Next reads. On a successful update, onSuccess
 * opens BrabeRioTabActivity, and subclasses may override both initView and onSuccess.
 */
package com.android.lesdo.login.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.R
import com.android.lesdo.activity.BaseActivity
import com.android.lesdo.activity.BrabeRioTabActivity
import com.android.lesdo.data.UserSexual
import com.android.lesdo.login.UserSexualUI
import com.android.lesdo.login.provider.AttributeProvider
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.user.UserRequests
import com.android.lesdo.util.ex.dp2px
import com.android.lesdo.util.ex.showToast
import com.jakewharton.rxbinding.view.RxView
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_set_user_sexual.*
import me.drakeet.multitype.MultiTypeAdapter
import org.jetbrains.anko.startActivity

open class SetUserSexualActivity : BaseActivity() {

    /**
     * Falls back to 3 when the intent carries no PARAM_DEFAULT_ID. If no option has that id,
     * nothing starts selected.
     */
    private val defaultAttrId by lazy {
        intent.getIntExtra(
            PARAM_DEFAULT_ID,
            3
        )
    }
    /**
     * The list order matters. go2Next falls back to index 2, the P entry. The item decoration
     * treats positions 3 and above as the second grid row, so six items in three columns make two
     * rows.
     */
    private val attrArray by lazy {
        val temp = ArrayList<UserSexualUI>()
        temp.add(
            UserSexualUI(
                UserSexual.T._id,
                R.drawable.atr_t_normal,
                R.drawable.atr_t_selected,
                UserSexual.T.sexual,"率性果敢，娘Man平衡"
            )
        )
        temp.add(
            UserSexualUI(
                UserSexual.H._id,
                R.drawable.atr_h_normal,
                R.drawable.atr_h_selected,
                UserSexual.H.sexual,"可飒能柔，自我本色"
            )
        )
        temp.add(
            UserSexualUI(
                UserSexual.P._id,
                R.drawable.atr_p_normal,
                R.drawable.atr_p_selected,
                UserSexual.P.sexual,"细腻柔软，温柔有力"
            )
        )
        temp.add(
            UserSexualUI(
                UserSexual.Bi._id,
                R.drawable.atr_bi_normal,
                R.drawable.atr_bi_selected,
                UserSexual.Bi.sexual,"遵从内心，爱我所爱"
            )
        )
        temp.add(
            UserSexualUI(
                UserSexual.Other._id,
                R.drawable.atr_other_normal,
                R.drawable.atr_other_selected,
                UserSexual.Other.sexual," 我，自定义"
            )
        )
        temp.add(
            UserSexualUI(
                UserSexual.Secret._id,
                R.drawable.atr_secret_normal,
                R.drawable.atr_secret_selected,
                UserSexual.Secret.sexual,"你越靠近，我越清晰"
            )
        )
        temp
    }

    private fun initData() {

        // When no id matches, attr is null, so nothing is marked and the description is shown
        // empty.
        val attr = attrArray.firstOrNull { defaultAttrId == it._id }
        attr?.isSelected = true
        showAttrDesc(attr?.attrDesc)


    }

    private fun initListener() {
        RxView.clicks(iv_back).subscribe {
            this.onBackPressed()
        }
        RxView.clicks(nextButton).subscribe {
            go2Next()
        }
    }

    private fun showAttrDesc(text:String?){
        // Wraps the text in curly quotes. A null text leaves only the two quote marks.
        tvAttrDesc.text = "“${text?:""}”"
    }
    protected fun go2Next() {
        // With no option selected, the third entry is sent.
        val attr = attrArray.firstOrNull { it.isSelected }?: attrArray[2]
        UserRequests.updateSexual2(
            attr._id,object : NetCallbackAdapter<Any>(){
                override fun doOnError(type: Any?, code: Int, msg: String?, errorText: String?) {
                    showToast(this@SetUserSexualActivity,errorText)
                }

                override fun doOnSuccess(result: Any?, msg: String?) {
                    // Passes the chosen option on so an overriding onSuccess knows which value was
                    // saved.
                    onSuccess(result, msg, attr)
                }


            })
    }

    protected open fun initView() {
        nextButton.setGradientStartColor(R.color.c_53E4CE)
        nextButton.setGradientEndColor(R.color.c_30c8d7)
        nextButton?.isClickable = true
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        val adapter = MultiTypeAdapter()
        adapter.register(
            UserSexualUI::class.java,
            AttributeProvider { clicked ->
                attrArray.forEach {
                    showAttrDesc(clicked.attrDesc)
                    it.isSelected = false
                    clicked.isSelected = true
                    adapter.notifyDataSetChanged()
                }
            })
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            AttributeItemDecoration()
        )
        // The adapter shows the same item objects that initData and the click handler change, so
        // their flags appear after a notify.
        adapter.items = attrArray
        adapter.notifyDataSetChanged()
    }

    protected open fun onSuccess(result: Any?, msg: String?, attr: UserSexualUI) {


        startActivity<BrabeRioTabActivity>()





    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_user_sexual)
        // Runs after setContentView because showAttrDesc writes to tvAttrDesc. Runs before
        // initView so the default flag is already set when the grid first binds.
        initData()
        initView()
        initListener()
    }

    class AttributeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            val viewHolder = parent.getChildAdapterPosition(view)
            // Positions 0 to 2 form the first row with no top gap. Position 4, for example, gets a
            // 26dp top offset.
            if (viewHolder > 2) {
                outRect.top = dp2px(26)
            } else {
                outRect.top = 0
            }
        }
    }

    companion object {
        const val PARAM_DEFAULT_ID = "param_default_id"
        @JvmStatic
        fun startActivity(context: Context) {

            // Starts the screen with no PARAM_DEFAULT_ID extra, so the default id 3 applies.
            context.startActivity<SetUserSexualActivity>()
        }
    }
}
