/*
 * Fixed lookup tables, built once in a static block, that map profile codes to Chinese display
 * labels for relationship status, coming-out status, sought attribute, purpose of friendship,
 * blood type and profession. The status, blood-type and profession tables use Integer keys
 * starting at 1. The attribute and friend-use tables use String keys starting at "0", so lookups
 * must match each table's key type. Each getter returns the same shared map instance.
 */
package com.android.braberio.data;

import androidx.annotation.NonNull;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class CommonDataKt {
   @NonNull
   private static final Map<Integer, String> UserLoveStatus;
   @NonNull
   private static final Map<Integer, String> UserOutStatus;
   @NonNull
   private static final Map<String, String> UserFindAttribute;
   @NonNull
   private static final Map<String, String> UserFriendUse;
   @NonNull
   private static final Map<Integer, String> UserBloodStyle;
   @NonNull
   private static final Map<Integer, String> UserProfession;

   static {
      // Keys 1 to 5, so getUserLoveStatus().get(3) returns the third label and get(0) returns
      // null.
      UserLoveStatus = MapsKt.mapOf(new Pair[]{TuplesKt.to(1, "单身"), TuplesKt.to(2, "恋爱中"), TuplesKt.to(3, "稳定关系"), TuplesKt.to(4, "开放关系"), TuplesKt.to(5, "保密")});
      UserOutStatus = MapsKt.mapOf(new Pair[]{TuplesKt.to(1, "已出柜"), TuplesKt.to(2, "计划出柜"), TuplesKt.to(3, "不会出柜")});
      // String keys: get("0") returns "T", while the Integer 0 finds nothing because "0" and 0 are
      // not equal keys.
      UserFindAttribute = MapsKt.mapOf(new Pair[]{TuplesKt.to("0", "T"), TuplesKt.to("1", "P"), TuplesKt.to("2", "H"), TuplesKt.to("3", "Bi"), TuplesKt.to("4", "保密"), TuplesKt.to("5", "其她")});
      UserFriendUse = MapsKt.mapOf(new Pair[]{TuplesKt.to("0", "生活伴侣"), TuplesKt.to("1", "短期关系"), TuplesKt.to("2", "聊天朋友"), TuplesKt.to("3", "聚会伙伴"), TuplesKt.to("4", "不限")});
      // get(3) returns "AB"; any key outside 1 to 4 gives null.
      UserBloodStyle = MapsKt.mapOf(new Pair[]{TuplesKt.to(1, "A"), TuplesKt.to(2, "B"), TuplesKt.to(3, "AB"), TuplesKt.to(4, "O")});
      // Twelve entries keyed 1 to 12, the last being the no-preference label.
      UserProfession = MapsKt.mapOf(new Pair[]{TuplesKt.to(1, "计算机/互联网/通信"), TuplesKt.to(2, "生产/工艺/制造"), TuplesKt.to(3, "商业/服务业/个体经营"), TuplesKt.to(4, "金融/银行/投资/保险"), TuplesKt.to(5, "文化/广告/传媒"), TuplesKt.to(6, "娱乐/文艺/表演"), TuplesKt.to(7, "医疗/制药/护理"), TuplesKt.to(8, "律师/法务"), TuplesKt.to(9, "教育/培训"), TuplesKt.to(10, "公务员/事业单位"), TuplesKt.to(11, "学生或其他"), TuplesKt.to(12, "不限")});
   }

   /**
    * Hands out the stored map itself, not a copy.
    */
   @NonNull
   public static final Map<Integer, String> getUserBloodStyle() {
      return UserBloodStyle;
   }

   @NonNull
   public static final Map<String, String> getUserFindAttribute() {
      return UserFindAttribute;
   }

   @NonNull
   public static final Map<String, String> getUserFriendUse() {
      return UserFriendUse;
   }

   @NonNull
   public static final Map<Integer, String> getUserLoveStatus() {
      return UserLoveStatus;
   }

   @NonNull
   public static final Map<Integer, String> getUserOutStatus() {
      return UserOutStatus;
   }

   @NonNull
   public static final Map<Integer, String> getUserProfession() {
      return UserProfession;
   }
}
