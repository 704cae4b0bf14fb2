/*
 * Fills the list screen with native ads from the Mobvista SDK for one unit id. The constructor
 * builds a native handler, registers its listener and starts a first load. onViewReady and reload
 * start further loads through the same handler. Each filled result is shown as a first page of
 * MobvistaAd models, turns off load-more and preloads another batch for the same unit. An empty
 * result or a load error shows a message instead.
 */
package com.sydetec.dailycast.zeus.presenter;

import com.google.common.base.Preconditions;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.contract.EmptyContract;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.MobvistaAd;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobvistaAdPresenter extends BaseListPresenter
        implements EmptyContract.EmptyView {
    private static final String TAG = MobvistaAdPresenter.class.getSimpleName();
    private EmptyContract.EmptyPresenter mvpView;
    private com.mobvista.msdk.out.MvNativeHandler adManager;
    /**
     * Read when the handler properties and the preload request are built.
     */
    private String unitId;

    public MobvistaAdPresenter(BaseContract.PageView context, EmptyContract.EmptyPresenter presenter, String unitId) {
        super(context);
        this.mvpView = Preconditions.checkNotNull(presenter, "MvpView cannot be null");
        mvpView.setPresenter(this);

        // Must be assigned before initAdLoader, which reads it for the handler properties.
        this.unitId = unitId;

        initAdLoader();
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onViewReady() {
        loadData(false);
    }

    @Override
    public void loadData(boolean refresh) {
        if (refresh) {
            setRefreshing(true);
        }

        // refresh does nothing for this list, so only loadData and reload start ad loads after
        // construction.
        adManager.load();
    }

    @Override
    public void refresh() {

    }

    private void initAdLoader() {
        Map<String, Object> properties = com.mobvista.msdk.out.MvNativeHandler.getNativeProperties(unitId);
        // initAdLoader runs only from the constructor, so the handler is always created here
        // exactly once.
        if (adManager == null) {
            adManager = new com.mobvista.msdk.out.MvNativeHandler(properties, getContext2());
        }

        adManager.addTemplate(new com.mobvista.msdk.out.MvNativeHandler.Template(2, 30));
        adManager.setAdListener(new com.mobvista.msdk.out.MvNativeHandler.NativeAdListener() {
            @Override
            public void onAdLoaded(List<Campaign> campaigns, int template) {
                setRefreshing(false);

                // A null or empty campaign list shows an empty message instead of items.
                if (campaigns != null && campaigns.size() != 0) {
                    List<IModel> ads = new ArrayList<IModel>();

                    for (Campaign campaign : campaigns) {
                        MobvistaAd mobvistaAd = new MobvistaAd();
                        mobvistaAd.campaign = campaign;
                        ads.add(mobvistaAd);
                    }

                    // Ads arrive as one batch, so paging is switched off.
                    setLoadMoreEnabled(false);
                    showItems(ads, false, true);

                    // After each filled batch, the SDK preloads another batch for the same unit.
                    requestNativeAds();
                } else {
                    showMessage(null, true);
                }
            }

            @Override
            public void onAdLoadError(String s) {
                showMessageText(null);
                LogUtil.logVerbose(TAG, "onAdLoadError: " + s);
            }

            @Override
            public void onAdClick(Campaign campaign) {
                LogUtil.logVerbose(TAG, "onAdClick: " + campaign.getAppName());
            }

            @Override
            public void onAdFramesLoaded(List<com.mobvista.msdk.out.Frame> list) {
                LogUtil.logVerbose(TAG, "onAdFramesLoaded: ");
            }
        });


        adManager.load();
    }

    private void requestNativeAds() {
        MobVistaSDK sdk = com.mobvista.msdk.out.MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout_type", 0);
        map.put("unit_id", unitId);

        List<com.mobvista.msdk.out.MvNativeHandler.Template> frameNeed = new ArrayList<com.mobvista.msdk.out.MvNativeHandler.Template>();
        frameNeed.add(new com.mobvista.msdk.out.MvNativeHandler.Template(2, 30));
        // Built from the same template values that initAdLoader adds to the handler.
        Map<String, Object> gAdTracking = com.mobvista.msdk.out.MvNativeHandler.getNativeInfoMap(frameNeed);

        map.put("native_info", gAdTracking);

        sdk.preload(map);
    }

    @Override
    public void reload() {
        super.reload();

        loadData(true);
    }

    /**
     * Returns the handler built in the constructor; it is non-null once construction finishes.
     */
    public com.mobvista.msdk.out.MvNativeHandler getAdManager() {
        return adManager;
    }
}
