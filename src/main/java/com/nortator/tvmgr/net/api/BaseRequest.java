/*
 * Base for requests carrying a JSON root of head and body objects; the interface-code and version
 * setters write into head, and subclasses assemble root.
 */
package com.nortator.tvmgr.net.api;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    protected JSONObject root;
    protected JSONObject head;
    protected JSONObject body;
    protected String interfaceCode;
    protected String version;

    public String getInterfaceCode() {
        return interfaceCode;
    }

    /**
     * Writes into whatever getHead returns, so the value reaches the request head only once head
     * has been assigned.
     */
    public void setInterfaceCode(String interfaceCode) throws JSONException {
        this.interfaceCode = interfaceCode;
        this.getHead().put(RequestKeys.interfaceCodeKey, interfaceCode);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) throws JSONException {
        this.version = version;
        this.getHead().put(RequestKeys.versionKey, version);
    }

    public JSONObject getHead() {
        // While head is unset this returns a fresh empty object without storing it.
        return head == null ? new JSONObject() : head;
    }

    public void setHead(JSONObject head) {
        this.head = head;
    }

    public JSONObject getBody() {
        return body == null ? new JSONObject() : body;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public JSONObject getRoot() {
        return root;
    }

    public void setRoot(JSONObject root) {
        this.root = root;
    }

    /**
     * @return 8位随机数字
     */
    public String randomDigits() {
        // Each of the 8 digits is (int)(Math.random()*10), from 0 to 9, so leading zeros are kept,
        // as in "04519273".
        StringBuffer str = new StringBuffer(8);
        for (int i = 0; i < 8; i++) {
            str.append((int) (Math.random() * 10));
        }
        return str.toString();
    }
}
