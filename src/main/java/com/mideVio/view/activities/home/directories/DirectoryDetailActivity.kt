/*
 * Displays a directory member from a DirectoryModel passed in the intent. onCreate reads the model
 * and then builds the views, creating an empty row list that is handed to DirectoryDetailAdapter.
 * setData then fills the header, the rows and the photo. The rows are appended to that same list
 * instance, so one notifyDataSetChanged after all addRow calls shows them. A field counts as
 * missing when it is null, empty or the literal text "null"; a missing field hides the address
 * line, drops its row, or sets the placeholder photo. The photo loads through Universal Image
 * Loader, with a progress layout in its place until loading ends.
 */
package com.mideVio.view.activities.home.directories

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
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.directoryModel.DirectoryModel
import com.mideVio.model.homeModel.directoryModel.DirectoryRecyclerViewModel
import com.mideVio.view.adapter.directoryAdapter.DirectoryDetailAdapter

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Shows one directory member, passed by DirectoryActivity as the Parcelable "model" (request 100).
 * Nothing is fetched; each non-empty field becomes one row.
 */
class DirectoryDetailActivity : AppCompatActivity(), View.OnClickListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null
    private var mUserImage: CircleImageView? = null
    private var mProgressBarUserLay: LinearLayout? = null
    private var mName: TextView? = null
    private var mAddressText: TextView? = null
    private var rvDirectoryDetails: RecyclerView? = null
    private var mAdapter: DirectoryDetailAdapter? = null
    private var mArrayList: ArrayList<DirectoryRecyclerViewModel>? = null
    private var model: DirectoryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_directory_detail)
        try {
            // getParcelable returns null when the extra is absent; setData then returns early and
            // only the toolbar is filled.
            model = intent?.extras?.getParcelable("model")
            // initViews must run first, since setData writes into the views and the list it
            // creates.
            initViews()
            setData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.text = getString(R.string.directory)
        mUserImage = findViewById(R.id.mUserImage)
        mProgressBarUserLay = findViewById(R.id.mProgressBarUserLay)
        mName = findViewById(R.id.mName)
        mAddressText = findViewById(R.id.mAddressText)
        rvDirectoryDetails = findViewById(R.id.rvDirectoryDetails)
        mArrayList = ArrayList()
        // addRow later appends to this same list instance that is passed to the adapter.
        mAdapter = DirectoryDetailAdapter(mArrayList!!)
        rvDirectoryDetails?.layoutManager = LinearLayoutManager(this)
        rvDirectoryDetails?.adapter = mAdapter
    }

    private fun setData() {
        // A non-null local shadows the nullable field; with no model nothing below runs.
        val model = model ?: return
        mName?.text = model.name
        if (isEmpty(model.location)) {
            mAddressText?.visibility = View.GONE
        } else {
            mAddressText?.visibility = View.VISIBLE
            mAddressText?.text = model.location
        }
        // Rows appear in this order and only for present values. For example, a member with only
        // email and city gets two rows: email, then city.
        addRow(R.drawable.svg_email, getString(R.string.email), model.email)
        addRow(R.drawable.svg_phone, getString(R.string.phone), model.phone)
        addRow(R.drawable.svg_website, getString(R.string.website), model.website)
        addRow(R.drawable.svg_city, getString(R.string.city), model.city)
        addRow(R.drawable.svg_state, getString(R.string.state), model.state)
        addRow(R.drawable.svg_employment, getString(R.string.job_tittle), model.job_title)
        addRow(R.drawable.svg_employment, getString(R.string.placement_of_employment), model.place_of_employment)
        addRow(R.drawable.svg_university, getString(R.string.university_college_attended), model.university_college_attended)
        // addRow only changes the list, so the adapter is told once after all rows are added.
        mAdapter?.notifyDataSetChanged()
        // With no image name the placeholder is set directly and no request is made; otherwise the
        // name is appended to the base user image URL.
        if (isEmpty(model.image)) {
            mUserImage?.setImageResource(R.drawable.dummy_user)
        } else {
            setUserImage(ApiUtils.BASE_USER_IMAGE_URL + model.image)
        }
    }

    /**
     * Examples: null, "" and "null" all give true, while " " gives false, because isNullOrEmpty
     * does not treat blanks as empty.
     */
    private fun isEmpty(value: String?): Boolean {
        return value.isNullOrEmpty() || value == "null"
    }

    private fun addRow(icon: Int, title: String, value: String?) {
        if (!isEmpty(value)) {
            mArrayList?.add(DirectoryRecyclerViewModel().apply {
                image = ContextCompat.getDrawable(this@DirectoryDetailActivity, icon)
                this.title = title
                titleValue = value
            })
        }
    }

    /**
     * onLoadingStarted swaps the image for the progress layout. The other three callbacks swap it
     * back: completion shows the bitmap, while failure and cancellation fall back to dummy_user.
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

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }
}
