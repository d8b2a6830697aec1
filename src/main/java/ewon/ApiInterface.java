/*
 * Declares the web API endpoints as Retrofit calls, each a form-encoded POST whose relative path
 * is resolved against the base URL set in EwonService. Login yields a session id, which the
 * stateful methods send back in t2msession. The stateless methods instead send account, username
 * and password on every call. Gson maps JSON replies into SessionResult, Account or EwonResponse,
 * while device calls return the raw ResponseBody for Request to parse.
 */
package ewon;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Api interface for web requests using the Retrofit library
 */
public interface ApiInterface {

    public static final String ACCOUNT_PARAM = "t2maccount";
    public static final String USERNAME_PARAM = "t2musername";
    public static final String PASSWORD_PARAM = "t2mpassword";
    public static final String DEVELOPER_ID_PARAM = "t2mdeveloperid";
    public static final String SESSION_ID_PARAM = "t2msession";
    public static final String NAME_PARAM = "name";
    public static final String AST_PARAM = "AST_Param";
    /**
     * Device credentials are separate from the account login and are forwarded with each device
     * call in both the stateful and stateless variants.
     */
    public static final String DEVICE_USERNAME_PARAM = "t2mdeviceusername";
    public static final String DEVICE_PASSWORD_PARAM = "t2mdevicepassword";
    /**
     * An update request carries only one tag, under these numbered keys.
     */
    public static final String TAG_NAME_PARAM = "TagName1";
    public static final String TAG_VALUE_PARAM = "TagValue1";

    /**
     * The returned SessionResult carries the session id that logout and every stateful call need.
     */
    @FormUrlEncoded
    @POST("login")
    Call<SessionResult> login(
            @Field(ACCOUNT_PARAM) String account,
            @Field(USERNAME_PARAM) String username,
            @Field(PASSWORD_PARAM) String password,
            @Field(DEVELOPER_ID_PARAM) String dId);

    @FormUrlEncoded
    @POST("logout")
    Call<SessionResult> logout(
            @Field(SESSION_ID_PARAM) String sessionId,
            @Field(DEVELOPER_ID_PARAM) String dId);

    @FormUrlEncoded
    @POST("getaccountinfo")
    Call<Account> getAccountInformation(
            @Field(SESSION_ID_PARAM) String sessionId,
            @Field(DEVELOPER_ID_PARAM) String dId);


    @FormUrlEncoded
    @POST("getewons")
    Call<EwonResponse> getAccountDevices(
            @Field(SESSION_ID_PARAM) String sessionId,
            @Field(DEVELOPER_ID_PARAM) String dId);


    /**
     * The device is selected by the name form field, and the single-device part of the reply is
     * read through EwonResponse.getEwon.
     */
    @FormUrlEncoded
    @POST("getewon")
    Call<EwonResponse> getSingleDevice(
            @Field(NAME_PARAM) String ewonName,
            @Field(SESSION_ID_PARAM) String sessionId,
            @Field(DEVELOPER_ID_PARAM) String dId);


    /**
     * The given device name replaces {ewonname} in the URL path, and tagsRequest is sent as
     * AST_Param to say what the device should report.
     */
    @FormUrlEncoded
    @POST("get/{ewonname}/rcgi.bin/ParamForm")
    Call<ResponseBody> executeEbdStateful(
            @Path("ewonname") String ewonName,
            @Field(AST_PARAM) String tagsRequest,
            @Field(SESSION_ID_PARAM) String sessionId,
            @Field(DEVELOPER_ID_PARAM) String dId,
            @Field(DEVICE_USERNAME_PARAM) String deviceUsername,
            @Field(DEVICE_PASSWORD_PARAM) String devicePassword);

    /**
     * Uses the same endpoint as executeEbdStateful but authenticates with account credentials in
     * place of a session id.
     */
    @FormUrlEncoded
    @POST("get/{ewonname}/rcgi.bin/ParamForm")
    Call<ResponseBody> executeEbdStateless(
            @Path("ewonname") String ewonName,
            @Field(AST_PARAM) String tagsRequest,
            @Field(ACCOUNT_PARAM) String account,
            @Field(USERNAME_PARAM) String username,
            @Field(PASSWORD_PARAM) String password,
            @Field(DEVELOPER_ID_PARAM) String dId,
            @Field(DEVICE_USERNAME_PARAM) String deviceUsername,
            @Field(DEVICE_PASSWORD_PARAM) String devicePassword);

    /**
     * Writes one tag, with Retrofit converting newValue to text for the form body; Request treats
     * the reply as a success when its text contains "Success".
     */
    @FormUrlEncoded
    @POST("get/{ewonname}/rcgi.bin/UpdateTagForm")
    Call<ResponseBody> updateTagValueStateless(
            @Path("ewonname") String ewonName,
            @Field(TAG_NAME_PARAM) String tagName,
            @Field(TAG_VALUE_PARAM) double newValue,
            @Field(ACCOUNT_PARAM) String account,
            @Field(USERNAME_PARAM) String username,
            @Field(PASSWORD_PARAM) String password,
            @Field(DEVELOPER_ID_PARAM) String dId,
            @Field(DEVICE_USERNAME_PARAM) String deviceUsername,
            @Field(DEVICE_PASSWORD_PARAM) String devicePassword);

    @FormUrlEncoded
    @POST("get/{ewonname}/rcgi.bin/UpdateTagForm")
    Call<ResponseBody> updateTagValueStateful(
            @Path("ewonname") String ewonName,
            @Field(TAG_NAME_PARAM) String tagName,
            @Field(TAG_VALUE_PARAM) double newValue,
            @Field(SESSION_ID_PARAM) String sessionId,
            @Field(DEVELOPER_ID_PARAM) String dId,
            @Field(DEVICE_USERNAME_PARAM) String deviceUsername,
            @Field(DEVICE_PASSWORD_PARAM) String devicePassword);

}
