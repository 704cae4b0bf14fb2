package com.sydetec.dailycast.statics;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.model.DailyPost;
import com.sydetec.dailycast.zeus.model.Edition;
import com.sydetec.dailycast.zeus.model.ErrorMessage;
import com.sydetec.dailycast.zeus.model.ErrorType;
import com.sydetec.dailycast.zeus.model.Event;
import com.sydetec.dailycast.zeus.model.FeedType;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.LifelyNotification;
import com.sydetec.dailycast.zeus.model.News;
import com.sydetec.dailycast.zeus.model.NoVideo;
import com.sydetec.dailycast.zeus.model.OperationData;
import com.sydetec.dailycast.zeus.model.OperationReport;
import com.sydetec.dailycast.zeus.model.OperationType;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.rx.ReportSubscriber;
import com.sydetec.dailycast.zeus.utils.ReportFactory;

import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Reports to the app's own server: user operations (clicks, shares, notification launches, video
 * plays, custom player data) go to POST operations, errors to POST client/error. Each report is
 * sent in the background and its answer is ignored.
 */
public class ReportHelper {

    private static final Gson gson = new Gson();

    public static void reportClick(Edition edition) {
        reportOperation(OperationType.CLICK, buildData(edition));
    }

    public static void reportClick(NoVideo noVideo) {
        reportOperation(OperationType.CLICK, buildData(noVideo));
    }

    public static void reportClick(News news) {
        reportOperation(OperationType.CLICK, buildData(news));
    }

    public static void reportClick(WebUrl webUrl) {
        reportOperation(OperationType.CLICK, buildData(webUrl));
    }

    public static void reportShare(IModel model) {
        reportOperation(OperationType.SHARE, buildData(model));
    }

    /**
     * A launch from a notification; the action's uri stands for the notification.
     */
    public static void reportNotification(LifelyNotification notification) {
        OperationData data = new OperationData();
        data.operationDataId = notification.action != null ? notification.action.uri : null;
        data.bucket = notification.bucket;
        reportOperation(OperationType.NOTIFICATION_CLICK, data);
    }

    /**
     * Player data as a custom operation: the map goes as JSON in custom, the player's name in
     * playerType.
     */
    public static void customReport(Map<String, String> params, String playerName) {
        OperationData data = new OperationData();
        data.operationDataType = FeedType.VIDEO;
        data.playerType = playerName;
        data.custom = gson.toJson(params);
        reportOperation(OperationType.CUSTOM, data);
    }

    /**
     * Starts the record of a video play at the click. A record still unsent from an earlier click
     * is sent first. The new record goes out with report() when the player closes.
     */
    public static OperationData reportVideoClicked(OperationData previous, Video video, PlayerClient playerClient) {
        if (previous != null) {
            reportOperation(OperationType.CLICK, previous);
        }
        OperationData data = new OperationData();
        if (video != null) {
            data.operationDataId = video.id;
            data.videoDuration = video.duration;
            data.bucket = video.bucket;
        }
        data.operationDataType = FeedType.VIDEO;
        data.videoPlayClickTime = System.currentTimeMillis();
        data.playerType = getOperationPlayerType(playerClient, video);
        return data;
    }

    /**
     * Completes the play record from the player as it closes and sends it. A play that never
     * started counts as a cancelled loading.
     */
    public static void report(OperationData data, PlayerClient playerClient) {
        long startTime = playerClient.getStartPlayTimeStamp();
        data.videoPlayStartTime = startTime;
        data.videoPlayLoadingCancel = startTime <= 0;
        data.videoPlayEnd = playerClient.getCurrentPosition();
        if (playerClient.getDuration() > 0) {
            data.videoDuration = playerClient.getDuration();
        }
        reportOperation(OperationType.CLICK, data);
    }

    public static void reportError(ErrorType errorType, String errorSubType, ErrorMessage errorMessage) {
        JsonObject body = ReportFactory.getInstance().buildErrorReport(errorType, errorSubType, errorMessage);
        DailyCastApplication.registerWindowHooks().getApiService()
                .reportClientError(body)
                .subscribeOn(Schedulers.io())
                .subscribe(new ReportSubscriber());
    }

    /**
     * The video's source platform (e.g. "YOUTUBE"), or null when unknown.
     */
    public static String getResourceType(Video video) {
        return video != null && video.resource != null && video.resource.type != null
                ? video.resource.type.name() : null;
    }

    /**
     * The player's name, as the players report it in their custom data.
     */
    public static String getOperationPlayerType(PlayerClient playerClient, Video video) {
        if (playerClient == null) {
            return null;
        }
        switch (playerClient.getType()) {
            case 1:
                return "WebPlayer";
            case 2:
                return "YouTube";
            case 3:
                return "EXO";
            default:
                return null;
        }
    }

    /**
     * Id and feed type of the model; both stay null for a kind the server does not take.
     */
    private static OperationData buildData(IModel model) {
        OperationData data = new OperationData();
        if (model instanceof Video) {
            data.operationDataId = ((Video) model).id;
            data.operationDataType = FeedType.VIDEO;
            data.bucket = ((Video) model).bucket;
        } else if (model instanceof Edition) {
            data.operationDataId = ((Edition) model).id;
            data.operationDataType = FeedType.EDITION;
            data.bucket = ((Edition) model).bucket;
        } else if (model instanceof NoVideo) {
            data.operationDataId = ((NoVideo) model).id;
            data.operationDataType = FeedType.NO_VIDEO;
            data.bucket = ((NoVideo) model).bucket;
        } else if (model instanceof WebUrl) {
            data.operationDataId = ((WebUrl) model).id;
            data.operationDataType = FeedType.WEB_URL;
            data.bucket = ((WebUrl) model).bucket;
        } else if (model instanceof News) {
            data.operationDataId = ((News) model).id;
            data.operationDataType = FeedType.NEWS;
            data.bucket = ((News) model).bucket;
        } else if (model instanceof Event) {
            data.operationDataId = ((Event) model).id;
            data.operationDataType = FeedType.EVENT;
        } else if (model instanceof DailyPost) {
            data.operationDataId = ((DailyPost) model).id;
            data.operationDataType = FeedType.DAILYPOST;
        }
        return data;
    }

    private static void reportOperation(OperationType type, OperationData data) {
        OperationReport report = ReportFactory.getInstance().buildOperationReport(type, data);
        String dataType = data.operationDataType != null ? data.operationDataType.name() : null;
        DailyCastApplication.registerWindowHooks().getApiService()
                .postOperation(report, dataType)
                .subscribeOn(Schedulers.io())
                .subscribe(new ReportSubscriber());
    }
}
