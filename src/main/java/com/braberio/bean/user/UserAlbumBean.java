package com.braberio.bean.user;

import java.util.List;

/**
 * Album entry; boxed fields stay null when the server omits them.
 */
public class UserAlbumBean {

    /**
     * authType : 0
     * md5 : e7811e75cb87f7e659407c0586f86aed
     * info : [{"_id":"00007QozeHjJn1g4hlSy","width":1080,"height":1200}]
     * sourceType : INSTA
     * isCover : 0
     * updateTimeStamp : 1585062065597
     * _id : 0000015002MN5milCmQs
     */

    public Integer authType;
    public String md5;
    public String sourceType;
    public Integer isCover;
    public String source;
    public Long updateTimeStamp;
    public String _id;
    /**
     * One entry per stored image with its pixel size, e.g. 1080 by 1200.
     */
    public List<InfoDTO> info;

    public static class InfoDTO {
        /**
         * _id : 00007QozeHjJn1g4hlSy
         * width : 1080
         * height : 1200
         */

        public String _id;
        public Integer width;
        public Integer height;
    }
}
