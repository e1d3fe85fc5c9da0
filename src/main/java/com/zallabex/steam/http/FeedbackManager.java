/*
 * Sends a user's feedback and fetches a page of feedback entries through asynchronous OkGo POST
 * requests, answering each caller through a callback instead of a return value. Every reply is
 * JSON whose ret field is compared with Common's 200 code: other values go through
 * Common.buildErrorCode, JSON parse failures report 702 and any request error reports 408. On
 * success the error argument is null; on failure every data argument is null. Both requests carry
 * the same tag, so OkGo can address them as one group.
 */
package com.zallabex.steam.http;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage the feedback problem between user and SW Developer.
 *
 */
@SuppressWarnings("unused")
public class FeedbackManager {

    /** debug tag */
    private static final String TAG = "[FeedbackManager]";

    /**
     * Private so the class is only used through its static methods.
     */
    private FeedbackManager() {}    // private constructor to avoid objects creation.

    /**
     * Push a new feedback item from user
     *
     * @param item feedback message from user.
     * @param callback push result callback.
     */
    public static void feedbackPush(String robotOwnerName, FeedbackItem item, final FeedbackPushCallback callback) {

        // Content and contact must be non-empty and callback non-null; the owner name is optional.
        boolean params = (item != null && item.getContent() != null && item.getContent().length() > 0) &&
                (item.getContact() != null && item.getContact().length() > 0) &&
                callback != null;

        if (! params) {
            Log.e(TAG, "FeedbackPush params error!");
            // The check can fail because callback itself is null, so it is guarded; the 701 result
            // is delivered before returning and no request is sent.
            if (callback != null) {
                callback.pushResult(null, Common.HTTP_STATUS_CODE_701);
            }
            return;
        }

        // ConcurrentHashMap rejects null values, which the checks above and the name test below
        // rule out; three is the most keys either request adds.
        Map<String, String> paramMap = new ConcurrentHashMap<>(3);
        paramMap.put("content", item.getContent());
        paramMap.put("contact", item.getContact());
        // When the name is null or empty the name key is left out of the request rather than sent
        // empty.
        if (robotOwnerName != null && robotOwnerName.length() > 0) {
            paramMap.put("name", robotOwnerName);
        }

        Log.i(TAG, "FeedbackPush params = " + paramMap);

        OkGo.<String>post("https://api.example?service=App.FeedBack.Push")
                .tag(TAG)
                .params(paramMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "FeedbackPush response ===>>> " + response.body());
                        try {
                            JSONObject resultObj = new JSONObject(response.body());
                            // A missing ret or data.id field throws JSONException and ends in the
                            // 702 result below.
                            String ret = resultObj.getString("ret");
                            if (!Common.HTTP_STATUS_CODE_OK.equals(ret)) {

                                // Any non-200 code the server sends, even one not listed in
                                // Common, reaches the caller through buildErrorCode, so unknown
                                // codes arrive as the undefined code string.
                                callback.pushResult(null, Common.buildErrorCode(ret));

                            } else {

                                JSONObject dataObj = resultObj.getJSONObject("data");
                                String id = dataObj.getString("id");
                                callback.pushResult(id, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "FeedbackPush json parse failed!");
                            callback.pushResult(null, Common.HTTP_STATUS_CODE_702);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "Request time out!");
                        // Every request failure is reported as 408, not only timeouts.
                        callback.pushResult(null, Common.HTTP_STATUS_REQUEST_TIME_OUT);
                    }
                });
    }

    /**
     * Request feedback result.
     *
     * @param page page number.
     * @param perPage how many items per page.
     * @param state feedback state.
     * @param callback fetch result.
     */
    public static void feedbackGetList(String page, String perPage, String state, final FeedbackGetListCallback callback) {

        // Null or empty arguments fall back to page 1, perpage 10 and state 0; for example (null,
        // "", "2") sends page=1, perpage=10, state=2.
        Map<String, String> paramMap = new ConcurrentHashMap<>(3);

        if (page != null && page.length() > 0) {
            paramMap.put("page", page);
        } else {
            paramMap.put("page", "1");
        }
        if (perPage != null && perPage.length() > 0) {
            paramMap.put("perpage", perPage);
        } else {
            paramMap.put("perpage", "10");
        }
        if (state != null && state.length() > 0) {
            paramMap.put("state", state);
        } else {
            paramMap.put("state", "0");
        }

        Log.i(TAG, "FeedbackGetList params = " + paramMap);

        // Unlike feedbackPush there is no argument check, and callback is called on every path, so
        // it must be non-null.
        OkGo.<String>post("https://api.example?service=App.FeedBack.GetList")
                .tag(TAG)
                .params(paramMap)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "FeedbackGetList response ===>>> " + response.body());
                        try {
                            JSONObject resultObj = new JSONObject(response.body());
                            String ret = resultObj.getString("ret");
                            if (!Common.HTTP_STATUS_CODE_OK.equals(ret)) {

                                callback.getListResult(null, null, null, null, Common.buildErrorCode(ret));

                            } else {

                                JSONObject dataObj = resultObj.getJSONObject("data");
                                JSONArray itemsJsonArray = dataObj.getJSONArray("items");
                                List<FeedbackItem> items;
                                Gson gson = new Gson();
                                items = new ArrayList<>();
                                // Each element is turned back into JSON text and parsed by Gson
                                // into a FeedbackItem; an empty items array gives an empty list,
                                // not null.
                                for (int i = 0; i < itemsJsonArray.length(); ++i) {
                                    Object object = itemsJsonArray.get(i);
                                    FeedbackItem feedbackItem = gson.fromJson(object.toString(), FeedbackItem.class);
                                    items.add(feedbackItem);
                                }

                                // total, page and perpage are read from the reply, not echoed from
                                // the request; if any is missing the JSONException drops the built
                                // list and the caller gets 702.
                                callback.getListResult(items, 
                                                       dataObj.getString("total"), 
                                                       dataObj.getString("page"), 
                                                       dataObj.getString("perpage"), 
                                                       null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG, "FeedbackGetList json parse failed!");
                            callback.getListResult(null, null, null, null, Common.HTTP_STATUS_CODE_702);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e(TAG, "Request time out!");
                        // As in feedbackPush, any request failure is reported as 408.
                        callback.getListResult(null, null, null, null, Common.HTTP_STATUS_REQUEST_TIME_OUT);
                    }
                });
    }

    /** push result callback */
    public interface FeedbackPushCallback {
        /**
         * 
         * @param id  返回的id值,可能需要决定是否要显示,返回null,为失败
         * @param errorCode http code.
         */
        void pushResult(String id, @Common.CODE String errorCode);
    }
    /**
     * On success errorCode is null and the other four values are set; on failure the four are null
     * and errorCode holds the code.
     */
    public interface FeedbackGetListCallback {
        /**
         *
         * @param feedbackList  result item of feedback.
         * @param total total number.
         * @param page page number.
         * @param perPage  item number per page.
         * @param errorCode http code.
         */
        void getListResult(List<FeedbackItem> feedbackList, String total, String page, String perPage, @Common.CODE String errorCode);
    }
}
