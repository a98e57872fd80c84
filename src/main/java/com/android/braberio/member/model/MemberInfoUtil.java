/*
 * Keeps one process-wide holder for the latest MemberVipInfo. It is created lazily in getInstance,
 * where a double-checked lock makes concurrent first calls share a single instance.
 */
package com.android.braberio.member.model;

public class MemberInfoUtil {

    private static MemberInfoUtil memberInfoUtilInstance;
    public MemberVipInfo memberVipInfo;


    private MemberInfoUtil() {

    }

    public static MemberInfoUtil getInstance() {
        if (memberInfoUtilInstance == null) {
            synchronized (MemberInfoUtil.class) {
                if (memberInfoUtilInstance == null) {
                    memberInfoUtilInstance = new MemberInfoUtil();
                }
            }
        }
        return memberInfoUtilInstance;
    }

    public MemberVipInfo getMemberVipInfo() {
        // With nothing stored, each call returns a new empty MemberVipInfo without keeping it.
        // Callers therefore never get null, and every numeric field reads 0.
        if (memberVipInfo != null) {
            return memberVipInfo;
        }else {
            return new MemberVipInfo();
        }

    }

    public void setMemberVipInfo(MemberVipInfo memberVipInfo) {
        this.memberVipInfo = memberVipInfo;
    }
}
