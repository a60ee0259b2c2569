package com.telvidor.wisdomkindergarten.entity.pic;

import com.telvidor.wisdomkindergarten.entity.BaseBean;

/**
 * Parameters for a head upload: where the picture goes.
 */
public class HeadParamBaseBean extends BaseBean {
    private HeadParam r;

    public HeadParam getR() {
        return r;
    }

    public static class HeadParam {
        private String uploadUrl;

        public String getUploadUrl() {
            return uploadUrl;
        }
    }
}
