/*
 * Wraps the home-area REST endpoints behind one object. Each fetch method builds a bearer header
 * from the token in PrefData, enqueues an asynchronous Retrofit call, converts the response into
 * app models and passes them to one listener slot, which must be filled earlier through the
 * matching setter. The two configuration calls instead save their result to preferences and notify
 * no listener. Fetch methods that take arguments copy them into shared fields, and every failure
 * handler stores a string key naming its request. When the user acts on the internet dialog,
 * getNetworkListener uses that key and those fields to send the same request again.
 */
package com.mideVio.controller.retrofit.apiServicesClass.homeServices

import android.app.Activity

import com.mideVio.controller.interfaces.homeListeners.HomeListener
import com.mideVio.controller.interfaces.homeListeners.alphaLinks.GetAlphaListListener
import com.mideVio.controller.interfaces.homeListeners.directory.GetDirectoryListListener
import com.mideVio.controller.interfaces.homeListeners.document.DocumentIdListener
import com.mideVio.controller.interfaces.homeListeners.document.DocumentListener
import com.mideVio.controller.interfaces.homeListeners.eventListener.IsEventAttendedListener
import com.mideVio.controller.interfaces.homeListeners.messageAlert.MessageAlertListener
import com.mideVio.controller.interfaces.homeListeners.newsListListener.NewsDetailListener
import com.mideVio.controller.interfaces.homeListeners.newsListListener.NewsListListener
import com.mideVio.controller.interfaces.homeListeners.socialLinkListener.GetSocialLinkListener
import com.mideVio.controller.interfaces.networkListener.NetworkListener
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitInterface.ApiServiceInterface
import com.mideVio.controller.retrofit.retrofitModel.configuration.ConfigurationResponse
import com.mideVio.controller.retrofit.retrofitModel.configuration.ownerConfiguration.OwnerConfigurationResponse
import com.mideVio.controller.retrofit.retrofitModel.directory.DirectoryResponse
import com.mideVio.controller.retrofit.retrofitModel.documents.DocumentListResponse
import com.mideVio.controller.retrofit.retrofitModel.documents.documentById.DocumentIdResponse
import com.mideVio.controller.retrofit.retrofitModel.eventAttended.EventAttendedResponse
import com.mideVio.controller.retrofit.retrofitModel.homeScreen.alphaLink.AlphaLinkResponse
import com.mideVio.controller.retrofit.retrofitModel.homeScreen.homeResponse.HomeResponse
import com.mideVio.controller.retrofit.retrofitModel.login.User
import com.mideVio.controller.retrofit.retrofitModel.messageAlert.messageDetail.MessageDetailResponse
import com.mideVio.controller.retrofit.retrofitModel.messageAlert.messageList.MessageListResponse
import com.mideVio.controller.retrofit.retrofitModel.newsTicker.NewsTickerResponse
import com.mideVio.controller.retrofit.retrofitModel.newsTicker.newsTickerDetail.NewsDetailResponse
import com.mideVio.controller.retrofit.retrofitModel.socialLinks.SocialLinksResponse
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils
import com.mideVio.model.homeModel.alphaLinkModel.AlphaLinkModel
import com.mideVio.model.homeModel.configurationModel.ConfigurationModel
import com.mideVio.model.homeModel.configurationModel.OwnerConfigurationModel
import com.mideVio.model.homeModel.directoryModel.DirectoryModel
import com.mideVio.model.homeModel.documentModel.DocumentIdModel
import com.mideVio.model.homeModel.documentModel.DocumentModel
import com.mideVio.model.homeModel.messageModel.MessageAlertModel
import com.mideVio.model.homeModel.newsModel.NewsListModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Activity is used for every request this object makes: to read preferences, to post dialog
 * work onto the UI thread with runOnUiThread, and as the host of the internet dialog.
 */
class HomeServiceClass(val mActivity: Activity) : NetworkListener {


