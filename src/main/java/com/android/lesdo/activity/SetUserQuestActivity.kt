/*
 * Lets the user pick or write the profile's ice-breaker question. onCreate puts the current
 * question in the input box and loads all questions in the background into asks and the adapter in
 * the same order, then checks the row whose id matches the one passed in. Tapping a row saves that
 * question's id straight away. The save button instead adds the typed text as a new question. Both
 * paths end in done(), which returns the text and finishes, or in fail(), which shows a toast and
 * keeps the screen open.
 */
package com.android.lesdo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.android.lesdo.R
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.response.UpdateInfoStatusRes
import com.android.lesdo.net2x.response.UserAsk
import com.android.lesdo.user.UserRequests

/**
 * Picks the ice-breaker question shown on the profile: one of the server's questions, or a new one
 * the user writes. The chosen text is handed back once the server has it.
 */
class SetUserQuestActivity : BaseActivity() {

    companion object {
        private const val PARAM_ID = "param_question_id"
        private const val PARAM_QUESTION = "param_question"

        @JvmStatic
        fun start(activity: Activity, questionId: Long, question: String, requestCode: Int) {
            val intent = Intent(activity, SetUserQuestActivity::class.java)
                .putExtra(PARAM_ID, questionId)
                .putExtra(PARAM_QUESTION, question)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Kept in the same order as the adapter's rows, so list position i is asks[i] in the click
     * listener.
     */
    private val asks = ArrayList<UserAsk>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_user_quest)
        val input = findViewById<EditText>(R.id.et_quest)
        // A missing extra leaves the box empty.
        input.setText(intent.getStringExtra(PARAM_QUESTION))
        val list = findViewById<ListView>(R.id.lv_quest)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice)
        list.adapter = adapter
        // A tap saves at once, with no confirm step. Rows only exist after the load, so asks
        // always covers the position tapped.
        list.setOnItemClickListener { _, _, position, _ -> choose(asks[position]) }
        UserRequests.getAllAsks(object : NetCallbackAdapter<List<UserAsk>>() {
            override fun doOnSuccess(data: List<UserAsk>?, msg: String?) {
                asks.clear()
                // A null list from the server leaves no rows.
                asks.addAll(data ?: emptyList())
                adapter.clear()
                // A question with no text shows as an empty row.
                adapter.addAll(asks.map { it.question ?: "" })
                // A missing id extra defaults to 0.
                val current = intent.getLongExtra(PARAM_ID, 0)
                // indexOfFirst gives -1 when the current id isn't among the loaded questions.
                list.setItemChecked(asks.indexOfFirst { it.id == current }, true)
            }
        })
        findViewById<TextView>(R.id.title_save_text).setOnClickListener { add(input.text.toString().trim()) }
    }

    private fun choose(ask: UserAsk) {
        UserRequests.updateUserAsk2(ask.id, object : NetCallbackAdapter<Any>() {
            // The question's own text is returned, which may be null.
            override fun doOnSuccess(data: Any?, msg: String?) = done(ask.question)

            override fun doOnError(data: Any?, code: Int, bizCode: String?, msg: String?) = fail(msg)
        })
    }

    private fun add(question: String) {
        // Text that is empty after trimming does nothing: no request and no toast.
        if (question.isEmpty()) return
        UserRequests.addUserAsk2(question, object : NetCallbackAdapter<UpdateInfoStatusRes>() {
            // The typed text is returned; nothing is read from the server's reply.
            override fun doOnSuccess(data: UpdateInfoStatusRes?, msg: String?) = done(question)

            override fun doOnError(data: UpdateInfoStatusRes?, code: Int, bizCode: String?, msg: String?) = fail(msg)
        })
    }

    private fun done(question: String?) {
        // The same result key as SetUserHWActivity, so one caller handles both.
        setResult(Activity.RESULT_OK, Intent().putExtra(InfoEditAdvancedNewActivity.RESULT_PARAM_INFO, question))
        finish()
    }

    private fun fail(msg: String?) {
        Toast.makeText(this, msg ?: "保存失败", Toast.LENGTH_SHORT).show()
    }
}
