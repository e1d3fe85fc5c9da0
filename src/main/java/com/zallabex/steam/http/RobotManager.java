/*
 * Wraps a robot account service behind static asynchronous calls for register, login, fetch and
 * update. Each call checks its inputs, sends an OkGo request and reports through its own callback
 * interface, with either a parsed Robot or an error code. Register and login first fetch network
 * time through getRequestTime, encrypt the SN with that time, and send the same time string along.
 * Register also waits for getWanIp to supply a location before posting. Get and update send the ID
 * and the token that login returns, and no state is kept between calls.
 */
package com.zallabex.steam.http;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotManager {

    /**
     * Used both as the log tag and as the OkGo request tag, so every request started here shares
     * one tag and can be cancelled together through OkGo's tag-based cancel.
     */
    private static final String TAG = "[RobotManager]";

    //构造函数私有化，只对外提供静态方法
    private RobotManager()
    {
    }

    /**
     * Robot 注册
     *
     * @param robot    入参，机器人的信息（SN、主人的姓名（ownerName）、性别（ownerGender）、年龄（ownerAge））
     * @param callback 出参 回调接口
     */
    public static void robotRegister(final Robot robot, final RobotRegisterCallback callback) {

        // Each string must be non-null and non-empty, and the callback present. This also keeps
        // nulls out of the ConcurrentHashMap built later, which throws on null values.
        boolean checkParams = (robot.getSN() != null) && robot.getSN().length() > 0 &&
                (robot.getOwnerName() != null) && robot.getOwnerName().length() > 0 &&
                (robot.getOwnerGender() != null) && robot.getOwnerGender().length() > 0 &&
                (robot.getOwnerAge() != null) && robot.getOwnerAge().length() > 0 &&
                (callback != null);
        if (!checkParams) {
            Log.e(TAG, "Robot register params error!");
            // With no callback there is nobody to report to, so a missing callback only produces
            // the log line.
            if (callback != null) {
                callback.registerResult(null, Common.HTTP_STATUS_CODE_701);
            }
        } else {
            //请求公网标准时间
            getRequestTime(new RequestTimeCallback() {
                @Override
                public void time(String time) {
                    // getRequestTime passes "" rather than null on every failure, so a length
                    // check is enough here. A missing time is reported as 606 here, whereas login
                    // reports a timeout code for the same case.
                    if (time.length() > 0) {
                        final String finalTime = time;    //用于给闭包变量赋值
                        //aes加密sn
                        final String encryptedSn = Common.encryptSn(time, robot.getSN());
                        if (encryptedSn == null || encryptedSn.length() < 1) {
                            Log.e(TAG, "AES encrypt error in encryptedSn!");
                            callback.registerResult(null, Common.HTTP_STATUS_CODE_701);
                        } else {
                            //获取wanip和locate
                            getWanIp(new WanIpAddressCallback() {
                                @Override
                                public void wanIp(String ip) {
                                    //获取公网ip时的异步回调，未使用
                                }

                                @Override
                                public void wanLocate(String locate) {
                                    // A failed lookup delivers "", which fails this check; a
                                    // one-character location is rejected too.
                                    if (locate.length() > 1) {
                                        // Six entries: the time, the encrypted SN, the three owner
                                        // fields and the location.
                                        Map<String, String> params = new ConcurrentHashMap<String, String>(6);
                                        params.put("time", finalTime);
                                        params.put("SN", encryptedSn);
                                        params.put("ownerName", robot.getOwnerName());
                                        params.put("ownerGender", robot.getOwnerGender());
                                        params.put("ownerAge", robot.getOwnerAge());
                                        params.put("locate", locate);
                                        Log.i(TAG, "Register params = " + params);

                                        executeRobotRegister(params, callback);
                                    } else {
                                        callback.registerResult(null, Common.HTTP_STATUS_CODE_701);
                                        Log.e(TAG, "Cannot get current location!");
                                    }
                                }
                            });
                        }
                    } else {
                        callback.registerResult(null, Common.HTTP_STATUS_CODE_606);
                        Log.e(TAG, "Cannot get the net time!");
                    }
                }
            });
        }
    }

    /**
     * 执行robot注册的方法
     *
     * @param params   注册请求参数
     * @param callback 出参 回调接口
     */
    private static void executeRobotRegister(Map<String, String> params, final RobotRegisterCallback callback) {
        // POST with form params; the SN in the body is the encrypted one, not the raw SN from the
        // Robot.
        OkGo.<String>post(Urls.APP_ROBOT_REGISTER).tag(TAG).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.i(TAG, TAG + " RobotRegister response body ===>>> " + response.body());
                try {
                    // Success needs a JSON object body whose "ret" equals HTTP_STATUS_CODE_OK; a
                    // non-JSON body or a missing "ret" throws and is reported as 702.
                    JSONObject jsonObject = new JSONObject(response.body());
                    String errorCode = jsonObject.getString("ret");
                    if (!Common.HTTP_STATUS_CODE_OK.equals(errorCode)) {
                        // Any other ret value is passed through Common.buildErrorCode, and the
                        // robot argument is null.
                        callback.registerResult(null, Common.buildErrorCode(errorCode));
                    } else {
                        Gson gson = new Gson();
                        // The text of the "data" field is mapped by Gson into a new Robot holding
                        // what the server returned, not the Robot that was passed in.
                        Robot robot = gson.fromJson(jsonObject.getString("data"), Robot.class);
                        Log.i(TAG, "Robot:" + robot.toString());
                        callback.registerResult(robot, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i(TAG, "Failed to parse register response!");
                    callback.registerResult(null, Common.HTTP_STATUS_CODE_702);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e(TAG, "Request time out!");
                // Any failure OkGo routes to onError is reported with this timeout code, whatever
                // its actual cause.
                callback.registerResult(null, Common.HTTP_STATUS_REQUEST_TIME_OUT);
            }
        });
    }

    /**
     * 已配准但尚未登陆的Robot 登录
     *
     * @param robot    入参 登陆的SN和ID
     * @param callback 出参 回调接口，返回登录成功的Robot和token
     */
    public static void robotLogin(final Robot robot, final RobotLoginCallback callback) {

        // Login needs only the SN and the ID; a bad parameter reports 603 here, unlike the 701
        // used by the other entry points.
        boolean correctParam = robot.getSN() != null && robot.getSN().length() > 0 &&
                robot.getID() != null && robot.getID().length() > 0 &&
                callback != null;
        if (!correctParam) {
            Log.e(TAG, "Robot login params error!");
            if (callback != null) {
                callback.loginResult(null, null, Common.HTTP_STATUS_CODE_603);
            }
        } else {

            RobotManager.getRequestTime(new RequestTimeCallback() {
                @Override
                public void time(String time) {
                    // Unlike register, this also guards against null, and a missing time is
                    // reported as HTTP_STATUS_REQUEST_TIME_OUT.
                    if (time != null && time.length() > 0) {
                        //aes加密sn
                        String encryptedSn = Common.encryptSn(time, robot.getSN());
                        if (encryptedSn == null || encryptedSn.length() < 1) {
                            Log.e(TAG, "AES encrypt error!");
                            callback.loginResult(null, null, Common.HTTP_STATUS_CODE_701);
                        } else {
                            Map<String, String> params = new ConcurrentHashMap<>(3);
                            params.clear();
                            params.put("time", time);
                            params.put("SN", encryptedSn);
                            params.put("ID", robot.getID());
                            // versionCode carries the platform's Build.DISPLAY build label rather
                            // than a numeric version.
                            params.put("versionCode", Build.DISPLAY);

                            // Login is a GET, so all four values, the encrypted SN included,
                            // travel in the query string.
                            OkGo.<String>get(Urls.APP_ROBOT_LOGIN).tag(TAG).params(params).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.i(TAG, "Robot login response ===>>> " + response.body());
                                    try {
                                        JSONObject jsonObject = new JSONObject(response.body());
                                        String errorCode = jsonObject.getString("ret");
                                        if (!Common.HTTP_STATUS_CODE_OK.equals(errorCode)) {
                                            callback.loginResult(null, null, Common.buildErrorCode(errorCode));
                                        } else {
                                            Gson gson = new Gson();
                                            // The data field is read twice: Gson maps it into a
                                            // Robot, and a second JSONObject parse pulls out the
                                            // token separately.
                                            Robot robot = gson.fromJson(jsonObject.getString("data"), Robot.class);
                                            //获取token,aes解密
                                            JSONObject jsonData = new JSONObject(jsonObject.getString("data"));
                                            String token = jsonData.getString("token");
                                            // Decryption uses the same time string that encrypted
                                            // the SN for this request. An empty result is reported
                                            // as 604, and no Robot is returned.
                                            token = Common.decryptToken(token, time);
                                            if (token.length() == 0) {
                                                Log.e(TAG, "Token decrypt error!");
                                                callback.loginResult(null, null, Common.HTTP_STATUS_CODE_604);
                                                return;
                                            }
                                            Log.i(TAG, "Robot:" + robot.toString());
                                            // On success the callback receives the decrypted
                                            // token, which robotGet and robotUpdate require as
                                            // input.
                                            callback.loginResult(robot, token, null);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "Failed to parse login response!");
                                        callback.loginResult(null, null, Common.HTTP_STATUS_CODE_702);
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    Log.e(TAG, "Request time out!");
                                    callback.loginResult(null, null, Common.HTTP_STATUS_REQUEST_TIME_OUT);
                                }
                            });
                        }
                    } else {
                        Log.e(TAG, "Cannot get the net time!");
                        callback.loginResult(null, null, Common.HTTP_STATUS_REQUEST_TIME_OUT);
                    }
                }
            });
        }
    }

    /**
     * 获取Robot信息Info
     *
     * @param id       入参，机器人ID
     * @param token    入参，token
     * @param callback 出参 回调接口
     */
    public static void robotGet(String id, String token, final RobotGetCallback callback) {

        // Both id and token must be non-empty; the token is sent as given, and no SN is involved
        // here.
        boolean checkParams = (id != null) && id.length() > 0 &&
                (token != null) && token.length() > 0 &&
                (callback != null);
        if (!checkParams) {
            Log.e(TAG, "Robot get params error!");
            if (callback != null) {
                callback.getResult(null, Common.HTTP_STATUS_CODE_701);
            }
        } else {
            Map<String, String> params = new ConcurrentHashMap<>(2);
            params.put("ID", id);
            params.put("token", token);
            Log.i(TAG, "RobotGet ID = " + id);

            OkGo.<String>get(Urls.APP_ROBOT_GET).tag(TAG).params(params).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Only the HTTP status message is logged here, not the body.
                    Log.i(TAG, "RobotGet response ===>>> " + response.message());
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String errorCode = jsonObject.getString("ret");
                        if (!Common.HTTP_STATUS_CODE_OK.equals(errorCode)) {
                            callback.getResult(null, Common.buildErrorCode(errorCode));
                        } else {
                            Gson gson = new Gson();
                            Robot robot = gson.fromJson(jsonObject.getString("data"), Robot.class);
                            Log.i(TAG, "Robot:" + robot.toString());
                            callback.getResult(robot, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e(TAG, "Parse get info failed!");
                        callback.getResult(null, Common.HTTP_STATUS_CODE_702);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Log.e(TAG, "Request time out!");
                    callback.getResult(null, Common.HTTP_STATUS_REQUEST_TIME_OUT);
                }
            });
        }
    }

    /**
     * 更新Robot信息
     *
     * @param robot    入参 更新的信息
     * @param token    入参 机器人token
     * @param callback 出参 回调接口
     */
    public static void robotUpdate(Robot robot, String token, final RobotUpdateCallback callback) {

        // Update needs the ID, the token and all three owner fields; the SN is not sent.
        boolean checkParams = (robot.getID() != null) && robot.getID().length() > 0 &&
                (token != null) && token.length() > 0 &&
                (robot.getOwnerName() != null) && robot.getOwnerName().length() > 0 &&
                (robot.getOwnerGender() != null) && robot.getOwnerGender().length() > 0 &&
                (robot.getOwnerAge() != null) && robot.getOwnerAge().length() > 0 &&
                (callback != null);
        if (!checkParams) {
            Log.e(TAG, "Robot update params error!");
            if (callback != null) {
                callback.updateResult(null, Common.HTTP_STATUS_CODE_701);
            }
        } else {
            Map<String, String> params = new ConcurrentHashMap<>(5);
            params.clear();
            params.put("ID", robot.getID());
            params.put("token", token);
            params.put("ownerName", robot.getOwnerName());
            params.put("ownerGender", robot.getOwnerGender());
            params.put("ownerAge", robot.getOwnerAge());
            Log.i(TAG, "RobotUpdate ID = " + robot.getID());

            // A GET, so the owner fields go out in the query string.
            OkGo.<String>get(Urls.APP_ROBOT_UPDATE).tag(TAG).params(params).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    Log.i(TAG, "RobotUpdate response ===>>> " + response.body());
                    try {
                        //跳过响应中JSON之前的多余内容
                        String bugBody = response.body().substring(response.body().indexOf('{'));
                        JSONObject jsonObject = new JSONObject(bugBody);
                        String errorCode = jsonObject.getString("ret");
                        if (!Common.HTTP_STATUS_CODE_OK.equals(errorCode)) {
                            callback.updateResult(null, Common.buildErrorCode(errorCode));
                        } else {
                            Gson gson = new Gson();
                            // This local Robot, parsed from the response, shadows the method's
                            // robot parameter, so the callback gets the server's copy.
                            Robot robot = gson.fromJson(jsonObject.getString("data"), Robot.class);
                            Log.i(TAG, "Robot:" + robot.toString());
                            callback.updateResult(robot, null);
                        }
                    } catch (JSONException | IndexOutOfBoundsException e) {
                        // A body with no '{' is no JSON either.
                        e.printStackTrace();
                        Log.e(TAG, "Parse update info failed!");
                        callback.updateResult(null, Common.HTTP_STATUS_CODE_702);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Log.e(TAG, "Request time out!");
                    callback.updateResult(null, Common.HTTP_STATUS_REQUEST_TIME_OUT);
                }
            });
        }
    }

    /**
     * 请求服务器时间
     *
     * @param callback 出参 回调，"yyyyMMddHHmmss"
     */
    public static void getRequestTime(final RequestTimeCallback callback) {
        //发送一个head请求给百度查看时间
        OkGo.<okhttp3.Response>head(Urls.NET_TIME_SERVER_URL).tag(TAG).execute(new AbsCallback<okhttp3.Response>() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onSuccess(com.lzy.okgo.model.Response<okhttp3.Response> response) {
                // A HEAD request returns headers only. convertResponse keeps the raw okhttp3
                // Response so they can be read, and the Date header is the only value used.
                String netTime = response.headers().get("Date");
                Log.i(TAG, "onSuccess:response(date) ==> " + netTime);
                if (netTime == null || netTime.length() < 1) {
                    Log.e(TAG, "Request net time error!");
                    callback.time("");
                    return;
                }
                // Locale.US matches the English day and month names of an HTTP Date header
                // whatever the device locale is.
                String netTimePattern = "EEE, dd MMM yyyy HH:mm:ss zzz";
                String serverRequestedDatePattern = "yyyyMMddHHmmss";
                SimpleDateFormat sdf = new SimpleDateFormat(netTimePattern, Locale.US);
                // Stays "" if parsing fails, so callers always get a non-null string and treat an
                // empty one as failure.
                String fmt = "";
                try {
                    Date d = sdf.parse(netTime);
                    // sdf2 sets no time zone, so the instant parsed from the header is rendered in
                    // the device's default zone as fourteen digits, year first.
                    SimpleDateFormat sdf2 = new SimpleDateFormat(serverRequestedDatePattern);
                    fmt = sdf2.format(d);
                } catch (ParseException e) {
                    Log.e(TAG, "Net time format error!");
                    e.printStackTrace();
                }

                callback.time(fmt);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<okhttp3.Response> response) {
                super.onError(response);
                Log.e(TAG, "Request time out!");
                callback.time("");
            }

            // Skips body conversion and hands back the raw okhttp3 Response so onSuccess can read
            // its headers.
            @Override
            public okhttp3.Response convertResponse(okhttp3.Response response) {
                return response;
            }
        });
    }

    /**
     * Receives either a yyyyMMddHHmmss string or "" on failure, never null.
     */
    public interface RequestTimeCallback {
        void time(String time);
    }

    /**
     * 获取公网IP和位置
     *
     * @param callback 出参 回调，wanip和wanLocate
     */
    public static void getWanIp(final WanIpAddressCallback callback) {
        // Without a callback no request is made at all.
        if (callback == null) {
            Log.e(TAG, "getWanIp callback is null!");
        } else {
            //发送一个GET请求给公网ip服务器
            OkGo.<String>get(Urls.NET_IP_SERVER_URL).tag(TAG).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    //{ "cip": ..., "cid": ..., "cname": ... }
                    String body = response.body();
                    Log.i(TAG, "response body = " + body);
                    try {
                        // Keeps the text from the first '{' through the first '}', so the reply
                        // must wrap one flat JSON object; a nested object would be cut off at its
                        // first closing brace.
                        String jsString = response.body().substring(body.indexOf('{'), body.indexOf('}') + 1);
                        JSONObject json = new JSONObject(jsString);
                        String ip = json.getString("cip");
                        String locate = json.getString("cname");
                        int ipLength = 6;
                        // The IP must be longer than six characters to count as found. Otherwise
                        // both values become "", and any location received is discarded.
                        if (ip != null && ip.length() > ipLength) {
                            callback.wanIp(ip);
                            callback.wanLocate(locate);
                        } else {
                            callback.wanIp("");
                            callback.wanLocate("");
                        }
                    } catch (JSONException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                        // On a parse failure, a missing brace included, both callbacks get "",
                        // which registration treats as no location.
                        callback.wanIp("");
                        callback.wanLocate("");
                        Log.e(TAG, "Failed to request net ip server!");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    Log.e(TAG, "Request time out!");
                    callback.wanIp("");
                    callback.wanLocate("");
                }
            });
        }
    }

    /**
     * For each request sent, wanIp is called once and then wanLocate once, on success and on
     * failure alike.
     */
    public interface WanIpAddressCallback {
        void wanIp(String IP);

        void wanLocate(String locate);
    }

    /**
     * 机器人注册接口返回
     */
    public interface RobotRegisterCallback {
        /**
         * Called with a Robot and a null code on success, or a null Robot and an error code on
         * failure.
         */
        void registerResult(Robot robot, String errorCode);
    }

    /**
     * The token is non-null only on success, together with the Robot.
     */
    public interface RobotLoginCallback {
        //入参为  机器人信息   token    错误代码
        void loginResult(Robot robot, String token, String errorCode);
    }

    /**
     * Same convention as registration: a Robot on success, an error code otherwise.
     */
    public interface RobotGetCallback {
        //入参  机器人信息  错误代码
        void getResult(Robot robot, String errorCode);
    }

    /**
     * The Robot is the server's returned copy, not the one passed to robotUpdate.
     */
    public interface RobotUpdateCallback {
        //入参  机器人信息  错误代码
        void updateResult(Robot robot, String errorCode);
    }
}
