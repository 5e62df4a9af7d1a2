/*
 * Holds a notification message on top of the IBaseLink fields: a ring flag, body text, a Params
 * holder, notice and general type codes, a callback id and a recording flag. All fields are
 * protected, so subclasses can use them directly.
 */
package com.torvelia.data.model.bean;

public class TransmissionEntity extends IBaseLink {

    /**
     * Stays true unless setIs_ring(false) or deserialization assigns false.
     */
    protected boolean is_ring = true;       //调整是否需要响铃
    protected String body;            //正文

    protected Params param;                 // Parameter

    protected int notice_type;

    protected int type;
    protected String callback_tpd_id;
    protected int is_recode_open;                   // 是否点击跳转打开录音

    public int getIs_recode_open() {
        return is_recode_open;
    }

    public void setIs_recode_open(int is_recode_open) {
        this.is_recode_open = is_recode_open;
    }

    public String getCallback_tpd_id() {
        return callback_tpd_id;
    }

    public void setCallback_tpd_id(String callback_tpd_id) {
        this.callback_tpd_id = callback_tpd_id;
    }

    /**
     * The property is named params while the field is param, so anything that maps by field name
     * sees param.
     */
    public Params getParams() {
        return param;
    }

    public void setParams(Params params) {
        this.param = params;
    }

    public boolean isIs_ring() {
        return is_ring;
    }

    public void setIs_ring(boolean is_ring) {
        this.is_ring = is_ring;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

}
