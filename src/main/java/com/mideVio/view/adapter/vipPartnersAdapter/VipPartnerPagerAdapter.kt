/*
 * Builds one ViewPager page per VipPartnersModel, each with a title, a description shown as plain
 * text and as HTML in a web view, a call area and a nested auto-scrolling image pager fed by
 * SlidingImageAdapter. Each instantiateItem inflates the page, configures its web view, wires the
 * arrows and the call button, and then adds the page to the container. Any exception is printed,
 * and the page is still returned even though it was not added. Links tapped in the HTML are passed
 * to Utils.openInWeb, unless the URL equals the description text. The activity must be a
 * VipPartnerActivity, because it is cast to one.
 */
package com.mideVio.view.adapter.vipPartnersAdapter

import android.app.Activity
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.mideVio.R
import com.mideVio.controller.retrofit.retrofitModel.vipPartners.VipPartnersModel
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.home.vipPartners.VipPartnerActivity
import com.mideVio.view.widgets.viewPager.AutoScrollViewPager
import im.delight.android.webview.AdvancedWebView

class VipPartnerPagerAdapter(val activity: Activity, private val mArraylist:ArrayList<VipPartnersModel>) :PagerAdapter(){
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    /**
     * Set to the position of the latest instantiateItem call.
     */
    private var mPosition: Int? = null
    /**
     * Interval in milliseconds assigned to the image pager once its slide show has started.
     */
    private val autoScrollMilliDuration=3000
    /**
     * This field is reassigned for every page built, so it holds the web view of whichever page
     * was instantiated last.
     */
    lateinit var mWebView: AdvancedWebView

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return mArraylist.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var rootView=inflater.inflate(R.layout.list_item_vip_partners,container,false)
        mPosition=position
        try{
            val mTitleText=rootView.findViewById(R.id.mTitleText) as TextView?
            val mDescriptionText=rootView.findViewById(R.id.mDescriptionText) as TextView?
            val mCallLay=rootView.findViewById(R.id.mCallLay) as LinearLayout
            val leftArrow=rootView.findViewById(R.id.leftArrow) as ImageView
            val rightArrow=rootView.findViewById(R.id.rightArrow) as ImageView
            mWebView=rootView.findViewById(R.id.mWebView) as AdvancedWebView
            // JavaScript, DOM storage, mixed content and cookies, third-party ones included, are
            // enabled, while file-URL access is turned off.
            mWebView.setDesktopMode(false)
            mWebView.settings.setSupportMultipleWindows(false)
            mWebView.setMixedContentAllowed(true)
            mWebView.setCookiesEnabled(true)
            mWebView.settings.setAllowUniversalAccessFromFileURLs(false)
            mWebView.settings.setAllowFileAccessFromFileURLs(false)
            mWebView.settings.setAllowContentAccess(true)
            mWebView.setThirdPartyCookiesEnabled(true)
            mWebView.settings.setDomStorageEnabled(true)
            mWebView.settings.setCacheMode(WebSettings.LOAD_DEFAULT)
            mWebView.settings.setJavaScriptEnabled(true)
            mWebView.settings?.let {
                it.setDefaultFontSize(10)
            }
            mWebView.settings?.let {
                it.setJavaScriptCanOpenWindowsAutomatically(true)
            }
            val mImageViewPager=rootView.findViewById(R.id.mImageViewPager) as AutoScrollViewPager

            // A partner without an image list gets an empty one, so the page is still set up.
            val imgLst=mArraylist.get(position)?.images ?: ArrayList()

            // The same model supplies the title, the description, the phone number and the link
            // check below.
            val model=mArraylist.get(position)

            mTitleText?.let {
                // Appending "" gives a String even when title is null; in that case the text reads
                // "null".
                it.text=model.title+""
            }
            mWebView.loadHtml(model.description+"")

            mWebView.setWebViewClient(object : WebViewClient() {

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {


                    // Returning false lets the web view load the URL itself; any other URL goes to
                    // Utils.openInWeb, and returning true stops the web view from navigating.
                    if (url == model.description + "") {
                        return false
                    } else {
                        Utils.openInWeb(url, activity as VipPartnerActivity)
                        return true
                    }
                }
            })
            mDescriptionText?.let {
                it.text=model.description+""
            }
            // This cast shadows the property; for any other activity type it throws inside the try
            // block, and the page is returned unattached.
            val activity=activity as VipPartnerActivity
            // The nested pager shares imgLst, so updateView on this adapter would change that
            // list.
            val mAdapter=SlidingImageAdapter(activity,imgLst)
            mImageViewPager.adapter=mAdapter
            // The left arrow moves back one image and does nothing at index 0.
            leftArrow.setOnClickListener {
                var current=mImageViewPager.currentItem
                if(current>0){
                    mImageViewPager.setCurrentItem(--current)
                }
            }
            rightArrow.setOnClickListener {
                var current=mImageViewPager.currentItem
                // With the size at 2, the right arrow stops at index 1.
                if(current!=(imgLst?.size ?: 0)-1){
                    mImageViewPager.setCurrentItem(++current)
                }
            }
            mCallLay.setOnClickListener {
                // orEmpty passes an empty string when the phone number is null.
                Utils.intentPhone(model.phone.orEmpty(),activity)
            }
                // With zero or one image, both arrows are hidden and no slide show starts; with
                // one image, the single page just stays in place.
                if (imgLst?.size!! <= 1) {
                    leftArrow.visibility = View.GONE
                    rightArrow.visibility = View.GONE
                } else {
                    /** Slide Show Starting */mImageViewPager.startAutoScroll(4000)
                    mImageViewPager.startAutoScroll()
                    mImageViewPager.interval = autoScrollMilliDuration
                    mImageViewPager.isCycle = true
                    mImageViewPager.setAutoScrollDurationFactor(10.0)

                }
            // The page is added only after every step above has succeeded.
            container.addView(rootView)
        }catch (e: Exception){
            e.printStackTrace()
        }
        return rootView
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
    }

    /**
     * Returning null means the pager keeps no state for this adapter.
     */
    override fun saveState(): Parcelable? {
        return null
    }

}
