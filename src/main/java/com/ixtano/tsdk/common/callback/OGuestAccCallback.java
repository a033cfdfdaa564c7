/*
 * Implementers must null-check the model before reading any of its fields.
 */
package com.ixtano.tsdk.common.callback;

import com.ixtano.tsdk.common.model.OGuestAccModel;

/**
 * 查询设备上保存的游客账号，没有时为 null
 */
public interface OGuestAccCallback {

    void onQuery(OGuestAccModel oGuestAccModel);
}
