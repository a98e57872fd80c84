/*
 * Shows UserSession.infoQuestions as a plain list, where each row's text comes from the item's
 * toString through ArrayAdapter. Tapping a row opens QAEditActivity for that question.
 */
package com.android.lesdo.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.android.braberio.activity.QAEditActivity
import com.android.lesdo.R
import com.android.lesdo.util.UserSession

/**
 * Lists the profile questions; a tap opens the answer editor for that question.
 */
class SetUserQAActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SetUserQAActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_user_qa)
        val list = findViewById<ListView>(R.id.lv_questions)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, UserSession.infoQuestions)
        // The "qid" extra is the row position in infoQuestions, not an id from the question
        // itself, so the editor must index the same list.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(Intent(this, QAEditActivity::class.java).putExtra("qid", position))
        }
    }
}
