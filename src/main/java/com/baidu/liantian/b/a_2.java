/*
 * Holds five strings, writes them to a JSON object with keys "0" to "4" and parses them back. The
 * two static a methods use the same key order: a under "0", c under "1", d under "2", e under "3",
 * b under "4". Equality and hashing look at d, e and b only, so two instances that differ just in
 * a or c compare equal.
 */
package com.baidu.liantian.b;

import com.baidu.liantian.g.e_2;

import org.json.JSONObject;

public final class a_2 {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;

    public static String a(a_2 info) {
        JSONObject json = new JSONObject();

        // A null field is left out, since put with a null value removes the key; if a put throws,
        // e_2.a() is called and the keys added so far are still returned.
        try {
            json.put("0", info.a);
            json.put("1", info.c);
            json.put("2", info.d);
            json.put("3", info.e);
            json.put("4", info.b);
        } catch (Throwable t) {
            e_2.a();
        }

        return json.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(other == null) {
            return false;
        } else if(a_2.class != other.getClass()) {
            return false;
        } else {
            a_2 that = (a_2)other;
            if(this.d == null) {
                if(that.d != null) {
                    return false;
                }
            } else if(!this.d.equals(that.d)) {
                return false;
            }

            if(this.e == null) {
                if(that.e != null) {
                    return false;
                }
            } else if(!this.e.equals(that.e)) {
                return false;
            }

            if(this.b == null) {
                if(that.b != null) {
                    return false;
                }
            } else if(!this.b.equals(that.b)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public final int hashCode() {
        int hash = this.d == null ? 0 : this.d.hashCode();
        // With all three fields null this gives (0+31)*31 = 961, and the return gives 961*31 =
        // 29791.
        hash = (hash + 31) * 31 + (this.e == null ? 0 : this.e.hashCode());
        return hash * 31 + (this.b == null ? 0 : this.b.hashCode());
    }

    public static a_2 a(String text) {
        a_2 result;
        // Breaking out of this labeled block skips the field reads and leaves result null.
        parse: {
            a_2 info = new a_2();

            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (Exception ex) {
                e_2.a();
                result = null;
                break parse;
            }

            // optString yields an empty string for an absent key, so a field that was null when
            // written comes back empty, not null.
            info.a = json.optString("0");
            info.c = json.optString("1");
            info.d = json.optString("2");
            info.e = json.optString("3");
            info.b = json.optString("4");
            result = info;
        }

        return result;
    }
}
