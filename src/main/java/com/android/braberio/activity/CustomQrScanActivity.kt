/*
 * The scanner shows the optional PROMPT_MESSAGE extra as status text and decodes a single code. It
 * returns that code's text as RESULT_OK and finishes. The camera runs only between onResume and
 * onPause.
 */
package com.android.braberio.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.android.braberio.R
import com.google.zxing.integration.android.IntentIntegrator
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The QR scanner the app's scan buttons open through IntentIntegrator: the camera view decodes one
 * code and hands its text back under QR_RESULT.
 */
class CustomQrScanActivity : Activity() {

    companion object {
        const val QR_RESULT = "qr_result"

        /**
         * The request code is IntentIntegrator's own, so callers match the result in
         * onActivityResult.
         */
        val requestCode: Int
            get() = IntentIntegrator.REQUEST_CODE

        val resultExtraKey: String
            get() = QR_RESULT

        /**
         * This returns the same key as QR_RESULT and resultExtraKey, for Java callers.
         */
        @JvmStatic
        fun _CodeContent(): String = QR_RESULT
    }

    private lateinit var barcodeView: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_qr_scan)
        barcodeView = findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)!!
        barcodeView.setStatusText(intent.getStringExtra("PROMPT_MESSAGE"))
        // decodeSingle hands over only the first decoded code; the activity then finishes, so no
        // second result is sent.
        barcodeView.decodeSingle { result ->
            setResult(Activity.RESULT_OK, Intent().putExtra(QR_RESULT, result.text))
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The barcode view sees each key first; keys it does not consume fall through to the
        // activity.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }
}
