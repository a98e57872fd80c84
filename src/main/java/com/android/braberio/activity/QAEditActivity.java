/*
 * Lets the user write or edit the answer to one profile question and save it to the server.
 * onCreate reads the question index from the "qid" extra and maps it to the numeric question type
 * the request needs. It then builds the views: the question text, and either the previous answer
 * from the "answer" extra or a hint. The title bar's right button submits. Unchanged text just
 * closes, text over 500 characters is refused, and anything else is posted asynchronously. On a
 * "00000" business code the activity returns result code 10001 with the new answer and question
 * type. onLeftBtnClick asks for confirmation before dropping edited text.
 */
package com.android.braberio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.UserSession;
import com.android.braberio.R;
import com.braberio.bean.user.RspBaseEditInfo;
import com.braberio.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 问答编辑
 */
public class QAEditActivity extends BaseActivity {
    protected static final String TAG = QAEditActivity.class.getSimpleName();
    private EditText answerInput;
    private TextView questionView;
    private TextView countView;
    /**
     * Answer handed in by the caller, which both buttons compare with the current text to decide
     * whether anything changed. It stays null when the extra is missing, and then any text, even
     * an empty field, counts as changed.
     */
    private String originalAnswer;
    /**
     * -1 when no "qid" extra was given; every lookup into the UserSession question and hint arrays
     * is skipped in that case.
     */
    private int questionIndex;
    /**
     * Question type sent with the save request; it keeps its default of 0 when the index falls
     * outside 0..7.
     */
    private int questionType;

    private void initContentView() {
        ImageButton leftButton = (ImageButton) findViewById(com.android.braberio.R.id.titlebar_left_btn);
        TextView rightButton = (TextView) findViewById(com.android.braberio.R.id.title_bar_right_btn);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener( new View.OnClickListener(){
            public void onClick(View v) {
                onRightBtnClick(v);
            }
        } );
        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText("问答");

        originalAnswer = getIntent().getStringExtra("answer");
        questionView = (TextView) findViewById(com.android.braberio.R.id.tv_qa_question);
        answerInput = (EditText) findViewById(com.android.braberio.R.id.sign_text);
        countView = (TextView) findViewById(com.android.braberio.R.id.tv_content_size);
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Live character count of the field; the 500 limit itself is checked only when
                // saving.
                countView.setText(""+s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A hint is shown only when there is no previous answer; otherwise the old answer is
        // loaded with the cursor at its end so typing continues it.
        if (TextUtils.isEmpty(originalAnswer)) {

            if (questionIndex != -1) {
                answerInput.setHint(UserSession.infoQuestionsHint[questionIndex]);
            }
        }else {

            answerInput.setText(originalAnswer);
            answerInput.setSelection(originalAnswer.length());
        }
        getWindow().setSoftInputMode(5);
    }

    //注意  这里传过来的是 questionindex的数值索引，跟实际请求所需要的字段无法对应
    private void mapQuestionType(int index){

        // Example: qid 5 gives type 2 and qid 7 gives 16; -1 or any other unmapped index reaches
        // default and leaves questionType as it was.
        switch (index){

            case 0:
                questionType= 1;
                break;

            case  1:
                questionType= 5;
                break;

            case 2:
                questionType= 6;
                break;

            case 3:
                questionType= 8;
                break;

            case 4:
                questionType= 9;
                break;

            case 5:
                questionType= 2;
                break;
            case 6:
                questionType= 3;
                break;
            case 7:
                questionType= 16;
                break;
            default:
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.android.braberio.R.layout.qa_edit);

        // questionIndex must be set before mapQuestionType and initContentView run, because both
        // read it.
        questionIndex = getIntent().getIntExtra("qid", -1);
        mapQuestionType(questionIndex);
        initContentView();
        DebugLog.logLong(TAG, "questionId            " + questionIndex);
        if (questionIndex != -1) {
            questionView.setText(UserSession.infoQuestions[questionIndex]);

        }
    }

    public void onLeftBtnClick( View v ) {

        // Unchanged text leaves with RESULT_CANCELED. Edited text opens a dialog: confirming
        // returns RESULT_OK, and "no" keeps the user editing.
        if(answerInput.getText().toString().equals(originalAnswer)){

            setResult( Activity.RESULT_CANCELED );
            finish();
        }else{
            new AlertDialog.Builder(QAEditActivity.this).setTitle( "确定取消编辑?" ).setMessage( "您的内容将不会被保存" ).setPositiveButton(
                    android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            setResult( Activity.RESULT_OK );
                            finish();
                        }
                    } ).setNegativeButton(
                    android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    } ).create().show();
        }
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    public void onRightBtnClick( View v ) {

        // getCurrentFocus() can return null when no view holds focus; the catch keeps that from
        // stopping the save.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        } catch (Exception e) {
            e.printStackTrace();

        }
        final String answerText = answerInput.getText().toString();
        // Unchanged text closes with RESULT_OK and sends no request.
        if(answerText.equals(originalAnswer)){

            setResult( Activity.RESULT_OK );
            finish();
        }else if(answerText.length() > 500 ){

            // The screen stays open so the user can shorten the text.
            DialogUtils.showShortToast( getApplicationContext(), "字数已经超过上限..." );

        }else {

            Map<String, String> map = new HashMap<String, String>();
            if (questionIndex != -1) {
                map.put("question", UserSession.infoQuestions[questionIndex]);
            }
            // The analytics event carries the question text only when the index is known.
            MobclickAgent.onEvent(this, getString(com.android.braberio.R.string.statistics_mine_question), map);

            // The request uses questionType, so an unmapped index sends type 0 with the answer.
            String data = ApiRequestHelper.getInstance( this ).buildPostAttributeRequest( questionType ,answerText );

            ApiClient.getInstance( this ).postCommandAsync( data, ApiClient.setUserFUrl, new HttpCallback( this ) {


                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    DialogUtils.showShortToastRes(QAEditActivity.this, com.android.braberio.R.string.sign_false);
                    // The activity is not finished here, so the typed text stays on screen;
                    // RESULT_OK is recorded as its result.
                    setResult(Activity.RESULT_OK);

                }


                public void onSuccess(int statusCode, String content) {
                    super.onSuccess( statusCode, content );
                }


                public void onSuccess(String content) {
                    super.onSuccess( content );
                    DebugLog.logDebugTag( TAG, "onSuccess" );
                    try {
                        Object object = ApiRequestHelper.getInstance( null ).handleResponse( content );
                        String decryptResponse = ApiRequestHelper.getInstance( null ).decryptResponse( content );
                        // The decrypted body is parsed as RspBaseEditInfo to read the business
                        // code.
                        RspBaseEditInfo rspBaseEditInfo = GsonUtils.getGson().fromJson( decryptResponse, RspBaseEditInfo.class );

                        // Only bizCode "00000" sets result 10001 with the answer and the question
                        // type as a string, e.g. "2" for qid 5. Any other code finishes with
                        // whatever result was set before.
                        if (TextUtils.equals( rspBaseEditInfo.getBizCode(), "00000" )) {
                            Intent intent = new Intent();
                            intent.putExtra("answer",answerText);
                            intent.putExtra("question",""+questionType);
                            setResult( 10001, intent );
                        }

                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error also closes the screen, without the 10001 result.
                        finish();
                    }
                }
            } );

        }
    }

}
