/*
 * Builds the bodies sent to the server: a typed OperationReport for behaviour events, and Gson
 * JsonObjects for error reports and video and comment requests. Callers reach it through one
 * lazily obtained instance. Apart from a shared Gson, the builders keep no state. Most of them
 * read the current user from AccountManager to decide which userId, if any, goes into the body.
 */
package com.sydetec.dailycast.zeus.utils;

import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.ErrorMessage;
import com.sydetec.dailycast.zeus.model.ErrorType;
import com.sydetec.dailycast.zeus.model.OperationData;
import com.sydetec.dailycast.zeus.model.OperationReport;
import com.sydetec.dailycast.zeus.model.OperationType;

import java.util.List;

/**
 * 上报工厂
 */
public class ReportFactory {

    /**
     * The holder gets the instance from create(), which delegates to createInstance(). That is the
     * only place the private constructor is called.
     */
    private static LazyHolder<ReportFactory> instanceHolder = new LazyHolder<ReportFactory>() {
        @Override
        protected ReportFactory create() {
            return createInstance();
        }

        protected ReportFactory createInstance() {
            return new ReportFactory();
        }
    };

    /**
     * Used only by buildErrorReport to turn an ErrorMessage into a JSON string.
     */
    private Gson gson = new Gson();

    private ReportFactory() {
    }

    public static ReportFactory getInstance() {
        return instanceHolder.get();
    }

    /**
     * 构建行为数据上报对象
     *
     * @param operationType 操作类型
     * @param operationData 操作数据
     * @return 上报对象
     */
    public OperationReport buildOperationReport(OperationType operationType, OperationData operationData) {
        // Both arguments are required. A null makes checkNotNull throw NullPointerException before
        // any report is built.
        Preconditions.checkNotNull(operationType);
        Preconditions.checkNotNull(operationData);

        OperationReport operationReport = new OperationReport();
        // Without a signed-in user, the report carries an empty string rather than null.
        operationReport.userId = AccountManager.getUser() != null ? AccountManager.getUser().id : "";
        operationReport.udid = UDIDUtils.getUdid(DailyCastApplication.getAppContext());
        operationReport.type = operationType;
        operationReport.data = operationData;
        return operationReport;
    }

    /**
     * 构建错误数据上报对象
     *
     * @param errorType    错误类型
     * @param errorSubType 错误子类型
     * @param errorMessage 错误信息
     * @return 上报对象
     */
    public JsonObject buildErrorReport(ErrorType errorType, String errorSubType, ErrorMessage errorMessage) {
        // Only the type is checked. errorSubType and errorMessage are passed through as given.
        Preconditions.checkNotNull(errorType);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("postType", errorType.name());
        jsonObject.addProperty("typeId", errorSubType);
        // The message is stored as a string that holds JSON, not as a nested object, so the
        // receiver must parse that field a second time.
        jsonObject.addProperty("message", gson.toJson(errorMessage));
        return jsonObject;
    }

    public JsonObject buildVideoIdsRequest(String userId, List<String> videoIds) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", userId);
        // The ids travel as one comma-separated string. For example, ["a1","b2"] becomes "a1,b2",
        // and an empty list becomes "".
        jsonObject.addProperty("videoIds", TextUtils.join(",", videoIds));
        return jsonObject;
    }

    public JsonObject buildVideoCommentRequest(String videoId, String content) {
        JsonObject jsonObject = new JsonObject();
        // userId is added only when logged in, so anonymous requests leave the key out. Every
        // comment builder below repeats this rule.
        if (AccountManager.isLoggedIn()) {
            jsonObject.addProperty("userId", AccountManager.getUser().id);
        }

        jsonObject.addProperty("videoId", videoId);
        jsonObject.addProperty("content", content);
        return jsonObject;
    }

    public JsonObject buildAtCommentRequest(String atUserId, String videoId, String commentId, String content) {
        JsonObject jsonObject = new JsonObject();
        if (AccountManager.isLoggedIn()) {
            jsonObject.addProperty("userId", AccountManager.getUser().id);
        }

        jsonObject.addProperty("atUserId", atUserId);
        // The video id is sent under the commentIndexId key, as in buildCommentIdRequest and
        // buildCommentIndexRequest.
        jsonObject.addProperty("commentIndexId", videoId);
        jsonObject.addProperty("commentId", commentId);
        jsonObject.addProperty("content", content);
        return jsonObject;
    }

    public JsonObject buildCommentIdRequest(String videoId, String commentId) {
        JsonObject jsonObject = new JsonObject();
        if (AccountManager.isLoggedIn()) {
            jsonObject.addProperty("userId", AccountManager.getUser().id);
        }

        jsonObject.addProperty("commentIndexId", videoId);
        jsonObject.addProperty("commentId", commentId);
        return jsonObject;
    }

    public JsonObject buildCommentIndexRequest(String videoId, String lastId) {
        JsonObject jsonObject = new JsonObject();
        if (AccountManager.isLoggedIn()) {
            jsonObject.addProperty("userId", AccountManager.getUser().id);
        }

        // lastId goes under the same commentId key that buildCommentIdRequest uses for a specific
        // comment.
        jsonObject.addProperty("commentIndexId", videoId);
        jsonObject.addProperty("commentId", lastId);
        return jsonObject;
    }

    public JsonObject buildCommentTargetRequest(String commentIndexId, String commentId) {
        JsonObject jsonObject = new JsonObject();
        if (AccountManager.isLoggedIn()) {
            jsonObject.addProperty("userId", AccountManager.getUser().id);
        }

        jsonObject.addProperty("commentIndexId", commentIndexId);
        jsonObject.addProperty("commentId", commentId);
        return jsonObject;
    }

    /**
     * 构建举报异常评论消息体
     *
     * @param commentIndexId 评论主体ID
     * @param commentId      评论ID
     * @param reportType     举报类型
     * @return 消息体
     */
    public JsonObject buildCommentReportRequest(String commentIndexId, String commentId, int reportType) {
        JsonObject jsonObject = new JsonObject();
        if (AccountManager.isLoggedIn()) {
            jsonObject.addProperty("userId", AccountManager.getUser().id);
        }
        jsonObject.addProperty("commentIndexId", commentIndexId);
        jsonObject.addProperty("commentId", commentId);
        // Passing a Number makes addProperty store a JSON number rather than a string, e.g. 3
        // rather than "3".
        jsonObject.addProperty("reportType", Integer.valueOf(reportType));
        return jsonObject;
    }
}