    // initialize retrofit interface
    private val mAPIServiceInterface: ApiServiceInterface? = ApiUtils.apiService
    /**
     * A second service from ApiUtils. Only getOwnerConfigurationApi uses it, and that call sends
     * no Authorization header.
     */
    private val mOwnerApiServiceInterface: ApiServiceInterface? = ApiUtils.chapterOwnerService
    /**
     * Each slot holds at most one listener, and the matching setter further down replaces it.
     * Callbacks read the slot only when a response arrives. A listener set after the request but
     * before the response still receives the result. If the slot is still null, the ?. call drops
     * the result.
     */
    private var mHomeListener: HomeListener? = null
    private var mGetAlphaListListener: GetAlphaListListener? = null
    private var mGetDirectoryListListener: GetDirectoryListListener? = null
    private var mMessageAlertListener: MessageAlertListener? = null
    private var mDocumentListener: DocumentListener? = null
    private var mDocumentIdListener: DocumentIdListener? = null
    private var mNewsListListener: NewsListListener? = null
    private var mNewsDetailListener: NewsDetailListener? = null
    private var mIsEventAttendedListener: IsEventAttendedListener? = null
    private var mGetSocialLinkListener: GetSocialLinkListener? = null
    /**
     * Holds the key of the last request that failed. getNetworkListener reads it to pick what to
     * replay. It stays "" until such a failure happens, and a later failure overwrites it, so only
     * one pending request is remembered.
     */
    private var mApiType = ""
    /**
     * Paging arguments of the most recent list request of any kind, kept only for replay. A list
     * call of another kind made between a failure and the user's retry overwrites them, so the
     * replay then sends that call's page and search.
     */
    private var mLimit = ""
    private var mPage = ""
    private var mSearch = ""
    /**
     * Shared by the document list, document by id, message detail, news detail and event-attended
     * calls, so the value belongs to whichever of them ran last.
     */
    private var mId = ""

    /**
     * The instance registers itself once, at construction, so that getNetworkListener can later
     * replay a request that failed.
     */
    init {
        // register for network retry events
        NetworkConnectionUtil.getNetworkListener(this@HomeServiceClass)
    }

