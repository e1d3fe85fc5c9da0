/*
 * Sends four user-account requests to an HTTP service (add, delete one, update and list) as
 * asynchronous OkGo form POSTs, each reporting through its own callback interface. Each method
 * first checks ID, token, its own required field and the callback. If a check fails it reports
 * code 701 at once and sends nothing. Otherwise it builds a parameter map and posts it. onSuccess
 * reads the JSON "ret" field: anything but HTTP_STATUS_CODE_OK becomes an error through
 * Common.buildErrorCode, while OK decodes "data". JSON parse failures give 702 and onError gives
 * the time-out code.
 */
package com.zallabex.steam.http;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; every entry point is static and the only shared member is TAG.
 */
public class UserManager {
    /** 本类打印标签 */
    private static final String TAG = "[UserManager]";

    /**
     * 用户注册接口
     *
     * @param Id 认证服务器返回的ID
     * @param token 认证服务器返回的token
     * @param user 用户信息，必须包含有效的账户名信息
     * @param callback 回调函数的监听类
     */
    public static void userRegister(String Id, String token, final User user,
                                    final UserRegisterCallback callback) {
        // A null or empty ID, token or named value, or a missing callback, is rejected here; user
        // itself is dereferenced without a check, so callers must pass a non-null User.
        if (((Id == null) || (Id.length() == 0))
                || ((token == null) || (token.length() == 0))
                || ((user.getNamed() == null) || (user.getNamed().length() == 0))
                || (callback == null)) {
            Log.e(TAG, "User register params error!");
            // With no callback there is nowhere to report, so the method just logs and returns;
            // otherwise 701 is delivered synchronously, before any request exists.
            if (callback != null) {
                callback.registerResult(null, Common.HTTP_STATUS_CODE_701);
            }
            return;
        }

        // ConcurrentHashMap rejects null values, so optional fields are added only after their
        // null-and-empty check, and the required ones were already checked above; 7 is only an
        // initial sizing hint.
        Map<String, String> params = new ConcurrentHashMap<String, String>(7);
        params.put("ID", Id);
        params.put("token", token);
        params.put("named", user.getNamed());
        // Optional fields that are null or empty are left out of the form entirely rather than
        // sent blank.
        if ((user.getName() != null) && (user.getName().length() > 0)) {
            params.put("name", user.getName());
        }
        if ((user.getGender() != null) && (user.getGender().length() > 0)) {
            params.put("gender", user.getGender());
        }
        if ((user.getAge() != null) && (user.getAge().length() > 0)) {
            params.put("age", user.getAge());
        }
        if ((user.getFaceinfo() != null) && (user.getFaceinfo().length() > 0)) {
            params.put("faceinfo", user.getFaceinfo());
        }

        // 打印参数时不输出token
        Map<String, String> logParams = new ConcurrentHashMap<String, String>(params);
        // The map is copied first so that removing token changes only what is logged, not the
        // params sent in the request.
        logParams.remove("token");
        Log.i(TAG, "User add params = " + logParams);
        // The call returns immediately and the result arrives later through one of the two
        // overrides below; TAG is the OkGo tag shared with the other three requests, so they can
        // be cancelled together by that tag.
        OkGo.<String>post("https://api.example?service=App.User.Add").tag(TAG).params(params).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "UserRegister response ===>>> " + response.body());

