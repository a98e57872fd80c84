/*
 * Reply with public fields: funcId, result, reason and a list of FileAnimal entries, each pairing
 * a giftFileName with its giftFileUrl; FileAnimal.toString prints both quoted.
 */
package com.android.braberio.live.model;

import java.util.ArrayList;

/**
 * 大礼物动画文件下载
 */


public class GiftsFile {


    public String funcId;
    public String reason;
    public int result;
    public ArrayList<FileAnimal> allGiftFileUrls;

    public static class FileAnimal {

        public String giftFileName;
        public String giftFileUrl;

        @Override
        public String toString() {
            return "FileAnimal{" +
                    "giftFileName='" + giftFileName + '\'' +
                    ", giftFileUrl='" + giftFileUrl + '\'' +
                    '}';
        }
    }
}