    /**
     * Requests the signed-in user's profile and delivers it as a User to mHomeListener. The header
     * is the text "Bearer " followed by the token stored under key_bearer_token. The token is read
     * again on every call, so a newly saved token is picked up.
     */
    fun getHomeApi() {
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        // Both the service and the returned call are nullable. When ApiUtils yields null, nothing
        // is sent, neither callback runs and no key is stored for retry.
        val mCall = mAPIServiceInterface?.getHomeApi(mAuthHeader)
        mCall?.enqueue(object : Callback<HomeResponse> {
            override fun onResponse(
                mCall: Call<HomeResponse>,
                mResponse: Response<HomeResponse>
            ) {
                // Retrofit returns a null body for non-2xx HTTP statuses. Those responses, and any
                // body whose code is not 200 or whose status is not true, end here with no
                // listener call and no dialog.
                val mHomeResponse = mResponse.body()
                if (mHomeResponse != null) {
                    if (mHomeResponse.code == 200 && mHomeResponse.status == true) {
                        // Copies the response data field by field into a new User. If data is
                        // null, the User's fields come out null. The exceptions are login and
                        // notify, which get the text "null" because toString is called on a null
                        // value.
                        val mUser = User().apply {
                            role = mHomeResponse.data?.role
                            dob = mHomeResponse.data?.dob
                            createdAt = mHomeResponse.data?.createdAt
                            email = mHomeResponse.data?.email
                            id = mHomeResponse.data?.id
                            emailVerifiedAt = mHomeResponse.data?.emailVerifiedAt
                            mobile = mHomeResponse.data?.mobile
                            profileImage = mHomeResponse.data?.profileImage
                            updatedAt = mHomeResponse.data?.updatedAt
                            status = mHomeResponse.data?.status
                            login = mHomeResponse.data?.isLogin.toString()
                            notify = mHomeResponse.data?.isNotify.toString()
                            name = mHomeResponse.data?.name
                            description = mHomeResponse.data?.description
                            website = mHomeResponse.data?.website
                            city = mHomeResponse.data?.city
                            state = mHomeResponse.data?.state
                            lifetimeNumber = mHomeResponse.data?.lifetimeNumber
                            idNumber = mHomeResponse.data?.idNumber
                            jobTitle = mHomeResponse.data?.jobTitle
                            placeOfEmployment =
                                mHomeResponse.data?.placeOfEmployment
                            universityCollegeAttended =
                                mHomeResponse.data?.universityCollegeAttended
                            alphaId = mHomeResponse.data?.alphaId
                            permissions = mHomeResponse.data?.permissions
                        }
                        // Only this success path reaches the home listener.
                        mHomeListener?.getHomeListener(mUser)
                    }
                }
            }

            // Every failure cancels the call and hides the progress dialog on the UI thread first,
            // because Retrofit may deliver onFailure off the main thread. Then, whatever the
            // failure, the connectivity state is refreshed, the request key is stored and the
            // internet dialog is shown; the request is sent again only when the user's retry
            // reaches getNetworkListener.
            override fun onFailure(mCall: Call<HomeResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                mApiType = "home"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })

    }

    /**
     * Fetches app-wide settings (privacy policy, terms, voting, about and torch) and saves them as
     * a ConfigurationModel under key_configuration_model. No listener is called, so any screen
     * that needs these values must read them from PrefData after the response has arrived.
     */
    fun getConfigurationApi() {
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        val mCall = mAPIServiceInterface?.getConfigurationApi(mAuthHeader)
        mCall?.enqueue(object : Callback<ConfigurationResponse> {
            override fun onResponse(
                mCall: Call<ConfigurationResponse>,
                mResponse: Response<ConfigurationResponse>
            ) {
                val mHomeResponse = mResponse.body()
                if (mHomeResponse != null) {
                    // On a null body, or on any other code or status, nothing is saved and the
                    // stored model stays as it was.
                    if (mHomeResponse.code == 200 && mHomeResponse.status == true) {
                        // A null data object still produces a model, with all five fields null,
                        // and that model is then saved.
                        val mConfigurationModel = ConfigurationModel().apply {
                            privacyPolicy = mHomeResponse.data?.privacyPolicy
                            tnc = mHomeResponse.data?.tnc
                            voting = mHomeResponse.data?.voting
                            about = mHomeResponse.data?.about
                            torch = mHomeResponse.data?.torch
                        }
                        PrefData.setConfigurationModel(
                            mActivity,
                            "key_configuration_model",
                            mConfigurationModel
                        )
                    }
                }
            }

            override fun onFailure(mCall: Call<ConfigurationResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getConfigurationApi with no arguments, since this request needs no
                // stored state.
                mApiType = "configurationApi"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    /**
     * Fetches the helpline setting from the owner service and saves it as an
     * OwnerConfigurationModel under key_owner_configuration_model. Like getConfigurationApi, it
     * notifies no listener.
     */
    fun getOwnerConfigurationApi() {
        // No bearer token is read here, and the call takes no arguments at all.
        val mCall = mOwnerApiServiceInterface?.getOwnerConfigurationApi()
        mCall?.enqueue(object : Callback<OwnerConfigurationResponse> {
            override fun onResponse(
                mCall: Call<OwnerConfigurationResponse>,
                mResponse: Response<OwnerConfigurationResponse>
            ) {
                val mHomeResponse = mResponse.body()
                if (mHomeResponse != null) {
                    // Any other outcome leaves the previously stored owner model untouched.
                    if (mHomeResponse.code == 200 && mHomeResponse.status == true) {
                        val mConfigurationModel = OwnerConfigurationModel().apply {
                            helpline = mHomeResponse.data?.helpline
                        }
                        PrefData.setOwnerConfigurationModel(
                            mActivity,
                            "key_owner_configuration_model",
                            mConfigurationModel
                        )
                    }
                }
            }

            override fun onFailure(mCall: Call<OwnerConfigurationResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // No arguments are stored for this request, so replay only needs the key.
                mApiType = "ownerConfigurationApi"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    // get directory list
    fun getDirectoriesList(limit: String, page: String, mSearch: String) {
        // The arguments are saved before the request is made, so that a failure can replay the
        // same page and search text.
        mLimit = limit
        mPage = page
        // this. is required because the parameter mSearch shadows the field of the same name.
        this.mSearch = mSearch
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        val mCall = mAPIServiceInterface?.getDirectoriesApi(mAuthHeader, limit, page, mSearch)
        mCall?.enqueue(object : Callback<DirectoryResponse> {
            override fun onResponse(
                mCall: Call<DirectoryResponse>,
                mResponse: Response<DirectoryResponse>
            ) {
                val mDirectoriesResponse = mResponse.body()
                // Created empty before the checks so that every branch can pass it. As a result,
                // any response, success or not, reaches the directory listener.
                val mList = ArrayList<DirectoryModel>()
                if (mDirectoriesResponse != null) {
                    // The null check on data.data lets the compiler smart-cast it, which is why
                    // the loop below indexes it without safe calls.
                    if (mDirectoriesResponse.code == 200 && mDirectoriesResponse.status == true && mDirectoriesResponse.data?.data != null) {
                        // A success without data.data takes the branch below. An empty list
                        // still yields an empty result along with the next-page flag.
                        for (i in mDirectoriesResponse.data.data.indices) {
                            // An item may itself be null. It still yields a DirectoryModel, with
                            // every field null except the four set through toString, which become
                            // the text "null".
                            val mData = mDirectoriesResponse.data.data[i]
                            mList.add(DirectoryModel().apply {
                                createdAt = mData?.createdAt
                                id = mData?.id
                                name = mData?.name
                                updatedAt = mData?.updatedAt
                                description = mData?.description
                                dob = mData?.dob
                                email = mData?.email
                                image = mData?.image
                                location = mData?.location
                                phone = mData?.phone
                                website = mData?.website
                                city = mData?.city
                                state = mData?.state
                                website = mData?.website
                                website_pre = mData?.websitePre
                                // toString on a nullable value never yields null; a missing value
                                // becomes the text "null". These four fields therefore always hold
                                // a string.
                                is_exist = mData?.isExist.toString()
                                place_of_employment =
                                    mData?.place_of_employment.toString()
                                university_college_attended =
                                    mData?.university_college_attended.toString()
                                job_title = mData?.job_title.toString()
                            })
                        }

                        /****
                         *  If the result of next page url is null
                         */
                        if (mDirectoriesResponse.data?.nextPageUrl == null)
                            // The second argument is true exactly when nextPageUrl is null. For
                            // example, a response for page "2" whose nextPageUrl is set sends
                            // false, telling the listener another page can be requested.
                            mGetDirectoryListListener?.getDirectoryList(mList, true)
                        else mGetDirectoryListListener?.getDirectoryList(mList, false)
                    } else {
                        // If the success flags are not met, or data.data is missing, the listener
                        // gets the empty list with true, which reads as the last page.
                        mGetDirectoryListListener?.getDirectoryList(mList, true)
                    }
                } else {
                    // A null body, which Retrofit gives for an HTTP error status, is reported the
                    // same way: an empty list, marked as the last page.
                    mGetDirectoryListListener?.getDirectoryList(mList, true)
                }
            }

            override fun onFailure(mCall: Call<DirectoryResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // A retry calls getDirectoriesList(mLimit, mPage, mSearch). These fields hold this
                // call's arguments only if no other list request ran in between.
                mApiType = "directoryList"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    // get alpha links list
    fun getAlphaLinksApi(limit: String, page: String, value: String) {
        // The value parameter is stored in the shared mSearch field and passed as the last
        // argument of getAlphaApi, so a replay sends it back in that position.
        mLimit = limit
        mPage = page
        mSearch = value
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        val mCall = mAPIServiceInterface?.getAlphaApi(mAuthHeader, limit, page, value)
        mCall?.enqueue(object : Callback<AlphaLinkResponse> {
            override fun onResponse(
                mCall: Call<AlphaLinkResponse>,
                mResponse: Response<AlphaLinkResponse>
            ) {
                val mHomeResponse = mResponse.body()
                // Every outcome of onResponse reaches mGetAlphaListListener with this list, which
                // stays empty unless the success branch fills it.
                val mAlphaList = ArrayList<AlphaLinkModel>()
                if (mHomeResponse != null) {
                    if (mHomeResponse.code == 200 && mHomeResponse.status == true && mHomeResponse.data?.data != null) {
                        for (i in mHomeResponse.data.data.indices) {
                            val mData = mHomeResponse.data.data[i]
                            // Only createdAt, id, link, name and updatedAt are copied. A null item
                            // gives a model with all five of them null.
                            mAlphaList.add(AlphaLinkModel().apply {
                                createdAt = mData?.createdAt
                                id = mData?.id
                                link = mData?.link
                                name = mData?.name
                                updatedAt = mData?.updatedAt
                            })
                        }

                        /****
                         *  If the result of next page url is null
                         */
                        if (mHomeResponse.data?.nextPageUrl == null)
                            // The flag is true when there is no next page URL and false when the
                            // server reports one. The error branches below also send true.
                            mGetAlphaListListener?.getAlphaLinks(mAlphaList, true)
                        else mGetAlphaListListener?.getAlphaLinks(mAlphaList, false)
                    } else {
                        // A failed code or status, or a missing data.data, gives an empty list
                        // reported as the last page.
                        mGetAlphaListListener?.getAlphaLinks(mAlphaList, true)
                    }
                } else {
                    mGetAlphaListListener?.getAlphaLinks(mAlphaList, true)
                }
            }

            override fun onFailure(mCall: Call<AlphaLinkResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getAlphaLinksApi(mLimit, mPage, mSearch), so the search value saved
                // at the start of this call is resent.
                mApiType = "alphaLink"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    // get document list
    fun getDocumentApi(limit: String, page: String, mSearch: String, categoryId: String) {
        // The category id is kept in mId so that a replay of "document" requests the same
        // category.
        mId = categoryId
        mLimit = limit
        mPage = page
        this.mSearch = mSearch
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        // categoryId is passed as the fifth argument, after the search text.
        val mCall =
            mAPIServiceInterface?.getDocumentApi(mAuthHeader, limit, page, mSearch, categoryId)
        mCall?.enqueue(object : Callback<DocumentListResponse> {
            override fun onResponse(
                mCall: Call<DocumentListResponse>,
                mResponse: Response<DocumentListResponse>
            ) {
                val mHomeResponse = mResponse.body()
                // The first listener argument is the text "success" or "error". A successful page
                // can also be empty, so listeners must check that text rather than the list size.
                val mList = ArrayList<DocumentModel>()
                if (mHomeResponse != null) {
                    if (mHomeResponse.code == 200 && mHomeResponse.status == true && mHomeResponse.data?.data != null) {
                        for (i in mHomeResponse.data.data.indices) {
                            val mData = mHomeResponse.data.data[i]
                            // Unlike in getDocumentCategories, the items here also carry file and
                            // documentCategoryId.
                            mList.add(DocumentModel().apply {
                                createdAt = mData?.createdAt
                                this.id = mData?.id
                                file = mData?.file
                                name = mData?.name
                                documentCategoryId = mData?.documentCategoryId
                            })
                        }
                        /****
                         *  If the result of next page url is null
                         */
                        if (mHomeResponse.data?.nextPageUrl == null)
                            // Success with no next page URL sends "success", the list and true.
                            mDocumentListener?.getDocumentListener("success", mList, true)
                        else mDocumentListener?.getDocumentListener("success", mList, false)
                    } else {
                        // A non-success code or status, or a missing data.data, sends "error", an
                        // empty list and true.
                        mDocumentListener?.getDocumentListener("error", mList, true)
                    }
                } else {
                    // A null body, as for an HTTP error status, sends "error", an empty list and
                    // true.
                    mDocumentListener?.getDocumentListener("error", mList, true)
                }
            }

            override fun onFailure(mCall: Call<DocumentListResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getDocumentApi(mLimit, mPage, mSearch, mId). If getDocumentById,
                // getMessageDetailApi, getNewsTickerDetailApi or getIsEventAttended ran after this
                // call, mId holds their id instead.
                mApiType = "document"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    // get document category
    fun getDocumentCategories(limit: String, page: String, mSearch: String) {
        // Results go to mDocumentListener, the same slot as getDocumentApi, with the same
        // "success" and "error" strings. A listener set for both therefore receives both kinds of
        // result through one method.
        mLimit = limit
        mPage = page
        this.mSearch = mSearch
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        // Uses getDocumentListApi with no category. Only createdAt, id and name are set on each
        // model; the file and category fields are not.
        val mCall = mAPIServiceInterface?.getDocumentListApi(mAuthHeader, limit, page, mSearch)
        mCall?.enqueue(object : Callback<DocumentListResponse> {
            override fun onResponse(
                mCall: Call<DocumentListResponse>,
                mResponse: Response<DocumentListResponse>
            ) {
                val mHomeResponse = mResponse.body()
                val mList = ArrayList<DocumentModel>()
                if (mHomeResponse != null) {
                    if (mHomeResponse.code == 200 && mHomeResponse.status == true && mHomeResponse.data?.data != null) {
                        for (i in mHomeResponse.data.data.indices) {
                            val mData = mHomeResponse.data.data[i]
                            mList.add(DocumentModel().apply {
                                createdAt = mData?.createdAt
                                this.id = mData?.id
                                name = mData?.name
                            })
                        }
                        /****
                         *  If the result of next page url is null
                         */
                        if (mHomeResponse.data?.nextPageUrl == null)
                            mDocumentListener?.getDocumentListener("success", mList, true)
                        else mDocumentListener?.getDocumentListener("success", mList, false)
                    } else {
                        mDocumentListener?.getDocumentListener("error", mList, true)
                    }
                } else {
                    mDocumentListener?.getDocumentListener("error", mList, true)
                }
            }

            override fun onFailure(mCall: Call<DocumentListResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getDocumentCategories with the shared paging fields and does not
                // touch mId.
                mApiType = "documentCategory"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    // get document by ID
    fun getDocumentById(id: String) {
        // Saved for replay of "documentById". This overwrites any category id that getDocumentApi
        // left in mId.
        mId = id
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        val mCall = mAPIServiceInterface?.getDocumentByIDApi(mAuthHeader, id)
        mCall?.enqueue(object : Callback<DocumentIdResponse> {
            override fun onResponse(
                mCall: Call<DocumentIdResponse>,
                mResponse: Response<DocumentIdResponse>
            ) {
                val mHomeResponse = mResponse.body()
                if (mHomeResponse != null) {
                    // Only this success branch calls mDocumentIdListener, and always with
                    // "success". A null body, or any other code or status, produces no call.
                    if (mHomeResponse.code == 200 && mHomeResponse.status == true) {
                        // data may be null. In that case the model is sent with all fields null
                        // and is still marked "success".
                        val mData = mHomeResponse.data
                        val mModel = DocumentIdModel().apply {
                            createdAt = mData?.createdAt
                            this.id = mData?.id
                            name = mData?.name
                            file = mData?.file
                            type = mData?.type
                            documentCategoryId = mData?.documentCategoryId
                        }
                        mDocumentIdListener?.getDocumentListener("success", mModel)
                    }
                }
            }

            override fun onFailure(mCall: Call<DocumentIdResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getDocumentById(mId).
                mApiType = "documentById"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    // get message alert list
    fun getMessageAlertApi(limit: String, page: String, search: String) {
        // search is stored in mSearch, which every other list request shares.
        mLimit = limit
        mPage = page
        mSearch = search
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        val mCall = mAPIServiceInterface?.getMessageListApi(mAuthHeader, limit, page, search)
        mCall?.enqueue(object : Callback<MessageListResponse> {
            override fun onResponse(
                mCall: Call<MessageListResponse>,
                mResponse: Response<MessageListResponse>
            ) {
                val mHomeResponse = mResponse.body()
                // Both this list request and getMessageDetailApi deliver to mMessageAlertListener,
                // so its method receives list pages and single details alike.
                val mList = ArrayList<MessageAlertModel>()
                if (mHomeResponse != null) {
                    if (mHomeResponse.code == 200 && mHomeResponse.status == true && mHomeResponse.data?.data != null) {
                        for (i in mHomeResponse.data.data.indices) {
                            val mData = mHomeResponse.data.data[i]
                            mList.add(MessageAlertModel().apply {
                                createdAt = mData?.createdAt
                                this.id = mData?.id
                                details = mData?.details
                                name = mData?.name
                                image = mData?.image
                                // Whatever type roles has, toString gives its text form, and a
                                // missing value becomes "null".
                                roles = mData?.roles.toString()
                            })
                        }
                        /****
                         *  If the result of next page url is null
                         */
                        if (mHomeResponse.data?.nextPageUrl == null)
                            // true means there is no next page. The error branches below also pass
                            // true, with an empty list.
                            mMessageAlertListener?.getMessageAlertListener("success", mList, true)
                        else mMessageAlertListener?.getMessageAlertListener(
                            "success", mList, false
                        )

                    } else {
                        mMessageAlertListener?.getMessageAlertListener("error", mList, true)
                    }
                } else {
                    mMessageAlertListener?.getMessageAlertListener("error", mList, true)
                }
            }

            override fun onFailure(mCall: Call<MessageListResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getMessageAlertApi(mLimit, mPage, mSearch).
                mApiType = "messageAlertList"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    // get message details by ID
    fun getMessageDetailApi(id: String) {
        // Stored for replay of "messageDetail".
        mId = id
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        val mCall = mAPIServiceInterface?.getMessageDetailApi(mAuthHeader, id)
        mCall?.enqueue(object : Callback<MessageDetailResponse> {
            override fun onResponse(
                mCall: Call<MessageDetailResponse>,
                mResponse: Response<MessageDetailResponse>
            ) {
                val detailResponse = mResponse.body()
                // The single message is wrapped in a list so it can go through the same
                // MessageAlertListener method as the list request. The third argument is false on
                // every path of this callback.
                val mList = ArrayList<MessageAlertModel>()
                if (detailResponse != null) {
                    if (detailResponse.code == 200 && detailResponse.status == true) {
                        val mData = detailResponse.data
                        // On success the list holds exactly one model, even when data is null. In
                        // that case the model's fields are null and roles is the text "null".
                        mList.add(MessageAlertModel().apply {
                            createdAt = mData?.createdAt
                            this.id = mData?.id
                            details = mData?.details
                            name = mData?.name
                            image = mData?.image
                            roles = mData?.roles.toString()
                        })
                        mMessageAlertListener?.getMessageAlertListener("success", mList, false)
                    } else {
                        // The failure paths send "error" and the empty list.
                        mMessageAlertListener?.getMessageAlertListener("error", mList, false)
                    }
                } else {
                    mMessageAlertListener?.getMessageAlertListener("error", mList, false)
                }
            }

            override fun onFailure(mCall: Call<MessageDetailResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getMessageDetailApi(mId), using whatever id mId holds at that
                // moment.
                mApiType = "messageDetail"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    // get news ticker list
    fun getNewTickerApi(limit: String, page: String, mSearch: String) {
        // As in the other list calls, the paging and search arguments are saved in the shared
        // fields before the request.
        mLimit = limit
        mPage = page
        this.mSearch = mSearch
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        val mCall = mAPIServiceInterface?.getNewsTickerListApi(mAuthHeader, limit, page, mSearch)
        mCall?.enqueue(object : Callback<NewsTickerResponse> {
            override fun onResponse(
                mCall: Call<NewsTickerResponse>,
                mResponse: Response<NewsTickerResponse>
            ) {
                val mHomeResponse = mResponse.body()
                // Every response branch calls mNewsListListener with this list.
                val mList = ArrayList<NewsListModel>()
                if (mHomeResponse != null) {
                    if (mHomeResponse.code == 200 && mHomeResponse.status == true && mHomeResponse.data?.data != null) {
                        for (i in mHomeResponse.data.data.indices) {
                            val mData = mHomeResponse.data.data[i]
                            mList.add(NewsListModel().apply {
                                createdAt = mData?.createdAt
                                this.id = mData?.id
                                description = mData?.description
                                name = mData?.name
                                image = mData?.image
                                date = mData?.date
                                // fromTime and toTime go through toString, so a missing value
                                // becomes the text "null" rather than null.
                                fromTime = mData?.fromTime.toString()
                                toTime = mData?.toTime.toString()
                            })
                        }
                        /****
                         *  If the result of next page url is null
                         */
                        if (mHomeResponse.data?.nextPageUrl == null)
                            // The flag is true when nextPageUrl is null and false otherwise.
                            mNewsListListener?.getNewsListListener("success", mList, true)
                        else mNewsListListener?.getNewsListListener("success", mList, false)

                    } else {
                        // Both error branches here send "error", an empty list and false as the
                        // third argument.
                        mNewsListListener?.getNewsListListener("error", mList, false)
                    }
                } else {
                    mNewsListListener?.getNewsListListener("error", mList, false)
                }
            }

            override fun onFailure(mCall: Call<NewsTickerResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getNewTickerApi(mLimit, mPage, mSearch).
                mApiType = "newsTickerList"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    // get news details by ID
    fun getNewsTickerDetailApi(id: String) {
        // Stored for replay of "newsTickerDetail".
        mId = id
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        val mCall = mAPIServiceInterface?.getNewsDetail(mAuthHeader, id)
        mCall?.enqueue(object : Callback<NewsDetailResponse> {
            override fun onResponse(
                mCall: Call<NewsDetailResponse>,
                mResponse: Response<NewsDetailResponse>
            ) {
                val detailResponse = mResponse.body()
                // Created before the checks so that every branch has a model to send. On success,
                // apply fills it in place; on error, it goes out unfilled with "error".
                val mData = NewsListModel()
                if (detailResponse != null) {
                    if (detailResponse.code == 200 && detailResponse.status == true) {
                        val mDetail = detailResponse.data
                        // A null data object leaves the text fields null and sets fromTime and
                        // toTime to the text "null".
                        mData.apply {
                            createdAt = mDetail?.createdAt
                            this.id = mDetail?.id
                            description = mDetail?.description
                            name = mDetail?.name
                            image = mDetail?.image
                            date = mDetail?.date
                            fromTime = mDetail?.fromTime.toString()
                            toTime = mDetail?.toTime.toString()
                        }
                        mNewsDetailListener?.getNewsDetailListener("success", mData)
                    } else {
                        mNewsDetailListener?.getNewsDetailListener("error", mData)
                    }
                } else {
                    mNewsDetailListener?.getNewsDetailListener("error", mData)
                }
            }

            override fun onFailure(mCall: Call<NewsDetailResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getNewsTickerDetailApi(mId).
                mApiType = "newsTickerDetail"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    // check if event attended
    fun getIsEventAttended(id: String) {
        // Stored for replay of "IsEventAttended".
        mId = id
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        val mCall = mAPIServiceInterface?.getIsEventAttended(mAuthHeader, id)
        mCall?.enqueue(object : Callback<EventAttendedResponse> {
            override fun onResponse(
                mCall: Call<EventAttendedResponse>,
                mResponse: Response<EventAttendedResponse>
            ) {
                val mEventAttendedResponse = mResponse.body()
                // This endpoint counts code 201 as success, not 200. A null body or any other code
                // goes to the error branch below.
                if (mEventAttendedResponse != null && mEventAttendedResponse.code == 201) {
                    // With code 201, the status flag chooses between the attended callback and
                    // error.
                    if (mEventAttendedResponse.status == true) {
                        val mData = mEventAttendedResponse.data
                        // The id passed back is this call's parameter, captured by the callback,
                        // not the shared mId. It therefore matches the request even if mId has
                        // changed since.
                        mIsEventAttendedListener?.isEventAttended(
                            mData?.message!!,
                            id
                        )
                    } else {
                        // Sends the first entry of the server's error message list. If any link in
                        // the chain is null, the listener receives the text "null".
                        val mError = mEventAttendedResponse.error?.errorMessage?.message
                        mIsEventAttendedListener?.error(mError?.get(0).toString())
                    }
                } else {
                    // A null body also lands here. The safe-call chain then yields null, which
                    // toString turns into the text "null".
                    mIsEventAttendedListener?.error(
                        mEventAttendedResponse?.error?.errorMessage?.message?.get(
                            0
                        ).toString()
                    )
                }
            }

            override fun onFailure(mCall: Call<EventAttendedResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getIsEventAttended(mId).
                mApiType = "IsEventAttended"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })
    }

    /**
     * On success, data (an empty list when missing) is handed over whole, with no mapping. Other
     * outcomes do not reach the listener.
     */
    fun getSocialLinksApi() {
        val mAuthHeader =
            "Bearer ${PrefData.getStringPrefs(mActivity, "key_bearer_token", "")}"
        // This request takes no paging or id arguments, so its replay needs only the key.
        val mCall = mAPIServiceInterface?.getSocialLinkApi(mAuthHeader)
        mCall?.enqueue(object : Callback<SocialLinksResponse> {
            override fun onResponse(
                mCall: Call<SocialLinksResponse>,
                mResponse: Response<SocialLinksResponse>
            ) {
                val mSocialResponse = mResponse.body()
                if (mSocialResponse != null) {
                    if (mSocialResponse.code == 200 && mSocialResponse.status == true) {
                        mGetSocialLinkListener?.getSocialLinkListener(
                            "success",
                            mSocialResponse.data ?: ArrayList()
                        )
                    }
                }
            }

            override fun onFailure(mCall: Call<SocialLinksResponse>, mT: Throwable) {
                mCall.cancel()
                mActivity.runOnUiThread {
                    Utils.hideProgressDialog()
                }
                NetworkConnectionUtil.checkConnection()
                // Replay calls getSocialLinksApi().
                mApiType = "socialLink"
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(
                        mActivity, isSetLayout = false, isFinish = true
                    )
                }
            }
        })

    }


    // listener
    fun getHomeListener(mHomeListener: HomeListener?) {
        // Stores the listener for getHomeApi results, replacing any earlier one. Passing null
        // stops delivery.
        this.mHomeListener = mHomeListener
    }

    /**
     * The parameter is non-null, so once set, alpha link results cannot be switched off through
     * this method, only redirected.
     */
    fun getAlphaLinks(mGetAlphaListListener: GetAlphaListListener) {
        this.mGetAlphaListListener = mGetAlphaListListener
    }

    /**
     * Stores the receiver for getDirectoriesList results, replacing any earlier one.
     */
    fun getDirectoryList(mGetDirectoryListListener: GetDirectoryListListener) {
        this.mGetDirectoryListListener = mGetDirectoryListListener
    }

    /**
     * One slot serves both getMessageAlertApi and getMessageDetailApi.
     */
    fun getMessageAlertListener(mMessageAlertListener: MessageAlertListener) {
        this.mMessageAlertListener = mMessageAlertListener
    }

    /**
     * One slot serves both getDocumentApi and getDocumentCategories, and null stops delivery for
     * both.
     */
    fun getDocumentListener(mDocumentListener: DocumentListener?) {
        this.mDocumentListener = mDocumentListener
    }

    /**
     * This listener receives only successful getDocumentById results.
     */
    fun getDocumentIdListener(mDocumentIdListener: DocumentIdListener?) {
        this.mDocumentIdListener = mDocumentIdListener
    }

    /**
     * Stores the receiver for getNewTickerApi results.
     */
    fun getNewsTickerListener(mNewsListListener: NewsListListener) {
        this.mNewsListListener = mNewsListListener
    }

    /**
     * Stores the receiver for getNewsTickerDetailApi results, success and error alike.
     */
    fun getNewsTickerDetailListener(mNewsDetailListener: NewsDetailListener) {
        this.mNewsDetailListener = mNewsDetailListener
    }

    /**
     * This listener receives both the attended callback and the error messages from
     * getIsEventAttended.
     */
    fun getEventAttendListener(mIsEventAttendedListener: IsEventAttendedListener?) {
        this.mIsEventAttendedListener = mIsEventAttendedListener
    }

    /**
     * This listener receives only successful getSocialLinksApi results.
     */
    fun getSocialLinkListener(mGetSocialLinkListener: GetSocialLinkListener?) {
        this.mGetSocialLinkListener = mGetSocialLinkListener
    }

    /**
     * Called back through the registration made in init. Nothing is sent unless isEventClick is
     * true. A key with no branch below, such as the initial value of mApiType, also sends nothing.
     * Each branch goes through the public method, so the arguments are written back into the same
     * fields and a fresh call is enqueued. If that call fails again, its handler stores the key
     * again and shows the dialog once more.
     */
    override fun getNetworkListener(isEventClick: Boolean) {
        if (isEventClick) {
            // Each key here must match, character for character, the string a failure handler
            // stores in mApiType before it shows the internet dialog. Renaming one side without the
            // other quietly stops that request from being retried.
            when (mApiType) {
                "configurationApi" -> getConfigurationApi()
                "ownerConfigurationApi" -> getOwnerConfigurationApi()
                "home" -> getHomeApi()
                "alphaLink" -> getAlphaLinksApi(mLimit, mPage, mSearch)
                "directoryList" -> getDirectoriesList(mLimit, mPage, mSearch)
                "document" -> getDocumentApi(mLimit, mPage, mSearch, mId)
                "documentCategory" -> getDocumentCategories(mLimit, mPage, mSearch)
                "documentById" -> getDocumentById(mId)
                "messageAlertList" -> getMessageAlertApi(mLimit, mPage, mSearch)
                "messageDetail" -> getMessageDetailApi(mId)
                "newsTickerList" -> getNewTickerApi(mLimit, mPage, mSearch)
                "newsTickerDetail" -> getNewsTickerDetailApi(mId)
                "IsEventAttended" -> getIsEventAttended(mId)
                "socialLink" -> getSocialLinksApi()
            }
        }
    }

}
