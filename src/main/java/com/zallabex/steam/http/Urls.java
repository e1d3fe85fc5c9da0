/*
 * Holds the request addresses used by the HTTP layer: service endpoints formed by adding a dotted
 * service name to one base query URL, plus the external IP-lookup and time-source addresses. The
 * constants are package-private, and the private constructor prevents instances.
 */
package com.zallabex.steam.http;

class Urls {

    // Service url
    private static final String BASE_SERVICE_URL = "https://popcorn-service.example?service=";

    /**
     * The endpoints differ only in the service query value, so changing the base URL moves all of
     * them at once.
     */
    static final String APP_ROBOT_LOGIN = BASE_SERVICE_URL + "App.Robot.Login";
    static final String APP_ROBOT_REGISTER = BASE_SERVICE_URL + "App.Robot.Register";
    static final String APP_ROBOT_UPDATE = BASE_SERVICE_URL + "App.Robot.Update";
    static final String APP_ROBOT_GET = BASE_SERVICE_URL + "App.Robot.Get";

    // User 家族用户API
    static final String APP_USER_ADD = BASE_SERVICE_URL + "App.User.Add";
    static final String APP_USER_UPDATE = BASE_SERVICE_URL + "App.User.Update";
    static final String APP_USER_GET_USERS = BASE_SERVICE_URL + "App.User.GetUsers";
    static final String APP_USER_DELETE_ONE = BASE_SERVICE_URL + "App.User.DeleteOne";

    // FeedBackAPI
    static final String APP_FEEDBACK_PUSH = BASE_SERVICE_URL + "App.FeedBack.Push";
    static final String APP_FEEDBACK_GET_LIST = BASE_SERVICE_URL + "App.FeedBack.GetList";

    // 交互的URL
    static final String NET_IP_SERVER_URL = "http://pv.sohu.com/cityjson";
    /**
     * Only a HEAD request is sent here, to read the Date header.
     */
    static final String NET_TIME_SERVER_URL = "https://www.baidu.com/";

    private Urls() {
    }
}
