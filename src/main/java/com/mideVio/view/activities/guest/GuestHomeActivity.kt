/*
 * Guest home screen that marks the session as a guest in preferences and lists features in a
 * two-column grid. onCreate creates the service, registers this activity as its GuestListener, and
 * then initViews starts the feature fetch on a background thread. The service returns the result
 * through guestListener. That method puts two fixed tiles first, copies the returned features into
 * the list shared with the adapter, and refreshes the grid. The back and sign-in buttons clear
 * every preference, including the guest flag, before they move to another activity and finish this
 * one.
 */
package com.mideVio.view.activities.guest

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mideVio.R
import com.mideVio.controller.interfaces.guestListeners.GuestListener
import com.mideVio.controller.retrofit.apiServicesClass.guestServiceClass.GuestServiceClass
import com.mideVio.controller.retrofit.retrofitModel.guest.GuestHomeModel
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.guest.contactUs.ContactUsActivity
import com.mideVio.view.activities.guest.message.GuestMessageActivity
import com.mideVio.view.activities.userDetail.LoginActivity
import com.mideVio.view.adapter.guestAdapter.GuestAdapter

@Suppress("unused")
class GuestHomeActivity : AppCompatActivity() , GuestListener {
    private var mAdapter: GuestAdapter? = null
    private var mRecyclerview: RecyclerView? = null
    private var mLoginRegisterLay: TextView? = null
    private var mBackImg: ImageView? = null
    private var mMessageImg: ImageView? = null
    private var mGuestServiceClass: GuestServiceClass? = null
    private var noDataFoundText: TextView? = null
    private var mContactUs: ImageView? = null
    /**
     * The adapter receives this same list object, so guestListener changes it in place rather than
     * replacing it; a new list would not reach the adapter.
     */
    private var list: ArrayList<GuestHomeModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guest_home)
         try {
             mGuestServiceClass = GuestServiceClass(this)
             // Registration must come before initViews starts the fetch, or the result would have
             // no listener to deliver to.
             mGuestServiceClass!!.guestListener(this)
             PrefData.setBooleanPrefs(this, "key_is_guest",true)
             initViews()
         }catch (e:Exception){
             e.printStackTrace()
         }
    }

    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mMessageImg = findViewById(R.id.mMessageImg)
        noDataFoundText = this.findViewById(R.id.noDataFoundText)
        mContactUs = findViewById(R.id.mContactUs)
        // Only the top-bar icon is hidden; its click listener is still set further down, and a
        // Contact Us tile is added to the grid in guestListener.
        if (mContactUs != null) {
            mContactUs!!.visibility = View.GONE
        }
        mLoginRegisterLay = findViewById(R.id.mLoginRegisterLay)
        mRecyclerview = findViewById(R.id.mRecyclerview)
        // The adapter is attached before the fetch starts, so the callback always has an adapter
        // to notify.
        setAdapter()
        Utils.showProgressDialog(this)
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()){
            Thread(Runnable {
                mGuestServiceClass?.getGuestFeatureList()
            }).start()

        }else{
            NetworkConnectionUtil.showInternetDialog(this,false,false)
        }
        mContactUs?.setOnClickListener {
            CommonUtils.performIntent(this, ContactUsActivity::class.java)
        }
        mLoginRegisterLay?.setOnClickListener {
            // Wiping all preferences also removes the key_is_guest flag set in onCreate.
            PrefData.clearWholePreference(this)
            CommonUtils.performIntentFinish(this, LoginActivity::class.java)
        }

        mBackImg?.setOnClickListener {
            PrefData.clearWholePreference(this)
            CommonUtils.performIntentFinish(this, GuestActivity::class.java)
        }

        mMessageImg?.setOnClickListener {
            CommonUtils.performIntent(this, GuestMessageActivity::class.java)
        }


    }

    private fun setAdapter() {
        mAdapter = GuestAdapter(this, list)
        mRecyclerview?.layoutManager = GridLayoutManager(this, 2)
        mRecyclerview?.adapter = mAdapter
    }

    /**
     * Hides the progress dialog, then rebuilds the list from the result. For example, 3 returned
     * features give 5 items: Vip Partners at 0, Contact Us at 1 and the features at 2 to 4. A null
     * argument throws at the !! check. An empty result shows the no-data text and leaves the old
     * items in place.
     */
    override fun guestListener(mArraylist: ArrayList<GuestHomeModel>?) {
        Utils.hideProgressDialog()
        if (mArraylist?.size!! > 0) {
            noDataFoundText?.visibility = View.GONE
            mRecyclerview?.visibility = View.VISIBLE
            // Clearing first keeps the fixed tiles and features from being duplicated when the
            // callback runs more than once.
            if (list.size > 0) {
                list.clear()
            }
            val mVipPartnerModel = GuestHomeModel()
            // The fixed tiles carry the ids -1 and -2, which mark them as built on the client.
            mVipPartnerModel.id = -1
            mVipPartnerModel.name = "Vip Partners"
            list.add(0, mVipPartnerModel)

            val mContactUsModel = GuestHomeModel()
            mContactUsModel.id = -2
            mContactUsModel.name = "Contact Us"
            list.add(1, mContactUsModel)
            list.addAll(mArraylist)

            mAdapter?.notifyDataSetChanged()
        } else {
            noDataFoundText?.visibility = View.VISIBLE
            mRecyclerview?.visibility = View.GONE
        }
    }
}
