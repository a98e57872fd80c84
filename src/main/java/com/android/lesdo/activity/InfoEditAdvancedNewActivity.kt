/*
 * Shows the signed-in user's profile and lets each field be edited on its own screen. onCreate
 * sets up the views and starts loading the avatar, and onResume fetches the user again and fills
 * every row, the completeness bar and the tags. onClick opens the matching editor with a request
 * code, and onActivityResult writes the returned value into that row. Because Android calls
 * onActivityResult before onResume, three flags stop the reload from overwriting a name, sign or
 * question that was just edited. Lazily loaded string arrays give the labels for picker results
 * and for stored values alike.
 */
package com.android.lesdo.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.lesdo.R
import com.android.braberio.activity.ProfileInfoEditStatusActivity
import com.android.lesdo.data.UserSexual
import com.android.lesdo.domain.MyData
import com.android.lesdo.net2x.response.UserBaseInfo
import com.android.lesdo.net2x.response.UserTag
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.DialogUtils
import com.android.lesdo.util.ImageUploadHelper
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.ex.getColorCompat
import com.android.lesdo.util.ex.getUserId
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.utilcode.util.ScreenUtils
import com.android.lesdo.view.CircleCardImageView
import com.android.lesdo.view.NewTagFlowLayout as EditNewTagFlowLayout
import com.braberio.utils.DensityUtils
import com.braberio.utils.BraberioImage
import com.braberio.utils.UserInfoManager
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * @description:个人资料高级模式
 */
class InfoEditAdvancedNewActivity : BaseActivity(), View.OnClickListener {


    /**
     * Set when an editor returns a new value for this field. Once set, loadUserInfo no longer
     * overwrites the row with the server value for the rest of this activity's life.
     */
    private var signHasChange = false
    private var nameHasChange = false
    private var questHasChange = false

    /**
     * Last user fetched by loadUserInfo. onClick reads it to preselect picker entries, and it is
     * null until the first fetch succeeds, so the pickers fall back to their defaults until then.
     */
    private var info: UserBaseInfo? = null
    /**
     * Each label array is read from resources on first access only. The index of a label is the
     * value that pickers return as "record" or "records".
     */
    private val professions by lazy {
        resources.getStringArray(R.array.professions)
    }
    private val bloods by lazy {
        resources.getStringArray(R.array.boolds)
    }
    private val findAttributes by lazy {
        resources.getStringArray(R.array.findAttributes)
    }
    private val statuss by lazy {
        resources.getStringArray(R.array.status)
    }
    private val findTypes by lazy {
        resources.getStringArray(R.array.findTypes)
    }
    private val outStatuss by lazy {
        resources.getStringArray(R.array.comeoutStatus)
    }
    /**
     * Tag ids passed to SetUserTagActivity as the current selection. Each successful fetch
     * replaces the list, and a null tagList becomes an empty list.
     */
    private var selectedTagIds = arrayListOf<Int>()


