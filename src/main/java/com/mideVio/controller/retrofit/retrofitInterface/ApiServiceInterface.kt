/*
 * Declares the HTTP requests for Retrofit, which builds the implementation. Each method returns an
 * unsent Call that the service classes enqueue; the path comes from ApiConstant, and each field,
 * query, header and part name comes from ApiParameters or a literal. @FormUrlEncoded methods send
 * their @Field values as a form body, @Query values go onto the URL, and @Multipart methods send
 * each @Part as a separate part. Token parameters take the whole header value, which callers build
 * themselves, as ChatServicesClass.authHeader does. Numbers such as limit and page are declared as
 * String, so callers convert them first.
 */
package com.mideVio.controller.retrofit.retrofitInterface

import com.mideVio.controller.retrofit.parametersConstants.ApiConstant
import com.mideVio.controller.retrofit.parametersConstants.ApiParameters
import com.mideVio.controller.retrofit.retrofitModel.advertisement.AdvertisementResponse
import com.mideVio.controller.retrofit.retrofitModel.chat.groupChat.GroupChatResponse
import com.mideVio.controller.retrofit.retrofitModel.chat.groupChat.galllery.AttachmentResponse
import com.mideVio.controller.retrofit.retrofitModel.chat.oneToOne.OneToOneChatResponse
import com.mideVio.controller.retrofit.retrofitModel.chat.readChat.ReadChatResponse
import com.mideVio.controller.retrofit.retrofitModel.chat.uploadMedia.UploadMediaResponse
import com.mideVio.controller.retrofit.retrofitModel.configuration.ConfigurationResponse
import com.mideVio.controller.retrofit.retrofitModel.configuration.ownerConfiguration.OwnerConfigurationResponse
import com.mideVio.controller.retrofit.retrofitModel.deleteAccount.DeleteAccountResponse
import com.mideVio.controller.retrofit.retrofitModel.directory.DirectoryResponse
import com.mideVio.controller.retrofit.retrofitModel.documents.DocumentListResponse
import com.mideVio.controller.retrofit.retrofitModel.documents.documentById.DocumentIdResponse
import com.mideVio.controller.retrofit.retrofitModel.eventAttended.EventAttendedResponse
import com.mideVio.controller.retrofit.retrofitModel.events.event.EventListResponse
import com.mideVio.controller.retrofit.retrofitModel.events.eventAttend.EventAttendResponse
import com.mideVio.controller.retrofit.retrofitModel.events.eventAttendiesList.EventAttendiesListResponse
import com.mideVio.controller.retrofit.retrofitModel.events.eventDetail.EventDetailResponse
import com.mideVio.controller.retrofit.retrofitModel.guest.GuestResponse
import com.mideVio.controller.retrofit.retrofitModel.guest.contactUs.ContactUsResponse
import com.mideVio.controller.retrofit.retrofitModel.guest.guestToken.GuestTokenResponse
import com.mideVio.controller.retrofit.retrofitModel.homeScreen.alphaLink.AlphaLinkResponse
import com.mideVio.controller.retrofit.retrofitModel.homeScreen.homeResponse.HomeResponse
import com.mideVio.controller.retrofit.retrofitModel.login.LoginResponse
import com.mideVio.controller.retrofit.retrofitModel.logout.LogoutResponse
import com.mideVio.controller.retrofit.retrofitModel.messageAlert.messageDetail.MessageDetailResponse
import com.mideVio.controller.retrofit.retrofitModel.messageAlert.messageList.MessageListResponse
import com.mideVio.controller.retrofit.retrofitModel.newsTicker.NewsTickerResponse
import com.mideVio.controller.retrofit.retrofitModel.newsTicker.newsTickerDetail.NewsDetailResponse
import com.mideVio.controller.retrofit.retrofitModel.notification.NotificationResponse
import com.mideVio.controller.retrofit.retrofitModel.otherUserProfile.OtherUserProfileResponse
import com.mideVio.controller.retrofit.retrofitModel.password.Password
import com.mideVio.controller.retrofit.retrofitModel.payment.donation.DonationResponse
import com.mideVio.controller.retrofit.retrofitModel.payment.donationList.PaymentResponse
import com.mideVio.controller.retrofit.retrofitModel.payment.donationNew.DonationNewResponse
import com.mideVio.controller.retrofit.retrofitModel.requestAccount.RequestResponse
import com.mideVio.controller.retrofit.retrofitModel.socialLinks.SocialLinksResponse
import com.mideVio.controller.retrofit.retrofitModel.vipPartners.VipPartnerResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Endpoints of the chapter host (ApiUtils.apiService, ApiClient) and of the owner host
 * (ApiUtils.chapterOwnerService). Where a token is passed, it goes in the Authorization header as
 * "Bearer <token>".
 */
