// Stand-in for the store's ad SDK (not the real SDK): an ad request that carries a price: the ecpm
// the ad server put on it, and the bidding calls, which the stand-in only logs.
package com.heytap.msp.mobad.api.ad;

abstract class BiddingAd<L> extends StandInAd<L> {
    private final int ecpm = AdSupport.drawEcpm();

    BiddingAd(String tag, String posId, L listener, Failure<L> failure) {
        super(tag, posId, listener, failure);
    }

    public int getECPM() {
        return ecpm;
    }

    public void notifyRankWin(int price) {
        AdSupport.logPrice(tag, "notifyRankWin", posId, price);
    }

    public void setBidECPM(int price) {
        AdSupport.logPrice(tag, "setBidECPM", posId, price);
    }
}
