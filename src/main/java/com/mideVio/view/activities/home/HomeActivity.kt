/*
 * Runs the signed-in home screen. onCreate marks the session as logged in, opens the chat socket,
 * and hands this activity to HomeServiceClass and UserDetailServices as their listener. It then
 * builds the tile grid and drawer from the stored user and refreshes the user and configurations
 * in the background. getHomeListener stores the refreshed user and rebuilds both lists from its
 * permissions. Drawer taps are routed by permission id to screens, web views or the delete-account
 * dialog. A scan result triggers a profile lookup whose answer opens ScanDialog. mApiType
 * remembers which call failed offline, so the internet dialog's retry repeats that call.
 */
package com.mideVio.view.activities.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener
import com.mideVio.R
import com.mideVio.controller.enumClasses.WebViewEnum
import com.mideVio.controller.interfaces.homeListeners.HomeDrawerAdapterListener
import com.mideVio.controller.interfaces.homeListeners.HomeListener
import com.mideVio.controller.interfaces.homeListeners.otherUserProfileListener.GetOtherUserProfileListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.apiServicesClass.homeServices.HomeServiceClass
import com.mideVio.controller.retrofit.apiServicesClass.userDetailService.UserDetailServices
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitModel.login.PermissionItem
import com.mideVio.controller.retrofit.retrofitModel.login.User
import com.mideVio.controller.retrofit.retrofitModel.otherUserProfile.Data
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.singleton.Singleton
import com.mideVio.controller.utils.CommonUtils
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.view.activities.commonWebViewActivity.CommonViewActivity
import com.mideVio.view.activities.drawer.AlphaLinksActivity
import com.mideVio.view.activities.drawer.MuSocialMediaActivity
import com.mideVio.view.activities.drawer.messageAlert.MessageAlertActivity
import com.mideVio.view.activities.drawer.newsTicker.NewsTickerActivity
import com.mideVio.view.activities.drawer.setting.SettingActivity
import com.mideVio.view.activities.guest.contactUs.ContactUsActivity
import com.mideVio.view.activities.home.chat.oneToOne.RecentChatActivity
import com.mideVio.view.activities.home.profile.ProfileActivity
import com.mideVio.view.adapter.drawerAdapters.HomeDrawerAdapter
import com.mideVio.view.adapter.homeAdapters.HomeAdapter
import com.mideVio.view.dialogs.birthday.DialogBirthday
import com.mideVio.view.dialogs.deleteAccount.DeleteAccountDialouge
import com.mideVio.view.dialogs.scan.ScanDialog

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The signed-in home: a grid of the member's feature tiles and a drawer with the other permitted
 * screens. Both come from the permissions of the stored user; tiles are the ids HomeAdapter knows,
 * drawer rows the ids HomeDrawerAdapter knows.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, HomeDrawerAdapterListener,
    HomeListener, GetOtherUserProfileListener, NetworkListener {

    //toolbar
    private var mDrawerLayout: DrawerLayout? = null
    private var mMenuImg: ImageView? = null
    private var mChatImg: ImageView? = null
    /**
     * Badge shown while the "key_is_notification" preference is true.
     */
    private var mChatNotificationView: View? = null
    private var mMessageAlertImg: ImageView? = null
    /**
     * Badge shown while the "key_is_message" preference is true.
     */
    private var mMessageNotificationView: View? = null

    //home
    private var mProfile: LinearLayout? = null
    private var mContactUs: LinearLayout? = null
    /**
     * Two-column grid of feature tiles.
     */
    private var mRecyclerview: RecyclerView? = null
    private var mHomeAdapter: HomeAdapter? = null
    /**
     * HomeAdapter keeps this list and clears it in notifyArraylist, so refreshed tiles are always
     * passed in as a separate list.
     */
    private var mHomeList: ArrayList<PermissionItem> = ArrayList()

    //drawer
    private var mDrawerRecyclerview: RecyclerView? = null
    private var mDrawerAdapter: HomeDrawerAdapter? = null
    /**
     * setPermissionLists clears and refills this same object and then calls notifyDataSetChanged.
     * The tiles instead go through notifyArraylist.
     */
    private var mDrawerList: ArrayList<PermissionItem> = ArrayList()
    private var mUserImage: CircleImageView? = null
    private var mProgressLay: LinearLayout? = null
    private var mNameText: TextView? = null
    private var mEmailText: TextView? = null

    //variables
    private var mUser: User? = null
    private var mHomeService: HomeServiceClass? = null
    private var mUserDetailServices: UserDetailServices? = null
    /**
     * Member id from the last scan, kept so that an offline retry can look it up again.
     */
    private var mScannedId = ""
    /**
     * Either "home" or "otherUserProfile", set only when a call finds no connection;
     * getNetworkListener uses it to choose the call to repeat. It stays empty until the first
     * offline failure, so a retry before then does nothing.
     */
    private var mApiType = ""

    /**
     * Push handling sets "key_is_message" / "key_is_notification" and then sends this broadcast,
     * so the badges follow the flags while the screen is open.
     */
    private val mNotificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            setNotificationViews()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        try {
            // Reaching home is what marks the session as signed in; SplashActivity routes here on
            // the next start while this flag is set.
            PrefData.setBooleanPrefs(this, "key_is_login", true)
            // Read before initViews, so the first tiles and drawer are built from the stored
            // member without waiting for the network.
            mUser = PrefData.getUserDetailModel(this, "key_user_detail_model")

            // The chat socket is opened once, from home.
            Singleton.connectSocket()

            // Both services get this activity as their listener before any request is sent, since
            // the home refresh and the scan lookup answer through these callbacks.
            mHomeService = HomeServiceClass(this)
            mHomeService?.getHomeListener(this)
            mUserDetailServices = UserDetailServices(this)
            mUserDetailServices?.getOtherUserProfileListener(this)
            // Registered after the services, so the internet dialog's retry comes back here.
            NetworkConnectionUtil.getNetworkListener(this)

            // Views and adapters exist before getHomeApi, so an answer reaching getHomeListener
            // has lists to fill.
            initViews()
            getHomeApi()

            // Listens only for this action on the local broadcast manager and is unregistered in
            // onDestroy.
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(mNotificationReceiver, IntentFilter("com.nuomicronlambda"))

            // Only the birthday push opens home with this type.
            if (intent?.extras?.getString("type") == "notificationService") {
                DialogBirthday(this).dialogBirthday()
            }
        } catch (e: Exception) {
            // A failure is only printed. Any onCreate steps after the failing one, such as the
            // receiver registration, are skipped.
            e.printStackTrace()
        }
    }

    private fun initViews() {
        mDrawerLayout = findViewById(R.id.drawer_layout)
        mMenuImg = findViewById(R.id.mMenuImg)
        mMenuImg?.setOnClickListener(this)
        mChatImg = findViewById(R.id.mChatImg)
        mChatImg?.setOnClickListener(this)
        mChatNotificationView = findViewById(R.id.mChatNotificationView)
        mMessageAlertImg = findViewById(R.id.mMessageAlertImg)
        mMessageAlertImg?.setOnClickListener(this)
        mMessageNotificationView = findViewById(R.id.mMessageNotificationView)

        mProfile = findViewById(R.id.mProfile)
        mProfile?.setOnClickListener(this)
        mContactUs = findViewById(R.id.mContactUs)
        mContactUs?.setOnClickListener(this)
        mRecyclerview = findViewById(R.id.mRecyclerview)

        mDrawerRecyclerview = findViewById(R.id.mDrawerRecyclerview)
        mUserImage = findViewById(R.id.mUserImage)
        mProgressLay = findViewById(R.id.mProgressLay)
        mNameText = findViewById(R.id.mNameText)
        mEmailText = findViewById(R.id.mEmailText)

        // The adapters must exist before setPermissionLists, which notifies them.
        setAdapter()
        setPermissionLists(mUser)
    }

    private fun setAdapter() {
        mHomeAdapter = HomeAdapter(this, mHomeList)
        // Two columns, so for example eight tiles form four rows.
        mRecyclerview?.layoutManager = GridLayoutManager(this, 2)
        mRecyclerview?.adapter = mHomeAdapter

        mDrawerAdapter = HomeDrawerAdapter(this, mDrawerList)
        mDrawerAdapter?.homeDrawerAdapterListener(this)
        mDrawerRecyclerview?.layoutManager = LinearLayoutManager(this)
        mDrawerRecyclerview?.adapter = mDrawerAdapter
    }

    /**
     * Splits the member's permissions, in server order, into home tiles and drawer rows; an id
     * neither adapter knows is left out.
     */
    private fun setPermissionLists(user: User?) {
        // Ids are stored as string resources and parsed with toInt, so each resource must hold a
        // plain integer.
        val mTileIds = arrayListOf(
            R.string.permission_id_directory, R.string.permission_id_group_chat,
            R.string.permission_id_events, R.string.permission_id_documents,
            R.string.permission_id_payments, R.string.permission_id_voting,
            R.string.permission_id_scan, R.string.permission_id_vip_partners
        ).map { getString(it).toInt() }
        val mDrawerIds = arrayListOf(
            R.string.permission_id_about_us, R.string.permission_id_message_Alert,
            R.string.permission_id_mu_social_media, R.string.permission_id_alpha_links,
            R.string.permission_id_news_ticker, R.string.permission_id_torch,
            R.string.permission_id_setting, R.string.permission_id_helpline,
            R.string.permission_id_delete_account
        ).map { getString(it).toInt() }

        val mTiles = ArrayList<PermissionItem>()
        // Cleared first so each call rebuilds the drawer instead of adding duplicates.
        mDrawerList.clear()
        // A null user or permission list leaves the drawer empty and passes an empty tile list. An
        // id in both sets would become a tile, since the tile check comes first.
        user?.permissions?.forEach { item ->
            if (mTileIds.contains(item.id)) {
                mTiles.add(item)
            } else if (mDrawerIds.contains(item.id)) {
                // Drawer rows start unchecked on every rebuild. This changes the PermissionItem
                // inside the user's own permission list.
                item.isChecked = false
                mDrawerList.add(item)
            }
        }
        // For example, permissions [directory, about us, scan, an unknown id] give tiles
        // [directory, scan] and the drawer [about us].
        mHomeAdapter?.notifyArraylist(mTiles)
        mDrawerAdapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the badges and drawer header reflect preferences
        // changed while another screen was open.
        setNotificationViews()
        setUserDetail()
    }

    private fun setNotificationViews() {
        // Each badge reads its own flag with a default of false, so a missing flag hides it.
        mMessageNotificationView?.visibility =
            if (PrefData.getBooleanPrefs(this, "key_is_message", false)) View.VISIBLE else View.GONE
        mChatNotificationView?.visibility =
            if (PrefData.getBooleanPrefs(this, "key_is_notification", false)) View.VISIBLE else View.GONE
    }

    /**
     * Drawer header: the stored member's name, email and picture.
     */
    private fun setUserDetail() {
        // Re-read from preferences rather than taken from the field, so the latest stored member
        // is shown.
        mUser = PrefData.getUserDetailModel(this, "key_user_detail_model")
        mNameText?.text = mUser?.name
        mEmailText?.text = mUser?.email
        // A null member or picture still forms a URL, ending in the text "null".
        val mProfileUrl = ApiUtils.BASE_USER_IMAGE_URL + mUser?.profileImage
        Utils.imageLoader?.displayImage(mProfileUrl, mUserImage, Utils.imgDisplayOptions,
            object : ImageLoadingListener {
                override fun onLoadingStarted(imageUri: String?, view: View?) {
                    // The picture is hidden behind the progress layout until one of the callbacks
                    // below swaps them back.
                    mProgressLay?.visibility = View.VISIBLE
                    mUserImage?.visibility = View.GONE
                }

                // Failed and cancelled loads both fall back to the dummy_user placeholder.
                override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
                    mProgressLay?.visibility = View.GONE
                    mUserImage?.visibility = View.VISIBLE
                    mUserImage?.setImageResource(R.drawable.dummy_user)
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    mProgressLay?.visibility = View.GONE
                    mUserImage?.visibility = View.VISIBLE
                    mUserImage?.setImageBitmap(loadedImage)
                }

                override fun onLoadingCancelled(imageUri: String?, view: View?) {
                    mProgressLay?.visibility = View.GONE
                    mUserImage?.visibility = View.VISIBLE
                    mUserImage?.setImageResource(R.drawable.dummy_user)
                }
            })
    }

    /**
     * Refreshes the member and both configurations; the configurations are only stored, for the
     * web view screens to read.
     */
    private fun getHomeApi() {
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            // All three calls are started in this order on a single background thread. Only the
            // member answer is handled by this screen, through getHomeListener.
            Thread {
                mHomeService?.getHomeApi()
                mHomeService?.getConfigurationApi()
                mHomeService?.getOwnerConfigurationApi()
            }.start()
        } else {
            // Remembered so the dialog's retry repeats all three calls.
            mApiType = "home"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    private fun getOtherUserProfileApi() {
        // The progress dialog shows before the connection check. It is hidden on the offline path
        // below or when the profile arrives.
        Utils.showProgressDialog(this)
        NetworkConnectionUtil.checkConnection()
        if (NetworkConnectionUtil.isConnected()) {
            Thread {
                // The answer comes back through getOtherUserProfileListener.
                mUserDetailServices?.getOtherUserProfile(mScannedId)
            }.start()
        } else {
            Utils.hideProgressDialog()
            mApiType = "otherUserProfile"
            NetworkConnectionUtil.showInternetDialog(this, false, true)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mMenuImg -> mDrawerLayout?.openDrawer(GravityCompat.START)
            R.id.mChatImg -> CommonUtils.performIntent(this, RecentChatActivity::class.java)
            R.id.mMessageAlertImg -> CommonUtils.performIntent(this, MessageAlertActivity::class.java)
            R.id.mProfile -> CommonUtils.performIntent(this, ProfileActivity::class.java)
            R.id.mContactUs -> {
                // Members send through the member contact call.
                val mBundle = Bundle()
                mBundle.putBoolean("home_contact_us", true)
                CommonUtils.performIntentWithBundle(this, ContactUsActivity::class.java, mBundle)
            }
        }
    }

    /**
     * The adapter passes the server's name; the row is looked up by position and opened by id.
     */
    override fun homeDrawerAdapterListener(position: Int, name: String) {
        // The drawer closes before any navigation or dialog.
        mDrawerLayout?.closeDrawer(GravityCompat.START)
        // An id without a branch here only closes the drawer.
        when (mDrawerList[position].id) {
            getString(R.string.permission_id_about_us).toInt() ->
                openWebView(WebViewEnum.ABOUT.webViewType)
            getString(R.string.permission_id_message_Alert).toInt() ->
                CommonUtils.performIntent(this, MessageAlertActivity::class.java)
            getString(R.string.permission_id_mu_social_media).toInt() ->
                CommonUtils.performIntent(this, MuSocialMediaActivity::class.java)
            getString(R.string.permission_id_alpha_links).toInt() ->
                CommonUtils.performIntent(this, AlphaLinksActivity::class.java)
            getString(R.string.permission_id_news_ticker).toInt() ->
                CommonUtils.performIntent(this, NewsTickerActivity::class.java)
            getString(R.string.permission_id_torch).toInt() ->
                openWebView(WebViewEnum.TORCH.webViewType)
            getString(R.string.permission_id_setting).toInt() ->
                CommonUtils.performIntent(this, SettingActivity::class.java)
            getString(R.string.permission_id_helpline).toInt() ->
                openWebView(WebViewEnum.HELPDESK.webViewType)
            getString(R.string.permission_id_delete_account).toInt() ->
                DeleteAccountDialouge(this).deleteAccount()
        }
    }

    private fun openWebView(mType: String) {
        // Only the type is sent. CommonViewActivity reads the content for about, torch and
        // helpline from stored configuration, so no "url" extra is needed.
        val mBundle = Bundle()
        mBundle.putString("webViewType", mType)
        CommonUtils.performIntentWithBundle(this, CommonViewActivity::class.java, mBundle)
    }

    /**
     * The scan tile starts ScannerActivity for request 400; it returns the member id as the
     * String extra "id" with RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled scans, other request codes and a null intent are ignored.
        if (requestCode == 400 && resultCode == Activity.RESULT_OK && data != null) {
            mScannedId = data.getStringExtra("id").toString()
            // The id is saved in mScannedId first, so an offline retry can reuse it.
            getOtherUserProfileApi()
        }
    }

    override fun getOtherUserProfileListener(mModel: Data) {
        // The answer arrives on the background thread, so hiding the progress dialog and showing
        // ScanDialog are moved to the UI thread.
        runOnUiThread {
            Utils.hideProgressDialog()
            ScanDialog(this).scanDialog(mModel)
        }
    }

    /**
     * Stores the refreshed member and rebuilds the tiles and drawer from its permissions.
     */
    override fun getHomeListener(mModel: User) {
        runOnUiThread {
            // Stored before the rebuild because setUserDetail re-reads preferences; the new member
            // must already be saved for it to be shown.
            PrefData.setUserDetailModel(this, "key_user_detail_model", mModel)
            setPermissionLists(mModel)
            setUserDetail()
        }
    }

    override fun getNetworkListener(isEventClick: Boolean) {
        // Only a click in the internet dialog retries; mApiType picks the call that failed.
        if (isEventClick) {
            when (mApiType) {
                "home" -> getHomeApi()
                "otherUserProfile" -> getOtherUserProfileApi()
            }
        }
    }

    override fun onBackPressed() {
        // Back first closes an open drawer. Only with the drawer closed does it leave through
        // CommonUtils.backPress.
        if (mDrawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            mDrawerLayout?.closeDrawer(GravityCompat.START)
        } else {
            CommonUtils.backPress(this)
        }
    }

    override fun onDestroy() {
        // Paired with the registration in onCreate, so no broadcast reaches the destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationReceiver)
        super.onDestroy()
    }
}
