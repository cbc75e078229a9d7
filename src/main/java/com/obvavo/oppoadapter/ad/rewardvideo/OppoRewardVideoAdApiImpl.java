/*
 * Wraps the heytap RewardVideoAd behind RewardVideoAdApi and acts as that ad's listener, passing
 * each callback on to the listener held in the config builder, with the aggregate RewardVideoAd as
 * the source. Two flags control the flow: isLoading blocks repeat loads until the ad reports
 * success or failure, and isShow blocks loads and shows while a video plays. Callers are expected
 * to call loadAd, wait for onAdLoaded, then showAd, and finally destroyAd.
 */
package com.obvavo.oppoadapter.ad.rewardvideo;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.api.RewardVideoAdApi;
import com.obvavo.ads.impl.RewardVideoAdConfigBuildImpl;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.ThreadTool;
import com.obvavo.oppoadapter.ad.OppoAdLoader;

public class OppoRewardVideoAdApiImpl implements RewardVideoAdApi, IRewardVideoAdListener{

	private Activity activityContext;
	private RewardVideoAdConfigBuildImpl rewardVideoAdConfigBuild = new RewardVideoAdConfigBuildImpl();
	private MapWrapper mapWrapper;
	/**
	 * Set true on play start; cleared on complete, error or close, or by a timer 60000 ms after
	 * start.
	 */
	private boolean isShow = false;
	/**
	 * Cleared only by onAdSuccess and the two-argument onAdFailed.
	 */
	private boolean isLoading = false;

	/**
	 * Holds the current SDK ad; stays empty until the first load runs on the UI thread.
	 */
	private final ObjEmptySafety<RewardVideoAd> mOppoRewardVideoAdSafety = ObjEmptySafety.createEmpty();
	private com.obvavo.ads.RewardVideoAd mLyRewardVideoAd;//广告聚合对外api

	public OppoRewardVideoAdApiImpl(Activity activityContext, MapWrapper mapWrapper, com.obvavo.ads.RewardVideoAd rewardVideoAd) {
		this.activityContext = activityContext;
		this.mLyRewardVideoAd = rewardVideoAd;
		this.mapWrapper = mapWrapper;
	}

	public OppoRewardVideoAdApiImpl(Activity activityContext, String placementId, com.obvavo.ads.RewardVideoAd rewardVideoAd) {
		// The id is stored under the same key getPlacementId reads; with no entry, getPlacementId
		// returns an empty string.
		this(activityContext, MapWrapper.create().put("ad_placement_id", placementId), rewardVideoAd);
	}


	@Override
	public void loadAd(Ad.LoadAdConf loadAdConf) {
		// A call made while loading or showing is dropped with no callback at all.
		if(isLoading || isShow()){
			return ;
		}
		// An ad that is already loaded is reported through onAdSuccess again, so the listener
		// still receives onAdLoaded and the bid calls run again.
		if(isReady()){
			onAdSuccess();
		}else {
			// Set here, not on the UI thread, so a second loadAd made before the task runs is
			// blocked and a failure reported inside the load call clears it for good.
			isLoading = true;
			activityContext.runOnUiThread(() -> {
				// The ad is created and loaded on the UI thread, and it replaces any ad held
				// before.
				mOppoRewardVideoAdSafety.set(new RewardVideoAd(activityContext, getPlacementId(), this)).ifPresent(ad -> {
					// The fetch timeout comes from "ad_time_out_key" and is 3000 when that key is
					// not set.
					ad.loadAd(new RewardVideoAdParams.Builder()
							.setFetchTimeout(mapWrapper.opt("ad_time_out_key", 3000))
							.build());
				});
			});
		}
	}

	@Override
	public void loadAd() {
		// Uses the shared builder, so a listener set through buildLoadAdConf applies here.
		loadAd(rewardVideoAdConfigBuild);
	}

	@Override
	public void showAd() {
		if(!isReady() || isShow()){
			return ;
		}
		mOppoRewardVideoAdSafety.ifPresent(RewardVideoAd::showAd);
	}

	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public boolean isReady() {
		return mOppoRewardVideoAdSafety.isPresent() && mOppoRewardVideoAdSafety.get().isReady();
	}

