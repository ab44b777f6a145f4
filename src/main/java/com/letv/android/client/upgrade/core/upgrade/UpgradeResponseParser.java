/*
 * Base for upgrade-service parsers that checks the reply's code field before any data is read.
 * checkResponse stores the code and timestamp in fields, and parseJson later uses that stored code
 * to pick which JSON to parse, so checkResponse must run first on the same instance.
 */
package com.letv.android.client.upgrade.core.upgrade;

import org.json.JSONException;
import org.json.JSONObject;

import com.letv.component.core.http.parse.BaseParser;

public abstract class UpgradeResponseParser extends BaseParser {
    private String code;
    private long timestamp;
    protected final String keyCode = "code";
    protected final String keyData = "data";
    protected final String keyTimestamp = "timestamp";

    public interface ResultCode {
        public static final String CODE_ALTERNATE_DATA = "A000004";
        public static final String CODE_ERROR = "E000000";
        public static final String CODE_NEED_UPGRADE = "A000001";
        public static final String CODE_OK = "A000000";
    }

    public UpgradeResponseParser(int i) {
        super(i);
    }

    public UpgradeResponseParser() {
    }

    @Override
    protected final boolean checkResponse(String response) {
        boolean z = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A reply without a code key returns false without calling handleError and leaves any
            // earlier code in place.
            if (jsonObject.has("code")) {
                this.code = getString(jsonObject, "code");
                this.timestamp = getLong(jsonObject, "timestamp");
                if (ResultCode.CODE_OK.equalsIgnoreCase(this.code)) {
                    z = true;
                } else {
                    handleError(this.code);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malformed JSON is printed and reported as false.
        return z;
    }

    protected JSONObject parseJson(String content) throws JSONException {
        JSONObject jSONObject = null;
        // With any code other than these two, or before checkResponse has set one, the result is
        // null.
        if (ResultCode.CODE_OK.equalsIgnoreCase(this.code)) {
            jSONObject = new JSONObject(content);
        } else if (ResultCode.CODE_ALTERNATE_DATA.equalsIgnoreCase(this.code)) {
            jSONObject = new JSONObject(getAlternateData());
        }
        return jSONObject;
    }

    protected String getAlternateData() {
        // Subclasses override this to supply JSON for the alternate-data code.
        return null;
    }

    @Override
    protected Object convert(String data) throws Exception {
        return parseJson(data);
    }

    public long getTimestamp() {
        return this.timestamp;
    }
}