                        try {
                            // The body must be a JSON object; if it is not, the constructor throws
                            // JSONException and 702 is reported.
                            JSONObject object = new JSONObject(response.body());

                            // If ret is absent, getString throws and the request ends in the 702
                            // branch below.
                            String errorCode = object.getString("ret");
                            // Any ret other than HTTP_STATUS_CODE_OK goes through
                            // Common.buildErrorCode and is reported with a null user; data is not
                            // read in that case.
                            if (!Common.HTTP_STATUS_CODE_OK.equals(errorCode)) {
                                callback.registerResult(null, Common.buildErrorCode(errorCode));
                            } else {
                                Gson gson = new Gson();
                                // data is read back as text and handed to Gson to build the
                                // registered User passed to the callback.
                                User mUser = gson.fromJson(object.getString("data"), User.class);

                                Log.i(TAG, "User:" + mUser.toString());
                                callback.registerResult(mUser, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "Parse user register failed!");
                            // 702 marks a response that arrived but could not be read as the
                            // expected JSON.
                            callback.registerResult(null, Common.HTTP_STATUS_CODE_702);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "Request time out!");
                        // Whatever failure OkGo routes to onError is reported with the time-out
                        // code, whatever its actual cause.
                        callback.registerResult(null, Common.HTTP_STATUS_REQUEST_TIME_OUT);
                    }
                });
    }

    /**
     * 用户删除接口
     *
     * @param Id 认证服务器返回的ID
     * @param uid 要删除的用户uid
     * @param token 认证服务器返回的token
     * @param callback 回调函数的监听类
     */
    public static void userDeleteOne(String Id, String uid, String token,
                                     final UserDeleteOneCallback callback) {
        // Here a bare uid is checked instead of a User; all three strings and the callback are
        // required.
        if (((Id == null) || (Id.length() == 0))
                || ((token == null) || (token.length() == 0))
                || ((uid == null) || (uid.length() == 0))
                || (callback == null)) {
            Log.e(TAG, "User delete one params error!");
            if (callback != null) {
                callback.deleteOneResult(null, Common.HTTP_STATUS_CODE_701);
            }
            return;
        }

        Map<String, String> params = new ConcurrentHashMap<String, String>(7);
        params.put("ID", Id);
        params.put("token", token);
        // Deletion sends only these three fields; there are no optional parameters.
        params.put("uid", uid);

        OkGo.<String>post("https://api.example?service=App.User.DeleteOne").tag(TAG).params(params).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "UserDeleteOne response ===>>> " + response.body());

                        try {
                            JSONObject object = new JSONObject(response.body());

                            String errorCode = object.getString("ret");
                            if (!Common.HTTP_STATUS_CODE_OK.equals(errorCode)) {
                                callback.deleteOneResult(null, Common.buildErrorCode(errorCode));
                            } else {
                                // On success data must be an object holding isDone; a missing key
                                // throws and is reported as 702.
                                JSONObject data = object.getJSONObject("data");
                                String isDone = data.getString("isDone");

                                // Only the exact text "1" counts as deleted and gives ("1", null);
                                // any other value, e.g. "0", is still passed back as msg together
                                // with HTTP_STATUS_CODE_UNDEFINED, so callers must check errorCode
                                // rather than msg alone.
                                if ("1".equals(isDone)) {
                                    callback.deleteOneResult(isDone, null);
                                } else {
                                    Log.e(TAG, "Parse user delete one failed!");
                                    callback.deleteOneResult(isDone, Common.HTTP_STATUS_CODE_UNDEFINED);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "Parse user delete one failed!");
                            callback.deleteOneResult(null, Common.HTTP_STATUS_CODE_702);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "Request time out!");
                        callback.deleteOneResult(null, Common.HTTP_STATUS_REQUEST_TIME_OUT);
                    }
                });
    }

    /**
     * 用户信息整体更新接口
     *
     * @param Id 认证服务器返回的ID
     * @param user 用户信息，其中uid字段不空，其它字段根据需要决定是否填写，不填写则不更新对应字段信息
     * @param token 认证服务器返回的token
     * @param callback 回调函数的监听类
     */
    public static void userUpdate(String Id, final User user, String token,
                                  final UserUpdateCallback callback) {
        // uid is the one required field of user; the other fields are sent only when non-empty, so
        // empty ones are omitted from the update.
        if (((Id == null) || (Id.length() == 0))
                || ((token == null) || (token.length() == 0))
                || ((user.getUid() == null) || (user.getUid().length() == 0))
                || (callback == null)) {
            Log.e(TAG, "User update params error!");
            if (callback != null) {
                callback.updateResult(null, Common.HTTP_STATUS_CODE_701);
            }
            return;
        }

        Map<String, String> params = new ConcurrentHashMap<String, String>(7);
        params.put("ID", Id);
        params.put("token", token);
        // Unlike registration, named is optional here, and uid picks the record to change.
        params.put("uid", user.getUid());
        if ((user.getName() != null) && (user.getName().length() > 0)) {
            params.put("name", user.getName());
        }
        if ((user.getNamed() != null) && (user.getNamed().length() > 0)) {
            params.put("named", user.getNamed());
        }
        if ((user.getGender() != null) && (user.getGender().length() > 0)) {
            params.put("gender", user.getGender());
        }
        if ((user.getAge() != null) && (user.getAge().length() > 0)) {
            params.put("age", user.getAge());
        }
        if ((user.getFaceinfo() != null) && (user.getFaceinfo().length() > 0)) {
            params.put("faceinfo", user.getFaceinfo());
        }

        OkGo.<String>post("https://api.example?service=App.User.Update").tag(TAG).params(params).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "UserUpdate response ===>>> " + response.body());

                        try {
                            JSONObject object = new JSONObject(response.body());

                            String errorCode = object.getString("ret");
                            if (!Common.HTTP_STATUS_CODE_OK.equals(errorCode)) {
                                callback.updateResult(null, Common.buildErrorCode(errorCode));
                            } else {
                                Gson gson = new Gson();
                                // The reply's data is decoded as the updated User and handed to
                                // the callback.
                                User mUser = gson.fromJson(object.getString("data"), User.class);

                                Log.i(TAG, "User:" + mUser.toString());
                                callback.updateResult(mUser, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "Parse user delete one failed!");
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

    /**
     * 用户信息获取接口
     *
     * @param Id 认证服务器返回的ID
     * @param token 认证服务器返回的token
     * @param callback 回调函数的监听类
     */
    public static void userGetUsers(String Id, String token, final UserGetUsersCallback callback) {
        // Only the credentials are needed; the list request carries no filter parameter.
        if (((Id == null) || (Id.length() == 0))
                || ((token == null) || (token.length() == 0))
                || (callback == null)) {
            Log.e(TAG, "User get users params error!");
            if (callback != null) {
                callback.getUsersResult(null, Common.HTTP_STATUS_CODE_701);
            }
            return;
        }

        // Sized for the two entries this request sends.
        Map<String, String> params = new ConcurrentHashMap<String, String>(2);
        params.put("ID", Id);
        params.put("token", token);

        OkGo.<String>post("https://api.example?service=App.User.GetUsers").tag(TAG).params(params).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "UserGetUsers response ===>>> " + response.body());

                        try {
                            JSONObject object = new JSONObject(response.body());

                            String errorCode = object.getString("ret");
                            if (!Common.HTTP_STATUS_CODE_OK.equals(errorCode)) {
                                callback.getUsersResult(null, Common.buildErrorCode(errorCode));
                            } else {
                                Gson gson = new Gson();
                                List<User> userList = new ArrayList<>();

                                // data is re-read as text and parsed as a JSONArray; anything
                                // other than an array throws and becomes 702. Each element is
                                // turned back into a string with getString(i) and decoded by Gson,
                                // so an array of two objects yields a list of two Users in the
                                // same order, and an empty array yields an empty list with a null
                                // error.
                                JSONArray data = new JSONArray(object.getString("data"));
                                for (int i = 0; i < data.length(); i++) {
                                    User mUser = gson.fromJson(data.getString(i), User.class);
                                    userList.add(mUser);
                                }

                                // Logging runs only after every element has decoded, so a
                                // JSONException midway produces neither a partial log nor a
                                // partial list.
                                for (User user : userList) {
                                    Log.i(TAG, "User:" + user.toString());
                                }
                                callback.getUsersResult(userList, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "Parse user get users failed!");
                            callback.getUsersResult(null, Common.HTTP_STATUS_CODE_702);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "Request time out!");
                        callback.getUsersResult(null, Common.HTTP_STATUS_REQUEST_TIME_OUT);
                    }
                });
    }

    /** 用户注册回调函数 */
    public interface UserRegisterCallback {
        /**
         * 用户注册返回结果
         *
         * @param user 注册成功后返回的用户信息
         * @param errorCode 若返回为空表示注册成功，否则表示错误码
         */
        public void registerResult(User user, String errorCode);
    }

    /** 用户删除回调函数 */
    public interface UserDeleteOneCallback {
        /**
         * 用户删除返回结果
         *
         * @param msg 返回1表示成功
         * @param errorCode 若返回为空表示删除成功，否则表示错误码
         */
        public void deleteOneResult(String msg, String errorCode);
    }

    /** 用户更新信息回调函数 */
    public interface UserUpdateCallback {
        /**
         * 用户更新返回结果
         *
         * @param user 返回更新后的用户信息
         * @param errorCode 若返回为空表示更新成功，否则表示错误码
         */
        public void updateResult(User user, String errorCode);
    }

    /** 用户获取信息回调函数 */
    public interface UserGetUsersCallback {
        /**
         * 用户获取返回结果
         *
         * @param users 获取到的所有用户信息
         * @param errorCode 若返回为空表示信息获取成功，否则表示错误码
         */
        public void getUsersResult(List<User> users, String errorCode);
    }

}