interface ApiServiceInterface {

    // ------------------------------- account -------------------------------

    @FormUrlEncoded
    @POST(ApiConstant.SIGN_UP_API)
    fun signUpApi(
        @Field(ApiParameters.NAME) name: String,
        @Field(ApiParameters.EMAIL) email: String,
        @Field(ApiParameters.DEVICE_TOKEN) deviceToken: String,
        @Field(ApiParameters.DEVICE_ID) deviceId: String,
        @Field(ApiParameters.DEVICE_TYPE) deviceType: String,
        @Field(ApiParameters.PASSWORD) password: String,
        @Field(ApiParameters.CONFIRM_PASSWORD) confirmPassword: String,
        @Field(ApiParameters.APLHA_ID) alphaId: String
    ): Call<RequestResponse>

    /**
     * A form POST with no token header. The password goes under ApiParameters.LOGIN_PASSWORD, a
     * different constant from the PASSWORD used by sign-up and change password, so the two field
     * names must be kept apart when editing. The answer is parsed as LoginResponse, the same type
     * the profile updates return.
     */
    @FormUrlEncoded
    @POST(ApiConstant.LOGIN_API)
    fun loginApi(
        @Field(ApiParameters.EMAIL) email: String,
        @Field(ApiParameters.DEVICE_TOKEN) deviceToken: String,
        @Field(ApiParameters.DEVICE_ID) deviceId: String,
        @Field(ApiParameters.DEVICE_TYPE) deviceType: String,
        @Field(ApiParameters.LOGIN_PASSWORD) password: String
    ): Call<LoginResponse>

    /**
     * Only the email is sent, with no token, so this can be called before login. The answer shares
     * the Password type with changePasswordApi.
     */
    @FormUrlEncoded
    @POST(ApiConstant.FORGOT_PASSWORD_API)
    fun forgotPasswordApi(@Field(ApiParameters.EMAIL) email: String): Call<Password>

