/*
 * Top-level Gson model whose "datas" key holds an InfosResponse.
 */
package com.dorridex.me.entity.model.response;

import com.google.gson.annotations.SerializedName;

public class DatasResponse {

    @SerializedName("datas")
    private InfosResponse datas;

    public InfosResponse getDatas() {
        return datas;
    }

}
