/*
 * Drives the profile edit screen against the test server. The first test checks that the form is
 * filled from the signed-in user, and edits three text fields. It picks a date of birth through
 * the date dialog and replaces the picture through the gallery pick and the crop. After tapping
 * update, it checks the server's member record, the uploaded file, and the user kept in
 * preferences. The second test cancels the crop and expects the server to keep the old picture
 * name, while the city change still goes through.
 */
package com.mideVio

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.view.activities.home.profile.ProfileActivity
import com.soundcloud.android.crop.Crop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class ProfileTest : AppTest() {
    /** A real JPEG photo at [file], as a camera or the crop screen would leave it. */
    private fun photo(file: File): File = file.also {
        // The folder is made first so that it exists before ImageIO writes the file into it.
        it.parentFile.mkdirs()
        ImageIO.write(BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, 0xAA3300) }, "jpg", it)
    }

    private fun edit(a: Activity, id: Int) = a.findViewById<EditText>(id)

    @Test
    fun `edit profile saves fields, date of birth and a picked, cropped picture on the server and in the stored user`() {
        signIn()
        // Granted before the screen opens, so the camera and storage permissions are already held
        // when the picture sheet is used.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val a = open(ProfileActivity::class.java)
        assertEquals("Marcus Reed", edit(a, R.id.mName).text.toString())
        assertEquals("12-04-1985", text(a, R.id.mDob))
        assertEquals("Delta Works", edit(a, R.id.mPlacementEmployment).text.toString())
        assertEquals("Morehouse College", edit(a, R.id.mCollegeAttended).text.toString())

        edit(a, R.id.mCity).setText("Savannah")
        edit(a, R.id.mPlacementEmployment).setText("Harbor Labs")
        edit(a, R.id.mCollegeAttended).setText("Clark College")
        // The date dialog's month is zero-based, so updateDate(1990, 0, 2) means 2 January 1990.
        // The field shows it day first, as 02-01-1990, while the server and the stored user get
        // 1990-01-02.
        a.findViewById<View>(R.id.mDob).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 0, 2) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the dialog hands the button's click on through its handler
        assertEquals("02-01-1990", text(a, R.id.mDob))

        // A new picture: the camera/gallery sheet, the gallery's pick, then the crop's result.
        a.findViewById<View>(R.id.mEditProfile).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mGalleryLay).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picked = photo(File(app.cacheDir, "gallery/picked.jpg"))
        // Answers the pick request with the photo's file URI as its data. The next request must be
        // a crop of that same URI, which the two checks below verify.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadowOf(a).nextStartedActivityForResult
        assertEquals(Crop.REQUEST_CROP, crop.requestCode)
        assertEquals(Uri.fromFile(picked), crop.intent.data)
        // The crop request names its output location through MediaStore.EXTRA_OUTPUT. The test
        // plays the crop screen: it writes a real photo there and returns the same URI.
        val out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        photo(File(out.path!!))
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, out))

        a.findViewById<View>(R.id.mUpdate).performClick()
        // The success toast marks the end of the update call, so every server and preference check
        // waits for it.
        waitUntil("the update") { ShadowToast.getTextOfLatestToast() == "Your profile has been successfully updated" }
        val m = server.member("marcus@example.com")!!
        assertEquals("Savannah", m["city"].asString)
        assertEquals("Harbor Labs", m["place_of_employment"].asString)
        assertEquals("Clark College", m["university_college_attended"].asString)
        assertEquals("1990-01-02", m["dob"].asString)
        val image = m["profile_image"].asString
        // The uploaded picture gets a new name on the server, so it must differ from the seeded
        // marcus.jpg and still end in .jpg. The line below checks that bytes were stored under the
        // upload path.
        assertTrue(image != "marcus.jpg" && image.endsWith(".jpg"))
        assertTrue(server.file("/public/uploads/user/profile_image/$image")!!.isNotEmpty())

        val user = PrefData.getUserDetailModel(app, "key_user_detail_model")!!
        assertEquals(listOf("Savannah", "Harbor Labs", "Clark College", "1990-01-02", image),
            listOf(user.city, user.placeOfEmployment, user.universityCollegeAttended, user.dob, user.profileImage))
        assertEquals("Harbor Labs", edit(a, R.id.mPlacementEmployment).text.toString()) // the form is refilled from it
    }

    @Test
    fun `a picked picture whose crop is cancelled leaves the profile picture as it was`() {
        signIn()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val a = open(ProfileActivity::class.java)
        a.findViewById<View>(R.id.mEditProfile).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mGalleryLay).performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo(File(app.cacheDir, "gallery/picked.jpg")))))
        val crop = shadowOf(a).nextStartedActivityForResult
        // A cancelled crop comes back with no data, so the update below must leave marcus.jpg as
        // the picture while still saving the city.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_CANCELED, null)

        edit(a, R.id.mCity).setText("Savannah")
        a.findViewById<View>(R.id.mUpdate).performClick()
        waitUntil("the update") { ShadowToast.getTextOfLatestToast() == "Your profile has been successfully updated" }
        val m = server.member("marcus@example.com")!!
        assertEquals(listOf("Savannah", "marcus.jpg"), listOf(m["city"].asString, m["profile_image"].asString))
    }
}
