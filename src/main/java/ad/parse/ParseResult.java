/*
 * Holds the outcome of one ad parse: the array constructor leaves error null, while the
 * AdException constructor leaves results null, so hasError tells which path built it.
 */
package ad.parse;

import com.adv.ortb.video.parser.exception.AdException;

import model.ParsedAd;

public class ParseResult {
    private ParsedAd[] results;
    private AdException error;

    public ParseResult(ParsedAd[] results) {
        this.results = results;
    }

    public ParsedAd[] getResults() {
        return results;
    }

    public boolean hasError() {
        return error != null;
    }

    public AdException getError() {
        return error;
    }

    public ParseResult(AdException error) {
        this.error = error;
    }

}
