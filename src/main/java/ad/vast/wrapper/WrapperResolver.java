/*
 * Follows a chain of VAST wrapper documents. Each XML string is parsed and linked onto the chain
 * with setNext; if it carries an ad tag URI, that URI is fetched and the response goes back
 * through the same handler. The chain ends with a result holding the first and last documents once
 * a document has no ad tag, or with an error result when parsing fails, a fetch fails or the
 * wrapper limit is reached. The count and chain ends are shared fields that resolve resets.
 */
package ad.vast.wrapper;

import android.text.TextUtils;

import com.adv.ortb.video.parser.exception.AdException;

import callback.RequestCallback;
import request.AdHttpClient;
import request.AdRequester;
import result.VastResult;

public class WrapperResolver{

    private final AdRequester fetcher = new AdRequester();
    /**
     * Counts documents parsed in the current chain, including the first.
     */
    private int wrapperCount;
    private final ResponseListener listener;
    /**
     * Head and tail of the chain; each newly parsed document is linked after the tail.
     */
    private VastDocument firstVast, lastVast;

    public WrapperResolver(ResponseListener listener) {
        this.listener = listener;
    }

    public interface ResponseListener
    {
        void onResult(VastResult vastResult);
    }

    public void cancel() {
        if (fetcher != null) {
            fetcher.cancel();
        }
    }
    public void resolve(String xml) {
        wrapperCount = 0;
        firstVast = null;
        lastVast = null;
        handleVastXml(xml);
    }

    private void handleVastXml(String xml) {
        // Incremented before parsing, so a document that fails to parse is still counted.
        wrapperCount++;

        VastDocument vastDoc;
        try {
            vastDoc = new VastDocument(xml);

        }
        catch(Exception e) {
            AdException error = new AdException("VAST_PARSER_ERROR", e.getMessage());
            listener.onResult(wrapError(error));
            return;
        }

        if (firstVast == null) {
            firstVast = vastDoc;
        } else {
            lastVast.setNext(vastDoc);
        }
        lastVast = vastDoc;

        String adTag = vastDoc.getAdTagUri();
        if (!TextUtils.isEmpty(adTag)) {
            // Stop following wrappers once the chain gets too long
            if (wrapperCount >= 5) {
                AdException error = new AdException("WRAPPER_COUNT_LIMIT", "Wrapper Count limit");
                listener.onResult(wrapError(error));
                wrapperCount = 0;
                return;
            }

            fetcher.request(adTag, fetchCallback);
        }
        else
        {
            // For a single document, both entries are the same object; otherwise the head's next
            // links reach every document in the chain.
            listener.onResult(new VastResult(new VastDocument[]{firstVast, lastVast}));
        }
    }

    // Reports a failed wrapper request as a wrapper request error
    private void failInvalidResponse(String sError) {
        AdException error = new AdException("WRAPPER_REQUEST_ERROR", "Invalid ad response: " + sError);
        listener.onResult(wrapError(error));
    }

    VastResult wrapError(AdException error) {
        return new VastResult(error);
    }

    /**
     * Each response re-enters handleVastXml, so the chain is walked by successive callbacks, not
     * by a loop.
     */
    private final RequestCallback fetchCallback = new RequestCallback() {
        @Override
        public void onResponse(AdHttpClient.Response response) {
            handleVastXml(response.body);
        }

        @Override
        public void onError(String s, long duration) {
            failInvalidResponse(s);
        }

        @Override
        public void onException(Exception exception, long duration) {
            failInvalidResponse(exception.getMessage());
        }
    };




}
