/*
 * Holds a user's profile as plain public fields plus a nested partner record, and is marked
 * Serializable. Strings such as avatar, phone and uname start empty and numbers start at zero,
 * while gradeDesc and defaultInputCopywriter start null, so only those need null checks on a fresh
 * instance. PartnerBean defines identity through a subset of its fields, so two partner snapshots
 * compare equal even when their images or scores differ.
 */
package com.bridania.atp.core.user.userinfo;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class UserinfoBean implements Serializable {
    public String avatar = "";
    public int avatarStatus = 0;
    public int changePartnerName = 0;
    public int gender = 0;
    public int grade = 0;
    public int hasPartner = 0;
    /**
     * Starts as an empty PartnerBean rather than null, so reads such as partner.id work before any
     * data is filled in.
     */
    public PartnerBean partner = new PartnerBean();
    public String phone = "";
    public long uid = 0;
    public String uname = "";
    public int userType = 0;
    public int autoUpgradeToastStatus;
    public String gradeDesc;
    public String defaultInputCopywriter;
    public int isNewUser;
    @Keep
    public static class PartnerBean {
        public int accompanyDays;
        public String audioIntro;
        public String avatar;
        public String avatarEnlarge;
        public int bindStatus;
        public String fullBodyShot;
        public String halfBodyShot;
        public int id;
        public boolean isLogin;
        public String name;
        public int relationshipLevel;
        public int relationshipScore;
        public int sortIndex;
        public int levelMaxScore;
        public String inputCopywriter;
        public String fullBodyShotImg;
        public String templateName;

        public String splashImage; // 启动图
        public String loginImage; // 登录图
        public String avatarMainPage;


        /**
         * Equality uses only bindStatus, id, isLogin, sortIndex, name and templateName; for
         * example two partners with id 3, name "A" and the same flags are equal even if one has a
         * different avatar or relationshipScore.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            PartnerBean that = (PartnerBean) o;
            return bindStatus == that.bindStatus &&
                    id == that.id &&
                    isLogin == that.isLogin &&
                    sortIndex == that.sortIndex &&
                    Objects.equals(name, that.name) &&
                    Objects.equals(templateName, that.templateName);
        }

        /**
         * Hashes exactly the six fields that equals compares, so equal partners always produce the
         * same hash; adding a field to one method needs the same change in the other.
         */
        @Override
        public int hashCode() {
            return Objects.hash(bindStatus, id, isLogin, name, sortIndex, templateName);
        }

        @Override
        public String toString() {
            // String fields are printed inside quotes, so a null field appears as 'null'.
            return "PartnerBean{" +
                    "accompanyDays=" + accompanyDays +
                    ", audioIntro='" + audioIntro + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", avatarEnlarge='" + avatarEnlarge + '\'' +
                    ", bindStatus=" + bindStatus +
                    ", fullBodyShot='" + fullBodyShot + '\'' +
                    ", halfBodyShot='" + halfBodyShot + '\'' +
                    ", id=" + id +
                    ", isLogin=" + isLogin +
                    ", name='" + name + '\'' +
                    ", relationshipLevel=" + relationshipLevel +
                    ", relationshipScore=" + relationshipScore +
                    ", sortIndex=" + sortIndex +
                    ", levelMaxScore=" + levelMaxScore +
                    ", inputCopywriter='" + inputCopywriter + '\'' +
                    ", fullBodyShotImg='" + fullBodyShotImg + '\'' +
                    ", templateName='" + templateName + '\'' +
                    ", avatarMainPage='" + avatarMainPage + '\'' +
                    '}';
        }
    }
}