    /**
     * The token goes in the header and three form fields in the body. The new password and its
     * confirmation are sent as given, with no check in this declaration.
     */
    @FormUrlEncoded
    @POST(ApiConstant.CHANGE_PASSWORD_API)
    fun changePasswordApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Field(ApiParameters.CURRENT_PASSWORD) currentPassword: String,
        @Field(ApiParameters.PASSWORD) password: String,
        @Field(ApiParameters.CONFIRM_PASSWORD) confirmPassword: String
    ): Call<Password>

    /**
     * Sends the same three device fields that login sends, along with the token.
     */
    @FormUrlEncoded
    @POST(ApiConstant.LOGOUT_API)
    fun logoutApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Field(ApiParameters.DEVICE_TOKEN) deviceToken: String,
        @Field(ApiParameters.DEVICE_ID) deviceId: String,
        @Field(ApiParameters.DEVICE_TYPE) deviceType: String
    ): Call<LogoutResponse>

    /**
     * Switches the member's notifications over (on to off, off to on); the request has no body.
     */
    @POST(ApiConstant.NOTIFICATION)
    fun notificationOnOffApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String
    ): Call<NotificationResponse>

    @Multipart
    @POST(ApiConstant.UPDATE_PROFILE)
    fun getUpdateProfileWithoutImage(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Part(ApiParameters.NAME) name: RequestBody,
        @Part("dob") dob: RequestBody,
        @Part(ApiParameters.APLHA_ID) alphaId: RequestBody,
        @Part("mobile") mobile: RequestBody,
        @Part("city") city: RequestBody,
        @Part("state") state: RequestBody,
        @Part("website") website: RequestBody,
        @Part("description") description: RequestBody,
        @Part("job_title") jobTitle: RequestBody,
        @Part("university_college_attended") universityCollegeAttended: RequestBody,
        @Part("place_of_employment") placeOfEmployment: RequestBody
    ): Call<LoginResponse>

    /**
     * Same fields as getUpdateProfileWithoutImage plus the picture, whose part name ("profile_image")
     * and file name come with the part.
     */
    @Multipart
    @POST(ApiConstant.UPDATE_PROFILE)
    fun getUpdateProfile(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Part image: MultipartBody.Part,
        @Part(ApiParameters.NAME) name: RequestBody,
        @Part("dob") dob: RequestBody,
        @Part(ApiParameters.APLHA_ID) alphaId: RequestBody,
        @Part("mobile") mobile: RequestBody,
        @Part("city") city: RequestBody,
        @Part("state") state: RequestBody,
        @Part("website") website: RequestBody,
        @Part("description") description: RequestBody,
        @Part("job_title") jobTitle: RequestBody,
        @Part("university_college_attended") universityCollegeAttended: RequestBody,
        @Part("place_of_employment") placeOfEmployment: RequestBody
    ): Call<LoginResponse>

    /**
     * A GET with the token header and the member's id as the USER_ID query parameter.
     */
    @GET(ApiConstant.OTHER_USER_PROFILE)
    fun getOtherUserProfile(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.USER_ID) id: String
    ): Call<OtherUserProfileResponse>

    /**
     * Sent through ApiClient; "1" asks for the account to be deleted.
     */
    @FormUrlEncoded
    @POST(ApiConstant.DELETE_ACCOUNT)
    fun deleteAccount(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Field(ApiParameters.DELETE_ACCOUNT) deleteRequest: String
    ): Call<DeleteAccountResponse?>

    // ------------------------------- home -------------------------------

    @GET(ApiConstant.HOME_API)
    fun getHomeApi(@Header(ApiParameters.AUTHORIZATION_TOKEN) token: String): Call<HomeResponse>

    /**
     * The chapter configuration is sent with the token, unlike the owner configuration below,
     * which goes without one.
     */
    @GET(ApiConstant.GET_CONFIGURATION)
    fun getConfigurationApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String
    ): Call<ConfigurationResponse>

    /**
     * Owner host; no token.
     */
    @GET(ApiConstant.GET_OWNER_CONFIGURATION)
    fun getOwnerConfigurationApi(): Call<OwnerConfigurationResponse>

    /**
     * A paged search in which limit, page and search are all query strings. For example, the
     * second page of ten directory entries passes "10" and "2".
     */
    @GET(ApiConstant.DIRECTORIES_API)
    fun getDirectoriesApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.PAGE) page: String,
        @Query(ApiParameters.SEARCH) search: String
    ): Call<DirectoryResponse>

    /**
     * Takes the same three paging queries as the directory, in the same parameter order, and is
     * parsed as AlphaLinkResponse.
     */
    @GET(ApiConstant.ALPHA_LINKS_API)
    fun getAlphaApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.PAGE) page: String,
        @Query(ApiParameters.SEARCH) search: String
    ): Call<AlphaLinkResponse>

    /**
     * Fetches the documents of one category: the paging queries plus DOCUMENT_CATEGORY_ID, all as
     * strings.
     */
    @GET(ApiConstant.DOCUMENT)
    fun getDocumentApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.PAGE) page: String,
        @Query(ApiParameters.SEARCH) search: String,
        @Query(ApiParameters.DOCUMENT_CATEGORY_ID) categoryId: String
    ): Call<DocumentListResponse>

    /**
     * The document categories, in the same list shape as the documents.
     */
    @GET(ApiConstant.DOCUMENT_CATEGORIES)
    fun getDocumentListApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.PAGE) page: String,
        @Query(ApiParameters.SEARCH) search: String
    ): Call<DocumentListResponse>

    /**
     * Fetches one document, chosen by the ID query.
     */
    @GET(ApiConstant.GET_DOCUMENT_BY_ID)
    fun getDocumentByIDApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.ID) id: String
    ): Call<DocumentIdResponse>

    /**
     * The member's message list, sent with the token. getGuestMessageListApi reads the same list
     * shape without one.
     */
    @GET(ApiConstant.MESSAGE_ALERT_API)
    fun getMessageListApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.PAGE) page: String,
        @Query(ApiParameters.SEARCH) search: String
    ): Call<MessageListResponse>

    /**
     * Fetches one message by ID. The guest variant, getGuestMessageDetailApi, takes the same id
     * but no token and declares a nullable body type.
     */
    @GET(ApiConstant.MESSAGE_ALERT_DETAIL_API)
    fun getMessageDetailApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.ID) id: String
    ): Call<MessageDetailResponse>

    /**
     * A paged news list, with the same limit, page, search order as the directory.
     */
    @GET(ApiConstant.NEWS_TICKER_LIST)
    fun getNewsTickerListApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.PAGE) page: String,
        @Query(ApiParameters.SEARCH) search: String
    ): Call<NewsTickerResponse>

    /**
     * Fetches one news item by the ID query.
     */
    @GET(ApiConstant.NEWS_TICKER_DETAIL)
    fun getNewsDetail(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.ID) id: String
    ): Call<NewsDetailResponse>

    /**
     * Asked with a form POST rather than a GET; the event id goes in the body under EVENT_ID.
     */
    @FormUrlEncoded
    @POST(ApiConstant.IS_EVENT_ATTENDED)
    fun getIsEventAttended(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Field(ApiParameters.EVENT_ID) eventId: String
    ): Call<EventAttendedResponse>

    /**
     * Sends the token only, with no paging or query parameters.
     */
    @GET(ApiConstant.SOCIAL)
    fun getSocialLinkApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String
    ): Call<SocialLinksResponse>

    // ------------------------------- events -------------------------------

    @GET(ApiConstant.EVENTS)
    fun getEvents(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.ORDER_BY) orderBy: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.PAGE) page: String,
        @Query(ApiParameters.SEARCH) search: String
    ): Call<EventListResponse>

    /**
     * The event is chosen by the ID query. The attendee list below names the same event through
     * the EVENT_ID query, so the two calls pass the id under different names.
     */
    @GET(ApiConstant.EVENT_DETAIL)
    fun getEventDetail(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.ID) id: String
    ): Call<EventDetailResponse>

    /**
     * Takes the token and the event id, with no paging parameters.
     */
    @GET(ApiConstant.EVENT_ATTENDIES)
    fun getEventAttendiesList(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.EVENT_ID) eventId: String
    ): Call<EventAttendiesListResponse>

    /**
     * A form POST with the token and the event id in the body, parsed as EventAttendResponse.
     */
    @FormUrlEncoded
    @POST(ApiConstant.EVENT_ATTEND)
    fun getEventAttend(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Field(ApiParameters.EVENT_ID) eventId: String
    ): Call<EventAttendResponse>

    // ------------------------------- guest (no token) -------------------------------

    @FormUrlEncoded
    @POST(ApiConstant.GUEST_FCM_TOKEN)
    fun getGuestTokenApi(
        @Field(ApiParameters.DEVICE_TYPE) deviceType: String,
        @Field(ApiParameters.DEVICE_TOKEN) deviceToken: String,
        @Field(ApiParameters.DEVICE_ID) deviceId: String
    ): Call<GuestTokenResponse?>

    /**
     * Sends no Authorization header. The answer is parsed into MessageListResponse, the same type
     * as the member's list.
     */
    @GET(ApiConstant.GUEST_MESSAGE_LIST)
    fun getGuestMessageListApi(
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.PAGE) page: String,
        @Query(ApiParameters.SEARCH) search: String
    ): Call<MessageListResponse>

    /**
     * The Call type argument is nullable, so the parsed body is typed MessageDetailResponse? and
     * callers must handle null.
     */
    @GET(ApiConstant.GUEST_MESSAGE_DETAIL)
    fun getGuestMessageDetailApi(@Query(ApiParameters.ID) id: String): Call<MessageDetailResponse?>

    /**
     * The parameters run limit, search, page, not limit, page, search as in most lists. Retrofit
     * names each query by its annotation, but positional Kotlin callers must follow this order or
     * the values swap.
     */
    @GET(ApiConstant.GUEST_FEATURES)
    fun getGuestFeaturesApi(
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.SEARCH) search: String,
        @Query(ApiParameters.PAGE) page: String
    ): Call<GuestResponse>

    /**
     * Sends four form fields and no token.
     */
    @FormUrlEncoded
    @POST(ApiConstant.CONTACT_US)
    fun getContactUs(
        @Field(ApiParameters.CONTACT_USERNAME) name: String,
        @Field(ApiParameters.CONTACT_EMAIL) email: String,
        @Field(ApiParameters.CONTACT_PHONE) phone: String,
        @Field(ApiParameters.CONTACT_MESSAGE) message: String
    ): Call<ContactUsResponse>

    /**
     * Has the same four fields and response type as getContactUs; only the path differs.
     */
    @FormUrlEncoded
    @POST(ApiConstant.CONTACT_US_FOR_HOME)
    fun getContactUsForHome(
        @Field(ApiParameters.CONTACT_USERNAME) name: String,
        @Field(ApiParameters.CONTACT_EMAIL) email: String,
        @Field(ApiParameters.CONTACT_PHONE) phone: String,
        @Field(ApiParameters.CONTACT_MESSAGE) message: String
    ): Call<ContactUsResponse>

    // ------------------------------- payments -------------------------------

    @GET(ApiConstant.DONATION_LIST_API)
    fun getDonationListApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.SEARCH) search: String,
        @Query(ApiParameters.PAGE) page: String
    ): Call<PaymentResponse>

    /**
     * Sends the token header plus the NONCE and ID form fields, parsed as DonationResponse.
     */
    @FormUrlEncoded
    @POST(ApiConstant.DONATION_API)
    fun getDonationApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Field(ApiParameters.NONCE) nonce: String,
        @Field(ApiParameters.ID) id: String
    ): Call<DonationResponse>

    /**
     * Takes its paging queries in the order limit, search, page, like getDonationListApi and the
     * guest features, so positional callers must match it.
     */
    @GET(ApiConstant.DONATION_API_NEW)
    fun getDonationNewListApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.SEARCH) search: String,
        @Query(ApiParameters.PAGE) page: String
    ): Call<DonationNewResponse>

    // ------------------------------- owner host -------------------------------

    @GET(ApiConstant.VIP_PARTNER)
    fun getVipPartnersApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.ADVERTISEMENT_KEY) key: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.SEARCH) search: String,
        @Query(ApiParameters.PAGE) page: String
    ): Call<VipPartnerResponse?>

    /**
     * Sends no token, only the key query. AdvertisementServiceClass passes
     * AppConstant.ADVERTISEMENT_KEY here and uses the answer only when it has code 200 and status
     * true.
     */
    @GET(ApiConstant.ADVERTISEMENT_API)
    fun getAdvertisementApi(
        @Query(ApiParameters.ADVERTISEMENT_KEY) key: String
    ): Call<AdvertisementResponse>

    // ------------------------------- chat -------------------------------

    /**
     * The group posts (not their replies), oldest first.
     */
    @GET(ApiConstant.CHAT)
    fun getGroupChatApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String
    ): Call<GroupChatResponse>

    /**
     * With type "attachment": the group messages (posts and replies) that carry an attachment.
     */
    @GET(ApiConstant.CHAT)
    fun getAttachmentsApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.TYPE) type: String
    ): Call<AttachmentResponse>

    /**
     * The post with this id first, then its replies.
     */
    @GET(ApiConstant.CHAT_REPLY_LIST)
    fun getChatReplyApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.ID) id: String
    ): Call<GroupChatResponse>

    /**
     * Messages between the member and receiverId, oldest first.
     */
    @GET(ApiConstant.ONE_TO_ONE_CHAT)
    fun getOneToOneChatApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Query(ApiParameters.RECEIVER_ID) receiverId: String,
        @Query(ApiParameters.LIMIT) limit: String,
        @Query(ApiParameters.PAGE) page: String
    ): Call<OneToOneChatResponse>

    /**
     * The latest message of each of the member's one-to-one conversations.
     */
    @GET(ApiConstant.RECENT_CHAT_LIST)
    fun getRecentChatApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String
    ): Call<OneToOneChatResponse>

    /**
     * Marks as read the messages that receiverId sent to the member.
     */
    @FormUrlEncoded
    @POST(ApiConstant.MARK_READ_CHAT)
    fun getReadChatApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Field(ApiParameters.RECEIVER_ID) receiverId: String
    ): Call<ReadChatResponse>

    /**
     * The part is named ApiParameters.UPLOADED_FILE_CHAT ("media"); data.media in the answer is
     * the stored file name.
     */
    @Multipart
    @POST(ApiConstant.CHAT_UPLOAD_MEDIA)
    fun uploadMediaApi(
        @Header(ApiParameters.AUTHORIZATION_TOKEN) token: String,
        @Part media: MultipartBody.Part
    ): Call<UploadMediaResponse>
}
