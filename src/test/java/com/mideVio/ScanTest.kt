/*
 * Checks the QR path between the code screen and the scanner. shownCode reads the bitmap on the
 * code screen back into text with ZXing. scan finds Home's Scan tile and expects request code 400.
 * It then opens the scanner with that request, shows it the code through the camera shadow, and
 * hands the scanner's result back to Home. Tests cover a known member's card, an unknown id giving
 * no card or an error dialog, and the profile button showing the member's own id.
 */
package com.mideVio

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.mideVio.stubs.ShadowCameraStandIn
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.activities.home.profile.ProfileActivity
import com.mideVio.view.activities.home.profile.QrCodeGeneratorActivity
import com.mideVio.view.activities.home.scan.ScannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ScanTest : AppTest() {
    /** The text of the QR code that the screen shows, read back from its bitmap. */
    private fun shownCode(qr: QrCodeGeneratorActivity): String {
        val bitmap = (qr.findViewById<ImageView>(R.id.mImageview).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    /** Taps Home's scan tile, holds [code] to the camera, and hands the scanner's result back to Home. */
    private fun scan(home: HomeActivity, code: String) {
        val grid = home.findViewById<RecyclerView>(R.id.mRecyclerview)
        // first throws when no bound row reads Scan.
        val tile = (0 until itemCount(grid)).first { textOf(boundRow(grid, it), R.id.mText) == "Scan" }
        boundRow(grid, tile).findViewById<View>(R.id.mCardViewClick).performClick()
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(400, request.requestCode)
        val scanner = open(ScannerActivity::class.java, request.intent)
        ShadowCameraStandIn.showQrCode(code)
        // Showing the code must finish the scanner at once. Its result code and intent are then
        // delivered to Home as the answer to request 400.
        assertTrue(scanner.isFinishing)
        shadowOf(home).receiveResult(request.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    /**
     * Every shown dialog with a name field counts as a card, including dismissed ones. This is why
     * one card remains after the first card is closed.
     */
    private fun cards() = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(R.id.mNameText) }

    @Test
    fun `a member's QR code held to the scanner shows their card on Home, an unknown code none`() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val dana = server.member("dana@example.com")!!
        // The code is produced before signing in, by opening the code screen with dana's id as
        // userId.
        val code = shownCode(open(QrCodeGeneratorActivity::class.java, Intent().putExtra("userId", dana["id"].asString)))
        signIn()
        val home = open(HomeActivity::class.java)
        scan(home, code)
        waitUntil("the member's card") { cards().isNotEmpty() }
        val card = ShadowDialog.getLatestDialog()
        assertEquals(dana["name"].asString, card.findViewById<TextView>(R.id.mNameText).text.toString())
        assertEquals(dana["email"].asString, card.findViewById<TextView>(R.id.mEmailText).text.toString())
        assertEquals(dana["id_number"].asString, card.findViewById<TextView>(R.id.mIdNoText).text.toString())
        card.findViewById<View>(R.id.mOkClick).performClick()
        assertTrue(!card.isShowing)

        // Waiting until Home's own calls are done means the count taken next is raised only by the
        // unknown scan's answer.
        waitUntil("home's calls") { callsOut() == 0 }
        val before = callsBack()
        scan(home, "999")
        waitUntil("the unknown member's call") { callsBack() > before && callsOut() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
        // Still one card: the dismissed one for dana, and none for 999.
        assertEquals(1, cards().size)
    }

    @Test
    fun `the profile's QR button shows the member's own code`() {
        signIn("dana@example.com", "secret456")
        val profile = open(ProfileActivity::class.java)
        profile.findViewById<View>(R.id.mQRCode).performClick()
        val qr = follow(profile, QrCodeGeneratorActivity::class.java)
        assertEquals(server.member("dana@example.com")!!["id"].asString, shownCode(qr))
    }

    @Test
    fun `an unknown member's code ends Home's wait with an error`() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        signIn()
        val home = open(HomeActivity::class.java)
        waitUntil("home's calls") { callsOut() == 0 }
        scan(home, "999")
        waitUntil("the error") { ShadowDialog.getLatestDialog()?.let { it.isShowing && texts(it.window!!.decorView).contains("Something went wrong Please try again") } == true }
        // The error must also close the loading dialog; no showing dialog may still hold
        // loading_msg.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.loading_msg) != null })
    }
}
