/*
 * Declares Retrofit POST endpoints for account, verification, text conversion, feedback and
 * purchase calls, each sent as a URL-encoded form because of @FormUrlEncoded. Every method is a
 * suspend function seen from Java: the trailing Continuation receives the decoded reply, and the
 * Object return carries either that value or the suspended marker. Several calls take a payload
 * that the parameter names mark as already encrypted, in the "response" or "json" field; this
 * interface only form-encodes those values.
 */
package app.api;

import c2.H_2;

import com.galterel.shufa.data.GalterelUser;
import com.galterel.shufa.util.PayInfo;
import com.galterel.shufa.util.TranslateMode;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {

    /**
     * Takes the same form fields as loginGalterel minus deviceId and appVersion, and is posted
     * under a different path prefix.
     */
    @FormUrlEncoded
    @POST("API/UserLoginAllInOne")
    Object loginAllInOne(@Field("response") String encryptedRequest, @Field("ip") String ip, @Field("source") String source, Continuation<? super GalterelUser> continuation);

    @FormUrlEncoded
    @POST("GalterelAPI/UserLoginGalterel")
    Object loginGalterel(@Field("response") String encryptedRequest, @Field("ip") String ip, @Field("source") String source, @Field("deviceId") String deviceId, @Field("appVersion") String appVersion, Continuation<? super GalterelUser> continuation);

    /**
     * Unlike syncUserNoChange, this variant also sends appVersion with the user id.
     */
    @FormUrlEncoded
    @POST("GalterelAPI/SyncUser")
    Object syncUser(@Field("userId") String userId, @Field("appVersion") String appVersion, Continuation<? super GalterelUser> continuation);

    @FormUrlEncoded
    @POST("GalterelAPI/SyncUserNoChange")
    Object syncUserNoChange(@Field("userId") String userId, Continuation<? super GalterelUser> continuation);

    @FormUrlEncoded
    @POST("GalterelAPI/SyncUserPassword")
    Object syncUserPassword(@Field("phone") String phoneNumber, @Field("password") String password, @Field("appVersion") String appVersion, Continuation<? super GalterelUser> continuation);

    @FormUrlEncoded
    @POST("GalterelAPI/SyncWechatUser")
    Object syncWechatUser(@Field("userId") String userId, Continuation<? super GalterelUser> continuation);

    @FormUrlEncoded
    @POST("API/GetWechatInfoPoem")
    Object getWechatInfoPoem(@Field("authorizationCode") String authorizationCode, Continuation<? super H_2> continuation);

    /**
     * Resumes with a Boolean decoded from the reply rather than a user object; the request carries
     * a transactionKey alongside the user's id and name.
     */
    @FormUrlEncoded
    @POST("GalterelAPI/DeleteAccount")
    Object deleteAccount(@Field("userId") String userId, @Field("name") String name, @Field("transactionKey") String transactionKey, Continuation<? super Boolean> continuation);

    @FormUrlEncoded
    @POST("JiyunAPI/SendSmsVerifyCode")
    Object sendSmsVerifyCode(@Field("phoneNumber") String phoneNumber, Continuation<? super H_2> continuation);

    @FormUrlEncoded
    @POST("JiyunAPI/VerifySmsCode")
    Object verifySmsCode(@Field("phoneNumber") String phoneNumber, @Field("code") String code, Continuation<? super H_2> continuation);

    @FormUrlEncoded
    @POST("GalterelAPI/FindbackPasswordAccount")
    Object findbackPasswordAccount(@Field("response") String encryptedRequest, @Field("transactionKey") String transactionKey, Continuation<? super H_2> continuation);

    @FormUrlEncoded
    @POST("GalterelAPI/ChangeUserName")
    Object changeUserName(@Field("userId") String userId, @Field("newName") String newName, @Field("transactionKey") String transactionKey, Continuation<? super GalterelUser> continuation);

    @FormUrlEncoded
    @POST("API/SubmitFeedback")
    Object submitFeedback(@Field("json") String encryptedJson, Continuation<? super H_2> continuation);

    /**
     * mode is a TranslateMode enum value. Retrofit turns non-String form values into text with
     * toString by default, so unless a converter is registered, the enum constant's name is what
     * gets sent.
     */
    @FormUrlEncoded
    @POST("Opencc/Convert")
    Object convertText(@Field("input") String text, @Field("mode") TranslateMode mode, @Field("variant") String variant, @Field("region") String region, Continuation<? super H_2> continuation);

    @FormUrlEncoded
    @POST("GalterelAPI/GetAlipayInfo")
    Object getAlipayInfo(@Field("transactionKey") String transactionKey, Continuation<? super PayInfo> continuation);

    /**
     * The Java parameter transactionId is sent under the form field name tradeNo, and price goes
     * out as the string form of a float. The call resumes with Unit, so the caller learns only
     * whether it succeeded or failed.
     */
    @FormUrlEncoded
    @POST("GalterelAPI/SetUserPurchaseInfo")
    Object setUserPurchaseInfo(@Field("userId") String userId, @Field("tradeNo") String transactionId, @Field("pkgJson") String packageInfo, @Field("price") float price, Continuation<? super Unit> continuation);

    @FormUrlEncoded
    @POST("API/SubmitPoemSearchHistory")
    Object submitPoemSearchHistory(@Field("json") String encryptedJson, Continuation<? super H_2> continuation);
}
