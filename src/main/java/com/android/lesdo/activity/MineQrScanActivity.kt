/*
 * Hosts the QR scan fragment and turns scan results into navigation. A scanned string that starts
 * with "braberio" shows a success toast and opens a profile built from it as a Uri. Any other
 * string shows an "unrecognised code" toast. Every result, scan or not, is then passed on to
 * ShareUtil.
 */
package com.android.lesdo.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.android.lesdo.R
import com.android.lesdo.activity.fragment.Mine.MineQrScanFragment
import com.android.braberio.activity.CustomQrScanActivity
import com.android.lesdo.util.ShareUtil
import com.android.braberio.util.UriJumpHelper
import com.google.zxing.integration.android.IntentIntegrator

class MineQrScanActivity : BaseActivity() {

    /**
     * Request code matched against results coming back from CustomQrScanActivity.
     */
    private val REQUEST_CODE = 0xC0DE

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The zxing parser yields null for request codes it does not own, so this block only
        // handles results from an IntentIntegrator scan; a cancelled scan has null contents and
        // shows nothing.
        val scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        scanResult?.let {
            if (it.contents != null) {
                val result = it.contents
                // The prefix check ignores case, so both "BRABERIO" and "braberio" open the profile.
                if (result.startsWith("braberio", true)) {
                    Toast.makeText(this, "扫描成功", Toast.LENGTH_LONG).show()
                    startActivity(UriJumpHelper.buildProfileIntent(this@MineQrScanActivity, Uri.parse(it.contents)))
                } else {
                    Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_LONG).show()
                }
            }
        }

        // Second path: a successful result under REQUEST_CODE carries the scanned text in an extra
        // named by CustomQrScanActivity._CodeContent(), checked with the same prefix rule.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            val codeContent = data?.getStringExtra(CustomQrScanActivity._CodeContent())
            codeContent?.let {
                if (it.startsWith("braberio", true)) {
                    Toast.makeText(this, "扫描成功", Toast.LENGTH_LONG).show()
                    startActivity(UriJumpHelper.buildProfileIntent(this@MineQrScanActivity, Uri.parse(it)))
                } else {

                    Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_LONG).show()
                }
            }
        }
        // Forwarded unconditionally, so share flows started from this screen still receive their
        // results.
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        val fragment = MineQrScanFragment.newInstance()
        // The fragment fills the single "contenter" container of the shared one-fragment layout.
        supportFragmentManager.beginTransaction().replace(R.id.contenter, fragment).commit()
    }
}
