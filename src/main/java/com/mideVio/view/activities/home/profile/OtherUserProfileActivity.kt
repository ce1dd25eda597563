/*
 * Fetches another member's profile by id through UserDetailServices and renders it when the
 * service calls getOtherUserProfileListener. onCreate reads the extras, connects the service to
 * this listener and builds the views. Only then does it show a progress dialog and start the
 * request. The received Data is kept in mModel, which gates the chat icon, so a tap before the
 * profile arrives does nothing. Rows live in an ArrayList instance that is also given to
 * OtherUserProfileAdapter. Each callback clears and refills that list, so a repeated response
 * replaces the rows instead of duplicating them.
 */
package com.mideVio.view.activities.home.profile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.interfaces.homeListeners.otherUserProfileListener.GetOtherUserProfileListener
import com.mideVio.controller.retrofit.apiServicesClass.userDetailService.UserDetailServices
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitModel.otherUserProfile.Data
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.model.chatModel.OtherUserProfileModel
import com.mideVio.view.activities.home.chat.oneToOne.OneToOneChatActivity
import com.mideVio.view.adapter.otherUserProfileAdapter.OtherUserProfileAdapter

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Shows another member's profile, loaded by the "id" extra. Opened from the group chat ("type"
 * "chat"), a reply avatar (no type) or the one-to-one chat ("oneToOneChat"); only the group chat
 * gets the chat icon, since the one-to-one screen is where it leads.
 */
