/*
 * Sends one bidding round to the bidding server and reports the parsed bids. Both entry points
 * share post() and differ only in the path. The JSON body holds the app id, package, bid type and
 * one impression per request entry. The request times out after the given seconds with no retries,
 * and each outcome ends in an onAuctionBack call: the bid list, or null on a body, network or
 * parse failure.
 */
package com.jh.biddingkit.remote;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserApp;
import com.jh.sdk.AdsSdkFacade;
import com.utils.AdsBidType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import bidmodels.BidRequest;
import bidmodels.BidResult;

/**
 * One round of remote bidding: sends the networks' bid requests to the bidding server (server to
 * server, or through the bidding kit) and hands its answers back, or null when the round fails or
 * times out.
 */
public class RemoteBidder {
    static final String BID_HOST = "https://dads.example";
    static final String S2S_PATH = "/ads/bid/s2s";
    static final String BKS_PATH = "/ads/bid/bks";

    /**
     * Bid requests keyed by the integer that each one's toJson receives.
     */
    private final ConcurrentHashMap<Integer, BidRequest> requests;
    private final AdsBidType bidType;
    private final double timeOutSeconds;

    public RemoteBidder(ConcurrentHashMap<Integer, BidRequest> requests, AdsBidType bidType, double timeOutSeconds) {
        this.requests = requests;
        this.bidType = bidType;
        this.timeOutSeconds = timeOutSeconds;
    }

    public void startRemoteAction(RemoteAuctionListener listener) {
        post(S2S_PATH, listener);
    }

    public void startBKSRemoteAction(RemoteAuctionListener listener) {
        post(BKS_PATH, listener);
    }

    private void post(String path, final RemoteAuctionListener listener) {
        // The body is built once, before the request, so getBody() only encodes a ready string.
        final String body;
        try {
            JSONObject json = new JSONObject();
            json.put("appId", AdsSdkFacade.getInstance().appId);
            json.put("pkg", UserApp.curApp().getPackageName());
            json.put("bidType", bidType.name());
            JSONArray imps = new JSONArray();
            for (Map.Entry<Integer, BidRequest> entry : requests.entrySet()) {
                imps.put(entry.getValue().toJson(entry.getKey()));
            }
            json.put("imps", imps);
            body = json.toString();
        } catch (Exception e) {
            // A body that cannot be built ends the round at once with null, and nothing is sent.
            listener.onAuctionBack(null);
            return;
        }
        StringRequest request = new StringRequest(StringRequest.Method.POST, BID_HOST + path,
                response -> listener.onAuctionBack(parse(response)),
                (VolleyError error) -> listener.onAuctionBack(null)) {
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return body.getBytes(StandardCharsets.UTF_8);
            }
        };
        // Timeout in milliseconds, truncated: 1.5 seconds gives 1500 and 0.0015 gives 1; with zero
        // retries a timeout goes straight to the error path and null.
        request.setRetryPolicy(new DefaultRetryPolicy((int) (timeOutSeconds * 1000), 0, 1f));
        VolleySingleton.getInstance(UserApp.curApp()).addToRequestQueue(request);
    }

    static List<BidResult> parse(String response) {
        List<BidResult> results = new ArrayList<>();
        try {
            // No "bids" key yields an empty list, so an answer with no bids differs from a failed
            // round; a malformed answer or bid returns null.
            JSONArray bids = new JSONObject(response).optJSONArray("bids");
            for (int i = 0; bids != null && i < bids.length(); i++) {
                results.add(new BidResult(bids.getJSONObject(i)));
            }
        } catch (Exception e) {
            return null;
        }
        return results;
    }
}
