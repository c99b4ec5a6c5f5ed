/*
 * Builds and sends the app's server requests. Each public method turns its arguments into a
 * RequestParams bundle and hands it, with the caller's response handler, to HttpClient, which
 * joins the relative path from the constants below to the base URL. Most methods let buildParams
 * fill the fields from a BaseRequest subclass. submitRegister, resetPassword, sendVerifyCode and
 * getCoupon fill the same data, v, uuid, key, sec and t fields by hand, signing the JSON body with
 * a millisecond timestamp. Results arrive only through the handler, never as return values.
 */
package com.pellavia.kj.net;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.request.BaseRequest;
import com.pellavia.kj.request.ContentRequest;
import com.pellavia.kj.request.CouponRequest;
import com.pellavia.kj.request.ExperienceLoginRequest;
import com.pellavia.kj.request.LoginPayload;
import com.pellavia.kj.request.LoginRequest;
import com.pellavia.kj.request.MessageRequest;
import com.pellavia.kj.request.NoticeRequest;
import com.pellavia.kj.request.QuestionRequest;
import com.pellavia.kj.request.Subject;
import com.pellavia.kj.request.TypeRequest;
import com.pellavia.kj.util.CommonUtils;
import com.pellavia.kj.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {
    /**
     * Endpoint paths are relative: HttpClient.post appends them to HttpClient.baseUrl, so they
     * hold no host part.
     */
    public static final String START_TIME = "starttime/starts";
    public static final String SHOW_SCHEDULE = "show_schedule/index";

    public static final String VCODE = "user/vcode";//获取验证码
    public static final String MONEY_COUNT = "moneycount/get";//获取关于优惠券页面--邀请数，赠送金额数。
    public static final String QUESTION_COUNT = "questioncount/get";//提问总数
    public static final String SEND_MONEY_ADD = "sendmoney/add";//提问赠送金钱
    public static final String SEND_MONEY_GET = "sendmoney/get";//提问赠送金钱
    public static final String INVITE_LISTS = "invite/lists";//邀请人列表
    public static final String COMPLAINTS_GET = "complaints/get";//投诉内容
    public static final String COMPLAINTS_ADD = "complaints/add";//投诉内容

    public static final String ORDER_INDEX = "order/index";//优惠券提交订单

    public static final String COUPON_GET = "coupon/get";//优惠券
    public static final String COUPON_ZERO_GET = "couponzero/get";

    public static final String CHECKOUT_QUESTION_SAVE = "checkoutQuestion/save";//核对试题
    public static final String NOTICE_GET = "notice/get";//消息
    public static final String MESSAGE_GET = "message/get";//消息
    public static final String EXAM_STATUS_GET = "examstatus/get";//问题提交状态返回

    /**
     * Created on the first getInstance call and reused afterwards; since it is public, assigning
     * it elsewhere changes what getInstance returns.
     */
    public static ApiService instance;

    public static final String REGISTER = "user/reg";
    public static final String PRACTICE_REGISTER = "user/practice_reg";
    public static final String CHECK_PASSWORD = "user/check_passwd";
    public static final String REPLACE_PASSWORD = "user/replace_passwd";
    public static final String LOGIN = "user/login";
    public static final String SUBJECT_NAME_GET = "subjectname/get";
    public static final String USER_INFO_GET = "userinfo/get";
    public static final String PACKAGE_GET = "package/get";
    public static final String QUESTION_ADD = "question/add";
    public static final String QUESTION_BEING = "question/being";
    public static final String QUESTION_COMPLETE = "question/complete";
    public static final String ANSWER_GET = "answer/get";
    public static final String ANSWER_INDEX = "answer/index";
    public static final String QUESTION_NOT_UNDERSTAND = "question/notunderstand";//点击不理解按钮
    public static final String QUESTION_UNDERSTAND = "question/understand";
    public static final String QUESTION_LOOK = "question/look";
    public static final String PERSON_CENTER = "personcenter/person";
    public static final String TOTAL_AND_RANK = "totalandrank/totalandrank";
    public static final String EACH_SUBJECT_COUNT = "eachsubjectcount/subjectcount";//点击每科评分详情
    public static final String GET_PERSON_INFO = "personinfo/getpersoninfo";//点击个人信息，进入个人信息页获取
    public static final String SAVE_PERSON_INFO = "personinfo/savepersoninfo";//个人信息-保存修改个人信息
    public static final String FEEDBACK_GET = "feedback/get";//个人信息-意见反馈的发消息列表
    public static final String FEEDBACK_ADD = "feedback/add";
    public static final String SYS_UPDATE = "sys/update";//检查程序更新
    public static final String LOGOUT = "user/logout";//注销登陆

    /**
     * Lazily creates the shared ApiService; the class keeps no per-request state, so one instance
     * serves every caller.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * Sends a GET with an empty, non-null parameter set, so HttpClient prefixes the path with the
     * base URL; TimelineHandler only logs the first item's text.
     */
    public void getTimeline() {
        HttpClient.get("statuses/public_timeline.json", new RequestParams(), new TimelineHandler(this));
    }

    /**
     * buildParams adds the signature and timestamp taken from the login request.
     */
    public void login(LoginRequest request, JsonHttpResponseHandler callback) {
        HttpClient.post(LOGIN, buildParams(request), callback);
    }

    public void getSubjectName(Subject request, JsonHttpResponseHandler callback) {

        // The body is a fresh BaseRequest built from UniApplication.checkCreated() and carries
        // only the common request fields. PackService calls this to fetch the subject list that
        // PackListCallback checks for pack updates.
        HttpClient.post(SUBJECT_NAME_GET, buildParams(new BaseRequest(UniApplication.checkCreated())), callback);
    }

    public void getMessages(MessageRequest request, JsonHttpResponseHandler callback) {
        HttpClient.post(MESSAGE_GET, buildParams(request), callback);
    }


    public void getUserInfo(BaseRequest request, JsonHttpResponseHandler callback) {

        HttpClient.post(USER_INFO_GET, buildParams(request), callback);
    }


    public void getPackages(BaseRequest request, JsonHttpResponseHandler callback) {

        HttpClient.post(PACKAGE_GET, buildParams(request), callback);
    }

    /**
     * With null params, HttpClient.get uses url unchanged, so url must be a complete address,
     * unlike the relative paths used elsewhere.
     */
    public void getRaw(String url, AsyncHttpResponseHandler callback) {
        HttpClient.get(url, null, callback);
    }


    /**
     * 注册或者验证密码，submitRegister为true时验证密码，否则进行注册或添加用户
     */
    public void submitRegister(LoginPayload payload, JsonHttpResponseHandler callback, Boolean submitRegister) {
        // The fields are filled by hand from the payload: data is its JSON, v is its version, uuid
        // is its uuid, and key is the fixed string below.
        RequestParams params = new RequestParams();
        params.put("data", payload.toJson());
        params.put("v", payload.getVersion());
        params.put("uuid", payload.getUuid());
        params.put("key", "accountant_android");
        // One timestamp string feeds both the sec signature and the t field, so the server
        // receives the exact value that was signed.
        String timestamp = "" + System.currentTimeMillis();
        params.put("sec", CommonUtils.sign(timestamp, payload.toJson()));
        params.put("t", timestamp);
        // Unboxing the Boolean means a null flag throws before any request is sent; true posts to
        // the password check, false to registration.
        if (submitRegister) {

            HttpClient.post(CHECK_PASSWORD, params, callback);
        } else {

            HttpClient.post(REGISTER, params, callback);
        }
    }

    public void resetPassword(String username, String password, String vcode, JsonHttpResponseHandler callback) {
        // Starts from the common request fields of the running application and adds the new
        // credentials to that JSON.
        BaseRequest request = new BaseRequest(UniApplication.checkCreated());
        RequestParams params = new RequestParams();
        String body = null;
        try {
            // The password passes through CommonUtils.md5 before it is added; username and vcode
            // go in as given.
            body = new JSONObject(request.toJson())
                    .put("username", username)
                    .put("password", CommonUtils.md5(password))
                    .put("vcode", vcode)
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", body);
        // v and uuid take the request's device id and channel, the same getters buildParams uses
        // for its version and uuid keys.
        params.put("v", request.getDeviceId());
        params.put("uuid", request.getChannel());
        params.put("key", "accountant_android");
        String timestamp = "" + System.currentTimeMillis();
        // The signature covers the finished body with the added fields, so it is computed only
        // after the JSON is complete.
        params.put("sec", CommonUtils.sign(timestamp, body));
        params.put("t", timestamp);

        HttpClient.post(REPLACE_PASSWORD, params, callback);
    }

    public void sendVerifyCode(UniApplication app, String phoneNumber, AsyncHttpResponseHandler callback, String type) {
        // Uses the given app rather than UniApplication.checkCreated(); the phone number goes into
        // the body as username, with type beside it.
        BaseRequest request = new BaseRequest(app);
        RequestParams params = new RequestParams();
        String body = null;
        try {
            body = new JSONObject(request.toJson())
                    .put("username", phoneNumber).put("type", type)
                    .toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", body);
        params.put("v", request.getDeviceId());
        params.put("uuid", request.getChannel());
        params.put("key", "accountant_android");
        String timestamp = "" + System.currentTimeMillis();
        params.put("sec", CommonUtils.sign(timestamp, body));
        params.put("t", timestamp);
        System.out.println("--------->" + params.toString());

        HttpClient.post(VCODE, params, callback);
    }

    public void getCoupon(UniApplication app, String couponId, AsyncHttpResponseHandler callback) {
        // Uses the same hand-built, signed layout as sendVerifyCode, with only coupon_id added to
        // the common JSON.
        BaseRequest request = new BaseRequest(app);
        RequestParams params = new RequestParams();
        String body = null;
        try {
            body = new JSONObject(request.toJson()).put("coupon_id", couponId).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", body);
        params.put("v", request.getDeviceId());
        params.put("uuid", request.getChannel());
        params.put("key", "accountant_android");
        String timestamp = "" + System.currentTimeMillis();
        params.put("sec", CommonUtils.sign(timestamp, body));
        params.put("t", timestamp);
        System.out.println("--------->" + params.toString());

        HttpClient.post(COUPON_GET, params, callback);
    }


    public void submitOrder(UniApplication app, String couponId, String cashCouponId, String subject_id, AsyncHttpResponseHandler callback) {
        // CouponRequest carries the coupon, cash coupon and subject ids, which buildParams signs
        // and posts to the order endpoint.
        CouponRequest request = new CouponRequest(app);
        request.setCashId(cashCouponId);
        request.setCouponId(couponId);
        request.setSubjectId(subject_id);
        HttpClient.post(ORDER_INDEX, buildParams(request), callback);
    }


    public void submitCouponZero(UniApplication app, String couponId, String cashCouponId, String subject_id, AsyncHttpResponseHandler callback) {
        // Sends the same three ids as submitOrder, but to the couponzero endpoint.
        CouponRequest request = new CouponRequest(app);
        request.setCashId(cashCouponId);
        request.setCouponId(couponId);
        request.setSubjectId(subject_id);
        HttpClient.post(COUPON_ZERO_GET, buildParams(request), callback);
    }

    public void practiceRegister(UniApplication app, String experience_code, String uuid, AsyncHttpResponseHandler callback) {
        ExperienceLoginRequest request = new ExperienceLoginRequest(app);
        // The uuid argument is stored as the request's password, with the experience code set
        // beside it.
        request.setPassword(uuid);
        request.setExperienceCode(experience_code);
        HttpClient.post(PRACTICE_REGISTER, buildParams(request), callback);
    }

    public void checkUpdate(UniApplication app, AsyncHttpResponseHandler callback) {
        // Only the common request fields are sent; the server's answer reaches the caller through
        // callback.
        BaseRequest request = new BaseRequest(app);
        HttpClient.post(SYS_UPDATE, buildParams(request), callback);
    }

    public void getFeedback(UniApplication app, AsyncHttpResponseHandler callback) {
        // Fetches the feedback list with only the common fields, as checkUpdate does.
        BaseRequest request = new BaseRequest(app);
        HttpClient.post(FEEDBACK_GET, buildParams(request), callback);
    }

    public void addFeedback(UniApplication app, String content, AsyncHttpResponseHandler callback) {
        // Putting the text in a ContentRequest lets buildParams include it in the signed JSON.
        ContentRequest request = new ContentRequest(app);
        request.setContent(content);
        HttpClient.post(FEEDBACK_ADD, buildParams(request), callback);
    }

    public void saveCheckout(int qid, String content, AsyncHttpResponseHandler callback) {
        // The app comes from UniApplication.checkCreated(); qid and content are the request's only
        // added fields.
        QuestionRequest request = new QuestionRequest(UniApplication.checkCreated());
        request.setQid(qid);
        request.setContent(content);
        HttpClient.post(CHECKOUT_QUESTION_SAVE, buildParams(request), callback);
    }

    public void getNotice(String notice_id, AsyncHttpResponseHandler callback) {

        // notice_id is the only field added to the common request.
        NoticeRequest request = new NoticeRequest(UniApplication.checkCreated());
        request.setNoticeId(notice_id);
        HttpClient.post(NOTICE_GET, buildParams(request), callback);
    }


    /**
     * Most endpoints share this method, which maps a BaseRequest onto the key, version, uuid, data
     * and sec fields named in Constants, plus t. The signature and the timestamp both come from
     * the request object, and data is read here through toJson, so a subclass's extra fields must
     * be set before this call to appear in the body.
     */
    private RequestParams buildParams(BaseRequest request) {

        RequestParams params = new RequestParams();
        params.put(Constants.KEY_KEY, request.getAppType());
        params.put(Constants.KEY_VERSION, request.getDeviceId());
        params.put(Constants.KEY_UUID, request.getChannel());
        params.put(Constants.KEY_DATA, request.toJson());
        params.put(Constants.KEY_SEC, request.signedBody());
        params.put("t", request.getTimestamp());

        return params;
    }

    public void getExamStatus(TypeRequest request, JsonHttpResponseHandler callback) {
        HttpClient.post(EXAM_STATUS_GET, buildParams(request), callback);
    }


}
