/*
 * Activity that shows one user's profile details for a user id passed through start(). onCreate
 * reads the id, attaches the presenter and shows the edit button only when the id is the current
 * user's. Every onResume asks the presenter to load that uid, and the presenter reports back
 * through showUserInfo or showError. showUserInfo fills each field, falling back to a fixed label
 * for missing values, and builds question-and-answer rows by matching resource arrays against
 * visitInfoList.
 */
package com.braberio.mine.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.lesdo.R
import com.android.lesdo.activity.InfoEditAdvancedNewActivity
import com.android.lesdo.net2x.response.UserBaseInfo
import com.android.lesdo.util.UserSession
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.utils.ToastUtil
import errors.ApiException

class BraberioProfileDetailActivity : BraberioBaseActivity(), MineDetailContract.DetailView {
    private val presenter: UserInfoPresenter = UserInfoPresenter()
    /**
     * Stays null if the intent carries no extra, and then onResume requests nothing.
     */
    private var targetUid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetUid = intent.getStringExtra(EXTRA_USER_ID)
        setContentView(R.layout.activity_profile_detail)
        // Attached before onResume issues the first load, so the presenter already has a view to
        // report to.
        presenter.attachView(this)
        // 关闭按钮
        findViewById<android.widget.ImageView>(R.id.img_close)?.setOnClickListener { onCloseClick(it) }
        // 编辑按钮仅对当前用户显示
        if (UserSession.getInstance().isCurrentUser(targetUid)) {
            findViewById<com.android.lesdo.view.CustomTextView>(R.id.tvEditInfo)?.setOnClickListener { onEditInfoClick(it) }
        } else {
            findViewById<com.android.lesdo.view.CustomTextView>(R.id.tvEditInfo)?.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the details reload after returning from the editor opened by
        // onEditInfoClick.
        targetUid?.let { presenter.onUidSelected(it) }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onEditInfoClick(view: View) {
        view.disableClickTemporarily()
        InfoEditAdvancedNewActivity.launch(this)
    }

    override fun showUserInfo(user: UserBaseInfo) {
        val tvEdit = findViewById<com.android.lesdo.view.CustomTextView>(R.id.tvEditInfo)
        tvEdit?.let {
            val percent = user.informationWholeValue
            // The edit button's label becomes the progress string resource formatted with
            // informationWholeValue. This also runs when the button is hidden for other users.
            val px = java.lang.String.format(getString(R.string.edit_info_progress), percent)
            it.text = px
        }
        val unknown = "未知"
        // ID 与复制
        findViewById<TextView>(R.id.text_id_value_copy)?.setOnClickListener { onCopyIdClick(user, it) }
        // The copy listener captures this user object, so each reload rebinds it to the latest
        // data.
        findViewById<TextView>(R.id.text_id_value)?.text = user.userId.toString()
        // 所在地区
        findViewById<TextView>(R.id.text_city_value)?.text = user.address ?: unknown
        // 心情
        findViewById<TextView>(R.id.text_feeling_value)?.text = user.statusDesc ?: unknown
        findViewById<TextView>(R.id.text_out_value)?.text = user.outStatusDesc ?: unknown
        // 身高体重
        findViewById<TextView>(R.id.text_height_value)?.text = user.heightWeightDesc ?: unknown
        // 血型
        findViewById<TextView>(R.id.text_blood_value)?.text = user.bloodStyleDesc ?: unknown
        // 个性签名
        findViewById<TextView>(R.id.text_sign_value)?.text = user.sign ?: unknown
        // 标签
        val tagLayout = findViewById<com.android.lesdo.view.NewTagFlowLayout>(R.id.text_tag_value)
        tagLayout?.updateText(R.drawable.bg_profile_new_tag_normal_f6f6f6, ContextCompat.getColor(this, R.color.braberio_black_50))
        val tags = user.tagListInfo
        // When tagListInfo is null, setFlowLayout is skipped and no tags are passed.
        if (tags != null) {
            tagLayout?.setFlowLayout(tags, null)
        }
        // 寻找/想要匹配
        var find = "未知"
        try {
            user.findAttributeDesc?.let { arr ->
                val sb = StringBuilder()
                for (s in arr) {
                    sb.append(s).append("/")
                }
                // Drops the trailing separator, so ["a","b"] becomes "a/b". An empty array gives
                // an empty string rather than the fallback label.
                if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
                find = sb.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.text_find_value)?.text = find
        var want = "未知"
        try {
            user.friendUseDesc?.let { arr ->
                val sb = StringBuilder()
                for (s in arr) {
                    sb.append(s).append(" ")
                }
                // Same join with spaces: ["x","y"] gives "x y".
                if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
                want = sb.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.text_want_value)?.text = want
        // 职业
        findViewById<TextView>(R.id.text_work_value)?.text = user.professionDesc ?: unknown

        // QA
        val KEY_QUESTIONS = resources.getStringArray(R.array.info_questions)
        val KEY_QUESTIONS_HINT = resources.getStringArray(R.array.info_questions_hint)
        val KEY_QUESTIONS_INDEX = resources.getStringArray(R.array.profile_questionIds)
        val infoList = user.visitInfoList
        // Only a non-null empty list hides the section and returns early. A null list falls
        // through, every findAnswer call returns null, no rows are added, and the section stays
        // visible.
        if (infoList != null && infoList.isEmpty()) {
            findViewById<LinearLayout>(R.id.ll_qa)?.visibility = View.GONE
            return
        }
        val parent = findViewById<LinearLayout>(R.id.ll_qa_parent)
        // Cleared first so that repeated onResume loads do not stack duplicate rows.
        parent?.removeAllViews()
        // The three arrays are read in parallel by position. The hint and id arrays must be at
        // least as long as the question array, or indexing throws.
        for (i in KEY_QUESTIONS.indices) {
            val content = findAnswer(KEY_QUESTIONS_INDEX[i], user)
            // A row appears only for questions whose answer is non-empty.
            if (!TextUtils.isEmpty(content)) {
                // With a null root, the row's own root layout parameters are not applied when
                // inflating.
                val view = LayoutInflater.from(this).inflate(R.layout.layout_use_detail_qa, null)
                findViewById<LinearLayout>(R.id.ll_qa_parent)?.addView(view)
                val q = view.findViewById<TextView>(R.id.text_question)
                val a = view.findViewById<TextView>(R.id.text_answer)
                q.text = KEY_QUESTIONS[i]
                a.hint = KEY_QUESTIONS_HINT[i]
                a.text = content
            }
        }
    }

    override fun showError(exception: ApiException) {
        // Falls back to a fixed message when getErrorMessage returns null.
        val msg = exception.getErrorMessage()
        ToastUtil.showToast(msg ?: "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
    }

    private fun onCopyIdClick(user: UserBaseInfo, view: View) {
        view.disableClickTemporarily()
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copies the numeric user id as plain text under the label "braberioId".
        val clip = ClipData.newPlainText("braberioId", user.userId.toString())
        cm.setPrimaryClip(clip)
        ToastUtil.showToast("\u590d\u5236\u6210\u529f")
    }

    /**
     * Linear scan that returns the value of the first entry whose index equals questionId. It
     * returns null for a null or empty list, when nothing matches, or when the scan throws.
     */
    private fun findAnswer(questionId: String, userInfo: UserBaseInfo): String? {
        val info = userInfo.visitInfoList
        if (info == null || info.isEmpty()) return null
        try {
            for (vo in info) {
                if (questionId == vo.index) {
                    return vo.value
                }
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    companion object {
        /**
         * Shared key that start writes and onCreate reads.
         */
        private const val EXTRA_USER_ID = "userId"

        /**
         * A null userId is passed through as is, and the activity then opens without loading any
         * profile.
         */
        fun start(context: Context, userId: String?) {
            val intent = Intent(context, BraberioProfileDetailActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            context.startActivity(intent)
        }
    }
}
