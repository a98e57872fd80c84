/*
 * Holds a stage-picture result: a result code, a reason and a list of picture entries, each
 * exposing its two stored Strings and a comma-joined form.
 */
package com.android.braberio.video.model;

import java.util.List;

public class VideoStageItem {

    private int result;
    private String reason;
    private List<StagePicListBean> stagePicList;

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public List<StagePicListBean> getStagePicList() {
        return stagePicList;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStagePicList(List<StagePicListBean> stagePicList) {
        this.stagePicList = stagePicList;
    }

    public static class StagePicListBean {
        private String stagePicId;
        private String stagePicIdMD5;

        /**
         * Joins the two parts with a comma, MD5 part first: stagePicIdMD5 "x" and stagePicId "y"
         * give "x,y"; unset fields give "null,null", and splitting at the first comma recovers
         * both only if the MD5 part holds no comma.
         */
        public String getPic() {
            return stagePicIdMD5 + "," + stagePicId;
        }

        public String getStagePicId() {
            return stagePicId;
        }

        public String getStagePicIdMD5() {
            return stagePicIdMD5;
        }

        public void setStagePicId(String stagePicId) {
            this.stagePicId = stagePicId;
        }

        public void setStagePicIdMD5(String stagePicIdMD5) {
            this.stagePicIdMD5 = stagePicIdMD5;
        }
    }
}
