package com.sydetec.ad;

/**
 * 一个广告位的配置:广告位名称与各平台的广告位 id。
 * An empty or null id leaves that network out; the networks are tried Du first, then Facebook,
 * then the second Facebook id.
 */
public class AdPlacementConfig {
    private final String placement;
    private final String facebookId;
    private final String facebookId2;
    private final String duId;

    public AdPlacementConfig(String placement, String facebookId, String duId) {
        this(placement, facebookId, null, duId);
    }

    public AdPlacementConfig(String placement, String facebookId, String facebookId2, String duId) {
        this.placement = placement;
        this.facebookId = facebookId;
        this.facebookId2 = facebookId2;
        this.duId = duId;
    }

    public String getPlacement() {
        return placement;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookId2() {
        return facebookId2;
    }

    public String getDuId() {
        return duId;
    }
}