	@Override
	public void destroyAd() {
		mOppoRewardVideoAdSafety.ifPresent(RewardVideoAd::destroyAd);
		// After clearing, getPlacementId returns an empty string and getAdType returns null.
		mapWrapper.clean();
	}

	@Override
	public String getPlacementId() {
		return mapWrapper.opt("ad_placement_id", "");
	}

	@Override
	public AdType getAdType() {
		return mapWrapper.opt("adType", null);
	}

	@Override
	public com.obvavo.ads.RewardVideoAd.RewardVideoAdConfigBuilder buildLoadAdConf() {
		return rewardVideoAdConfigBuild;
	}


	@Override
	public void onAdSuccess() {
		// Cleared before notifying, so a listener that calls loadAd from onAdLoaded is not blocked
		// by this flag.
		isLoading = false;
		rewardVideoAdConfigBuild.getRewardAdListenerSafety().ifPresent(rewardVideoAdListener -> rewardVideoAdListener.onAdLoaded(mLyRewardVideoAd));
		mOppoRewardVideoAdSafety.ifPresent(rewardVideoAd -> {
			// Reports the ad's own price as the winning bid, for example an ecpm of 500 gives
			// notifyRankWin(499) and setBidECPM(500).
			int ecpm = rewardVideoAd.getECPM();
			rewardVideoAd.notifyRankWin(ecpm - 1);
			rewardVideoAd.setBidECPM(ecpm);
		});
	}

	@Override
	@Deprecated
	public void onAdFailed(String msg) {

	}

	@Override
	public void onAdFailed(int code, String msg) {
		isLoading = false;
		rewardVideoAdConfigBuild.getRewardAdListenerSafety().ifPresent(rewardVideoAdListener -> {
			rewardVideoAdListener.onError(mLyRewardVideoAd, OppoAdLoader.buildOppoAdapterError(code, msg));
		});
	}

	@Override
	public void onAdClick(long timeStamp) {
		rewardVideoAdConfigBuild.getRewardAdListenerSafety().ifPresent(rewardVideoAdListener -> rewardVideoAdListener.onAdClicked(mLyRewardVideoAd));
	}

	@Override
	public void onVideoPlayStart() {
		isShow = true;
		//延迟60秒后状态变更不为show
		// Only while this video's ad is still held: a later load and show keep their own state.
		RewardVideoAd playing = mOppoRewardVideoAdSafety.get();
		// Runs on a background thread, not the UI thread.
		ThreadTool.executeOnAsyncThreadDelay(() -> {
			if (mOppoRewardVideoAdSafety.get() == playing) {
				isShow = false;
			}
		}, 60000L);
		rewardVideoAdConfigBuild.getRewardAdListenerSafety().ifPresent(rewardVideoAdListener -> rewardVideoAdListener.onRewardVideoPlayStart(mLyRewardVideoAd));
	}

	@Override
	public void onVideoPlayComplete() {
		isShow = false;
		rewardVideoAdConfigBuild.getRewardAdListenerSafety().ifPresent(rewardVideoAdListener -> rewardVideoAdListener.onRewardVideoPlayEnd(mLyRewardVideoAd));
	}

	@Override
	public void onVideoPlayError(String msg) {
		isShow = false;
		rewardVideoAdConfigBuild.getRewardAdListenerSafety().ifPresent(rewardVideoAdListener -> {
			// The SDK passes only a message here, so 0 is used as the error code.
			rewardVideoAdListener.onRewardVideoPlayFailed(mLyRewardVideoAd, OppoAdLoader.buildOppoAdapterError(0, msg));
		});
	}

	@Override
	public void onVideoPlayClose(long playTime) {
		isShow = false;
		rewardVideoAdConfigBuild.getRewardAdListenerSafety().ifPresent(rewardVideoAdListener -> rewardVideoAdListener.onRewardVideoClose(mLyRewardVideoAd));
	}

	@Override
	public void onReward(Object... args) {
		// The args are ignored; only the fact that a reward happened is passed on.
		rewardVideoAdConfigBuild.getRewardAdListenerSafety().ifPresent(rewardVideoAdListener -> rewardVideoAdListener.onReward(mLyRewardVideoAd));
	}

	@Override
	public void onLandingPageOpen() {

	}

	@Override
	public void onLandingPageClose() {

	}

}