class OtherUserProfileActivity : AppCompatActivity(), View.OnClickListener,
    GetOtherUserProfileListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mChatImg: ImageView? = null
    private var mUserImage: CircleImageView? = null
    private var mProgressBarUserLay: LinearLayout? = null
    private var mName: TextView? = null
    private var mId: TextView? = null
    private var mLifteTime: TextView? = null
    private var rvOtherUserProfile: RecyclerView? = null
    private var mAdapter: OtherUserProfileAdapter? = null
    private var mArrayList: ArrayList<OtherUserProfileModel>? = null
    private var mUserDetailServices: UserDetailServices? = null
    private var id = ""
    private var mScreenType = ""
    private var mModel: Data? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_user_profile)
        try {
            // Kotlin's toString on a null String? gives the text "null". A missing "id" therefore
            // becomes "null" and is sent to the service as that text.
            id = intent?.extras?.getString("id").toString()
            // Read before initViews, which decides the chat icon's visibility from it; a missing
            // "type" becomes "null".
            mScreenType = intent?.extras?.getString("type").toString()
            // The service registers itself for the internet dialog's retry, which replays this
            // profile request.
            mUserDetailServices = UserDetailServices(this)
            mUserDetailServices?.getOtherUserProfileListener(this)
            // The views and the row list are created before the request starts, so the callback
            // finds them in place.
            initViews()
            Utils.showProgressDialog(this)
            mUserDetailServices?.getOtherUserProfile(id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mChatImg = findViewById(R.id.mChatImg)
        mChatImg?.setOnClickListener(this)
        // Only the exact value "chat" shows the icon; "oneToOneChat" and a missing type ("null")
        // both hide it.
        mChatImg?.visibility = if (mScreenType == "chat") View.VISIBLE else View.GONE
        mUserImage = findViewById(R.id.mUserImage)
        mProgressBarUserLay = findViewById(R.id.mProgressBarUserLay)
        mName = findViewById(R.id.mName)
        mId = findViewById(R.id.mId)
        mLifteTime = findViewById(R.id.mLifteTime)
        rvOtherUserProfile = findViewById(R.id.rvOtherUserProfile)
        mArrayList = ArrayList()
        mAdapter = OtherUserProfileAdapter(this, mArrayList!!)
        rvOtherUserProfile?.layoutManager = LinearLayoutManager(this)
        rvOtherUserProfile?.adapter = mAdapter
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }
            R.id.mChatImg -> {
                // OneToOneChatActivity reads target_id and target_name for the "chat" type.
                if (mModel != null) {
                    val bundle = Bundle()
                    bundle.putString("type", "chat")
                    bundle.putString("target_id", id)
                    bundle.putString("target_name", mModel?.name)
                    CommonUtils.performIntentWithBundle(this, OneToOneChatActivity::class.java, bundle)
                }
            }
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }

    /**
     * Fills the header and one row per non-empty field.
     */
    override fun getOtherUserProfileListener(mModel: Data) {
        // Kept so that the chat icon's click can read the member's name.
        this.mModel = mModel
        mToolbarText?.text = mModel.name
        mName?.text = mModel.name
        // The ID and lifetime lines use only isNullOrEmpty. Unlike the rows, a literal "null" here
        // would still be shown, with the label prefixed and a space before the value.
        if (mModel.idNumber.isNullOrEmpty()) {
            mId?.visibility = View.GONE
        } else {
            mId?.visibility = View.VISIBLE
            mId?.text = getString(R.string.id_no) + " " + mModel.idNumber
        }
        if (mModel.lifetimeNumber.isNullOrEmpty()) {
            mLifteTime?.visibility = View.GONE
        } else {
            mLifteTime?.visibility = View.VISIBLE
            mLifteTime?.text = getString(R.string.lifetime_no) + " " + mModel.lifetimeNumber
        }
        // Cleared first so that a second response replaces the rows instead of adding to them.
        mArrayList?.clear()
        addRow(R.drawable.svg_email, getString(R.string.email), mModel.email)
        // The phone row shows the profile's mobile field.
        addRow(R.drawable.svg_phone, getString(R.string.phone), mModel.mobile)
        addRow(R.drawable.svg_city, getString(R.string.city), mModel.city)
        addRow(R.drawable.svg_state, getString(R.string.state), mModel.state)
        addRow(R.drawable.svg_website, getString(R.string.website), mModel.website)
        addRow(R.drawable.svg_employment, getString(R.string.job_tittle), mModel.jobTitle)
        addRow(R.drawable.svg_employment, getString(R.string.placement_of_employment), mModel.placeOfEmployment)
        addRow(R.drawable.svg_university, getString(R.string.university_college_attended), mModel.universityCollegeAttended)
        // addRow only changes the list, so the adapter is told once after all rows are added.
        mAdapter?.notifyDataSetChanged()
        // There is no empty check here, so the image name is always appended to the base URL; the
        // placeholder comes only from the failure or cancel callbacks.
        setUserImage(ApiUtils.BASE_USER_IMAGE_URL + mModel.profileImage)
    }

    private fun addRow(icon: Int, title: String, value: String?) {
        // The same rule as the directory screen: null, "" and "null" produce no row, while any
        // other text, including blanks, produces one.
        if (!value.isNullOrEmpty() && value != "null") {
            mArrayList?.add(OtherUserProfileModel().apply {
                image = ContextCompat.getDrawable(this@OtherUserProfileActivity, icon)
                name = title
                nameDescription = value
            })
        }
    }

    /**
     * onLoadingStarted hides the image behind the progress layout. Each of the other callbacks
     * restores the image, with dummy_user on failure or cancellation.
     */
    private fun setUserImage(url: String) {
        Utils.getImageLoader()?.displayImage(url, mUserImage, Utils.imgDisplayOptions,
            object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String?, view: View?) {
                    mProgressBarUserLay?.visibility = View.VISIBLE
                    mUserImage?.visibility = View.GONE
                }

                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                    mProgressBarUserLay?.visibility = View.GONE
                    mUserImage?.visibility = View.VISIBLE
                    mUserImage?.setImageResource(R.drawable.dummy_user)
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    mProgressBarUserLay?.visibility = View.GONE
                    mUserImage?.visibility = View.VISIBLE
                    mUserImage?.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {
                    mProgressBarUserLay?.visibility = View.GONE
                    mUserImage?.visibility = View.VISIBLE
                    mUserImage?.setImageResource(R.drawable.dummy_user)
                }
            })
    }
}
