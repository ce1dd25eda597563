/*
 * Shows one event: it reads the event id from the launching intent, asks EventServices for the
 * event's detail, and fills the header fields, image and HTML description from the reply. The
 * activity passes itself as the listener to every service call, so each reply comes back to one of
 * its callbacks. getDetailResponse starts the attendees request, and a tap on Going sends the
 * attend request, whose callback fetches the attendees again. mEventId, mEventDetailModel, isGoing
 * and atten are shared across these steps. What Back does depends on how the screen was opened and
 * whether the user attended here.
 */
package com.mideVio.view.activities.home.events

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.constants.AppConstant
import com.mideVio.controller.interfaces.homeListeners.eventListener.EventAttendListener
import com.mideVio.controller.interfaces.homeListeners.eventListener.EventAttendiesList
import com.mideVio.controller.interfaces.homeListeners.eventListener.EventDetailListener
import com.mideVio.controller.retrofit.apiServicesClass.eventsServiceClass.EventServices
import com.mideVio.controller.retrofit.retrofitModel.events.eventAttendiesList.AttendiesList
import com.mideVio.controller.retrofit.retrofitModel.events.eventDetail.EventDetail
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.home.HomeActivity
import com.mideVio.view.adapter.eventsAdapters.AttendeesUserAdapter

import im.delight.android.webview.AdvancedWebView

/**
 * The four listener interfaces exist so EventServices can hand detail, attendee list and attend
 * results back to this activity.
 */