    /**
     * The content view must be set first, because initData, initView and initListener all look up
     * views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_edit_advanced2)
        initData()
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every return to the foreground, so values saved by the editor screens show
        // up without any extra handling.
        loadUserInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no data is ignored even when it reports RESULT_OK. Cancelled results are
        // also dropped, so the row keeps its text.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_NAME -> {

                    // Raising the flag here, before onResume reloads, keeps the edited name from
                    // being replaced by the older server value.
                    nameHasChange = true
                    val name = data.getStringExtra(RESULT_PARAM_INFO)
                    findViewById<TextView>(R.id.etNikeName).text = name
                }
                REGISTER_RESULT_PHOTO_PICK -> {
                    val imageUrl = data.getStringExtra("imageUrl")
                    val myAvatar = findViewById<CircleCardImageView>(R.id.myAvatar)
                    BraberioImage.loadImage(myAvatar, imageUrl)
                }
                REQUEST_CODE_SEXUAL -> {
                    val name = data.getStringExtra(RESULT_PARAM_INFO)
                    findViewById<TextView>(R.id.etSexual).text = name
                }
                REQUEST_CODE_FRIENDS_TYPE -> {
                    // "records" holds zero-based indices into findTypes. For example, [0, 2]
                    // becomes "findTypes[0] findTypes[2]" with a single space between the labels.
                    val records = data.getIntegerArrayListExtra("records")
                    val stringBuilder = StringBuilder()
                    for ((index, value) in records!!.withIndex()) {
                        if (index == 0) {
                            stringBuilder.append(findTypes[value])
                        } else {
                            stringBuilder.append(" ")
                            stringBuilder.append(findTypes[value])
                        }
                    }
                    // An empty selection builds an empty string, and in that case the row keeps
                    // its previous text.
                    if (!TextUtils.isEmpty(stringBuilder)) {
                        findViewById<TextView>(R.id.etFriendsType).text =
                            stringBuilder
                    }
                }
                REQUEST_CODE_FIND_ROLE -> {
                    // Same build as the friends-type case, but using findAttributes labels joined
                    // with "/". For example, [1, 3] becomes "findAttributes[1]/findAttributes[3]".
                    val records = data.getIntegerArrayListExtra("records")
                    val stringBuilder = StringBuilder()
                    for ((index, value) in records!!.withIndex()) {
                        if (index == 0) {
                            stringBuilder.append(findAttributes[value])
                        } else {
                            stringBuilder.append("/")
                            stringBuilder.append(findAttributes[value])
                        }
                    }
                    if (!TextUtils.isEmpty(stringBuilder)) {
                        findViewById<TextView>(R.id.etFindRole).text =
                            stringBuilder
                    }
                }
                REQUEST_CODE_STATUS -> {
                    // A single-choice picker returns one index under "record". A value of -1 means
                    // nothing came back, and then the row is left unchanged.
                    val index = data.getIntExtra("record", -1)
                    if (index != -1) {
                        findViewById<TextView>(R.id.etUserStatus).text = statuss[index]
                    }
                }
                REQUEST_CODE_OUT_STATUS -> {
                    val index = data.getIntExtra("record", -1)
                    if (index != -1) {
                        findViewById<TextView>(R.id.etOutStatus).text = outStatuss[index]
                    }
                }
                REQUEST_CODE_ADDRESS -> {
                    val name = data.getStringExtra(RESULT_PARAM_INFO)
                    findViewById<TextView>(R.id.etAddress).text = name
                }
                REQUEST_CODE_HEIGHT -> {
                    val name = data.getStringExtra(RESULT_PARAM_INFO)
                    // The editor returns only the number, so the unit is appended here. For
                    // example, "170" is shown as "170cm".
                    findViewById<TextView>(R.id.etHeight).text = name + "cm"
                }
                REQUEST_CODE_WEIGHT -> {
                    val name = data.getStringExtra(RESULT_PARAM_INFO)
                    findViewById<TextView>(R.id.etWeight).text = name + "kg"
                }
                REQUEST_CODE_BLOOD_TYPE -> {
                    val index = data.getIntExtra("record", -1)
                    if (index != -1) {
                        findViewById<TextView>(R.id.etBloodStyle).text = bloods[index]
                    }
                }
                REQUEST_CODE_PROFESSION -> {
                    val index = data.getIntExtra("record", -1)
                    if (index != -1) {
                        findViewById<TextView>(R.id.etProfession).text = professions[index]
                    }
                }
                REQUEST_CODE_SIGN -> {
                    // Marks the sign as edited so the next loadUserInfo leaves this row alone.
                    signHasChange = true
                    val name = data.getStringExtra(RESULT_PARAM_INFO)
                    findViewById<TextView>(R.id.etSign).text = name
                }
                REQUEST_CODE_QUEST -> {
                    // Marks the question as edited, which guards the etQUest row the same way.
                    questHasChange = true
                    val name = data.getStringExtra(RESULT_PARAM_INFO)
                    findViewById<TextView>(R.id.etQUest).text = name
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Each branch compares v by identity with views looked up again on every click. Only the
        // first matching branch runs. Both the row container and its value text open the same
        // editor.
        if (v == findViewById<View>(R.id.ll_copy)) {
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText(
                    "Label",
                    findViewById<TextView>(R.id.tvUserId).text
                )
            )
            DialogUtils.showShortToast(this, "复制成功")
        } else if (v == findViewById<View>(R.id.myAvatar) ||
            v == findViewById<View>(R.id.tvUpdateAvatar)
        ) {
            pickImage()
        } else if (v == findViewById<View>(R.id.flowLayout) ||
            v == findViewById<View>(R.id.llTags)
        ) {
            // Opens the tag editor with the ids from the last fetch. Before the first fetch the
            // list is empty.
            SetUserTagActivity.start(
                this,
                selectedTagIds,
                REQUEST_CODE_TAG
            )
        } else if (
            v == findViewById<View>(R.id.etSign) ||
            v == findViewById<View>(R.id.llSign)
        ) {
            val intent = Intent(this, SignEditActivity::class.java)
            intent.putExtra("sign", findViewById<TextView>(R.id.etSign).text.toString())
            startActivityForResult(intent, REQUEST_CODE_SIGN)
        } else if (v == findViewById<View>(R.id.etQUest) || v == findViewById<View>(R.id.llQuest)) {
            // Passes the question id from the last fetch (0 before it) together with the text
            // currently shown.
            SetUserQuestActivity.start(
                this,
                crushIceQuestionId,
                findViewById<TextView>(R.id.etQUest).text.toString(),
                REQUEST_CODE_QUEST
            )
        } else if (v == findViewById<View>(R.id.etNikeName) || v == findViewById<View>(R.id.llNikeName)
        ) {
            UserNameEditActivity.startForResult(
                this, "昵称",
                findViewById<TextView>(R.id.etNikeName)
                    .text.toString(),
                10,
                REQUEST_CODE_NAME
            )
        } else if (v == findViewById<View>(R.id.etBirthday) || v == findViewById<View>(R.id.llBrithday)
        ) {
            SetUserBirthdaySaveActivity.start(this, REQUEST_CODE_BIRTHDAY)

        } else if (v == findViewById<View>(R.id.etSexual) ||
            v == findViewById<View>(R.id.llSexual)
        ) {
            // The current label is mapped back to a UserSexual, so the editor can open on the id
            // that matches what the row shows.
            val sexual = UserSexual.getSexualByValue(
                findViewById<TextView>(R.id.etSexual)
                    .text.toString()
            )
            SetUserSexualSaveActivity.start(this, sexual._id, REQUEST_CODE_SEXUAL)
        } else if (v == findViewById<View>(R.id.etFriendsType) ||
            v == findViewById<View>(R.id.llFriendsType)
        ) {
            // For the two multi-choice pickers, the entries are built from the stored string
            // indices in info, with "type" set to true. The picker reports back under "records".
            val intent = Intent(this, ProfileInfoEditStatusActivity::class.java)
            intent.putExtra(
                "myDatas",
                buildMultiChoiceItems(findTypes, info?.friendUse ?: arrayListOf())
            )
            intent.putExtra("type", true)
            intent.putExtra("attrType", 200000)
            intent.putExtra("title", "想找")
            startActivityForResult(intent, REQUEST_CODE_FRIENDS_TYPE)
        } else if (v == findViewById<View>(R.id.etFindRole) ||
            v == findViewById<View>(R.id.llFindRole)
        ) {
            val intent = Intent(this, ProfileInfoEditStatusActivity::class.java)
            intent.putExtra(
                "myDatas",
                buildMultiChoiceItems(findAttributes, info?.findAttribute ?: arrayListOf())
            )
            intent.putExtra("type", true)
            intent.putExtra("attrType", 200001)
            intent.putExtra("title", "寻找角色(多选)")
            startActivityForResult(intent, REQUEST_CODE_FIND_ROLE)
        } else if (v == findViewById<View>(R.id.etMyQA) ||
            v == findViewById<View>(R.id.llQA)
        ) {
            SetUserQAActivity.start(this)
        } else if (v == findViewById<View>(R.id.etUserStatus) ||
            v == findViewById<View>(R.id.llStatus)
        ) {
            // Single-choice pickers are built from the stored one-based value, with "type" set to
            // false. When info is null or the field is unset, the first entry is preselected.
            val intent = Intent(this, ProfileInfoEditStatusActivity::class.java)
            intent.putExtra(
                "myDatas",
                buildSingleChoiceItems(statuss, info?.state ?: 1)
            )
            intent.putExtra("type", false)
            intent.putExtra("attrType", 100001)
            intent.putExtra("title", "感情状态")
            startActivityForResult(intent, REQUEST_CODE_STATUS)
        } else if (v == findViewById<View>(R.id.etOutStatus) ||
            v == findViewById<View>(R.id.llOutStatus)
        ) {
            val intent = Intent(this, ProfileInfoEditStatusActivity::class.java)
            intent.putExtra(
                "myDatas",
                buildSingleChoiceItems(outStatuss, info?.outStatus ?: 1)
            )
            intent.putExtra("type", false)
            intent.putExtra("attrType", 100002)
            intent.putExtra("title", "出柜状态")
            startActivityForResult(intent, REQUEST_CODE_OUT_STATUS)
        } else if (v == findViewById<View>(R.id.etAddress) ||
            v == findViewById<View>(R.id.llAddress)
        ) {
            // SetUserHWActivity handles address, height and weight, and the TYPE_ constant chooses
            // which one. Each sends its text back under RESULT_PARAM_INFO.
            SetUserHWActivity.start(this, SetUserHWActivity.TYPE_ADDRESS, REQUEST_CODE_ADDRESS)
        } else if (v == findViewById<View>(R.id.etHeight) ||
            v == findViewById<View>(R.id.llHeight)
        ) {
            SetUserHWActivity.start(this, SetUserHWActivity.TYPE_HEIGHT, REQUEST_CODE_HEIGHT)
        } else if (v == findViewById<View>(R.id.etWeight) ||
            v == findViewById<View>(R.id.llWeight)
        ) {
            SetUserHWActivity.start(this, SetUserHWActivity.TYPE_WEIGHT, REQUEST_CODE_WEIGHT)
        } else if (v == findViewById<View>(R.id.etBloodStyle) ||
            v == findViewById<View>(R.id.llBloodType)
        ) {
            val intent = Intent(this, ProfileInfoEditStatusActivity::class.java)
            intent.putExtra(
                "myDatas",
                buildSingleChoiceItems(bloods, info?.bloodStyle ?: 1)
            )
            intent.putExtra("type", false)
            intent.putExtra("attrType", 100003)
            intent.putExtra("title", "血型")
            startActivityForResult(intent, REQUEST_CODE_BLOOD_TYPE)
        } else if (v == findViewById<View>(R.id.etProfession) ||
            v == findViewById<View>(R.id.llProfession)
        ) {
            val intent = Intent(this, ProfileInfoEditStatusActivity::class.java)
            intent.putExtra(
                "myDatas",
                buildSingleChoiceItems(professions, info?.profession ?: 1)
            )
            intent.putExtra("type", false)
            intent.putExtra("attrType", 100004)
            intent.putExtra("title", "职业")
            startActivityForResult(intent, REQUEST_CODE_PROFESSION)
        }
    }


    private fun initData() {
        // Only the avatar is loaded here. All other fields are filled by loadUserInfo from
        // onResume.
        loadAvatar()
    }

    private fun initView() {
        val tvTitleCentral = findViewById<TextView>(R.id.title_text)
        tvTitleCentral.text = "个人资料"
        val titleBar = findViewById<LinearLayout>(R.id.title_bar_layout)
        titleBar.setBackgroundColor(getColorCompat(R.color.white))
        val titleRight = findViewById<ImageButton>(R.id.title_right_btn)
        titleRight.visibility = View.GONE
        // Shows the raw id first. After loadUserInfo succeeds it is replaced with the value
        // formatted through R.string.braberio_id_id.
        findViewById<TextView>(R.id.tvUserId).text = getUserId(this)
    }

    /**
     * Registers this activity as the listener for both the row container and the value view of
     * every field, so both routes reach onClick.
     */
    private fun initListener() {
        findViewById<LinearLayout>(R.id.ll_copy).setOnClickListener(this)
        findViewById<CircleCardImageView>(R.id.myAvatar).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUpdateAvatar).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llTags).setOnClickListener(this)
        findViewById<EditNewTagFlowLayout>(R.id.flowLayout).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llSign).setOnClickListener(this)
        findViewById<TextView>(R.id.etSign).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llQuest).setOnClickListener(this)
        findViewById<TextView>(R.id.etQUest).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llNikeName).setOnClickListener(this)
        findViewById<TextView>(R.id.etNikeName).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llBrithday).setOnClickListener(this)
        findViewById<TextView>(R.id.etBirthday).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llSexual).setOnClickListener(this)
        findViewById<TextView>(R.id.etSexual).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llFriendsType).setOnClickListener(this)
        findViewById<TextView>(R.id.etFriendsType).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llFindRole).setOnClickListener(this)
        findViewById<TextView>(R.id.etFindRole).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llQA).setOnClickListener(this)
        findViewById<TextView>(R.id.etMyQA).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llStatus).setOnClickListener(this)
        findViewById<TextView>(R.id.etUserStatus).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llOutStatus).setOnClickListener(this)
        findViewById<TextView>(R.id.etOutStatus).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llAddress).setOnClickListener(this)
        findViewById<TextView>(R.id.etAddress).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llHeight).setOnClickListener(this)
        findViewById<TextView>(R.id.etHeight).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llWeight).setOnClickListener(this)
        findViewById<TextView>(R.id.etWeight).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llBloodType).setOnClickListener(this)
        findViewById<TextView>(R.id.etBloodStyle).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.llProfession).setOnClickListener(this)
        findViewById<TextView>(R.id.etProfession).setOnClickListener(this)
    }


    private fun pickImage() {
        // The chosen image comes back as the "imageUrl" extra under REGISTER_RESULT_PHOTO_PICK,
        // and onActivityResult then loads it into myAvatar.
        AlbumHeaderActivity.startAlbumAuth1(this, REGISTER_RESULT_PHOTO_PICK)

    }

    private fun updateProgress(progress: Int) {
        val textProgress = findViewById<TextView>(R.id.text_progress)
        // The progress views are looked up with null checks, so this layout may omit them without
        // a crash.
        if (textProgress != null) {
            textProgress.text = "$progress%"
            // Bar space is the screen width less 32dp. A progress of 100 or more fills all of it
            // and switches the background drawable.
            val width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(32)
            var progressWidth: Int
            if (progress >= 100) {
                textProgress.setBackgroundResource(R.drawable.bg_edit_info_progress_green)
                progressWidth = width
            } else {
                // The division runs first, so any remainder of width is dropped. With a width of
                // 1030, 1030 / 100 = 10, and 37% gives 370.
                progressWidth = width / 100 * progress
                // keep the bar wide enough for its label
                val minWidth = DensityUtils.dp2px(120)
                // Clamps the bar between 120dp and the full width. With 10 px per percent and
                // 120dp = 360 px, 20% (200 px) is widened to 360.
                if (progressWidth < minWidth) {
                    progressWidth = minWidth
                } else if (progressWidth > width) {
                    progressWidth = width
                }
                textProgress.setBackgroundResource(R.drawable.bg_edit_info_progress_green_rect)
            }
            DebugLog.logMile("onResizeProgress widht = $width , progressWidth = $progressWidth")
            val layoutParams = textProgress.layoutParams
            layoutParams.width = progressWidth
            textProgress.layoutParams = layoutParams
        }
        // The extra image is shown only while progress is below 100.
        if (progress >= 100) {
            findViewById<ImageView>(R.id.img_max_progress)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.img_max_progress)?.visibility = View.VISIBLE
        }
    }

    private fun showTags(selectedTag: ArrayList<UserTag>?) {
        // A null or empty list hides the flow layout and shows tvTagTitle in its place.
        if (selectedTag != null && selectedTag.size != 0) {
            findViewById<TextView>(R.id.tvTagTitle).visibility = View.GONE
            findViewById<EditNewTagFlowLayout>(R.id.flowLayout).visibility = View.VISIBLE
            // Clears the pitched texts before new tags are set, so no earlier state carries over
            // on a reload.
            findViewById<EditNewTagFlowLayout>(R.id.flowLayout).setPitchedTexts(ArrayList())
            if (selectedTag.size > 1) {
                // When there are several tags, their total count goes into tvTagSize. For example,
                // four tags show "4" next to the first tag and the extra tag with id -1.
                findViewById<TextView>(R.id.tvTagSize).text = selectedTag.size.toString()
                // show the first tag followed by a "more" entry
                val tags = arrayListOf(selectedTag[0])
                tags.add(UserTag(-1, 0, "更多"))
                findViewById<EditNewTagFlowLayout>(R.id.flowLayout).setFlowLayout(tags, null)
            } else {
                // A single tag is shown as it is, and the count is cleared.
                findViewById<TextView>(R.id.tvTagSize).text = ""
                findViewById<EditNewTagFlowLayout>(R.id.flowLayout).setFlowLayout(selectedTag, null)
            }
        } else {
            findViewById<TextView>(R.id.tvTagTitle).visibility = View.VISIBLE
            findViewById<EditNewTagFlowLayout>(R.id.flowLayout).visibility = View.GONE
        }
    }

    private fun loadUserInfo() {
        // With no user id, nothing is fetched and the rows keep their current text.
        if (getUserId(this) == null) return
        UserInfoManager.instance
            .fetchUserInfo(object : UserInfoManager.UserInfoCallback {
                override fun onUserInfo(user: UserBaseInfo?) {
                    // A null user is ignored, which leaves info and every row as they were.
                    if (user != null) {
                        // informationWholeValue drives the completeness bar, so values of 100 or
                        // above show the full green bar.
                        updateProgress(user.informationWholeValue)
                        info = user
                        showTags(user.tagListInfo)
                        selectedTagIds = user.tagList ?: arrayListOf()
                        if (!signHasChange)
                            findViewById<TextView>(R.id.etSign).text = user.sign
                        // A missing question id is stored as 0, and that value is sent to
                        // SetUserQuestActivity.
                        crushIceQuestionId = user.crushIceQuestionId ?: 0
                        crushIceQuestion = user.crushIceQuestion
                        // A null question leaves the row untouched. Otherwise it is replaced
                        // unless questHasChange is set.
                        if (crushIceQuestion != null) {
                            if (!questHasChange)
                                findViewById<TextView>(R.id.etQUest).text = crushIceQuestion
                        }
                        findViewById<TextView>(R.id.tvUserId).text = String.format(
                            getString(R.string.braberio_id_id),
                            user.userId
                        )
                        if (!nameHasChange)
                            findViewById<TextView>(R.id.etNikeName).text = user.userName
                        // Shows the birthday as yyyy-MM-dd followed by a space and the
                        // constellation label from CommonUtils.
                        val brithday =
                            CommonUtils.formatTime(user.birthday, "yyyy-MM-dd")
                        val afcToDate = CommonUtils.getConstellation(user.constellation)
                        findViewById<TextView>(R.id.etBirthday).text =
                            "$brithday ${afcToDate.text}"

                        // The sexual id is turned into its label. onClick later reverses this
                        // through getSexualByValue.
                        val name = UserSexual.getSexualById(user.sexual).sexual
                        findViewById<TextView>(R.id.etSexual).text = "$name"

                        if (user.friendUse != null) {
                            val stringBuilder = StringBuilder()
                            // friendUse stores indices as strings. Each one is parsed, negative
                            // values add nothing, and the rest index findTypes with a space
                            // between labels.
                            for ((i, value) in user.friendUse!!.withIndex()) {
                                if (Integer.parseInt(value) >= 0) {
                                    if (i == 0) {
                                        stringBuilder.append(findTypes[Integer.parseInt(value)])
                                    } else {
                                        stringBuilder.append(" ")
                                        stringBuilder.append(findTypes[Integer.parseInt(
                                            value
                                        )])
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(stringBuilder)) {
                                // If any chosen label contains "不限", the row shows only that label
                                // and not the full list.
                                if (stringBuilder.contains("不限"))
                                    findViewById<TextView>(R.id.etFriendsType).text =
                                        "不限"
                                else
                                    findViewById<TextView>(R.id.etFriendsType).text =
                                        stringBuilder
                            }
                        }
                        if (user.findAttribute != null) {
                            val stringBuilder = StringBuilder()
                            // findAttribute follows the same rules, but the labels are joined with
                            // "/".
                            for ((i, value) in user.findAttribute!!.withIndex()) {
                                if (Integer.parseInt(value) >= 0) {
                                    if (i == 0) {
                                        stringBuilder.append(findAttributes[Integer.parseInt(
                                            value
                                        )])
                                    } else {
                                        stringBuilder.append("/")
                                        stringBuilder.append(findAttributes[Integer.parseInt(
                                            value
                                        )])
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(stringBuilder))
                                findViewById<TextView>(R.id.etFindRole).text =
                                    stringBuilder
                        }
                        // An empty or null list shows the plain QA string and hides qaPoint.
                        // Otherwise the string shows the count, and qaPoint is hidden only when
                        // the count is exactly 8.
                        findViewById<TextView>(R.id.etMyQA).text =
                            if (user.visitInfoList.isNullOrEmpty()) {
                                findViewById<View>(R.id.qaPoint).visibility = View.GONE
                                resources.getString(R.string.user_edit_item_value_qa)
                            } else {
                                findViewById<View>(R.id.qaPoint).visibility =
                                    if (user.visitInfoList?.size == 8) View.GONE else View.VISIBLE
                                resources.getString(
                                    R.string.user_edit_item_value_qa2,
                                    user.visitInfoList?.size ?: 0
                                )
                            }

                        // Stored values are one-based, while the arrays are zero-based. For
                        // example, state 2 shows statuss[1], and a null or non-positive value
                        // shows an empty string.
                        val state = user.state
                        val userStatus =
                            if (state == null || state.toInt() <= 0) {
                                ""
                            } else {
                                statuss[state.toInt() - 1]
                            }
                        findViewById<TextView>(R.id.etUserStatus).text = userStatus ?: ""
                        val outStatus1 = user.outStatus
                        val outStatus =
                            if (outStatus1 == null || outStatus1.toInt() <= 0) {
                                ""
                            } else {
                                outStatuss[outStatus1.toInt() - 1]
                            }
                        findViewById<TextView>(R.id.etOutStatus).text = outStatus ?: ""
                        // The row is set when either part is present, with a space between
                        // province and city. For example, a city with no province gives " city".
                        if (!user.province.isNullOrEmpty() || !user.city.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.etAddress).text =
                                (user.province ?: "") + " " + (user.city ?: "")
                        }
                        // A height or weight of 0 leaves the row's existing text, so no "0cm" or
                        // "0kg" is shown.
                        if (user.height != 0) {
                            findViewById<TextView>(R.id.etHeight).text = "${user.height}cm"
                        }
                        if (user.weight != 0) {
                            findViewById<TextView>(R.id.etWeight).text = "${user.weight}kg"
                        }
                        // Blood type and profession use the same one-based lookup as state. For
                        // example, profession 1 shows professions[0].
                        val bloodStyle1 = user.bloodStyle
                        val bloodStyle =
                            if (bloodStyle1 == null || bloodStyle1.toInt() <= 0) {
                                ""
                            } else {
                                bloods[bloodStyle1.toInt() - 1]
                            }
                        findViewById<TextView>(R.id.etBloodStyle).text = bloodStyle ?: ""
                        val profession1 = user.profession
                        val profession =
                            if (profession1 == null || profession1.toInt() <= 0) {
                                ""
                            } else {
                                professions[profession1.toInt() - 1]
                            }
                        findViewById<TextView>(R.id.etProfession).text = profession ?: ""
                    }
                }
            })
    }

    /**
     * Question id and text from the last fetch. onClick reads the id when it opens the question
     * editor.
     */
    private var crushIceQuestionId = 0L
    private var crushIceQuestion: String? = null

    private fun loadAvatar() {
        // The helper loads the head picture for this user id. On success, the result is read back
        // from UserSession and not from the callback.
        ImageUploadHelper.getInstance().loadUserHeadPic(
            this, getUserId(this),
            object : ImageUploadHelper.ApiCallback {
                override fun onSuccess() {
                    val head = UserSession.getInstance(null).userPidMd5
                    // The image is loaded only when the stored value is non-empty and is not
                    // "0_0_0". Otherwise the avatar view stays as it is.
                    if (!TextUtils.isEmpty(head) && !TextUtils.equals("0_0_0", head)) {
                        // The stored value is turned into a thumbnail URL and loaded as a circle
                        // into myAvatar.
                        val url = ImageUrlUtil.thumbnail(head)
                        DebugLog.logMile("InfoEditAdvancedNewActivity head = $url")
                        val myAvatar = findViewById<CircleCardImageView>(R.id.myAvatar)
                        BraberioImage.loadCircle(myAvatar, url)
                    }
                }

                override fun onRequestFailed() {

                }

                override fun onJsonResult(jsonObject: JSONObject) {

                }
            })
    }

    /**
     * Builds one unchosen entry per label and then marks exactly one entry. selectedId is
     * one-based, and values below 1 are treated as 1. For example, 3 marks data[2], while 0 or -4
     * marks data[0]. An id greater than data.size throws.
     */
    private fun buildSingleChoiceItems(data: Array<String>, selectedId: Int):
            ArrayList<MyData> {
        val i = if (selectedId >= 1) selectedId else 1
        return ArrayList<MyData>().apply {
            for (index in data.indices) {
                add(MyData(data[index], false))
            }
            get((i - 1).coerceAtLeast(0)).chosed = true
        }
    }

    /**
     * Builds one unchosen entry per label, then marks each stored index, which is a zero-based
     * string. "-1" is mapped to index 5, so ["0", "-1"] marks entries 0 and 5.
     */
    private fun buildMultiChoiceItems(
        datas: Array<String>,
        selectedIds: ArrayList<String>
    ): ArrayList<MyData> {
        val myDatas = ArrayList<MyData>()
        // An index past the end stops the marking and is only logged, and the entries marked so
        // far are returned. A non-numeric id raises NumberFormatException from parseInt, and this
        // catch does not handle it.
        try {
            for (index in datas.indices) {
                myDatas.add(MyData(datas[index], false))
            }
            for (i in selectedIds) {
                val index = if ("-1" == i) "5" else i
                myDatas[Integer.parseInt(index)].chosed = true
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        return myDatas
    }

    /**
     * Request codes tell onActivityResult which editor returned. RESULT_PARAM_INFO is the extra
     * key that the text editors use for their value.
     */
    companion object {

        private const val REQUEST_CODE_NAME = 10000
        private const val REQUEST_CODE_BIRTHDAY = 10001
        private const val REQUEST_CODE_SEXUAL = 10002
        private const val REQUEST_CODE_FRIENDS_TYPE = 10003
        private const val REQUEST_CODE_FIND_ROLE = 10004
        private const val REQUEST_CODE_QA = 10005
        private const val REQUEST_CODE_STATUS = 10006
        private const val REQUEST_CODE_OUT_STATUS = 10007
        private const val REQUEST_CODE_ADDRESS = 10008
        private const val REQUEST_CODE_HEIGHT = 10009
        private const val REQUEST_CODE_WEIGHT = 10010
        private const val REQUEST_CODE_BLOOD_TYPE = 10011
        private const val REQUEST_CODE_PROFESSION = 10012
        private const val REQUEST_CODE_SIGN = 10013
        private const val REQUEST_CODE_QUEST = 10014
        private const val REGISTER_RESULT_PHOTO_PICK = 20000
        private const val REQUEST_CODE_TAG = 10015
        const val RESULT_PARAM_INFO = "result_param_info"

        /**
         * Starts the screen with no extras, since everything shown is fetched from UserInfoManager
         * and UserSession.
         */
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity<InfoEditAdvancedNewActivity>()
        }
    }
}
