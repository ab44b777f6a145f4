/*
 * Reads the data object of an upgrade-check JSON reply into an UpgradeResponse, including an
 * optional list of related apps as AppUpdateInfo items. parseData is the entry point called
 * through the base parser and simply delegates to parseUpgradeInfo.
 */
package com.letv.android.client.upgrade.core.upgrade;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.letv.android.client.upgrade.bean.AppUpdateInfo;
import com.letv.android.client.upgrade.bean.UpgradeResponse;

public class UpgradeInfoParser extends UpgradeResponseParser {
    @Override
    public Object parseData(Object json) throws Exception {
        return parseUpgradeInfo(json);
    }

    public UpgradeResponse parseUpgradeInfo(Object object) throws Exception {
        JSONObject json = (JSONObject) object;
        // A reply without a data key yields null, while a data key that is not an object yields an
        // empty UpgradeResponse with no fields set.
        if (json == null || !json.has("data")) {
            return null;
        }
        UpgradeResponse upInfo = new UpgradeResponse();
        json = json.optJSONObject("data");
        if (json != null) {
            // optString and optInt fill missing keys with an empty string and 0, so absent fields
            // never throw; each JSON key goes to the setter named on its line.
            upInfo.setPageUrl(json.optString("version"));
            upInfo.setSummary(json.optString("title"));
            upInfo.setDetailUrl(json.optString("desc"));
            upInfo.setType(json.optInt("uptype"));
            upInfo.setBannerUrl(json.optString("upurl"));
            upInfo.setStatus(json.optInt("upgrade"));
            upInfo.setFileName(json.optString("filename"));
            upInfo.setSilentDownload(json.optInt("silentdl"));
            upInfo.setSilentInstall(json.optInt("silentinstall"));
            upInfo.setTitle(json.optString("relatedinfo"));
            upInfo.setSortOrder(json.optInt("relatedcheck"));
            // Items are set only when relatedapps exists; if it is empty or not an array, the
            // response gets an empty list, while two entries give a list of two.
            if (json.has("relatedapps")) {
                JSONArray array = json.optJSONArray("relatedapps");
                ArrayList<AppUpdateInfo> arrayList = new ArrayList<>();
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // getJSONObject throws when an element is not an object, which aborts the
                        // whole parse rather than skipping that entry.
                        JSONObject jSONObject = array.getJSONObject(i);
                        AppUpdateInfo appUpdateInfo = new AppUpdateInfo();
                        appUpdateInfo.setVersion(jSONObject.optString("version"));
                        appUpdateInfo.setDownloadUrl(jSONObject.optString("upurl"));
                        appUpdateInfo.setPackageName(jSONObject.optString("pkgname"));
                        appUpdateInfo.setFileName(jSONObject.optString("filename"));
                        appUpdateInfo.setSilentDownload(jSONObject.optInt("silentdl"));
                        appUpdateInfo.setSilentInstall(jSONObject.optInt("silentinstall"));
                        appUpdateInfo.setApkPath(jSONObject.optString("relatedtitle"));
                        arrayList.add(appUpdateInfo);
                    }
                }
                upInfo.setItems(arrayList);
            }
        }
        return upInfo;
    }
}
