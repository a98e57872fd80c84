/*
 * Builds the user's own QR screen. onViewCreated reads the signed-in session for the name and the
 * id, encodes the profile link as a QR bitmap (with the core_logo drawable passed to the builder),
 * and connects the scan button to the scanner activity.
 */
package com.android.lesdo.activity.fragment.Mine

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.braberio.activity.CustomQrScanActivity
import com.android.braberio.util.UriJumpHelper
import com.android.lesdo.R
import com.android.lesdo.util.QrCodeUtil
import com.android.lesdo.util.ScanHelper
import com.android.lesdo.util.UserSession

/**
 * "My QR code": the signed-in user's profile link as a QR code, and a button that scans someone
 * else's code (the result goes to the hosting MineQrScanActivity).
 */
class MineQrScanFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance() = MineQrScanFragment()

        /** The profile link another user's scan opens: braberio://braberio.tv/jump?type=profile&userID=... */
        @JvmStatic
        fun profileLink(userId: String?): String =
            "${UriJumpHelper.SCHEME_BRABERIO}://${UriJumpHelper.DOMAIN_BRABERIO_TV}/jump?type=${UriJumpHelper.PROFILE_TYPE}&${UriJumpHelper.USER_ID_KEY}=$userId"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_mine_qr_scan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = UserSession.getInstance(requireContext())
        view.findViewById<TextView>(R.id.tv_qr_name).text = user.name
        // The logo is decoded and the QR bitmap is built on the main thread each time the view is
        // created.
        view.findViewById<ImageView>(R.id.iv_qr_code).setImageBitmap(QrCodeUtil.createDefaultQrCode(profileLink(user.userId), BitmapFactory.decodeResource(resources, R.drawable.core_logo)))
        view.findViewById<View>(R.id.tv_qr_scan).setOnClickListener {
            // requireActivity throws if the fragment has been detached by the time the click
            // arrives.
            ScanHelper.startScan(requireActivity(), CustomQrScanActivity::class.java)
        }
    }
}