class EventDetailActivity : AppCompatActivity(), EventDetailListener,
    EventAttendiesList, View.OnClickListener, EventAttendListener {
    private var mAdapter: AttendeesUserAdapter? = null
    private var mBackImg: ImageView? = null
    private var noOfPeople: TextView? = null
    private var mDate: TextView? = null
    private var mTitle: TextView? = null
    private var mDescriptionText: TextView? = null
    private var mEventService: EventServices? = null
    private var mViewAll: TextView? = null
    private var mGoing: TextView? = null
    /**
     * Set by getIntentData before callApi runs; every service request and the View all bundle use
     * it.
     */
    private var mEventId: String = ""
    private var mType: String = ""
    /**
     * Mirrors whether the current user attends: taken from the detail's attendees flag, or set
     * after a successful attend; while true, Going taps send nothing.
     */
    private var isGoing = false
    /**
     * True only after attending on this screen; it makes Back return an updated count instead of a
     * plain back.
     */
    private var atten = false
    private var mEventImage: ImageView? = null
    private var mTime: TextView? = null
    /**
     * Starts as an empty model and is replaced by the cast detail response; onBackPressed and
     * onEventAttend read it later.
     */
    private var mEventDetailModel: EventDetail? = EventDetail()
    private var mProgressBarUserLay: LinearLayout? = null
    private var mLayDetail: LinearLayout? = null
    private var mRecyclerview: RecyclerView? = null
    private var webView: AdvancedWebView? = null
    private var webViewProgressBar: LinearLayout? = null
    /**
     * When it equals "notificationService", the id comes from "target_id" and Back goes to
     * HomeActivity.
     */
    private var mScreenType = ""

    /**
     * The order matters: views must exist before setAdapter, the id must be read before callApi,
     * and mEventService must be set before callApi, or the safe call skips the request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_detail)
        try {
            initView()
            getIntentData()
            setAdapter()
            mEventService = EventServices(this)
            callApi()
        } catch (e: Exception) {
        }
    }

    private fun getIntentData() {
        // If extras exist without "type", toString turns null into the text "null", which falls
        // through to the else branch below.
        mScreenType = if (intent?.extras != null) {
            intent?.extras?.getString("type").toString()
        } else {
            ""
        }
        if (mScreenType == "notificationService") {
            // A missing "target_id" likewise becomes "null"; mType stays empty on this path.
            mEventId = intent?.extras?.getString("target_id").toString()
        } else {
            val bundle = this.intent.extras
            if (bundle != null) {
                // Missing keys default to empty strings.
                mEventId = bundle.getString("EventId", "")
                mType = bundle.getString("Event_type", "")
            }
        }
    }

    private fun initView() {
        mRecyclerview = findViewById(R.id.mRecyclerview)
        mLayDetail = findViewById(R.id.mLayDetail)
        mEventImage = findViewById(R.id.mEventImage)
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mDate = findViewById(R.id.mDate)
        mTime = findViewById(R.id.mTime)
        mTitle = findViewById(R.id.mTitle)
        mDescriptionText = findViewById(R.id.mDescriptionText)
        noOfPeople = findViewById(R.id.noOfPeople)
        mViewAll = findViewById(R.id.mViewAll)
        mViewAll?.setOnClickListener(this)
        mGoing = findViewById(R.id.mGoing)
        mGoing?.setOnClickListener(this)
        mProgressBarUserLay = findViewById(R.id.mProgressBarUserLay)
        // The progress layout shows and the image stays hidden until the image loader callbacks
        // swap them.
        if (mProgressBarUserLay != null) {
            mProgressBarUserLay?.visibility = View.VISIBLE
        }
        if (mEventImage != null) {
            mEventImage?.visibility = View.GONE
        }
        webView = findViewById(R.id.webView)
        webViewProgressBar = findViewById(R.id.webViewProgressBar)
        // Covers the web view until onPageFinished hides it; no other web callback changes it.
        webViewProgressBar?.visibility = View.VISIBLE
        setWebView()
    }

    /**
     * JavaScript and DOM storage are on, and file-URL access is off; only onPageFinished does
     * anything in the listener.
     */
    private fun setWebView() {
        webView?.setDesktopMode(false)
        webView?.settings?.setSupportMultipleWindows(false)
        webView?.setMixedContentAllowed(true)
        webView?.setCookiesEnabled(true)
        webView?.settings?.allowUniversalAccessFromFileURLs = false
        webView?.settings?.allowFileAccessFromFileURLs = false
        webView?.settings?.allowContentAccess = true
        webView?.setThirdPartyCookiesEnabled(true)
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.defaultFontSize = 11
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView?.setListener(
            this,
            object : AdvancedWebView.Listener {
                override fun onPageStarted(url: String?, favicon: Bitmap?) {

                }

                override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {

                }

                override fun onDownloadRequested(
                    url: String?,
                    suggestedFilename: String?,
                    mimeType: String?,
                    contentLength: Long,
                    contentDisposition: String?,
                    userAgent: String?
                ) {

                }

                override fun onExternalPageRequest(url: String?) {

                }

                override fun onPageFinished(url: String?) {
                    if (webViewProgressBar != null) {
                        webViewProgressBar?.visibility = View.GONE
                    }
                }
            })
    }

    private fun setAdapter() {
        mAdapter = AttendeesUserAdapter(this)
        if (mRecyclerview != null) {
            // Attendees are laid out four per row.
            mRecyclerview?.layoutManager = GridLayoutManager(this, 4)
            mRecyclerview?.adapter = mAdapter
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            //this is used for click of back image
            R.id.mBackImg -> {
                onBackPressed()
            }

            //this is used for click of view all, opens the attendees list
            R.id.mViewAll -> {
                val bundle = Bundle()
                bundle.putString("EventId", mEventId)
                CommonUtils.performIntentWithBundle(this, AllAttendiesActivity::class.java, bundle)
            }

            //this is used for click of going, marks the event as attended
            R.id.mGoing -> {
                // Only sends the attend request while not already going; onEventAttend hides the
                // dialog shown here.
                if (!isGoing) {
                    Utils.showProgressDialog(this)
                    mEventService?.getEventAttended(mEventId, this)
                }
            }
        }
    }

    //this is called when hardware back button is pressed
    override fun onBackPressed() {
        // The notification check comes first, so even after attending, a screen opened from a
        // notification goes home and returns no count.
        if (mScreenType == "notificationService") {
            CommonUtils.performIntentFinish(this, HomeActivity::class.java)
        } else if (atten) {
            // Adds the user to the count from the detail loaded before attending, e.g.
            // attendeesCnt 7 gives "8". It needs the detail response to have arrived.
            val value = mEventDetailModel?.attendeesCnt!! + 1
            val resultIntent = Intent()
            resultIntent.putExtra(AppConstant.COUNT, value.toString())
            setResult(AppConstant.RESULT_CODE, resultIntent)
            this@EventDetailActivity.finish()
        } else {
            CommonUtils.backPress(this)
        }
    }

    private fun imageLoader(imageUrl: String) {
        // The image name from the detail is appended to a fixed uploads path.
        Utils.getImageLoader()?.displayImage("https://media-host.example/public/uploads/events/" + imageUrl,
            mEventImage, Utils.imgDisplayOptions,
            object : ImageLoadingListener {
                // While loading, the progress layout replaces the image.
                override fun onLoadingStarted(imageUri: String, view: View) {
                    mEventImage?.visibility = View.GONE
                    mProgressBarUserLay?.visibility = View.VISIBLE
                }

                // Failure and cancellation both show the no-file placeholder in place of the event
                // image.
                override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                    mEventImage?.visibility = View.VISIBLE
                    mProgressBarUserLay?.visibility = View.GONE
                    mEventImage?.setImageResource(R.drawable.no_file_found)
                }

                override fun onLoadingComplete(
                    imageUri: String,
                    view: View,
                    loadedImage: Bitmap
                ) {
                    mEventImage?.visibility = View.VISIBLE
                    mProgressBarUserLay?.visibility = View.GONE
                }

                override fun onLoadingCancelled(imageUri: String, view: View) {
                    mProgressBarUserLay?.visibility = View.GONE
                    mEventImage?.visibility = View.VISIBLE
                    mEventImage?.setImageResource(R.drawable.no_file_found)
                }
            })
    }

    //requests the detail of the event with the current event id
    private fun callApi() {
        // This dialog is hidden again in getDetailResponse.
        Utils.showProgressDialog(this)
        mEventService?.getEventDetail(mEventId, this)
    }

    //it is used for getting response from server
    override fun getDetailResponse(response: Any) {
        Utils.hideProgressDialog()
        if (mLayDetail != null) {
            mLayDetail?.visibility = View.VISIBLE
        }
        // The attendee request right after reuses the same mEventId; its reply goes to
        // getEventAttendiesList.
        mEventDetailModel = response as EventDetail?
        mEventService?.getEventAttendiesList(mEventId, this)
        // A detail with no image name asks for ".../null", which fails to load and shows the
        // no-file placeholder; setData and the description run either way.
        imageLoader(mEventDetailModel?.image.toString())
        setData()
        // The description is shown twice: as plain text in mDescriptionText via setData, and
        // rendered as HTML here.
        webView?.loadHtml(mEventDetailModel?.description)
    }

    //this is used for setting data
    @SuppressLint("SetTextI18n")
    private fun setData() {
        // Each field is written only when present, so missing values leave the layout's text in
        // place.
        if (mEventDetailModel?.date != null) {
            mDate?.text = Utils.dateFormatter(mEventDetailModel?.date!!)
        }
        if (mEventDetailModel?.name != null) {
            mTitle?.text = mEventDetailModel?.name
        }
        if (mEventDetailModel?.fromTime != null && mEventDetailModel?.toTime != null) {
            mTime?.text =
                Utils.timeConversion(mEventDetailModel?.fromTime!!) + "-" + Utils.timeConversion(
                    mEventDetailModel?.toTime!!
                )
        }
        if (mEventDetailModel?.description != null) {
            mDescriptionText?.text = Utils.convertHtmlToString(mEventDetailModel?.description!!).toString()
        }
        // isGoing is only overwritten when the server sends the flag. False gives the Going button
        // a red background, and true leaves its background as it is.
        if (mEventDetailModel?.attendees != null) {
            isGoing = mEventDetailModel?.attendees!!
        }
        if (!isGoing) {
            if (mGoing != null) {
                mGoing?.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.color_ff6666
                    )
                )
            }
        }
    }

    override fun getEventAttendiesList(response: Any) {
        // A non-empty list shows the count and View all, e.g. three entries give "3 people going".
        // An empty list leaves both views and the adapter untouched.
        val arrayList: ArrayList<AttendiesList> = response as ArrayList<AttendiesList>
        if (arrayList.size > 0) {
            if (noOfPeople != null) {
                noOfPeople?.visibility = View.VISIBLE
            }
            if (mViewAll != null) {
                mViewAll?.visibility = View.VISIBLE
            }
            if (noOfPeople != null) {
                noOfPeople?.text = arrayList.size.toString() + " people going"
            }
            if (mAdapter != null) {
                mAdapter?.notifyArraylist(arrayList)
            }
        }
        // Going is hidden for past events and made visible otherwise, so it only appears once the
        // attendee list has come back.
        if (mType == AppConstant.ORDER_BY_PAST) {
            if (mGoing != null) {
                mGoing?.visibility = View.GONE
            }
        } else if (mGoing != null) {
            mGoing?.visibility = View.VISIBLE
        }
    }

    /**
     * Runs after the attend request succeeds. It sets both flags, greys the button, refetches the
     * list so the count includes the user, and marks the model as attended.
     */
    override fun onEventAttend() {
        Utils.hideProgressDialog()
        isGoing = true
        atten = true
        if (mType == AppConstant.ORDER_BY_PAST) {
            if (mGoing != null) {
                mGoing?.visibility = View.GONE
            }
        } else if (mGoing != null) {
            mGoing?.visibility = View.VISIBLE
        }
        if (mGoing != null) {
            mGoing?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_99454545))
        }
        mEventService?.getEventAttendiesList(mEventId, this)
        if (mEventDetailModel != null) {
            mEventDetailModel?.attendees = true
        }
    }
}
