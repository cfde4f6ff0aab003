/*
 * Serializable topic detail made of one SpecialTopic header and a list of SpecialDetailVo rows,
 * each row describing an app with its links, scores, download addresses and nested AppDetails
 * lists.
 */
package com.melbedex.store.bean.special;

import com.melbedex.store.bean.AppDetails;
import com.melbedex.store.bean.AppDetailsMovieAppLink;

import java.io.Serializable;
import java.util.List;

public class SpecialDetailDataVo implements Serializable {
    public SpecialTopic mjTopic;
    public List<SpecialDetailVo> detail;

    /**
     * Non-static inner class, so creating one needs an enclosing SpecialDetailDataVo, and
     * serializing one also writes that enclosing object.
     */
    public class SpecialTopic implements Serializable {
        public String id;
        public String name;
        public String topicDesc;
        public Integer type;
        public String pics;
        public String background;
        public String sequenceNo;
        public String createTime;
        public String updateTime;
        public String delFlag;
    }

    /**
     * Also non-static, with the same need for an enclosing instance; its appLink, data and
     * viewApps lists start null.
     */
    public class SpecialDetailVo implements Serializable {
        public String appId;
        public String appName;
        public String movieIcon;
        public String appIcon;
        public String appSize;
        public String downloads;
        public String recommendLan;
        public Integer movieId;
        public Integer type;
        public Integer score;
        public Integer sequenceNo;
        public String typeName;
        public String topicDetailBackground;
        public String packageName;
        public String version;
        public String apkDownloadAddress;
        public String backupDownloadAddress;
        public List<AppDetailsMovieAppLink> appLink;
        public List<AppDetails> data;
        public List<AppDetails> viewApps;
        /**
         * state starts at -1 and index at 0 until set; the other fields start null.
         */
        public int state = -1;
        public Integer index = 0;

    }
}
