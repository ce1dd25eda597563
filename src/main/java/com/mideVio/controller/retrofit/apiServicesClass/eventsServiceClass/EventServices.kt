/*
 * Wraps four authenticated event calls of the API service: a paged, searchable event list, one
 * event's details, its attendee list, and marking attendance. Each call reads the bearer token
 * from shared preferences, enqueues an asynchronous Retrofit request and, on a successful body,
 * hands the data to a listener. The list call reports through a listener stored earlier by
 * getEventListResponseListener, so that setter must run before getEventList for any results to
 * arrive. The other three calls take their callback as a parameter. All four failure paths hide
 * the progress dialog and show the internet dialog on the UI thread.
 */
package com.mideVio.controller.retrofit.apiServicesClass.eventsServiceClass

import android.app.Activity
import android.util.Log

import com.mideVio.controller.interfaces.homeListeners.eventListener.EventAttendListener
import com.mideVio.controller.interfaces.homeListeners.eventListener.EventAttendiesList
import com.mideVio.controller.interfaces.homeListeners.eventListener.EventDetailListener
import com.mideVio.controller.interfaces.homeListeners.eventListener.EventListListener
import com.mideVio.controller.retrofit.retrofitClientUtils.ApiUtils
import com.mideVio.controller.retrofit.retrofitInterface.ApiServiceInterface
import com.mideVio.controller.retrofit.retrofitModel.events.event.EventList
import com.mideVio.controller.retrofit.retrofitModel.events.event.EventListResponse
import com.mideVio.controller.retrofit.retrofitModel.events.eventAttend.EventAttendResponse
import com.mideVio.controller.retrofit.retrofitModel.events.eventAttendiesList.AttendiesList
import com.mideVio.controller.retrofit.retrofitModel.events.eventAttendiesList.EventAttendiesListResponse
import com.mideVio.controller.retrofit.retrofitModel.events.eventDetail.EventDetail
import com.mideVio.controller.retrofit.retrofitModel.events.eventDetail.EventDetailResponse
import com.mideVio.controller.sharedPreferences.PrefData
import com.mideVio.controller.utils.NetworkConnectionUtil
import com.mideVio.controller.utils.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity serves both as the context for reading preferences and as the way to reach the UI
 * thread from Retrofit callbacks.
 */
class EventServices(val mActivity: Activity) {
    private var mEventListListener: EventListListener? = null
    private var mLimit = ""
    private var mPage = ""
    private var mSearch = ""
    private var mAPIServiceInterface: ApiServiceInterface?

    init {
        // The service reference is nullable. If it is null, every request below becomes a no-op
        // through the safe calls, and neither a listener nor a dialog is ever invoked.
        mAPIServiceInterface = ApiUtils.apiService
    }

