/*
 * Plain data holder that adds a function id, a list of banners and a list of movie entries to what
 * ReusltInfo carries, with one getter and one setter per field. MovieListBean holds the fields of
 * one movie entry in the same form. No method copies, checks or derives a value, so each field
 * reads as null or 0 until its setter is called.
 */
package com.android.braberio.cimema.model;

import com.android.braberio.domain.BannerInfo;
import com.android.braberio.live.model.ReusltInfo;

import java.util.List;

public class CinemaInfo extends ReusltInfo {

    private String funcID;
    /**
     * The getter and setter pass the list reference itself, so a caller that changes the returned
     * list changes this object's list too.
     */
    private List<BannerInfo> bannerList;
    /**
     * Shares its reference with callers in the same way as bannerList.
     */
    private List<MovieListBean> movieList;




    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public String getFuncID() {
        return funcID;
    }

    public List<MovieListBean> getMovieList() {
        return movieList;
    }

    public void setBannerList(List<BannerInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setMovieList(List<MovieListBean> movieList) {
        this.movieList = movieList;
    }

    public static class MovieListBean {

        private String coverPicIdMD5;
        private String filmId;
        private String filmNameForList;
        private String introduction;
        private String name;
        private String postedSetId;
        /**
         * Integer fields read 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int scanNum;
        private String title;
        /**
         * type and filmType are separate fields; nothing here ties one to the other.
         */
        private int type;
        private String url;
        private int filmType;

        public String getCoverPicIdMD5() {
            return coverPicIdMD5;
        }

        public String getFilmId() {
            return filmId;
        }

        public String getFilmNameForList() {
            return filmNameForList;
        }

        public int getFilmType() {
            return filmType;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getName() {
            return name;
        }

        public String getPostedSetId() {
            return postedSetId;
        }

        public int getScanNum() {
            return scanNum;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setCoverPicIdMD5(String coverPicIdMD5) {
            this.coverPicIdMD5 = coverPicIdMD5;
        }

        public void setFilmId(String filmId) {
            this.filmId = filmId;
        }

        public void setFilmNameForList(String filmNameForList) {
            this.filmNameForList = filmNameForList;
        }

        public void setFilmType(int filmType) {
            this.filmType = filmType;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPostedSetId(String postedSetId) {
            this.postedSetId = postedSetId;
        }

        public void setScanNum(int scanNum) {
            this.scanNum = scanNum;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
