/*
 * Lets the user fill three picture slots and submit them together. A slot tap records the slot as
 * pending and opens the system content picker. onActivityResult copies the chosen picture into the
 * cache directory, sets it on the pending slot and re-evaluates the submit button. startUpload
 * hands the three cached paths to IdCertHelper, then finishes on success or shows a toast on
 * error.
 */
package com.braberio.cert

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.android.braberio.R
import com.android.lesdo.net2x.protocal.BrabeRioNetException
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.bean.cert.UploadIdCardPicRes
import com.braberio.cert.vo.IdCertHelper
import com.braberio.wedget.ImageUploadView
import com.jakewharton.rxbinding.view.RxView
import java.io.File

/**
 * Uploads the ID card pictures an anchor needs for payouts: front, back and held in hand. Each slot
 * picks a picture; the three go to the picture CDN and then to the server.
 */
class IDPicUploadActivity : BraberioBaseActivity() {

    /**
     * The order is fixed as front, back, hand. startUpload passes the paths in this order, and
     * each slot's cache file is named by its index here.
     */
    private lateinit var slots: List<ImageUploadView>
    /**
     * The slot waiting for a picker result. Only one pick is tracked at a time, so a second pick
     * replaces it.
     */
    private var pending: ImageUploadView? = null

    companion object {
        private const val PICK_IMAGE = 301

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, IDPicUploadActivity::class.java))
        }

        /** Picks a picture for this slot. */
        @JvmStatic
        fun attachImage(activity: IDPicUploadActivity, view: ImageUploadView) {
            activity.pending = view
            activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
        }

        /** The submit button works once all three slots hold a picture. */
        @JvmStatic
        fun refreshImages(activity: IDPicUploadActivity) {
            // Called at creation and after each pick, so the button starts disabled while any
            // slot's imagePath is null.
            activity.findViewById<View>(R.id.tv_upload_submit).isEnabled = activity.slots.all { it.imagePath != null }
        }

        @JvmStatic
        fun startUpload(activity: IDPicUploadActivity) {
            val paths = activity.slots.map { it.imagePath }
            // An empty slot stops the upload without a message, which makes the !! below hold.
            if (paths.any { it == null }) return
            IdCertHelper.uploadIdCardPics(paths[0]!!, paths[1]!!, paths[2]!!, object : NetCallbackAdapter<UploadIdCardPicRes>() {
                override fun doOnSuccess(data: UploadIdCardPicRes?, msg: String?) {
                    // Only success closes the screen; on error the pictures stay in place for
                    // another try.
                    activity.finish()
                }

                override fun doOnError(e: BrabeRioNetException?, data: UploadIdCardPicRes?) {
                    Toast.makeText(activity, e?.msg ?: "上传失败，请重试", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    /** Opens the upload screen from the income page. */
    object UploadImageAction {
        @JvmStatic
        fun attachImageAndRefresh(activity: Activity) = start(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_pic_upload)
        slots = listOf(R.id.iv_id_front, R.id.iv_id_back, R.id.iv_id_hand).map { findViewById<ImageUploadView>(it) }
        slots.forEach { v -> RxView.clicks(v).subscribe(UploadImageAction(v, this)) }
        val submit = findViewById<TextView>(R.id.tv_upload_submit)
        RxView.clicks(submit).subscribe(UploadAction(submit, this))
        refreshImages(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick, another request code or a result with no uri leaves the slot
        // unchanged.
        if (requestCode != PICK_IMAGE || resultCode != Activity.RESULT_OK || uri == null) return
        // Named by slot index, for example idcard_1.jpg for the back, so picking again for a slot
        // overwrites its earlier copy in cacheDir.
        val file = File(cacheDir, "idcard_${slots.indexOf(pending)}.jpg")
        // The picked content is copied byte for byte into the cache file, so the slot holds a
        // plain file path; use closes both streams even if the copy throws.
        contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        pending?.setImage(file.path)
        refreshImages(this)
    }
}