    fun getEventList(orderBy: String, limit: String, page: String, mSearch: String) {
        this.mLimit = limit
        this.mPage = page
        // The parameter mSearch shadows the field of the same name, which is why the qualifier
        // this is needed here.
        this.mSearch = mSearch
        Log.e("event", orderBy)
        // The token is read again on every call, so a token stored after login takes effect on the
        // next request without recreating this object.
        val token = PrefData.getStringPrefs(mActivity, "key_bearer_token", "")
        val response: Call<EventListResponse>? = mAPIServiceInterface?.getEvents(
            "Bearer $token", orderBy, limit, page, mSearch
        )
        response?.enqueue(object : Callback<EventListResponse> {
            override fun onResponse(
                call: Call<EventListResponse>, response: Response<EventListResponse>
            ) {
                val mGetEventList: EventListResponse? = response.body()
                // A null body fails this check, because the safe call yields null, and it then
                // takes the else branch. Retrofit returns a null body for non-2xx replies. For
                // example, a reply with code 200 but status false also lands in the else branch.
                if (mGetEventList?.code == 200 && mGetEventList.status == true) {
                    val eventList: ArrayList<EventList>? = mGetEventList.data?.data
                    Log.d("asdaad", eventList?.size.toString())
                    // A null nextPageUrl marks the last page. eventList itself may be null and is
                    // passed on unchanged.
                    val nextPageUrl: String? = mGetEventList.data?.nextPageUrl
                    // The flag tells the listener whether this was the last page.
                    if (nextPageUrl == null) {
                        mEventListListener?.getEventListListener(
                            eventList, true
                        )
                    } else {
                        mEventListListener?.getEventListListener(
                            eventList, false
                        )
                    }
                } else {
                    // Any unsuccessful reply is reported as an empty last page, so the listener
                    // gets a result and can stop paging rather than waiting.
                    val list: ArrayList<EventList> = ArrayList()
                    mEventListListener?.getEventListListener(list, true)
                }
            }

            override fun onFailure(call: Call<EventListResponse>, t: Throwable) {
                // The progress dialog is hidden from the UI thread, since Retrofit may deliver
                // onFailure on another thread depending on its callback executor.
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                // Whatever the failure, the internet dialog is shown and the request is not sent
                // again by itself.
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, true)
                }
            }
        })
    }

    fun getEventDetail(id: String, responseCallBack: EventDetailListener) {
        val token = PrefData.getStringPrefs(mActivity, "key_bearer_token", "")
        val response: Call<EventDetailResponse>? = mAPIServiceInterface?.getEventDetail(
            "Bearer $token", id
        )
        response?.enqueue(object : Callback<EventDetailResponse> {
            override fun onResponse(
                call: Call<EventDetailResponse>,
                response: Response<EventDetailResponse>
            ) {
                val mGetEventDetail: EventDetailResponse? = response.body()
                // Only a body with code 200 and status true reaches the listener. Any other reply,
                // including a null body, returns without a callback.
                if (mGetEventDetail?.code == 200 && mGetEventDetail.status == true) {
                    val eventDetail: EventDetail? = mGetEventDetail.data
                    responseCallBack.getDetailResponse(eventDetail!!)
                }
            }

            override fun onFailure(call: Call<EventDetailResponse>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, true)
                }
            }
        })
    }

    /**
     * This call follows the same token, enqueue and failure handling as the detail call, but the
     * payload is nested one level deeper, under data.data.
     */
    fun getEventAttendiesList(id: String, responseCallBack: EventAttendiesList) {
        val token = PrefData.getStringPrefs(mActivity, "key_bearer_token", "")
        val response: Call<EventAttendiesListResponse>? = mAPIServiceInterface?.getEventAttendiesList(
            "Bearer $token", id
        )
        response?.enqueue(object : Callback<EventAttendiesListResponse> {
            override fun onResponse(
                call: Call<EventAttendiesListResponse>,
                response: Response<EventAttendiesListResponse>
            ) {
                val mGetEventAttendiesList: EventAttendiesListResponse? = response.body()
                if (mGetEventAttendiesList?.code == 200 && mGetEventAttendiesList.status == true) {
                    val attendiesList: ArrayList<AttendiesList>? = mGetEventAttendiesList.data?.data
                    // A missing data.data counts as no attendees; as in the event detail call, an
                    // unsuccessful reply invokes no callback at all.
                    responseCallBack.getEventAttendiesList(attendiesList ?: ArrayList<AttendiesList>())
                }
            }

            override fun onFailure(call: Call<EventAttendiesListResponse>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, true)
                }
            }
        })
    }


    /**
     * This request posts attendance for the given event id and reports only success, with no
     * response data passed to the listener.
     */
    fun getEventAttended(id: String, responseCallBack: EventAttendListener) {
        val token = PrefData.getStringPrefs(mActivity, "key_bearer_token", "")
        val response: Call<EventAttendResponse>? = mAPIServiceInterface?.getEventAttend(
            "Bearer $token", id
        )
        response?.enqueue(object : Callback<EventAttendResponse> {
            override fun onResponse(
                call: Call<EventAttendResponse>,
                response: Response<EventAttendResponse>
            ) {
                val mGetEventAttend: EventAttendResponse? = response.body()
                // Success here is code 201, not the 200 checked by the other three calls. A reply
                // of 200 with status true therefore never triggers onEventAttend.
                if (mGetEventAttend?.code == 201 && mGetEventAttend.status == true) {

                    responseCallBack.onEventAttend()
                }
            }

            override fun onFailure(call: Call<EventAttendResponse>, t: Throwable) {
                call.cancel()
                mActivity.runOnUiThread { Utils.hideProgressDialog() }
                NetworkConnectionUtil.checkConnection()
                mActivity.runOnUiThread {
                    NetworkConnectionUtil.showInternetDialog(mActivity, false, true)
                }
            }
        })
    }

    /**
     * This replaces any earlier listener. The field is read only when a list response arrives, so
     * a request already in flight reports to whichever listener is set at that moment.
     */
    fun getEventListResponseListener(eventListListener: EventListListener) {
        mEventListListener = eventListListener
    }

}
